/*
 * Groups each generated effect bank's "GEDB" chunk under one "GEDT" container. Built from a model,
 * it makes one child per bank in the owner's aux bank. Read from a stream, it creates the aux
 * bank, discards those children and parses "GEDB" chunks until the declared size is used up.
 * writeTo emits its own header and then each child in list order, and getDataSize sums each
 * child's data size plus 12 header bytes.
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
import fenroTec.karma.GeneratedEffectBank;
import fenroTec.karma.GeneratedEffectBankCollection;
import fenroTec.karma.KarmaUserData;

public final class EffectListChunk extends KgeChunk{

   

    public EffectListChunk(KronosSynthModel owner)
    {
        super(owner);

        if(owner.hasAuxBank())
        {
            KarmaUserData auxBank = owner.getAuxBank();

            if(auxBank.hasGeneratedBanks())
            {
                GeneratedEffectBankCollection gen = auxBank.getGeneratedBanks();

                // create chunk for each generated bank
                for(int i=0; i<gen.getChildCount(); i++)
                {
                    GeneratedEffectBank bank = gen.getBank(i);
                    // Uses the two-argument constructor, so the child's size is already computed
                    // for the getDataSize call below.
                    EffectDataChunk chunk = new EffectDataChunk(owner, bank.getBankId());
                    entries.add(chunk);
                }
            }
        }

        label = "GEDT";
        // size depends on the children added above, so it has to be set after the loop.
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
        // Drops children the constructor built from an earlier aux bank, so only the chunks in the
        // stream remain.
        entries.clear();

        // Each child returns 12 plus its declared size, so the loop ends once the children's
        // totals reach this chunk's size. Any tag other than "GEDB" throws ChunkFormatException.
        while(bytesRead < size)
        {
            String tag = peekTag(is);
            switch(tag)
            {
                case "GEDB":
                    chunk = new EffectDataChunk(owner);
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
        EffectListChunk chunk = new EffectListChunk(owner);
        copyTo(chunk);
        return chunk;
    }

    @Override
    public final int getDataSize()
    {
        int result = 0;

        for(int i=0; i<entries.size(); i++)
        {
            // For example, one bank of 128 entries of 2512 bytes gives 321576 + 12 = 321588.
            result += ((Chunk) entries.get(i)).getDataSize() + 12;
        }

        return result;
    }
}
