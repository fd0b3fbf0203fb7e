package common.undo;

import common.AppLog;
import common.ProgressFrame;
import common.synth.MultiSelection;
import common.synth.NamedList;
import common.synth.SynthNode;
import common.synth.item.ItemNode;
import fenroTec.program.ProgramBank;

import java.util.Vector;

/**
 * Replaces nodes with copies. components holds the copies, sources the nodes they replace, and
 * insertPositions each source's index under the owner.
 */
public final class CopyEdit extends Command
{
   private SynthNode[] sources = null;
   private int[] insertPositions = null;

   public CopyEdit(ProgramBank child, ProgramBank parent)
   {
      this(child, parent, null);
   }

   public CopyEdit(SynthNode child, SynthNode parent, ProgressFrame dialog)
   {
      Vector destinations = new Vector();

      this.dialog = dialog;
      // The owner is the parent's parent, because parent is itself the node being replaced.
      owner = parent.getParent();
      components = new SynthNode[1];
      sources = new SynthNode[1];
      insertPositions = new int[1];
      if (child instanceof ItemNode)
         components[0] = (ItemNode)((ItemNode)child).clone();
      else
         components[0] = (SynthNode)((SynthNode)child).clone();
      sources[0] = parent;
      insertPositions[0] = parent.getIndex();
      collectChanges(destinations, parent);

      // creates a list of nodes with descendants, for the whole collection
      recordAffected(destinations);
      // Set default name of undo action
      presentationName = "copy " + components[0].getLabel();
   }

   public CopyEdit(MultiSelection selection, SynthNode parent, ProgressFrame dialog)
   {
      Vector destinations = new Vector();
      // The selection lands on consecutive siblings starting at parent. Example: three nodes with
      // parent at index 4 replace siblings 4, 5 and 6. Enough siblings must follow parent.
      SynthNode nextSibling = parent;
      int i;

      this.dialog = dialog;
      owner = parent.getParent();
      components = new SynthNode[selection.getChildCount()];
      sources = new SynthNode[selection.getChildCount()];
      insertPositions = new int[selection.getChildCount()];

      for (i = 0; i < components.length; i++)
      {
         // A NamedList selection must contain ItemNode children, because of the cast.
         if (selection instanceof NamedList)
            components[i] = (ItemNode)((ItemNode)selection.getChild(i)).clone();
         else
            components[i] = (SynthNode)selection.getChild(i).clone();
         sources[i] = nextSibling;
         insertPositions[i] = sources[i].getIndex();
         collectChanges(destinations, nextSibling);
         nextSibling = nextSibling.getNextSibling();
      }
      // creates a list of nodes with descendants, for the whole collection
      recordAffected(destinations);
      // Set default name of undo action
      presentationName = "copy " + components[0].getLabel();
      // Add an 's' to the name when more than one node is involved.
      if (components.length > 1) presentationName += "s";
   }

   /**
    * Undoes the effect of this edit.
    * This puts the original nodes back at their positions.
    */
   @Override
   public final void undo()
   {
      Vector destinations = new Vector();

      if (dialog != null)
      {
         String s = (components.length > 1 ? "s" : "");

         dialog.setVisible(true);
         dialog.setStatus("Restoring "+components[0].getLabel()+s);
         AppLog.trace("Restoring "+components[0].getLabel()+s);
      }

      for (int i = 0; i < components.length; i++)
      {
         // The source goes back at the position it had when the edit was built.
         owner.setChild(sources[i], insertPositions[i]);
         // The node now in the tree is passed first, so the list collects nodes from the live
         // tree.
         collectDifferences(sources[i], components[i], destinations);
      }

      // An empty list is skipped because toComponentArray returns null for it.
      if (destinations.size() != 0)
         owner.getDocument().notifyNodesUpdated(toComponentArray(destinations));
      // rebuild the affected children
      notifyBounds();
      applyAffected();
   }

   /**
    * Redoes the effect of this edit.
    * This puts the copies at the positions of the original nodes.
    */
   @Override
   public final void redo()
   {
      Vector destinations = new Vector();

      if (dialog != null)
      {
         String s = (components.length > 1 ? "s" : "");

         dialog.setVisible(true);
         dialog.setStatus("Copying "+components[0].getLabel()+s);
         AppLog.trace("Copying "+components[0].getLabel()+s);
      }

      for (int i = 0; i < components.length; i++)
      {
         owner.setChild(components[i], insertPositions[i]);
         collectDifferences(components[i], sources[i], destinations);
      }

      if (destinations.size() != 0)
         owner.getDocument().notifyNodesUpdated(toComponentArray(destinations));

      // rebuild the affected children
      notifyBounds();
      applyAffected();
   }
}
