package fenroTec.effects;

import java.awt.datatransfer.DataFlavor;

import common.synth.SynthNode;
import fenroTec.routing.NamedBlock;

/**
 * Insert Effects
 * 
 *
 */
public class GroupItem extends NamedBlock {

	public static final DataFlavor flavor = new DataFlavor(
			GroupItem.class, "Kronos Insert Effects");

	public GroupItem(SynthNode parent) {
		super(parent, 0);
		flavors[0] = flavor;

		for(int i = 0; i < 12; i ++) {
			addChild(new FrameItem(this));
		}
		
		reset();
		clearChanged();
	}

	@Override
	public final void reset() {
		super.reset();
		name = "Insert Effects";
		maxLength = name.length();
	}
	
	@Override
	public final String getTypeName() {
		return name;
	}

	@Override
	public Object clone() {
		GroupItem result = new GroupItem(parent);
		copyTo(result);
		return result;
	}

	@Override
	public final int getDataLength() {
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
	public final FrameItem getEffect(int i) {
		return (FrameItem) getChild(i);
	}
	
	@Override
	public final int getChecksum() {
		int sum = 0;
		for(int i = 0; i < 12; i ++) {
			sum += getEffect(i).getChecksum();
		}
		return sum;
	}
	
	
	@Override
	public final boolean onRangeChange(double perc, double lohi) {
		return false;
	}

}
