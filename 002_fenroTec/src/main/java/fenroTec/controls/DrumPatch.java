/*
 * Holds a three-byte block labelled "Controller" whose defaults are all zero. Unlike the other
 * blocks here, it overrides getChecksum with the plain byte sum, and toString shows that sum
 * masked to one byte.
 */
package fenroTec.controls;

import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;
import fenroTec.routing.NamedBlock;

public class DrumPatch extends NamedBlock {

	public static final DataFlavor flavor = new DataFlavor(DrumPatch.class, "Kronos Controller");

	/**
	 * reset copies data.length bytes from this table, so data must not be longer than three bytes.
	 */
	private static final byte[] defaults = { 0, 0, 0 };

	public DrumPatch(SynthNode parent) {
		super(parent, 0, 3);
		flavors[0] = DrumPatch.flavor;
		reset();
		clearChanged();
	}

	@Override
	public final void reset() {
		super.reset();
		name = "Controller";
		maxLength = name.length();
		System.arraycopy(DrumPatch.defaults, 0, data, 0, data.length);
	}

	@Override
	public final String getLabel() {
		return name;
	}

	@Override
	public Object clone() {
		DrumPatch cs = new DrumPatch(parent);
		copyTo(cs);
		return cs;
	}

	public final void readFrom(InputStream in) throws IOException {
		new DataInputStream(in).readFully(data);
	}

	public final void writeTo(OutputStream out) throws IOException {
		out.write(data);
	}

	@Override
	public final int getChecksum() {
		// Adds NamedBlock.sum of the data to zero, so the result is the sum with no mask; only
		// toString applies 0xff.
		int sum = 0;
		sum += NamedBlock.sum(data);
		return sum;
	}

	@Override
	public final int getDataLength() {
		return 3;
	}

	@Override
	public String toString() {
		// Only the low eight bits appear here, while getChecksum returns the full sum.
		return getName() + " (" + (sum(data) & 0xff) + ")";
	}

	@Override
	public final boolean onRangeChange(double prev, double next) {
		return false;
	}
}
