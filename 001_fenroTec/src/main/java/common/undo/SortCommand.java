package common.undo;

import common.synth.NameComparator;
import common.synth.OrderComparator;
import common.synth.SynthNode;
import common.synth.TagComparator;

/**
 * Undoable command that sorts a group of elements.
 */
public final class SortCommand extends Command
{
    // sort mode
    private int sortMode;

    // start and end index
    private int start;
    private int end;

    /**
     * The constructor.
     * @param parent The parent to sort children.
     * @param sortby The sort mode.
     */
    public SortCommand(SynthNode parent, int sortby)
    {
        this(parent, 0, parent.getChildCount(), sortby);
    }

    /**
     * Sort up to the specified end index.
     * @param parent The parent.
     * @param startIndex The start index, not used, sorting starts at 0.
     * @param endIndex The end index.
     * @param sortby The sort mode.
     */
    public SortCommand(SynthNode parent, int startIndex, int endIndex, int sortby)
    {
        // set the sort mode
        owner = parent;
        sortMode = sortby;
        // startIndex is ignored and sorting always starts at 0, so components[i] is the child at
        // index i and the array length equals end.
        start = 0;
        end = endIndex;

        // copy children
        components = new SynthNode[end];
        for (int i = start; i < end; i++) components[i] = owner.getChild(i);

        // store description
        presentationName = "sort " + owner.getLabel();
        // Modes are 0 for name, 1 for category and 2 for type. Redo sorts mode 1 with
        // OrderComparator and mode 2 with TagComparator. Any other value sorts nothing, but redo
        // still marks, reindexes and notifies.
        switch (sortMode)
        {
          case 0:
            presentationName += " by Name";
            break;
          case 1:
            presentationName += " by Category";
            break;
          case 2:
            presentationName += " by Type";
            break;
          default:
            presentationName = "** Internal Error 0001 - Please report if you see this";
        }
    }

    /**
     * Returns the application specific nodes for the command.
     * @return The nodes that this command will sort.
     */
    @Override
    public final SynthNode[] getNodes()
    {
        return components;
    }

    /**
     * Mark all child nodes as dirty.
     */
    private void refreshTree()
    {
        // mark all nodes as dirty
        for (SynthNode node : components)
        {
            node.markChanged();
        }

        // re-index
        components[0].getParent().reindex();
    }

    /**
     * Redoes the sort command by sorting the children of the parent node.
     */
    @Override
    public final void redo()
    {
        // An end of 0 leaves components empty; returning here also keeps refreshTree from reading
        // components[0].
        if (components.length == 0) return;

        // perform the sort
        switch (sortMode)
        {
          case 0:
            owner.sortChildren(start, end, new NameComparator());
            break;
          case 2:
            owner.sortChildren(start, end, new TagComparator());
            break;
          case 1:
            owner.sortChildren(start, end, new OrderComparator());
            break;
        }
        // place each child at its new position, as undo places it back
        for (int i = start; i < end; i++) owner.setChild(owner.getChild(i), i);

        // mark all children as dirty
        refreshTree();

        // sleep
        try
        {
            // This pauses the calling thread for 100 ms before the range event; an interruption is
            // swallowed.
            Thread.sleep(100);
        }
        catch (Exception e)
        { }

        // notify the tree model that the range of children have changed
        notifyRange(owner.getFirstChild(), owner.getLastChild());
    }

    /**
     * Undoes the sort command by replacing the nodes as in the original order.
     */
    @Override
    public final void undo()
    {
        // Undo restores the snapshot taken at construction, not the order from before the latest
        // redo.
        if (components.length == 0) return;

        // for all nodes
        for (int i = start; i < end; i++)
        {
            // recover the original order
            owner.setChild(components[i], i);
        }

        // mark all children as dirty
        refreshTree();

        // notify the tree model that the range of children have changed
        notifyRange(owner.getFirstChild(), owner.getLastChild());
    }
}
