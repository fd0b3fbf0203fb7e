package fenroTec.chunk4;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import fenroTec.KronosSynthModel;
import fenroTec.patch.PatchNode;
import fenroTec.drumpatterns.DrumPattern;
import fenroTec.drumpatterns.DrumPattern2;

/**
 * PinDescriptorChunk (DPD1)
 * ------------------------------------------------------------------
 * Holds one descriptor entry per drum pattern.  Before writing, each
 * pattern is given the offset of its data.
 */
public final class PinDescriptorChunk extends PatchNode
{
	// ---------------------------------------------------------------------
	// Fields
	// ---------------------------------------------------------------------

	private int flags;
	private int mode;        // 1 by default
	private int checksum;    // Byte sum of the contents
	private int entryCount;  // Number of drum patterns
	private int entrySize;   // Bytes per descriptor entry (32 by default)
	private int reserved;    // 0 by default

	// ---------------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------------

	public PinDescriptorChunk(KronosSynthModel owner)
	{
		super(owner);
		label = "DPD1";
		flags = 0x00;
		mode = 1;
		entrySize = 32;

		// One entry per drum pattern
		if (owner.hasDrumPatternBank())
		{
			DrumPattern2 bankList = owner.getDrumPatternBank();
			entryCount = bankList.getChildCount();
		}

		// Without a drum pattern bank, entryCount stays 0, giving a size of 12.
		size = getDataSize();
		reserved = 0;
		// Computed last because it reads entryCount, entrySize and reserved, all set above.
		checksum = getHeaderSize();
	}

	// ---------------------------------------------------------------------
	// Chunk I/O
	// ---------------------------------------------------------------------

	@Override
	public final int readFrom(BufferedInputStream in) throws IOException
	{
		label = readTag(in);
		size = readInt(in);
		flags = readShort(in);
		mode = in.read();
		checksum = in.read();
		entryCount = readInt(in);
		entrySize = readInt(in);
		reserved = readInt(in);

		// The products are taken as long so a large count cannot overflow past the check. Entries
		// are stored into existing patterns, so there can be no more than the bank holds.
		if (entryCount < 0 || entrySize <= 0 || (long) entryCount * entrySize > (long) size - 12
				|| entryCount > owner.getDrumPatternBank().getChildCount())
			throw new IOException("Invalid entry count " + entryCount + " in chunk " + label);

		// Read each descriptor entry
		for (int i=0;i<entryCount;i++)
		{
			// Entry i is bound to pattern i by position.
			DrumPattern2 bank = owner.getDrumPatternBank();
			DrumPattern entry = bank.getPattern(i);
			entry.readFrom(in);
		}

		// 12 header bytes plus three ints plus the entries. With 3 entries of 32 bytes, size is
		// 108 and this returns 120.
		return 24 + (entryCount * entrySize);
	}

	@Override
	public final void writeTo(OutputStream out) throws IOException
	{
		// Write header
		out.write(label.getBytes());
		writeInt(out, size);
		writeShort(out, flags);
		writeByte(out, mode);
		writeByte(out, checksum);
		writeInt(out, entryCount);
		writeInt(out, entrySize);
		writeInt(out, reserved);

		// Assign the data offsets
		int dataOffset = 0;  // cumulative data offset
		DrumPattern2 bank = owner.getDrumPatternBank();
		
		// Every pattern gets its offset before any descriptor is written, since each descriptor
		// carries it. Data sizes 40, 24 and 56 give offsets 0, 40 and 64.
		for (int i = 0; i < bank.getChildCount(); i++)
		{
			DrumPattern entry = bank.getPattern(i);
			entry.setOffset(dataOffset); // Tell entry where its data will go
			dataOffset += entry.getDataSize(); // advance the offset
		}
		
		// Write the descriptors (they will now contain valid offsets)
		for (int i = 0; i < entryCount; i++)
		{
			bank = owner.getDrumPatternBank();
			bank.getPattern(i).writeTo(out);
		}
	}

	// ---------------------------------------------------------------------
	// Utilities
	// ---------------------------------------------------------------------

	@Override
	public final Object clone()
	{
		PinDescriptorChunk clone = new PinDescriptorChunk(owner);
		super.copyTo(clone);

		// The constructor recomputes these from the model; copying them keeps the values read from
		// the stream.
		clone.flags = flags;
		clone.mode = mode;
		clone.checksum = checksum;
		clone.entryCount = entryCount;
		clone.entrySize = entrySize;
		clone.reserved = reserved;

		return clone;
	}

	@Override
	public final int getDataSize()
	{
		// 12 = the three int fields before the entries
		return 12 + (entrySize * entryCount);
	}

	@Override
	public final int getHeaderSize()
	{
		int total = 0;
		total += byteSum(entryCount);
		total += byteSum(entrySize);
		total += byteSum(reserved);
		if (owner.hasDrumPatternBank())
		{
			for (int i=0;i<entryCount;i++)
			{
				DrumPattern2 bank = owner.getDrumPatternBank();
				DrumPattern entry = bank.getPattern(i);
				total += entry.getChecksum();
			}
		}
		// Only the low byte is kept because checksum is written with writeByte.
		return total & 255;
	}
}
