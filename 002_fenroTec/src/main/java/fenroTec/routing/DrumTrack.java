package fenroTec.routing;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthElement;
import fenroTec.KronosProgram;
import fenroTec.drums.DrumPatternCollection;
import fenroTec.drums.PatternNames;

public class DrumTrack extends NamedBlock {

	public static final DataFlavor flavor = new DataFlavor(DrumTrack.class, "Kronos Drum Track");

	private static final byte[] defaults = { 0, 0, 0, 0, 0, 127, 1, 127, 0, 1, 16, 0 };

	public DrumTrack(SynthElement parent) {
		super(parent, 0, 12);
		flavors[0] = DrumTrack.flavor;
		reset();
		init();
	}

	@Override
	public final void reset() {
		super.reset();
		label = "Drum Track";
		labelLength = label.length();
		System.arraycopy(DrumTrack.defaults, 0, data, 0, data.length);
	}

	@Override
	public final String getLabel() {
		return label;
	}

	@Override
	public Object clone() {
		DrumTrack dt = new DrumTrack(parent);
		copyTo(dt);
		return dt;
	}

	public final void readData5(InputStream in) throws IOException {
		in.read(data);
	}

	public final void writeData5(OutputStream out) throws IOException {
		out.write(data);
	}

	@Override
	public final int size() {
		return 12;
	}

	public final int getPatternNumber() {
		int iValue = 0;
		iValue |= data[0] & 0xFF;
		iValue |= (data[1] & 0xFF) << 8;
		return iValue;
	}

	public final int getTrackType() {
		return data[2];
	}

	public final void setPattern(int iValue) {
		data[0] = (byte) iValue;
		data[1] = (byte) (iValue >> 8);
		dirty = true;
	}

	public final void setTrackType(int iValue) {
		data[2] = (byte) iValue;
		dirty = true;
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
		if (isPerformance()) {
			sbName += "P";
		} else {
			sbName += "U";
		}
		int pattern = getPatternNumber();
		StringBuffer sb = new StringBuffer(50);
		if (pattern < 10) {
			sb.append("0");
		}
		if (pattern < 100) {
			sb.append("0");
		}
		sb.append(pattern);
		sbName += sb.toString();
		if (isPerformance()) {
			sbName += ": " + PatternNames.nameOf(getPatternNumber());
		} else {

			KronosProgram program = (KronosProgram) getProgram();

			if (program.hasDrumTracks()) {
				DrumPatternCollection patterns = program.getDrumPatterns();
				SynthElement pat = patterns.findPattern(getPatternNumber());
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
