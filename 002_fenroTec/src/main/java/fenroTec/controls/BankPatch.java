/*
 * Holds a fixed 37-byte block labelled "Audio Inputs". The block is reset from a default table,
 * read and written as raw bytes with no framing, and displayed with the low byte of its sum.
 */
package fenroTec.controls;

import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;
import fenroTec.routing.NamedBlock;

public class BankPatch extends NamedBlock {
	public static final DataFlavor flavor = new DataFlavor(BankPatch.class, "Kronos Audio Inputs");

	/**
	 * 37 entries: one leading byte, then six groups of six. reset copies data.length of them, so
	 * data may not exceed 37 bytes.
	 */
	private static final byte[] defaults = { 1, 127, 0, 0, 0, 25, 0, 127, 127, 0, 0, 25, 0, 127, 0, 0, 0, 25, 0, 127,
			127, 0, 0, 25, 0, 127, 0, 0, 0, 25, 0, 127, 127, 0, 0, 25, 0 };

	public BankPatch(SynthNode parent) {
		super(parent, 0, 37);
		flavors[0] = BankPatch.flavor;
		reset();
		clearChanged();
	}

	@Override
	public final void reset() {
		super.reset();
		name = "Audio Inputs";
		// maxLength becomes 12, the length of "Audio Inputs".
		maxLength = name.length();
		System.arraycopy(BankPatch.defaults, 0, data, 0, data.length);
	}

	@Override
	public final String getLabel() {
		return name;
	}

	@Override
	public Object clone() {
		BankPatch ai = new BankPatch(parent);
		copyTo(ai);
		return ai;
	}

	public final void readFrom(InputStream in) throws IOException {
		new DataInputStream(in).readFully(data);
	}

	public final void writeTo(OutputStream out) throws IOException {
		// Writes every byte of data as it is; the count matches getDataLength only while data
		// holds 37 bytes.
		out.write(data);
	}

	@Override
	public final int getDataLength() {
		return 37;
	}

	@Override
	public String toString() {
		return getName() + " (" + (sum(data) & 0xff) + ")";
	}

	@Override
	public final boolean onRangeChange(double prev, double next) {
		return false;
	}
}
