/*
 * Handles drag-and-drop and paste for combis, their timbre rows, combi banks, whole bank
 * collections and the set-list slots that point at combis. The can* and is* predicates decide
 * whether the current DragRenderer transferable may land on a node. Each paste* method builds one
 * CompoundEditHolder. Within one document it records move or insert edits. Across documents it
 * copies data into the nodes at the drop position, then pulls in referenced programs and drum
 * patterns through a banks-by-rows flag matrix. When the settings flag is on and the document has
 * set lists, moves also record edits that rewrite set-list references through flat index maps.
 */
package fenroTec.edit;

import common.DragRenderer;
import common.ProgressFrame;
import common.AppLog;
import common.synth.MultiSelection;
import common.synth.SynthNode;
import common.synth.SynthSettings;
import common.undo.CompoundEditHolder;
import common.undo.KarmaUndoAction;

import app.edit.RenumberBanks;
import app.edit.SetListSlotProgram;
import app.undo.CombiBankUpdate;
import app.undo.CombiSetListRemap;
import app.undo.SetListReferenceUpdate;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEditSupport;

import fenroTec.KronosSynthModel;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockCollection;
import fenroTec.model.combi.BlockType;
import fenroTec.model.combi.CombiBankRow;
import fenroTec.model.combi.ProgramRow;
import fenroTec.model.combi.SetupItem;
import fenroTec.model.combi.SubBlockList;
import fenroTec.model.combi.TypeOrder;
import fenroTec.controls.Editor;
import fenroTec.controls.Selection;
import fenroTec.controls.TriggerZone;
import fenroTec.effects.TextItem;
import fenroTec.program.KronosProgram;
import fenroTec.program.ProgramBank2;
import fenroTec.setList.SampleEntry;
import fenroTec.setList.SetList;
import fenroTec.setList.SetListCollection;
import fenroTec.transfer.CombiBankSelection;
import fenroTec.transfer.CombiSelection;
import fenroTec.transfer.CombiTimbreSelection;
import fenroTec.transfer.SetListSelection;
import fenroTec.transfer.SetListSlotSelection;

/**
 * Stateless collection of static helpers. The index-map and flag-matrix builders, canPlaceAt,
 * isRankCompatible, operationLabel and the add*Edit calls used without a class prefix are
 * inherited through PasteSupport, since no static imports are present.
 */
public class CombiEditOps extends PasteSupport {
	
	/**
	 * Records a set-list remap for combis whose flat indices changed. Nothing is recorded unless
	 * updateSetListsAfterCombiMove is set and the document actually owns a set-list bank, so a
	 * document without set lists gets no edit.
	 */
	private static void recordIndexEdit(KronosSynthModel document, int[] newIndex, CompoundEdit result, String opName) {
		if (SynthSettings.updateSetListsAfterCombiMove && document.hasSetListBank()) {
            CombiSetListRemap e = new CombiSetListRemap(document.getSetListBank(), newIndex, opName);
            // The remap is applied here before joining the compound. The compound therefore only
            // collects already-made changes, and undoing it reverses them.
            e.redo();
            result.addEdit(e);
		}
	}

	/**
	 * Bank-level counterpart of recordIndexEdit. It needs the collection and its former bank order
	 * so SetListReferenceUpdate can rewrite references by bank, and it takes the same settings and
	 * set-list guard.
	 */
	private static void recordBankEdit(BlockCollection root, SynthNode[] formerBanks, int[] newIndex, CompoundEditHolder result, String opName, ProgressFrame p) {
        KronosSynthModel document = (KronosSynthModel)root.getDocument();
		if (SynthSettings.updateSetListsAfterCombiMove && document.hasSetListBank()) {
			SetListReferenceUpdate e = new SetListReferenceUpdate(
					document.getSetListBank(),
	               	root,
	               	formerBanks,
	               	newIndex,
	               	opName,
	               	p);
            e.redo();
            result.addEdit(e);
		}
	}
	
	/**
	 * Builds the remap after combis were inserted into one bank. Only the flat indices from the
	 * bank's start index up to start plus its child count are matched between the old and new
	 * sibling arrays.
	 */
	public static void insertCombis(Block item, CompoundEditHolder pe, SynthNode[] formerSiblings, SynthNode[] newSiblings, ProgressFrame p) {
    	int sIndex = item.getStartIndex();		
    	int sEndIndex = sIndex + item.getChildCount();
    	// 1792 is the size of the flat combi index space, 14 bank slots of 128 combis each. This
    	// matches the 14-entry bank map below and the 128 combis claimed per bank. For example, a
    	// block starting at 256 with 128 children limits the map to 256 through 384.
    	recordIndexEdit((KronosSynthModel)item.getDocument(), matchIndexMapRange(1792, sIndex, sEndIndex, formerSiblings, newSiblings), pe, "insert Combi");
	}
	
	/**
	 * Unlike insertCombis, this receives an already computed array of new positions and remaps
	 * only the deleted block's index span.
	 */
	public static void deleteCombis(Block item, CompoundEditHolder pe, int[] newSiblings, ProgressFrame p) {
    	int sIndex = item.getStartIndex();		
    	int sEndIndex = sIndex + item.getChildCount();
    	recordIndexEdit((KronosSynthModel)item.getDocument(), remapIndicesRange(1792, sIndex, sEndIndex, newSiblings), pe, "delete Combi");
	}
	
	/**
	 * Matches the whole sibling arrays by identity, with no range limit, because a move may carry
	 * combis between banks.
	 */
	private static void moveCombis(KronosSynthModel document, CompoundEditHolder pe, SynthNode[] formerSiblings, SynthNode[] newSiblings, ProgressFrame p) {
		recordIndexEdit(document, matchIndexMap(formerSiblings, newSiblings), pe, "move Combi");
    }

	/**
	 * Only the sortBegin.._sortEnd span is paired between old and new order. The sourceIndex and
	 * progress arguments play no part in the map.
	 */
	public static void sortCombis(Block item, CompoundEditHolder pe, SynthNode[] formerSiblings, SynthNode[] newSiblings, int sourceIndex, int sortBegin, int _sortEnd, ProgressFrame p) {
		recordIndexEdit((KronosSynthModel)item.getDocument(), pairIndexMapRange(1792, sortBegin, _sortEnd, formerSiblings, newSiblings), pe, "sort Combi");
	}
	
