/*
 * Models a named record whose payload is a byte array and whose name is stored as exactly
 * maxLength bytes (24 here). A name is read together with its trailing pad byte, and written back
 * padded with that same byte. Subclasses supply the data length and a version-change hook,
 * onRangeChange, which syncIfMatch drives with two documents' versions.
 */
package fenroTec.routing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.regex.Pattern;

import common.synth.SynthNode;
import fenroTec.KronosSynthModel;
import fenroTec.controls.Editor;
import fenroTec.controls.Selection;

public abstract class NamedBlock extends Editor {
	private byte 			pad;

	public NamedBlock() {
		super(null, 0);
		maxLength = 24;
		// -1 marks the version as unknown; getVersion fills it in from the parent on first use.
		version = -1;
	}

	public NamedBlock(SynthNode parent, int format) {
		super(parent, format);
		maxLength = 24;
		version = -1;
	}

	public NamedBlock(SynthNode parent, int format, int cb) {
		super(parent, format);
		maxLength = 24;
		data = new byte[cb];
		version = -1;
	}

	public final void copyTo(NamedBlock value) {
		super.copyTo(value);
		if (data != null) {
			// Deep copy, so the two blocks never share one payload array.
			value.data = new byte[data.length];
			System.arraycopy(data, 0, value.data, 0, data.length);
		}
		value.pad = pad;
		value.version = version;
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

	public String getNumberText() {
		int iValue = index;
		StringBuffer sb = new StringBuffer(50);
		// Pads to three digits: 7 gives 007, 42 gives 042, and 123 stays 123.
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
		byte[] abText = new byte[maxLength];
		// The last of the maxLength bytes is kept as the pad, so a later write reuses the same
		// filler byte.
		in.read(abText, 0, maxLength);
		name = new String(abText, 0, maxLength);
		pad = abText[maxLength - 1];
	}

	public final void writeData(OutputStream out) throws IOException {
		out.write(toBytes());
	}

	private byte[] toBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int chPad;
		try {
			out.write(name.getBytes());
			// Padding counts name characters, not encoded bytes: a 3-character name with maxLength
			// 24 gets 21 pad bytes.
			for (chPad = name.length(); chPad < maxLength; ++chPad) {
				out.write(pad);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return ("** ERROR").getBytes();
		}

		return out.toByteArray();
	}

	public int getChecksum() {
		return sum(data);
	}

	public abstract int getDataLength();

	/**
	 * Adds the bytes as signed values, so {-1, 2} sums to 1.
	 */
	public static int sum(byte[] abValue) {
		int sum = 0;
		byte[] abTemp = abValue;
		for (byte b : abTemp) {
			sum += b;
		}
		return sum;
	}

	/**
	 * Sums the four bytes of value as unsigned numbers: 0x01020304 gives 10, and -1 gives 1020.
	 */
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
		if (this.name != null && !this.name.isEmpty()) {
			// Trailing whitespace is removed first, then the text is cut at the first NUL; with no
			// name, up to the first 24 payload bytes are used instead.
			name = Pattern.compile("\\s+$").matcher(this.name).replaceAll("");
		} else if (data != null) {
			name = Pattern.compile("\\s+$").matcher(new String(data, 0, Math.min(24, data.length))).replaceAll("");
		} else {
			return "";
		}
		if (name.indexOf('\0') != -1) {
			name = name.substring(0, name.indexOf('\0'));
		}
		return name;
	}

	public final int getVersion() {
		// While still -1, the version is copied from a parent that is an Editor or Selection; the
		// result, which may itself be -1, is kept and returned.
		if (version == -1 && parent != null) {
			if (parent instanceof Editor) {
				version = ((Editor) parent).getVersion();
			} else if (parent instanceof Selection) {
				version = ((Selection) parent).getVersion();
			}
		}
		return version;
	}

	public final void syncIfMatch(NamedBlock other) {
		KronosSynthModel rhsProgram;
		KronosSynthModel lhsProgram;
		boolean updated;
		rhsProgram = (KronosSynthModel) other.getDocument();
		lhsProgram = (KronosSynthModel) getDocument();
		// The other block's document version goes in as the previous one and this block's as the
		// new one; this document is notified only when the subclass reports a change.
		if (updated = onRangeChange(rhsProgram.getVersion(), lhsProgram.getVersion())) {
			lhsProgram.notifyNodeEdited(this);
		}
	}

	public abstract boolean onRangeChange(double from, double to);
}
