/*
 * Retargets every program slot in all set lists of a collection from one program bank to another,
 * as an undoable command. Construction only scans: each slot whose bank number converts to
 * fromBank has that number saved, and every other slot gets -1. redo stamps the target bank number
 * on the saved slots, and undo restores the saved numbers. Either one then tells the synth model
 * about the touched slots together. The lists are walked by position, so their slot count and
 * order must match the scan.
 */
package app.undo;

import common.undo.Command;
import common.synth.SynthNode;
import fenroTec.KronosSynthModel;
import fenroTec.program.ProgramBank2;
import fenroTec.setList.SampleEntry;
import fenroTec.setList.SetList;
import fenroTec.setList.SetListCollection;
import fenroTec.transfer.SetListSlotSelection;

/**
 *  This class automatically changes all set list program slot bank numbers.
 */
public final class ProgramBankUpdate extends Command
{
    private SetList[] slots = null;
    private int[][]   changedSlots;
	private KronosSynthModel synth	  = null;
	private ProgramBank2 fromBank = null, toBank = null;
	private int	  newProgramBank;
    
	public ProgramBankUpdate( final SetListCollection doc, final ProgramBank2 fromBank, final ProgramBank2 toBank )
    {
        this.slots  = new SetList[doc.getChildCount()];

        for( int i = 0 ; i < this.slots.length ; i++ )
        {
			this.slots[i] = doc.getSetList( i );
        }
		
		this.fromBank = fromBank;
		this.toBank = toBank;
		// Computed once here; redo writes this same number to each saved slot.
		this.newProgramBank = ProgramBank2.toBankNumber( toBank );

        this.presentationName = "Update Program Bank Number";
        this.synth  = (KronosSynthModel) doc.getDocument();

		// Remember the old number of every program slot that is in the old bank:

        this.changedSlots = new int[this.slots.length][128];

        // changedSlots has a row per list and 128 columns. Each visited slot is first set to -1,
        // so undo and redo skip it unless the bank check below records it.
        for( int j=0 ; j<this.slots.length ; j++ )
		{
            final SetList slots = this.slots[j];

            for( int k=0 ; k<slots.getChildCount() ; k++ )
			{
                final SampleEntry curSlot = slots.getSet( k );
                this.changedSlots[j][k] = -1;

                if( curSlot.isProgram() )
                {
					// The raw bank number is converted to a ProgramBank2 only for the comparison.
					// The raw number is what gets saved, so undo writes back exactly what the slot
					// held.
					final ProgramBank2 bank = ProgramBank2.fromIndex( curSlot.getBank() );
					if( this.fromBank.equals( bank ) )
					{
						this.changedSlots[j][k] = curSlot.getBank();
					}
				}
			}
		}
    }

    @Override
    public final void undo()
    {
        final SynthNode selected = new SetListSlotSelection();

        for( int j=0 ; j<this.slots.length ; j++ )
		{
			final SetList slots = this.slots[j];
			for( int k=0 ; k < slots.getChildCount() ; k++ )
			{
				final SampleEntry curSlot = slots.getSet( k );
                if( this.changedSlots[j][k] != -1 )
                {
					curSlot.setBank(this.changedSlots[j][k]);
					selected.addChild( curSlot );
				}
			}
        }
		// An empty batch sends no notification at all.
		if( selected.getChildCount() != 0 )
        {
            this.synth.notifyNodesEdited( selected.getChildren() );
        }
    }

    @Override
    public final void redo()
    {
        final SynthNode selected = new SetListSlotSelection();
        for( int j=0 ; j<this.slots.length ; j++ )
		{
            final SetList slots = this.slots[j];
			for( int k=0 ; k<slots.getChildCount() ; k++ )
			{
                final SampleEntry curSlot = slots.getSet( k );
                if( this.changedSlots[j][k] != -1 )
                {
					curSlot.setBank( this.newProgramBank );
					selected.addChild( curSlot );
				}
			}
		}
		if( selected.getChildCount() != 0 )
        {
            this.synth.notifyNodesEdited( selected.getChildren() );
        }
    }
}
