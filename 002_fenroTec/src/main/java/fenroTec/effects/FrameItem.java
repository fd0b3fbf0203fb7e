/*
 * Holds one 74-byte insert effect record on top of EffectPart, whose byte 64 is read as the effect
 * type and named through EffectTypes. The defaults are zero except in the last ten bytes, and
 * reset writes index+2 into byte 66. GroupItem creates twelve of these, giving its 888-byte total
 * (12 × 74). EffectPart can also copy the first 65 bytes of any effect into a new FrameItem.
 */
package fenroTec.effects;

import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;

/**
 * Insert Effect
 */
public class FrameItem extends EffectPart {

	public static final DataFlavor flavor = new DataFlavor(
			FrameItem.class, "Kronos Insert Effect");

	/** The default byte array */
	private static final byte defaults[] = {
	   0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0,
	   0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0,
	   0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0, 
	   0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0,
	   0, 16, 2, 0, 64, 0, 127, 127, 0, 0,
	};

	public FrameItem(SynthNode parent) {
		// EffectPart's constructor already calls reset, which dispatches to this override, so the
		// defaults are written twice before clearChanged.
		super(parent, 74);
		flavors[0] = flavor;
		reset();
		clearChanged();
	}

	/**
	 * Set this insert effect to the default values for that
	 *   number.
	 */
	@Override
	public final void reset() {
		super.reset();
		name = "Insert Effect";
		maxLength = name.length();
		System.arraycopy(defaults, 0, data, 0, data.length);
		// Overwrites the default 2 at byte 66: index 0 keeps 2, and index 11 stores 13.
		data[66] = (byte) (index+2);
	}
	
	@Override
	public final String getTypeName() {
		return name;
	}

	/**
	 * Get the number of this insert effect
	 */
	@Override
	public final String getNumberText() {
		int v = index;
		StringBuffer buf = new StringBuffer(50);
		// Pads to two digits and counts from one: index 0 gives "01", 8 gives "09" and 9 gives
		// "10".
		if (v < 9) buf.append("0");
		buf.append(v + 1);
		return buf.toString();
	}

	@Override
	public Object clone() {
		FrameItem result = new FrameItem(parent);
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
		return 74;
	}
	
	@Override
	public String toString() {
		// The type comes from byte 64, which is 0 after a reset.
		return getName() + " " + getNumberText() + ": " + EffectTypes.nameOf(getEffectType());
	}

	@Override
	public final boolean onRangeChange(double perc, double lohi) {
		return false;
	}

}
