package fenroTec.patch;

import java.util.Vector;

import fenroTec.KronosSynthModel;
import fenroTec.chunk.Chunk;
import fenroTec.chunk4.BankDump;
import fenroTec.chunk4.ByteTableListChunk;
import fenroTec.chunk4.ChunkCmb2;
import fenroTec.chunk4.ChunkDiv1;
import fenroTec.chunk4.GlobalChunk;
import fenroTec.chunk4.KeyBankChunk;
import fenroTec.chunk4.PinTableChunk;
import fenroTec.chunk4.Prg2Chunk;
import fenroTec.chunk4.SampleRootChunk;
import fenroTec.chunk4.WaveSequenceAltChunk;

/**
 * Base class of patch hierarchy.
 */
public abstract class PatchNode extends Chunk {

    /**
     * Constructor.
     * @param s the model this patch node belongs to.
     */
    public PatchNode(KronosSynthModel s) {
        super(s);
    }

    /**
     * Clone the objects identity.
     * @return null; subclasses return a copy.
     */
    @Override
    public Object clone() {
        // copyTo relies on every child's subclass overriding this, since the base gives null.
        return null;
    }

    /**
     * Copy contents to a newly created object of the same type.
     * @param c the newly created object to copy contents to.
     */
    public final void copyTo(final PatchNode c) {
        c.label = new String(label);
        c.size = size;
        c.offset = offset;
        c.count = count;
        c.version = version;
        for (Chunk chunk : (Vector<Chunk>) entries) {
            // Children are cloned one by one, so the copy owns a separate tree. Each child must be
            // a PatchNode, or the cast throws ClassCastException.
            c.entries.add((PatchNode)((PatchNode)chunk).clone());
        }
    }

    /**
     * Get the child at the given index.
     * @param index the index of the desired child.
     * @return the child.
     */
    public final PatchNode getChild(final int index) {
        // Vector.get throws ArrayIndexOutOfBoundsException for an index outside
        // 0..getChildCount()-1.
        return (PatchNode) entries.get(index);
    }

    /**
     * Get the child count.
     * @return child count.
     */
    public final int getChildCount() {
        return entries.size();
    }

    /**
     * Recursively collect all nodes below this node.
     * @param onlyFavourites if true, leave out sample root, pin table
     *        and global chunks.
     * @return vector of collected nodes.
     */
    public final Vector collectChildren(boolean onlyFavourites) {
        Vector v = new Vector();
        for (Chunk b : (Vector<Chunk>) entries) {
            // These chunk types are skipped with their whole subtree. Neither they nor their
            // children are collected.
            if (b instanceof ChunkDiv1 || b instanceof BankDump
                    || b instanceof ByteTableListChunk
                    || b instanceof Prg2Chunk || b instanceof ChunkCmb2
                    || b instanceof WaveSequenceAltChunk
                    || b instanceof KeyBankChunk) {
                continue;
            }
            if (!onlyFavourites) {
                // Every collected child must be a PatchNode, or the cast throws
                // ClassCastException.
                v.add((PatchNode)b);
            } else {
                // Sample root, pin table and global chunks are left out here, but the children of
                // a global chunk are still collected below.
                if (!((b instanceof SampleRootChunk)
                        || (b instanceof PinTableChunk)
                        || (b instanceof GlobalChunk))) {
                    v.add((PatchNode)b);
                }
            }
            // Sample root and pin table subtrees are never descended into.
            if (!((b instanceof SampleRootChunk)
                    || (b instanceof PinTableChunk))) {
                v.addAll(((PatchNode)b).collectChildren(onlyFavourites));
            }
        }
        // Depth-first order: each node comes before its own descendants.
        return v;
    }

}
