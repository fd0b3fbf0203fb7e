/*
 * Reads and writes the secondary data chunk of one combination bank, identified by a sparse index
 * that BlockType converts to and from. Reading finds or adds the bank and hands the rest of the
 * stream to its readExtraData. Writing emits the header, the index and then the extra bytes of
 * every slot of every row. Its data size is fixed rather than derived from the bank.
 */
package fenroTec.chunk4;

/**
  * ChunkCbk2 - secondary data of one combination bank.
  *
  * Header: 12 bytes. Data: fixed 4100 bytes, starting with the
  * bank's sparse index, followed by the first and then the second
  * extra data of every sub-block.
  */
public final class ChunkCbk2 extends fenroTec.patch.PatchNode
{
    private fenroTec.model.combi.BlockType table;

    public ChunkCbk2(fenroTec.KronosSynthModel owner)
    {
        super(owner);
        label = "CBK2";
        size = getDataSize();
        offset = 0;
        count = 0;
        version = 0;
    }

    /**
     * Constructor for the given combination bank.
     */
    public ChunkCbk2(fenroTec.KronosSynthModel owner,
                     fenroTec.model.combi.BlockType t)
    {
        // this(owner) already set the header fields; size does not depend on table, so recomputing
        // it below still gives 4100.
        this(owner);

        table = t;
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

        table = fenroTec.model.combi.BlockType.fromSparseIndex(readInt(is));

        if (owner.containsCombiBank(table)) {
            owner.getCombiBank(table).readExtraData(is);
        } else {
            // The offset passed here is the one read from the stream, not the 0 the constructors
            // set.
            owner.getCombiBank().addBank(table, offset).readExtraData(is);
        }

        // Uses the size read from the stream, not getDataSize, to report the bytes consumed,
        // header included.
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

        // This index int is the first 4 of the 4100 data bytes.
        writeInt(os, fenroTec.model.combi.BlockType.getSparseIndex(table));

        fenroTec.model.combi.Block b;
        b = owner.getCombiBank().findBank(table);

        // Two separate passes over the same rows and slots put all first extra data before any
        // second extra data, as the class comment lays out.
        for (int i=0; i<b.getChildCount(); i++) {
            fenroTec.model.combi.SubBlockList sl = b.getRow(i).getSlots();
            for (int j=0; j<sl.getChildCount(); j++)
                os.write(sl.getSlot(j).getFirstExtraBytes());
        }
        for (int i=0; i<b.getChildCount(); i++) {
            fenroTec.model.combi.SubBlockList sl = b.getRow(i).getSlots();
            for (int j=0; j<sl.getChildCount(); j++)
                os.write(sl.getSlot(j).getSecondExtraBytes());
        }
    }

    @Override
    public final Object clone()
    {
        ChunkCbk2 c = new ChunkCbk2(owner);
        super.copyTo(c);
        // table is shared by reference; the base fields come from copyTo.
        c.table = table;
        return c;
    }

    @Override
    public final int getDataSize()
    {
        return 4100;
    }
}
