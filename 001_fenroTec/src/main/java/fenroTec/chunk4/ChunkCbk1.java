/*
 * Reads and writes the main data chunk of one combination bank, which the model's combination bank
 * collection stores under a BlockType. Reading parses the 12-byte common header and three ints,
 * then finds or adds the bank and lets it read its own rows. Writing emits the same fields and
 * saves every row of that bank back. The two-argument constructor fixes a 128 × 7810 shape and
 * stores a checksum byte in the version field.
 */
package fenroTec.chunk4;

/**
  * ChunkCbk1 - main data of one combination bank.
  *
  * Header: 24 bytes. Data: (entryCount × columnCount) bytes
  * of bank data.
  *
  * The bank is identified by its BlockType.
  */
public final class ChunkCbk1 extends fenroTec.patch.PatchNode
{
    private int entryCount;
    private int columnCount;
    private fenroTec.model.combi.BlockType kind;

    public ChunkCbk1(fenroTec.KronosSynthModel owner)
    {
        super(owner);
        label = "CBK1";
        // Both counts are still zero here, so size starts at 12; the two-argument constructor
        // recomputes it once the counts are set.
        size = getDataSize();
        offset = 3;
        count = 0;
        version = 0;
    }

    /**
     * Constructor for the given combination bank.
     * Assumes 128 entries of 7810 bytes each.
     */
    public ChunkCbk1(fenroTec.KronosSynthModel owner,
                     fenroTec.model.combi.BlockType k)
    {
        this(owner);

        entryCount = 128;
        columnCount = 7810;
        kind = k;
        // With 128 × 7810 entries, size = 12 + 999680 = 999692.
        size = getDataSize();
        offset = 3;
        count = 0;
        // getHeaderSize dereferences kind, so it has to run after kind is assigned; its one-byte
        // result becomes the version field.
        version = getHeaderSize();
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
        entryCount = readInt(is);
        columnCount = readInt(is);
        kind = fenroTec.model.combi.BlockType.fromCode(readInt(is));

        // An existing bank is refilled in place; otherwise a new one is added, using the offset
        // field just read from this header.
        if (owner.containsCombiBank(kind)) {
            owner.getCombiBank(kind).readData(is);
        } else {
            owner.getCombiBank().addBank(kind, offset).readData(is);
        }

        // Counts the 12-byte common header, the 12 bytes of the three ints and the entry data,
        // e.g. 24 + 999680 for a full 128 × 7810 bank.
        return 24 + (entryCount * columnCount);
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
        writeInt(os, entryCount);
        writeInt(os, columnCount);
        writeInt(os, kind.getCode());

        fenroTec.model.combi.Block b;
        // The combination bank collection must already hold a bank for kind; each of its rows then
        // writes itself in order.
        b = owner.getCombiBank().findBank(kind);
        for (int i=0; i<b.getChildCount(); i++)
            b.getRow(i).saveTo(os);
    }

    @Override
    public final Object clone()
    {
        // The fresh instance gets the base fields from copyTo; the three own fields are copied by
        // hand, and kind is shared by reference.
        ChunkCbk1 c = new ChunkCbk1(owner);
        super.copyTo(c);

        c.entryCount = entryCount;
        c.columnCount = columnCount;
        c.kind = kind;
        return c;
    }

    @Override
    public final int getDataSize()
    {
        return 12 + (entryCount * columnCount);
    }

    @Override
    public final int getHeaderSize()
    {
        // low byte of the summed field bytes plus the bank's checksum
        int n = 0;
        n += byteSum(entryCount);
        n += byteSum(columnCount);
        n += byteSum(kind.getCode());

        // Without a matching bank, only the three field sums make up the result.
        if (owner.hasCombiBank())
            if (owner.containsCombiBank(kind))
                n += owner.getCombiBank().findBank(kind).getChecksum();

        return n & 0xFF;
    }
}
