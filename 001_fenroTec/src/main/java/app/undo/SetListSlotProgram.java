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
        this.document = slot.getDocument();

        this.nodes = new SynthNode[1];
        this.nodes[0] = slot;
        this.savedSlot = this.slot.getSlotType();
        this.savedGroup = this.slot.getBank();
        this.savedIndex = this.slot.getProgram();
        this.listIndex = 1;
        this.bank = index;
        this.program = loc;
        this.description = "set SetListSlot Program";
    }

    @Override
    public final void undo()
    {
        this.slot.setSlotType( this.savedSlot );
        this.slot.setBank( this.savedGroup );
        this.slot.setProgram( this.savedIndex );
        super.notifyChanged();
    }

    @Override
    public final void redo()
    {
        this.slot.setSlotType( this.listIndex );
        this.slot.setBank( this.bank );
        this.slot.setProgram( (byte) this.program );
        super.notifyChanged();
    }
}
