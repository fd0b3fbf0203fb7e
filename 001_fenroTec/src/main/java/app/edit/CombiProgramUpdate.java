package app.edit;

import common.synth.SynthNode;
import common.undo.Command;

import fenroTec.KronosSynthModel;
import fenroTec.edit.ProgramEditor;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockCollection;
import fenroTec.model.combi.CombiBankRow;
import fenroTec.model.combi.ProgramRow;
import fenroTec.model.combi.SlotType;
import fenroTec.model.combi.SubBlockList;
import fenroTec.transfer.CombiTimbreSelection;

/**
 * This class will do a slot entry update to combis.
 * and look for program changes.
 */
public final class CombiProgramUpdate extends Command {
    private KronosSynthModel combiSource;
    /**
     * Per bank, combi and slot, the INT slot map index to restore on undo, or -1 when the slot is
     * skipped; sized for 128 combis of 16 slots.
     */
    private int[][][] programRefs;
    private Block[] banks;
    private int[] programMap;

    /**
     * Update all combis for a slot change.
     *
     * @param combis             the combi banks for the patch
     * @param programMap         the bank program map for combi change
     * @param name               name for this edit
     */
    public CombiProgramUpdate(BlockCollection combis,
                                          int[] programMap,
                                          String name) {
        // Selects every combi with a flag matrix of one row per bank and 128 columns, all true.
        this(combis, programMap, name, 
             ProgramEditor.createFlagMatrix(
                 combis.getChildCount(), 128, true));
    }

    /**
     * Update selected combis for a slot change.
     *
     * @param combis             the combi banks for the patch
     * @param programMap         the bank program map for combi change
     * @param name               name for this edit
     * @param useFlags           the combi selection vector
     */
    public CombiProgramUpdate(BlockCollection combis,
                                          int[] programMap,
                                          String name,
                                          boolean[][] useFlags) { 
        banks = new Block[combis.getChildCount()];
        for (int i = 0; i < banks.length; i++) {
            banks[i] = (Block) combis.getBank(i);
        }
        this.programMap = programMap;
        this.presentationName = name;

        // Each combi may hold at most 16 slots and each bank at most 128 combis, or the writes
        // below run past these bounds.
        programRefs = new int[banks.length][128][16];
        for (int i = 0; i < banks.length; i++) {
            Block bank = banks[i];
            for (int j = 0; j < bank.getChildCount(); j++) {
                SubBlockList slots = ((CombiBankRow)bank.getRow(j)).getSlots();
                int size = slots.getChildCount();
                for (int k = 0; k < size; k++) {
                    ProgramRow slot = (ProgramRow)
                        slots.getSlot(k);

                    // Every slot starts at -1, so unselected combis and non-INT slots are never
                    // touched by undo or redo.
                    programRefs[i][j][k] = -1;
                    if (useFlags[i][j] == true) {
                        if (slot.getType().equals(SlotType.INT)) {
                            int slotEntry = slot.getMapIndex();
                            // Slots whose program maps to itself are not recorded, so they are
                            // neither rewritten nor reported. For example, programMap[5] == 9
                            // records 5, while programMap[5] == 5 leaves -1.
                            if (this.programMap[slotEntry] != slotEntry) {
                                programRefs[i][j][k] = slot.getMapIndex();
                            }
                        }
                    }
                }
            }
        }
        combiSource = ((KronosSynthModel)combis.getDocument());
    }

    /**
     * Undo the command. This should cause the Synth Tree
     * to be updated.
     */
    @Override
    public final void undo() {
        SynthNode changes = new CombiTimbreSelection();
        // Uses the banks captured at construction rather than the model's current list.
        for (int i = 0; i < banks.length; i++) {
            Block bank = banks[i];
            for (int j = 0; j < bank.getChildCount(); j++) {
                SubBlockList slots = ((CombiBankRow)bank.getRow(j)).getSlots();
                int size = slots.getChildCount();
                for (int k = 0; k < size; k++) {
                    ProgramRow slot = (ProgramRow) slots.getSlot(k);
                    if (programRefs[i][j][k] != -1) {
                        slot.setMapIndex( programRefs[i][j][k] );
                        changes.addChild(slot);
                    }
                }
            }
        }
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
        SynthNode changes = new CombiTimbreSelection();
        for (int i = 0; i < banks.length; i++) {
            Block bank = banks[i];
            for (int j = 0; j < bank.getChildCount(); j++) {
                SubBlockList slots
                    = ((CombiBankRow)bank.getRow(j)).getSlots();
                int size = slots.getChildCount();
                for (int k = 0; k < size; k++) {
                    ProgramRow slot
                        = (ProgramRow) slots.getSlot(k);
                    if (programRefs[i][j][k] != -1) {
                        int slotEntry = slot.getMapIndex();
                        // A -1 map entry for the slot's current index skips that slot.
                        if (programMap[slotEntry] != -1) {
                            slot.setMapIndex(
                                programMap[programRefs[i][j][k]]);
                            changes.addChild(slot);
                        }
                    }
                }
            }
        }
        if (changes.getChildCount() != 0) {
            combiSource.notifyNodesEdited( changes.getChildren() );
        }
    }
}
