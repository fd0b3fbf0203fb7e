/*
 * Drop and paste handlers for the effect tree nodes. Each canPaste method decides whether the
 * dragged selection may land on a target by asking canPlaceAt about the slot after the target's
 * last sibling. Each paste method reads the dragged object from DragRenderer and runs the branch
 * for the first data flavor the Transferable supports. It then wraps the resulting move or insert
 * edit in one compound edit labelled with the operation prefix and the source label, and posts
 * that edit only when it is significant. Flavors are tested on the Transferable argument but data
 * is read from DragRenderer, so both must describe the same drag.
 */
package fenroTec.edit;

import common.DragRenderer;
import common.synth.MultiSelection;
import common.synth.SynthNode;
import common.undo.CompoundEditHolder;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.undo.UndoableEditSupport;

import fenroTec.KronosSynthModel;
import fenroTec.effects.BlockItem;
import fenroTec.effects.ClipItem;
import fenroTec.effects.EffectPart;
import fenroTec.effects.FrameItem;
import fenroTec.effects.GroupItem;
import fenroTec.effects.HeaderItem;
import fenroTec.effects.JoinItem;
import fenroTec.effects.MasterEffects;
import fenroTec.effects.TextItem;
import fenroTec.effects.TotalEffects;
import fenroTec.transfer.CombiSelection;
import fenroTec.transfer.EffectLfoSelection;
import fenroTec.transfer.InsertEffectSelection;
import fenroTec.transfer.MasterEffectSelection;
import fenroTec.transfer.TotalEffectSelection;

public final class TransferEdits extends PasteSupport {

	// pasteBlock

	public static boolean canPasteBlock(KronosSynthModel synthModel, SynthNode target, int operation) {
		// Only BlockItem targets qualify; the dragged object is then expected to be an
		// EffectLfoSelection.
		if (!(target instanceof BlockItem))
			return false;
		EffectLfoSelection selection = (EffectLfoSelection) DragRenderer.getTransferable();
		// The index is the parent's child count, so the check is for appending: a parent with 4
		// children asks about position 4.
		return canPlaceAt(synthModel, selection, target, target.getParent().getChildCount(),
				operation);
	}

	/**
	 * A BlockItem payload is moved or copied onto the target, while an EffectLfoSelection payload
	 * is inserted as a selection; with neither flavor no edit is added.
	 */
	public static void pasteBlock(KronosSynthModel synthModel, int operation, Transferable transferable,
			BlockItem target, UndoableEditSupport undoableEditSupport) {

		DragRenderer.onDrop(target, synthModel);
		SynthNode source = (SynthNode) DragRenderer.getTransferable();
		String prefix = operationLabel(operation);
		// The prefix comes from the operation as requested, so a paste made outside a drag keeps
		// that prefix even though the step below turns it into a copy.
		String label = prefix + source.getLabel();

		// without an active drag the paste always copies
		if (!DragRenderer.isDragging()) {
			operation = DnDConstants.ACTION_COPY;
		}

		CompoundEditHolder editHolder = new CompoundEditHolder(label);
		// Flavors are tested in order and only the first match runs, so a transferable offering
		// both flavors is handled as a block move.
		if (transferable.isDataFlavorSupported(BlockItem.flavor)) {
			BlockItem from = (BlockItem) DragRenderer.getTransferable();
			addMoveEdit(operation, from, target, editHolder);
		} else if (transferable.isDataFlavorSupported(EffectLfoSelection.flavor)) {
			EffectLfoSelection sourceNode = (EffectLfoSelection) DragRenderer.getTransferable();
			addInsertEdit(operation, sourceNode, target, editHolder);
		}
		// The compound is closed with end before its significance is checked, and only then is it
		// handed to the undo listeners.
		editHolder.end();
		if (editHolder.isSignificant()) {
			undoableEditSupport.postEdit(editHolder);
		}
	}