	/**
	 * Swapping two banks changes only which bank type each set-list reference names. The edit
	 * therefore takes the two types instead of an index map.
	 */
	public static void swapBanks(Block item, CompoundEditHolder pe, BlockType target, BlockType source) {
		KronosSynthModel document = (KronosSynthModel)item.getDocument();
		if (SynthSettings.updateSetListsAfterCombiMove && document.hasSetListBank()) {
            CombiBankUpdate e = new CombiBankUpdate(document.getSetListBank(), target, source);
            e.redo();
            pe.addEdit(e);
		}
	}
	
	/**
	 * Adds a Renumber submenu listing the free bank types adjacent to the clicked bank. Nodes that
	 * are not a Block get no submenu.
	 */
	public static void addRenumberMenu(SynthNode node, JPopupMenu popup, AbstractAction buttonListener) {
	    if (node instanceof Block) {
	        Block b = (Block)node;
	        BlockCollection p = (BlockCollection)b.getParent(); 
	        Vector allBanks = BlockType.all();
	        TypeOrder typeOrder = new TypeOrder();
	        Vector freeBanks = new Vector();
	        // Position of this bank's type in the full type list. The neighbour walks below start
	        // from here.
	        int i = allBanks.indexOf(b.getBankType());
	        // Walks downward and stops at the first type the collection already holds. For
	        // example, a bank at index 3 with banks present at 0 and 5 collects 2 and 1.
	        for (int j = i - 1; j >= 0; j--) {
	            BlockType t = BlockType.fromIndex(j);
	            if (!p.hasBank(t))
	                freeBanks.add(t);
	            else
	                break;
	        }
	        // The sort runs before the upper run is appended, so only the downward run, gathered
	        // in reverse, is reordered by TypeOrder.
	        freeBanks.sort(typeOrder);
	        // Walks upward to the next occupied type. In the example above this adds only 4,
	        // giving a menu of 1, 2 and 4.
	        for (int j = i + 1; j < allBanks.size(); j++) {
	            BlockType t = BlockType.fromIndex(j);
	            if (!p.hasBank(t))
	                freeBanks.add(t);
	            else
	                break;
	        }
	
	        if (!freeBanks.isEmpty()) {
	            JMenu subMenu = new JMenu("Renumber");
	            Iterator it = freeBanks.iterator();
	            while (it.hasNext()) {
	                BlockType t = (BlockType)it.next(); 
	                JMenuItem menuItem = new JMenuItem(t.toString());
	                // The shared listener reads the clicked bank and the chosen type back from
	                // these client properties. Their key names must stay in step with that
	                // listener.
	                menuItem.putClientProperty("Bank", b);
	                menuItem.putClientProperty("Bank Number", t);
	                menuItem.addActionListener(buttonListener);
	                subMenu.add(menuItem);
	            }
	            popup.add(subMenu);
	        }
	        return;
	    } 
	}
	
	/**
	 * Offers every bank type missing from the document's combi bank, not just neighbours. The
	 * "Item" property tells the shared listener this is an add-bank request.
	 */
	public static void addCombiBankMenu(SynthNode target, JPopupMenu popup, AbstractAction buttonListener) {
	    if (target instanceof BlockCollection) {
	        KronosSynthModel document = (KronosSynthModel) target.getDocument();
	        Vector freeBanks = document.getCombiBank().getMissingBankTypes();
	        if (!freeBanks.isEmpty()) {
	            JMenu subMenu = new JMenu("Add Combi Bank");
	            popup.add(subMenu);
	            Iterator it = freeBanks.iterator();
	            while (it.hasNext()) {
	                BlockType t = (BlockType)it.next();
	                JMenuItem menuItem = new JMenuItem(t.toString());
	                menuItem.putClientProperty("Item", "Combi Bank");
	                menuItem.putClientProperty("Bank Number", t);
	                menuItem.addActionListener(buttonListener);
	                subMenu.add(menuItem);
	            }
	        }
	    }	    
	}
	
