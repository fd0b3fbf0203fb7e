package fenroTec.chunk.types2;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import fenroTec.KronosSynthModel;
import fenroTec.chunk3.Chunk;

/**
 * chunk file format 'MSP1' chunk.
 */
public final class MspChunk extends Chunk {

    /** length of data */
    private static int DATA_LENGTH = 16;

    /** sub chunk data */
    private byte[] data;
    private int extra1;
    private int extra2;

    /**
     * Constructor.
     * @param s the model this chunk belongs to.
     */
    public MspChunk(KronosSynthModel s) {
        super(s);
        label = "MSP1";
        // Size counts the 16 data bytes plus the two single extra bytes, 18 in all.
        size = DATA_LENGTH + 2;
        data = new byte[DATA_LENGTH];
    }

    /**
     * Load chunk data.
     * @param in the stream to read the data from.
     */
    @Override
    public final int readFrom(BufferedInputStream in) throws IOException {
        label = readTag(in);
        size = readInt(in);
        data = new byte[DATA_LENGTH];
        // readFully throws EOFException if fewer than 16 bytes remain.
        new DataInputStream(in).readFully(data);
        // Each extra field is one byte, 0..255, or -1 once the stream has ended.
        extra1 = in.read();
        extra2 = in.read();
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
        out.write(data);
        writeByte(out, extra1);
        writeByte(out, extra2);
    }

    /**
     * Clone yourself.
     * @return a clone.
     */
    @Override
    public final Object clone() {
        MspChunk c = new MspChunk(owner);
        super.copyTo(c);
        // The clone's constructor allocates a 16-byte array, so copying data.length bytes fits
        // while data keeps that length.
        System.arraycopy(data, 0, c.data, 0, data.length);
        c.extra1 = extra1;
        c.extra2 = extra2;
        return c;
    }

    @Override
    public final int getDataSize() {
        return DATA_LENGTH + 2;
    }

}
