/*
 * Holds a fixed six-byte block labelled "Assignable Controllers". The block is filled from a
 * default table on construction and reset, streamed as raw bytes, and shown as its name with the
 * low byte of its sum.
 */
package fenroTec.controls;

import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;
import fenroTec.routing.NamedBlock;

public class ArpPatch extends NamedBlock {
	public static final DataFlavor flavor = new DataFlavor(ArpPatch.class,
			"Kronos Assignable Controllers");

	/**
	 * reset copies data.length bytes from this table, so data may not be longer than these six
	 * entries.
	 */
	private static final byte[] defaults = { 1, 1, 1, 2, 3, 4 };

	public ArpPatch(SynthNode parent) {
		super(parent, 0, 6);
		flavors[0] = ArpPatch.flavor;
		reset();
		clearChanged();
	}

	@Override
	public final void reset() {
		super.reset();
		name = "Assignable Controllers";
		maxLength = name.length();
		System.arraycopy(ArpPatch.defaults, 0, data, 0, data.length);
	}

	@Override
	public final String getLabel() {
		return name;
	}

	@Override
	public Object clone() {
		ArpPatch ac = new ArpPatch(parent);
		copyTo(ac);
		return ac;
	}

	public final void readFrom(InputStream in) throws IOException {
		// readFully throws EOFException if the stream ends before every byte of data is filled.
		new DataInputStream(in).readFully(data);
	}

	public final void writeTo(OutputStream out) throws IOException {
		out.write(data);
	}

	@Override
	public final int getDataLength() {
		return 6;
	}

	@Override
	public String toString() {
		// Masking with 0xff keeps only the low eight bits of the sum, so the figure shown is
		// always 0 to 255.
		return getName() + " (" + (sum(data) & 0xff) + ")";
	}

	@Override
	public final boolean onRangeChange(double prev, double next) {
		return false;
	}

}
