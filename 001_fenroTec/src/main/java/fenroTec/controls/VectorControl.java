/*
 * Holds one 46-byte vector control record that starts from a fixed default byte table and is read
 * and written as raw bytes. Its data flavor lets it be moved through clipboard or drag transfers,
 * and changeMode never converts it.
 */
package fenroTec.controls;

import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import common.synth.SynthNode;

public class VectorControl extends Control {

	public static final DataFlavor VECTOR_FLAVOR = new DataFlavor(VectorControl.class, "Kronos Vector Control");

	public VectorControl(SynthNode parent) {
		super(parent, 0, 46);
		// The first transfer flavor is set to this class's own flavor before the defaults are
		// loaded.
		flavors[0] = VECTOR_FLAVOR;
		reset();
		clearChanged();
	}

	@Override
	public final void reset() {
		super.reset();
		name = "Vector Control";
		maxLength = name.length();
		// Copies the whole default table over the data, so every field is restored, not only the
		// name.
		System.arraycopy(defaultData, 0, data, 0, data.length);
	}

	@Override
	public final String getTypeName() { return name; }


	@Override
	public Object clone() {
		// A fresh control built on the same parent receives this one's state through copyTo.
		VectorControl clone = new VectorControl(parent);
		copyTo(clone);
		return clone;
	}

	public final void readFrom(InputStream in) throws IOException {
		new DataInputStream(in).readFully(data);
	}

	public final void writeTo(OutputStream out) throws IOException {
		out.write(data);
	}

	@Override
	public final int getChecksum() {
		int xsum = 0;
		xsum += checksum(data);
		return xsum;
	}

	@Override
	public final int getDataLength() { return 46; }

	@Override
	public String toString() {
		// Only the low eight bits of the checksum are shown after the name.
		return getName() + " (" + (checksum(data) & 0xFF) + ")";
	}

	private static final byte[] defaultData = {
			0x01, 0x02, 0x03, 0x04,
			0x0F, 0x36, (byte)0x81, 0x00,
			0x00, 0x7F, 0x7F, 0x00,
			0x00, (byte)0x81, 0x00, 0x00,
			0x32, 0x32, 0x32, 0x32,
			0x32, 0x32, 0x32, 0x32,
			0x32, 0x07, 0x07, 0x07,
			0x07, 0x01, 0x01, 0x01,
			0x01, 0x06, 0x06, 0x06,
			0x06, 0x06, 0x01, 0x01,
			0x01, 0x01, 0x01, 0x00,
			0x7F, 0x00
	};

	@Override
	public final boolean changeMode(double before, double after) {
		// The layout is the same in every format version, so there is nothing to convert and it
		// reports no change.
		return false;
	}
}
