/*
 * "TPDT" container with one "TPDB" data chunk per rhythm template bank. Built from a model, it
 * makes a child for each bank in the owner's aux bank. Read from a stream, it creates the aux
 * bank, drops the constructor's children and parses "TPDB" chunks until their lengths reach the
 * declared size. writeTo emits the header and then each child in list order, and getDataSize adds
 * 12 header bytes per child.
 */
package fenroTec.chunk.types;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import fenroTec.KronosSynthModel;
import fenroTec.chunk.Chunk;
import fenroTec.chunk.ChunkFormatException;
import fenroTec.chunk2.KgeChunk;
import fenroTec.karma.KarmaUserData;
import fenroTec.karma.RhythmTemplateBank;
import fenroTec.karma.RhythmTemplateBankCollection;

public final class PatchListChunk extends KgeChunk {



    public PatchListChunk(KronosSynthModel owner)
    {
        super(owner);

        if(owner.hasAuxBank())
        {
            KarmaUserData auxBank = owner.getAuxBank();

            if(auxBank.hasRhythmBanks())
            {
                RhythmTemplateBankCollection gen = auxBank.getRhythmBanks();

                // create chunk for each rhythm template bank
                for(int i=0; i<gen.getChildCount(); i++)
                {
                    RhythmTemplateBank bank = gen.getBank(i);
                    // The two-argument child constructor sets the child's size, which getDataSize
                    // below relies on.
                    PatchDataChunk chunk = new PatchDataChunk(owner, bank.getBankId());
                    entries.add(chunk);
                }
            }
        }

        label = "TPDT";
        // Computed after the loop from the children just added; without an aux bank or rhythm
        // banks it is 0.
        size = getDataSize();
        offset = 0;
        count = 4;
        version = 0;
    }

    @Override
    public final int readFrom(BufferedInputStream is) throws IOException, ChunkFormatException
    {
        Chunk chunk;
        int bytesRead =0;

        label = readTag(is);
        size = readInt(is);
        offset = readShort(is);
        count = is.read();
        version = is.read();

        // create aux bank
        owner.createAuxBank();
        // Clearing keeps only the chunks parsed from the stream, not those the constructor built
        // from an earlier aux bank.
        entries.clear();

        // Any tag other than "TPDB" throws ChunkFormatException. Each child adds 12 plus its
        // declared size to bytesRead.
        while(bytesRead < size)
        {
            String tag = peekTag(is);
            switch(tag)
            {
                case "TPDB":
                    chunk = new PatchDataChunk(owner);
                    bytesRead += chunk.readFrom(is);
                    entries.add(chunk);
                    break;
                default:
                    throw new ChunkFormatException("Unrecognised Chunk " + peekTag(is));
            }
        }

        return 12 + size;
    }

    @Override
    public final void writeTo(OutputStream os) throws IOException {

        os.write(label.getBytes());
        writeInt(os, size);
        writeShort(os, offset);
        writeByte(os, count);
        writeByte(os, version);

        for(Chunk c: (Vector<Chunk>) entries)
        {
            c.writeTo(os);
        }

    }

    @Override
    public final Object clone()
    {
        PatchListChunk chunk = new PatchListChunk(owner);
        copyTo(chunk);
        return chunk;
    }

    @Override
    public final int getDataSize()
    {
        int result = 0;

        for(int i=0; i<entries.size(); i++)
        {
            // One default bank adds 66988 + 12 = 67000.
            result += ((Chunk) entries.get(i)).getDataSize() + 12;
        }

        return result;
    }
}