	/**
	 * A FrameItem target accepts any operation, while HeaderItem and JoinItem targets accept only
	 * ACTION_COPY; a move onto those two, or any other target type, returns false.
	 */
	public static boolean canPasteFrame(KronosSynthModel synthModel, SynthNode target, int operation) {
		MultiSelection selection = (MultiSelection) DragRenderer.getTransferable();
		if (target instanceof FrameItem) {
			int index = target.getParent().getChildCount();
			return canPlaceAt(synthModel, selection, target, index, operation);
		} else if (target instanceof HeaderItem || target instanceof JoinItem) {
			if (operation == DnDConstants.ACTION_COPY) {
				int index = target.getParent().getChildCount();
				return canPlaceAt(synthModel, selection, target, index, operation);
			}
		}
		return false;
	}

	public static void pasteFrame(KronosSynthModel synthModel, int operation, Transferable transferable,
			FrameItem target, UndoableEditSupport undoableEditSupport) {

		DragRenderer.onDrop(target, synthModel);
		SynthNode source = (SynthNode) DragRenderer.getTransferable();
		String prefix = operationLabel(operation);
		String label = prefix + source.getLabel();

		// When no drag is active, the requested operation is replaced by ACTION_COPY before any
		// edit is built.
		if (!DragRenderer.isDragging()) {
			operation = DnDConstants.ACTION_COPY;
		}

		CompoundEditHolder editHolder = new CompoundEditHolder(label);
		if (transferable.isDataFlavorSupported(FrameItem.flavor)) {
			FrameItem sourceNode = (FrameItem) DragRenderer.getTransferable();
			addMoveEdit(operation, sourceNode, target, editHolder);
		} else if (transferable.isDataFlavorSupported(HeaderItem.flavor)) {
			// A HeaderItem payload is read as an EffectPart, and its getInsertEffect FrameItem
			// becomes the node moved onto the target frame.
			EffectPart sourceNode2 = (EffectPart) DragRenderer.getTransferable();
			FrameItem sourceNode = sourceNode2.getInsertEffect();
			addMoveEdit(operation, sourceNode, target, editHolder);
		} else if (transferable.isDataFlavorSupported(JoinItem.flavor)) {
			// The same conversion applies to a JoinItem payload.
			EffectPart sourceNode2 = (EffectPart) DragRenderer.getTransferable();
			FrameItem sourceNode = sourceNode2.getInsertEffect();
			addMoveEdit(operation, sourceNode, target, editHolder);
		} else if (transferable.isDataFlavorSupported(InsertEffectSelection.flavor)) {
			InsertEffectSelection sourceNode = (InsertEffectSelection) DragRenderer.getTransferable();
			addInsertEdit(operation, sourceNode, target, editHolder);
		} else if (transferable.isDataFlavorSupported(MasterEffectSelection.flavor)) {
			// Master and total selections are rebuilt through the InsertEffectSelection
			// constructor, so addInsertEdit receives the same selection type as in the branch
			// above.
			InsertEffectSelection sourceNode = new InsertEffectSelection(
					(MasterEffectSelection) DragRenderer.getTransferable());
			addInsertEdit(operation, sourceNode, target, editHolder);
		} else if (transferable.isDataFlavorSupported(TotalEffectSelection.flavor)) {
			InsertEffectSelection sourceNode = new InsertEffectSelection(
					(TotalEffectSelection) DragRenderer.getTransferable());
			addInsertEdit(operation, sourceNode, target, editHolder);
		}
		editHolder.end();
		if (editHolder.isSignificant()) {
			undoableEditSupport.postEdit(editHolder);
		}
	}

	/**
	 * Mirrors canPasteFrame with HeaderItem as the type that takes any operation; FrameItem and
	 * JoinItem targets take copies only, still at the append index.
	 */
	public static boolean canPasteHeader(KronosSynthModel synthModel, SynthNode target, int operation) {
		MultiSelection selection = (MultiSelection) DragRenderer.getTransferable();
		if (target instanceof HeaderItem) {
			int index = target.getParent().getChildCount();
			return canPlaceAt(synthModel, selection, target, index, operation);
		} else if (target instanceof FrameItem || target instanceof JoinItem) {
			if (operation == DnDConstants.ACTION_COPY) {
				int index = target.getParent().getChildCount();
				return canPlaceAt(synthModel, selection, target, index, operation);
			}
		}
		return false;
	}

