/*
 * Base for the chunk types here, adding a deep-copy helper on top of Chunk.
 */
package fenroTec.chunk2;

import java.util.Vector;

import fenroTec.KronosSynthModel;
import fenroTec.chunk.Chunk;

public abstract class KgeChunk extends Chunk
{

    public KgeChunk(KronosSynthModel owner)
    {
        super(owner);
    }

    /**
     * Returns null; every chunk type in this package overrides it.
     */
    @Override
    public Object clone()
    {
        return null;
    }

    // copies the header fields into dst and adds a clone of every sub-chunk
    public final void copyTo(KgeChunk dst)
    {
        dst.label = new String(label);
        dst.size = size;
        dst.offset = offset;
        dst.count = count;
        dst.version = version;

        for(Chunk e: (Vector<Chunk>) entries)
        {
            // Each entry must be a KgeChunk, or the cast throws ClassCastException.
            KgeChunk copy = (KgeChunk)((KgeChunk)e).clone();
            dst.entries.add(copy);
        }
    }

}
