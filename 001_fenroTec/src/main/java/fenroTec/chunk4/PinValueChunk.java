/*
 * DPV1 chunk holding the events of one drum pattern, which it finds by the pattern number stored
 * in groupId rather than by position. The 24-byte header ends with the event count, the event size
 * and that id, and the events follow it. On read, each event goes into a new event object that is
 * added to the matching pattern. If no pattern has the id, the event bytes are skipped on read and
 * written as zeros, so the chunk length stays the same.
 */
package fenroTec.chunk4;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import fenroTec.KronosSynthModel;
import fenroTec.patch.PatchNode;
import fenroTec.drumpatterns.DrumPattern;
import fenroTec.drumpatterns.DrumPattern2;
import fenroTec.drumpatterns.DrumPatternEventSelection;

/**
 * PinValueChunk (DPV1)
 * ------------------------------------------------------------------
 * Stores the events of one drum pattern.
 */
public final class PinValueChunk extends PatchNode
{
	//**********************************************************************************
	// Fields
	//**********************************************************************************

	private int pinIndex;     // Index of the drum pattern
	private int flags;
	private int mode;        // 1 by default
	private int checksum;    // Byte sum of the contents
	private int count5;        // Number of events
	private int entrySize;   // Size of each event (8 by default)
	private int groupId;         // ID of the drum pattern

	//**********************************************************************************
	// Constructor
	//**********************************************************************************

	public PinValueChunk(KronosSynthModel owner, int pinIndex)
	{
		super(owner);
		this.pinIndex = pinIndex;

		label = "DPV1";
		flags = 0x00;
		mode = 1;
		entrySize = 8;

		if (owner.hasDrumPatternBank())
		{
			DrumPattern2 bankList = owner.getDrumPatternBank();
			DrumPattern bank = bankList.getPattern(pinIndex);
			// The id and event count come from the pattern at pinIndex, so that pattern must exist
			// whenever the bank is present.
			groupId = bank.getPatternNumber();
			count5 = bank.getEventCount();
		}

		size = getDataSize();
		checksum = getHeaderSize();
	}

	//**********************************************************************************
	// Chunk I/O
	//**********************************************************************************

	@Override
	public final int readFrom(BufferedInputStream in) throws IOException
	{
		label = readTag(in);
		size = readInt(in);
		flags = readShort(in);
		mode = in.read();
		checksum = in.read();
		count5 = readInt(in);
		entrySize = readInt(in);
		groupId = readInt(in);

		// Events must fit in the declared size minus the 12 bytes of ints; size 44 with 8-byte
		// entries allows at most 4 events.
		if (count5 < 0 || entrySize <= 0 || (long) count5 * entrySize > (long) size - 12)
			throw new IOException("Invalid event count " + count5 + " in chunk " + label);
		
		DrumPattern2 bankList = owner.getDrumPatternBank();
		DrumPattern bank = bankList.getById(groupId);

		// A missing id does not fail the read; the event bytes are skipped so the stream stays
		// positioned at the next chunk.
		if (bank != null)
		{
			for (int i=0;i<count5;i++)
			{
				DrumPatternEventSelection e = new DrumPatternEventSelection(bank, i);
				e.readFrom(in);
				bank.addEvent(e);
			}
		}
		else 
				skipFully(in, count5 * entrySize);
		
		return 24 + (count5 * entrySize);
	}

	@Override
	public final void writeTo(OutputStream out) throws IOException
	{
		out.write(label.getBytes());
		writeInt(out,size);
		writeShort(out, flags);
		writeByte(out,mode);
		writeByte(out,checksum);
		writeInt(out,count5);
		writeInt(out, entrySize);
		writeInt(out, groupId);
        
		DrumPattern2 bankList = owner.getDrumPatternBank();
		DrumPattern bank = bankList.getById(groupId);

		// Writes count5 events from the pattern, so the pattern needs at least that many; with no
		// match it writes count5 * entrySize zero bytes.
		if (bank != null)
		{
			for (int i=0;i<count5;i++)
			{
				DrumPatternEventSelection e = bank.getEvent(i);
				e.writeTo(out);
			}
		}
		else writeRepeatedByte(out, count5 * entrySize,0);
	}

	//**********************************************************************************
	// Utilities
	//**********************************************************************************

	@Override
	public final Object clone()
	{
		// The constructor recomputes the fields from the model, and they are then overwritten so
		// the copy matches this instance.
		PinValueChunk copy = new PinValueChunk(owner, pinIndex);
		super.copyTo(copy);

		copy.flags = flags;
		copy.mode = mode;
		copy.checksum = checksum;
		copy.count5 = count5;
		copy.entrySize = entrySize;
		copy.groupId = groupId;

		return copy;
	}

	@Override
	public final int getDataSize()
	{
		// 12 = the three int fields before the events
		return 12 + (count5 * entrySize);
	}

	@Override
	public final int getHeaderSize()
	{
		int total = 0;
		total += byteSum(count5);
		total += byteSum(entrySize);
		total += byteSum(groupId);
		if (owner.hasDrumPatternBank())
		{
			// The checksum is the byte sums of the three ints plus each event's checksum, masked
			// to one byte; a total of 300 gives 44.
			DrumPattern bank = owner.getDrumPatternBank().getById(groupId);
			for (int i=0;i<bank.getEventCount();i++)
			{
				DrumPatternEventSelection cd = bank.getEvent(i);
				total += cd.getChecksum();
			}
		}
		return total & 255;
	}
}