	/**
	 * Drop test for inserting onto a combi row or a set-list slot. Any other node type is refused.
	 */
	public static boolean canInsertCombi(KronosSynthModel target, SynthNode edited, int op) {
		if (edited instanceof CombiBankRow) {
			// Dropping a row onto itself is refused.
			if (edited == DragRenderer.getTransferable()) {
				return false;
			}
			if (!isRankCompatible(edited)) {
				return false;
			}
			return true;
		}		
		else if (edited instanceof SampleEntry) {
			// A set-list slot accepts combis only from a drag within the same document, and only
			// as a copy, since a move is rejected.
			if (!DragRenderer.isOwnedBy(target)) {
				return false;
			}
			else if (op == DnDConstants.ACTION_MOVE) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Checks a drop onto timbre lists or combi rows. For rows, the dragged item and the target
	 * must report the same version.
	 */
	public static boolean isCopyableCombi(SynthNode edited) {
		if (edited instanceof SubBlockList) {
			if (edited == DragRenderer.getTransferable()) {
				return false;
			}
			if (!isRankCompatible(edited)) {
				return false;
			}
			return true;
		}		
		else if (edited instanceof CombiBankRow) {
			// Compares the row's slot list, not the row itself, with the dragged item.
			if (((CombiBankRow)edited).getSlots() == DragRenderer.getTransferable()) {
				return false;
			}
			// Both casts assume the transferable and the row implement Editor. A transferable of
			// another type would raise ClassCastException here.
			Editor transferable = (Editor)DragRenderer.getTransferable();
			Editor otherMode = (Editor)edited;
			if (transferable.getVersion() != otherMode.getVersion()) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Accepts a drop onto a program row unless it is the dragged row itself or rank-incompatible.
	 */
	public static boolean isCopyableProgram(SynthNode edited) {
		if (edited instanceof ProgramRow) {
			if (edited == DragRenderer.getTransferable()) {
				return false;
			}
			if (!isRankCompatible(edited)) {
				return false;
			}
			return true;
		}
		return false;
	}	
	
	/**
	 * Paste test for timbre rows. canPlaceAt gets the dragged timbre selection and 16 as its count
	 * argument.
	 */
	public static boolean canPasteProgram(KronosSynthModel target, SynthNode edited, int op) {
		if (edited instanceof ProgramRow) {
	        if (!isRankCompatible(edited)) {
	            return false;
	        }
			// The transferable is cast to CombiTimbreSelection without a flavor check, so this
			// assumes a timbre selection is being dragged.
			return canPlaceAt(target, (CombiTimbreSelection)DragRenderer.getTransferable(), (SynthNode)edited, 16, op); 
		}
		return false;
	}
	
	public static boolean canPasteCombi(KronosSynthModel target, SynthNode edited, int op) {
		if (edited instanceof CombiBankRow) {
	        if (!isRankCompatible(edited)) {
	            return false;
	        }
			// Same check for combi rows, using 128 and a CombiSelection cast.
			return canPlaceAt(target, (CombiSelection)DragRenderer.getTransferable(), (SynthNode)edited, 128, op); 
		}
		return false;
	}
	
	/**
	 * Accepts a bank as a drop target unless it is the dragged bank itself or rank-incompatible.
	 */
	public static boolean isCombiItem(SynthNode edited) {
		if (edited instanceof Block) {
			if (edited == DragRenderer.getTransferable()) {
				return false;
			}
			if (!isRankCompatible(edited)) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * For banks the count argument is the number of banks currently in the parent collection.
	 */
	public static boolean canPasteCombiBank(KronosSynthModel target, SynthNode edited, int op) {
		if (edited instanceof Block) {
	        if (!isRankCompatible(edited)) {
	            return false;
	        }
			Block b = (Block)edited;
			return canPlaceAt(target, (CombiBankSelection)DragRenderer.getTransferable(), (SynthNode)edited, b.getParent().getChildCount(), op);
		}
		return false;
	}

	/**
	 * Same self and rank test applied to whole bank collections.
	 */
	public static boolean isCombiBankNode(SynthNode edited) {
		if (edited instanceof BlockCollection) {
			if (edited == DragRenderer.getTransferable()) {
				return false;
			}
			if (!isRankCompatible(edited)) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Setup items have no rank check. Only a drop onto the item itself is refused.
	 */
	public static boolean canPasteSetup(SynthNode edited) {
		if (edited instanceof SetupItem) {
			if (edited == DragRenderer.getTransferable()) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Handles a drop onto a combi row by branching on the transferable's flavor. The flavors are:
	 * a whole row, a multi-combi selection, a text item, or a timbre list.
	 */
	public static void pasteCombi(KronosSynthModel target, int operation, Transferable transferable, CombiBankRow edited, UndoableEditSupport undoSupport, ProgressFrame p) {
		DragRenderer.onDrop(edited, target);
		// The undo label is built from the requested operation before it may be forced to a copy
		// below.
		String s = operationLabel(operation) + ((SynthNode)DragRenderer.getTransferable()).getLabel();
		// With no drag in progress the call came from a clipboard paste, which always copies.
		if (!DragRenderer.isDragging()) {
			operation = DnDConstants.ACTION_COPY;
		}
		CompoundEditHolder pe = new CompoundEditHolder(s);
		if (transferable.isDataFlavorSupported(CombiBankRow.flavor)) {
			CombiBankRow row = (CombiBankRow)DragRenderer.getTransferable();
			KronosSynthModel source = (KronosSynthModel)row.getDocument();
	        KronosSynthModel document = (KronosSynthModel)edited.getDocument();
            // Snapshot of the source banks' blocks, read before addMoveEdit runs while the rows
            // are still in their old places.
            BlockCollection sourceBanks = (BlockCollection)row.getParent().getParent();
            SynthNode[] sourceSiblings = sourceBanks.getBlocks();
            // Same document: a plain move or copy edit. Only a move shifts indices, so only a move
            // triggers the set-list remap.
            if (DragRenderer.isOwnedBy(document)) {
            	addMoveEdit(operation, row, edited, pe);
            	if (operation == DnDConstants.ACTION_MOVE) {
            		BlockCollection targetBanks = (BlockCollection)edited.getParent().getParent();
                	SynthNode[] targetSiblings = targetBanks.getBlocks();
            		moveCombis(document, pe, sourceSiblings, targetSiblings, p);
            	}
            }
            else {
            	// Different document: after the insert edit, the data is copied and referenced
            	// programs and drum patterns are brought along.
            	addMoveEditWithTool(operation, row, edited, pe, p);
        		if (p != null) {
    				p.setVisible(true);
    				p.setStatus("Perfoming OS Migration on Combi if required...");
                    AppLog.trace("Perfoming OS Migration on Combi if required...");
                }
            	// Reads the node that now sits at edited's position, instead of using edited
            	// directly, and copies the dragged row into it.
            	CombiBankRow targetRow = (CombiBankRow)edited.getParent().getChild(edited.getIndex());
            	targetRow.copyFrom(row);
            	// The matrix is banks by rows of the target collection. Only the single pasted
            	// combi is flagged, so only its programs and patterns are copied.
            	boolean[][] combiSelection = createFlagMatrix(targetRow.getParent().getParent().getChildCount(), targetRow.getParent().getChildCount(), false);
            	combiSelection[targetRow.getParent().getIndex()][targetRow.getIndex()] = true;
	          	ProgramEditor.copyCombis(pe, source, document, row, combiSelection, p);
	          	DrumPatternEditor.copyCombi(pe, source, document, row, combiSelection, p);
            }
		}
		else if (transferable.isDataFlavorSupported(CombiSelection.flavor)) {
			// Multi-combi drops go through the shared batch path, which also serves
			// copyReferencedCombis.
			pasteCombiBatch(operation, (CombiSelection)DragRenderer.getTransferable(), edited, pe, p);
		}
		else if (transferable.isDataFlavorSupported(TextItem.flavor)) {
			TransferEdits.delegateText(operation, (TextItem)DragRenderer.getTransferable(), edited.getTextItem(), pe);
		}
		else if (transferable.isDataFlavorSupported(SubBlockList.flavor)) {
			moveItem(operation, (SubBlockList)DragRenderer.getTransferable(), edited.getSlots(), pe, p);
		}
		// The compound is closed and handed to the undo support only if something significant was
		// recorded, so an unmatched flavor leaves no undo entry.
		pe.end();
		if (pe.isSignificant()) {
			undoSupport.postEdit(pe);
		}
	}
	
	/**
	 * Drop onto a timbre list. Only the SubBlockList flavor does anything, and it goes through
	 * moveItem.
	 */
	public static void pasteMovedItem(KronosSynthModel target, int operation, Transferable transferable, SubBlockList edited, UndoableEditSupport undoSupport, ProgressFrame p) {
		DragRenderer.onDrop(edited, target);
		String s = operationLabel(operation) + ((SynthNode)DragRenderer.getTransferable()).getLabel();
		if (!DragRenderer.isDragging()) {
			operation = DnDConstants.ACTION_COPY;
		}
		CompoundEditHolder pe = new CompoundEditHolder(s);
		if (transferable.isDataFlavorSupported(SubBlockList.flavor)) {
			moveItem(operation, (SubBlockList)DragRenderer.getTransferable(), edited, pe, p);
		}
		pe.end();
		if (pe.isSignificant()) {
			undoSupport.postEdit(pe);
		}
	}

	/**
	 * Drop onto a program row. It accepts a single row, a timbre selection or a program, and
	 * copies referenced programs when the source document differs.
	 */
	public static void pasteProgram(KronosSynthModel target, int operation, Transferable transferable, ProgramRow edited, UndoableEditSupport undoSupport, ProgressFrame p) {
		DragRenderer.onDrop(edited, target);
		String s = operationLabel(operation) + ((SynthNode)DragRenderer.getTransferable()).getLabel();
		if (!DragRenderer.isDragging()) {
			operation = DnDConstants.ACTION_COPY;
		}
		CompoundEditHolder pe = new CompoundEditHolder(s);
		if (transferable.isDataFlavorSupported(ProgramRow.flavor)) {
			ProgramRow row = (ProgramRow)DragRenderer.getTransferable();
			KronosSynthModel source = (KronosSynthModel)row.getDocument();
	        KronosSynthModel document = (KronosSynthModel)edited.getDocument();
            if (DragRenderer.isOwnedBy(document)) {
            	addMoveEdit(operation, row, edited, pe);
            }
            else {
            	addMoveEditWithTool(operation, row, edited, pe, p);
	            // The row at edited's position receives the copy. Its grandparent combi and that
	            // combi's bank select the one flagged matrix cell.
	            ProgramRow targetRow = (ProgramRow)edited.getParent().getChild(edited.getIndex());
	            targetRow.copyFrom(row);
	            SynthNode targetCombi = targetRow.getParent().getParent();
	            SynthNode targetCombiBank = targetCombi.getParent();
	            boolean[][] combiSelection = createFlagMatrix(targetCombiBank.getParent().getChildCount(), targetCombiBank.getChildCount(), false);
	            combiSelection[targetCombiBank.getIndex()][targetCombi.getIndex()] = true;
	          	ProgramEditor.copyCombis(pe, source, document, row, combiSelection, p);
            }
		}
		else if (transferable.isDataFlavorSupported(CombiTimbreSelection.flavor)) {
			CombiTimbreSelection selection = (CombiTimbreSelection)DragRenderer.getTransferable();
			KronosSynthModel source = (KronosSynthModel)selection.getDocument();
	        KronosSynthModel document = (KronosSynthModel)edited.getDocument();
            // Ownership is tested against edited's document. The surrounding code shows no
            // difference from the target parameter.
            if (DragRenderer.isOwnedBy(edited.getDocument())) {
            	addInsertEdit(operation, selection, edited, pe);
            }
            else {
            	addInsertEditWithTool(operation, selection, edited, pe, p);
	            // Copies each selected row into consecutive rows starting at the drop position,
	            // stepping with getNextSibling.
	            ProgramRow firstRow = (ProgramRow)edited.getParent().getChild(edited.getIndex());
	            ProgramRow targetRow = firstRow;
	            for (int i = 0; i < selection.getChildCount(); i++) {
	            	targetRow.copyFrom((ProgramRow)selection.getChild(i));
	            	targetRow = (ProgramRow)targetRow.getNextSibling();
	            }
	            SynthNode targetCombi = firstRow.getParent().getParent();
	            SynthNode targetCombiBank = targetCombi.getParent();
	            boolean[][] combiSelection = createFlagMatrix(targetCombiBank.getParent().getChildCount(), targetCombiBank.getChildCount(), false);
	            combiSelection[targetCombiBank.getIndex()][targetCombi.getIndex()] = true;
	          	ProgramEditor.copyCombis(pe, source, document, selection, combiSelection, p);
            }
		}
		// This test is separate from the branches above. A program drop becomes a
		// SetListSlotProgram edit that stores the program's bank number, derived from its engine,
		// and its index.
		if (transferable.isDataFlavorSupported(KronosProgram.flavor)) {
			KronosProgram program = (KronosProgram)DragRenderer.getTransferable();
			int source = ProgramBank2.toBankNumber(program.getEngine());
			int index = program.getIndex();
			SetListSlotProgram e = new SetListSlotProgram(edited, source, index);
			e.redo();
			pe.addEdit(e);
		}

		pe.end();
		if (pe.isSignificant()) {
			undoSupport.postEdit(pe);
		}
	}

	/**
	 * Drop onto a combi bank. It handles a single bank or a multi-bank selection, renumbers banks
	 * afterwards and copies referenced data on cross-document drops.
	 */
	public static void pasteCombiList(KronosSynthModel target, int operation, Transferable transferable, Block edited, UndoableEditSupport undoSupport, ProgressFrame p) {
		DragRenderer.onDrop(edited, target);
		String s = operationLabel(operation) + ((SynthNode)DragRenderer.getTransferable()).getLabel();
		if (!DragRenderer.isDragging()) {
			operation = DnDConstants.ACTION_COPY;
		}
		CompoundEditHolder pe = new CompoundEditHolder(s);
        // For same-document drops the compound is flagged with setUndoAll.
        if (DragRenderer.isOwnedBy(target)) {
            pe.setUndoAll(true);
        }
		if (transferable.isDataFlavorSupported(Block.flavor)) {
			SynthNode transferred = (Block)DragRenderer.getTransferable();
			KronosSynthModel source = (KronosSynthModel)transferred.getDocument();
	        KronosSynthModel document = (KronosSynthModel)edited.getDocument();
            BlockCollection sourceRoot = (BlockCollection)transferred.getParent();
            SynthNode[] formerSiblings = transferred.getParent().getChildren();
            if (DragRenderer.isOwnedBy(document)) {
                addMoveEdit(operation, transferred, edited, pe);
                if (operation == DnDConstants.ACTION_MOVE) {
                    SynthNode[] newSiblings = edited.getParent().getChildren();
                    // A same-document bank move remaps set-list references through the 14-entry
                    // bank map built from the old and new sibling order.
                    moveCombiBank(sourceRoot, pe, formerSiblings, newSiblings, p);
                }
                {
            		// This bare block runs for both copy and move, so banks are renumbered after
            		// any same-document drop.
            		RenumberBanks e = new RenumberBanks(document.getCombiBank());
            		e.redo();
            		pe.addEdit(e);
            	}
            }
	        else {
	        	addMoveEditWithTool(operation, transferred, edited, pe, p);
        		if (p != null) {
    				p.setVisible(true);
    				p.setStatus("Perfoming OS Migration on Combis if required...");
                    AppLog.trace("Perfoming OS Migration on Combis if required...");
                }
            	// The node now at the drop position receives the dragged bank's data. The
            	// two-document RenumberBanks then reconciles the numbering between source and
            	// target.
            	Block releaseCombiBank = (Block)edited.getParent().getChild(edited.getIndex());
            	releaseCombiBank.copyFrom(transferred);
            	RenumberBanks e = new RenumberBanks(source.getCombiBank(), document.getCombiBank(), p);
            	e.redo();
            	pe.addEdit(e);
            	// Every row of the pasted bank is flagged. For a bank at index 2 with 128 rows,
            	// cells [2][0] through [2][127] are set.
            	boolean[][] combiSelection = createFlagMatrix(releaseCombiBank.getParent().getChildCount(), releaseCombiBank.getChildCount(), false);
            	int targetCombiBankIndex = releaseCombiBank.getIndex();
            	for (int i = 0; i < combiSelection[targetCombiBankIndex].length; i++) {
            		combiSelection[targetCombiBankIndex][i] = true;
            	}
            	if (p != null) {
            		p.setStatus("Copying referenced programs");
            	}
            	ProgramEditor.copyCombis(pe, source, document, transferred, combiSelection, p);
            	if (p != null) {
            		p.setStatus("Copying referenced drum patterns");
            	}
	          	DrumPatternEditor.copyCombi(pe, source, document, transferred, combiSelection, p);
	        }
		}
		else if (transferable.isDataFlavorSupported(CombiBankSelection.flavor)) {
			CombiBankSelection selection = (CombiBankSelection)DragRenderer.getTransferable();
			KronosSynthModel source = (KronosSynthModel)selection.getDocument();
	        KronosSynthModel document = (KronosSynthModel)edited.getDocument();
            BlockCollection sourceRoot = (BlockCollection)selection.getParent();
            SynthNode[] formerSiblings = selection.getParent().getChildren();
            // Selection counterpart of the branch above. Banks are pasted with insert edits rather
            // than move edits.
            if (DragRenderer.isOwnedBy(edited.getDocument())) {
                addInsertEdit(operation, selection, edited, pe);
                if (operation == DnDConstants.ACTION_MOVE) {
                    SynthNode[] newSiblings = edited.getParent().getChildren();
                    moveCombiBank(sourceRoot, pe, formerSiblings, newSiblings, p);
                }
                {
            		RenumberBanks e = new RenumberBanks(document.getCombiBank());
            		e.redo();
            		pe.addEdit(e);
            	}
            }
            else {
            	addInsertEditWithTool(operation, selection, edited, pe, p);
        		if (p != null) {
    				p.setVisible(true);
    				p.setStatus("Perfoming OS Migration on Combis if required...");
                    AppLog.trace("Perfoming OS Migration on Combis if required...");
                }
            	// Copies each selected bank into consecutive banks from the drop position onward.
            	Block releaseCombiBank = (Block)edited.getParent().getChild(edited.getIndex());
            	Block targetBank = releaseCombiBank;
            	for (int i = 0; i < selection.getChildCount(); i++) {
            		targetBank.copyFrom((Block)selection.getChild(i));
            		targetBank = (Block)targetBank.getNextSibling();
            	}
            	RenumberBanks e = new RenumberBanks(source.getCombiBank(), document.getCombiBank(), p);
            	e.redo();
            	pe.addEdit(e);
            	// Rows are fixed at 128 here. Whole rows of consecutive banks are flagged: two
            	// banks dropped at index 3 set rows 3 and 4 completely.
            	boolean[][] combiSelection = createFlagMatrix(releaseCombiBank.getParent().getChildCount(), 128, false);
            	for (int i = 0; i < selection.getChildCount(); i++) {
            		for (int j = 0; j < 128; j++) {
                		combiSelection[releaseCombiBank.getIndex() + i][j] = true;
                	}
            	}
            	ProgramEditor.copyCombis(pe, source, document, selection, combiSelection, p);
            	DrumPatternEditor.copyCombi(pe, source, document, selection, combiSelection, p);
            }
		}
		pe.end();
		if (pe.isSignificant()) {
			undoSupport.postEdit(pe);
		}
	}

	/**
	 * Drop of an entire bank collection. It always uses the copy-then-renumber path without
	 * checking ownership, and copies referenced data for all combis.
	 */
	public static void pasteCombiBank(KronosSynthModel target, int operation, Transferable transferable, BlockCollection edited, UndoableEditSupport undoSupport, ProgressFrame p) {
	    DragRenderer.onDrop(edited, target);
	    String s = operationLabel(operation) + ((SynthNode)DragRenderer.getTransferable()).getLabel();
	    if (!DragRenderer.isDragging()) {
	        operation = DnDConstants.ACTION_COPY;
	    }
		CompoundEditHolder pe = new CompoundEditHolder(s);
		// Unlike pasteCombiList, setUndoAll is applied regardless of which document owns the drag.
		pe.setUndoAll(true);	
	    if (transferable.isDataFlavorSupported(BlockCollection.flavor)) {
	        SynthNode transferred = (BlockCollection)DragRenderer.getTransferable();
	        KronosSynthModel source = (KronosSynthModel)transferred.getDocument();
	        KronosSynthModel document = (KronosSynthModel)edited.getDocument();
	        addMoveEdit(operation, transferred, edited, pe);
    		if (p != null) {
				p.setVisible(true);
				p.setStatus("Perfoming OS Migration on Combis if required...");
                AppLog.trace("Perfoming OS Migration on Combis if required...");
            }
	    	BlockCollection releaseCombiBank = (BlockCollection)edited.getParent().getChild(edited.getIndex());
	    	releaseCombiBank.copyFrom(transferred);
	    	RenumberBanks e = new RenumberBanks(source.getCombiBank(), document.getCombiBank(), p);
	    	e.redo();
	    	pe.addEdit(e);
	    	// Every cell is true, banks by 128, so references from every combi in the collection
	    	// are copied.
	    	boolean[][] combiSelection = createFlagMatrix(releaseCombiBank.getChildCount(), 128, true);
	    	ProgramEditor.copyCombis(pe, source, document, transferred, combiSelection, p);
	      	DrumPatternEditor.copyCombi(pe, source, document, transferred, combiSelection, p);
	    }
        pe.end();
		if (pe.isSignificant()) {
			undoSupport.postEdit(pe);
		}
	}

	/**
	 * Moves or copies a timbre list. The move edit is always recorded, and a cross-document drop
	 * then copies the data and the programs that list references.
	 */
	private static void moveItem(int operation, SubBlockList source, SubBlockList target, CompoundEditHolder pe, ProgressFrame p) {
		KronosSynthModel sourceDocument = (KronosSynthModel)source.getDocument();
		KronosSynthModel targetDocument = (KronosSynthModel)target.getDocument();
		addMoveEdit(operation, source, target, pe);
		if (!DragRenderer.isOwnedBy(targetDocument)) {
    		SubBlockList releaseCombiBank = (SubBlockList)target.getParent().getChild(target.getIndex());
    		releaseCombiBank.copyFrom((SynthNode) source);
	    	// The list's parent is the combi row and its grandparent the bank. The matrix
	    	// therefore spans collection banks by bank rows, and only that one combi is flagged.
	    	boolean[][] combiSelection = createFlagMatrix(releaseCombiBank.getParent().getParent().getParent().getChildCount(), releaseCombiBank.getParent().getParent().getChildCount(), false);
	    	combiSelection[releaseCombiBank.getParent().getParent().getIndex()][releaseCombiBank.getParent().getIndex()] = true;
        	ProgramEditor.copyCombis(pe, sourceDocument, targetDocument, source, combiSelection, p);
		}
	}
	
	/**
	 * Pastes several combis starting at target. Within a document it records an insert and, for
	 * moves, a set-list remap. Across documents it copies into consecutive rows and flags each of
	 * them.
	 */
	private static void pasteCombiBatch(int operation, CombiSelection source, CombiBankRow target, CompoundEditHolder pe, ProgressFrame p) {
		KronosSynthModel sourceDocument = (KronosSynthModel)source.getDocument();
		KronosSynthModel targetDocument = (KronosSynthModel)target.getDocument();
        SynthNode[] formerSiblings;
        // A selection built by copyReferencedCombis has the model itself as parent. A selection
        // taken from the tree has a row whose parent is the collection.
        if (source.getParent() instanceof KronosSynthModel) {
            formerSiblings = ((KronosSynthModel)source.getParent()).getCombiBank().getBlocks();
        }
        else {
            formerSiblings= ((BlockCollection)source.getParent().getParent()).getBlocks();
        }
        if (DragRenderer.isOwnedBy(target.getDocument())) {
        	addInsertEdit(operation, source, target, pe);
            if (operation == DnDConstants.ACTION_MOVE) {
                BlockCollection newBanks = (BlockCollection)target.getParent().getParent();
                SynthNode[] newSiblings = newBanks.getBlocks();
                moveCombis(targetDocument, pe, formerSiblings, newSiblings, p);
            }
        }
        else {
        	addInsertEditWithTool(operation, (MultiSelection)source, (SynthNode)target, pe, p);
        	if (p != null) {
				p.setVisible(true);
				p.setStatus("Perfoming OS Migration on Combis if required...");
                AppLog.trace("Perfoming OS Migration on Combis if required...");
            }
        	// Rows from the target position onward receive the selection in order. The caller must
        	// ensure enough rows follow, which copyReferencedCombis does by splitting its batches.
        	CombiBankRow firstCombi = (CombiBankRow)target.getParent().getChild(target.getIndex());
        	CombiBankRow releaseCombi = firstCombi;
        	for (int i = 0; i < source.getChildCount(); i++) {
            	releaseCombi.copyFrom((CombiBankRow)source.getChild(i));
                releaseCombi = (CombiBankRow)releaseCombi.getNextSibling();
            }
        	int targetCombiBankIndex = firstCombi.getParent().getIndex();
        	boolean[][] combiSelection = createFlagMatrix(firstCombi.getParent().getParent().getChildCount(), firstCombi.getParent().getChildCount(), false);
        	// Flags one cell per pasted combi. Three combis pasted at row 10 of bank 2 set
        	// [2][10], [2][11] and [2][12].
        	for (int i = 0; i < source.getChildCount(); i++) {
        		combiSelection[targetCombiBankIndex][firstCombi.getIndex() + i] = true;
            }
        	ProgramEditor.copyCombis(pe, sourceDocument, targetDocument, source, combiSelection, p);
          	DrumPatternEditor.copyCombi(pe, sourceDocument, targetDocument, source, combiSelection, p);          	
        }
	}
	
	/**
	 * Converts the old and new bank order into a bank type index map before recording the set-list
	 * reference update.
	 */
	private static void moveCombiBank(BlockCollection root, CompoundEditHolder pe, SynthNode[] formerSiblings, SynthNode[] newSiblings, ProgressFrame p) {
		recordBankEdit(root, formerSiblings, buildRenumberMap(formerSiblings, newSiblings), pe, "move Combi Bank", p);
	}

	/**
	 * Starts from a 14-entry noMatchIndices array. For each bank found by identity in both arrays,
	 * it stores a type index at the position of that bank's own type index.
	 */
	private static int[] buildRenumberMap(SynthNode[] formerSiblings, SynthNode[] newSiblings) {
		int[] newIndex = noMatchIndices(14);
		for (int i = 0; i < formerSiblings.length; i++) {
			for (int j = 0; j < formerSiblings.length; j++) {
				if (formerSiblings[i] == newSiblings[j]) {
					newIndex[BlockType.getTypeIndex(((Block)formerSiblings[i]).getBankType())] = BlockType.getTypeIndex(((Block)formerSiblings[j]).getBankType());
				}
			}
		}
		return newIndex;
	}

	/**
	 * Collects the combis that the given set-list content points at and copies the ones the target
	 * lacks into free space. It then rewrites the slot references. It returns false when the
	 * setting is off or no room is found, and true otherwise.
	 */
	public static boolean copyReferencedCombis(CompoundEditHolder pe, KronosSynthModel source, KronosSynthModel document, SynthNode edited, boolean[][] combiSelection, ProgressFrame p) {
		assert edited instanceof SetListCollection || edited instanceof SetListSelection || edited instanceof SetList || edited instanceof SetListSlotSelection || edited instanceof SampleEntry;
		if (!SynthSettings.copyCombisWithSetList) {
			return false;
		}
		if (p != null) {
			p.setVisible(true);
			p.setStatus("Finding referenced Combis...");
            AppLog.trace("Finding referenced Combis...");
		}
		// combiList collects the combis to copy, with the source model as its parent. newIndex
		// receives final flat indices for combis already present by name. newCombiIndex receives
		// positions within combiList for combis still to be placed.
		CombiSelection combiList = new CombiSelection();
		combiList.setParent(source);
		int[] newIndex = noMatchIndices(1792);
		int[] newCombiIndex = noMatchIndices(1792);
		// Each supported container is walked down to its SampleEntry slots, and every slot goes
		// through collectReferencedCombi.
		if (edited instanceof SampleEntry) {
			SampleEntry item = (SampleEntry)edited;
			collectReferencedCombi(source, document, combiList, item, newIndex, newCombiIndex);
		}
		else if (edited instanceof SetListCollection) {
			for (int i = 0; i < edited.getChildCount(); i++) {
				SetList set = (SetList)edited.getChild(i);
				for (int j = 0; j < set.getChildCount(); j++) {
					for (int k = 0; k < set.getChildCount(); k++) {
						SampleEntry item = set.getSet(k);
						collectReferencedCombi(source, document, combiList, item, newIndex, newCombiIndex);
					}
				}
			}
		}
		else if (edited instanceof SetListSelection) {
			for (int i = 0; i < edited.getChildCount(); i++) {
				SynthNode set = (SetList)edited.getChild(i);
				for (int j = 0; j < set.getChildCount(); j++) {
					SampleEntry item = (SampleEntry)set.getChild(j);
					collectReferencedCombi(source, document, combiList, item, newIndex, newCombiIndex);
				}
			}
		}
		else {
			for (int i = 0; i < edited.getChildCount(); i++) {
				SampleEntry item = (SampleEntry)edited.getChild(i);
				collectReferencedCombi(source, document, combiList, item, newIndex, newCombiIndex);
			}
		}
		
		// Nothing is placed when every reference was already resolved by name or no slot pointed
		// at a combi. The remap below is still recorded.
		if (combiList.getChildCount() != 0) {
			int combiCount = combiList.getChildCount();
			if (p != null) {
				p.setVisible(true);
				p.setStatus("Searching for Init Combis...");
				AppLog.trace("Searching for Init Combis...");
			}
			CombiBankRow startCombi;
			// The labelled block picks where the copies begin: an existing Init Combi run first,
			// otherwise freshly claimed banks. It breaks out as soon as a start is found.
			findStart: {
				if (document.hasCombiBank()) {
					// findByName receives the needed count along with the name, and the block is
					// left as soon as it returns a row.
					CombiBankRow initCombi = (CombiBankRow)findByName(document.getCombiBank().getBlocks(), combiCount, 0, "Init Combi");
					if (initCombi != null) {
						startCombi = initCombi;
						break findStart;
					}
				}
				else {
					// A target with no combi bank first gets an empty one so free bank types can
					// be claimed from it.
					document.createCombiBank();
					document.notifySelectionChanged((Selection)document.getCombiBank());
				}
				// claim free banks until they can hold all referenced combis
				Vector targetFreeBanks = document.getCombiBank().getMissingBankTypes();
				Vector banksInUse = new Vector();
				int addedCombis = 0;
				// Claims whole 128-slot banks in order until they cover the count. For example,
				// 200 combis claim two free banks because 256 is at least 200.
				for (Iterator it = targetFreeBanks.iterator(); it.hasNext();) {
					BlockType b = (BlockType)it.next();
					addedCombis += 128;
					banksInUse.add(b);
					if (addedCombis >= combiCount) {
						break;
					}
				}
				// Banks are added only if the free types can hold everything. With one free bank
				// and 200 combis, none are added and the method returns false.
				if (addedCombis >= combiCount) {
					for (Iterator it = banksInUse.iterator(); it.hasNext();) {
						BlockType b = (BlockType)it.next();
						BlockCollection banks = document.getCombiBank();
						KronosSynthModel sourceDocument = (KronosSynthModel)document.getDocument();
						int defaultCode = sourceDocument.getFormatCodeE();
						banks.addBank(b, defaultCode);
						// undo takes the claimed bank away again
						pe.addEdit(new KarmaUndoAction(banks, document.getCombiBank(b)));
						document.notifySelectionChanged((Selection)document.getCombiBank(b));
					}
					// Copies then start at the first row of the first claimed bank.
					startCombi = document.getCombiBank((BlockType)banksInUse.get(0)).getRow(0);
				}
				else {
					startCombi = null;
				}
			}
			if (startCombi == null) {
				return false;
			}
			// Flat index where the first copied combi lands. It is added below to each combi's
			// position in combiList.
			int targetCombiIndex = BlockType.spanOf(((Block)startCombi.getParent()).getBankType()) + startCombi.getIndex();
			// A single batch suffices when the rows left in the start bank can hold the whole
			// list.
			if (startCombi.getParent().getChildCount() - startCombi.getIndex() >= combiList.getChildCount()) {
				pasteCombiBatch(DnDConstants.ACTION_COPY, combiList, startCombi, pe, p);
			}
			else {
				// Otherwise the list is split across banks. Starting at slot 100 with 200 combis,
				// the batches hold 28, then 128, then 44, each starting at row 0 of the next bank
				// index.
				int remainingCombis = combiList.getChildCount();
				int offset = startCombi.getParent().getChildCount() - startCombi.getIndex();
				int i = 0;
				int bankIndex = startCombi.getParent().getIndex();
				while (remainingCombis > 0) {
					SynthNode[] range = combiList.getChildRange(i, offset);
					pasteCombiBatch(DnDConstants.ACTION_COPY, new CombiSelection(combiList.getParent(), range), startCombi, pe, p);
					remainingCombis -= offset;
					i += offset;
					bankIndex++;
					if (document.getCombiBank().getBank(bankIndex) != null) {
						startCombi = document.getCombiBank().getBank(bankIndex).getRow(0);
					}
					else {
						startCombi = null;
					}
					if (remainingCombis > 128) {
						offset = 128;
					}
					else {
						offset = remainingCombis;
					}
				}
			}
			// Entries left at -1 were resolved directly or never referenced. Each other entry
			// becomes start index plus list position, so list position 5 with start at slot 10 of
			// a bank lands 15 past that bank's span value.
			for (int i = 0; i < newCombiIndex.length; i++) {
				if (newCombiIndex[i] != -1) {
					newIndex[i] = newCombiIndex[i] + targetCombiIndex;
				}
			}
		}
		// One remap rewrites every affected set-list slot to the new flat indices, using the
		// caller's combi selection.
		CombiSetListRemap e = new CombiSetListRemap(document.getSetListBank(), newIndex, "copy Combis", combiSelection);
		e.redo();
		pe.addEdit(e);
		return true;
	}

	/**
	 * Resolves one set-list slot. Only type 0 slots from a source with combis are considered, and
	 * slots pointing at a missing bank or row are left unmapped.
	 */
	private static void collectReferencedCombi(KronosSynthModel source, KronosSynthModel document, CombiSelection combiList, SampleEntry item, int[] newIndex, int[] newCombiIndex) {
		// Flat index of the slot's reference: bank in the upper bits, program in the lower seven.
		// Bank 3, program 5 gives 389.
		int index = (item.getBank() << 7) + item.getProgram();
		CombiBankRow referencedCombi = null;
		if (source.hasCombiBank() && item.getType() == 0) {
			int combi = item.getProgram();
			BlockType combiBank = BlockType.fromIndex(item.getBank());
			if (source.containsCombiBank(combiBank)) {
				referencedCombi = source.getCombiBank(combiBank).getRow(combi);
			}
			if (referencedCombi == null) {
                return;
            }
			CombiBankRow targetCombi = null;
			if (document.hasCombiBank()) {
			    // Combis are matched across documents by name. The first name match in the target
			    // is reused instead of copying the combi.
			    targetCombi = (CombiBankRow)document.getCombiBank().findChild(referencedCombi.getName());
			}
			if (targetCombi != null) {
                newIndex[index] = combiIndex(targetCombi);
                return;
            }
			// A combi referenced by several slots is added once. Later slots get the same list
			// position through indexOfName.
			if (combiList.findChild(referencedCombi.getName()) == null) {
                combiList.addChild(referencedCombi);
            }
			newCombiIndex[index] = combiList.indexOfName(referencedCombi.getName());
		}
	}

	// bank code in the upper bits, slot within the bank in the lower seven
	private static int combiIndex(CombiBankRow target) {
		// Bank type index 2 with the row at slot 5 yields 2 × 128 + 5 = 261.
		Block targetBank = (Block)target.getParent();
	    return (BlockType.getTypeIndex(targetBank.getBankType()) << 7) + target.getIndex();
	}

	/**
	 * Drop of a setup item. It records a single move or copy edit via ProgramEditor and copies no
	 * referenced data.
	 */
	public static void pasteSetupItem(KronosSynthModel target, int operation, Transferable transferable, SetupItem edited, UndoableEditSupport undoSupport) {
		DragRenderer.onDrop(edited, target);
		String s = operationLabel(operation) + ((SynthNode)DragRenderer.getTransferable()).getLabel();
		if (!DragRenderer.isDragging()) {
			operation = DnDConstants.ACTION_COPY;
		}
		CompoundEditHolder pe = new CompoundEditHolder(s);
		if (transferable.isDataFlavorSupported(SetupItem.flavor)) {
        	SetupItem sourceItem = (SetupItem)DragRenderer.getTransferable();
			ProgramEditor.addMoveEdit(operation, sourceItem, edited, pe);
		}
		pe.end();
		if (pe.isSignificant()) {
			undoSupport.postEdit(pe);
		}
	}
}
