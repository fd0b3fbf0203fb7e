package fenroTec.chunk.types2;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import fenroTec.KronosSynthModel;
import fenroTec.chunk3.Chunk;

/**
 * chunk file format 'NAME' chunk.
 */
public final class NameChunk extends Chunk {

    /** length of name */
    private static int NAME_LENGTH = 24;

    /** sub chunk data */
    private byte[] name;

    /**
     * Constructor.
     * @param s the model this chunk belongs to.
     */
    public NameChunk(KronosSynthModel s) {
        super(s);
        label = "NAME";
        // readFrom always reads exactly 24 name bytes, whatever size the stream states.
        size = NAME_LENGTH;
        name = new byte[NAME_LENGTH];
    }

    /**
     * Load chunk data.
     * @param in the input stream to read the data from.
     */
    @Override
    public final int readFrom(BufferedInputStream in) throws IOException {
        label = readTag(in);
        size = readInt(in);
        name = new byte[NAME_LENGTH];
        // readFully throws EOFException if fewer than 24 bytes remain.
        new DataInputStream(in).readFully(name);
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
        out.write(name);
    }

    /**
     * Clone yourself.
     * @return a clone.
     */
    @Override
    public final Object clone() {
        NameChunk c = new NameChunk(owner);
        super.copyTo(c);
        System.arraycopy(name, 0, c.name, 0, name.length);
        return c;
    }

    @Override
    public final int getDataSize() {
        return 18;
    }

    /**
     * Get the name of the program stored in this chunk.
     * @return prog name.
     */
    public final String getName() {
        // trim drops leading and trailing bytes up to space, NUL padding included. So a name of
        // only padding, like the zeroed default, gives null.
        String s = new String(name).trim();
        return s.isEmpty() ? null : s;
    }
}
