/*
 * Records a slot's type, bank and program, then, as an undoable command, sets type 1 with the bank
 * and program given to the constructor. undo writes the recorded values back, and both directions
 * end with notifyBounds.
 */
package app.undo;

import common.undo.Command;
import common.synth.SynthNode;
import fenroTec.setList.SampleEntry;

public final class SetListSlotProgram extends Command
{
    private SampleEntry slot = null;
    private int listIndex, bank, program;
    private int savedSlot, savedGroup, savedIndex;

    public SetListSlotProgram( final SampleEntry slot, final int index, final int loc )
    {
        super();
        this.slot = slot;
        this.owner = slot.getParent();

        // components holds just this slot and owner is its parent; both are inherited Command
        // fields.
        this.components = new SynthNode[1];
        this.components[0] = slot;
        this.savedSlot = this.slot.getType();
        this.savedGroup = this.slot.getBank();
        this.savedIndex = this.slot.getProgram();
        this.listIndex = 1;
        this.bank = index;
        this.program = loc;
        this.presentationName = "set SetListSlot Program";
    }

    @Override
    public final void undo()
    {
        this.slot.setType( this.savedSlot );
        this.slot.setBank( this.savedGroup );
        this.slot.setProgram( this.savedIndex );
        super.notifyBounds();
    }

    @Override
    public final void redo()
    {
        this.slot.setType( this.listIndex );
        this.slot.setBank( this.bank );
        // Through the byte cast, a program value above 127 wraps to a negative number; 130, for
        // example, becomes -126.
        this.slot.setProgram( (byte) this.program );
        super.notifyBounds();
    }
}
