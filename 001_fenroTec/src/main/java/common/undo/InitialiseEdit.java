package common.undo;

import common.synth.MultiSelection;
import common.synth.SynthNode;

import java.util.Vector;

/**
 * Replaces each selected node with a fresh default copy; undo puts the originals back.
 */
public final class InitialiseEdit extends Command
{
   private SynthNode[] copies = null;

   public InitialiseEdit(MultiSelection selection)
   {
      Vector destinations = new Vector();

      owner = selection.getParent();
      components = new SynthNode[selection.getChildCount()];
      // Copies are filled only by redo. An undo before any redo passes null copies, which
      // copyChildren ignores.
      copies = new SynthNode[selection.getChildCount()];
      for (int i = 0; i < components.length; i++)
      {
         components[i] = selection.getChild(i);
         collectChanges(destinations, components[i]);
      }
      // creates a list of nodes with descendants, for the whole collection
      recordAffected(destinations);
      // Set default name of undo action
      presentationName = "initialise " + components[0].getLabel();
      // Add an 's' to the name when more than one node is involved.
      if (selection.getChildCount() > 1) presentationName += "s";
   }

   /**
    * Undoes the effect of this edit.
    * This puts the original nodes back at their positions.
    */
   @Override
   public final void undo()
   {
      for (int i = 0; i < components.length; i++)
      {
         owner.setChild(components[i], components[i].getIndex());
         // notify about nodes whose child count differs
         copyChildren(components[i], copies[i]);
      }
      // rebuild the affected children
      notifyBounds();
      applyAffected();
   }

   /**
    * Redoes the effect of this edit.
    * This replaces each node with a fresh validated copy.
    */
   @Override
   public final void redo()
   {
      SynthNode fragment;

      for (int i = 0; i < components.length; i++)
      {
         fragment = cloneComponent(components[i]);
         // save fragment
         copies[i] = fragment;
         // replace real node with fragment
         owner.setChild(fragment, components[i].getIndex());
         // notify about nodes whose child count differs
         copyChildren(fragment, components[i]);
      }
      // rebuild the affected children
      notifyBounds();
      applyAffected();
   }
}
