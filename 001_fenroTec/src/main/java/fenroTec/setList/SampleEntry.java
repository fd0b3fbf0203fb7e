package fenroTec.setList;

import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;
import fenroTec.controls.Editor;

/**
 * A set list slot: a name, a 512 byte comment, then the kind, bank and number
 * of the combi, program or song the slot recalls and three more setting bytes.
 */
public class SampleEntry extends Editor {

	public static final DataFlavor flavor = new DataFlavor(SampleEntry.class, "Kronos Set List Slot");

	/**
	 * These offsets follow the 512 comment bytes.
	 */
	private static final int TYPE = 512;
	private static final int BANK = 513;
	private static final int PROGRAM = 514;

	private int firstByte;
	private int secondByte;

	public SampleEntry(SynthNode parent, int index) {
		// The 518 bytes are 512 comment bytes, the type, bank and number bytes, and three more.
		super(parent, index, 518);
		flavors[0] = flavor;
		reset();
		clearChanged();
	}

	@Override
	public final void reset() {
		super.reset();
		this.name = "";
		// After a reset the name is empty, and up to 24 characters are allowed.
		this.maxLength = 24;
		this.firstByte = 0;
		this.secondByte = 0;
	}

	@Override
	public Object clone() {
		SampleEntry newOne = new SampleEntry(this.parent, this.index);
		super.copyTo(newOne);
		// The two extra bytes lie outside data, so copyTo does not carry them.
		newOne.firstByte = this.firstByte;
		newOne.secondByte = this.secondByte;
		return newOne;
	}

	@Override
	public void copyFrom(SynthNode source) {
		super.copyFrom(source);
		// The extra bytes are copied only from another slot.
		if (source instanceof SampleEntry) {
			this.firstByte = ((SampleEntry) source).firstByte;
			this.secondByte = ((SampleEntry) source).secondByte;
		}
	}

	public final void readFrom(InputStream inStream) throws IOException {
		// The 24 byte name comes first, then the 518 data bytes.
		readHeader(inStream);
		new DataInputStream(inStream).readFully(this.data);
	}

	public final void writeTo(OutputStream outStream) throws IOException {
		writeHeader(outStream);
		outStream.write(this.data);
	}

	@Override
	public final String getTypeName() {
		return "Set List Slot";
	}

	@Override
	public String toString() {
		// NUL padding is turned into blanks before trimming.
		return getIndexLabel() + "  : " + this.name.replace('\000', ' ').trim();
	}

	/** Slot number as shown on the Kronos, three digits. */
	public final String getIndexLabel() {
		// The slot number is zero based and padded to three digits: 5 gives "005", 42 gives "042"
		// and 123 gives "123".
		StringBuffer b = new StringBuffer(50);
		if (this.index < 10) {
			b.append("0");
		}
		if (this.index < 100) {
			b.append("0");
		}
		b.append(this.index);
		return b.toString();
	}

	@Override
	public final int computeChecksum() {
		int result = 0;
		// The sum covers the name bytes as the string holds them, not the 24 byte padded header.
		result += Editor.checksum(this.name.getBytes());
		result += Editor.checksum(this.data);
		return result;
	}

	/** Sum of the bytes the slot takes in the set list names block. */
	public final int dataSize() {
		int result = 0;
		// The result is always 24 + 30 + 2 = 56.
		result += 24;
		result += 30;
		result += 2;
		return result;
	}

	/** Kind of the recalled item: 0 combi, 1 program, 2 song. */
	public final int getType() {
		// Only the low two bits are used; the value 3 is none of the three kinds.
		return this.data[TYPE] & 3;
	}

	public final void setType(int type) {
		this.data[TYPE] = (byte) (type & 3);
		this.changed = true;
	}

	public final boolean isCombi() {
		return getType() == 0;
	}

	public final boolean isProgram() {
		return getType() == 1;
	}

	/** Bank of the recalled item. */
	public final int getBank() {
		return this.data[BANK] & 0xFF;
	}

	public final void setBank(int bank) {
		this.data[BANK] = (byte) bank;
		this.changed = true;
	}

	/** Number of the recalled item within its bank. */
	public final int getProgram() {
		return this.data[PROGRAM] & 0xFF;
	}

	public final void setProgram(int program) {
		this.data[PROGRAM] = (byte) program;
		this.changed = true;
	}

	/** Whole reference of the recalled item: bank times 128 plus number. */
	public final int getEntry() {
		// For example, bank 2 and number 5 give 2 * 128 + 5 = 261. setEntry splits on 7 bits, so
		// the round trip holds only for numbers 0 to 127.
		return (getBank() << 7) + getProgram();
	}

	public final void setEntry(int entry) {
		// All bits above the seventh go to the bank and are cut to one byte.
		setBank(entry >> 7);
		setProgram(entry & 0x7F);
	}

	/** Extra byte of the slot, kept in the second set list chunk. */
	public final int getFirstByte() {
		return this.firstByte;
	}

	public final void setFirstByte(int value) {
		// Setting the extra bytes does not mark the slot changed.
		this.firstByte = value;
	}

	/** Extra byte of the slot, kept in the second set list chunk. */
	public final int getSecondByte() {
		return this.secondByte;
	}

	public final void setSecondByte(int value) {
		this.secondByte = value;
	}
}
