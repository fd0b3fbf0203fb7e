/*
 * DPN1 chunk that stores one 16-bit pattern number per drum pattern after a 24-byte header: tag,
 * size, flags, mode, a one-byte checksum, then entry count, entry size and a reserved int. Reading
 * it clears the drum pattern bank and recreates one pattern per entry before assigning the
 * numbers, so afterwards the bank's pattern count equals the entry count read here. The
 * constructor sizes the chunk from the current bank and computes the checksum from the three ints
 * plus the bank's own checksum.
 */
package fenroTec.chunk4;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import fenroTec.KronosSynthModel;
import fenroTec.patch.PatchNode;
import fenroTec.drumpatterns.DrumPattern;
import fenroTec.drumpatterns.DrumPattern2;
import common.synth.SynthNode;

/**
 * PinNameChunk (DPN1)
 * ------------------------------------------------------------------
 * Contains one 16-bit ID per drum pattern.  Reading it rebuilds the
 * list of drum patterns.
 */
public final class PinNameChunk extends PatchNode
{
	// ---------------------------------------------------------------------
	// Fields
	// ---------------------------------------------------------------------

	private int flags;
	private int mode;        // 1 by default
	private int checksum;    // Byte sum of the contents
	private int entryCount;  // Number of ID entries
	private int entrySize;   // Bytes per entry (2 by default)
	private int reserved;    // 0 by default

	// ---------------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------------

	public PinNameChunk(KronosSynthModel owner)
	{
		super(owner);
		label = "DPN1";
		flags = 0x00;
		mode = 1;
		entrySize = 2;

		if (owner.hasDrumPatternBank())
		{
			DrumPattern2 bankList = owner.getDrumPatternBank();
			entryCount = bankList.getChildCount();
		}

		// Size and checksum both depend on entryCount, so they are computed after it; with no drum
		// pattern bank entryCount stays 0 and size is 12.
		size = getDataSize();
		reserved = 0;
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

		// Rejects a negative count, a non-positive entry size, or entries that would not fit in
		// the declared size minus the 12 bytes of ints; the long casts keep the product from
		// overflowing. A size of 12, for example, allows only zero entries.
		if (entryCount < 0 || entrySize <= 0 || (long) entryCount * entrySize > (long) size - 12)
			throw new IOException("Invalid entry count " + entryCount + " in chunk " + label);

		// Rebuild the drum pattern list so the IDs can be assigned
		SynthNode bankList = owner.getDrumPatternBank();
		int nBanks = entryCount;
		// Any existing patterns are dropped, and each new pattern is created with its index i.
		bankList.clearChildren();
		for (int i=0;i<nBanks;i++)
		{
			DrumPattern bank = new DrumPattern(bankList, i);
			bankList.addChild(bank);
		}
		
		// Read the ID entries
		for (int i=0;i<entryCount;i++)
		{
			DrumPattern2 bank = owner.getDrumPatternBank();
			DrumPattern entry = bank.getPattern(i);
			entry.setPatternNumber(readShort(in));
		}

		// 24 is the 12-byte header plus the three ints, so five 2-byte entries give 24 + 10 = 34.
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

		// Write the ID entries
		DrumPattern2 bank = owner.getDrumPatternBank();
		// Loops over the bank's current children rather than entryCount, so the entries written
		// follow the bank as it stands now.
		for (int i = 0; i < bank.getChildCount(); i++)
		{
			DrumPattern entry = bank.getPattern(i);
			writeShort(out, entry.getPatternNumber());
		}
	}

	// ---------------------------------------------------------------------
	// Utilities
	// ---------------------------------------------------------------------

	@Override
	public final Object clone()
	{
		PinNameChunk clone = new PinNameChunk(owner);
		super.copyTo(clone);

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
			DrumPattern2 bank = owner.getDrumPatternBank();
			total += bank.getChecksum();
		}
		return total & 255;
	}
	
	
}
