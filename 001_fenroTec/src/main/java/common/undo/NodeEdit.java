/*
 * Records a change of one node's order value, with an optional rank or valid flag, and on redo or
 * undo applies those values and notifies the node's document.
 */
package common.undo;

import common.synth.SynthNode;

public final class NodeEdit extends Command
{
   private SynthNode component;
   private int oldCategory, newCategory, oldIndex, newIndex;
   private boolean newFlag, oldFlag;
   /**
    * These flags decide whether redo and undo touch the rank and the valid flag at all.
    */
   private boolean hasIndexChange = false;
   private boolean hasFlagChange = false;

   /**
    * Creates the undo action, when the default category of the node is changed.
    *
    * @param component SynthNode
    * @param category int
    */
   private NodeEdit(SynthNode component, int category)
   {
      this.component = component;
      this.newCategory = category;
      // The old order and, below, the old rank are read at construction, so the edit must be
      // created before the node is changed.
      oldCategory = component.getOrder();
      presentationName = "change " + component.getLabel() + " category";
   }

   public NodeEdit(SynthNode component, int category, int index)
   {
      this(component, category);
      newIndex = index;
      oldIndex = component.getRank();
      hasIndexChange = true;
   }

   public NodeEdit(SynthNode component, int category, boolean valid)
   {
      this(component, category);
      newFlag = valid;
      oldFlag = false;
      hasFlagChange = true;
   }

   @Override
   public final void redo()
   {
      component.setOrder(newCategory);
      if (hasIndexChange) component.setRank(newIndex);
      if (hasFlagChange) component.setValid(oldFlag);
      component.getDocument().notifyNodeEdited(component);
   }

   @Override
   public final void undo()
   {
      component.setOrder(oldCategory);
      if (hasIndexChange) component.setRank(oldIndex);
      if (hasFlagChange) component.setValid(newFlag);
      component.getDocument().notifyNodeEdited(component);
   }
}