	/**
	 * Follows the same flow as pasteFrame, but every payload becomes a HeaderItem or a
	 * MasterEffectSelection: frame and join parts hand over their getMasterEffect node, and insert
	 * and total selections are wrapped in a new MasterEffectSelection.
	 */
	public static void pasteHeader(KronosSynthModel synthModel, int operation, Transferable transferable,
			HeaderItem target, UndoableEditSupport undoableEditSupport) {

		DragRenderer.onDrop(target, synthModel);
		SynthNode source = (SynthNode) DragRenderer.getTransferable();
		String prefix = operationLabel(operation);
		String label = prefix + source.getLabel();

		if (!DragRenderer.isDragging()) {
			operation = DnDConstants.ACTION_COPY;
		}

		CompoundEditHolder editHolder = new CompoundEditHolder(label);
		// HeaderItem is tested first, so a header payload is moved directly instead of being
		// converted through EffectPart.
		if (transferable.isDataFlavorSupported(HeaderItem.flavor)) {
			HeaderItem sourceNode = (HeaderItem) DragRenderer.getTransferable();
			addMoveEdit(operation, sourceNode, target, editHolder);
		} else if (transferable.isDataFlavorSupported(FrameItem.flavor)) {
			EffectPart sourceNode2 = (EffectPart) DragRenderer.getTransferable();
			HeaderItem sourceNode = sourceNode2.getMasterEffect();
			addMoveEdit(operation, sourceNode, target, editHolder);
		} else if (transferable.isDataFlavorSupported(JoinItem.flavor)) {
			EffectPart sourceNode2 = (EffectPart) DragRenderer.getTransferable();
			HeaderItem sourceNode = sourceNode2.getMasterEffect();
			addMoveEdit(operation, sourceNode, target, editHolder);
		} else if (transferable.isDataFlavorSupported(MasterEffectSelection.flavor)) {
			MasterEffectSelection sourceNode = (MasterEffectSelection) DragRenderer.getTransferable();
			addInsertEdit(operation, sourceNode, target, editHolder);
		} else if (transferable.isDataFlavorSupported(InsertEffectSelection.flavor)) {
			// An InsertEffectSelection is wrapped by the MasterEffectSelection constructor before
			// insertion, so it is inserted as a master selection.
			MasterEffectSelection sourceNode = new MasterEffectSelection(
					(InsertEffectSelection) DragRenderer.getTransferable());
			addInsertEdit(operation, sourceNode, target, editHolder);
		} else if (transferable.isDataFlavorSupported(TotalEffectSelection.flavor)) {
			MasterEffectSelection sourceNode = new MasterEffectSelection(
					(TotalEffectSelection) DragRenderer.getTransferable());
			addInsertEdit(operation, sourceNode, target, editHolder);
		}
		editHolder.end();
		if (editHolder.isSignificant()) {
			undoableEditSupport.postEdit(editHolder);
		}
	}

	/**
	 * JoinItem targets accept any operation, and FrameItem and HeaderItem targets accept only
	 * copies; everything else returns false.
	 */
	public static boolean canPasteJoin(KronosSynthModel synthModel, SynthNode target, int operation) {
		MultiSelection selection = (MultiSelection) DragRenderer.getTransferable();
		if (target instanceof JoinItem) {
			int index = target.getParent().getChildCount();
			return canPlaceAt(synthModel, selection, target, index, operation);
		} else if (target instanceof FrameItem || target instanceof HeaderItem) {
			if (operation == DnDConstants.ACTION_COPY) {
				int index = target.getParent().getChildCount();
				return canPlaceAt(synthModel, selection, target, index, operation);
			}
		}
		return false;
	}

