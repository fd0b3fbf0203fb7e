/*
 * Turns a drop of a dragged synth node onto a target node into a single undoable compound edit.
 * Each drop method follows the same steps: tell DragRenderer about the drop, build the edit name
 * from operationLabel(action) and the dragged node's label, set action to 1 when no drag is in
 * progress, then add edits according to the flavor the Transferable supports. The dragged object
 * is read from DragRenderer.getTransferable(); the Transferable is only used to test the flavor.
 * The compound edit is ended and then posted only if it reports itself significant.
 */
package fenroTec.edit;

import common.DragRenderer;
import common.synth.MultiSelection;
import common.synth.SynthNode;
import common.undo.CompoundEditHolder;
import common.undo.GroupUndoAction;
import common.undo.KarmaUndoAction;

import app.tracks.DrumTrackPatternEdit;

import java.awt.datatransfer.Transferable;

import javax.swing.undo.UndoableEditSupport;

import fenroTec.controls.ArpPatch;
import fenroTec.controls.BankPatch;
import fenroTec.controls.DrumPatch;
import fenroTec.controls.EffectPatch;
import fenroTec.controls.VectorControl;
import fenroTec.drumpatterns.DrumPattern;
import fenroTec.karma.KarmaGroup;
import fenroTec.karma.KarmaModule;
import fenroTec.KronosSynthModel;
import fenroTec.program.KronosProgram;
import fenroTec.transfer.KarmaModuleSelection;

/**
 * Every member is static and the class keeps no fields of its own, so the dragged object is read
 * back from DragRenderer on each call.
 */
public final class DropHandler extends PasteSupport {

   public static void dropTrackPatch(KronosSynthModel synth, int action, Transferable tr, VectorControl dest, UndoableEditSupport support) {
      DragRenderer.onDrop(dest, synth);
      // The name is built before action may be overwritten below, so it always uses the action the
      // caller passed in.
      String editName = operationLabel(action) + ((SynthNode) DragRenderer.getTransferable()).getLabel();
      // Outside an active drag, action is forced to 1 before it reaches addMoveEdit or
      // addInsertEdit.
      if (!DragRenderer.isDragging()) {
         action = 1;
      }
      CompoundEditHolder edits = new CompoundEditHolder(editName);

      // If the flavor does not match, no edit is added, and posting then depends only on what
      // isSignificant reports for the empty holder.
      if (tr.isDataFlavorSupported(VectorControl.VECTOR_FLAVOR)) {
         VectorControl src = (VectorControl) DragRenderer.getTransferable();
         addMoveEdit(action, src, dest, edits);
      }

      // The holder is ended before it is posted, so the posted edit takes no further edits.
      edits.end();
      if (edits.isSignificant()) {
         support.postEdit(edits);
      }
   }

   public static void dropDrumPatch(KronosSynthModel synth, int action, Transferable tr, DrumPatch dest, UndoableEditSupport support) {
      DragRenderer.onDrop(dest, synth);
      String editName = operationLabel(action) + ((SynthNode) DragRenderer.getTransferable()).getLabel();
      if (!DragRenderer.isDragging()) {
         action = 1;
      }
      CompoundEditHolder edits = new CompoundEditHolder(editName);

      // Same sequence as dropTrackPatch, keyed on the drum patch flavor.
      if (tr.isDataFlavorSupported(DrumPatch.flavor)) {
         DrumPatch src = (DrumPatch) DragRenderer.getTransferable();
         addMoveEdit(action, src, dest, edits);
      }

      edits.end();
      if (edits.isSignificant()) {
         support.postEdit(edits);
      }
   }

   public static void dropBankPatch(KronosSynthModel synth, int action, Transferable tr, BankPatch dest, UndoableEditSupport support) {
      DragRenderer.onDrop(dest, synth);
      String editName = operationLabel(action) + ((SynthNode) DragRenderer.getTransferable()).getLabel();
      if (!DragRenderer.isDragging()) {
         action = 1;
      }
      CompoundEditHolder edits = new CompoundEditHolder(editName);

      // Same sequence, keyed on the bank patch flavor.
      if (tr.isDataFlavorSupported(BankPatch.flavor)) {
         BankPatch src = (BankPatch) DragRenderer.getTransferable();
         addMoveEdit(action, src, dest, edits);
      }

      edits.end();
      if (edits.isSignificant()) {
         support.postEdit(edits);
      }
   }

   public static void dropEffectPatch(KronosSynthModel synth, int action, Transferable tr, EffectPatch dest, UndoableEditSupport support) {
      DragRenderer.onDrop(dest, synth);
      String editName = operationLabel(action) + ((SynthNode) DragRenderer.getTransferable()).getLabel();
      if (!DragRenderer.isDragging()) {
         action = 1;
      }
      CompoundEditHolder edits = new CompoundEditHolder(editName);

      if (tr.isDataFlavorSupported(EffectPatch.flavor)) {
         EffectPatch src = (EffectPatch) DragRenderer.getTransferable();
         addMoveEdit(action, src, dest, edits);
      } else if (tr.isDataFlavorSupported(DrumPattern.flavor)) {
         System.out.println("Drop on Drum Track");

         DrumPattern dp = (DrumPattern) DragRenderer.getTransferable();

         DrumTrackPatternEdit pattern = new DrumTrackPatternEdit(dest, dp.getPatternNumber());
         // redo() applies the change immediately; the holder only records it so that undo can
         // reverse it.
         pattern.redo();
         edits.addEdit(pattern);
      }

      edits.end();
      if (edits.isSignificant()) {
         support.postEdit(edits);
      }
   }

