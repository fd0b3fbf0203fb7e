/*
 * Holds all wave sequences of one bank type and maps that type to its bank number, number range
 * text and lower or upper range. Sequence data is streamed one sequence after another by readFrom,
 * while step values travel separately through readSamples and writeSamples: first every step's low
 * value across the whole bank, then every step's high value, each as two bytes whose order depends
 * on the step's position. Both sample methods walk sequences and steps in the same order, so a
 * written block reads back into the same steps.
 */
package fenroTec.waveSequence;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;
import fenroTec.controls.Editor;
import fenroTec.controls.Selection;

/*
 * All the wave sequences of one bank type.
 */
public class WaveSequenceBank extends Selection {

	public static final DataFlavor flavor = new DataFlavor(WaveSequenceBank.class, "Kronos Wave Sequence Bank");
	private WaveSequenceType bankType;

	public WaveSequenceBank(SynthNode owner, int index, WaveSequenceType type, int count, int source) {
		super(owner, index, source);
		flavors[0] = flavor;
		this.bankType = type;
		reset();
		for (int i = 0; i < count; i++) {
			// Every sequence gets the same source value as its step type.
			addChild(new WaveSequence(this, i, source));
		}
		clearChanged();
	}

	@Override
	public Object clone() {
		final int aSize = ((Editor) getChild(0)).getDataSize();
		WaveSequenceBank newOne = new WaveSequenceBank(this.parent, this.index, this.bankType, getChildCount(), this.version);
		super.copyTo(newOne);
		newOne.bankType = this.bankType;
		return newOne;
	}

	public final void readFrom(InputStream inStream) throws IOException {
		for (int i = 0; i < getChildCount(); i++) {
			WaveSequence drums = getSequence(i);
			drums.readFrom(inStream);
		}
	}

	public final void readSamples(InputStream inStream) throws IOException {
		int i;
		WaveSequence drums;
		WaveSequenceStep step;
		// All low values come before any high value, so the stream holds two passes over sequence
		// i and step j; j restarts at 0 in each sequence, and its parity sets the byte order.
		for (i = 0; i < getChildCount(); i++) { // read low values
			drums = getSequence(i);
			for (int j = 0; j < drums.getChildCount(); j++) {
				step = drums.getWave(j);
				step.setLowValue(readPackedValue(inStream, j));
			}
		}
		for (i = 0; i < getChildCount(); i++) { // read high values
			drums = getSequence(i);
			for (int j = 0; j < drums.getChildCount(); j++) {
				step = drums.getWave(j);
				step.setHighValue(readPackedValue(inStream, j));
			}
		}
	}

	public final void writeSamples(OutputStream outStream) throws IOException {
		int i;
		WaveSequence drums;
		WaveSequenceStep step;
		for (i = 0; i < getChildCount(); i++) { // write low values
			drums = getSequence(i);
			for (int j = 0; j < drums.getChildCount(); j++) {
				step = drums.getWave(j);
				writePackedValue(outStream, step.getLowValue(), j);
			}
		}
		for (i = 0; i < getChildCount(); i++) { // write high values
			drums = getSequence(i);
			for (int j = 0; j < drums.getChildCount(); j++) {
				step = drums.getWave(j);
				writePackedValue(outStream, step.getHighValue(), j);
			}
		}
	}

	@Override
	public final String getTypeName() {
		return "Wave Sequence Bank";
	}

	@Override
	public final boolean isEditable() {
		return true;
	}

	public final WaveSequence getSequence(int i) {
		return (WaveSequence) getChild(i);
	}

	public final WaveSequenceType getBankType() {
		return this.bankType;
	}

	public final void setBankType(WaveSequenceType newType) {
		this.bankType = newType;
	}

	@Override
	public final int maxDataSize() {
		// Assumes every sequence has the first one's size; the bank needs at least one sequence.
		return getChildCount() * getSequence(0).getDataSize();
	}

	@Override
	public final int computeChecksum() {
		int result = 0;
		for (int i = 0; i < getChildCount(); i++) {
			WaveSequence waveSequence = getSequence(i);
			result += waveSequence.computeChecksum();
		}
		return result;
	}

	@Override
	public String toString() {
		return this.bankType.toString();
	}

