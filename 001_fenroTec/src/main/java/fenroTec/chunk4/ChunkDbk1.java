/*
 * Reads and writes the data chunk of one drum kit bank: a 12-byte common header, three ints giving
 * kit count, per-kit width and DrumGroup code, then each kit's header followed by its drums.
 * Reading always adds a new bank to the model's drum kit collection and fills it kit by kit.
 * Writing finds the bank by its group and emits it in the same order. The per-kit width and the
 * offset field follow the model's version byte, and the version field holds a checksum byte.
 */
package fenroTec.chunk4;

import fenroTec.KronosSynthModel;
import fenroTec.drumkit.DrumKit;

/**
  * ChunkDbk1 - data of one drum kit bank.
  * Stores the header fields and computes the checksum byte. The
  * per-kit data width depends on the model's version byte.
  */
public final class ChunkDbk1 extends fenroTec.patch.PatchNode
{
    private int rowCount;
    private int columnCount;
    private fenroTec.drumkit.DrumGroup kind;

    public ChunkDbk1(KronosSynthModel owner)
    {
        super(owner);
        label = "DBK1";
        // rowCount is still 0, so size is 12 whatever columnCount becomes below.
        size = getDataSize();

        // Version byte 0 selects offset 2 and 22040 bytes per kit; any other value selects offset
        // 3 and 38424.
        if (owner.getVersionByte() == 0) {
            offset = 2;
            columnCount = 22040;
        } else {
            offset = 3;
            columnCount = 38424;
        }

        count = 0;
        version = 0;
    }

	public ChunkDbk1(KronosSynthModel owner, fenroTec.drumkit.DrumGroup k, int sz)
	{
		this(owner);
		rowCount = sz;
		kind = k;
        // columnCount was already set by this(owner), so with 16 kits and a nonzero version byte
        // size = 12 + 16 × 38424 = 614796.
        size = getDataSize();

        if (owner.getVersionByte() == 0) {
            offset = 2;
            columnCount = 22040;
        } else {
            offset = 3;
            columnCount = 38424;
        }

        count = 0;
        // Needs kind, which is set above; the resulting checksum byte is stored in version.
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
        rowCount = readInt(is);
        columnCount = readInt(is);
        kind = fenroTec.drumkit.DrumGroup.fromCode(readInt(is));

        fenroTec.drumkit.DrumKitBank dz;
        DrumKit dk;

        // Unlike ChunkCbk1 there is no check for an existing bank; addBank receives the row count
        // and offset from this header.
        dz = owner.getDrumKitBank().addBank(kind, rowCount, offset);

        // The number of kits and drums read comes from the bank objects just created, not from
        // columnCount.
        for (int i=0; i<dz.getChildCount(); i++) {
            dk = dz.getDrumKit(i);
            dk.readHeader(is);

            for (int k=0; k<dk.getChildCount(); k++) {
                dk.getDrum(k).readFrom(is);
            }
        }

        // 12 bytes of common header, 12 of the three ints, then rowCount × columnCount bytes of
        // data.
        return 24 + (rowCount * columnCount);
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
        writeInt(os, rowCount);
        writeInt(os, columnCount);
        writeInt(os, kind.getCode());

        fenroTec.drumkit.DrumKitBank dz;
        DrumKit dk;

        // The bank for kind must already be in the drum kit collection; kits and drums are written
        // in the same order readFrom reads them.
        dz = owner.getDrumKitBank().findBank(kind);

        for (int i=0; i<dz.getChildCount(); i++) {
            dk = dz.getDrumKit(i);
            dk.writeHeader(os);

            for (int k=0; k<dk.getChildCount(); k++) {
                dk.getDrum(k).writeTo(os);
            }
        }
    }

    @Override
    public final Object clone()
    {
        ChunkDbk1 c = new ChunkDbk1(owner);
        super.copyTo(c);

        c.rowCount = rowCount;
        c.columnCount = columnCount;
        c.kind = kind;
        return c;
    }

    @Override
    public final int getDataSize()
    {
        return 12 + (rowCount * columnCount);
    }

    @Override
    public final int getHeaderSize()
    {
        // low byte of the summed field bytes plus the bank's checksum
        int n = 0;
        n += byteSum(rowCount);
        n += byteSum(columnCount);
        n += byteSum(kind.getCode());

        // If the collection or the bank is missing, the sum covers only the three fields.
        if (owner.hasDrumKitBank())
            if (owner.containsDrumKitBank(kind))
                n += owner.getDrumKitBank().findBank(kind).computeChecksum();

        return n & 0xFF;
    }

    public final fenroTec.drumkit.DrumGroup getKind()
    {
    	return kind;
	}
}