	/**
	 * Payloads become a JoinItem through getTotalEffect or a TotalEffectSelection. Here the
	 * HeaderItem flavor is tested before FrameItem, so a transferable supporting both takes the
	 * header path.
	 */
	public static void pasteJoin(KronosSynthModel synthModel, int operation, Transferable transferable,
			JoinItem target, UndoableEditSupport undoableEditSupport) {

		DragRenderer.onDrop(target, synthModel);
		SynthNode source = (SynthNode) DragRenderer.getTransferable();
		String prefix = operationLabel(operation);
		String label = prefix + source.getLabel();

		if (!DragRenderer.isDragging()) {
			operation = DnDConstants.ACTION_COPY;
		}

		CompoundEditHolder editHolder = new CompoundEditHolder(label);
		// A JoinItem payload is moved as it is, before any conversion branch is considered.
		if (transferable.isDataFlavorSupported(JoinItem.flavor)) {
			JoinItem sourceNode = (JoinItem) DragRenderer.getTransferable();
			addMoveEdit(operation, sourceNode, target, editHolder);

		} else if (transferable.isDataFlavorSupported(HeaderItem.flavor)) {
			EffectPart sourceNode2 = (EffectPart) DragRenderer.getTransferable();
			JoinItem sourceNode = sourceNode2.getTotalEffect();
			addMoveEdit(operation, sourceNode, target, editHolder);
		} else if (transferable.isDataFlavorSupported(FrameItem.flavor)) {
			EffectPart sourceNode2 = (EffectPart) DragRenderer.getTransferable();
			JoinItem sourceNode = sourceNode2.getTotalEffect();
			addMoveEdit(operation, sourceNode, target, editHolder);

		} else if (transferable.isDataFlavorSupported(TotalEffectSelection.flavor)) {
			TotalEffectSelection sourceNode = (TotalEffectSelection) DragRenderer.getTransferable();
			addInsertEdit(operation, sourceNode, target, editHolder);
		} else if (transferable.isDataFlavorSupported(InsertEffectSelection.flavor)) {
			// Insert and master selections are rebuilt through the TotalEffectSelection
			// constructor before insertion.
			TotalEffectSelection sourceNode = new TotalEffectSelection(
					(InsertEffectSelection) DragRenderer.getTransferable());
			addInsertEdit(operation, sourceNode, target, editHolder);
		} else if (transferable.isDataFlavorSupported(MasterEffectSelection.flavor)) {
			TotalEffectSelection sourceNode = new TotalEffectSelection(
					(MasterEffectSelection) DragRenderer.getTransferable());
			addInsertEdit(operation, sourceNode, target, editHolder);
		}
		editHolder.end();

		if (editHolder.isSignificant()) {
			undoableEditSupport.postEdit(editHolder);
		}
	}

	// pasteClip

	public static void pasteClip(KronosSynthModel synthModel, int operation, Transferable transferable,
			ClipItem target, UndoableEditSupport undoableEditSupport) {

		// Only a ClipItem payload is handled; with any other flavor the compound ends with no edit
		// added.
		DragRenderer.onDrop(target, synthModel);
		SynthNode source = (SynthNode) DragRenderer.getTransferable();
		String prefix = operationLabel(operation);
		String label = prefix + source.getLabel();

		if (!DragRenderer.isDragging()) {
			operation = DnDConstants.ACTION_COPY;
		}

		CompoundEditHolder editHolder = new CompoundEditHolder(label);
		if (transferable.isDataFlavorSupported(ClipItem.flavor)) {
			ClipItem sourceNode = (ClipItem) DragRenderer.getTransferable();
			addMoveEdit(operation, sourceNode, target, editHolder);
		}
		editHolder.end();
		if (editHolder.isSignificant()) {
			undoableEditSupport.postEdit(editHolder);
		}
	}

	/**
	 * Adds a text move to a compound that the caller owns; unlike the paste methods it neither
	 * ends nor posts the holder, so those steps are left to the caller.
	 */
	public static void delegateText(int operation, TextItem from, TextItem to, CompoundEditHolder holder) {
		addMoveEdit(operation, from, to, holder);
	}

	// pasteKey