   public static void dropArpPatch(KronosSynthModel synth, int action, Transferable tr, ArpPatch dest, UndoableEditSupport support) {
      DragRenderer.onDrop(dest, synth);
      String editName = operationLabel(action) + ((SynthNode) DragRenderer.getTransferable()).getLabel();
      if (!DragRenderer.isDragging()) {
         action = 1;
      }
      CompoundEditHolder edits = new CompoundEditHolder(editName);

      // Same sequence, keyed on the arp patch flavor.
      if (tr.isDataFlavorSupported(ArpPatch.flavor)) {
         ArpPatch src = (ArpPatch) DragRenderer.getTransferable();
         addMoveEdit(action, src, dest, edits);
      }
      edits.end();
      if (edits.isSignificant()) {
         support.postEdit(edits);
      }
   }

   /**
    * Only KarmaModule targets can accept a drop; any other target returns false. The drop is
    * checked at the end of the target's parent, e.g. a parent with 4 children is checked at
    * position 4.
    */
   public static boolean acceptsSynthDrop(KronosSynthModel synth, SynthNode dest, int action) {
      MultiSelection mt = (MultiSelection) DragRenderer.getTransferable();
      if (dest instanceof KarmaModule) {
         int childCount = dest.getParent().getChildCount();

         return canPlaceAt(synth, mt, dest, childCount, action);

      }
      return false;
   }

   public static void dropKarmaGroup(KronosSynthModel synth, int action, Transferable tr, KarmaGroup dest, UndoableEditSupport support) {
      DragRenderer.onDrop(dest, synth);
      String editName = operationLabel(action) + ((SynthNode) DragRenderer.getTransferable()).getLabel();
      if (!DragRenderer.isDragging()) {
         action = 1;
      }
      CompoundEditHolder edits = new CompoundEditHolder(editName);

      if (tr.isDataFlavorSupported(KarmaGroup.flavor)) {
         KarmaGroup src = (KarmaGroup) DragRenderer.getTransferable();
         addMoveEdit(action, src, dest, edits);

         // Get the new version
         int ix = dest.getIndex();
         // After the move, the group is read again from the parent at the target's index rather
         // than used through dest.
         KarmaGroup group = (KarmaGroup) dest.getParent().getChild(ix);

         // Under a KronosProgram, a group that does not have exactly one module gets modules 1 to
         // 3 gathered into a selection, leaving module 0, and a GroupUndoAction with false is
         // applied to them.
         if (group.getParent() instanceof KronosProgram) {
            if (group.getChildCount() != 1) {
               MultiSelection koob = new MultiSelection();

               koob.setParent(group);
               for (int i = 1; i < 4; i++) {
                  koob.addChild(group.getModule(i));
               }

               GroupUndoAction gae = new GroupUndoAction(koob, false);
               gae.redo();
               edits.addEdit(gae);
            }
         } else {
            // Elsewhere, a group without exactly four children gets three new modules, so a group
            // with one module ends up with four.
            if (group.getChildCount() != 4) {
               MultiSelection koob = new MultiSelection();

               koob.setParent(group);
               for (int i = 1; i < 4; i++) {
                  koob.addChild(new KarmaModule(group));
               }
               // As above, the action is applied with redo() before it is added, so the compound
               // edit holds work that is already done.
               KarmaUndoAction kae = new KarmaUndoAction(koob, "Add Karma Modules");
               kae.redo();
               edits.addEdit(kae);
            }
         }
      }
      edits.end();
      if (edits.isSignificant()) {
         support.postEdit(edits);
      }
   }

   public static void dropKarmaModule(KronosSynthModel synth, int action, Transferable tr, KarmaModule dest, UndoableEditSupport support) {
      DragRenderer.onDrop(dest, synth);
      String editName = operationLabel(action) + ((SynthNode) DragRenderer.getTransferable()).getLabel();
      if (!DragRenderer.isDragging()) {
         action = 1;
      }
      CompoundEditHolder edits = new CompoundEditHolder(editName);

      // A single module is moved, while a module selection is inserted at the target through
      // addInsertEdit.
      if (tr.isDataFlavorSupported(KarmaModule.flavor)) {
         KarmaModule src = (KarmaModule) DragRenderer.getTransferable();
         addMoveEdit(action, src, dest, edits);
      } else if (tr.isDataFlavorSupported(KarmaModuleSelection.flavor)) {
         KarmaModuleSelection src = (KarmaModuleSelection) DragRenderer.getTransferable();
         addInsertEdit(action, src, dest, edits);
      }
      edits.end();
      if (edits.isSignificant()) {
         support.postEdit(edits);
      }
   }

}
