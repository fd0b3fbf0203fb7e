package fenroTec.effects;

import java.awt.datatransfer.DataFlavor;

import common.synth.SynthNode;
import fenroTec.routing.NamedBlock;

/**
 * Effect block.
 * 
 * Base class for the Kronos effect blocks.
 */
public abstract class EffectPart extends NamedBlock {
	private static DataFlavor flavor = new DataFlavor(
			EffectPart.class, "Kronos Effect");

	public EffectPart(SynthNode parent, int num) {
		super(parent, 0, num);
		flavors[0] = flavor;
		reset();
		clearChanged();
	}

	@Override
	public void reset() {
		super.reset();
		name = "Effect";
		maxLength = name.length();
	}
	
	@Override
	public String getTypeName() {
		return name;
	}
	
	public final int getEffectType() {
		return data[64];
	}
	
	public final boolean isSerializable() {
		return true;
	}

	/**
	 * Returns a copy of this effect as an insert effect
	 *  type.
	 * @return a copy of this effect as an insert effect
	 */
	public final FrameItem getInsertEffect() {
		FrameItem e = new FrameItem(parent);
		System.arraycopy(data, 0, e.data, 0, 65);
		return e;		
	}

	/**
	 * Returns a copy of this effect as a master effect
	 * @return a copy of this effect as a master effect
	 */
	public final HeaderItem getMasterEffect() {
		HeaderItem e = new HeaderItem(parent);
		System.arraycopy(data, 0, e.data, 0, 65);
		return e;		
	}

	/**
	 * Returns a copy of this effect as a total effect
	 * @return a copy of this effect as a total effect
	 */
	public final JoinItem getTotalEffect() {
		JoinItem e = new JoinItem(parent);
		System.arraycopy(data, 0, e.data, 0, 65);
		return e;
	}

}
