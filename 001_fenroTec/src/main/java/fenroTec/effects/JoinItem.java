/*
 * Holds one total effect as a block of effect bytes with a fixed default name; it is read and
 * written as raw bytes, copied by clone, and shown with its position and effect type name.
 */
package fenroTec.effects;

import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;

/**
 * Total effect: one of the two effects of the Total Effects block.
 */
public class JoinItem extends EffectPart {

	public static final DataFlavor flavor = new DataFlavor(
			JoinItem.class, "Kronos Total Effect");

	public JoinItem(SynthNode parent) {
		super(parent, 68);
		flavors[0] = flavor;
		// reset comes first and clearChanged after it, so the item starts with its defaults but
		// does not count as changed.
		reset();
		clearChanged();
	}

	@Override
	public final void reset() {
		super.reset();
		name = "Total Effect";
		// maxLength follows the default name, which is 12 characters here.
		maxLength = name.length();
	}

	@Override
	public final String getTypeName() {
		return name;
	}

	@Override
	public Object clone() {
		JoinItem result = new JoinItem(parent);
		copyTo(result);
		return result;
	}

	public final void readFrom(InputStream in) throws IOException {
		// readFully reads exactly data.length bytes and throws EOFException if the stream ends
		// first.
		new DataInputStream(in).readFully(data);
	}

	public final void writeTo(OutputStream out) throws IOException {
		out.write(data);
	}

	@Override
	public final int getDataLength() {
		return 68;
	}

	@Override
	public String toString() {
		// The index is shown counting from 1, so the item at index 1 with type 0 prints as "Total
		// Effect 2: No Effect".
		return getName() + " " + (index + 1) + ": " + EffectTypes.nameOf(getEffectType());
	}

	@Override
	public final boolean onRangeChange(double perc, double lohi) {
		return false;
	}
}
