package fenroTec.edit;

import common.AppLog;
import common.DragRenderer;
import common.ProgressFrame;
import common.synth.MultiSelection;
import common.synth.SynthNode;
import common.synth.SynthSettings;
import common.undo.CompoundEditHolder;
import common.undo.KarmaUndoAction;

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

import app.edit.CombiProgramUpdate;
import app.edit.ProgramBankNumberUpdate;
import app.edit.SetListCombiSlotUpdate;
import app.programs.ProgramBankRenumberEdit;
import app.programs.TriggerZoneDrumKitEdit;
import app.programs.TriggerZoneWaveSequenceEdit;
import app.undo.ProgramBankUpdate;
import app.undo.ProgramSetListRemap;
import app.undo.SetListProgramSlotUpdate;

import fenroTec.KronosSynthModel;
import fenroTec.model.controls.ContainerNode;
import fenroTec.controls.TriggerZone;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockCollection;
import fenroTec.model.combi.CombiBankRow;
import fenroTec.model.combi.SubBlockList;
import fenroTec.model.combi.ProgramRow;
import fenroTec.model.combi.SlotType;
import fenroTec.drumkit.DrumKit;
import fenroTec.drumkit.DrumGroup;
import fenroTec.drumkit.DrumKitBank;
import fenroTec.program.CommonProgram;
import fenroTec.program.ExiOscillator;
import fenroTec.program.ExiProgramOscillators;
import fenroTec.program.ExiProgramEntry;
import fenroTec.program.Hd1ProgramOscillator;
import fenroTec.program.Hd1TriggerZone;
import fenroTec.program.KronosProgram;
import fenroTec.program.ModeKind;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBankCollection;
import fenroTec.program.ProgramBankComparator;
import fenroTec.program.ProgramBank2;
import fenroTec.program.Hd1ProgramOscillators;
import fenroTec.program.ProgramModel;
import fenroTec.setList.SampleEntry;
import fenroTec.setList.SetList;
import fenroTec.setList.SetListCollection;
import fenroTec.effects.TextItem;
import fenroTec.waveSequence.WaveSequence;
import fenroTec.waveSequence.WaveSequenceBank;
import fenroTec.waveSequence.WaveSequenceType;
import fenroTec.transfer.CombiBankSelection;
import fenroTec.transfer.CombiSelection;
import fenroTec.transfer.CombiTimbreSelection;
import fenroTec.transfer.ExiProgramOscillatorSelection;
import fenroTec.transfer.Hd1OscillatorTriggerZoneSelection;
import fenroTec.transfer.Hd1ProgramOscillatorSelection;
import fenroTec.transfer.ProgramBankSelection;
import fenroTec.transfer.ProgramSelection;
import fenroTec.transfer.SetListSelection;
import fenroTec.transfer.SetListSlotSelection;

/**
 * Holds only static methods. The index-map builders (matchIndexMapRange, remapIndicesRange,
 * pairIndexMapRange, noMatchIndices), createFlagMatrix, canPlaceAt, isRankCompatible,
 * operationLabel and the addMoveEdit/addInsertEdit helpers are called unqualified and are not
 * declared here, so they come in through PasteSupport.
 */
