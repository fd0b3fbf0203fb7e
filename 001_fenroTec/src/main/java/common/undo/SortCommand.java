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
        root = parent;
        sortMode = sortby;
        start = 0;
        end = endIndex;

        // copy children
        nodes = new SynthNode[root.getChildCount()];
        for (int i = start; i < end; i++) nodes[i] = root.getChild(i);

        // store description
        description = "sort " + root.getLabel();
        switch (sortMode)
        {
          case 0:
            description += " by Name";
            break;
          case 1:
            description += " by Category";
            break;
          case 2:
            description += " by Type";
            break;
          default:
            description = "** Internal Error 0001 - Please report if you see this";
        }
    }

    /**
     * Returns the application specific nodes for the command.
     * @return The nodes that this command will sort.
     */
    @Override
    public final SynthNode[] getNodes()
    {
        return nodes;
    }

    /**
     * Mark all child nodes as dirty.
     */
    private void refreshTree()
    {
        // mark all nodes as dirty
        for (SynthNode node : nodes)
        {
            node.markChanged();
        }

        // re-index
        nodes[0].getParent().reindex();
    }

    /**
     * Redoes the sort command by sorting the children of the parent node.
     */
    @Override
    public final void redo()
    {
        // perform the sort
        switch (sortMode)
        {
          case 0:
            root.sortChildren(start, end, new NameComparator());
            break;
          case 2:
            root.sortChildren(start, end, new TagComparator());
            break;
          case 1:
            root.sortChildren(start, end, new OrderComparator());
            break;
        }

        // mark all children as dirty
        refreshTree();

        // sleep
        try
        {
            Thread.sleep(100);
        }
        catch (Exception e)
        { }

        // notify the tree model that the range of children have changed
        notifyRangeChanged(root.getFirstChild(), root.getLastChild());
    }

    /**
     * Undoes the sort command by replacing the nodes as in the original order.
     */
    @Override
    public final void undo()
    {
        // for all nodes
        for (int i = start; i < end; i++)
        {
            // recover the original order
            root.setChild(nodes[i], i);
        }

        // mark all children as dirty
        refreshTree();

        // notify the tree model that the range of children have changed
        notifyRangeChanged(root.getFirstChild(), root.getLastChild());
    }
}
