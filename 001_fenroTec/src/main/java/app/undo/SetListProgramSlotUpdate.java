/*
 * Renumbers the bank references of set list program slots through a table of new numbers. In the
 * same undoable step it also sets the type of each bank in a program bank collection. The
 * constructor records each program slot whose bank the table changes, and changes nothing itself.
 * redo writes the new numbers, saves the collection's current bank types and applies the types
 * from setLists; undo writes the old numbers back and restores the saved types, so undo relies on
 * a redo having run first. An optional progress frame shows a status message in each phase.
 */
package app.undo;

import java.util.Vector;

import common.undo.Command;
import common.AppLog;
import common.ProgressFrame;
import common.synth.SynthNode;
import fenroTec.KronosSynthModel;
import fenroTec.program.ProgramBank2;
import fenroTec.program.ProgramBankCollection;
import fenroTec.setList.SampleEntry;
import fenroTec.setList.SetList;
import fenroTec.setList.SetListCollection;
import fenroTec.transfer.SetListSlotSelection;

/**
 *  Updates Set List program slot references to conform to a new bank layout.
 */
public final class SetListProgramSlotUpdate extends Command
{
	private SetList[]			slots = null;
	private int[][]				changedSlots;
	private int[]				newIndices;
	/**
	 * Bank types to apply, one per bank position. redo casts each entry to ProgramBank2 and gives
	 * entry i to getBank(i).
	 */
	private Vector				setLists;
	/**
	 * Bank types captured at the start of each redo; undo reads them back by the same positions.
	 */
	private Vector				priorTypes;
	private KronosSynthModel	synth = null;
	private ProgramBankCollection setListCollection;

	/**
	 *  @param newBankNumbers The new number for each old referenced number; -1 leaves a reference unchanged.
	 *  @param progress May be null.
	 */
	public SetListProgramSlotUpdate( final SetListCollection doc, final ProgramBankCollection setListCollection, final Vector setLists, final int newBankNumbers[], final String description, final ProgressFrame progress )
	{
		super();

		this.slots = new SetList[doc.getChildCount()];

		this.setLists = setLists;

		for( int i = 0; i < this.slots.length; i++ )
		{
			this.slots[i] = doc.getSetList( i );
		}
		
		this.presentationName = description;
		this.synth = (KronosSynthModel) doc.getDocument();
		this.setListCollection = setListCollection;		

        this.dialog = progress;

		this.newIndices = newBankNumbers;

		{
            // The progress frame may be null, and every use of it here and in undo and redo is
            // guarded by a null check.
            if(progress != null)
            {
    			this.dialog.setVisible( true );
    			this.dialog.setStatus( "Searching for Set List Program Slots to update..." );
                AppLog.trace( "Searching for Set List Program Slots to update..." );
            }

			// remember the old reference of every program slot whose reference changes:

			this.changedSlots = new int[this.slots.length][128];

			for( int j = 0; j < this.slots.length; j++ )
			{
				final SetList list = this.slots[j];
				for( int k = 0; k < list.getChildCount(); k++ )
				{
					final SampleEntry curSlot = list.getSet( k );
					this.changedSlots[j][k] = -1;

					// newIndices is indexed by the slot's bank number, so it needs an entry for
					// every bank number a program slot can hold. Example: with newIndices[2] = 5,
					// a slot at bank 2 is recorded as 2; with newIndices[2] = 2 or -1, it stays at
					// -1.
					if( curSlot.isProgram()
							&& this.newIndices[curSlot.getBank()] != -1 
							&& curSlot.getBank() != this.newIndices[curSlot.getBank()] ) 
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
        if(dialog != null)
        {
    		this.dialog.setVisible( true );
    		this.dialog.setStatus( "Restoring Set List Program Slots..." );
            AppLog.trace( "Restoring Set List Program Slots..." );
        }

		final SynthNode selected = new SetListSlotSelection();
		for( int j = 0; j < this.slots.length; j++ )
		{
			final SetList list = this.slots[j];

			for( int k = 0; k < list.getChildCount(); k++ )
			{
				final SampleEntry curSlot = list.getSet( k );

				if( this.changedSlots[j][k] != -1 )
				{
					curSlot.setBank( this.changedSlots[j][k] );
					selected.addChild( curSlot );
				}
			}
		}
		
		// update the bank blocks in the setListCollection:
		for(int i=0, size=this.setLists.size(); i<size; i++)
		{
			// Restores the types captured by the last redo, position by position. The count comes
			// from setLists, which matches how many types redo applied.
			this.setListCollection.getBank( i ).setBankType( (ProgramBank2) this.priorTypes.get(i) );
		}
		this.synth.notifyNodeEdited( (SynthNode) this.setListCollection );

		if( selected.getChildCount() != 0 )
		{
			this.synth.notifyNodesEdited( selected.getChildren() );
		}

	}

	@Override
	public final void redo()
	{

        if(dialog != null)
        {
    		this.dialog.setVisible( true );
    		this.dialog.setStatus( "Updating Set List Program Slots..." );
            AppLog.trace( "Updating Set List Program Slots..." );
        }

		final SynthNode selected = new SetListSlotSelection();
		for( int j = 0; j < this.slots.length; j++ )
		{
			final SetList list = this.slots[j];
			for( int k = 0; k < list.getChildCount(); k++ )
			{
				final SampleEntry curSlot = list.getSet( k );
				if( this.changedSlots[j][k] != -1 )
				{
					// set to the new number of the old reference.
					curSlot.setBank( this.newIndices[changedSlots[j][k]] ); 
					selected.addChild( curSlot );
				}
			}
		}

		// update the bank blocks in the setListCollection:
		this.priorTypes = this.setListCollection.getBankTypes();
		// priorTypes is captured just before the types are replaced. Each redo thus saves the
		// layout it is about to overwrite, and undo can return to it.
		for(int i=0, size=this.setLists.size(); i<size; i++)
		{
			this.setListCollection.getBank( i ).setBankType( (ProgramBank2) this.setLists.get(i) );
		}
		this.synth.notifyNodeEdited( (SynthNode) this.setListCollection );

		if( selected.getChildCount() != 0 )
		{
			this.synth.notifyNodesEdited( selected.getChildren() );
		}
	}
}
