/*
 * DKT2 container chunk with one DBK2 child per drum kit bank. When built from a model, it creates
 * one child for each existing bank, using that bank's type. When read, it parses children in
 * sequence until their byte totals reach the declared size, adding each to entries. Writing emits
 * the 12-byte header and then every child in list order.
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
import fenroTec.drumkit.DrumGroup;
import fenroTec.drumkit.DrumKitBank;
import fenroTec.drumkit.DrumKitBankCollection;

public final class KeyBankChunk extends PatchNode 
{
	//**********************************************************************************
	// Constructor		
	//**********************************************************************************

	public KeyBankChunk(KronosSynthModel owner)
	{
		super(owner);
		
		// Drum kit banks
		
		if (owner.hasDrumKitBank())
		{
			DrumKitBankCollection bankList = owner.getDrumKitBank();
			for (int i=0; i < bankList.getChildCount(); i++)
			{
				DrumKitBank bank = bankList.getBank(i);
				DrumGroup bankType = bank.getBankType();
				bank.getChildCount();
				entries.add(new ChunkDbk2(owner, bankType));
			}
		}
		
		label = "DKT2";
		size = getDataSize();
		offset = 0;
		count = 4;
		version = 0;
	}

	//**********************************************************************************
	// Header  		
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
		
		// Makes sure the model has a drum kit bank before any DBK2 child is read.
		if (!owner.hasDrumKitBank())
			owner.createDrumKitBank();
		
		// Each child returns its header plus payload length, so two children of 12 + 100 bytes end
		// the loop at tot 224 when size is 224. Any tag other than DBK2 stops parsing with a
		// format exception.
		while (tot < size)
		{
			Chunk c;
			switch(peekTag(in))
			{
				case "DBK2" : 	c = new ChunkDbk2(owner);
								break;

				default : throw new ChunkFormatException("Unrecognised Chunk " + peekTag(in));
			}
	
			tot += c.readFrom(in);
			entries.add(c);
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
		KeyBankChunk copy = new KeyBankChunk(owner);
		copyTo(copy);
		return copy;
	}
	
	//**********************************************************************************
	// Helpers
	//**********************************************************************************
	
	@Override
	public final int getDataSize()
	{
		// Each child counts its 12-byte header plus its own data size, matching the way readFrom
		// tallies consumed bytes.
		int size = 0;

		for (int i=0;i<entries.size();i++)
		{
			Chunk node = (Chunk)entries.get(i);
			size += 12;
			size += node.getDataSize();
		}

		return size;
	}
}
