package app.edit;

import common.AppLog;
import common.ProgressFrame;
import common.synth.SynthNode;
import common.undo.Command;

import java.util.Vector;

import fenroTec.KronosSynthModel;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockCollection;
import fenroTec.model.combi.CombiBankRow;
import fenroTec.model.combi.ProgramRow;
import fenroTec.model.combi.SlotType;
import fenroTec.model.combi.SubBlockList;
import fenroTec.program.ProgramBank2;
import fenroTec.program.ProgramBankCollection;
import fenroTec.transfer.CombiTimbreSelection;

/**
 * This class will do a slot entry update to combis.
 * and match old slot to new slot.
 */
public final class SetListCombiSlotUpdate extends Command {
    private KronosSynthModel combiSource;
    /**
     * Per bank, combi and slot, the original entry of an INT slot that the map moves, or -1; sized
     * for 128 combis of 16 slots.
     */
    private int[][][] slotRefs;
    private Block[] banks;
    private ProgramBankCollection setList;
    private Vector setListSlots;
    /**
     * Set list bank types saved by the latest redo, so undo relies on redo having run first.
     */
    private Vector priorTypes;
    private int[] slotMap;

    /**
     * Update all Combi slots that would match the original
     * set list for a slot change.
     *
     * @param combis             a combi node for the corresponding combi children
     * @param setList            the set list representing the new set list
     * @param setListSlots       the set list of slots to remap to (includes new elements)
     * @param slotMap            the slot map for set list slots to combi slots
     * @param name               name for this edit
     * @param progress           progress frame with display (null implies no display)
     */
    public SetListCombiSlotUpdate(BlockCollection combis,
                                          ProgramBankCollection setList,
                                          Vector setListSlots,
                                          int[] slotMap,
                                          String name,
                                          ProgressFrame progress) { 
        banks = new Block[combis.getChildCount()];
        for (int i = 0; i < banks.length; i++) {
            banks[i] = (Block) combis.getBank(i);
        }
        this.setListSlots = setListSlots;
        combiSource = ((KronosSynthModel)combis.getDocument());
        this.setList = setList;
        this.presentationName = name;
        this.dialog = progress;
        this.slotMap = slotMap;

        slotRefs = new int[banks.length][128][16];
        
        if (this.dialog != null) {
            this.dialog.setVisible(true); 
            this.dialog.setStatus("Searching for Set List Combi Slots to update...");
            AppLog.trace("Searching for Set List Combi Slots to update...");
        }
 
        for (int i = 0; i < banks.length; i++) {
            Block bank = banks[i];
            for (int j = 0; j < bank.getChildCount(); j++) {
                SubBlockList slots =
                    ((CombiBankRow)bank.getRow(j)).getSlots();
                int size = slots.getChildCount();
                for (int k = 0; k < size; k++) {
                    ProgramRow slot = (ProgramRow)
                        slots.getSlot(k);
                    slotRefs[i][j][k] = -1;
                    if (slot.getType().equals(SlotType.INT)) {
                        // The entry is used directly as an index into slotMap, so slotMap must
                        // cover every INT slot entry found.
                        int slotDex = slot.getEntry();
                        
                        // Entries mapped to -1 or to themselves are not recorded, so only slots
                        // that move are rewritten. For example, slotMap[3] == 7 records 3 and redo
                        // sets 7, while slotMap[3] == 3 or -1 records nothing.
                        if (this.slotMap[slotDex] != -1) {
                            if (slotDex != this.slotMap[slotDex]) {
                                slotRefs[i][j][k] = slot.getEntry();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Undo the command. This should cause the Synth Tree
     * to be updated.
     */
    @Override
    public final void undo() {
        if (dialog != null) {
            dialog.setVisible(true); 
            dialog.setStatus("Restoring Set List Combi Slots...");
            AppLog.trace("Restoring Set List Combi Slots...");
        }

        SynthNode changes = new CombiTimbreSelection();
        for (int i = 0; i < banks.length; i++) {
            Block bank = banks[i];
            for (int j = 0; j < bank.getChildCount(); j++) {
                SubBlockList slots = ((CombiBankRow)bank.getRow(j)).getSlots();
                int size = slots.getChildCount();
                for (int k = 0; k < size; k++) {
                    ProgramRow slot = (ProgramRow) slots.getSlot(k);
                    if (slotRefs[i][j][k] != -1) {
                        slot.setEntry(slotRefs[i][j][k]);
                        changes.addChild(slot);
                    }
                }
            }
        }

        // Restores one set list bank type per entry in setListSlots, using the types saved by the
        // latest redo.
        for (int i = 0; i < setListSlots.size(); i++) {
            setList.getBank(i).setBankType(
                (ProgramBank2) priorTypes.get(i));
        }
        // The set list is always notified; combi slots only when at least one was changed.
        combiSource.notifyNodeEdited( (SynthNode) setList );
        if (changes.getChildCount() != 0) {
            combiSource.notifyNodesEdited( changes.getChildren() );
        }
    }

    /**
     * Redo the command. This should cause the Synth Tree
     * to be updated.
     */
    @Override
    public final void redo() {
        if (dialog != null) {
            dialog.setVisible(true); 
            dialog.setStatus("Updating Set List Combi Slots...");
            AppLog.trace("Updating Set List Combi Slots...");
        }

        SynthNode changes = new CombiTimbreSelection();
        for (int i = 0; i < banks.length; i++) {
            Block bank = banks[i];
            for (int j = 0; j < bank.getChildCount(); j++) {
                SubBlockList slots = ((CombiBankRow)bank.getRow(j)).getSlots();
                int size = slots.getChildCount();
                for (int k = 0; k < size; k++) {
                    ProgramRow slot = (ProgramRow) slots.getSlot(k);
                    if (slotRefs[i][j][k] != -1) {
                        // The new entry is looked up from the recorded original, not from the
                        // slot's current value.
                        slot.setEntry(slotMap[
                                       slotRefs[i][j][k]]);
                        changes.addChild(slot);
                    }
                }
            }
        }
        // Saved before the set list types are overwritten so undo can put them back.
        priorTypes = setList.getBankTypes();
        // Only the first setListSlots.size() banks are retyped, so setList must hold at least that
        // many.
        for (int i = 0; i < setListSlots.size(); i++) {
            setList.getBank(i).setBankType(
                (ProgramBank2) setListSlots.get(i));
        }
        combiSource.notifyNodeEdited( (SynthNode) setList );
        if (changes.getChildCount() != 0) {
            combiSource.notifyNodesEdited( changes.getChildren() );
        }
    }
}
