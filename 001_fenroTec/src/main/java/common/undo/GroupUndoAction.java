/*
 * Deletes a selection's nodes from their shared parent as an undoable edit, optionally putting
 * fresh default copies in their place. The constructor keeps the nodes and builds one
 * cloneComponent replacement per node. redo removes the nodes, notifies the document, then adds
 * the replacements. undo takes the replacements out and reinserts the originals at their indices.
 * After each structural change the code pauses 100 ms before notifying, and updateIndices marks
 * the shifted children changed.
 */
package common.undo;

import common.AppLog;
import common.ProgressFrame;
import common.synth.MultiSelection;
import common.synth.SynthNode;

public final class GroupUndoAction extends Command
{
   /**
    * When false, redo only removes and undo only reinserts; no replacements are touched.
    */
   private boolean reinsertOnUndo = true;
   private SynthNode[] replacements;
   /** Index at which the replacements are inserted.
      -1 appends them to the owner. */
   private int insertIndex = -1;

   private GroupUndoAction(MultiSelection selection)
   {
      owner = selection.getParent();
      components = new SynthNode[selection.getChildCount()];
      replacements = new SynthNode[selection.getChildCount()];
      for (int i = 0; i < components.length; i++)
      {
         components[i] = selection.getChild(i);
         replacements[i] = cloneComponent(components[i]);
      }
      // Set default name of undo action
      presentationName = "delete " + components[0].getLabel();
      // Add an 's' to the name when more than one node is involved.
      if (selection.getChildCount() > 1) presentationName += "s";
   }

   public GroupUndoAction(MultiSelection selection, boolean reinsert)
   {
      this(selection);
      reinsertOnUndo = reinsert;
   }

   public GroupUndoAction(MultiSelection selection, boolean reinsert, ProgressFrame dialog)
   {
      this(selection, reinsert);
      this.dialog = dialog;
   }

   /**
    * Marks every child from the first component's index to the end as changed; with the first node
    * at index 2 of 5 children, children 2, 3 and 4 are marked.
    */
   private void updateIndices()
   {
      int from = components[0].getIndex();
      int count = owner.getChildCount();
      for (int i = from; i < count; i++)
         owner.getChild(i).markChanged();
   }

   @Override
   public final void redo()
   {
      // remove the whole group of targets
      if (dialog != null)
      {
         String s = (components.length > 1 ? "s" : "");

         dialog.setVisible(true);
         dialog.setStatus("Removing " + components[0].getLabel() + s + " from bank " + owner);
         AppLog.trace("Removing " + components[0].getLabel() + s + " from bank " + owner);
      }

      // Removing from the last node backwards keeps the indices of nodes not yet removed valid.
      for (int i = (components.length-1); i >= 0; i--)
         owner.removeChildAt(components[i].getIndex());

      // Sleep 100ms
      try
      {
         Thread.sleep(100);
      }
      catch (Exception ex){}

      owner.getDocument().notifyNodesRemoved(components);

      // insert the replacement nodes in place of the removed ones
      if (reinsertOnUndo)
      {
         // j advances per node, so with insertIndex 3, two replacements go to positions 3 and 4.
         int i, j = insertIndex;
         for (i = 0; i < components.length; i++)
         {
            if (insertIndex == -1)
               owner.addChild(replacements[i]);
            else
               owner.insertChild(j++, replacements[i]);
         }

         updateIndices();

         // Sleep 100ms
         try
         {
            Thread.sleep(100);
         }
         catch (Exception ex){}
         owner.getDocument().notifyNodesInserted(replacements);
      }

      // mark the owner as changed if it has no parent
      if (owner.getParent() == null)
         owner.markChanged();
   }

   @Override
   public final void undo()
   {
      if (dialog != null)
      {
         String s = (components.length > 1 ? "s" : "");

         dialog.setVisible(true);
         dialog.setStatus("Restoring " + components[0].getLabel() + s + " to bank " + owner);
         AppLog.trace("Restoring " + components[0].getLabel() + s + " to bank " + owner);
      }

      if (reinsertOnUndo)
      {
         // Each replacement is removed at its current index, last first.
         for (int i = (components.length-1); i >= 0; i--)
            // Remove replacements
            owner.removeChildAt(replacements[i].getIndex());

         // Sleep 100ms
         try
         {
            Thread.sleep(100);
         }
         catch (Exception ex){}

         owner.getDocument().notifyNodesRemoved(replacements);
      }

      // Originals go back at the indices they report, first to last, before the siblings are
      // marked changed.
      for (int i = 0; i < components.length; i++)
         owner.insertChild(components[i].getIndex(), components[i]);

      updateIndices();

      // Sleep 100ms
      try
      {
         Thread.sleep(100);
      }
      catch (Exception ex){}

      owner.getDocument().notifyNodesInserted(components);
   }
}
