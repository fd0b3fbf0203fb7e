package fenroTec.chunk.types2;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import fenroTec.KronosSynthModel;
import fenroTec.chunk3.Chunk;

/**
 * chunk file format 'RLP2' chunk.
 */
public final class Rlp2Chunk extends Chunk {

    /** sub chunk data */
    private byte[] data;

    /**
     * Constructor.
     * @param s the model this chunk belongs to.
     */
    public Rlp2Chunk(KronosSynthModel s) {
        super(s);
        label = "RLP2";
        // Adds 8 to whatever size the base constructor set. readFrom replaces it with the stream
        // value.
        size += 8;
    }

    /**
     * Load chunk data.
     * @param in the stream to read the data from.
     */
    @Override
    public final int readFrom(BufferedInputStream in) throws IOException {
        label = readTag(in);
        size = readInt(in);
        // The size is checked before allocating, so a negative or oversized value from the file
        // fails with IOException instead of an invalid or huge array.
        checkSize(in, size);
        data = new byte[size];
        new DataInputStream(in).readFully(data);
        // The return counts the 8 header bytes, e.g. a size of 100 gives 108.
        return 8 + size;
    }

    /**
     * Check a chunk data size against the data left in the stream.
     * @param in the stream the data is read from.
     * @param n the chunk data size.
     * @exception IOException if the size does not fit the stream.
     */
    private static void checkSize(BufferedInputStream in, int n)
            throws IOException {
        // available() counts only bytes readable without blocking. Any size beyond that is
        // rejected.
        if (n < 0 || n > in.available()) {
            throw new IOException("Invalid chunk size " + n);
        }
    }

    /**
     * Store chunk data.
     * @param out the stream to write to.
     */
    @Override
    public final void writeTo(OutputStream out) throws IOException {
        out.write(label.getBytes());
        writeInt(out, size);
        out.write(data);
    }

    /**
     * Clone yourself.
     * @return a clone.
     */
    @Override
    public final Object clone() {
        Rlp2Chunk c = new Rlp2Chunk(owner);
        super.copyTo(c);
        // A separate array of the same length, so the clone shares no bytes with this chunk.
        c.data = new byte[data.length];
        System.arraycopy(data, 0, c.data, 0, data.length);
        return c;
    }

    @Override
    public final int getDataSize() {
        // Stored size plus 8 for the tag and size fields.
        return size + 8;
    }

}
