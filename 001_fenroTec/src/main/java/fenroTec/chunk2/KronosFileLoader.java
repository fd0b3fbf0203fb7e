package fenroTec.chunk2;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import fenroTec.KronosSynthModel;
import fenroTec.chunk.ChunkFormatException;
import fenroTec.chunk.types.KronosRootChunk;

/**
 * Checks the file header in a first pass, then reopens the file to read 32 bytes of aux data and
 * the chunk tree.
 */
public final class KronosFileLoader {

    private static String magic = "KORG";
    private static String versionTag = "KGE1";

   
    private KronosRootChunk rootChunk;

    public KronosFileLoader(KronosSynthModel owner)
    {
        rootChunk = new KronosRootChunk(owner);
    }

    /** Loads all data for the input synthModel from the given file
     *
     * @param f data file to load from
     * @param synth Synth model to load the data into
     */

    public final void load(File f, KronosSynthModel synth) throws IOException, ChunkFormatException
    {
        boolean fileOK = false;

        String I = "";
        int major = 0;
        double minor = 0.0;

        BufferedInputStream is = new BufferedInputStream(new FileInputStream(f));

        //check initial magic string
        I = readString(is, magic.length());
        if(I.equals(magic))
        {
            //get file major version
            major = is.read();
            if(major == 104)
            {
                major = is.read(); //should be 5
                if(major == 5)
                {
                    // Two bytes form the minor version, e.g. 2 and 3 give 2.3. End of stream at
                    // the first byte yields -1 from read() and a negative result.
                    minor = is.read() + (is.read() / 10.0); //scale for appropriate decimal place

                    if (minor >= 0)
                    {
                        // skip the padding in front of the version tag
                        is.skip(8+8+8);
                        // 4 magic bytes + 2 + 2 + 24 skipped = 32, so the root tag sits right
                        // after the 32 bytes of aux data.
                        I = readString(is, versionTag.length());
                        if(I.equals(versionTag)) //check all previous steps worked
                        {
                            fileOK = true;
                        }
                    }
                }
            }
        }
        is.close();

        // A failed check returns without an exception and leaves synth unchanged.
        if(fileOK == true) {
            //read aux data
            byte[] auxdata = new byte[32];
            is = new BufferedInputStream (new FileInputStream(f));
            // The first pass has read past byte 32, so a fresh stream is needed. After readFully
            // the stream is positioned at the root tag.
            new DataInputStream(is).readFully(auxdata);
            synth.setAuxData(auxdata);

            // read data
            rootChunk.readFrom(is);
            is.close();
        }
    }

    // ************************************
    // Internal Read Methods, IO wrapper
    // ************************************

    private static String readString(BufferedInputStream is, int size) throws IOException {
        byte tmp[] = new byte[size];

        is.read(tmp, 0, size);

        size =0;
        while(size < tmp.length && tmp[size] != '\0') size++;

        // The string is cut at the first zero byte, so a NUL-padded field compares equal to the
        // shorter string.
        return new String(tmp, 0, size);
    }


}
