package common.synth;

import common.DragRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The timer listener used to expand the drop path during a drag.
 */
final class AutoExpandListener implements ActionListener
{
    // the concrete drag drop tree
    private DragDropTree tree;

    /**
     * Create a new timer action listener.
     * @param tree The drag drop tree which contains the node to expand.
     */
    AutoExpandListener(DragDropTree tree)
    {
        // store the target tree
        this.tree = tree;
    }

    /**
     * Expands the drop path when the timer fires.
     * @param e The action event, ignored.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // if an expand is pending
        if (tree.expandPending)
        {
            // stop dragging
            tree.expandPending = false;
            // A pending expand is consumed here: the drag highlight is cleared and the timer
            // stopped, so later ticks skip this block until expandPending is set again. The checks
            // below still run on this tick.
            DragRenderer.clearDragging();
            tree.expandTimer.stop();
        }

        // if there is no drop path, abort
        if (DragRenderer.getDropPath() == null) return;

        // if the drop path is the root path
        if (tree.getRowForPath(DragRenderer.getDropPath()) == 0) return;

        // if the path is already expanded, abort
        if (tree.isExpanded(DragRenderer.getDropPath())) return;

        // if this node can be expanded
        tree.expanded = tree.canExpand(DragRenderer.getTransferable());
        // This is written on every tick that gets this far, so it is false whenever canExpand
        // refused the current transferable.
        if (tree.expanded)
        {
            tree.expandPath(DragRenderer.getDropPath());
        }
    }
}
