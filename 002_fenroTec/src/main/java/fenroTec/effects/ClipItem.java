package fenroTec.effects;

import java.awt.datatransfer.DataFlavor;

import common.synth.SynthNode;
import fenroTec.routing.NamedBlock;

/**
 * This is the container for the two Effect LFOs.
 */

public class ClipItem extends NamedBlock {

	public static final DataFlavor flavor = new DataFlavor(
			ClipItem.class, "Kronos Effect LFOs");
	
	public ClipItem(SynthNode parent) {
		super(parent, 0);
		flavors[0] = flavor;
		
		for(int i = 0; i < 2; i ++) {
			addChild(new BlockItem(this));
		}
		
		reset();
		clearChanged();
	}

	@Override
	public final void reset() {
		super.reset();
		name = "Effect LFOs";
		maxLength = name.length();
	}
	
	@Override
	public final String getTypeName() {
		return name;
	}
	
	@Override
	public Object clone() {
		ClipItem result = new ClipItem(parent);
		copyTo(result);
		return result;
	}

	@Override
	public final int getDataLength() {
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
	public final BlockItem getLfo(int i) {
		return (BlockItem) getChild(i);
	}
	
	@Override
	public final int getChecksum() {
		int sum = 0;
		for(int i = 0; i < 2; i ++) {
			sum += getLfo(i).getChecksum();
		}
		return sum;
	}
	
	
	@Override
	public final boolean onRangeChange(double perc, double lohi) {
		return false;
	}

}
