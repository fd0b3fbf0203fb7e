package fenroTec.chunk.types2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;

import fenroTec.KronosSynthModel;
import fenroTec.chunk3.Chunk;

/**
 * chunk file format 'MNO1' chunk.
 */
public final class MnoChunk extends Chunk {

    /** sub chunk data */
    private int value;

    /**
     * Constructor.
     * @param s the model this chunk belongs to.
     */
    public MnoChunk(KronosSynthModel s) {
        super(s);
        label = "MNO1";
        // The stored size is 18 (10 + 8). readFrom replaces it with the size found in the stream.
        size = 10 + 8;
    }

    /**
     * Load chunk data.
     * @param in the stream to read the data from.
     */
    @Override
    public final int readFrom(BufferedInputStream in) throws IOException {
        label = readTag(in);
        size = readInt(in);
        value = readInt(in);
        // Returns the stored size plus 8 for the tag and size fields, not the bytes read here. The
        // caller adds this to its position.
        return size + 8;
    }

    /**
     * Store chunk data.
     * @param out the stream to write to.
     */
    @Override
    public final void writeTo(OutputStream out) throws IOException {
        out.write(label.getBytes());
        writeInt(out, size);
        writeInt(out, value);
    }

    /**
     * Clone yourself.
     * @return a clone.
     */
    @Override
    public final Object clone() {
        MnoChunk c = new MnoChunk(owner);
        super.copyTo(c);
        c.value = value;
        return c;
    }

    @Override
    public final int getDataSize() {
        return 10 + 8;
    }

}
