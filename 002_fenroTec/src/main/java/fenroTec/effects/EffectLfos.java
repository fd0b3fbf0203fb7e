package fenroTec.effects;

import java.awt.datatransfer.DataFlavor;

import common.synth.SynthNode;
import fenroTec.routing.NamedBlock;

/**
 * This is the container for the two Effect LFOs.
 */

public class EffectLfos extends NamedBlock {

	public static final DataFlavor flavor = new DataFlavor(
			EffectLfos.class, "Kronos Effect LFOs");
	
	public EffectLfos(SynthNode parent) {
		super(parent, 0);
		flavors[0] = flavor;
		
		for(int i = 0; i < 2; i ++) {
			addChild(new EffectLfo(this));
		}
		
		reset();
		initialize();
	}

	@Override
	public final void reset() {
		super.reset();
		name = "Effect LFOs";
		nameLength = name.length();
	}
	
	@Override
	public final String getTypeName() {
		return name;
	}
	
	@Override
	public Object clone() {
		EffectLfos result = new EffectLfos(parent);
		copyTo(result);
		return result;
	}

	@Override
	public final int size() {
		return 16;
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
	/**
	 * Get the EffectLfo for this lfos
	 * 
	 * @param i the index of the lfo
	 * @return a reference to this EffectLfo for this lfos
	 */
	public final EffectLfo getLfo(int i) {
		return (EffectLfo) getChild(i);
	}
	
	@Override
	public final int checksum() {
		int sum = 0;
		for(int i = 0; i < 2; i ++) {
			sum += getLfo(i).checksum();
		}
		return sum;
	}
	
	
	@Override
	public final boolean onRangeChange(double perc, double lohi) {
		return false;
	}

}
