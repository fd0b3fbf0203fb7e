/*
 * Represents one 8-byte drum pattern event, named "Event " plus its number text, with a fresh
 * zeroed array on every reset. Two factories build parentless events at index 0: one sets all
 * eight bytes, the other only the first. Events are streamed as their raw eight bytes.
 */
package fenroTec.drumpatterns;

import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;
import fenroTec.routing.NamedBlock;

public class DrumPatternEventSelection extends NamedBlock {

	public static final DataFlavor flavor = new DataFlavor(
			DrumPatternEventSelection.class, "Kronos Drum Pattern Event");

	public DrumPatternEventSelection(SynthNode parent, int num) {
		super(parent, num);
		flavors[0] = flavor;
		reset();
		clearChanged();
	}

	@Override
	public final void reset() {
		super.reset();
		// A new zeroed array replaces whatever the base reset left, so every reset clears all
		// eight bytes and the array stays the size getDataLength reports.
		data = new byte[8];
		name = "Event " + getNumberText();
	}

	@Override
	public Object clone() {
		// The copy is built with this event's index, and copyTo is applied after its constructor's
		// reset.
		DrumPatternEventSelection result = new DrumPatternEventSelection(parent, index);
		copyTo(result);
		return result;
	}

	public static DrumPatternEventSelection createDefault() {
		// Built with a null parent and index 0; the bytes below are written over the zeroed
		// contents from reset.
		DrumPatternEventSelection evt = new DrumPatternEventSelection(null, 0);
		evt.data[0] = 1;
		evt.data[1] = 0;
		evt.data[2] = 0;
		evt.data[3] = 19;
		evt.data[4] = 0;
		evt.data[5] = 1;
		evt.data[6] = 0;
		evt.data[7] = 0;
		return evt;
	}

	public static DrumPatternEventSelection createAlternate() {
		DrumPatternEventSelection evt = new DrumPatternEventSelection(null, 0);
		// Bytes 1 to 7 stay zero from reset, so only byte 0 differs from a blank event.
		evt.data[0] = 3;
		return evt;
	}

	public final void readFrom(InputStream in) throws IOException {
		new DataInputStream(in).readFully(data);
	}

	public final void writeTo(OutputStream out) throws IOException {
		out.write(data);
	}

	@Override
	public final String getTypeName() {
		return "Drum Pattern Event";
	}

	public final boolean isSerializable() {
		return true;
	}

	@Override
	public final boolean isEditable() {
		return true;
	}

	@Override
	public final int getDataLength() {
		return 8;
	}

	@Override
	public String toString() {
		// Appends the base class checksum unmasked, unlike the byte-masked sums shown by the other
		// blocks.
		return super.toString() + " (" + super.getChecksum() + ")";
	}

	@Override
	public final boolean onRangeChange(double perc, double lohi) {
		return false;
	}

}
