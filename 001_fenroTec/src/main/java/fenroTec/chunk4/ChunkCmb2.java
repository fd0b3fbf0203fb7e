/*
 * Container for the CBK2 chunks, one per combination bank. The constructor lists the model's
 * banks, readFrom parses CBK2 children until its declared size is consumed, and writeTo replays
 * the header and each child in list order. It mirrors ChunkCmb1, but its offset field is 0 and its
 * children carry the fixed-size secondary data.
 */
package fenroTec.chunk4;

import java.util.Vector;
import fenroTec.chunk.Chunk;

/**
  * ChunkCmb2 - container holding one CBK2 chunk per
  * combination bank.
  */
public final class ChunkCmb2 extends fenroTec.patch.PatchNode
{
    public ChunkCmb2(fenroTec.KronosSynthModel owner)
    {
        super(owner);

        if (owner.hasCombiBank()) {
            fenroTec.model.combi.BlockCollection bc;
            bc = owner.getCombiBank();

            fenroTec.model.combi.Block b;
            for (int i=0; i<bc.getChildCount(); i++) {
                b = bc.getBank(i);
                entries.add(new ChunkCbk2(owner, b.getBankType()));
            }
        }

        label = "CMB2";
        // Computed after the children are added; with two banks it is 2 × (4100 + 12) = 8224.
        size = getDataSize();
        offset = 0;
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

        // The combination bank collection must exist before a CBK2 child can find or add its bank
        // in it.
        if (!owner.hasCombiBank())
            owner.createCombiBank();

        Chunk c;
        int nread = 0;
        // Stops once the children's reported lengths reach size; a tag other than CBK2 throws
        // ChunkFormatException.
        while (nread < size) {
            switch (peekTag(is)) {
                case "CBK2":
                    c = new ChunkCbk2(owner);
                    nread += c.readFrom(is);
                    entries.add(c);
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

        // Each child writes its own 12-byte header before its data, which is why getDataSize adds
        // 12 per child.
        for (Chunk c : (Vector<Chunk>) entries)
            c.writeTo(os);
    }

    @Override
    public final Object clone()
    {
        // The new instance's constructor rebuilds its child chunks from the model before copyTo
        // sets the base fields.
        ChunkCmb2 c = new ChunkCmb2(owner);
        super.copyTo(c);
        return c;
    }

    @Override
    public final int getDataSize()
    {
        int sz = 0;

        for (int i=0; i<entries.size(); i++)
            sz += ((Chunk) entries.get(i)).getDataSize() + 12;

        return sz;
    }
}
