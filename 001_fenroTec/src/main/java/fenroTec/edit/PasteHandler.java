/*
 * Checks whether set lists, set list collections and set list slots may be dropped or pasted, then
 * performs the drop as one undoable compound edit. Each paste method migrates the transferred node
 * with DragRenderer.onDrop, builds a "move", "copy" or "paste" label, and forces a copy when no
 * drag is in progress. Drops from another document copy the nodes and then, driven by a flag
 * matrix of set list rows and slot columns, copy the combis and programs those slots reference.
 * Drops within the same document only record a move or insert edit. The compound edit is closed
 * and posted to the undo support only if it is significant.
 */
package fenroTec.edit;

import app.undo.SetListSlotCombi;
import app.undo.SetListSlotProgram;
import common.AppLog;
import common.DragRenderer;
import common.ProgressFrame;
import common.synth.SynthNode;
import common.undo.Command;
import common.undo.CompoundEditHolder;
import javax.swing.undo.UndoableEditSupport;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import fenroTec.KronosSynthModel;
import fenroTec.model.combi.BlockType;
import fenroTec.model.combi.CombiBankRow;
import fenroTec.program.KronosProgram;
import fenroTec.program.ProgramBank2;
import fenroTec.setList.SampleEntry;
import fenroTec.setList.SetList;
import fenroTec.setList.SetListCollection;
import fenroTec.transfer.SetListSelection;
import fenroTec.transfer.SetListSlotSelection;

/**
 * Helper class for pasting nodes.
 */
public final class PasteHandler extends PasteSupport {

