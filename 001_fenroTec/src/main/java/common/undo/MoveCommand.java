package common.undo;

import common.AppLog;
import common.ProgressFrame;
import common.synth.MultiSelection;
import common.synth.SynthNode;

import java.util.Vector;

/**
 * Undo command for moving or copying a node.
 */
public final class MoveCommand extends Command
{
    // target parent
    private SynthNode targetRoot;

    // target nodes
    private SynthNode targets[] = null;
    /**
     * movedNodes is filled only by a cross-parent redo and is read by the matching undo, so that
     * undo needs a redo to have run first.
     */
    private SynthNode movedNodes[] = null;

    // original indices
    private int fromIndices[] = null;
    /**
     * Indices are read once at construction. The direction test and refreshMoved compare these
     * stored values, not live positions.
     */
    private int toIndices[] = null;

    // copy flag
    private boolean copyMode = false;

    /**
     * The constructor.
     * @param item1 The node to move.
     * @param item2 The target node.
     */
    public MoveCommand(SynthNode item1, SynthNode item2)
    {
        this(item1, item2, null);
    }

    /**
     * The constructor.
     * @param item1 The node to move.
     * @param item2 The target node.
     * @param pf The progress frame, not used.
     */
    private MoveCommand(SynthNode item1, SynthNode item2, ProgressFrame pf)
    {
        // initialize
        dialog = null;
        Vector dirty = new Vector();
        owner = item1.getParent();
        targetRoot = item2.getParent();
        components = new SynthNode[1];
        movedNodes = new SynthNode[1];
        targets = new SynthNode[1];
        fromIndices = new int[1];
        toIndices = new int[1];

        // store parents and indices
        components[0] = item1;
        targets[0] = item2;
        fromIndices[0] = item1.getIndex();
        toIndices[0] = item2.getIndex();

        // add dirty
        collectChanges(dirty, item1);
        // Source and target are both collected before any redo runs, so the affected set reflects
        // the tree as it stood when the command was built.
        collectChanges(dirty, item2);

        // copy all dirty nodes
        recordAffected(dirty);

        // get the command name
        presentationName = "move " + item1.getLabel();
    }

    /**
     * The constructor.
     * @param selection The selection to move.
     * @param target The target selection.
     */
    public MoveCommand(MultiSelection selection, SynthNode target)
    {
        this(selection, target, null);
    }

    /**
     * The private constructor.
     * @param selection The selection to move.
     * @param target The target selection.
     * @param pf The progress frame, not used.
     */
    private MoveCommand(MultiSelection selection, SynthNode target, ProgressFrame pf)
    {
        // initialize
        dialog = null;
        Vector dirty = new Vector();
        owner = selection.getParent();
        targetRoot = target.getParent();
        components = new SynthNode[selection.getChildCount()];
        movedNodes = new SynthNode[selection.getChildCount()];
        targets = new SynthNode[selection.getChildCount()];
        fromIndices = new int[selection.getChildCount()];
        toIndices = new int[selection.getChildCount()];

        // for all selected items
        SynthNode next = target;
        // With different parents, target i is the i-th sibling counted from target, so target
        // needs at least count minus one siblings after it. With one parent, every entry is target
        // itself.
        for (int i = 0; i < selection.getChildCount(); i++)
        {
            // store parents and indices
            components[i] = selection.getChild(i);
            fromIndices[i] = components[i].getIndex();
            targets[i] = next;
            toIndices[i] = targets[i].getIndex();

            // add dirty
            collectChanges(dirty, components[i]);
            collectChanges(dirty, targets[i]);

            // get the next node
            if (owner != targetRoot) next = next.getNextSibling();
        }

        // copy all dirty nodes
        recordAffected(dirty);

        // get the command name
        presentationName = "move " + selection.getLabel();
    }

    /**
     * Mark as copy mode.
     */
    public final void markAsCopy()
    {
        // Call this before redo; undo does not read copyMode.
        copyMode = true;
    }

    /**
     * Inside method to mark dirty on moved nodes.
     */
    private void refreshMoved()
    {
        // determine start and end index
        int startIndex;
        int endIndex;
        // For example, fromIndices {1,2} with toIndices {5,5} marks children 1 to 5. Moving up
        // from {4,5} to {1,1} also marks 1 to 5.
        if (fromIndices[0] < toIndices[0])
        {
            startIndex = fromIndices[0];
            endIndex = toIndices[toIndices.length - 1];
        }
        else
        {
            startIndex = toIndices[0];
            endIndex = fromIndices[fromIndices.length - 1];
        }

        // mark the range as dirty
        for (int i = startIndex; i <= endIndex; i++)
        {
            owner.getChild(i).markChanged();
        }
    }

