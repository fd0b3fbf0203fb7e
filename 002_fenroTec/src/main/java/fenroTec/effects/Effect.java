package fenroTec.effects;

import java.awt.datatransfer.DataFlavor;

import common.synth.SynthNode;
import fenroTec.routing.NamedBlock;

/**
 * Effect block.
 * 
 * Base class for the Kronos effect blocks.
 */
public abstract class Effect extends NamedBlock {
	private static DataFlavor flavor = new DataFlavor(
			Effect.class, "Kronos Effect");

	public Effect(SynthNode parent, int num) {
		super(parent, 0, num);
		flavors[0] = flavor;
		reset();
		initialize();
	}

	@Override
	public void reset() {
		super.reset();
		name = "Effect";
		nameLength = name.length();
	}
	
	@Override
	public String getTypeName() {
		return name;
	}
	
	public final int getEffectType() {
		return data[64];
	}
	
	@Override
	public final boolean isSerializable() {
		return true;
	}

	/**
	 * Returns a copy of this effect as an insert effect
	 *  type.
	 * @return a copy of this effect as an insert effect
	 */
	public final InsertEffect copyToInsert() {
		InsertEffect e = new InsertEffect(parent);
		System.arraycopy(data, 0, e.data, 0, 65);
		return e;		
	}

	/**
	 * Returns a copy of this effect as a master effect
	 * @return a copy of this effect as a master effect
	 */
	public final MasterEffect copyToVariantA() {
		MasterEffect e = new MasterEffect(parent);
		System.arraycopy(data, 0, e.data, 0, 65);
		return e;		
	}

	/**
	 * Returns a copy of this effect as a total effect
	 * @return a copy of this effect as a total effect
	 */
	public final TotalEffect copyToVariantB() {
		TotalEffect e = new TotalEffect(parent);
		System.arraycopy(data, 0, e.data, 0, 65);
		return e;
	}

}
