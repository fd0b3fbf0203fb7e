package common.undo;

import common.Lifecycle;
import common.ProgressFrame;
import common.synth.DocumentModel;
import common.synth.SynthNode;

import java.util.Vector;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Base of the undo edits. It holds the owner node and the edited nodes, and reports changes to the
 * owner's document. Undo and redo are always reported as possible.
 */
public class Command
       extends      AbstractUndoableEdit
       implements   Lifecycle
{
   protected SynthNode  owner;
   protected SynthNode  components[] = null;
   /** list of nodes subject to a child count change. Then same parent flag. */
   private SynthNode    affected[] = null;
   private boolean      sameParent = false;
   /** Presentation name of the undo command. */
   protected String     presentationName = null;
   /** Progress dialog shown while the edit runs, or null. */
   protected ProgressFrame dialog;

   /**
    * Recursively walks two node trees side by side and notifies the
    * document about each node whose child count differs.
    */
   public final void copyChildren(SynthNode target, SynthNode source)
   {
      if (target == null)
         return;
      if (source == null)
         return;
      // If lists are of different size, a child was added or removed, notify document.
      if (target.getChildCount() != source.getChildCount())
      {
         System.out.println("Child Size Changed: " + target.toString());
         target.getDocument().notifyNodeAdded(target);
      }
      // Source is read at target's child indices, so source must have at least as many children as
      // target.
      for (int i = 0; i < target.getChildCount(); i++)
         copyChildren((SynthNode)target.getChild(i), (SynthNode)source.getChild(i));
   }

   @Override
   public boolean canRedo()
   {
      return true;
   }

   @Override
   public boolean canUndo()
   {
      return true;
   }

   /**
    * Returns a fresh node of the original's kind, at the original's place:
    * a copy of the original with its default values loaded.
    */
   public static SynthNode cloneComponent(SynthNode original)
   {
      SynthNode copy;

      // use the real node 'clone' method
      copy = (SynthNode)original.clone();
      // load the default values
      copy.reset();
      // validate the copy
      copy.validate();

      return copy;
   }

   /**
    * Records all affected changes, for a 'collected' group of updates.
    * The method checks whether all nodes in the collection have the same parent.
    */
   public final void recordAffected(Vector list)
   {
      SynthNode parent;

      // An empty list leaves the previously recorded nodes and the same-parent flag unchanged.
      if (list.size() == 0) return;

      sameParent = true;
      affected = new SynthNode[list.size()];
      parent = ((SynthNode)list.get(0)).getParent();
      for (int i = 0; i < list.size(); i++)
      {
         affected[i] = (SynthNode)list.get(i);
         if (parent != affected[i].getParent())
            sameParent = false;
      }
   }

   /**
    * @return Returns array SynthNode[], or null if vector is empty.
    */
   public static SynthNode[] toComponentArray(Vector list)
   {
      SynthNode copy[];

      // Callers must check for null, since an empty list gives no array.
      if (list.size() == 0) return null;

      copy = new SynthNode[list.size()];
      for (int i = 0; i < list.size(); i++)
         copy[i] = (SynthNode)list.get(i);

      return copy;
   }

   /**
    * Adds the nodes the document finds for the given node and for all
    * of its descendants to the list, and returns the list.
    */
   public final Vector collectChanges(Vector list, SynthNode source)
   {
      // The given list is filled in place and returned for chaining.
      list.addAll(source.getDocument().findChildren(source));
      for (int i = 0; i < source.getChildCount(); i++)
         collectChanges(list, (SynthNode)source.getChild(i));
      return list;
   }

   public final void notifyBounds()
   {
      DocumentModel document = owner.getDocument();

      // Needs at least one component. One node is reported as edited; several are reported as a
      // moved range from the first entry to the last.
      if (components.length == 1)
         document.notifyNodeEdited(components[0]);
      else
         document.notifyNodesMoved(
            components[0],
            components[components.length - 1]);
   }

   public final void notifyComponent(SynthNode startComponent)
   {
      DocumentModel document = owner.getDocument();

      document.notifyNodesMoved(startComponent, startComponent);
   }

   public final void notifyRange(SynthNode from, SynthNode to)
   {
      DocumentModel document = owner.getDocument();

      document.notifyNodesMoved(from, to);
   }

   @Override
   public String getPresentationName()
   {
      return presentationName;
   }

   public SynthNode[] getNodes()
   {
      return components;
   }

   /**
    * Recursively adds to the list every node whose child count
    * differs from that of its counterpart in the source tree.
    */
   public final void collectDifferences(SynthNode correct, SynthNode source, Vector list)
   {
      if (correct == null)
         return;
      if (source == null)
         return;
      // if lists are of different size, a child was added or removed, notify listeners
      if (correct.getChildCount() != source.getChildCount())
      {
         list.add(correct);
      }
      for (int i = 0; i < correct.getChildCount(); i++)
      {
         // Pairing stops at the end of the shorter child list, so a source with fewer children is
         // never read past its end.
         if ((i < correct.getChildCount()) && (i < source.getChildCount()))
            collectDifferences((SynthNode)correct.getChild(i), (SynthNode)source.getChild(i), list);
      }
   }

   public final void applyAffected()
   {
      if (affected == null) return;
      // very large lists are not notified
      if (affected.length > 1000) return;
      // With one shared parent, a single batched notification goes through the first node's
      // document.
      if (sameParent)
         affected[0].getDocument().notifyNodesEdited(affected);
      else
         for (int i = 0; i < affected.length; i++)
            affected[i].getDocument().notifyNodeEdited(affected[i]);
   }

   /**
    * begin and end only show and hide the progress dialog, if there is one.
    */
   @Override
   public final void begin()
   {
      if (dialog != null)
         dialog.setVisible(true);
   }

   @Override
   public final void end()
   {
      if (dialog != null)
         dialog.setVisible(false);
   }

   public final boolean hasDialog()
   {
      if (dialog != null)
         return true;
      return false;
   }
}
