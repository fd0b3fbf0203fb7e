package fenroTec.effects;

import java.awt.datatransfer.DataFlavor;

import common.synth.SynthNode;
import fenroTec.routing.NamedBlock;

/**
 * Insert Effects
 * 
 *
 */
public class InsertEffects extends NamedBlock {

	public static final DataFlavor flavor = new DataFlavor(
			InsertEffects.class, "Kronos Insert Effects");

	public InsertEffects(SynthNode parent) {
		super(parent, 0);
		flavors[0] = flavor;

		for(int i = 0; i < 12; i ++) {
			addChild(new InsertEffect(this));
		}
		
		reset();
		initialize();
	}

	@Override
	public final void reset() {
		super.reset();
		name = "Insert Effects";
		nameLength = name.length();
	}
	
	@Override
	public final String getTypeName() {
		return name;
	}

	@Override
	public Object clone() {
		InsertEffects result = new InsertEffects(parent);
		copyTo(result);
		return result;
	}

	@Override
	public final int size() {
		return 888;
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
	/**
	 * Get the Effect for this insert effects
	 * 
	 * @param i the index of the insert effect
	 * @return a reference to this InsertEffect (not a copy)
	 */
	public final InsertEffect getEffect(int i) {
		return (InsertEffect) getChild(i);
	}
	
	@Override
	public final int checksum() {
		int sum = 0;
		for(int i = 0; i < 12; i ++) {
			sum += getEffect(i).checksum();
		}
		return sum;
	}
	
	
	@Override
	public final boolean onRangeChange(double perc, double lohi) {
		return false;
	}

}
