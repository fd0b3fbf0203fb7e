/*
 * Adds one node, or all children of a selection, to a parent as an undoable edit. redo appends the
 * nodes and reindexes the parent; undo removes them by their own indices, last first, and
 * reindexes again. Both report to the owner's document: node insertions or removals plus an edit
 * of the owner, or a single structure change when the owner is the document model itself. When a
 * progress dialog is present, it is shown with a status line before the work.
 */
package common.undo;

import common.AppLog;
import common.ProgressFrame;
import common.synth.DocumentModel;
import common.synth.MultiSelection;
import common.synth.SynthNode;

public final class KarmaUndoAction extends Command
{
   private KarmaUndoAction(SynthNode parent, SynthNode child, ProgressFrame dialog)
   {
      this.owner = parent;
      this.components = new SynthNode[1];
      this.components[0] = child;
      // Set default name of undo action
      presentationName = "Add " + child.getLabel();
      this.dialog = null;
   }

   /**
    * Creates the undo action, for inserting one component.
    *
    * @param parent SynthNode
    * @param child SynthNode
    */
   public KarmaUndoAction(SynthNode parent, SynthNode child)
   {
      this(parent, child, null);
   }

   public KarmaUndoAction(MultiSelection selection, String name, ProgressFrame dialog)
   {
      this.owner = selection.getParent();
      this.components = selection.getChildren();
      this.presentationName = name;
      // Add an 's' to the name when more than one node is involved.
      if (components.length > 1) presentationName += "s";
      this.dialog = dialog;
   }

   /**
    * Creates the undo action, for inserting more than one component.
    *
    * @param selection MultiSelection
    * @param name String
    */
   public KarmaUndoAction(MultiSelection selection, String name)
   {
      this(selection, name, null);
   }

   @Override
   public final void redo()
   {
      if (dialog != null)
      {
         // The status adds "s" when more than one node is handled.
         String s = (components.length > 1 ? "s" : "");

         dialog.setVisible(true);
         dialog.setStatus("Adding " + components[0].getLabel() + s + " to bank " + owner);
         AppLog.trace("Adding " + components[0].getLabel() + s + " to bank " + owner);
      }

      for (int i = 0; i < components.length; i++)
         owner.addChild(components[i]);
      owner.reindex();

      // A document model owner gets no node-level events; the whole structure is reported changed
      // instead.
      if (!(owner instanceof DocumentModel))
      {
         owner.getDocument().notifyNodesInserted(components);
         owner.getDocument().notifyNodeEdited(owner);
      }
      else
         owner.getDocument().notifyStructureChanged();
   }

   @Override
   public final void undo()
   {
      if (dialog != null)
      {
         String s = (components.length > 1 ? "s" : "");

         dialog.setVisible(true);
         dialog.setStatus("Removing " + components[0].getLabel() + s + " from bank " + owner);
         AppLog.trace("Removing " + components[0].getLabel() + s + " from bank " + owner);
      }

      // Going from the last node back keeps the indices of nodes still present unchanged by
      // earlier removals.
      for (int i = (components.length-1); i >= 0; i--)
         owner.removeChildAt(components[i].getIndex());
      owner.reindex();

      if (!(owner instanceof DocumentModel))
      {
         owner.getDocument().notifyNodesRemoved(components);
         owner.getDocument().notifyNodeEdited(owner);
      }
      else
         owner.getDocument().notifyStructureChanged();
   }
}
