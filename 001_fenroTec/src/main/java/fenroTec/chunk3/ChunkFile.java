package fenroTec.chunk3;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import fenroTec.KronosSynthModel;
import fenroTec.chunk.ChunkFormatException;
import fenroTec.chunk.types2.MnoChunk;
import fenroTec.chunk.types2.MspChunk;
import fenroTec.chunk.types2.NameChunk;
import fenroTec.chunk.types2.Rlp1Chunk;
import fenroTec.chunk.types2.Rlp2Chunk;
import fenroTec.chunk.types2.Rlp3Chunk;

/**
 * Representation of a chunkfile
 */
public final class ChunkFile extends fenroTec.chunk.Chunk {

    /** magic string of chunkfile */
    private static String header = new String("MSP1");

    private MspChunk mspChunk;
    private MnoChunk mnoChunk;
    private NameChunk nameChunk;
    private Rlp1Chunk rlp1Chunk;
    private Rlp2Chunk rlp2Chunk;
    private Rlp3Chunk rlp3Chunk;

    /**
     * Constructor.
     * @param s the model this chunk file belongs to.
     */
    public ChunkFile(KronosSynthModel s) {
        super(s);
        mspChunk = new MspChunk(s);
        mnoChunk = new MnoChunk(s);
        nameChunk = new NameChunk(s);
        rlp1Chunk = new Rlp1Chunk(s);
        rlp2Chunk = new Rlp2Chunk(s);
        rlp3Chunk = new Rlp3Chunk(s);
    }

    /**
     * Load a chunk file.
     * @param file the chunk file to laod.
     * @exception IOException on file I/O error.
     */
    public final void load(final File file) throws IOException,
                                             ChunkFormatException {
        BufferedInputStream is =
            new BufferedInputStream(new FileInputStream(file));
        // Only the first 4 bytes are compared with the magic, and a NUL ends the tag early.
        int n = header.length();
        byte[] buf = new byte[n];
        // If the file is shorter than 4 bytes, the rest of buf stays 0, the string is cut there
        // and cannot match.
        is.read(buf, 0, n);
        int j = 0;
        while (j < n && buf[j] != 0)
            ++j;
        String s = new String(buf, 0, j);
        // The probe stream is closed and the file reopened, so readFrom starts at offset 0 and
        // reads the MSP1 tag as its first chunk.
        is.close();
        // A file with any other magic is ignored and nothing is loaded.
        if (s.equals(header)) {
            // The whole file length becomes the limit of the read loop.
            size = (int)file.length();
            is = new BufferedInputStream(new FileInputStream(file));
            readFrom(is);
            is.close();
        }
    }

    /**
     * Load data.
     * @param in the stream to read the data from.
     */
    @Override
    public final int readFrom(BufferedInputStream in)
            throws IOException, ChunkFormatException {
        int p = 0;
        // Each reader returns its stored size plus 8, so p advances by the declared length rather
        // than the bytes actually consumed.
        while (p < size) {
            // Each readFrom reads its own tag again, so the tag must still be in the stream here.
            switch (peekTag(in)) {
                case "MSP1": {
                    p += mspChunk.readFrom(in);
                } break;
                case "MNO1": {
                    p += mnoChunk.readFrom(in);
                } break;
                case "NAME": {
                    // A repeated tag overwrites the earlier chunk's fields, so only the last one
                    // is kept.
                    p += nameChunk.readFrom(in);
                } break;
                case "RLP1": {
                    p += rlp1Chunk.readFrom(in);
                } break;
                case "RLP2": {
                    p += rlp2Chunk.readFrom(in);
                } break;
                case "RLP3": {
                    p += rlp3Chunk.readFrom(in);
                } break;
                // An unknown tag stops loading with ChunkFormatException. Unknown chunks are not
                // skipped.
                default: {
                    throw new ChunkFormatException("Unrecognised Chunk "
                            + peekTag(in));
                }
            }
        }
        return size;
    }

    @Override
    public final int getDataSize() {
        return 0;
    }

    /**
     * Store data.
     * @param os the stream to write to.
     */
    @Override
    public final void writeTo(OutputStream os) {
    }

    /**
     * Get the name of the patch stored in the chunk file.
     * @return the patch name.
     */
    public final String getName() {
        // Null when the name is blank or no NAME chunk was read.
        return nameChunk.getName();
    }

}