	/**
	 * Bank number: 0x34 plus the bank's position, -1 if unknown.
	 */
	public final int getBankNumber() {
		int rc;
		switch (this.bankType) {
		case I:
			rc = 0x34;
			break;
		case U_A:
			rc = 0x35;
			break;
		case U_B:
			rc = 0x36;
			break;
		case U_C:
			rc = 0x37;
			break;
		case U_D:
			rc = 0x38;
			break;
		case U_E:
			rc = 0x39;
			break;
		case U_F:
			rc = 0x3A;
			break;
		case U_G:
			rc = 0x3B;
			break;
		case U_AA:
			rc = 0x3C;
			break;
		case U_BB:
			rc = 0x3D;
			break;
		case U_CC:
			rc = 0x3E;
			break;
		case U_DD:
			rc = 0x3F;
			break;
		case U_EE:
			rc = 0x40;
			break;
		case U_FF:
			rc = 0x41;
			break;
		case U_GG:
			rc = 0x42;
			break;
		default:
			rc = -1;
		}
		return rc;
	}

	@Override
	public final int getKind() {
		return 0;
	}

	public static String getFormatTag() {
		return "WBK1";
	}

	public final int getBankIndex() {
		return WaveSequenceType.getIndex(this.bankType);
	}

	public final String getRangeText() {
		String rc;
		switch (this.bankType) {
		case I:
			rc = "000-149(Int)";
			break;
		case U_A:
			rc = "150-181(U-A)";
			break;
		case U_B:
			rc = "182-213(U-B)";
			break;
		case U_C:
			rc = "214-245(U-C)";
			break;
		case U_D:
			rc = "246-277(U-D)";
			break;
		case U_E:
			rc = "278-309(U-E)";
			break;
		case U_F:
			rc = "310-341(U-F)";
			break;
		case U_G:
			rc = "342-373(U-G)";
			break;
		case U_AA:
			rc = "374-405(U-AA)";
			break;
		case U_BB:
			rc = "406-437(U-BB)";
			break;
		case U_CC:
			rc = "438-469(U-CC)";
			break;
		case U_DD:
			rc = "470-501(U-DD)";
			break;
		case U_EE:
			rc = "502-533(U-EE)";
			break;
		case U_FF:
			rc = "534-565(U-FF)";
			break;
		case U_GG:
			rc = "566-597(U-GG)";
			break;
		default:
			rc = "** ERROR";
		}
		return rc;
	}

	public final boolean isLowerRange() {
		// The two range checks are exact opposites, so each bank counts as exactly one of lower or
		// upper, with U_G itself lower.
		return this.bankType.getCode() <= WaveSequenceType.U_G.getCode();
	}

	public final boolean isUpperRange() {
		return this.bankType.getCode() > WaveSequenceType.U_G.getCode();
	}

	// even positions are stored high byte first, odd positions low byte first
	private static int readPackedValue(InputStream in, int index) throws IOException {
		int result = 0;
		// Bytes 0x12 then 0x34 read as 0x1234 at step 0 and as 0x3412 at step 1.
		if (index % 2 == 0) {
			result |= in.read() << 8;
			result |= in.read();
		} else {
			result |= in.read();
			result |= in.read() << 8;
		}
		return result;
	}

	private static void writePackedValue(OutputStream out, int source, int index) throws IOException {
		if (index % 2 == 0) {
			// Only the low 16 bits of source are written; the order mirrors readPackedValue, so a
			// value written at position j reads back unchanged at the same j.
			out.write((source >> 8) & 0xFF);
			out.write(source & 0xFF);
		} else {
			out.write(source & 0xFF);
			out.write((source >> 8) & 0xFF);
		}
	}

	@Override
	public final boolean updateFromPosition(double major, double minor) {
		boolean changed = false;
		// Version follows the minor number as in each sequence: below 2.0 gives 0, otherwise 1.
		if (minor < 2.0D) {
			this.version = 0;
		} else {
			this.version = 1;
		}
		for (int i = 0; i < getChildCount(); i++) {
			WaveSequence drumKit = getSequence(i);
			changed |= drumKit.updateFromPosition(major, minor);
		}
		return changed;
	}
}
