/*
 * DPS1 container holding one DPV1 child per drum pattern. Children are built from the pattern
 * bank's count only while the list is empty, so the constructor and readFrom share a single set.
 * Reading assigns each DPV1 in the stream to the next prebuilt child in order instead of creating
 * new ones, so the pattern bank must already hold its patterns when this chunk is read.
 */
package fenroTec.chunk4;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;
import fenroTec.KronosSynthModel;
import fenroTec.chunk.Chunk;
import fenroTec.chunk.ChunkFormatException;
import fenroTec.patch.PatchNode;

/**
 * PinSetChunk (DPS1)
 * ------------------------------------------------------------------
 * Container chunk that groups together all PinValueChunk entries
 * (DPV1), one for each drum pattern.
 */
public final class PinSetChunk extends PatchNode
{
	//**********************************************************************************
	// Constructor
	//**********************************************************************************

	public PinSetChunk(KronosSynthModel owner)
	{
		super(owner);
		createValueChunks();
		
		label = "DPS1";
		size = getDataSize();
		offset = 0;
		count = 4;
		version = 0;
	}

	//**********************************************************************************
	// Header I/O
	//**********************************************************************************

	@Override
	public final int readFrom(BufferedInputStream in)	throws IOException, ChunkFormatException
	{
		int tot = 0;

		label = readTag(in);
		size = readInt(in);
		offset = readShort(in);
		count = in.read();
		version = in.read();
		
		int index = 0;
		
		// Reuses the children built by the constructor if there are any; otherwise builds them now
		// from the current pattern count.
		createValueChunks();
		
		while (tot < size)
		{
			Chunk c;
			switch(peekTag(in))
			{
				case "DPV1" : 	
					// More DPV1 chunks than prebuilt children is a format error, for example a
					// fourth DPV1 when there are three patterns.
					if (index >= entries.size())
						throw new ChunkFormatException("Unexpected Chunk " + peekTag(in));
					c = (PinValueChunk)entries.get(index++);
				break;

				default : throw new ChunkFormatException("Unrecognised Chunk " + peekTag(in));
			}
			// Children are not added again here because they already sit in entries.
			tot += c.readFrom(in);
			
		}
			
		return 12 + size;
	}

	@Override
	public final void writeTo(OutputStream out) throws IOException
	{
		out.write(label.getBytes());
		writeInt(out,size);
		writeShort(out, offset);
		writeByte(out, count);
		writeByte(out,version);

		for (Chunk c : (Vector<Chunk>) entries)
			c.writeTo(out);
	}

	@Override
	public final Object clone()
	{
		PinSetChunk copy = new PinSetChunk(owner);
		copyTo(copy);
		return copy;
	}

	//**********************************************************************************
	// Size calculators
	//**********************************************************************************

	/**
	 * Returns total size of all child DPV1 chunks including their headers.
	 */
	@Override
	public final int getDataSize()
	{
		int size = 0;

		for (int i=0;i<entries.size();i++)
		{
			Chunk node = (Chunk)entries.get(i);
			// Each child adds 12 header bytes plus its data size; a DPV1 with 4 events of 8 bytes
			// adds 12 + (12 + 32) = 56.
			size += 12;
			size += node.getDataSize();
		}

		return size;
	}
	
	private void createValueChunks()
	{
		if (entries.isEmpty())
		{
			if (owner.hasDrumPatternBank())
			{
				for (int i=0; i < owner.getDrumPatternBank().getChildCount(); i++)
					entries.add(new PinValueChunk(owner, i));
			}
		}
	}
}
