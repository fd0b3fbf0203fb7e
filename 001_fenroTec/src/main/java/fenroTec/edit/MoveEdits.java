/*
 * Handles dropping one dragged GlobalSettings2 node onto another. isMovable gates the drop, and
 * moveDropTarget records the change as one labelled compound edit posted to the undo support. Both
 * read the dragged object from DragRenderer, so a drag or paste must have set it first.
 */
package fenroTec.edit;

import common.DragRenderer;
import common.synth.SynthNode;
import common.undo.CompoundEditHolder;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.undo.UndoableEditSupport;

import fenroTec.KronosSynthModel;
import fenroTec.resources.GlobalSettings2;

public final class MoveEdits extends PasteSupport {

	/**
	 * True only for a GlobalSettings2 target that is not the dragged object itself and that passes
	 * isRankCompatible; any other node type returns false.
	 */
	public static boolean isMovable(SynthNode target) {
		if (target instanceof GlobalSettings2) {
			if (target == DragRenderer.getTransferable())
				return false;
			if (!isRankCompatible(target))
				return false;
			return true;
		}
		return false;
	}

	public static void moveDropTarget(KronosSynthModel synthModel, int operation, Transferable transferable,
			GlobalSettings2 target, UndoableEditSupport undoableEditSupport) {

		DragRenderer.onDrop(target, synthModel);
		SynthNode source = (SynthNode) DragRenderer.getTransferable();
		String prefix = operationLabel(operation);
		// The label is built from the operation as passed in, before a missing drag switches it to
		// copy.
		String label = prefix + source.getLabel();

		// without an active drag the paste always copies
		if (!DragRenderer.isDragging()) {
			operation = DnDConstants.ACTION_COPY;
		}

		CompoundEditHolder editHolder = new CompoundEditHolder(label);
		// Only a transferable offering the GlobalSettings2 flavor adds edits; otherwise the holder
		// is ended with nothing recorded.
		if (transferable.isDataFlavorSupported(GlobalSettings2.flavor)) {
			GlobalSettings2 sourceNode = (GlobalSettings2) DragRenderer.getTransferable();
			addMoveEdit(operation, sourceNode, target, editHolder);

			// look the target up again through its parent and hand it the source node
			GlobalSettings2 sourceMaster = (GlobalSettings2) target.getParent().getChild(target.getIndex());
			sourceMaster.removeChild((SynthNode) sourceNode);
		}
		editHolder.end();
		if (editHolder.isSignificant()) {
			undoableEditSupport.postEdit(editHolder);
		}
	}

}
