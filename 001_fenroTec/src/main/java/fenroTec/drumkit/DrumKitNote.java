/*
 * Models one drum kit note as a tree node holding eight trigger zone children plus 28 bytes of its
 * own data. The constructor's source argument picks the zone data size, and that value is later
 * kept in version and reused by clone. Reading and writing go zone by zone, 0 to 7, then the
 * note's own bytes, and getSize totals checksums from the same pieces.
 */
package fenroTec.drumkit;

import common.NoteNames;
import common.synth.SynthNode;
import fenroTec.controls.Editor;

import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DrumKitNote extends Editor {

	/**
	 * Tags this node for drag and copy transfer; the constructor puts it first in the inherited
	 * flavors array.
	 */
	public static final DataFlavor dataFlavor = new DataFlavor(DrumKitNote.class, "Kronos Drum Kit Note");
	
	public DrumKitNote(final SynthNode parent, int index, int source) {
		
		super(parent, index);
		
		flavors[0] = dataFlavor;

		int zones = 8;
		int dataSize = 22;
		
		// A source of 2 gives zones 6 data bytes; any other value gives 22.
		if (source == 2)
			dataSize = 6;
		
		for(int i = 0; i < zones; i++)
			this.addChild(new DrumKitTriggerZone(this, i, dataSize));
		
		// Runs after the zones are added, and clearChanged follows it so a newly built note starts
		// unmodified.
		reset();
		clearChanged();
	}
	
	@Override
	public final void reset() {
		
		super.reset();
		// Replacing the array zeroes all 28 bytes of the note's own data.
		data = new byte[28];
	}
	
	// make an identical copy
	@Override
	public Object clone() {
		
		// Passes version as the source, so the copy's zones get the same data size that
		// updateLevel or the constructor chose.
		DrumKitNote copy = new DrumKitNote(this.parent, index, version);
		super.copyTo(copy);
		
		return copy;
	}
	
	public final void readFrom(InputStream is) throws IOException {
		
		// The zones must be read in the same order and count that writeTo writes them, or every
		// later byte shifts.
		for(int i = 0; i < 8; i++) {
			getZone(i).readFrom(is);
		}
		
		// readFully fills exactly 28 bytes or throws EOFException if the stream ends first.
		new DataInputStream(is).readFully(data);
	}
	
	public final void writeTo(OutputStream os) throws IOException {
		
		for(int i = 0; i < 8; i++) {
			getZone(i).writeTo(os);
		}
		
		os.write(data);
	}
	
	@Override
	public final String getName() {
		
		return "Drum Kit Note";
	}
	
	@Override
	public final boolean isDrumKit() {
		
		return true; 
	}

	@Override
	public final boolean isSelectable() {
		
		return true;
	}
	
	@Override
	public String toString() {
		
		return formatNumber() + "  : " + NoteNames.getNoteName(index) + " (" + getSize() + ")";
	}
	
	@Override
	public final int getKind() {
		
		return 300;
	}
	
	@Override
	public final String formatNumber() {
		
		// Zero pads to at least three digits: 7 becomes "007", 42 becomes "042", and 120 stays
		// "120".
		int i = index;
		StringBuffer sb = new StringBuffer(50);

		if (i < 10)
			sb.append("0");
		if (i < 100)
			sb.append("0");
		sb.append(i);
		
		return sb.toString();
	}
	
	public final DrumKitTriggerZone getZone(int index) {
		
		return (DrumKitTriggerZone) getChild(index);
	}
	
	@Override
	public final int getSize() {
		
		// Sums the checksum of each zone with the checksum of the note's 28 bytes; it does not
		// count bytes.
		int size = 0;
		
		for(int i = 0; i < this.getChildCount(); i++) {
			
			size += getZone(i).getChecksum();
		}

		size += checksum(data);
		
		return size;
	}
	
	// sets the source from val2 and updates every zone; returns true if any zone changed
	@Override
	public final boolean updateLevel(double val1, double val2) {
		
		boolean change = false;
		int newSource;
		
		// A val2 below 2.0 selects source 2, and 2.0 or above selects source 3. Only version is
		// set here, and each zone then handles the mode change through changeMode.
		if (val2 < 2.0) {
			newSource = 2;
		}
		else {
			newSource = 3;
		}
		
		this.version	= newSource;
		
		for(int i = 0; i < getChildCount(); i++)
			change |= getZone(i).changeMode(val1, val2);

		return change;
	}
}
