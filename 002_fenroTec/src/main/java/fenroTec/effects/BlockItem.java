/*
 * Holds one 8-byte effect LFO record, reset from a default table, read and written as raw bytes,
 * and labelled by its one-based position. ClipItem builds two of these and adds their checksums.
 */
package fenroTec.effects;

import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;
import fenroTec.routing.NamedBlock;

/** 
 * One effect lfo
 */

public class BlockItem extends NamedBlock {

	public static final DataFlavor flavor = new DataFlavor(
			BlockItem.class, "Kronos Effect LFO");
	
	/** The default value byte array */
	private static final byte defaults[] = {
		25, 0, 0, 16, (byte)159, 15, 0, 4
		};

	public BlockItem(SynthNode parent) {
		super(parent, 0, 8);
		flavors[0] = flavor;
		reset();
		clearChanged();
	}

	@Override
	public final void reset() {
		super.reset();
		name = "Effect LFO";
		// maxLength becomes 10, the length of "Effect LFO".
		maxLength = name.length();
		// The table holds 159 through a byte cast, stored as -97 because Java bytes are signed.
		// data must not be longer than the table's eight entries.
		System.arraycopy(defaults, 0, data, 0, data.length);
	}
	
	@Override
	public final String getTypeName() {
		return name;
	}
	
	@Override
	public Object clone() {
		BlockItem result = new BlockItem(parent);
		copyTo(result);
		return result;
	}

	public final void readFrom(InputStream in) throws IOException {
		new DataInputStream(in).readFully(data);
	}

	public final void writeTo(OutputStream out) throws IOException {
		out.write(data);
	}

	@Override
	public final int getDataLength() {
		return 8;
	}
	
	@Override
	public String toString() {
		// index counts from zero, so the first LFO shows "1" and the second "2"; the sum is masked
		// to 0 to 255.
		return getName() + " " + (index + 1) + "(" + (sum(data) & 0xff) + ")";
	}

	public final boolean isSerializable() {
		return true;
	}
	
	@Override
	public final boolean onRangeChange(double perc, double lohi) {
		return false;
	}
	
}
