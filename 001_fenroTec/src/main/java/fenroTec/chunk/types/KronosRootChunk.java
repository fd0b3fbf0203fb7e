/*
 * Top-level "KGE1" chunk that holds the name and data containers for generated effect banks and
 * rhythm template banks. The constructor adds containers only for collections that exist and are
 * non-empty, adding each one's 12 header bytes plus data size to size. readFrom reads the header,
 * then dispatches on the next tag to one of four container types until their returned lengths
 * reach size. writeTo writes the header, then each container in list order.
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

public final class KronosRootChunk extends KgeChunk{

    public KronosRootChunk(KronosSynthModel owner)
    {
        super(owner);

        label = "KGE1";
        offset = 0;
        count = 4;
        version = 0;

        // Without an aux bank no children are added.
        if(owner.hasAuxBank())
        {
            KarmaUserData aux = owner.getAuxBank();

            // chunks are added in the order GENM, TPNM, GEDT, TPDT

            if(aux.hasGeneratedBanks() && aux.getGeneratedBanks().getChildCount() != 0)
            {
                // The same condition guards this entry and the "GEDT" entry below, so generated
                // banks always get both a name container and a data container.
                Chunk chunk = new NamedEffectListChunk(owner);
                entries.add(chunk);
                size += 12 + chunk.getDataSize();
            }

            if(aux.hasRhythmBanks() && aux.getRhythmBanks().getChildCount() != 0)
            {
                // Rhythm template banks likewise get a "TPNM" and a "TPDT" container under one
                // shared condition.
                Chunk chunk = new PatchNameListChunk(owner);
                entries.add(chunk);
                size += 12 + chunk.getDataSize();
            }

            if(aux.hasGeneratedBanks() && aux.getGeneratedBanks().getChildCount() != 0)
            {
                Chunk chunk = new EffectListChunk(owner);
                entries.add(chunk);
                size += 12 + chunk.getDataSize();
            }

            if(aux.hasRhythmBanks() && aux.getRhythmBanks().getChildCount() != 0)
            {
                Chunk chunk = new PatchListChunk(owner);
                entries.add(chunk);
                size += 12 + chunk.getDataSize();
            }

        }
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

        // Unlike the constructor, readFrom takes the containers in whatever order the stream holds
        // them, and an unknown tag throws ChunkFormatException.
        while(bytesRead < size)
        {
            String tag = peekTag(is);
            switch(tag)
            {
                case "GENM":
                    chunk = new NamedEffectListChunk(owner);
                    break;
                case "GEDT":
                    chunk = new EffectListChunk(owner);
                    break;
                case "TPNM":
                    chunk = new PatchNameListChunk(owner);
                    break;
                case "TPDT":
                    chunk = new PatchListChunk(owner);
                    break;
                default:
                    throw new ChunkFormatException("Unrecognised Chunk " + peekTag(is));
            }

            bytesRead += chunk.readFrom(is);
            entries.add(chunk);
        }

        return 12 + size;
    }

    @Override
    public final int getDataSize()
    {
        // Returns 0, so the root's length comes only from size, which the constructor or readFrom
        // fills.
        return 0;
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
        // copy a KronosRootChunk
        KronosRootChunk chunk = new KronosRootChunk(owner);
        copyTo(chunk);
        return chunk;
    }

}
