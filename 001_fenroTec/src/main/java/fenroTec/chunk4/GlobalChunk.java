/*
 * Wraps the model's global settings in a GLB1 chunk. This class reads and writes the 12-byte
 * header and hands the payload to the settings object, creating that object on read if the model
 * has none. The header's short field carries the settings version, and its final byte carries the
 * low byte of the settings checksum.
 */
package fenroTec.chunk4;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import fenroTec.KronosSynthModel;
import fenroTec.patch.PatchNode;

public final class GlobalChunk extends PatchNode
{
	//**********************************************************************************
	// Constructor		
	//**********************************************************************************

	public GlobalChunk(KronosSynthModel owner)
	{
		super(owner);
		label = "GLB1";
		size = getDataSize();
		
		// With no settings yet, the version falls back to 1 when the model's version byte is zero
		// and to 2 otherwise.
		if (owner.hasGlobalSettings())
			offset = owner.getGlobalSettings().getVersion();
			else
			if (owner.getVersionByte() == 0x00)
				offset = 1;
				else
				offset = 2;
		count = 0;
		version = getHeaderSize();
	}

	//**********************************************************************************
	// Header  		
	//**********************************************************************************

	@Override
	public final int readFrom(BufferedInputStream in)	throws IOException
	{
		label = readTag(in);
		size = readInt(in);
		offset = readShort(in);
		count = in.read();
		version = in.read();
		
		// The short value read from the header is passed as the version when settings must be
		// created, so the header has to be read first.
		if (!owner.hasGlobalSettings())
			owner.createGlobalSettings(offset);
			
		owner.getGlobalSettings().readFrom(in);

		// The consumed length comes from the declared size, not from how many bytes the settings
		// object read.
		return 12 + size;
	}

	@Override
	public final void writeTo(OutputStream out) throws IOException
	{
			out.write(label.getBytes());
			writeInt(out,size);
			writeShort(out,offset);
			writeByte(out, count);
			writeByte(out, version);

		owner.getGlobalSettings().writeTo(out);
	}

	
	@Override
	public final Object clone()
	{
		GlobalChunk copy = new GlobalChunk(owner);
		super.copyTo(copy);
		return copy;
	}

	//**********************************************************************************
	// Helpers
	//**********************************************************************************
	
	@Override
	public final int getDataSize()
	{
		int n = 0;
		if (owner.hasGlobalSettings())
			n = owner.getGlobalSettings().getSize();
		return n; 
	}

	@Override
	public final int getHeaderSize()
	{
		int n = 0;
		if (owner.hasGlobalSettings())
			n = owner.getGlobalSettings().getChecksum();
		// Keeps only the low byte of the checksum; with no settings the result is 0.
		return n & 255; 
	}


}
