/*
 * Holds a 12-byte "Drum Track" record. Bytes 0 and 1 form a little-endian pattern number and byte
 * 2 a track type, and both are changed through setters that raise the changed flag. toString
 * prints "P" plus a name from DrumPatternNames for type 0. For any other type it prints "U" and,
 * when the owning KronosSynthModel has a drum pattern bank, names the pattern from that
 * DrumPattern2 collection.
 */
package fenroTec.controls;

import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;
import fenroTec.routing.NamedBlock;
import fenroTec.KronosSynthModel;
import fenroTec.drumpatterns.DrumPattern2;
import fenroTec.drumpatterns.DrumPatternNames;

public class EffectPatch extends NamedBlock {

	public static final DataFlavor flavor = new DataFlavor(EffectPatch.class, "Kronos Drum Track");

	private static final byte[] defaults = { 0, 0, 0, 0, 0, 127, 1, 127, 0, 1, 16, 0 };

	public EffectPatch(SynthNode parent) {
		super(parent, 0, 12);
		flavors[0] = EffectPatch.flavor;
		reset();
		clearChanged();
	}

	@Override
	public final void reset() {
		super.reset();
		name = "Drum Track";
		maxLength = name.length();
		System.arraycopy(EffectPatch.defaults, 0, data, 0, data.length);
	}

	@Override
	public final String getLabel() {
		return name;
	}

	@Override
	public Object clone() {
		EffectPatch dt = new EffectPatch(parent);
		copyTo(dt);
		return dt;
	}

	public final void readFrom(InputStream in) throws IOException {
		new DataInputStream(in).readFully(data);
	}

	public final void writeTo(OutputStream out) throws IOException {
		out.write(data);
	}

	@Override
	public final int getDataLength() {
		return 12;
	}

	public final int getPatternNumber() {
		int iValue = 0;
		// Low byte first: data[0]=44 and data[1]=1 give 44 | 256 = 300. Masking with 0xFF stops
		// sign extension for bytes of 128 and above.
		iValue |= data[0] & 0xFF;
		iValue |= (data[1] & 0xFF) << 8;
		return iValue;
	}

	public final int getTrackType() {
		// Returned as a signed byte, so a stored 200 reads back as -56.
		return data[2];
	}

	public final void setPatternNumber(int iValue) {
		// Inverse of getPatternNumber: 300 stores 44 then 1. Only the low 16 bits are kept, so
		// 65536 stores as 0.
		data[0] = (byte) iValue;
		data[1] = (byte) (iValue >> 8);
		changed = true;
	}

	public final void setTrackType(int iValue) {
		data[2] = (byte) iValue;
		changed = true;
	}

	private boolean isPerformance() {
		if (data[2] == 0) {
			return true;
		}
		return false;
	}

	public final boolean isUser() {
		if (data[2] == 1) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		String sbName = "Drum Track (";
		// Any track type other than 0 prints "U", not only type 1.
		if (isPerformance()) {
			sbName += "P";
		} else {
			sbName += "U";
		}
		int pattern = getPatternNumber();
		StringBuffer sb = new StringBuffer(50);
		// Zero-pads to three digits: 5 gives "005", 42 gives "042" and 300 stays "300".
		if (pattern < 10) {
			sb.append("0");
		}
		if (pattern < 100) {
			sb.append("0");
		}
		sb.append(pattern);
		sbName += sb.toString();
		if (isPerformance()) {
			sbName += ": " + DrumPatternNames.getPatternName(getPatternNumber());
		} else {

			// The document must be a KronosSynthModel here, or the cast throws ClassCastException.
			KronosSynthModel program = (KronosSynthModel) getDocument();

			// Without a bank no name is appended, leaving for example "Drum Track (U007)".
			if (program.hasDrumPatternBank()) {
				DrumPattern2 patterns = program.getDrumPatternBank();
				// getById matches on each pattern's stored number, not its position, and returns
				// null when none matches.
				SynthNode pat = patterns.getById(getPatternNumber());
				if (pat != null) {
					sbName += ": " + pat.getName();
				} else {
					sbName += ": Unused Pattern";
				}
			}
		}
		sbName += ")";
		return sbName;
	}

	@Override
	public final boolean onRangeChange(double prev, double next) {
		return false;
	}

}
