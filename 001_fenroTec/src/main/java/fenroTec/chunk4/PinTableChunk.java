/*
 * DPI1 parent chunk holding exactly three children at fixed positions: the name, descriptor and
 * set chunks at indices 0, 1 and 2. Reading looks up the prebuilt child that matches each tag and
 * lets it read itself, looping until the consumed bytes reach the declared size. Writing emits the
 * header and then the children in list order. The private accessors cast by index, so entries must
 * keep this order.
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
 * PinTableChunk (DPI1)
 * ------------------------------------------------------------------
 * Parent chunk that groups together the drum pattern sections:
 *   - PinNameChunk       (DPN1)
 *   - PinDescriptorChunk (DPD1)
 *   - PinSetChunk        (DPS1)
 */
public final class PinTableChunk extends PatchNode
{
	//**********************************************************************************
	// Constructor
	//**********************************************************************************

	public PinTableChunk(KronosSynthModel owner)
	{
		super(owner);

		// Each child sizes itself from the model's current drum pattern bank when it is
		// constructed.
		entries.add(new PinNameChunk(owner));
		entries.add(new PinDescriptorChunk(owner));
		entries.add(new PinSetChunk(owner));

		label = "DPI1";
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
		
		// Makes sure a drum pattern bank exists before the children read into it.
		if (!owner.hasDrumPatternBank())
			owner.createDrumPatternBank();
		
		while (tot < size)
		{
			Chunk c;
			switch(peekTag(in))
			{
				// Children are matched by tag rather than by position, so a repeated tag reads
				// into the same child again.
				case "DPN1": 	c = pinNameChunk();
							break;

				case "DPD1" : 	c = pinDescriptorChunk();
								break;

				case "DPS1" : 	c = pinStateChunk();
								break;

				default : throw new ChunkFormatException("Unrecognised Chunk " + peekTag(in));
			}

			tot += c.readFrom(in);
		}
		return 12 + size;
	}
	
	@Override
	public final void writeTo(OutputStream out) throws IOException
	{
		out.write(label.getBytes());
		writeInt(out,size);
		writeShort(out,offset);
		writeByte(out, count);
		writeByte(out,version);

		for (Chunk c : (Vector<Chunk>) entries)
			c.writeTo(out);
	}
	
	@Override
	public final Object clone()
	{
		PinTableChunk copy = new PinTableChunk(owner);
		copyTo(copy);
		return copy;
	}

	//**********************************************************************************
	// Size calculators
	//**********************************************************************************

	/**
	 * Returns the data size of the three child chunks,
	 * including their 12-byte headers.
	 */
	@Override
	public final int getDataSize()
	{
		int ds=0;
		ds+=pinDescriptorChunk().getDataSize();
		ds+=pinNameChunk().getDataSize();
		ds+=pinStateChunk().getDataSize();
		// 36 covers the three 12-byte child headers.
		return ds + 36;
	}

	//**********************************************************************************
	// Accessors
	//**********************************************************************************

	private PinNameChunk pinNameChunk()
	{
		return(PinNameChunk)(entries.get(0));
	}

	private PinDescriptorChunk pinDescriptorChunk()
	{
		return(PinDescriptorChunk)(entries.get(1));
	}

	private PinSetChunk pinStateChunk()
	{
		return(PinSetChunk)(entries.get(2));
	}
}
