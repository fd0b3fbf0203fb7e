/*
 * Builds an editor node with 128 DrumKitNote children, one for each index from 0 to 127. It also
 * numbers the kit with two digits, sums a checksum and passes range adjustments down to every
 * note.
 */
package fenroTec.drumkit;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import fenroTec.controls.Editor;

/** Editor node: Drum Kit. */
public class DrumKit extends Editor {
	public static final DataFlavor flavor = new DataFlavor(DrumKit.class, "Kronos Drum Kit");

	public DrumKit(SynthNode parent, int x, int source) {
		super(parent, x);
		flavors[0] = flavor;
		initialize();
		// One note per index 0 to 127, and each note gets the same source value as the kit.
		for (int i = 0; i < 128; i++)
			addChild(new DrumKitNote(this, i, source));
		clearChanged();
	}

	public final void reset() {
		super.reset();
		name = "Init Drum Kit";
	}

	public Object clone() {
		// The current version is passed as the source argument, and copyInto then copies this
		// kit's state into the new instance.
		DrumKit result = new DrumKit(parent, index, version);
		copyInto(result);
		return result;
	}

// Synth methods .............................................................

	public final String getLabel() {
		return "Drum Kit";
	}

	public final boolean isSelectable() {
		return true;
	}

	public final boolean isValid() {
		return true;
	}

	public String toString() {
		return formatNumber() + "  : " + getDisplayName();
	}

// Structure methods .............................................................

	/**	Size of one drum kit's data. */
	public final int getFormatId() {
		return 38424;
	}

	/** Drum kit two-digit numbering. */
	public final String formatNumber() {
		// Pads to two digits: index 7 gives "07" and 12 gives "12". From 100 up, three digits
		// appear unpadded.
		int offset = index;
		StringBuffer result = new StringBuffer(50);
		if (offset < 10)
			result.append("0");
		result.append(offset);
		return result.toString();
	}

	/** Returns a drum kit note. */
	public final DrumKitNote getDrum(int index) {
		return (DrumKitNote) getChild(index);
	}

	/** Computes the checksum. */
	public final int checksum() {
		int result = 0;
		// The name's bytes use the platform default charset, and each note then adds its
		// getSize(). int addition wraps if the total overflows.
		result += checksum(name.getBytes());
		for (int i = 0; i < getChildCount(); i++)
			result += getDrum(i).getSize();
		return result;
	}

// Tree methods .........................................................................

	/** Applies the user-gesture to all descendant drum notes. */
	public final boolean applyRange(double offset, double scale) {
		boolean result = false;
		// A scale below 2.0 selects version 2 and anything else selects 3, before the notes are
		// touched.
		if (scale < 2.0)
			version = 2;
		else
			version = 3;
		for (int i = 0; i < getChildCount(); i++)
			result |= getDrum(i).updateLevel(offset, scale);
		return result;
	}

}
