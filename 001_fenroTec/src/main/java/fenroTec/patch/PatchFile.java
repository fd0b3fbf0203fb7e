package fenroTec.patch;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import fenroTec.KronosSynthModel;
import fenroTec.chunk.ChunkFormatException;
import fenroTec.chunk4.PcgFile;

/**
 * Representation of a Kronos patchfile, PCG version 2.0 or later.
 */
public final class PatchFile {

    /** magic strings of patchfiles */
    private static String KORG_MAGIC = new String("KORG");
    private static String PCG1_MAGIC = new String("PCG1");

    /** the patch data chunk read from the stream */
    private PcgFile patchData;

    /**
     * Constructor.
     * @param s the model this patch file belongs to.
     */
    public PatchFile(KronosSynthModel s) {
        patchData = new PcgFile(s);
    }

    /**
     * Load a PCG patch data file.
     * @param f the patchfile to laod.
     * @param model the model this file belongs to.
     * @exception IOException
     */
    public final void load(final File f, final KronosSynthModel model)
            throws IOException, ChunkFormatException {
        // Only files passing the type 0x68 check are loaded. Others are ignored without error.
        if (isKorgFile(f)) {
            // The header is 16 bytes: 4 magic, type byte, zero byte, two version bytes and 8
            // skipped bytes, as checked in isKorgFile. The PCG1 tag follows.
            byte[] pcgHeader = new byte[16];
            BufferedInputStream bis =
                new BufferedInputStream(new FileInputStream(f));
            // A fresh stream from the file start, since isKorgFile closed its own.
            new DataInputStream(bis).readFully(pcgHeader);
            model.setHeader(pcgHeader);
            // patchData starts reading at the PCG1 tag at offset 16.
            patchData.readFrom(bis);
            bis.close();
        }
    }

    /**
     * Determine if a file is a KRONOS patchfile with type byte 0x68.
     * @return true if yes.
     * @param f the file to check for.
     * @exception IOException file i/o failure.
     */
    public static boolean isKorgFile(File f) throws IOException {
        BufferedInputStream bis =
            new BufferedInputStream(new FileInputStream(f));
        String s = readString(bis, KORG_MAGIC.length());
        if (!s.equals(KORG_MAGIC)) {
            bis.close();
            return false;
        }
        // read() gives -1 at end of file, which also fails this check.
        int n = bis.read();
        if (n != 0x68) {
            bis.close();
            return false;
        }
        n = bis.read();
        if (n != 0) {
            bis.close();
            return false;
        }
        // Major and minor bytes form the version, e.g. 2 and 1 give 2.1. A minor value over 9 adds
        // more than a tenth, e.g. 1 and 12 give 2.2. At end of file both are -1, giving -1.1.
        double version = bis.read() + bis.read() / 10.0;
        if (version < 2.0) {
            bis.close();
            return false;
        }
        // Skips the 8 bytes between the version and the PCG1 tag at offset 16.
        bis.skip(8);
        s = readString(bis, PCG1_MAGIC.length());
        if (!s.equals(PCG1_MAGIC)) {
            bis.close();
            return false;
        }
        bis.close();
        return true;
    }

    /**
     * Determine if a file is a KRONOS patchfile with type byte 0x70.
     * @return true if yes.
     * @param f the file to check for.
     * @exception IOException file i/o failure.
     */
    public static boolean isPcgFile(File f) throws IOException {
        BufferedInputStream bis =
            new BufferedInputStream(new FileInputStream(f));
        String s = readString(bis, KORG_MAGIC.length());
        if (!s.equals(KORG_MAGIC)) {
            bis.close();
            return false;
        }
        // Same layout as isKorgFile. Only the type byte differs, 0x70 here.
        int n = bis.read();
        if (n != 0x70) {
            bis.close();
            return false;
        }
        n = bis.read();
        if (n != 0) {
            bis.close();
            return false;
        }
        // Major and minor bytes form the version, e.g. 2 and 1 give 2.1. End of file gives -1.1
        // and fails.
        double version = bis.read() + bis.read() / 10.0;
        if (version < 2.0) {
            bis.close();
            return false;
        }
        bis.skip(8);
        s = readString(bis, PCG1_MAGIC.length());
        if (!s.equals(PCG1_MAGIC)) {
            bis.close();
            return false;
        }
        bis.close();
        return true;
    }

    /**
     * Read a nul terminated string fro the stream.
     * NOTE: the stream position after this operation is undefined.
     * @param in the stream to read from.
     * @param n the maximum length of the string.
     * @exception IOException file i/o failure.
     */
    private static String readString(BufferedInputStream in, int n)
            throws IOException {
        byte[] b = new byte[n];
        // read may fill fewer than n bytes near end of file. Unfilled bytes stay 0 and end the
        // string.
        in.read(b, 0, n);
        int i = 0;
        while (i < n && b[i] != 0)
            ++i;
        // Stops at the first NUL, so a full n bytes without NUL give an n-character string.
        return new String(b, 0, i);
    }

}