    /**
     * Redoes the move command.
     */
    @Override
    public final void redo()
    {
        // The parents are compared by reference. Different parents swap nodes in place with
        // setChild; a single parent removes the nodes and re-inserts them.
        if (owner != targetRoot)
        {
            // create the updated and target item arrays
            Vector ui = new Vector();
            Vector ti = new Vector();

            // set the progress label
            if (dialog != null)
            {
                String plural = (components.length > 1 ? "s" : "");
                dialog.setVisible(true);
                dialog.setStatus("Moving " + components[0].getLabel() + plural);
                AppLog.trace("Moving " + components[0].getLabel() + plural);
            }

            // for all moved nodes
            for (int i = 0; i < components.length; i++)
            {
                // In move mode the vacated source slot gets cloneComponent's result. In copy mode
                // the original goes back into its own slot and a clone goes to the target.
                SynthNode newNode = (copyMode ? components[i] : cloneComponent(components[i]));

                // store the hole left by the move
                movedNodes[i] = newNode;

                // put the replacement node in the source parent
                owner.setChild(newNode, fromIndices[i]);

                // re-insert in the new location
                if (!copyMode)
                {
                    // move mode, place the node in the new location
                    targetRoot.setChild(components[i], targets[i].getIndex());

                    // add the source object
                    collectDifferences(components[i], targets[i], ti);
                }
                else
                {
                    // copy mode, create a duplicate in the new location
                    SynthNode dup = (SynthNode)components[i].clone();
                    // The duplicate takes the target node's slot and gets its own move event here,
                    // in addition to the block event sent after the loop.
                    targetRoot.setChild(dup, targets[i].getIndex());

                    // add the duplicate
                    collectDifferences(dup, targets[i], ti);

                    // fire for the new node
                    targetRoot.getDocument().notifyNodesMoved(dup, dup);
                }

                // add the updated nodes
                collectDifferences(newNode, components[i], ui);
            }

            // if any updates occurred
            if (ui.size() != 0)
            {
                // send the update events
                owner.getDocument().notifyNodesUpdated(toComponentArray(ui));
            }

            // send the single point move event
            owner.getDocument().notifyNodesMoved(movedNodes[0], movedNodes[movedNodes.length - 1]);

            // if any updates occurred
            if (ti.size() != 0)
            {
                // update the target nodes
                targetRoot.getDocument().notifyNodesUpdated(toComponentArray(ti));
            }

            // send the single point move event
            targetRoot.getDocument().notifyNodesMoved(components[0], components[components.length - 1]);

            // finish updates
            applyAffected();
        }
        else
        {
            // delete the selection at the original source location
            for (int i = components.length - 1; i >= 0; i--) owner.removeChildAt(fromIndices[i]);

            // send update events
            owner.getDocument().notifyNodesRemoved(components);

            // short pause
            try
            {
                // This pauses the calling thread for 200 ms between the remove and insert events.
                // An interruption is swallowed, which clears the thread's interrupt status, and
                // the insert still runs.
                Thread.sleep(200);
            }
            catch (Exception e)
            {
                // ignored
            }

            // insert at new location
            int target = targets[0].getIndex();
            // Removal runs from the highest index down so the lower stored indices stay valid,
            // which needs fromIndices in ascending order. When moving down, the insert point is
            // after the target, and inserting in reverse keeps the selection order. For example,
            // moving B and C of A B C D E F G onto F: after removal F is at 3, both go in at 4,
            // giving A D E F B C G.
            if (fromIndices[0] < toIndices[0]) target++;
            for (int i = components.length - 1; i >= 0; i--) owner.insertChild(target, components[i]);

            // mark the items as dirty
            refreshMoved();

            // send update events
            owner.getDocument().notifyNodesInserted(components);
        }
    }

    /**
     * Undoes the move command.
     */
    @Override
    public final void undo()
    {
        // Cross-parent undo puts each target back into the slot it lost and each component back at
        // fromIndices[i]. Same-parent undo removes the nodes at their current positions and
        // re-inserts them at fromIndices in ascending order, which turns A D E F B C G back into A
        // B C D E F G.
        if (owner != targetRoot)
        {
            // create the updated and target item arrays
            Vector ui = new Vector();
            Vector ti = new Vector();

            // set the progress label
            if (dialog != null)
            {
                String plural = (components.length > 1 ? "s" : "");
                dialog.setVisible(true);
                dialog.setStatus("Restoring " + components[0].getLabel() + plural);
                AppLog.trace("Restoring " + components[0].getLabel() + plural);
            }

            // for all moved nodes
            for (int i = 0; i < components.length; i++)
            {
                // restore the target nodes in the target parent
                targetRoot.setChild(targets[i], targets[i].getIndex());

                // restore the source nodes in the source parent
                owner.setChild(components[i], fromIndices[i]);

                // add the target object
                collectDifferences(targets[i], components[i], ti);

                // add the updated nodes
                collectDifferences(components[i], movedNodes[i], ui);
            }

            // if any updates occurred
            if (ui.size() != 0)
            {
                // send the update events
                owner.getDocument().notifyNodesUpdated(toComponentArray(ui));
            }

            // send the single point move event
            owner.getDocument().notifyNodesMoved(components[0], components[components.length - 1]);

            // if any updates occurred
            if (ti.size() != 0)
            {
                // send the update events
                targetRoot.getDocument().notifyNodesUpdated(toComponentArray(ti));
            }

            // send the single point move event
            targetRoot.getDocument().notifyNodesMoved(targets[0], targets[targets.length - 1]);

            // finish updates
            applyAffected();
        }
        else
        {
            // delete the selection at the moved location
            for (int i = components.length - 1; i >= 0; i--) owner.removeChildAt(components[i].getIndex());

            // send update events
            owner.getDocument().notifyNodesRemoved(components);

            // short pause
            try
            {
                Thread.sleep(200);
            }
            catch (Exception e)
            {
                // ignored
            }

            // insert at the original location
            for (int i = 0; i < components.length; i++) owner.insertChild(fromIndices[i], components[i]);

            // mark the items as dirty
            refreshMoved();

            // send update events
            owner.getDocument().notifyNodesInserted(components);
        }
    }
}
