package app.edit;

import common.synth.SynthNode;
import common.undo.Command;

import fenroTec.model.combi.ProgramRow;
import fenroTec.model.combi.SlotType;

/**
 * This class will do a slot entry update to the
 * set list slot.
 */
public final class SetListSlotProgram extends Command {
    private ProgramRow slot = null;

    private SlotType oldType;
    private int oldSlot;
    private int oldProgram;

    private SlotType dataType;
    private int newProgram;
    private int newSlot;

    /**
     * Set the program/slot values for a set list slot
     */
    public SetListSlotProgram(ProgramRow slot,
                              int newProgram,
                              int newSlot) {
        this.slot = slot;
        // Registers the slot as the only component, with its parent as owner, before undo and redo
        // call notifyBounds.
        owner = slot.getParent();
        components = new SynthNode[1];
        components[0] = slot;

        // Old values are read here, so undo returns the slot to its state when the command was
        // built, not when redo ran.
        oldType = this.slot.getType();
        oldProgram = this.slot.getEntry();
        oldSlot = this.slot.getProgramIndex();

        dataType = SlotType.INT;
        this.newProgram = newProgram;
        this.newSlot = newSlot;

        presentationName = "set SetListSlot Program";
    }

    /**
     * Undo the command. This should cause the Synth Tree
     * to be updated.
     */
    @Override
    public final void undo() {
        slot.setEntry(oldProgram);
        slot.setProgramIndex(oldSlot);
        super.notifyBounds();
    }

    /**
     * Redo the command. This should cause the Synth Tree
     * to be updated.
     */
    @Override
    public final void redo() {
        slot.setEntry(newProgram);
        // The slot index is narrowed to a byte before it is stored, so values outside -128 to 127
        // wrap around.
        slot.setProgramIndex((byte)newSlot);
        super.notifyBounds();
    }
}
