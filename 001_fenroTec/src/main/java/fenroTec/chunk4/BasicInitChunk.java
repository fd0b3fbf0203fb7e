/*
 * Reads an INI1 header, sets the owning model's extra flag, then skips the whole payload without
 * keeping any of it.
 */
package fenroTec.chunk4;

import java.io.BufferedInputStream;
import java.io.IOException;
import fenroTec.KronosSynthModel;

public final class BasicInitChunk extends BankDump
{
	public BasicInitChunk(KronosSynthModel owner)
	{
		super(owner);
		label = "INI1";
		size = getDataSize();
		offset = 1;
		count = 0;
		version = 0;
	}

	@Override
	public final int readFrom(BufferedInputStream in)	throws IOException
	{
		label = readTag(in);
		size = readInt(in);
		offset = readShort(in);
		count = in.read();
		version = in.read();
		
		owner.setExtraFlag(true);
		
		skipFully(in,size);

		// Reports the bytes consumed as the 12-byte header plus the skipped payload.
		return 12 + size;
	}
	
	@Override
	public final Object clone()
	{
		BasicInitChunk copy = new BasicInitChunk(owner);
		super.copyTo(copy);
		return copy;
	}
}