public class ProgramEditor
        extends PasteSupport {

    /**
     * Applies one old-to-new program index map to the set list bank and to the combi bank. Each
     * remap runs with redo() before it goes into the compound edit, so references change at once
     * and undoing the compound restores them. If both settings flags are off, or the model has
     * neither bank, nothing is added.
     */
    private static void recordEdit(
            KronosSynthModel model, int[] map, CompoundEdit edit, String editName) {
        if (SynthSettings.updateSetListsAfterProgramMove && model.hasSetListBank()) {
            ProgramSetListRemap remap
                    = new ProgramSetListRemap(model.getSetListBank(), map, editName);
            // CompoundEdit.addEdit only records an edit and does not run it, so without this
            // redo() the set lists would keep their old program numbers until a later redo.
            remap.redo();
            edit.addEdit(remap);
        }
        if (SynthSettings.updateCombisAfterProgramMove && model.hasCombiBank()) {
            CombiProgramUpdate combiRemap
                    = new CombiProgramUpdate(model.getCombiBank(), map, editName);
            combiRemap.redo();
            edit.addEdit(combiRemap);
        }
    }

    /**
     * Called after programs are inserted into a bank. The map covers only this bank's program
     * number range and is built by matching node identity between the old and updated arrays.
     * progressFrame is not used on this path.
     */
    public static void insertPrograms(
            ProgramBank program, CompoundEditHolder edit,
            SynthNode[] old, SynthNode[] updated, ProgressFrame progressFrame) {
        int size;
        int oldSize;

        // The bank's start index is the first program number the bank owns. A bank starting at 128
        // with 128 children yields the range 128 to 256, and only those numbers are mapped.
        oldSize = program.getStartIndex();
        size = oldSize + program.getChildCount();
        // The result is what recordEdit passes unchanged to both the set list remap and the combi
        // remap, under the label "insert Program".
        int[] map = matchIndexMapRange(3968, oldSize, size, old, updated);

        recordEdit((KronosSynthModel) program.getDocument(), map, edit,
                "insert Program");

    }

    /**
     * Counterpart of insertPrograms for deletions. It uses the same bank range, but the map comes
     * from the list of removed indices instead of from node matching.
     */
    public static void deletePrograms(
            ProgramBank program, CompoundEditHolder edit,
            int[] remove, ProgressFrame progressFrame) {
        int size;
        int oldSize;
        int map[];

        oldSize = program.getStartIndex();
        size = oldSize + program.getChildCount();
        // remapIndicesRange receives the removed positions, so later programs in the range can be
        // shifted down to close the gaps before set lists and combis are remapped.
        map = remapIndicesRange(3968, oldSize, size, remove);

        recordEdit((KronosSynthModel) program.getDocument(), map, edit, "delete Program");
    }

    /**
     * Used after a move inside one model. old and updated are the program channels of the whole
     * collection before and after the move, so the map spans every bank and not one bank range.
     */
    private static void movePrograms(
            KronosSynthModel model, CompoundEditHolder edit,
            SynthNode[] old, SynthNode[] updated, ProgressFrame progressFrame) {
        int[] map = matchIndexMap(old, updated);

        recordEdit(model, map, edit, "move Program");

    }

    /**
     * Maps a sort within a bank. Only maximum and lengthToSort are passed to pairIndexMapRange
     * together with the before and after arrays, and the result goes through the same recordEdit
     * path under the label "sort Program".
     */
    public static void sortPrograms(
            ProgramBank program, CompoundEditHolder edit,
            SynthNode[] old, SynthNode[] updated, int minimum, int maximum,
            int lengthToSort, ProgressFrame progressFrame) {
        int[] indexMap = pairIndexMapRange(3968, maximum, lengthToSort, old, updated);
        recordEdit((KronosSynthModel) program.getDocument(), indexMap, edit, "sort Program");

    }

    /**
     * Unlike the other record methods, this one does not build a per-program map. It hands the two
     * bank numbers to bank-level update edits, one for set lists and one for combis. Each is gated
     * by the same settings flags and bank-presence checks as recordEdit, and each runs with redo()
     * before it is added.
     */
    public static void swapPrograms(
            ProgramBank program, CompoundEditHolder edit,
            ProgramBank2 bankNumber, ProgramBank2 bankNumber2) {
        KronosSynthModel model = (KronosSynthModel) program.getDocument();
        if (SynthSettings.updateSetListsAfterProgramMove && model.hasSetListBank()) {
            ProgramBankUpdate update
                    = new ProgramBankUpdate(
                            model.getSetListBank(),
                            bankNumber, bankNumber2);
            update.redo();
            edit.addEdit(update);
        }
        if (SynthSettings.updateCombisAfterProgramMove && model.hasCombiBank()) {
            ProgramBankNumberUpdate update
                    = new ProgramBankNumberUpdate(
                            model.getCombiBank(),
                            bankNumber, bankNumber2);
            update.redo();
            edit.addEdit(update);
        }
    }

    /**
     * Offers as renumber targets the bank types that are free and adjacent to this bank's own
     * type. It walks outward from the bank's position in the version's bank list and stops each
     * walk at the first type the collection already has. Example: list positions 0 to 5, this bank
     * at 3, and banks present at 1 and 5. The lower walk adds 2 and stops at 1, the upper walk
     * adds 4 and stops at 5, so the menu lists 2 and 4.
     */
    public static void addRenumberMenu(
            SynthNode node, JPopupMenu menuPopup,
            AbstractAction actionRenumberBank) {
        if (node instanceof ProgramBank) {
            ProgramBank bank = (ProgramBank) node;
            ProgramBankCollection program
                    = (ProgramBankCollection) bank.getParent();
            int bankTypeIndex;
            Vector availableBankList = ProgramBank2.listForVersion(
                    ((KronosSynthModel) bank.getDocument()).getVersion());
            Vector renumberBankTypes = new Vector();

            // If the bank type is not in the version list, indexOf gives -1. The lower walk then
            // does nothing, and the upper walk starts at position 0.
            bankTypeIndex = availableBankList.indexOf(bank.getBankType());
            // walk lower
            for (int i = bankTypeIndex - 1; i >= 0; i--) {
                ProgramBank2 j = ProgramBank2.fromBankIndex(i);
                if (program.hasBank(j)) {
                    break;
                }
                renumberBankTypes.add(j);
            }
            // The lower walk collects types from the nearest one downward, so they are sorted here
            // before the upper walk appends its types in increasing position.
            renumberBankTypes.sort(new ProgramBankComparator());
            // walk upper
            for (int i = bankTypeIndex + 1; i < availableBankList.size(); i++) {
                ProgramBank2 j = ProgramBank2.fromBankIndex(i);
                if (program.hasBank(j)) {
                    break;
                }
                renumberBankTypes.add(j);
            }
            // With no free neighbouring bank type, no Renumber submenu is added at all.
            if (!renumberBankTypes.isEmpty()) {
                JMenu menuRenumber = new JMenu("Renumber");
                for (Object renumberBankType : renumberBankTypes) {
                    ProgramBank2 bankNumber = (ProgramBank2) renumberBankType;
                    JMenuItem itemRenumber = new JMenuItem(bankNumber.toString());
                    // The one shared action gets no other context, so each item carries the
                    // clicked bank node and the chosen bank number as client properties for the
                    // action to read.
                    itemRenumber.putClientProperty("Bank", node);
                    itemRenumber.putClientProperty("Bank Number", bankNumber);
                    itemRenumber.addActionListener(actionRenumberBank);
                    menuRenumber.add(itemRenumber);
                }
                menuPopup.add(menuRenumber);
            }
        }
    }

    /**
     * Builds two submenus for a right-click on the bank collection. Both list the same missing
     * bank types, one per program kind. Each item carries the kind in the "Item" property and the
     * bank type in "Bank Number", so one shared action can create either kind.
     */
    public static void addAddBankMenus(
            SynthNode node, JPopupMenu menuPopup,
            AbstractAction actionAddProgramBank) {
        if (node instanceof ProgramBankCollection) {
            KronosSynthModel model = (KronosSynthModel) node.getDocument();
            // The missing types are taken from the model's own program bank collection, not from
            // the clicked node itself.
            Vector banks = model.getProgramBank().getMissingBankTypes();
            if (!banks.isEmpty()) {
                JMenu menuAddEXiBank = new JMenu("Add EXi Bank");
                menuPopup.add(menuAddEXiBank);
                Iterator i = banks.iterator();
                while (i.hasNext()) {
                    ProgramBank2 incomingBankNumber = (ProgramBank2) i.next();
                    JMenuItem itemAddEXiBank = new JMenuItem(incomingBankNumber.toString());
                    itemAddEXiBank.putClientProperty("Item", "EXi Program Bank");
                    itemAddEXiBank.putClientProperty("Bank Number", incomingBankNumber);
                    itemAddEXiBank.addActionListener(actionAddProgramBank);
                    menuAddEXiBank.add(itemAddEXiBank);
                }
                JMenu menuAddHD1Bank = new JMenu("Add HD-1 Bank");
                menuPopup.add(menuAddHD1Bank);
                // The first loop used up the iterator, so a new iterator is needed to walk the
                // same list again for the second submenu.
                i = banks.iterator();
                while (i.hasNext()) {
                    ProgramBank2 incomingBankNumber = (ProgramBank2) i.next();
                    JMenuItem itemAddHD1Bank = new JMenuItem(incomingBankNumber.toString());
                    itemAddHD1Bank.putClientProperty("Item", "HD-1 Program Bank");
                    itemAddHD1Bank.putClientProperty("Bank Number", incomingBankNumber);
                    itemAddHD1Bank.addActionListener(actionAddProgramBank);
                    menuAddHD1Bank.add(itemAddHD1Bank);
                }
            }
        }
    }

    // DnD onDrop
    public static boolean canDropProgram(
            KronosSynthModel model, SynthNode node, int action) {
        // Accepts a program drop onto another program only when it is not the dragged node itself,
        // the ranks are compatible, and both sides are not of different kinds. Set list entries
        // and combi timbre rows accept only drags owned by this same model, and never a move.
        if (node instanceof KronosProgram) {
            if (node == DragRenderer.getTransferable()) {
                return false;
            }
            if (!isRankCompatible(node)) {
                return false;
            }
            // The dragged object is cast to a single program here, so this branch assumes a
            // single-program drag and not a selection.
            KronosProgram source
                    = (KronosProgram) DragRenderer.getTransferable();
            KronosProgram target
                    = (KronosProgram) node;
            // Mixed kinds are refused in both directions. Same kinds, or a pair where either side
            // is neither of these two classes, pass through to true.
            if (source instanceof ExiProgramEntry
                    && target instanceof ProgramModel) {
                return false;
            }
            if (source instanceof ProgramModel
                    && target instanceof ExiProgramEntry) {
                return false;
            }
            return true;
        }
        else if (node instanceof SampleEntry) {
            if (!DragRenderer.isOwnedBy(model)) {
                return false;
            }
            // Dropping onto a set list entry may only copy or reference the program. A move would
            // take it out of its bank, so ACTION_MOVE is refused, and any other action code is
            // accepted.
            if (action == DnDConstants.ACTION_MOVE) {
                return false;
            }
            return true;
        }
        else if (node instanceof ProgramRow) {
            if (!DragRenderer.isOwnedBy(model)) {
                return false;
            }
            // Same rule as for set list entries: a combi timbre row accepts a reference from this
            // model but refuses a move.
            if (action == DnDConstants.ACTION_MOVE) {
                return false;
            }
            return true;
        }
        return false;
    }

    // Paste Target
    public static boolean canPasteProgramTarget(SynthNode node) {
        // A paste target of this type must not be the copied node itself and must pass the rank
        // check. Any other node type is refused.
        if (node instanceof ExiProgramOscillators) {
            if (node == DragRenderer.getTransferable()) {
                return false;
            }
            if (!isRankCompatible(node)) {
                return false;
            }
            return true;
        }
        return false;
    }

    // Paste Target
    public static boolean canPasteCombiTarget(SynthNode node) {
        // Same three checks as canPasteProgramTarget, applied to a single oscillator node.
        if (node instanceof ExiOscillator) {
            if (node == DragRenderer.getTransferable()) {
                return false;
            }
            if (!isRankCompatible(node)) {
                return false;
            }
            return true;
        }
        return false;
    }

    // copy target DnD onDrop
    public static boolean canCopyReferencedCombi(
            KronosSynthModel model, SynthNode node, int action) {
        // The dragged object is a program selection, and its kind is judged only by its first
        // child, so a mixed selection is accepted or refused according to that child. The final
        // decision goes to canPlaceAt with the limit 128 and the drag action.
        if (node instanceof KronosProgram) {
            ProgramSelection transferable = (ProgramSelection) DragRenderer.
                    getTransferable();
            if (!isRankCompatible(node)) {
                return false;
            }
            KronosProgram source
                    = (KronosProgram) transferable.getFirstChild();
            KronosProgram target
                    = (KronosProgram) node;
            if (source instanceof ExiProgramEntry
                    && target instanceof ProgramModel) {
                return false;
            }
            if (source instanceof ProgramModel
                    && target instanceof ExiProgramEntry) {
                return false;
            }
            return canPlaceAt(model, transferable, node,
                    128, action);
        }
        return false;
    }

    // copy target DnD onDrop
    public static boolean canCopyReferencedProgram(
            KronosSynthModel model, SynthNode node, int action) {
        // The oscillator selection is checked only for rank and then handed to canPlaceAt with the
        // limit 2.
        if (node instanceof ExiOscillator) {
            ExiProgramOscillatorSelection transferable
                    = (ExiProgramOscillatorSelection) DragRenderer.getTransferable();
            if (!isRankCompatible(node)) {
                return false;
            }
            return canPlaceAt(model, transferable, node,
                    2, action);
        }
        return false;
    }

    // Paste Target
    public static boolean canPasteBankTarget(SynthNode node) {
        // The checks run in the opposite order to canPasteProgramTarget, but both simply return
        // false, so the result is the same.
        if (node instanceof ProgramBankCollection) {
            if (!isRankCompatible(node)) {
                return false;
            }
            if (node == DragRenderer.getTransferable()) {
                return false;
            }
            return true;
        }
        return false;
    }

    // Paste Target
    public static boolean canPasteProgramBankTarget(SynthNode node) {
        // Accepts a program bank as paste target under the same rank and self-drop checks as
        // canPasteBankTarget.
        if (node instanceof ProgramBank) {
            if (!isRankCompatible(node)) {
                return false;
            }
            if (node == DragRenderer.getTransferable()) {
                return false;
            }
            return true;
        }
        return false;
    }

    // copy target DnD onDrop
    public static boolean canDropProgramBank(
            KronosSynthModel model, SynthNode node, int action) {
        // The limit passed to canPlaceAt is the number of banks in the target's collection, so a
        // bank selection is weighed against how many bank slots the target collection has.
        if (node instanceof ProgramBank) {
            ProgramBankSelection transferable
                    = (ProgramBankSelection) DragRenderer.getTransferable();
            if (!isRankCompatible(node)) {
                return false;
            }
            ProgramBank target = (ProgramBank) node;
            return canPlaceAt(model, transferable, node,
                    target.getParent().getChildCount(), action);
        }
        return false;
    }

    /**
     * Handles a paste or drop onto a single program. A single program dragged within its own model
     * becomes a move or copy edit, and a move also remaps references. From another model, the
     * program data is copied into the target slot, followed by its wave sequence, drum kit and
     * drum pattern. Program selections are handled by pasteProgramSelection, and text items are
     * delegated to the target's part.
     */
    public static void pasteProgram(
            KronosSynthModel model, int action,
            Transferable transferable, KronosProgram target,
            UndoableEditSupport undoSupport, ProgressFrame progressFrame) {
        int undoIndex;
        KronosProgram program;
        KronosSynthModel oldModel, newModel;
        SynthNode[] oldSiblings;
        // onDrop is called before the dragged object is read for the edit label, and before any
        // edits are added.
        DragRenderer.onDrop(target, model);
        String edit = operationLabel(action)
                + ((SynthNode) DragRenderer.getTransferable()).getLabel();

        // A paste that is not a live drag counts as a copy, so a clipboard paste never removes the
        // source, whatever action code it arrives with.
        undoIndex = action;
        if (!DragRenderer.isDragging()) {
            undoIndex = DnDConstants.ACTION_COPY;
        }

        CompoundEditHolder undoEdit = new CompoundEditHolder(edit);

        if (transferable.isDataFlavorSupported(KronosProgram.flavor)) {
            program = (KronosProgram) DragRenderer.getTransferable();
            oldModel = (KronosSynthModel) program.getDocument();
            newModel = (KronosSynthModel) target.getDocument();
            // The source channels are captured before the edit changes the tree. movePrograms
            // compares this array with the one read after the edit to derive which program went
            // where.
            oldSiblings = ((ProgramBankCollection) program.getParent().getParent()).getAllChannels();
            // Ownership decides between a structural move or copy inside one model and a data copy
            // from another model.
            if (DragRenderer.isOwnedBy(newModel)) {
                addMoveEdit(undoIndex, program, target, undoEdit);
                // Only a move changes program numbers within the model, so only a move needs set
                // lists and combis remapped. A copy leaves existing references valid.
                if (undoIndex == DnDConstants.ACTION_MOVE) {
                    movePrograms(newModel, undoEdit, oldSiblings,
                            ((ProgramBankCollection) target.getParent().getParent()).getAllChannels(),
                            progressFrame);
                }
            }
            else {
                // The cross-model edit goes through the tool-aware variant, which takes the
                // progress frame.
                addMoveEditWithTool(undoIndex, program, target, undoEdit, progressFrame);
                if (progressFrame != null) {
                    progressFrame.setVisible(true);
                    progressFrame.setStatus("Perfoming OS Migration on "
                            + "Program if required...");
                    AppLog.trace("Perfoming OS Migration on "
                            + "Program  if required...");
                }
                // The node is read again from the parent at the target's index instead of using
                // target, so copyFrom writes into whatever node the edit left in that slot.
                KronosProgram targetProduct = (KronosProgram) target.getParent().getChild(target.getIndex());
                targetProduct.copyFrom(program);

                // copy Wave Sequence, DrumKit and Drum Pattern associated with the program
                boolean[][] copy
                        = createFlagMatrix(targetProduct.getParent().getParent().getChildCount(),
                                targetProduct.getParent().getChildCount(), false);
                // The flag matrix has one row per bank and one column per program in the target
                // bank, with a single true cell. Example: a drop on the third program (index 2) of
                // the bank at index 1 sets copy[1][2].
                copy[targetProduct.getParent().getIndex()][targetProduct.getIndex()] = true;
                // The three helpers get the same matrix, so wave sequences, drum kits and drum
                // patterns are copied only for the marked target slot, in this order.
                WaveSequenceActions.prepareProgramCopy(undoEdit, oldModel,
                        newModel, program, copy, progressFrame);
                DrumKitEditor.copyProgramWithKits(undoEdit, oldModel,
                        newModel, program, copy, progressFrame);
                DrumPatternEditor.copyProgram(undoEdit, oldModel,
                        newModel, program, copy, progressFrame);
            }
        }
        else if (transferable.isDataFlavorSupported(ProgramSelection.flavor)) {
            // A selection is handled with the same undoIndex, so a clipboard paste of a selection
            // is also a copy.
            pasteProgramSelection(undoIndex,
                    (ProgramSelection) DragRenderer.getTransferable(), target, undoEdit, progressFrame);
        }
        else if (transferable.isDataFlavorSupported(TextItem.flavor)) {
            // Text is applied to the target's part E object through the shared text delegate and
            // not to the program node itself.
            TransferEdits.delegateText(undoIndex,
                    (TextItem) DragRenderer.getTransferable(), target.getPartE(),
                    undoEdit);
        }

        // end() closes the compound. A paste that added nothing significant is not posted, so the
        // undo history does not grow on a no-op drop.
        undoEdit.end();
        if (undoEdit.isSignificant()) {
            undoSupport.postEdit(undoEdit);
        }
    }

    /**
     * Pastes a single program bank or a selection of banks onto a bank. Within one model the banks
     * are moved or copied as nodes, the moves are remapped in set lists and combis, and the whole
     * collection is renumbered. From another model, bank contents are copied into the target
     * banks, renumbered against the source collection, and followed by wave sequences, drum kits
     * and drum patterns.
     */
    public static void pasteProgramBank(
            KronosSynthModel model, int action,
            Transferable transferable, ProgramBank target,
            UndoableEditSupport undoSupport, ProgressFrame progressFrame) {
        int undoIndex;
        ProgramBank program;
        KronosSynthModel oldModel;
        SynthNode[] oldSiblings;

        DragRenderer.onDrop(target, model);
        String edit = operationLabel(action)
                + ((SynthNode) DragRenderer.getTransferable()).getLabel();

        undoIndex = action;
        if (!DragRenderer.isDragging()) {
            undoIndex = DnDConstants.ACTION_COPY;
        }

        CompoundEditHolder undoEdit = new CompoundEditHolder(edit);
        // Undo-all is set only for drags from this same model. A cross-model paste keeps the
        // holder's default undo behaviour.
        if (DragRenderer.isOwnedBy(model)) {
            undoEdit.setUndoAll(true);
        }
        if (transferable.isDataFlavorSupported(ProgramBank.flavor)) {
            program = (ProgramBank) DragRenderer.getTransferable();
            oldModel = (KronosSynthModel) program.getDocument();
            KronosSynthModel newproductModel
                    = (KronosSynthModel) target.getDocument();
            ProgramBankCollection oldParent
                    = (ProgramBankCollection) program.getParent();
            // As in pasteProgram, the sibling banks are captured before the edit so
            // moveProgramBanks can compare the before and after order.
            oldSiblings = program.getParent().getChildren();
            if (DragRenderer.isOwnedBy(newproductModel)) {
                // Unlike pasteProgram, the same-model path for a single bank also uses the
                // tool-aware move edit.
                addMoveEditWithTool(undoIndex, program, target, undoEdit, progressFrame);

                if (undoIndex == DnDConstants.ACTION_MOVE) {
                    moveProgramBanks(oldParent, undoEdit, oldSiblings,
                            target.getParent().getChildren(), progressFrame);
                }
                {
                    ProgramBankRenumberEdit renumber
                            = new ProgramBankRenumberEdit(
                                    newproductModel.getProgramBank(), progressFrame);
                    renumber.redo();
                    undoEdit.addEdit(renumber);
                }
            }
            else {
                addMoveEditWithTool(undoIndex, program, target, undoEdit, progressFrame);
                if (progressFrame != null) {
                    progressFrame.setVisible(true);
                    progressFrame.setStatus("Perfoming OS Migration on "
                            + "Programs if required...");
                    AppLog.trace("Perfoming OS Migration on "
                            + "Programs if required...");
                }
                ProgramBank targetProductBank = (ProgramBank) target.getParent().getChild(target.getIndex());
                ProgramBank dropBank = targetProductBank;
                // The bank is written in one copyFrom call. The renumber that follows is given
                // both the source and target collections.
                targetProductBank.copyFrom(program);
                ProgramBankRenumberEdit renumber
                        = new ProgramBankRenumberEdit(
                                oldModel.getProgramBank(),
                                newproductModel.getProgramBank(), progressFrame);
                renumber.redo();
                undoEdit.addEdit(renumber);

                // copy Wave Sequence, DrumKit and Drum Pattern associated with the program
                boolean[][] bitMap
                        = createFlagMatrix(dropBank.getParent().getChildCount(),
                                dropBank.getChildCount(), false);
                // The whole row of the dropped bank is marked. Example: a drop on the bank at
                // index 3 with 128 programs sets bitMap[3][0] through bitMap[3][127], so every
                // copied program gets its wave sequences, drum kits and drum patterns.
                int spot = dropBank.getIndex();
                for (int i = 0; i < bitMap[spot].length; i++) {
                    bitMap[spot][i] = true;
                }

                WaveSequenceActions.prepareProgramCopy(undoEdit, oldModel,
                        newproductModel, program, bitMap, progressFrame);
                DrumKitEditor.copyProgramWithKits(undoEdit, oldModel,
                        newproductModel, program, bitMap, progressFrame);
                DrumPatternEditor.copyProgram(undoEdit, oldModel,
                        newproductModel, program, bitMap, progressFrame);
            }
        }
        else if (transferable.isDataFlavorSupported(ProgramBankSelection.flavor)) {
            // A bank selection is inserted instead of moved, but the set list and combi remap and
            // the collection renumber follow the same order as for a single bank.
            ProgramBankSelection programBank;
            programBank = (ProgramBankSelection) DragRenderer.getTransferable();
            oldModel = (KronosSynthModel) programBank.getDocument();
            KronosSynthModel newproductModel
                    = (KronosSynthModel) target.getDocument();
            ProgramBankCollection oldParent = (ProgramBankCollection) programBank.getParent();
            oldSiblings = programBank.getParent().getChildren();
            // Ownership is tested on the target's document here, which is the same model
            // newproductModel refers to.
            if (DragRenderer.isOwnedBy(target.getDocument())) {
                addInsertEdit(undoIndex, programBank, target, undoEdit);
                if (undoIndex == DnDConstants.ACTION_MOVE) {
                    moveProgramBanks(oldParent, undoEdit, oldSiblings,
                            target.getParent().getChildren(), progressFrame);
                }
                {
                    ProgramBankRenumberEdit renumber
                            = new ProgramBankRenumberEdit(
                                    newproductModel.getProgramBank(), progressFrame);
                    renumber.redo();
                    undoEdit.addEdit(renumber);
                }
            }
            else {
                addInsertEditWithTool(undoIndex, programBank, target, undoEdit,
                        progressFrame);
                if (progressFrame != null) {
                    progressFrame.setVisible(true);
                    progressFrame.setStatus("Perfoming OS Migration "
                            + "on Programs if required...");
                    AppLog.trace("Perfoming OS Migration "
                            + "on Programs if required...");
                }
                ProgramBank targetProductBank
                        = (ProgramBank) target.getParent().getChild(target.getIndex());
                ProgramBank dropBank = targetProductBank;
                // Each selected bank is copied into the next sibling in turn, starting at the drop
                // bank, so n selected banks fill n consecutive banks.
                for (int i = 0; i < programBank.getChildCount(); i++) {
                    targetProductBank.copyFrom((ProgramBank) programBank.getChild(i));
                    targetProductBank = (ProgramBank) targetProductBank.getNextSibling();
                }
                ProgramBankRenumberEdit renumber
                        = new ProgramBankRenumberEdit(
                                oldModel.getProgramBank(),
                                newproductModel.getProgramBank(), progressFrame);
                renumber.redo();
                undoEdit.addEdit(renumber);

                // copy Wave Sequence, DrumKit and Drum Pattern associated with the program
                boolean[][] bitMap
                        = createFlagMatrix(dropBank.getParent().getChildCount(),
                                128, false);
                // Rows spot to spot + count - 1 are fully marked. Example: two banks dropped at
                // index 4 set rows 4 and 5 entirely to true.
                int spot = dropBank.getIndex();
                for (int i = 0; i < programBank.getChildCount(); i++) {
                    for (int k = 0; k < 128; k++) {
                        bitMap[spot + i][k] = true;
                    }
                }

                WaveSequenceActions.prepareProgramCopy(undoEdit, oldModel,
                        newproductModel, programBank, bitMap, progressFrame);
                DrumKitEditor.copyProgramWithKits(undoEdit, oldModel,
                        newproductModel, programBank, bitMap, progressFrame);
                DrumPatternEditor.copyProgram(undoEdit, oldModel,
                        newproductModel, programBank, bitMap, progressFrame);
            }
        }

        undoEdit.end();
        if (undoEdit.isSignificant()) {
            undoSupport.postEdit(undoEdit);
        }
    }

    /**
     * Replaces a whole program bank collection. Unlike the other paste methods, there is no
     * same-model branch: the move or copy edit, the data copy and the renumber always run.
     */
    public static void pasteBank(
            KronosSynthModel model, int action,
            Transferable transferable, ProgramBankCollection target,
            UndoableEditSupport undoSupport, ProgressFrame progressFrame) {
        int undoIndex;
        ProgramBankCollection program;
        KronosSynthModel oldModel;

        DragRenderer.onDrop(target, model);
        String edit = operationLabel(action)
                + ((SynthNode) DragRenderer.getTransferable()).getLabel();

        undoIndex = action;
        if (!DragRenderer.isDragging()) {
            undoIndex = DnDConstants.ACTION_COPY;
        }

        CompoundEditHolder undoEdit = new CompoundEditHolder(edit);

        // Undo-all is set unconditionally here, whatever model the drag came from.
        undoEdit.setUndoAll(true);
        if (transferable.isDataFlavorSupported(ProgramBankCollection.flavor)) {
            program = (ProgramBankCollection) DragRenderer.getTransferable();
            oldModel = (KronosSynthModel) program.getDocument();
            KronosSynthModel newproductModel = (KronosSynthModel) target.getDocument();

            addMoveEditWithTool(undoIndex, program, target, undoEdit, progressFrame);
            if (progressFrame != null) {
                progressFrame.setVisible(true);
                progressFrame.setStatus("Perfoming OS Migration "
                        + "on Programs if required...");
                AppLog.trace("Perfoming OS Migration "
                        + "on Programs if required...");
            }
            // The collection is reached through its parent at the target's index, the same re-read
            // used for single nodes.
            ProgramBankCollection targetProductBank
                    = (ProgramBankCollection) target.getParent().getChild(target.getIndex());
            targetProductBank.copyFrom((SynthNode) program);
            // The renumber is given the two collections themselves and not the models'
            // getProgramBank results.
            ProgramBankRenumberEdit renumber
                    = new ProgramBankRenumberEdit(
                            program, targetProductBank, progressFrame);
            renumber.redo();
            undoEdit.addEdit(renumber);

            // copy Wave Sequence, DrumKit and Drum Pattern associated with the program
            boolean[][] bitMap
                    = createFlagMatrix(targetProductBank.getChildCount(),
                            128, true);

            WaveSequenceActions.prepareProgramCopy(undoEdit, oldModel,
                    newproductModel, program, bitMap, progressFrame);
            DrumKitEditor.copyProgramWithKits(undoEdit, oldModel,
                    newproductModel, program, bitMap, progressFrame);
            DrumPatternEditor.copyProgram(undoEdit, oldModel,
                    newproductModel, program, bitMap, progressFrame);
        }

        undoEdit.end();
        if (undoEdit.isSignificant()) {
            undoSupport.postEdit(undoEdit);
        }
    }

    /**
     * Shared by pasteProgram and placeReferencedPrograms. The second caller always passes
     * ACTION_COPY and selections built in copyCombis or copyPrograms, whose parent is the source
     * model. Within one model it inserts, and on a move remaps references. From another model it
     * copies each selected program into consecutive target slots and marks them for the follow-up
     * copies.
     */
    private static void pasteProgramSelection(
            int action, ProgramSelection programSelection,
            KronosProgram target, CompoundEditHolder undoEdit,
            ProgressFrame progressFrame) {
        KronosSynthModel oldModel
                = (KronosSynthModel) programSelection.getDocument();
        KronosSynthModel newModel
                = (KronosSynthModel) target.getDocument();
        SynthNode[] oldSiblings;
        // A selection built by copyCombis or copyPrograms hangs directly under its source model,
        // so its channels come from that model's program bank. Otherwise the selection sits under
        // a bank, and the collection is its grandparent.
        if (programSelection.getParent() instanceof KronosSynthModel) {
            oldSiblings = ((KronosSynthModel) programSelection.getParent()).getProgramBank().getAllChannels();
        }
        else {
            oldSiblings = ((ProgramBankCollection) programSelection.getParent().getParent()).getAllChannels();
        }
        if (DragRenderer.isOwnedBy(newModel)) {
            addInsertEdit(action, programSelection, target, undoEdit);
            if (action == DnDConstants.ACTION_MOVE) {
                movePrograms(newModel, undoEdit, oldSiblings,
                        ((ProgramBankCollection) target.getParent().getParent()).getAllChannels(),
                        progressFrame);
            }
        }
        else {
            addInsertEditWithTool(action, (MultiSelection) programSelection,
                    (SynthNode) target, undoEdit, progressFrame);
            if (progressFrame != null) {
                progressFrame.setVisible(true);
                progressFrame.setStatus("Perfoming OS Migration on "
                        + "Programs if required...");
                AppLog.trace("Perfoming OS Migration on "
                        + "Programs if required...");
            }

            // Programs are copied into the drop slot and its following siblings.
            // placeReferencedPrograms splits its selections so that each call fits into the rest
            // of one bank.
            KronosProgram targetProduct = (KronosProgram) target.getParent().getChild(target.getIndex());
            KronosProgram dropProduct = targetProduct;
            for (int i = 0; i < programSelection.getChildCount(); i++) {
                targetProduct.copyFrom((KronosProgram) programSelection.getChild(i));
                targetProduct = (KronosProgram) targetProduct.getNextSibling();
            }

            int bank = dropProduct.getParent().getIndex();
            // Marks the drop bank's row from the drop position onward. Example: 3 programs dropped
            // at index 10 of the bank at index 2 set copy[2][10], copy[2][11] and copy[2][12].
            boolean[][] copy = createFlagMatrix(dropProduct.getParent().getParent().getChildCount(),
                    dropProduct.getParent().getChildCount(), false);
            for (int i = 0; i < programSelection.getChildCount(); i++) {
                copy[bank][dropProduct.getIndex() + i] = true;
            }
            WaveSequenceActions.prepareProgramCopy(undoEdit, oldModel,
                    newModel, programSelection, copy, progressFrame);
            DrumKitEditor.copyProgramWithKits(undoEdit, oldModel,
                    newModel, programSelection, copy, progressFrame);
            DrumPatternEditor.copyProgram(undoEdit, oldModel,
                    newModel, programSelection, copy, progressFrame);
        }
    }

    /**
     * Turns a bank reorder into a bank-number map and hands it, with the old bank order, to
     * recordBankMove under the label "move Program Bank".
     */
    private static void moveProgramBanks(
            ProgramBankCollection model, CompoundEditHolder undoEdit,
            SynthNode[] oldSiblings, SynthNode[] newSiblings,
            ProgressFrame progressFrame) {
        int[] indexMap;

        indexMap = programNumberMap(oldSiblings, newSiblings);
        recordBankMove(model, oldSiblings, indexMap, undoEdit,
                "move Program Bank", progressFrame);
    }

    /**
     * Builds the bank-number map by identity matching. Unmatched entries keep the fill value from
     * noMatchIndices. Both loops use old.length, so updated must hold at least as many banks.
     * Example: banks A (number 0) and B (number 1) swap, giving updated = [B, A]. A, old at 0, is
     * found at 1, so map[0] becomes 1. B, old at 1, is found at 0, so map[1] becomes 0.
     */
    private static int[] programNumberMap(SynthNode[] old, SynthNode[] updated) {
        int[] map;

        int i;
        int j;

        map = noMatchIndices(31);

        for (i = 0; i < old.length; i++) {
            for (j = 0; j < old.length; j++) {
                if (old[i] == updated[j]) {
                    // the bank now at slot j takes the bank number that slot had before
                    map[ProgramBank2.toBankNumber(((ProgramBank) old[i]).getBankType())]
                            = ProgramBank2.toBankNumber(((ProgramBank) old[j]).getBankType());
                }
            }
        }
        return map;
    }

    /**
     * The bank types are listed in the order before the move, so the slot updates can read each
     * old position's bank type next to the number map.
     */
    private static void recordBankMove(ProgramBankCollection model, SynthNode[] old,
            int[] updated, CompoundEditHolder undoEdit,
            String edit, ProgressFrame progressFrame) {
        KronosSynthModel synthModel = (KronosSynthModel) model.getDocument();
        Vector newProgramNumber = new Vector();
        for (int i = 0; i < old.length; i++) {
            newProgramNumber.add(((ProgramBank) old[i]).getBankType());
        }
        // Same gating as recordEdit, but these edits act on bank slots instead of single program
        // numbers and take the progress frame. Each runs with redo() before it is added.
        if (SynthSettings.updateSetListsAfterProgramMove && synthModel.hasSetListBank()) {
            SetListProgramSlotUpdate remap
                    = new SetListProgramSlotUpdate(synthModel.getSetListBank(),
                            model, newProgramNumber, updated, edit, progressFrame);
            remap.redo();
            undoEdit.addEdit(remap);
        }
        if (SynthSettings.updateCombisAfterProgramMove && synthModel.hasCombiBank()) {
            SetListCombiSlotUpdate combiMap
                    = new SetListCombiSlotUpdate(synthModel.getCombiBank(),
                            model, newProgramNumber, updated, edit, progressFrame);
            combiMap.redo();
            undoEdit.addEdit(combiMap);
        }
    }

    /**
     * Copies the Programs referenced by the given Combi node into the target
     * model, placing the missing ones at Init Programs, and remaps the Combis.
     *
     * @param undoEdit compound edit to store action
     * @param oldModel transferable model
     * @param newModel target model
     * @param deliminatorSize CombiBankRow, Block, BlockCollection or a
     * selection of them
     * @param bitMap copied slots
     * @param progressFrame progress display, may be null
     * @return false if disabled or the referenced Programs could not be placed
     */
    public static boolean copyCombis(
            CompoundEditHolder undoEdit, KronosSynthModel oldModel,
            KronosSynthModel newModel, SynthNode deliminatorSize,
            boolean[][] bitMap, ProgressFrame progressFrame) {
        // These type checks run only when assertions are enabled. Without them, the instanceof
        // chain below decides how the node is walked.
        assert deliminatorSize instanceof CombiBankRow
                || deliminatorSize instanceof CombiSelection
                || deliminatorSize instanceof Block
                || deliminatorSize instanceof CombiBankSelection
                || deliminatorSize instanceof BlockCollection;
        // With the setting off, nothing is collected and the caller gets false without any edit
        // being added.
        if (!SynthSettings.copyProgramsWithCombi) {
            return false;
        }
        if (progressFrame
                != null) {
            progressFrame.setVisible(true);
            progressFrame.setStatus("Finding referenced Programs...");
            AppLog.trace("Finding referenced Programs...");
        }
        // Referenced programs are split into two queues by kind. Setting the source model as
        // parent makes pasteProgramSelection take the old siblings from the source model's program
        // bank.
        ProgramSelection newOscillator
                = new ProgramSelection();
        ProgramSelection newExiOscillator
                = new ProgramSelection();
        newOscillator.setParent(oldModel);
        newExiOscillator.setParent(oldModel);
        // newMap ends up holding the target program number for each reference. The two per-kind
        // maps hold, for each reference, the position of its program within the matching queue,
        // and are merged into newMap once the queue has a place.
        int[] newMap
                = noMatchIndices(3968);
        int[] newOscillatorMap
                = noMatchIndices(3968);
        int[] newExiOscillatorMap
                = noMatchIndices(3968);

        // Each branch walks its node shape down to single timbre rows, and every path ends in
        // collectTrigger.
        if (deliminatorSize instanceof CombiBankRow) {
            collectCombiRow(oldModel, newModel, newOscillator, newExiOscillator,
                    (CombiBankRow) deliminatorSize, newMap, newOscillatorMap,
                    newExiOscillatorMap, progressFrame);
        }
        else if (deliminatorSize instanceof BlockCollection
                || deliminatorSize instanceof CombiBankSelection) {
            int i;
            for (i = 0; i < deliminatorSize.getChildCount(); i++) {
                Block block
                        = (Block) deliminatorSize.getChild(i);
                for (int j = 0; j < block.getChildCount(); j++) {
                    collectCombiRow(oldModel, newModel, newOscillator,
                            newExiOscillator, (CombiBankRow) block.getChild(j),
                            newMap, newOscillatorMap, newExiOscillatorMap, progressFrame);
                }
            }
        }
        else if (deliminatorSize instanceof ProgramRow) {
            collectTrigger(oldModel, newModel, newOscillator,
                    newExiOscillator, (ProgramRow) deliminatorSize,
                    newMap, newOscillatorMap, newExiOscillatorMap);
        }
        else if (deliminatorSize instanceof SubBlockList
                || deliminatorSize instanceof CombiTimbreSelection) {
            for (int i = 0; i < deliminatorSize.getChildCount(); i++) {
                ProgramRow block
                        = (ProgramRow) deliminatorSize.getChild(i);

                collectTrigger(oldModel, newModel, newOscillator,
                        newExiOscillator, block, newMap, newOscillatorMap,
                        newExiOscillatorMap);
            }
        }
        else {
            // The remaining asserted types, a combi selection or a single block, have combi rows
            // as direct children.
            for (int i = 0; i < deliminatorSize.getChildCount(); i++) {
                collectCombiRow(oldModel, newModel, newOscillator,
                        newExiOscillator, (CombiBankRow) deliminatorSize.getChild(i),
                        newMap, newOscillatorMap, newExiOscillatorMap, progressFrame);
            }
        }
        // Each kind is placed separately because each needs init programs of its own kind, chosen
        // by ModeKind.FIRST or ModeKind.SECOND. If no room is found for either kind, the method
        // returns false and the combi remap is skipped.
        if (newOscillator.getChildCount() != 0) {
            if (!placeReferencedPrograms(undoEdit, newModel, newOscillator,
                    ModeKind.FIRST, newMap, newOscillatorMap, progressFrame)) {
                return false;
            }
        }
        if (newExiOscillator.getChildCount() != 0) {
            if (!placeReferencedPrograms(undoEdit, newModel, newExiOscillator,
                    ModeKind.SECOND, newMap, newExiOscillatorMap, progressFrame)) {
                return false;
            }
        }

        // The remap rewrites only the combis marked in bitMap, using the merged map. References
        // that were never collected keep the no-match value.
        CombiProgramUpdate remap
                = new CombiProgramUpdate(newModel.getCombiBank(),
                        newMap, "copy Combis", bitMap);

        remap.redo();
        undoEdit.addEdit(remap);
        return true;
    }

    /**
     * Passes the row's timbre slots on to collectSubBlockList. It adds no logic of its own.
     */
    private static void collectCombiRow(
            KronosSynthModel oldModel, KronosSynthModel newModel,
            ProgramSelection newOscillator,
            ProgramSelection newExiOscillator, CombiBankRow combiRow,
            int[] newMap, int[] newFirstOscillatorMap,
            int[] newExiOscillatorMap, ProgressFrame progressFrame) {
        SubBlockList timbres = combiRow.getSlots();
        collectSubBlockList(oldModel, newModel, newOscillator,
                newExiOscillator, timbres,
                newMap, newFirstOscillatorMap, newExiOscillatorMap, progressFrame);
    }

    /**
     * Visits every slot of the list through getSlot and collects each one's program reference.
     */
    private static void collectSubBlockList(
            KronosSynthModel oldModel, KronosSynthModel newModel,
            ProgramSelection newOscillator,
            ProgramSelection newExiOscillator, SubBlockList subBlock,
            int[] newMap, int[] newFirstOscillatorMap,
            int[] newExiOscillatorMap, ProgressFrame progressFrame) {
        for (int i = 0; i < subBlock.getChildCount(); i++) {
            ProgramRow block = subBlock.getSlot(i);
            collectTrigger(oldModel, newModel, newOscillator,
                    newExiOscillator, block,
                    newMap, newFirstOscillatorMap, newExiOscillatorMap);
        }
    }

    /**
     * Resolves one timbre's program reference. Only INT slots are looked at, and the slot's map
     * index is the key into all three maps. If the referenced program is missing in the source,
     * the slot is skipped and its map entries keep the no-match value. If the target has a
     * same-named program of the same kind, the reference points straight at it. Otherwise the
     * program joins its kind's queue once per name, and later slots with that name reuse its
     * position. Example: two slots that both use "Pad" add one child, and both map entries get 0.
     */
    private static void collectTrigger(
            KronosSynthModel oldModel, KronosSynthModel newModel,
            ProgramSelection newOscillator,
            ProgramSelection newExiOscillator, ProgramRow block,
            int[] newMap, int[] newFirstOscillatorMap,
            int[] newExiOscillatorMap) {
        KronosProgram program = null;
        int index = block.getMapIndex();

        if (oldModel.hasProgramBank()) {
            if (block.getType() == SlotType.INT) {
                int i = block.getProgramIndex();
                // The slot's bank code is turned into a bank type, and the program is looked up
                // only if the source model actually has that bank.
                ProgramBank2 bankNumber = ProgramBank2.fromIndex(block.getBankCode());
                if (oldModel.containsProgramBank(bankNumber)) {
                    program = oldModel.getProgramBank(bankNumber).getProgram(i);
                }

                if (program == null) {
                    return;
                }

                // check if already in target synth
                KronosProgram program2 = null;
                if (newModel.hasProgramBank()) {
                    program2
                            = (KronosProgram) newModel.getProgramBank().findByName(program.getName());
                }
                // A name match of the other kind does not count, so the program is still queued
                // and copied even though its name already exists in the target.
                if (program2 != null && sameProgramKind(program, program2)) {
                    newMap[index] = programIndexOf(program2);
                }
                else if (program instanceof ProgramModel) {
                    if (newOscillator.findChild(program.getName()) == null) {
                        newOscillator.addChild(program);
                    }
                    newFirstOscillatorMap[index]
                            = newOscillator.indexOfName(program.getName());
                }
                else {
                    if (newExiOscillator.findChild(program.getName()) == null) {
                        newExiOscillator.addChild(program);
                    }
                    newExiOscillatorMap[index]
                            = newExiOscillator.indexOfName(program.getName());
                }
            }
        }
    }

    /**
     * Encodes a program's number as its bank type's index times 128 plus its position in the bank.
     * Example: toIndex 2 and position 5 give (2 << 7) + 5 = 261.
     */
    private static int programIndexOf(KronosProgram program) {
        ProgramBank bank
                = (ProgramBank) program.getParent();
        int zero
                = ProgramBank2.toIndex(bank.getBankType());
        zero = (zero << 7) + program.getIndex();

        return zero;
    }


    /**
     * Returns true only when both programs are ProgramModel or both are ExiProgramEntry. Every
     * other pair, including two programs of neither class, gives false.
     */
    private static boolean sameProgramKind(KronosProgram old, KronosProgram probe) {
        if (old instanceof ProgramModel && probe instanceof ProgramModel) {
            return true;
        }
        else if (old instanceof ExiProgramEntry && probe instanceof ExiProgramEntry) {
            return true;
        }
        return false;
    }

    /**
     * Places the collected Programs at Init Programs of the target Synth and
     * merges their new program numbers into the program index map.
     *
     * @param undoEdit compound edit to store action
     * @param newModel target model
     * @param newOscillator Programs to place
     * @param oscillatorBankNumber kind of Init Program to search for
     * @param newMap program index map
     * @param newOscillatorMap index into newOscillator per program index
     * @return true if the Programs were placed, false if no room was found
     */
    private static boolean placeReferencedPrograms(
            CompoundEditHolder undoEdit, KronosSynthModel newModel,
            ProgramSelection newOscillator, int oscillatorBankNumber,
            int[] newMap, int[] newOscillatorMap, ProgressFrame progressFrame) {
        KronosProgram newTarget;

        // The number of queued programs is passed on, so the search or bank claim can look for
        // enough room for all of them.
        newTarget = findOrCreateInitProgram(undoEdit, newModel, oscillatorBankNumber,
                newOscillator.getChildCount(), progressFrame);
        if (newTarget != null) {
            // The target number of queue position 0 is the bank's offset plus the init program's
            // index. Every later queue position is numbered on from this base.
            int firstProgram = ProgramBank2.toOffset(((ProgramBank) newTarget.getParent()).
                    getBankType()) + newTarget.getIndex();
            // If the rest of the bank holds the whole queue, one paste suffices.
            if (newTarget.getParent().getChildCount() - newTarget.getIndex()
                    >= newOscillator.getChildCount()) {
                pasteProgramSelection(DnDConstants.ACTION_COPY,
                        newOscillator, newTarget, undoEdit, progressFrame);
            }
            else {
                // Otherwise the queue is split. The first chunk fills the rest of the first bank,
                // and later chunks go to program 0 of the following bank indices, up to 128 each.
                // Example: 300 programs with the init program at index 100 of a 128-program bank
                // at index 4 give chunks of 28, 128, 128 and 16 in banks 4, 5, 6 and 7.
                int programsLeft = newOscillator.getChildCount();
                int block
                        = newTarget.getParent().getChildCount() - newTarget.getIndex();
                int childStart = 0;
                int bankIndex = newTarget.getParent().getIndex();
                while (programsLeft > 0) {
                    SynthNode[] copy = newOscillator.getChildRange(childStart, block);
                    pasteProgramSelection(DnDConstants.ACTION_COPY,
                            new ProgramSelection(newOscillator.getParent(), copy),
                            newTarget, undoEdit, progressFrame);
                    programsLeft -= block;
                    childStart += block;
                    bankIndex++;
                    // If no bank exists at the next index, newTarget becomes null before the next
                    // chunk is pasted.
                    if (newModel.getProgramBank().getBank(bankIndex) != null) {
                        newTarget
                                = newModel.getProgramBank().getBank(bankIndex).getProgram(0);
                    }
                    else {
                        newTarget = null;
                    }
                    if (programsLeft > 128) {
                        block = 128;
                    }
                    else {
                        block = programsLeft;
                    }
                }
            }
            // Merges the queue positions into newMap by adding the base number. Example: base 256
            // + 10 = 266 and queue position 3 give program number 269. Entries still at -1 were
            // not queued and are left unchanged.
            for (int i = 0; i < newOscillatorMap.length; i++) {
                if (newOscillatorMap[i] != -1) {
                    newMap[i] = newOscillatorMap[i] + firstProgram;
                }
            }
            return true;
        }
        // false means findOrCreateInitProgram found neither a fitting init program nor enough
        // missing banks to claim.
        return false;
    }

    /**
     * @param undoEdit compound edit to store the claimed banks
     * @param root target model
     * @param indexMax kind of Init Program to search for
     * @param size number of Programs to place
     * @param progressFrame progress display, may be null
     * @return first Program of the found or created Init Programs, or null
     */
    private static KronosProgram findOrCreateInitProgram(
            CompoundEditHolder undoEdit, KronosSynthModel root,
            int indexMax,
            int size,
            ProgressFrame progressFrame) {
        // The parameter named indexMax carries the program kind. It picks the init program title,
        // selects the channels of that kind, and sets the kind of any bank created. An unknown
        // kind leaves the title empty.
        int index;
        String title = "";
        if (indexMax == ModeKind.FIRST) {
            title = "Init Program";
        }
        else if (indexMax == ModeKind.SECOND) {
            title = "Init EXi Program";
        }
        if (progressFrame != null) {
            progressFrame.setVisible(true);
            progressFrame.setStatus("Searching for " + title + "s...");
            AppLog.trace("Searching for " + title + "s...");
        }
        if (root.hasProgramBank()) {
            // Searches the channels of the requested kind through PasteSupport.findByName, with
            // the needed count, 0 and the title. A non-null hit is returned directly, and no bank
            // is created.
            KronosProgram program = (KronosProgram) PasteSupport.findByName(
                    root.getProgramBank().getChannelsOfType(indexMax), size, 0, title);
            if (program != null) {
                return program;
            }
        }
        else {
            // Without a program bank there is nothing to search, so an empty collection is created
            // and selection listeners are notified. The method then falls through to claiming
            // banks.
            root.createProgramBank();
            root.notifySelectionChanged((ContainerNode) root.getProgramBank());
        }

        // claim free banks until there is room for all Programs
        Vector newBankTypes = root.getProgramBank().getMissingBankTypes();
        Vector accumulatedBankTypes
                = new Vector();
        // Each claimed bank type counts as 128 slots, and claiming stops as soon as the total
        // covers size. Example: 200 programs need two banks, because 128 is less than 200 and 256
        // is not.
        index = 0;
        for (Object newBankType : newBankTypes) {
            ProgramBank2 addBankIndex = (ProgramBank2) newBankType;
            index += 128;
            accumulatedBankTypes.add(addBankIndex);
            if (index >= size) {
                break;
            }
        }
        // If all missing bank types together cannot reach size, none are created and null is
        // returned. Nothing is half-claimed.
        if (index >= size) {
            for (Object bankNumber : accumulatedBankTypes) {
                root.getProgramBank().createBank(
                        (ProgramBank2) bankNumber, indexMax);
                // undo takes the claimed bank away again
                undoEdit.addEdit(new KarmaUndoAction(root.getProgramBank(), root.getProgramBank((ProgramBank2) bankNumber)));
                root.notifySelectionChanged((ContainerNode) root.getProgramBank(
                        (ProgramBank2) bankNumber));
            }
            // The first program of the first claimed bank is the starting point. The further
            // claimed banks are the ones placeReferencedPrograms spills into by bank index.
            return root.getProgramBank(
                    (ProgramBank2) accumulatedBankTypes.get(0)).getProgram(0);
        }
        return null;
    }

    /**
     * Copies the Programs referenced by the given Set List node into the
     * target model, placing the missing ones at Init Programs, and remaps the
     * Set Lists.
     *
     * @param undoEdit compound edit to store action
     * @param oldModel transferable model
     * @param newModel target model
     * @param oldSetListSlotSelection Set List node or a selection of them
     * @param copy copied slots
     * @param progressFrame progress display, may be null
     * @return false if disabled or the referenced Programs could not be placed
     */
    public static boolean copyPrograms(
            CompoundEditHolder undoEdit, KronosSynthModel oldModel,
            KronosSynthModel newModel, SynthNode oldSetListSlotSelection,
            boolean[][] copy, ProgressFrame progressFrame) {
        // Like the combi assert, this type check runs only when assertions are enabled.
        assert oldSetListSlotSelection instanceof SetListCollection
                || oldSetListSlotSelection instanceof SetListSelection
                || oldSetListSlotSelection instanceof SetList
                || oldSetListSlotSelection instanceof SetListSlotSelection
                || oldSetListSlotSelection instanceof SampleEntry;
        // With the setting off, the caller gets false and no edit is added.
        if (!SynthSettings.copyProgramsWithSetList) {
            return false;
        }
        if (progressFrame
                != null) {
            progressFrame.setVisible(true);
            progressFrame.setStatus("Finding referenced Programs...");
            AppLog.trace("Finding referenced Programs...");
        }
        // The queues and maps work as in copyCombis. Here the map keys are bank times 128 plus
        // program, computed from each set list entry.
        ProgramSelection newOscillator
                = new ProgramSelection();
        ProgramSelection newExiOscillator
                = new ProgramSelection();
        newOscillator.setParent(oldModel);
        newExiOscillator.setParent(oldModel);
        int[] newMap
                = noMatchIndices(3968);
        int[] newOscillatorMap
                = noMatchIndices(3968);
        int[] newExiOscillatorMap
                = noMatchIndices(3968);

        // A set list collection is walked set list by set list, and collectSetList visits every
        // slot of each list.
        if (oldSetListSlotSelection instanceof SetListCollection) {
            for (int i = 0; i < oldSetListSlotSelection.getChildCount(); i++) {
                SetList setList
                        = (SetList) oldSetListSlotSelection.getChild(i);
                for (int j = 0; j < setList.getChildCount(); j++) {
                    collectSetList(oldModel, newModel, newOscillator,
                            newExiOscillator, setList, newMap, newOscillatorMap,
                            newExiOscillatorMap);
                }
            }
        }
        else if (oldSetListSlotSelection instanceof SampleEntry) {
            collectSample(oldModel, newModel, newOscillator,
                    newExiOscillator, (SampleEntry) oldSetListSlotSelection,
                    newMap, newOscillatorMap, newExiOscillatorMap);
        }
        else if (oldSetListSlotSelection instanceof SetListSelection) {
            for (int i = 0; i < oldSetListSlotSelection.getChildCount(); i++) {
                SetList setList
                        = (SetList) oldSetListSlotSelection.getChild(i);
                for (int j = 0; j < setList.getChildCount(); j++) {
                    collectSample(oldModel, newModel, newOscillator,
                            newExiOscillator, (SampleEntry) setList.getChild(j),
                            newMap, newOscillatorMap, newExiOscillatorMap);
                }
            }
        }
        else {
            for (int i = 0; i < oldSetListSlotSelection.getChildCount(); i++) {
                collectSample(oldModel, newModel, newOscillator,
                        newExiOscillator, (SampleEntry) oldSetListSlotSelection.getChild(i),
                        newMap, newOscillatorMap, newExiOscillatorMap);
            }
        }
        // Placement and failure work as in copyCombis, one kind after the other, and a failure
        // returns before the remap is built.
        if (newOscillator.getChildCount() != 0) {
            if (!placeReferencedPrograms(undoEdit, newModel, newOscillator,
                    ModeKind.FIRST, newMap, newOscillatorMap, progressFrame)) {
                return false;
            }
        }
        if (newExiOscillator.getChildCount() != 0) {
            if (!placeReferencedPrograms(undoEdit, newModel, newExiOscillator,
                    ModeKind.SECOND, newMap, newExiOscillatorMap, progressFrame)) {
                return false;
            }
        }

        // The remap rewrites only the set list slots marked in copy, using the merged newMap.
        ProgramSetListRemap remap
                = new ProgramSetListRemap(newModel.getSetListBank(), newMap,
                        "copy Programs", copy);

        remap.redo();
        undoEdit.addEdit(remap);
        return true;
    }

    /**
     * Forwards each slot of one set list, read through getSet, to collectSample.
     */
    private static void collectSetList(KronosSynthModel oldModel,
            KronosSynthModel newModel,
            ProgramSelection newFirstOscillator,
            ProgramSelection newSecondOscillator,
            SetList oldSetList, int[] newMap,
            int[] newFirstOscillatorMap,
            int[] newSecondOscillatorMap) {
        for (int i = 0; i < oldSetList.getChildCount(); i++) {
            SampleEntry setListSlot = oldSetList.getSet(i);
            collectSample(oldModel,
                    newModel, newFirstOscillator,
                    newSecondOscillator, setListSlot,
                    newMap,
                    newFirstOscillatorMap,
                    newSecondOscillatorMap);
        }
    }

    /**
     * Set list counterpart of collectTrigger, with the same lookup, target-name match, kind check
     * and per-name queueing. Only entries of type 1 are considered.
     */
    private static void collectSample(
            KronosSynthModel oldModel, KronosSynthModel newModel,
            ProgramSelection newFirstOscillator,
            ProgramSelection newSecondOscillator, SampleEntry entry,
            int[] newMap, int[] newFirstOscillatorMap,
            int[] newSecondOscillatorMap) {
        KronosProgram program = null;
        // bank * 128 + program number
        int i = (entry.getBank() << 7) + entry.getProgram();
        if (oldModel.hasProgramBank()) {
            if (entry.getType() == 1) {
                int index = entry.getProgram();
                ProgramBank2 bankNumber
                        = ProgramBank2.fromIndex(entry.getBank());
                if (oldModel.containsProgramBank(bankNumber)) {
                    program = oldModel.getProgramBank(bankNumber).getProgram(index);
                }

                if (program == null) {
                    return;
                }

                // check if already in target synth
                KronosProgram newProgram = null;
                if (newModel.hasProgramBank()) {
                    newProgram
                            = (KronosProgram) newModel.getProgramBank().findByName(program.getName());
                }
                if (newProgram != null && sameProgramKind(program, newProgram)) {
                    newMap[i] = programIndexOf(newProgram);
                }
                else if (program instanceof ProgramModel) {
                    if (newFirstOscillator.findChild(program.getName()) == null) {
                        newFirstOscillator.addChild(program);
                    }

                    newFirstOscillatorMap[i]
                            = newFirstOscillator.indexOfName(program.getName());
                }
                else {
                    if (newSecondOscillator.findChild(program.getName()) == null) {
                        newSecondOscillator.addChild(program);
                    }

                    newSecondOscillatorMap[i]
                            = newSecondOscillator.indexOfName(program.getName());
                }
            }
        }
    }

    // DnD onDrop
    public static boolean canPasteTone(SynthNode node) {
        // Unlike most other predicates here, there is no rank check. Refusing a drop of the node
        // onto itself is the only condition.
        if (node instanceof CommonProgram) {
            if (node == DragRenderer.getTransferable()) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Only a move or copy edit is recorded. There is no separate cross-model data copy and no
     * reference remap on this path.
     */
    public static void pasteTone(
            KronosSynthModel model, int action,
            Transferable transferable, CommonProgram target,
            UndoableEditSupport undoSupport) {
        int undoIndex;
        CommonProgram program;

        DragRenderer.onDrop(target, model);
        String edit = operationLabel(action)
                + ((SynthNode) DragRenderer.getTransferable()).getLabel();

        undoIndex = action;
        if (!DragRenderer.isDragging()) {
            undoIndex = DnDConstants.ACTION_COPY;
        }

        CompoundEditHolder undoEdit = new CompoundEditHolder(edit);
        if (transferable.isDataFlavorSupported(CommonProgram.FLAVOR)) {
            program = (CommonProgram) DragRenderer.getTransferable();
            addMoveEdit(undoIndex, program, target, undoEdit);
        }

        undoEdit.end();
        if (undoEdit.isSignificant()) {
            undoSupport.postEdit(undoEdit);
        }
    }

    /**
     * Pastes a whole oscillator group. For a source from another model, the node left at the
     * target's index then receives the source data through copyFrom.
     */
    public static void pasteEffect(
            KronosSynthModel model, int action,
            Transferable transferable, ExiProgramOscillators target,
            UndoableEditSupport undoSupport) {
        int undoIndex;
        ExiProgramOscillators program;

        DragRenderer.onDrop(target, model);
        String edit = operationLabel(action)
                + ((SynthNode) DragRenderer.getTransferable()).getLabel();

        undoIndex = action;
        if (!DragRenderer.isDragging()) {
            undoIndex = DnDConstants.ACTION_COPY;
        }

        CompoundEditHolder undoEdit = new CompoundEditHolder(edit);
        if (transferable.isDataFlavorSupported(ExiProgramOscillators.flavor)) {
            program = (ExiProgramOscillators) DragRenderer.getTransferable();
            addMoveEdit(undoIndex, program, target, undoEdit);
            if (!DragRenderer.isOwnedBy(target.getDocument())) {
                ExiProgramOscillators newtarget
                        = (ExiProgramOscillators) target.getParent().getChild(target.getIndex());

                newtarget.copyFrom(program);
            }
        }

        undoEdit.end();
        if (undoEdit.isSignificant()) {
            undoSupport.postEdit(undoEdit);
        }
    }

    /**
     * Pastes one oscillator or a selection of them. Within one model, only the move or insert edit
     * applies. From another model, the data is copied into the target slot and, for a selection,
     * into its following siblings.
     */
    public static void pasteDrum(
            KronosSynthModel model, int action,
            Transferable transferable, ExiOscillator target,
            UndoableEditSupport undoSupport) {
        int undoIndex;
        ExiOscillator program;

        DragRenderer.onDrop(target, model);
        String edit = operationLabel(action)
                + ((SynthNode) DragRenderer.getTransferable()).getLabel();

        undoIndex = action;
        if (!DragRenderer.isDragging()) {
            undoIndex = DnDConstants.ACTION_COPY;
        }

        CompoundEditHolder undoEdit = new CompoundEditHolder(edit);
        if (transferable.isDataFlavorSupported(ExiOscillator.flavor)) {
            program = (ExiOscillator) DragRenderer.getTransferable();
            addMoveEdit(undoIndex, program, target, undoEdit);
            if (!DragRenderer.isOwnedBy(target.getDocument())) {
                ExiOscillator newTarget
                        = (ExiOscillator) target.getParent().getChild(target.getIndex());

                newTarget.copyFrom(program);
            }
        }
        else if (transferable.isDataFlavorSupported(ExiProgramOscillatorSelection.flavor)) {
            ExiProgramOscillatorSelection programSelection;
            programSelection = (ExiProgramOscillatorSelection) DragRenderer.getTransferable();
            addInsertEdit(undoIndex, programSelection, target, undoEdit);
            if (!DragRenderer.isOwnedBy(target.getDocument())) {
                ExiOscillator newtarget
                        = (ExiOscillator) target.getParent().getChild(target.getIndex());
                // n selected oscillators overwrite the target and the next n - 1 siblings in
                // order.
                for (int i = 0; i < programSelection.getChildCount(); i++) {
                    newtarget.copyFrom((ExiOscillator) programSelection.getChild(i));
                    newtarget = (ExiOscillator) newtarget.getNextSibling();
                }
            }
        }

        undoEdit.end();
        if (undoEdit.isSignificant()) {
            undoSupport.postEdit(undoEdit);
        }
    }

    // DnD onDrop
    public static boolean canPasteJoin(SynthNode node) {
        // The same self-drop and rank checks as the other paste targets, for the oscillator group
        // type used by pasteJoin.
        if (node instanceof Hd1ProgramOscillators) {
            if (node == DragRenderer.getTransferable()) {
                return false;
            }
            if (!isRankCompatible(node)) {
                return false;
            }
            return true;
        }
        return false;
    }

    // Paste Target
    public static boolean canPasteHost(SynthNode node) {
        // The same checks for a single oscillator of the kind pasteHost accepts.
        if (node instanceof Hd1ProgramOscillator) {
            if (node == DragRenderer.getTransferable()) {
                return false;
            }
            if (!isRankCompatible(node)) {
                return false;
            }
            return true;
        }
        return false;
    }

    // copy target DnD onDrop
    public static boolean canCopyHost(
            KronosSynthModel model, SynthNode node, int action) {
        // The dragged selection is weighed by canPlaceAt with the limit 2.
        if (node instanceof Hd1ProgramOscillator) {
            Hd1ProgramOscillatorSelection transferable
                    = (Hd1ProgramOscillatorSelection) DragRenderer.getTransferable();
            if (!isRankCompatible(node)) {
                return false;
            }
            return canPlaceAt(model, transferable, node,
                    2, action);
        }
        return false;
    }

    /**
     * Pastes an oscillator group. From another model, the group's program is marked in the flag
     * matrix so its wave sequences and drum kits follow. Drum patterns are not copied here, and no
     * progress frame is passed.
     */
    public static void pasteJoin(
            KronosSynthModel model, int action, Transferable transferable,
            Hd1ProgramOscillators target, UndoableEditSupport undoSupport) {
        int undoIndex;
        Hd1ProgramOscillators program;
        DragRenderer.onDrop(target, model);
        String edit = operationLabel(action)
                + ((SynthNode) DragRenderer.getTransferable()).getLabel();

        undoIndex = action;
        if (!DragRenderer.isDragging()) {
            undoIndex = DnDConstants.ACTION_COPY;
        }

        CompoundEditHolder undoEdit = new CompoundEditHolder(edit);

        if (transferable.isDataFlavorSupported(Hd1ProgramOscillators.flavor)) {
            program = (Hd1ProgramOscillators) DragRenderer.getTransferable();
            addMoveEdit(undoIndex, program, target, undoEdit);
            if (!DragRenderer.isOwnedBy(target.getDocument())) {
                KronosSynthModel oldModel
                        = (KronosSynthModel) program.getDocument();
                KronosSynthModel newproductModel = (KronosSynthModel) target.getDocument();

                Hd1ProgramOscillators newtarget
                        = (Hd1ProgramOscillators) target.getParent().getChild(target.getIndex());
                Hd1ProgramOscillators dropProduct = newtarget;
                newtarget.copyFrom(program);
                // The group sits under a program, which sits under a bank. So the grandparent
                // gives the bank row, the parent's index gives the program column, and the
                // great-grandparent's child count gives the number of rows.
                int bank = dropProduct.getParent().getParent().getIndex();
                boolean[][] copy
                        = createFlagMatrix(dropProduct.getParent().getParent().getParent().getChildCount(),
                                dropProduct.getParent().getParent().getChildCount(), false);

                copy[bank][dropProduct.getParent().getIndex()] = true;
                WaveSequenceActions.prepareProgramCopy(undoEdit, oldModel,
                        newproductModel, program, copy, null);
                DrumKitEditor.copyProgramWithKits(undoEdit, oldModel,
                        newproductModel, program, copy, null);

            }
        }

        undoEdit.end();
        if (undoEdit.isSignificant()) {
            undoSupport.postEdit(undoEdit);
        }
    }

    /**
     * Pastes one oscillator or a selection of them, with the same follow-up copies as pasteJoin.
     * The oscillator sits one level deeper, so every walk up the tree gains one getParent.
     */
    public static void pasteHost(
            KronosSynthModel model, int action,
            Transferable transferable, Hd1ProgramOscillator target,
            UndoableEditSupport undoSupport) {
        int undoIndex;
        Hd1ProgramOscillator program;

        DragRenderer.onDrop(target, model);
        String edit = operationLabel(action)
                + ((SynthNode) DragRenderer.getTransferable()).getLabel();

        undoIndex = action;
        if (!DragRenderer.isDragging()) {
            undoIndex = DnDConstants.ACTION_COPY;
        }

        CompoundEditHolder undoEdit = new CompoundEditHolder(edit);

        if (transferable.isDataFlavorSupported(Hd1ProgramOscillator.flavor)) {
            program = (Hd1ProgramOscillator) DragRenderer.getTransferable();
            KronosSynthModel oldModel
                    = (KronosSynthModel) program.getDocument();
            KronosSynthModel newproductModel = (KronosSynthModel) target.getDocument();

            addMoveEdit(undoIndex, program, target, undoEdit);
            if (!DragRenderer.isOwnedBy(target.getDocument())) {
                Hd1ProgramOscillator newtarget
                        = (Hd1ProgramOscillator) target.getParent().getChild(target.getIndex());
                Hd1ProgramOscillator dropProduct = newtarget;
                newtarget.copyFrom(program);
                // Path upward: oscillator, group, program, bank, collection. Example: an
                // oscillator in the program at index 7 of the bank at index 2 sets copy[2][7].
                int bank
                        = dropProduct.getParent().getParent().getParent().getIndex();
                boolean[][] copy
                        = createFlagMatrix(dropProduct.getParent().getParent().getParent().getParent().getChildCount(),
                                dropProduct.getParent().getParent().getParent().getChildCount(), false);

                copy[bank][dropProduct.getParent().getParent().getIndex()] = true;
                WaveSequenceActions.prepareProgramCopy(undoEdit, oldModel,
                        newproductModel, program, copy, null);
                DrumKitEditor.copyProgramWithKits(undoEdit, oldModel,
                        newproductModel, program, copy, null);

            }
        }
        else if (transferable.isDataFlavorSupported(Hd1ProgramOscillatorSelection.flavor)) {
            Hd1ProgramOscillatorSelection programHostSelection;
            programHostSelection = (Hd1ProgramOscillatorSelection) DragRenderer.getTransferable();
            KronosSynthModel oldModel
                    = (KronosSynthModel) programHostSelection.getDocument();
            KronosSynthModel newproductModel = (KronosSynthModel) target.getDocument();

            addInsertEdit(undoIndex, programHostSelection, target, undoEdit);
            if (!DragRenderer.isOwnedBy(target.getDocument())) {
                Hd1ProgramOscillator newtarget
                        = (Hd1ProgramOscillator) target.getParent().getChild(target.getIndex());
                Hd1ProgramOscillator dropProduct = newtarget;
                // Selected oscillators go into consecutive siblings, but only the program of the
                // first target is marked, since all of them share that program.
                for (int i = 0; i < programHostSelection.getChildCount(); i++) {
                    newtarget.copyFrom((Hd1ProgramOscillator) programHostSelection.getChild(i));
                    newtarget = (Hd1ProgramOscillator) newtarget.getNextSibling();
                }
                int bank
                        = dropProduct.getParent().getParent().getParent().getIndex();
                boolean[][] copy
                        = createFlagMatrix(dropProduct.getParent().getParent().getParent().getParent().getChildCount(),
                                dropProduct.getParent().getParent().getParent().getChildCount(), false);

                copy[bank][dropProduct.getParent().getParent().getIndex()] = true;
                WaveSequenceActions.prepareProgramCopy(undoEdit, oldModel,
                        newproductModel, programHostSelection, copy, null);
                DrumKitEditor.copyProgramWithKits(undoEdit, oldModel,
                        newproductModel, programHostSelection, copy, null);

            }
        }

        undoEdit.end();
        if (undoEdit.isSignificant()) {
            undoSupport.postEdit(undoEdit);
        }
    }

    // Paste Target
    public static boolean canPasteHostTarget(SynthNode node) {
        // The same self-drop and rank checks, for a trigger zone target.
        if (node instanceof Hd1TriggerZone) {
            if (node == DragRenderer.getTransferable()) {
                return false;
            }
            if (!isRankCompatible(node)) {
                return false;
            }
            return true;
        }
        return false;
    }

    // copy target DnD onDrop
    public static boolean canCopyLayer(
            KronosSynthModel model, SynthNode node, int action) {
        // A trigger zone selection is weighed by canPlaceAt with the limit 8.
        if (node instanceof Hd1TriggerZone) {
            Hd1OscillatorTriggerZoneSelection transferable
                    = (Hd1OscillatorTriggerZoneSelection) DragRenderer.getTransferable();
            if (!isRankCompatible(node)) {
                return false;
            }
            return canPlaceAt(model, transferable, node,
                    8, action);
        }
        return false;
    }

    /**
     * Handles drops on a trigger zone. Zones or zone selections from another model are copied in,
     * and their program is marked for wave sequence and drum kit copies. A dropped wave sequence
     * or drum kit is not copied. Instead, its number is written into the zone through an undoable
     * edit.
     */
    public static void pasteLayer(
            KronosSynthModel model, int action,
            Transferable transferable, TriggerZone target,
            UndoableEditSupport undoSupport) {
        int undoIndex;
        TriggerZone program;

        DragRenderer.onDrop(target, model);
        String edit = operationLabel(action)
                + ((SynthNode) DragRenderer.getTransferable()).getLabel();

        undoIndex = action;
        if (!DragRenderer.isDragging()) {
            undoIndex = DnDConstants.ACTION_COPY;
        }

        CompoundEditHolder undoEdit = new CompoundEditHolder(edit);

        if (transferable.isDataFlavorSupported(Hd1TriggerZone.flavor)) {
            program = (TriggerZone) DragRenderer.getTransferable();
            KronosSynthModel oldModel
                    = (KronosSynthModel) program.getDocument();
            KronosSynthModel newproductModel = (KronosSynthModel) target.getDocument();

            addMoveEdit(undoIndex, program, target, undoEdit);
            if (!DragRenderer.isOwnedBy(target.getDocument())) {
                TriggerZone new2target
                        = (TriggerZone) target.getParent().getChild(target.getIndex());
                new2target.copyFrom(program);
                // Zones sit one level below oscillators: zone, oscillator, group, program, bank,
                // collection. So four getParent calls reach the bank, and three reach the program.
                int bank
                        = new2target.getParent().getParent().getParent().getParent().getIndex();
                boolean[][] copy
                        = createFlagMatrix(new2target.getParent().getParent().getParent().getParent().getParent().getChildCount(),
                                new2target.getParent().getParent().getParent().getParent().getChildCount(), false);

                copy[bank][new2target.getParent().getParent().getParent().getIndex()] = true;
                WaveSequenceActions.prepareProgramCopy(undoEdit, oldModel,
                        newproductModel, program, copy, null);
                DrumKitEditor.copyProgramWithKits(undoEdit, oldModel,
                        newproductModel, program, copy, null);

            }
        }
        else if (transferable.isDataFlavorSupported(Hd1OscillatorTriggerZoneSelection.flavor)) {
            Hd1OscillatorTriggerZoneSelection oscillatorLayerSelection;
            oscillatorLayerSelection = (Hd1OscillatorTriggerZoneSelection) DragRenderer.
                    getTransferable();
            KronosSynthModel oldModel
                    = (KronosSynthModel) oscillatorLayerSelection.getDocument();
            KronosSynthModel newproductModel = (KronosSynthModel) target.getDocument();

            addInsertEdit(undoIndex, oscillatorLayerSelection, target, undoEdit);
            if (!DragRenderer.isOwnedBy(target.getDocument())) {
                TriggerZone new2target
                        = (TriggerZone) target.getParent().getChild(target.getIndex());
                // As in pasteHost, a selection fills consecutive zones, but only the first
                // target's program is marked.
                TriggerZone dropProduct = new2target;
                for (int i = 0; i < oscillatorLayerSelection.getChildCount(); i++) {
                    new2target.copyFrom((TriggerZone) oscillatorLayerSelection.getChild(i));
                    new2target = (TriggerZone) new2target.getNextSibling();
                }
                int bank
                        = dropProduct.getParent().getParent().getParent().getParent().getIndex();
                boolean[][] copy
                        = createFlagMatrix(dropProduct.getParent().getParent().getParent().getParent().getParent().getChildCount(),
                                dropProduct.getParent().getParent().getParent().getParent().getChildCount(), false);

                copy[bank][dropProduct.getParent().getParent().getParent().getIndex()] = true;
                WaveSequenceActions.prepareProgramCopy(undoEdit, oldModel,
                        newproductModel, oscillatorLayerSelection, copy, null);
                DrumKitEditor.copyProgramWithKits(undoEdit, oldModel,
                        newproductModel, oscillatorLayerSelection, copy, null);

            }
        }
        else if (transferable.isDataFlavorSupported(WaveSequence.flavor)) {
            WaveSequence waveSequence;
            WaveSequenceBank parent;
            int waveSequenceNumberMap;

            waveSequence = (WaveSequence) DragRenderer.getTransferable();
            parent = (WaveSequenceBank) waveSequence.getParent();
            // The wave sequence number is its bank type's offset plus its position in the bank.
            // The target is cast to the single zone class the edit needs.
            waveSequenceNumberMap = WaveSequenceType.getOffset(parent.getBankType()) + waveSequence.getIndex();
            TriggerZoneWaveSequenceEdit update
                    = new TriggerZoneWaveSequenceEdit((Hd1TriggerZone) target, waveSequenceNumberMap);
            update.redo();
            undoEdit.addEdit(update);
        }
        else if (transferable.isDataFlavorSupported(DrumKit.flavor)) {
            DrumKit drumKit;
            DrumKitBank parent;
            int drumKitNumber;

            drumKit = (DrumKit) DragRenderer.getTransferable();
            parent
                    = (DrumKitBank) drumKit.getParent();
            // The drum kit number is built the same way, from its bank type's start offset plus
            // its index. It is applied through an edit that runs with redo() and is then recorded.
            drumKitNumber = DrumGroup.getStartOffset(parent.getBankType()) + drumKit.getIndex();
            TriggerZoneDrumKitEdit update
                    = new TriggerZoneDrumKitEdit((Hd1TriggerZone) target, drumKitNumber);
            update.redo();
            undoEdit.addEdit(update);
        }

        undoEdit.end();
        if (undoEdit.isSignificant()) {
            undoSupport.postEdit(undoEdit);
        }
    }

}
