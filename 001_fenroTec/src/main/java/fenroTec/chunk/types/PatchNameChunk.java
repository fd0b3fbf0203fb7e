/*
 * Reads and writes a tagged chunk holding a header, four int fields and the named templates of one
 * rhythm template bank owned by the model. readFrom parses the header, finds or creates the bank
 * for the stored kind with entryCount slots, then lets the bank read its header and each
 * template's named data. writeTo emits the same layout from the bank found by kind, so both
 * directions share the owner's bank collection.
 */
package fenroTec.chunk.types;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;

import fenroTec.KronosSynthModel;
import fenroTec.chunk2.KgeChunk;
import fenroTec.karma.RhythmTemplateBank;
import fenroTec.karma.RhythmTemplateBankId;

public final class PatchNameChunk extends KgeChunk {

    private int entryCount;
    private int entrySize;

    private RhythmTemplateBankId kind;

    private int extraSize;

    public PatchNameChunk(KronosSynthModel owner)
    {
        super(owner);
        label = "TPNB";
        // Entry fields are still zero here, so size becomes 0*0+40 = 40.
        size = getDataSize();
        offset = 0;
        count = 2;
        version = 0;
    }

    public PatchNameChunk(KronosSynthModel owner, RhythmTemplateBankId bankId)
    {
        this(owner);
        entryCount = 1;
        entrySize = 32;
        kind = bankId;
        extraSize = 24;
        // One 32-byte entry gives 1*32+12+4+24 = 72.
        size = getDataSize();
        offset = 0;
        count = 2;
        version = 0;
    }

    @Override
    public final int readFrom(BufferedInputStream is) throws IOException {

        label = readTag(is);
        size = readInt(is);
        offset = readShort(is);
        count = is.read();
        version = is.read();

        entryCount = readInt(is);
        entrySize = readInt(is);

        kind = RhythmTemplateBankId.fromValue(readInt(is));
        extraSize = readInt(is);

        // This lookup must follow the reads of kind and entryCount, since they select and size the
        // bank.
        RhythmTemplateBank bank = owner.getAuxBank().getRhythmBanks().getOrCreateBank(kind, entryCount);

        bank.readHeader(is);

        for(int i=0; i<entryCount; i++)
        {
            bank.getTemplate(i).readNamedFrom(is);
        }

        // The 12 covers tag, size, offset, count and version (4+4+2+1+1), which size does not
        // include.
        return 12 + size;

    }

    @Override
    public final void writeTo(OutputStream os) throws IOException {

        os.write(label.getBytes());
        writeInt(os, size);
        writeShort(os, offset);
        writeByte(os, count);
        writeByte(os, version);

        // size of data
        writeInt(os, entryCount);
        writeInt(os, entrySize);

        // kind of data
        writeInt(os, kind.getValue());

        // extra bytesize
        writeInt(os, extraSize);

        // extra data
        owner.getAuxBank().getRhythmBanks().findBank(kind).writeTo(os);

        // chunk data
        RhythmTemplateBank bank = owner.getAuxBank().getRhythmBanks().findBank(kind);
        // The loop bound is the bank's child count, not entryCount.
        for(int i=0; i<bank.getChildCount(); i++)
        {
            bank.getTemplate(i).writeNamedTo(os);
        }
    }

    @Override
    public final Object clone()
    {
        PatchNameChunk chunk = new PatchNameChunk(owner);
        // The one-argument constructor leaves the four entry fields at defaults, so they are
        // copied separately below.
        super.copyTo(chunk);

        chunk.entryCount = this.entryCount;
        chunk.entrySize = this.entrySize;
        chunk.kind = this.kind;
        chunk.extraSize = this.extraSize;

        return chunk;

    }

    @Override
    public final int getDataSize()
    {
        return entryCount * entrySize + 12 + 4 + 24;
    }
}
