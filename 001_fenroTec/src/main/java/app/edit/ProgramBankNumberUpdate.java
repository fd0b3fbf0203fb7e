/*
 * Moves combi program references from one program bank to another, as an undoable command. The
 * constructor walks every combi slot once and records the raw entry of each INT slot whose entry
 * decodes to the from bank, with -1 for every other slot. Redo rebases each recorded entry onto
 * the target bank number, and undo writes the recorded entries back. Both walk the Block objects
 * captured at construction and send one edit notification to the combis' model.
 */
package app.edit;

import common.synth.SynthNode;
import common.undo.Command;

import fenroTec.KronosSynthModel;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockCollection;
import fenroTec.model.combi.CombiBankRow;
import fenroTec.model.combi.ProgramRow;
import fenroTec.model.combi.SlotType;
import fenroTec.model.combi.SubBlockList;
import fenroTec.program.ProgramBank2;
import fenroTec.transfer.CombiTimbreSelection;

/**
 * This class will do a slot entry update to combis.
 * and look for program changes.
 */
public final class ProgramBankNumberUpdate extends Command {
    private KronosSynthModel combiSource;
    /**
     * Indexed as [bank][combi][slot]; holds the slot's entry as it was at construction, or -1 when
     * the slot is left alone by undo and redo.
     */
    private int[][][] programRefs;
    private Block[] banks;
    private ProgramBank2 fromBank;
    private ProgramBank2 toBank;
    /**
     * Computed once from toBank, so redo always uses the same target number.
     */
    private int targetBankNumber;

    /**
     * Update all Combis of the synth model to change program bank.
     *
     * @param combis             a combi node for the corresponding combi children
     * @param fromBank           the bank to remove
     * @param toBank             the replacement bank
     */
    public ProgramBankNumberUpdate(BlockCollection combis,
                                   ProgramBank2 fromBank,
                                   ProgramBank2 toBank) { 
        // Banks are captured here, so banks added to the collection later are not visited by undo
        // or redo.
        banks = new Block[combis.getChildCount()];
        for (int i = 0; i < banks.length; i++) {
            banks[i] = (Block) combis.getBank(i);
        }
        this.fromBank = fromBank;
        this.toBank = toBank;
        targetBankNumber = ProgramBank2.toBankNumber(toBank);
        presentationName = "Update Program Bank Number";
        combiSource = ((KronosSynthModel)combis.getDocument());

        // Fixed at 128 combis per bank and 16 slots per combi.
        programRefs = new int[banks.length][128][16];
        for (int i = 0; i < banks.length; i++) {
            Block bank = banks[i];
            for (int j = 0; j < bank.getChildCount(); j++) {
                SubBlockList slots =
                    ((CombiBankRow)bank.getRow(j)).getSlots();
                int size = slots.getChildCount();
                for (int k = 0; k < size; k++) {
                    ProgramRow slot = (ProgramRow)
                        slots.getSlot(k);

                    programRefs[i][j][k] = -1;
                    if (slot.getType().equals(SlotType.INT)) {
                        int entry = slot.getEntry();
                        // Only INT slots are checked, and the entry's bank is decoded from the
                        // masked index; a slot counts when that bank equals fromBank.
                        ProgramBank2 b = ProgramBank2.fromMaskedIndex(entry);
                        if (this.fromBank.equals(b)) {
                            programRefs[i][j][k] = slot.getEntry();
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
        SynthNode changes = new CombiTimbreSelection();
        for (int i = 0; i < banks.length; i++) {
            Block bank = banks[i];
            for (int j = 0; j < bank.getChildCount(); j++) {
                SubBlockList slots = ((CombiBankRow)bank.getRow(j)).getSlots();
                int size = slots.getChildCount();
                for (int k = 0; k < size; k++) {
                    ProgramRow slot = (ProgramRow) slots.getSlot(k);

                    // Restores the entry captured at construction rather than reversing the
                    // arithmetic, so the slot returns to its exact prior value.
                    if (programRefs[i][j][k] != -1) {
                        slot.setEntry(programRefs[i][j][k]);
                        changes.addChild(slot);
                    }
                }
            }
        }
        // Edited slots are gathered first so listeners get a single batch, and no notification is
        // sent when nothing matched.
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
                SubBlockList slots = ((CombiBankRow)bank.getRow(j)).getSlots();
                int size = slots.getChildCount();
                for (int k = 0; k < size; k++) {
                    ProgramRow slot = (ProgramRow) slots.getSlot(k);
                    if (programRefs[i][j][k] != -1) {
                        // Keeps the entry's offset within the bank and swaps the base: with a from
                        // bank number of 256 and a target of 512, entry 300 becomes 300 - 256 +
                        // 512 = 556. It starts from the recorded entry, not the current one, so
                        // repeating redo gives the same result.
                        slot.setEntry(programRefs[i][j][k]
                            - ProgramBank2.toBankNumber(fromBank)
                            + targetBankNumber);
                        changes.addChild(slot);
                    }
                }
            }
        }
        if (changes.getChildCount() != 0) {
            combiSource.notifyNodesEdited( changes.getChildren() );
        }
    }
}
