/*
 * Rewrites the combi index held by set list slots through a lookup table, as an undoable command.
 * Construction records the current index of each selected combi slot whose index the table moves,
 * and -1 for every other slot. redo replaces each recorded index with its table entry, and undo
 * puts the recorded index back. Each sends the touched slots to the synth model in one
 * notification.
 */
package app.undo;

import common.undo.Command;
import common.synth.SynthNode;
import fenroTec.KronosSynthModel;
import fenroTec.edit.CombiEditOps;
import fenroTec.setList.SampleEntry;
import fenroTec.setList.SetList;
import fenroTec.setList.SetListCollection;
import fenroTec.transfer.SetListSlotSelection;

/**
 *  Adjusts references by SetList slots to point to a new combi index.
 */
public final class CombiSetListRemap extends Command
{
	private SetList[]			slots = null;
	private int[][]				changedSlots;
	private int[]				remap;
	private KronosSynthModel	synth = null;
		
	public CombiSetListRemap( final SetListCollection doc, final int[] remap, final String description )
	{
		// Passes, as the selection, a flag matrix made by createFlagMatrix for the list count, 128
		// columns and true.
		this( doc, remap, description, CombiEditOps.createFlagMatrix( doc.getChildCount(), 128, true ) );
	}

	public CombiSetListRemap( final SetListCollection doc, final int[] remap, final String description, final boolean[][] selected )
	{
		this.slots = new SetList[doc.getChildCount()];

		for( int i = 0; i < this.slots.length; i++ )
		{
			this.slots[i] = doc.getSetList( i );
		}
		
		// The table is kept by reference, not copied, so redo reads whatever the caller's array
		// holds at that time. It maps an old combi index to a new one.
		this.remap = remap;
		this.presentationName = description;
		this.synth = (KronosSynthModel) doc.getDocument();

		// Remember the old index of every selected combi slot whose index the remap changes.
		this.changedSlots = new int[this.slots.length][128];
		
		for( int i = 0; i < this.slots.length; i++ )
		{
			final SetList list = this.slots[i];
			for( int j = 0; j < list.getChildCount(); j++ )
			{
				final SampleEntry curSlot = list.getSet( j );
				
				this.changedSlots[i][j] = -1;

				if( selected[i][j] && curSlot.isCombi() )
				{
					final int currentIndex = curSlot.getEntry();
					// A slot counts only if its entry maps somewhere else. With remap[5] = 9, the
					// slot's 5 is recorded; with remap[5] = 5 or -1, it stays at -1.
					if( this.remap[currentIndex] != currentIndex && this.remap[currentIndex] != -1 )
					{
						this.changedSlots[i][j] = currentIndex;
					}
				}
			}
		}
	}

	@Override
	public final void undo()
	{
		final SynthNode selected = new SetListSlotSelection();
		
		for( int i = 0 ; i < this.slots.length ; i++ )
		{
			final SetList list = this.slots[i];

			for( int j = 0 ; j < list.getChildCount() ; j++ )
			{
				final SampleEntry curSlot = list.getSet( j );
				if( this.changedSlots[i][j]!= -1 )
				{
					curSlot.setEntry( this.changedSlots[i][j] );
					selected.addChild( curSlot );
				}
			}
		}
		if( selected.getChildCount() != 0 )
        {
            this.synth.notifyNodesEdited( selected.getChildren() );
        }
	}

	@Override
	public final void redo()
	{
		final SynthNode selected = new SetListSlotSelection();
		
		for( int i = 0 ; i < this.slots.length ; i++ )
		{
			final SetList list = this.slots[i];
			for( int j = 0 ; j < list.getChildCount() ; j++ )
			{
				final SampleEntry curSlot = list.getSet( j );
				if( this.changedSlots[i][j] != -1 )
				{
					// The new index is looked up again from the recorded old one. Repeated redo
					// and undo make such a slot alternate between, for example, 9 and 5.
					curSlot.setEntry( this.remap[this.changedSlots[i][j]] );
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
