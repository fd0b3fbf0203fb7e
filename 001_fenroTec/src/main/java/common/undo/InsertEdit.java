/*
 * Inserts fresh default copies of a selection's nodes at the nodes' recorded positions in their
 * parent as an undoable edit. The constructor records each node and its index. redo can first take
 * as many children off the parent's end, then inserts new cloneComponent copies, marks the shifted
 * children changed and notifies. undo removes at the recorded positions and, when enabled, appends
 * the taken children back.
 */
package common.undo;

import common.synth.MultiSelection;
import common.synth.SynthNode;

public final class InsertEdit extends Command
{
   private boolean removeOnUndo = true;
   // containers for the removed members
   private SynthNode[] removedComponents;
   private SynthNode[] insertedComponents;
   // positions of the inserted nodes
   private int[] insertPositions;

   private InsertEdit(MultiSelection selection)
   {
      owner = selection.getParent();
      components = new SynthNode[selection.getChildCount()];
      removedComponents = new SynthNode[selection.getChildCount()];
      insertPositions = new int[selection.getChildCount()];
      insertedComponents = new SynthNode[selection.getChildCount()];

      for (int i = 0; i < components.length; i++)
      {
         components[i] = selection.getChild(i);
         insertPositions[i] = components[i].getIndex();
      }

      // Set default name of undo action
      presentationName = "insert " + components[0].getLabel();
      // Add an 's' to the name when more than one node is involved.
      if (selection.getChildCount() > 1) presentationName += "s";
   }

   public InsertEdit(MultiSelection selection, boolean boolVal)
   {
      this(selection);
      removeOnUndo = boolVal;
   }

   private void updateIndices()
   {
      int from = components[0].getIndex();
      int count = owner.getChildCount();
      for (int i = from; i < count; i++)
         owner.getChild(i).markChanged();
   }

   /**
    * Redoes the effect of this edit.
    * This inserts copies of the components at their positions.
    */
   @Override
   public final void redo()
   {
      if (removeOnUndo)
      {
         // Filling the slots from the top down keeps the tail order: with children A to E and two
         // nodes, slot 1 gets E and slot 0 gets D, so undo appends D then E.
         for (int i = (components.length-1); i >= 0; i--)
            removedComponents[i] = (SynthNode)owner.removeChildAt(owner.getChildCount()-1);

         // Sleep 100ms
         try
         {
            Thread.sleep(100);
         }
         catch (Exception ex){}

         owner.getDocument().notifyNodesRemoved(removedComponents);
      }

      for (int i = 0; i < components.length; i++)
      {
         // Each redo clones anew, so undo removes and reports the copies made by the latest redo.
         insertedComponents[i] = cloneComponent(components[i]);
         owner.insertChild(insertPositions[i], insertedComponents[i]);
      }

      // Sleep 100ms
      try
      {
         Thread.sleep(100);
      }
      catch (Exception ex){}

      updateIndices();
      owner.getDocument().notifyNodesInserted(insertedComponents);
   }

   @Override
   public final void undo()
   {
      // Descending order removes higher positions first, so positions 5 then 2 are freed without
      // shifting each other.
      for (int i = (components.length-1); i >= 0; i--)
         owner.removeChildAt(insertPositions[i]);

      // Sleep 100ms
      try
      {
         Thread.sleep(100);
      }
      catch (Exception ex){}

      owner.getDocument().notifyNodesRemoved(insertedComponents);

      if (removeOnUndo)
      {
         for (int i = 0; i < components.length; i++)
            owner.addChild(removedComponents[i]);

         updateIndices();

         // Sleep 100ms
         try
         {
            Thread.sleep(100);
         }
         catch (Exception ex){}

         owner.getDocument().notifyNodesInserted(removedComponents);
      }
   }
}
