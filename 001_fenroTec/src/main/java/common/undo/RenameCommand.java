package common.undo;

import common.synth.SynthNode;

/**
 * Undoable command to rename a tree node.
 */
public final class RenameCommand extends Command
{
    // node, old and new names
    private SynthNode node;
    private String oldName;
    private String newName;

    // old and new index
    private int oldIndex;
    private int newIndex;

    // old and new order
    private int oldOrder;
    private int newOrder;

    // flag restored on undo and flag set on redo
    private boolean newFlag;
    private boolean oldFlag;

    // extended attributes
    private boolean hasIndex = false;
    private boolean hasOrder = false;
    private boolean hasFlag = false;

    /**
     * The constructor.
     * @param node The node to change.
     * @param name The new name.
     */
    public RenameCommand(SynthNode node, String name)
    {
        // initialize and get names
        this.node = node;
        newName = name;
        oldName = this.node.getName();
        // The presentation name uses the label from before the rename.
        presentationName = "rename " + node.getLabel();
    }

    /**
     * The constructor.
     * @param node The node to change.
     * @param name The new name.
     * @param index The new index.
     */
    private RenameCommand(SynthNode node, String name, int index)
    {
        this(node, name);

        // store the new and old index
        newIndex = index;
        // The index is handled through getOrder and setOrder, and the order through getRank and
        // setRank.
        oldIndex = node.getOrder();
        hasIndex = true;
    }

    /**
     * The constructor.
     * @param node The node to change.
     * @param name The new name.
     * @param index The new index.
     * @param order The new order.
     */
    public RenameCommand(SynthNode node, String name, int index, int order)
    {
        // This chains through the three-argument constructor, so hasOrder always comes with
        // hasIndex.
        this(node, name, index);

        // store the new and old order
        newOrder = order;
        oldOrder = node.getRank();
        hasOrder = true;
    }

    /**
     * The constructor.
     * @param node The node to change.
     * @param name The new name.
     * @param flag The flag restored on undo, redo clears the flag.
     */
    public RenameCommand(SynthNode node, String name, boolean flag)
    {
        this(node, name);

        // store the flags
        newFlag = flag;
        // The node's current validity is never read: redo always sets it false, and undo sets it
        // to the given flag.
        oldFlag = false;
        hasFlag = true;
    }

    /**
     * Redoes the rename command.
     */
    @Override
    public final void redo()
    {
        // update the name
        node.setName(newName);
        if (hasIndex) node.setOrder(newIndex);
        if (hasOrder) node.setRank(newOrder);
        // All fields are applied before the single notifyNodeEdited, so listeners see the finished
        // state once.
        if (hasFlag) node.setValid(oldFlag);

        // mark this node as dirty
        node.getDocument().notifyNodeEdited(node);
    }

    /**
     * Undoes the rename command.
     */
    @Override
    public final void undo()
    {
        // restore the old name
        node.setName(oldName);
        if (hasIndex) node.setOrder(oldIndex);
        if (hasOrder) node.setRank(oldOrder);
        if (hasFlag) node.setValid(newFlag);

        // mark this node as dirty
        node.getDocument().notifyNodeEdited(node);
    }
}
