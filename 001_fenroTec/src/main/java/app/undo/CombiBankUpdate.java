/*
 * Moves every combi slot in all set lists of a collection from one bank to another, as an undoable
 * command. The constructor only scans and changes nothing: for each slot it stores either the
 * slot's current bank number or -1. redo writes the target bank's index into each recorded slot,
 * and undo writes the recorded numbers back. Both then report the touched slots to the synth model
 * in one batch. Both walk the lists by position, so the lists must keep the slot count and order
 * they had at construction.
 */
package app.undo;

import common.undo.Command;
import common.synth.SynthNode;
import fenroTec.KronosSynthModel;
import fenroTec.model.combi.BlockType;
import fenroTec.setList.SampleEntry;
import fenroTec.setList.SetList;
import fenroTec.setList.SetListCollection;
import fenroTec.transfer.SetListSlotSelection;

/**
 *  Automatically change all set list combi slot bank numbers.
 */

public final class CombiBankUpdate extends Command
{
    private SetList[] slots = null;
    private int[][]   changedNumbers;
	private KronosSynthModel synth	  = null;
	private BlockType fromBank = null, toBank = null;
	private int	  newBankNumber;
    
	public CombiBankUpdate( final SetListCollection doc, final BlockType fromBank, final BlockType toBank )
    {
        this.slots  = new SetList[doc.getChildCount()];

        for( int i = 0 ; i < this.slots.length ; i++ )
        {
			this.slots[i] = doc.getSetList( i );
        }
		
		this.fromBank = fromBank;
		this.toBank = toBank;
		// The target number is worked out once here from the bank's type index, and redo writes
		// this same value to every recorded slot.
		this.newBankNumber = BlockType.getTypeIndex( toBank );

        this.presentationName = "Update Combi Bank Number";
        this.synth  = (KronosSynthModel) doc.getDocument();

		// Remember the old number of every combi slot that is in the old bank:

        this.changedNumbers = new int[this.slots.length][128];

        // changedNumbers gets one row per list with room for 128 slots. Each visited cell starts
        // at -1, which makes undo and redo skip that slot.
        for( int j=0 ; j<this.slots.length ; j++ )
		{
            final SetList slots = this.slots[j];
            for( int k=0 ; k < slots.getChildCount() ; k++ )
			{
                final SampleEntry curSlot = slots.getSet( k );
                this.changedNumbers[j][k] = -1;

                if( curSlot.isCombi() )
                {
					// The stored bank number is turned into a type only to compare it with
					// fromBank. For a match, the raw old number itself is kept, so undo restores
					// exactly what the slot held rather than a value derived from fromBank.
					final BlockType bank = BlockType.fromIndex( curSlot.getBank() );
					if( this.fromBank.equals( bank ) )
					{
						this.changedNumbers[j][k] = curSlot.getBank();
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
                if( this.changedNumbers[j][k] != -1 )
                {
					curSlot.setBank(this.changedNumbers[j][k]);
					selected.addChild( curSlot );
				}
			}
        }
		// Listeners are notified only when at least one slot changed, and they get all edited
		// slots in a single call.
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
                if( this.changedNumbers[j][k] != -1 )
                {
					curSlot.setBank( this.newBankNumber );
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