	public static void pasteKey(KronosSynthModel synthModel, int operation, Transferable transferable,
			TotalEffects target, UndoableEditSupport undoableEditSupport) {

		// Uses the same single-flavor flow for TotalEffects: only a TotalEffects payload is moved
		// or copied onto the target.
		DragRenderer.onDrop(target, synthModel);
		SynthNode source = (SynthNode) DragRenderer.getTransferable();
		String prefix = operationLabel(operation);
		String label = prefix + source.getLabel();

		if (!DragRenderer.isDragging()) {
			operation = DnDConstants.ACTION_COPY;
		}

		CompoundEditHolder editHolder = new CompoundEditHolder(label);
		if (transferable.isDataFlavorSupported(TotalEffects.flavor)) {
			TotalEffects sourceNode = (TotalEffects) DragRenderer.getTransferable();
			addMoveEdit(operation, sourceNode, target, editHolder);
		}
		editHolder.end();
		if (editHolder.isSignificant()) {
			undoableEditSupport.postEdit(editHolder);
		}
	}

	// pasteImage

	public static void pasteImage(KronosSynthModel synthModel, int operation, Transferable transferable,
			MasterEffects target, UndoableEditSupport undoableEditSupport) {

		// Only MasterEffects payloads are handled, using the same label, copy-fallback and posting
		// steps as the other paste methods.
		DragRenderer.onDrop(target, synthModel);
		SynthNode source = (SynthNode) DragRenderer.getTransferable();
		String prefix = operationLabel(operation);
		String label = prefix + source.getLabel();

		if (!DragRenderer.isDragging()) {
			operation = DnDConstants.ACTION_COPY;
		}

		CompoundEditHolder editHolder = new CompoundEditHolder(label);
		if (transferable.isDataFlavorSupported(MasterEffects.flavor)) {
			MasterEffects sourceNode = (MasterEffects) DragRenderer.getTransferable();
			addMoveEdit(operation, sourceNode, target, editHolder);
		}
		editHolder.end();
		if (editHolder.isSignificant()) {
			undoableEditSupport.postEdit(editHolder);
		}
	}

	// pasteGroup

	public static void pasteGroup(KronosSynthModel synthModel, int operation, Transferable transferable,
			GroupItem target, UndoableEditSupport undoableEditSupport) {

		// Only GroupItem payloads are handled; other flavors leave the compound without edits.
		DragRenderer.onDrop(target, synthModel);
		SynthNode source = (SynthNode) DragRenderer.getTransferable();
		String prefix = operationLabel(operation);
		String label = prefix + source.getLabel();

		if (!DragRenderer.isDragging()) {
			operation = DnDConstants.ACTION_COPY;
		}

		CompoundEditHolder editHolder = new CompoundEditHolder(label);
		if (transferable.isDataFlavorSupported(GroupItem.flavor)) {
			GroupItem sourceNode = (GroupItem) DragRenderer.getTransferable();
			addMoveEdit(operation, sourceNode, target, editHolder);
		}
		editHolder.end();
		if (editHolder.isSignificant()) {
			undoableEditSupport.postEdit(editHolder);
		}
	}

	// pasteText

	public static void pasteText(KronosSynthModel synthModel, int operation, Transferable transferable,
			TextItem target, UndoableEditSupport undoableEditSupport) {

		// Only TextItem payloads are handled; unlike delegateText, this method builds, ends and
		// posts its own compound edit.
		DragRenderer.onDrop(target, synthModel);
		SynthNode source = (SynthNode) DragRenderer.getTransferable();
		String prefix = operationLabel(operation);
		String label = prefix + source.getLabel();

		if (!DragRenderer.isDragging()) {
			operation = DnDConstants.ACTION_COPY;
		}

		CompoundEditHolder editHolder = new CompoundEditHolder(label);
		if (transferable.isDataFlavorSupported(TextItem.flavor)) {
			TextItem sourceNode = (TextItem) DragRenderer.getTransferable();
			addMoveEdit(operation, sourceNode, target, editHolder);
		}
		editHolder.end();
		if (editHolder.isSignificant()) {
			undoableEditSupport.postEdit(editHolder);
		}
	}

}
