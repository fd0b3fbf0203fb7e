/*
 * Reads and writes the secondary data chunk of one drum kit bank, found by the sparse index that
 * DrumGroup converts to and from, and lets that bank read or write its own data. Unlike ChunkDbk1
 * it never adds a bank, so on read the bank for the index must already be in the model's drum kit
 * collection.
 */
package fenroTec.chunk4;

import fenroTec.KronosSynthModel;

/**
  * ChunkDbk2 - secondary data of one drum kit bank.
  * The bank is identified by its DrumGroup sparse index.
  */
public final class ChunkDbk2 extends fenroTec.patch.PatchNode
{
    private fenroTec.drumkit.DrumGroup tag;

    public ChunkDbk2(KronosSynthModel owner)
    {
        super(owner);
        label = "DBK2";
        // tag is still null here, so size starts as 65540.
        size = getDataSize();
        offset = 0;
        count = 0;
        version = 0;
    }

    public ChunkDbk2(KronosSynthModel owner, fenroTec.drumkit.DrumGroup g)
    {
      this(owner);
    	tag = g;
    	// Recomputed now that tag is known, which matters only for group I.
    	size = getDataSize();
        offset = 0;
        count = 0;
        version = 0;
    }

    @Override
    public final int readFrom(java.io.BufferedInputStream is)
        throws java.io.IOException
    {
        label = readTag(is);
        size = readInt(is);
        offset = readShort(is);
        count = is.read();
        version = is.read();

        tag = fenroTec.drumkit.DrumGroup.fromSparseIndex(readInt(is));

        // findBank must return the bank for tag; nothing here creates it.
        owner.getDrumKitBank().findBank(tag).readData(is);

        // Reports 12 plus the size read from the stream, not getDataSize.
        return 12 + size;
    }

    @Override
    public final void writeTo(java.io.OutputStream os)
        throws java.io.IOException
    {
        os.write(label.getBytes());
        writeInt(os, size);
        writeShort(os, offset);
        writeByte(os, count);
        writeByte(os, version);

        writeInt(os, fenroTec.drumkit.DrumGroup.getSparseIndex(tag));

        owner.getDrumKitBank().findBank(tag).writeData(os);
    }

    @Override
    public final Object clone()
    {
        ChunkDbk2 c = new ChunkDbk2(owner);
        super.copyTo(c);
        c.tag = tag;
        return c;
    }

    @Override
    public final int getDataSize()
    {
		if (tag != null) {
			if (tag == fenroTec.drumkit.DrumGroup.I)
				return 163844;
		    else
				return 65540;
		} else {
			return 65540;
		}
    }
}
