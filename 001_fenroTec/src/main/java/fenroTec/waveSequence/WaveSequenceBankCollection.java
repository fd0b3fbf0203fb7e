/*
 * Keeps the loaded wave sequence banks sorted by bank type and reports which types are present or
 * missing. Every addChild re-sorts the children with WaveSequenceBankComparator, so bank positions
 * can shift after an insert. getAllWaves and getMissingTypes start from the types the document's
 * version makes available, which needs the document to be a KronosSynthModel. Version updates set
 * this node's version and then reach each bank.
 */
package fenroTec.waveSequence;

import java.awt.datatransfer.DataFlavor;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import common.synth.SynthNode;
import fenroTec.KronosSynthModel;
import fenroTec.controls.Selection;

/**
 * This is a wrapper to group together the wave sequence banks, kept sorted by
 * bank type.
 */
public class WaveSequenceBankCollection extends Selection {

	public static final DataFlavor flavor = new DataFlavor(WaveSequenceBankCollection.class,
			"Kronos Wave Sequence Bank Collection");

	public WaveSequenceBankCollection(KronosSynthModel model) {
		// A model-based collection starts with style 1.
		this(model, 1);
	}

	public WaveSequenceBankCollection(SynthNode parent, int style) {
		super(parent, 0);
		flavors[0] = flavor;
		reset();
		this.version = style;
		clearChanged();
	}

	@Override
	public final void reset() {
		super.reset();
		this.name = "Wave Sequence Banks";
		this.maxLength = this.name.length();
	}

	public final WaveSequenceBank findBank(WaveSequenceType type) {
		for (int i = 0; i < getChildCount(); i++) {
			WaveSequenceBank out = getBank(i);
			// Returns the first bank of that type, or null when none is loaded.
			if (out.getBankType() == type) {
				return out;
			}
		}
		return null;
	}

	@Override
	public Object clone() {
		WaveSequenceBankCollection newOne = new WaveSequenceBankCollection(this.parent, this.version);
		super.copyTo(newOne);
		return newOne;
	}

	public final WaveSequenceBank addBank(WaveSequenceType type, int count, int source) {
		// The bank is created with index 0; its place among the children is decided by the sort in
		// addChild.
		WaveSequenceBank newBank = new WaveSequenceBank(this, 0, type, count, source);
		addChild(newBank);
		return newBank;
	}

	public final WaveSequenceBank getBank(int i) {
		return (WaveSequenceBank) this.getChild(i);
	}

	public final boolean hasBank(WaveSequenceType type) {
		for (int i = 0; i < getChildCount(); i++) {
			WaveSequenceBank out = getBank(i);
			if (out.getBankType() == type) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final String getTypeName() {
		return this.name;
	}

	public final Vector getMissingTypes() {
		KronosSynthModel keyboard = (KronosSynthModel) getDocument();
		double version = keyboard.getVersion();
		Vector out = WaveSequenceType.listAvailable(version);
		for (int i = 0; i < getChildCount(); i++) {
			WaveSequenceBank bank = getBank(i);
			WaveSequenceType type = bank.getBankType();
			// Removes each available type that matches a loaded bank, leaving the types that could
			// still be added for this version.
			for (int j = 0; j < out.size(); j++) {
				WaveSequenceType test = (WaveSequenceType) out.get(j);
				if (test.equals(type)) {
					out.remove(j);
				}
			}
		}
		return out;
	}

	public final Vector getBankTypes() {
		Vector out = new Vector();
		for (int i = 0; i < getChildCount(); i++) {
			WaveSequenceBank bank = getBank(i);
			out.add(bank.getBankType());
		}
		return out;
	}

	public final void sortBanks() {
		if (this.children != null) {
			// Unlike addChild, this also renumbers the children and marks the collection changed;
			// a collection with no child list is left alone.
			Collections.sort(this.children, new WaveSequenceBankComparator());
			reindex();
			markChanged();
		}
	}

	@Override
	public final int getKind() {
		return 3;
	}

	@Override
	public final void addChild(SynthNode aNode) {
		super.addChild(aNode);
		Collections.sort(this.children, new WaveSequenceBankComparator());
	}

	@Override
	public final SynthNode findChild(String aName) {
		for (int i = 0; i < getChildCount(); i++) {
			WaveSequenceBank bank = getBank(i);
			final SynthNode object;
			if ((object = bank.findChild(aName)) != null) {
				return object;
			}
		}
		return null;
	}

	public final SynthNode[] getAllWaves() {
		Vector v = new Vector();
		KronosSynthModel keyboard = (KronosSynthModel) getDocument();
		double version = keyboard.getVersion();
		Vector bankTypes = WaveSequenceType.listAvailable(version);
		for (Iterator i = bankTypes.iterator(); i.hasNext();) {
			WaveSequenceType type = (WaveSequenceType) i.next();
			if (hasBank(type)) {
				WaveSequenceBank bank = findBank(type);
				v.addAll(bank.getChildList());
			} else {
				// banks that are not loaded are filled with placeholders
				int count = type.equals(WaveSequenceType.I) ? 150 : 32;
				addGap(v, count);
			}
		}
		return (SynthNode[]) v.toArray(new SynthNode[v.size()]);
	}

	public final int countLowerBanks() {
		int count = 0;
		for (int i = 0; i < getChildCount(); i++) {
			WaveSequenceBank aBank = getBank(i);
			// Lower and upper counts together equal the child count, since each bank is one or the
			// other.
			if (aBank.isLowerRange()) {
				count++;
			}
		}
		return count;
	}

	public final int countUpperBanks() {
		int count = 0;
		for (int i = 0; i < getChildCount(); i++) {
			WaveSequenceBank aBank = getBank(i);
			if (aBank.isUpperRange()) {
				count++;
			}
		}
		return count;
	}

	@Override
	public final boolean updateFromPosition(double major, double minor) {
		boolean changed = false;
		// Below 2.0 gives version 0, otherwise 1, as in the banks.
		if (minor < 2.0D) {
			this.version = 0;
		} else {
			this.version = 1;
		}
		for (int i = 0; i < getChildCount(); i++) {
			WaveSequenceBank bank = getBank(i);
			changed |= bank.updateFromPosition(major, minor);
		}
		return changed;
	}
}
