/*
 * Groups 128 set lists, indexed 0 to 127, under one node named "Set Lists". Checksums and sizes
 * are sums over the children, and name lookups and version updates are passed down to each set
 * list in index order.
 */
package fenroTec.setList;

import java.awt.datatransfer.DataFlavor;

import common.synth.SynthNode;
import fenroTec.controls.Selection;

/**
 * This is a wrapper to group together the 128 set lists.
 */

public class SetListCollection extends Selection {

	public static final DataFlavor flavor = new DataFlavor(SetListCollection.class, "Kronos Set List Collection");

	public SetListCollection(SynthNode parent) {
		super(parent, 0);
		flavors[0] = flavor;
		reset();
		int i;
		for (i = 0; i < 128; i++) {
			addChild(new SetList(this, i));
		}
		clearChanged();
	}

	@Override
	public final void reset() {
		super.reset();
		this.name = "Set Lists";
		// maxLength is tied to the fixed name, so the name field holds exactly its 9 characters.
		this.maxLength = this.name.length();
	}

	@Override
	public Object clone() {
		SetListCollection newOne = new SetListCollection(this.parent);
		super.copyTo(newOne);
		return newOne;
	}

	@Override
	public final int maxDataSize() {
		// Every set list reports the same fixed getDataSize, so the first one times 128 gives the
		// total; this needs at least one child.
		return getSetList(0).getDataSize() * 128;
	}

	@Override
	public final int computeChecksum() {
		int result = 0;
		for (int i = 0; i < getChildCount(); i++) {
			SetList alias = getSetList(i);
			result += alias.computeChecksum();
		}
		return result;
	}

	public final int dataSize() {
		int result = 0;
		for (int i = 0; i < getChildCount(); i++) {
			SetList alias = getSetList(i);
			result += alias.dataSize();
		}
		return result;
	}

	public final SetList getSetList(int i) {
		return (SetList) super.getChild(i);
	}

	@Override
	public final int getKind() {
		return 0;
	}

	@Override
	public final SynthNode findChild(String aName) {
		for (int i = 0; i < getChildCount(); i++) {
			SetList set = getSetList(i);
			final SynthNode object;
			// Returns the first match, searching set lists from index 0 upward; null if none of
			// them has it.
			if ((object = set.findChild(aName)) != null) {
				return object;
			}
		}
		return null;
	}

	@Override
	public final boolean updateFromPosition(double major, double minor) {
		boolean changed = false;
		for (int i = 0; i < getChildCount(); i++) {
			SetList alias = getSetList(i);
			changed |= alias.updateFromPosition(major, minor);
		}
		return changed;
	}

	@Override
	public final String getTypeName() {
		return this.name;
	}
}