	/**
	 * Returns true only for a SetList that is not the node being transferred and whose document
	 * version accepts the transfer's version.
	 */
	public static boolean canPasteSetList(SynthNode o) {
		if (o instanceof SetList) {
			// Pasting a node onto itself is refused.
			if (o == DragRenderer.getTransferable()) {
				return false;
			} else if (!isRankCompatible(o)) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	public static boolean canPasteSetListCollection(SynthNode o) {
		if (o instanceof SetListCollection) {
			if (o == DragRenderer.getTransferable()) {
				return false;
			} else if (!isRankCompatible(o)) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Assumes the current transferable is a SetListSelection; any other transferable fails the
	 * cast once the target is a SetList.
	 */
	public static boolean canDropSetLists(KronosSynthModel destination, SynthNode target, int dropAction) {

		if (target instanceof SetList) {
			if (!isRankCompatible(target)) {
				return false;
			}
			// The 128 limit rejects a selection that would run past the end; for example, 3 set
			// lists dropped at index 126 give 126 + 3 = 129 > 128, so the drop is refused.
			return canPlaceAt(destination, (SetListSelection) DragRenderer.getTransferable(), target,
					128, dropAction);
		}

		return false;
	}

	/**
	 * Same checks as canDropSetLists, but for slots, and it assumes the transferable is a
	 * SetListSlotSelection.
	 */
	public static boolean canDropSlots(KronosSynthModel destination, SynthNode target, int dropAction) {
		if (target instanceof SampleEntry) {
			if (!isRankCompatible(target)) {
				return false;
			}
			return canPlaceAt(destination, (SetListSlotSelection) DragRenderer.getTransferable(), target,
					128, dropAction);
		}

		return false;
	}

	/*
	 * Single set list / SetLists.
	 */
	public static void pasteSetLists(KronosSynthModel destination, int dropAction, Transferable tr,
			SetList destinationNode, UndoableEditSupport undoSupport, ProgressFrame task) {
		// Migrate transferable node to destination document.
		DragRenderer.onDrop(destinationNode, destination);

		// Make undoable edit.
		String name = operationLabel(dropAction) + ((SynthNode) DragRenderer.getTransferable()).getLabel();
		// A clipboard paste has no drag, so it is always treated as a copy. The label is built
		// first and already reads "paste " in that case.
		if (!DragRenderer.isDragging()) {
			dropAction = DnDConstants.ACTION_COPY;
		}

		// Collects every sub-edit, so that one undo reverts the whole drop, including the copied
		// combis and programs.
		CompoundEditHolder edit = new CompoundEditHolder(name);

		// Single set list.
		if (tr.isDataFlavorSupported(SetList.flavor)) {
			SetList source = (SetList) DragRenderer.getTransferable();
			KronosSynthModel sourceDoc = (KronosSynthModel) source.getDocument();
			KronosSynthModel destDoc = (KronosSynthModel) destinationNode.getDocument();

			// A node owned by another document has to be copied, and its references must be
			// carried across as well.
			if (!DragRenderer.isOwnedBy(destinationNode.getDocument())) {
				// Drop from another document.
				addMoveEditWithTool(dropAction, source, destinationNode, edit, task);
				// Reads back the node now at the destination's index from its parent instead of
				// reusing destinationNode, so the data is copied into whatever node the edit left
				// at that position.
				SetList target = (SetList) destinationNode.getParent().getChild(destinationNode.getIndex());
				target.copyFrom(source);

				// Copy referenced combi.
				boolean[][] flags = createFlagMatrix(target.getParent().getChildCount(), target.getChildCount(), false);
				int c = target.getIndex();
				for (int i = 0; i < flags[c].length; i++) {
					flags[c][i] = true;
				}
				// Combis are copied before programs. Both use the same flags and add their edits
				// to the same compound edit.
				CombiEditOps.copyReferencedCombis(edit, sourceDoc, destDoc, source, flags, task);
				ProgramEditor.copyPrograms(edit, sourceDoc, destDoc, source, flags, task);
			} else {
				// Move drop.
				addMoveEdit(dropAction, source, destinationNode, edit);
			}
		} // Multiple set lists.
		else if (tr.isDataFlavorSupported(SetListSelection.flavor)) {
			SetListSelection src = (SetListSelection) DragRenderer.getTransferable();

			KronosSynthModel sourceDoc = (KronosSynthModel) src.getDocument();
			KronosSynthModel destDoc = (KronosSynthModel) destinationNode.getDocument();

			if (!DragRenderer.isOwnedBy(destinationNode.getDocument())) {

				// Copy drop.
				addInsertEditWithTool(dropAction, src, destinationNode, edit, task);

				// The progress frame is optional; with null, no status is shown or logged.
				if (task != null) {
					task.setVisible(true);
					task.setStatus("Perfoming OS Migration on Set Lists if required...");
					AppLog.trace("Perfoming OS Migration on Set Lists if required...");
				}

				// Perform copy.
				SetList target = (SetList) destinationNode.getParent().getChild(destinationNode.getIndex());
				SetList setToLink = target;
				// Copies the selected set lists onto consecutive siblings, starting at the target.
				// This needs enough siblings after the target for every selected set list.
				for (int i = 0; i < src.getChildCount(); i++) {
					setToLink.copyFrom((SetList) src.getChild(i));
					setToLink = (SetList) setToLink.getNextSibling();
				}

				// Copy referenced combis and programs.
				boolean[][] flags = createFlagMatrix(target.getParent().getChildCount(), 128, false);
				for (int c = 0; c < src.getChildCount(); c++) {
					for (int d = 0; d < 128; d++) {
						// Marks one full row for each pasted set list; 3 set lists dropped at
						// index 10 mark rows 10, 11 and 12.
						flags[target.getIndex() + c][d] = true;
					}
				}
				CombiEditOps.copyReferencedCombis(edit, sourceDoc, destDoc, src, flags, task);
				ProgramEditor.copyPrograms(edit, sourceDoc, destDoc, src, flags, task);
			} else {
				// Move drop.
				addInsertEdit(dropAction, src, destinationNode, edit);
			}
		}

		// A drop that changed nothing posts no undo entry.
		edit.end();
		if (edit.isSignificant()) {
			undoSupport.postEdit(edit);
		}
	}

	/*
	 * Set list collection.
	 */
	public static void pasteSetListCollection(KronosSynthModel destination, int dropAction, Transferable tr,
			SetListCollection destinationNode, UndoableEditSupport undoSupport, ProgressFrame task) {
		// Migrate transferable node to destination document.
		DragRenderer.onDrop(destinationNode, destination);
		SetListCollection target;

		// Make undoable edit.
		String name = operationLabel(dropAction) + ((SynthNode) DragRenderer.getTransferable()).getLabel();
		if (!DragRenderer.isDragging()) {
			dropAction = DnDConstants.ACTION_COPY;
		}

		CompoundEditHolder edit = new CompoundEditHolder(name);
		// Calls setUndoAll(true), which none of the other paste methods set.
		edit.setUndoAll(true);

		if (tr.isDataFlavorSupported(SetListCollection.flavor)) {
			SetListCollection source = (SetListCollection) DragRenderer.getTransferable();
			KronosSynthModel sourceDoc = (KronosSynthModel) source.getDocument();
			KronosSynthModel destDoc = (KronosSynthModel) destinationNode.getDocument();

			// The move edit is added without checking which document owns the source, unlike
			// pasteSetLists and pasteSlots.
			ProgramEditor.addMoveEdit(dropAction, source, destinationNode, edit);

			if (task != null) {
				task.setVisible(true);
				task.setStatus("Perfoming OS Migration on Set Lists if required...");
				AppLog.trace("Perfoming OS Migration on Set Lists if required...");
			}

			// Perform copy.
			target = (SetListCollection) destinationNode.getParent().getChild(destinationNode.getIndex());
			target.copyFrom(source);

			// Paste combi and program children.
			boolean[][] flags = createFlagMatrix(target.getChildCount(), 128, true);
			CombiEditOps.copyReferencedCombis(edit, sourceDoc, destDoc, source, flags, task);
			ProgramEditor.copyPrograms(edit, sourceDoc, destDoc, source, flags, task);
		}

		edit.end();
		if (edit.isSignificant()) {
			undoSupport.postEdit(edit);
		}
	}

	/*
	 * Single or multiple set list slots.
	 */
	public static void pasteSlots(KronosSynthModel destination, int dropAction, Transferable tr,
			SampleEntry destinationNode, UndoableEditSupport undoSupport, ProgressFrame task) {
		DragRenderer.onDrop(destinationNode, destination);
		SampleEntry target;

		String name = operationLabel(dropAction) + ((SynthNode) DragRenderer.getTransferable()).getLabel();
		if (!DragRenderer.isDragging()) {
			dropAction = DnDConstants.ACTION_COPY;
		}

		CompoundEditHolder edit = new CompoundEditHolder(name);

		// Single set list slot.
		if (tr.isDataFlavorSupported(SampleEntry.flavor)) {
			SampleEntry source = (SampleEntry) DragRenderer.getTransferable();
			KronosSynthModel sourceDoc = (KronosSynthModel) source.getDocument();
			KronosSynthModel destDoc = (KronosSynthModel) destinationNode.getDocument();

			if (!DragRenderer.isOwnedBy(destinationNode.getDocument())) {
				// Copy drop.
				addMoveEditWithTool(dropAction, source, destinationNode, edit, task);
				target = (SampleEntry) destinationNode.getParent().getChild(destinationNode.getIndex());
				target.copyFrom(source);

				// Rows are the set lists in the bank and columns are the slots of the target's set
				// list.
				boolean[][] flags = createFlagMatrix(target.getParent().getParent().getChildCount(),
						target.getParent().getChildCount(), false);
				// Only the one pasted slot is marked; slot 7 of set list 2 sets flags[2][7].
				flags[target.getParent().getIndex()][target.getIndex()] = true;
				CombiEditOps.copyReferencedCombis(edit, sourceDoc, destDoc, source, flags, task);
				ProgramEditor.copyPrograms(edit, sourceDoc, destDoc, source, flags, task);
			} else {
				// Move drop.
				addMoveEdit(dropAction, source, destinationNode, edit);
			}
		} // Multiple set list slots.
		else if (tr.isDataFlavorSupported(SetListSlotSelection.flavor)) {
			SetListSlotSelection src = (SetListSlotSelection) DragRenderer.getTransferable();
			KronosSynthModel sourceDoc = (KronosSynthModel) src.getDocument();
			KronosSynthModel destDoc = (KronosSynthModel) destinationNode.getDocument();

			if (!DragRenderer.isOwnedBy(destinationNode.getDocument())) {
				// Copy drop.
				addInsertEditWithTool(dropAction, src, destinationNode, edit, task);

				// Perform copy.
				target = (SampleEntry) destinationNode.getParent().getChild(destinationNode.getIndex());
				// Copies each selected slot onto consecutive following entries. The entries after
				// the target must cover the whole selection.
				SampleEntry setToLink = target;
				for (int i = 0; i < src.getChildCount(); i++) {
					setToLink.copyFrom((SampleEntry) src.getChild(i));
					setToLink = (SampleEntry) setToLink.getNextSibling();
				}

				int setListIndex = target.getParent().getIndex();

				boolean[][] flags = createFlagMatrix(target.getParent().getParent().getChildCount(),
						target.getParent().getChildCount(), false);

				// Marks the run of pasted slots in the target's set list; 4 slots dropped at index
				// 10 of set list 2 mark flags[2][10] through flags[2][13].
				for (int i = 0; i < src.getChildCount(); i++) {
					flags[setListIndex][target.getIndex() + i] = true;
				}

				flags[target.getParent().getIndex()][target.getIndex()] = true;

				CombiEditOps.copyReferencedCombis(edit, sourceDoc, destDoc, src, flags, task);
				ProgramEditor.copyPrograms(edit, sourceDoc, destDoc, src, flags, task);
			} else {
				// Move drop.
				addInsertEdit(dropAction, src, destinationNode, edit);
			}
		}
		// Paste single combi.
		else if (tr.isDataFlavorSupported(CombiBankRow.flavor)) {
			// Dropping a combi onto a slot assigns it by reference: the block comes from the
			// combi's bank code and the location is its index.
			CombiBankRow combi = (CombiBankRow) DragRenderer.getTransferable();
			target = destinationNode;
			int block = BlockType.getTypeIndex(combi.getBankCode());
			int location = combi.getIndex();
			Command copy = new SetListSlotCombi(target, block, location);
			// redo applies the change at once, and the command is kept in the compound edit for
			// undo.
			copy.redo();
			edit.addEdit(copy);
		} else if (tr.isDataFlavorSupported(KronosProgram.flavor)) {
			// Same as the combi case, but the block number is derived from the program's engine.
			KronosProgram program = (KronosProgram) DragRenderer.getTransferable();
			target = destinationNode;
			int block = ProgramBank2.toBankNumber(program.getEngine());
			int location = program.getIndex();
			Command copy = new SetListSlotProgram(target, block, location);
			copy.redo();
			edit.addEdit(copy);
		}

		edit.end();
		if (edit.isSignificant()) {
			undoSupport.postEdit(edit);
		}
	}
}
