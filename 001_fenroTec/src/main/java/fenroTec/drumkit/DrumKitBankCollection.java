package fenroTec.drumkit;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;
import fenroTec.KronosSynthModel;
import fenroTec.controls.Selection;

/** Maintains a collection of drum kit banks. */
public class DrumKitBankCollection extends Selection {

	/** Drag-and-drop. */
	public static final DataFlavor flavor = new DataFlavor(DrumKitBankCollection.class, "Kronos Drum Kit Bank Collection");

	/**	Creates an empty drum kit collection.
	*/
	public DrumKitBankCollection(SynthNode parent) {
		super(parent, 0);
		flavors[0] = flavor;
		initialize();
		clearChanged();
	}

	public final void initialize() {
		super.initialize();
		name = "Drum Kit Banks";
		// maxLength tracks the length of the fixed collection name.
		maxLength = name.length();
	}

	/**	Returns the bank of a desired type, or null.
	@see getBankTypes()
	*/
	public final DrumKitBank findBank(DrumGroup bankType) {
		for (int i = 0; i < getChildCount(); i++) {
			DrumKitBank result = (DrumKitBank) getChild(i);
			if (result.getBankType() == bankType)
				return result;
		}
		return null;
	}

	/**	Returns a vector of the DrumGroup enumerators that are included in this
	bank collection.
	@see findBank(), getBankType()
	*/
	public final Vector getBankTypes() {
		Vector result = new Vector();
		for (int i = 0; i < getChildCount(); i++)
			result.add(getBank(i).getBankType());
		return result;
	}

	/** Convenience accessor for children. */
	public final DrumKitBank getBank(int i) {
		return (DrumKitBank) getChild(i);
	}

	/** Returns true if the collection has a bank of the given type.
	@see getBankTypes()
	 */
	public final boolean hasBank(DrumGroup bankType) {
		for (int i = 0; i < getChildCount(); i++) {
			DrumKitBank result = (DrumKitBank) getChild(i);
			if (result.getBankType() == bankType)
				return true;
		}
		return false;
	}

// Synth method ..................................................................................................

	/**	Returns the name of this collection. */
	public final String getName() {
		return name;
	}

	/**	Creates a clone of this instance.	*/
	public Object clone() {
		DrumKitBankCollection result = new DrumKitBankCollection(parent);
		copyInto(result);
		return result;
	}

// Bank Group methods .........................................................................................................

	/**
	 @param drumGroup Bank type of the new bank
	 @param numberOfKits Number of drum kits stored in the new bank
	*/
	public final DrumKitBank addBank(DrumGroup drumGroup, int numberOfKits, int source) {
		// Index 0 is passed for every new bank; addChild then sorts it into DrumGroup order.
		DrumKitBank result = new DrumKitBank(this, 0, drumGroup, numberOfKits, source);
		addChild(result);
		return result;
	}

	/**	Returns the DrumGroup enumerators of this document's version
	that are not yet present within this collection.
	@see addBank()
	*/
	public final Vector getMissingBankTypes() {
		// getDocument must return a KronosSynthModel, or the cast throws ClassCastException.
		double version = ((KronosSynthModel) getDocument()).getVersion();
		Vector result = DrumGroup.valuesForVersion(version);
		result.remove(DrumGroup.GM); // the GM kits are in ROM, not a bank of the file
		for (int i = 0; i < getChildCount(); i++) {
			DrumGroup bt = getBank(i).getBankType();
			for (int j = 0; j < result.size(); j++)
				if (((DrumGroup) result.get(j)).equals(bt))
					result.remove(j);
		}
		return result;
	}

	/** Sorts children by drum group */
	public final void sortBanks() {
		if (children != null) {
			// Sorts, then reindexes so each bank's index matches its new position. The sort is
			// stable, so banks of the same type keep their relative order.
			Collections.sort(children, new BankComparator());
			reindex();
			markChanged();
		}
	}

// ================================================================================

	public final int getKind() {
		return 4;
	}

	/**	Overrides parent to sort upon adding.	*/
	public final void addChild(SynthNode child) {
		super.addChild(child);
		// Sorting on every add keeps getBank(i), findSynth and the low and high counts in
		// DrumGroup order.
		Collections.sort(children, new BankComparator());
	}

	/**	Returns an array of the drum kits of every bank type of this document's version. */
	public final SynthNode[] getAllSynths() {
		Vector result = new Vector();
		double version = ((KronosSynthModel) getDocument()).getVersion();
		for (Iterator i = DrumGroup.valuesForVersion(version).iterator(); i.hasNext();) {
			DrumGroup bt = (DrumGroup) i.next();
			Vector synths;
			int count;
			if (bt.equals(DrumGroup.GM)) {
				synths = result;
				count = 9;
			} else if (this.hasBank(bt)) {
				// A present bank's own kits fill its slots, and continue skips the gap.
				result.addAll(findBank(bt).getChildList());
				continue;
			} else {
				synths = result;
				count = bt.equals(DrumGroup.I) ? 40 : 16;
			}
			addGap(synths, count);
		}
		return (SynthNode[]) result.toArray(new SynthNode[result.size()]);
	}

	/** Maps an access code to a Kit. */
	public final SynthNode findSynth(String accessCode) {
		// Returns the first match in child order, which is DrumGroup order.
		for (int i = 0; i < getChildCount(); i++) {
			DrumKitBank drumGroup = getBank(i);
			SynthNode result = drumGroup.findChild(accessCode);
			if (result != null)
				return result;
		}
		return null;
	}

	public final int countLowRangeBanks() {
		int result = 0;
		for (int i = 0; i < getChildCount(); i++)
			if (getBank(i).isLowRange())
				result += 1;
		return result;
	}

	public final int countHighRangeBanks() {
		int result = 0;
		for (int i = 0; i < getChildCount(); i++)
			if (getBank(i).isHighRange())
				result += 1;
		return result;
	}

	/** Applies the user-gesture to all embedded descendants. */
	public final boolean applyRange(double offset, double scale) {
		boolean result = false;
		// Same version rule as the bank and kit levels.
		if (scale < 2.0)
			version = 2;
		else
			version = 3;
		for (int i = 0; i < getChildCount(); i++)
			result |= getBank(i).applyRange(offset, scale);
		return result;
	}

}
