package fenroTec.chunk4;

import common.AppLog;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 *
 * Class Chunk
 *
 * Describes an individual entry of a BankDump: the tag, the header values,
 * the range label and, for program and extended init dumps, a presence flag.
 *
 */
public final class Chunk {

    /**
     * data is null until initChunk runs or an array is passed in. In that state getLength returns
     * 0 and the readers throw.
     */
    private byte[] data;

    private BankDump owner;

    public Chunk(BankDump owner) {
        this.owner = owner;
        this.data = null;
    }

    /**
     * Create a Chunk prefilled with a data array
     *
     * @param owner the owner of the chunk
     * @param data  the data to fill in the chunk
     */
    public Chunk(BankDump owner, byte[] data) {

        this.owner = owner;
        this.data = data;
    }

    /**
     * Returns the String representation of the Chunk
     *
     * @return the String representation of the Chunk
     */
    @Override
    public final String toString() {

        return this.getTag() + " " + this.formatHex(0x04, 4) + " " + this.formatHex(0x10, 4);
    }

    public final String getTag() {

        // The tag is the first four bytes, decoded with the platform charset.
        return new String(this.data, 0, 4);
    }

    public final int getFirstInt() {

        return this.readInt(4);
    }

    public final int getSecondInt() {

        return this.readInt(0x14);
    }

    public final int getFlags() {

        return this.readShort(0x34);
    }

    /**
     * The int is read big-endian: bytes 00 00 13 60 at the offset give 0x1360.
     */
    private int readInt(int off) {

        int res = 0;

        res |= (this.data[off] & 0xff) << 24;
        res |= (this.data[off + 1] & 0xff) << 16;
        res |= (this.data[off + 2] & 0xff) << 8;
        res |= (this.data[off + 3] & 0xff);

        return res;
    }

    // always reads the two bytes at 0x34
    private int readShort(int off) {

        int res = 0;

        res |= (this.data[0x34] & 0xff) << 8;
        res |= (this.data[0x35] & 0xff);

        return res;
    }

    // always formats four bytes starting at offset
    private String formatHex(int offset, int size) {

        byte[] tmp = new byte[4];

        System.arraycopy(this.data, offset, tmp, 0, 4);

        StringBuilder sb = new StringBuilder();
        for (byte b : tmp) {
            sb.append(String.format("%02x", b));
        }
        return "0x" + sb.toString();
    }

    public final void initChunk(String tag, String rangeLbl, int presence) {

        this.initChunk(tag, rangeLbl, 0, 0, 0, presence);
    }

    /**
     * Fills the chunk with its header, the range label and, for program and
     * extended init dumps, the presence flag.
     */
    public final void initChunk(String tag, String rangeLbl, int bankCode, int bankSize, int length, int presence) {

        // With a four-byte tag and a label written one byte per character, the layout is: tag at
        // 0x00, bank code 0x04, 0x14 at 0x08, zeros at 0x0c and 0x10, bank size 0x14, length 0x18,
        // bank code again 0x1c, label padded up to 0x34, presence short 0x34, flag byte 0x36. The
        // total is 0x40 with the presence block and 0x34 without it.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            BankDump.writeChunkString(this.owner, baos, tag);
            BankDump.writeChunkInt(this.owner, baos, bankCode);
            BankDump.writeChunkInt(this.owner, baos, 0x14);
            BankDump.writeChunkInt(this.owner, baos, 0);
            BankDump.writeChunkInt(this.owner, baos, 0);
            BankDump.writeChunkInt(this.owner, baos, bankSize);
            BankDump.writeChunkInt(this.owner, baos, length);
            BankDump.writeChunkInt(this.owner, baos, bankCode);
            BankDump.writeChunkString(this.owner, baos, rangeLbl);

            // A label longer than 0x14 characters moves the presence block off 0x34, so labels
            // must fit in 0x14.
            BankDump.writeChunkPadding(this.owner, baos, 0x14 - rangeLbl.length(), 0);

            if ( ( this.owner instanceof ProgramInitChunk )
               || ( this.owner instanceof ExtendedInitChunk )
            ) {
                BankDump.writeChunkShort(this.owner, baos, presence);
                BankDump.writeChunkByte(this.owner, baos, 0);
                BankDump.writeChunkByte(this.owner, baos, 0);
                BankDump.writeChunkInt(this.owner, baos, 0);
                BankDump.writeChunkInt(this.owner, baos, 0);
            }
        } catch (IOException e) {
            // On this path the chunk keeps only the bytes written before the error.
            AppLog.logError("Error writing INIx Chunk", e);
        }

        this.data = baos.toByteArray();
    }

    public final int getLength() {

        if ( this.data != null ) {
            return this.data.length;
        } else {
            return 0;
        }
    }

    public final byte[] getBytes() {

        return this.data;
    }

    public final void setFirstValue(int length) {

        // The value is written big-endian, in the order readInt uses. Offset 0x0c is the first
        // zero int written by initChunk.
        this.data[0x0c] = (byte) (length >>> 24);
        this.data[0x0c + 1] = (byte) (length >> 16);
        this.data[0x0c + 2] = (byte) (length >> 8);
        this.data[0x0c + 3] = (byte) (length);
    }

    public final void setSecondValue(int length) {

        this.data[0x10] = (byte) (length >>> 24);
        this.data[0x10 + 1] = (byte) (length >> 16);
        this.data[0x10 + 2] = (byte) (length >> 8);
        this.data[0x10 + 3] = (byte) (length);
    }

    public final void setFlagByte(int flag) {

        // Offset 0x36 exists only when the presence block was written.
        this.data[0x36] = (byte) flag;
    }

}
