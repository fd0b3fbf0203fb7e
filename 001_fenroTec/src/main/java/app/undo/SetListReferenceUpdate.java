package app.undo;

import java.util.Vector;

import common.undo.Command;
import common.ProgressFrame;
import common.synth.SynthNode;
import fenroTec.KronosSynthModel;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockCollection;
import fenroTec.model.combi.BlockType;
import fenroTec.setList.SampleEntry;
import fenroTec.setList.SetList;
import fenroTec.setList.SetListCollection;
import fenroTec.transfer.SetListSlotSelection;

/**
 *  Updates Set List combi slot references to conform to a new bank layout.
 */

public final class SetListReferenceUpdate extends Command
{
	private SetList[]			slots = null;
	private int[][]				oldRefs;
	private int[]				newIndices;
	private BlockType[]			setListIds;
	private Vector				priorIds;
	private KronosSynthModel	synth = null;
	private BlockCollection		setListCollection;

	/** 
	 *  @param blockList			An array containing the blocks whose block types are applied on undo and redo.
	 *  @param newBankNumbers		The new number for each old referenced number; -1 leaves a reference unchanged.
	 */
	public SetListReferenceUpdate( final SetListCollection doc, final BlockCollection setListCollection, final SynthNode[] blockList, final int newBankNumbers[], final String description, final ProgressFrame progress )
	{
		super();
		this.dialog = progress;

		this.slots = new SetList[doc.getChildCount()];
		for( int i = 0; i < this.slots.length; i++ )
		{
			this.slots[i] = doc.getSetList( i );
		}
		
		this.presentationName = description;
		this.synth = (KronosSynthModel) doc.getDocument();
		this.setListCollection = setListCollection;		

		{
			this.dialog.setVisible( true );
			this.dialog.setStatus( "Scanning SetLists for references..." );

			// remember the block type of every block in blockList
			this.newIndices = newBankNumbers;
			this.setListIds = new BlockType[blockList.length];
			for( int i=0, size=blockList.length; i<size; i++ )
			{
				this.setListIds[i] = ((Block)blockList[i]).getBankType();
			}

			// remember the old reference of every combi slot whose reference changes:

			this.oldRefs = new int[this.slots.length][128];

			for( int j = 0; j < this.slots.length; j++ )
			{
				final SetList list = this.slots[j];
				for( int k = 0; k < list.getChildCount(); k++ )
				{
					final SampleEntry curSlot = list.getSet( k );
					this.oldRefs[j][k] = -1;

					if( curSlot.isCombi()
							&& this.newIndices[curSlot.getBank()] != -1 
							&& curSlot.getBank() != this.newIndices[curSlot.getBank()] ) 
					{
						this.oldRefs[j][k] = curSlot.getBank();
					}
				}
			}
		}
	}

	@Override
	public final void undo()
	{
		this.dialog.setVisible( true );
		this.dialog.setStatus( "Updating SetList references..." );

		final SynthNode selected = new SetListSlotSelection();
		for( int j = 0; j < this.slots.length; j++ )
		{
			final SetList list = this.slots[j];

			for( int k = 0; k < list.getChildCount(); k++ )
			{
				final SampleEntry curSlot = list.getSet( k );

				if( this.oldRefs[j][k] != -1 )
				{
					curSlot.setBank( this.oldRefs[j][k] );
					selected.addChild( curSlot );
				}
			}
		}
		
		// update the bank blocks in the setListCollection:
		for(int i=0, size=this.setListIds.length; i<size; i++)
		{
			this.setListCollection.getBank( i ).setBankType( (BlockType) this.priorIds.get(i) );
		}
		this.synth.notifyNodeEdited( (SynthNode) this.setListCollection );

		if( selected.getChildCount() != 0 )
		{
			this.synth.notifyNodesEdited( selected.getChildren() );
		}

		this.dialog.setVisible( false );
	}

	@Override
	public final void redo()
	{
		this.dialog.setVisible( true );
		this.dialog.setStatus( "Updating SetList references..." );

		final SynthNode selected = new SetListSlotSelection();
		for( int j = 0; j < this.slots.length; j++ )
		{
			final SetList list = this.slots[j];
			for( int k = 0; k < list.getChildCount(); k++ )
			{
				final SampleEntry curSlot = list.getSet( k );
				if( this.oldRefs[j][k] != -1 )
				{
					// set to the new number of the old reference.
					curSlot.setBank( this.newIndices[oldRefs[j][k]] ); 
					selected.addChild( curSlot );
				}
			}
		}

		// update the bank blocks in the setListCollection:
		this.priorIds = this.setListCollection.getBankTypes();
		for(int i=0, size=this.setListIds.length; i<size; i++)
		{
			this.setListCollection.getBank( i ).setBankType( this.setListIds[i] );
		}
		this.synth.notifyNodeEdited( (SynthNode) this.setListCollection );

		if( selected.getChildCount() != 0 )
		{
			this.synth.notifyNodesEdited( selected.getChildren() );
		}

		this.dialog.setVisible( false );
		
	}
}
