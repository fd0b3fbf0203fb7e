/*
 * Container chunk for the drum kit banks. The constructor creates one ChunkDbk1 per bank in the
 * model, passing each bank's kit count, and readFrom parses DBK1 children until the declared size
 * is used up. Writing emits the 12-byte header and then every child in list order. The size field
 * is the sum of the children's data sizes plus 12 for each child header.
 */
package fenroTec.chunk4;

import java.util.Vector;
import fenroTec.KronosSynthModel;

/**
  * ChunkDkt1 - Drum Kit Heading.
  * Container chunk holding one DBK1 sub-chunk per drum kit bank.
  * The offset field is 2 or 3 depending on the model's version byte.
  */
public final class ChunkDkt1 extends fenroTec.patch.PatchNode
{
    public ChunkDkt1(KronosSynthModel owner)
    {
        super(owner);

        // With no drum kit bank the list is empty and size becomes 0.
        if (owner.hasDrumKitBank()) {
            fenroTec.drumkit.DrumKitBankCollection allBanks;
            fenroTec.drumkit.DrumKitBank currentBank;
            allBanks = owner.getDrumKitBank();

            for (int i = 0; i < allBanks.getChildCount(); i++) {
                currentBank = allBanks.getBank(i);
                entries.add(new ChunkDbk1(owner,
                                currentBank.getBankType(),
                                currentBank.getChildCount()));
            }
        }

        label = "DKT1";
        // Runs after the children are added so that their sizes are counted.
        size = getDataSize();

        // Same version-byte rule as ChunkDbk1, so the container and its children agree on offset 2
        // or 3.
        if (owner.getVersionByte() == 0) {
            offset = 2;
        } else {
            offset = 3;
        }

        count = 4;
        version = 0;
    }

    @Override
    public final int readFrom(java.io.BufferedInputStream is)
        throws java.io.IOException, fenroTec.chunk.ChunkFormatException
    {
        label = readTag(is);
        size = readInt(is);
        offset = readShort(is);
        count = is.read();
        version = is.read();

        // ChunkDbk1.readFrom adds its bank to the drum kit collection, so the collection is
        // created first when missing.
        if (!owner.hasDrumKitBank())
            owner.createDrumKitBank();

        fenroTec.chunk.Chunk childChunk;
        int nread = 0;
        // Each child reports 24 + rows × width bytes, its header included; reading stops once
        // those totals reach size and fails with ChunkFormatException on any other tag.
        while (nread < size)
        {
            switch (peekTag(is)) {
                case "DBK1":
                    childChunk = new ChunkDbk1(owner);
                    nread += childChunk.readFrom(is);
                    entries.add(childChunk);
                    break;
                default:
                    throw new fenroTec.chunk.ChunkFormatException("Unrecognised Chunk " + peekTag(is));
            }
        }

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

        for (fenroTec.chunk.Chunk c: (Vector<fenroTec.chunk.Chunk>) entries)
        {
            c.writeTo(os);
        }
    }

    @Override
    public final Object clone()
    {
        ChunkDkt1 c = new ChunkDkt1(owner);
        super.copyTo(c);
        return c;
    }

    @Override
    public final int getDataSize()
    {
        int sz = 0;

        for (int i = 0; i < entries.size(); i++)
        {
            fenroTec.chunk.Chunk c = (fenroTec.chunk.Chunk)entries.get(i);
            // Example: one bank of 16 kits on a nonzero version byte adds 614796 + 12 = 614808.
            sz += c.getDataSize() + 12;
        }

        return sz;
    }
}
