package fenroTec.chunk3;

import java.util.Vector;

import fenroTec.KronosSynthModel;

/**
 * Base class of 2nd level chunk hierarchy.
 * special chunk file data format chunks ('MSP1'..'RLP3').
 */
public abstract class Chunk extends fenroTec.chunk.Chunk {

    /**
     * Constructor.
     * @param s the model this chunk belongs to.
     */
    public Chunk(KronosSynthModel s) {
        super(s);
    }

    /**
     * Clone the objects identity.
     * @return null; subclasses return a copy.
     */
    @Override
    public Object clone() {
        // copyTo relies on every entry's subclass overriding this, since the base gives null.
        return null;
    }

    /**
     * Copy contents to a newly created object of the same type.
     * @param c the newly created object to copy contents to.
     */
    public final void copyTo(final Chunk c) {
        c.label = new String(label);
        c.size = size;
        c.offset = offset;
        c.count = count;
        c.version = version;
        for (fenroTec.chunk.Chunk chunk
                : (Vector<fenroTec.chunk.Chunk>) entries) {
            // Entries are cloned one by one, so the copy gets its own tree. Each entry must be a
            // chunk3 Chunk, or the cast throws ClassCastException.
            c.entries.add((Chunk)((Chunk)chunk).clone());
        }
    }

}
