package fenroTec.model.combi;

import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import fenroTec.program.ProgramBank2;
import fenroTec.routing.NamedBlock;

/**
 * One timbre of a combi: the program it plays (bank and number) and the
 * timbre settings, plus the two extra bytes kept in the CBK2 chunk.
 */
public class ProgramRow extends NamedBlock
{
	public static final DataFlavor flavor = new DataFlavor
	(
		ProgramRow.class, "Kronos Combi Timbre"
	);

	/**
	 * Bytes of one timbre in a combi.
	 */
	public static final int TIMBRE_SIZE = 188;

	/**
	 * The extra bytes of the CBK2 chunk.
	 */
	private int upperByte;
	private int lowerByte;

	public ProgramRow(SubBlockList _parent, int _ind)
	{
		// Every timbre holds exactly 188 bytes.
		super(_parent, _ind, TIMBRE_SIZE);
		flavors[0] = flavor;
		// reset() marks the timbre changed, so clearChanged() follows and a new timbre starts
		// unchanged.
		reset();
		clearChanged();
	}

	@Override
	public Object clone()
	{
		ProgramRow copy = new ProgramRow((SubBlockList)parent, index);
		super.copyTo(copy);
		// The extra bytes lie outside data, so copyTo does not carry them.
		copy.upperByte = upperByte;
		copy.lowerByte = lowerByte;
		return copy;
	}

	@Override
	public final void reset()
	{
		super.reset();
		name = "Timbre";
		maxLength = name.length();
	}

	/**
	 * Copies the program reference and settings of another timbre.
	 * @param source the timbre to copy
	 */
	public final void copyFrom(ProgramRow source)
	{
		// This copies this timbre's data length, so the source data must be at least as long.
		System.arraycopy(source.data, 0, data, 0, data.length);
		upperByte = source.upperByte;
		lowerByte = source.lowerByte;
		changed = true;
	}

	public final void readFrom(InputStream ins) throws IOException
	{
		new DataInputStream(ins).readFully(data);
	}

	public final void writeTo(OutputStream outs) throws IOException
	{
		outs.write(data);
	}

	/**
	 * Program bank byte: the bank index in the low five bits.
	 */
	public final int getEntry()
	{
		return data[0] & 0xFF;
	}

	public final void setEntry(int entry)
	{
		// Only the low 8 bits are stored.
		data[0] = (byte)entry;
		changed = true;
	}

	/**
	 * Index of the program bank (see ProgramBank2.fromIndex).
	 */
	public final int getBankCode()
	{
		// The low five bits give a bank index from 0 to 31.
		return getEntry() & 0x1F;
	}

	/**
	 * Number of the program within its bank.
	 */
	public final int getProgramIndex()
	{
		// The top bit of byte 1 is ignored.
		return data[1] & 0x7F;
	}

	public final void setProgramIndex(int number)
	{
		// The whole byte is written, so the top bit is cleared.
		data[1] = (byte)(number & 0x7F);
		changed = true;
	}

	/**
	 * Kind of program bank the timbre refers to.
	 */
	public final SlotType getType()
	{
		return SlotType.fromBankIndex(getBankCode());
	}

	/**
	 * Program number over all banks: bank index in the upper bits,
	 * program number in the lower seven.
	 */
	public final int getMapIndex()
	{
		// For example, bank 2 and program 5 give (2 << 7) + 5 = 261.
		return (getBankCode() << 7) + getProgramIndex();
	}

	/**
	 * Sets bank index and program number from a program number over all banks.
	 * @param mapIndex bank index in the upper bits, program number in the lower seven
	 */
	public final void setMapIndex(int mapIndex)
	{
		// The upper three bits of byte 0 are kept, and only five bank bits are taken. For example,
		// 261 gives bank 2 and program 5.
		setEntry((getEntry() & ~0x1F) | ((mapIndex >> 7) & 0x1F));
		setProgramIndex(mapIndex & 0x7F);
	}

	/**
	 * Timbre number as shown to the user.
	 */
	public final String getIndexLabel()
	{
		return Integer.toString(index + 1);
	}

	public final void setUpperByte(int value)
	{
		// Setting the extra bytes does not mark the timbre changed.
		upperByte = value;
	}

	public final void setLowerByte(int value)
	{
		lowerByte = value;
	}

	public final int getFirstExtraBytes()
	{
		return upperByte;
	}

	public final int getSecondExtraBytes()
	{
		return lowerByte;
	}

	@Override
	public final int getDataLength()
	{
		return TIMBRE_SIZE;
	}

	@Override
	public String toString()
	{
		int number = getProgramIndex();
		// The program number is padded to three digits, so 5 shows as "005".
		return "Timbre " + getIndexLabel() + ": " + ProgramBank2.fromMaskedIndex(getEntry())
			+ (number < 10 ? " 00" : number < 100 ? " 0" : " ") + number;
	}

	@Override
	public final boolean onRangeChange(double gain, double pan)
	{
		return false;
	}
}
