package fenroTec.routing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.regex.Pattern;

import common.synth.SynthElement;
import fenroTec.KronosProgram;

public abstract class NamedBlock extends SynthElement {
	protected byte[] 		data;
	private byte 			pad;
	protected int			index;

	public NamedBlock() {
		super(null, 0);
		labelLength = 24;
		index = -1;
	}

	public NamedBlock(SynthElement parent, int format) {
		super(parent, format);
		labelLength = 24;
		index = -1;
	}

	public NamedBlock(SynthElement parent, int format, int cb) {
		super(parent, format);
		labelLength = 24;
		data = new byte[cb];
		index = -1;
	}

	public final void copyTo(NamedBlock value) {
		super.copyFrom(value);
		if (data != null) {
			value.data = new byte[data.length];
			System.arraycopy(data, 0, value.data, 0, data.length);
		}
		value.pad = pad;
		value.index = index;
	}

	@Override
	public void reset() {
		super.reset();
		pad = 0;
	}

	@Override
	public boolean equals(Object rhsObj) {
		if (!super.equals(rhsObj)) {
			return false;
		}
		if (!Arrays.equals(data, ((NamedBlock) rhsObj).data)) {
			return false;
		}
		return true;
	}

	@Override
	public String getNumberText() {
		int iValue = number;
		StringBuffer sb = new StringBuffer(50);
		if (iValue < 10) {
			sb.append("0");
		}
		if (iValue < 100) {
			sb.append("0");
		}
		sb.append(iValue);
		return sb.toString();
	}

	@Override
	public String toString() {
		return getNumberText() + "  : " + getName();
	}

	public final void readData(InputStream in) throws IOException {
		byte[] abText = new byte[labelLength];
		in.read(abText, 0, labelLength);
		label = new String(abText, 0, labelLength);
		pad = abText[labelLength - 1];
	}

	public final void writeData(OutputStream out) throws IOException {
		out.write(toBytes());
	}

	private byte[] toBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int chPad;
		try {
			out.write(label.getBytes());
			for (chPad = label.length(); chPad < labelLength; ++chPad) {
				out.write(pad);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return ("** ERROR").getBytes();
		}

		return out.toByteArray();
	}

	public int checksum() {
		return sum(data);
	}

	public abstract int size();

	public static int sum(byte[] abValue) {
		int sum = 0;
		byte[] abTemp = abValue;
		for (byte b : abTemp) {
			sum += b;
		}
		return sum;
	}

	public static int sumBytes(int value) {
		int sum = 0;
		sum += (value & 0xFF);
		sum += (value >> 8 & 0xFF);
		sum += (value >> 16 & 0xFF);
		sum += (value >>> 24);
		return sum;
	}

	@Override
	public final String getName() {
		String name;
		if (label != null && !label.isEmpty()) {
			name = Pattern.compile("\\s+$").matcher(label).replaceAll("");
		} else if (data != null) {
			name = Pattern.compile("\\s+$").matcher(new String(data, 0, 24)).replaceAll("");
		} else {
			return "";
		}
		if (name.indexOf('\0') != -1) {
			name = name.substring(0, name.indexOf('\0'));
		}
		return name;
	}

	public final int getIndex() {
		if (index == -1 && parent != null) {
			if (parent instanceof NamedBlock) {
				index = ((NamedBlock) parent).getIndex();
			} else if (parent instanceof KronosCollection) {
				index = ((KronosCollection) parent).getIndex();
			}
		}
		return index;
	}

	public final void syncIfMatch(NamedBlock other) {
		KronosProgram rhsProgram;
		KronosProgram lhsProgram;
		boolean updated;
		rhsProgram = (KronosProgram) other.getProgram();
		lhsProgram = (KronosProgram) getProgram();
		if (updated = onRangeChange(rhsProgram.getRangeValue(), lhsProgram.getRangeValue())) {
			lhsProgram.addBlock((SynthElement) this);
		}
	}

	public abstract boolean onRangeChange(double from, double to);
}
