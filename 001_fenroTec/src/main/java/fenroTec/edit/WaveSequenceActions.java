/*
 * Carries out wave sequence edits in a synth document: it builds popup menus for renumbering and
 * adding banks, decides whether a dragged or copied sequence, step, bank or bank collection may
 * land on a node, and performs the paste as one compound undoable edit. State about the current
 * drag is read from DragRenderer: the transferable, whether it belongs to the target model, and
 * whether a drag is in progress. After a move, insert, delete, sort or cross-model program copy, a
 * number map from old to new sequence positions is built. Program references are then rewritten by
 * a command whose redo runs at once and which is added to the compound edit, so undoing the whole
 * edit restores them.
 */
package fenroTec.edit;

import common.DragRenderer;
import common.AppLog;
import common.ProgressFrame;
import common.synth.MultiSelection;
import common.synth.SynthSettings;
import common.synth.SynthNode;
import common.undo.GroupUndoAction;
import common.undo.KarmaUndoAction;
import common.undo.CompoundEditHolder;
import common.undo.Command;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

import app.programs.ProgramWaveSequenceUpdate;
import app.programs.WaveSequenceBankRelink;
import app.programs.WaveSequenceBankUpdate;
import app.renumber2.BankRenumberCommand;
import fenroTec.KronosSynthModel;
import fenroTec.transfer.Hd1ProgramOscillatorSelection;
import fenroTec.transfer.ProgramBankSelection;
import fenroTec.transfer.ProgramSelection;
import fenroTec.transfer.WaveSequenceBankSelection;
import fenroTec.transfer.WaveSequenceSelection;
import fenroTec.transfer.WaveSequenceStepSelection;
import fenroTec.transfer.Hd1OscillatorTriggerZoneSelection;
import fenroTec.controls.Selection;
import fenroTec.controls.TriggerZone;
import fenroTec.program.Hd1ProgramOscillator;
import fenroTec.program.Hd1ProgramOscillators;
import fenroTec.program.ProgramModel;
import fenroTec.program.Hd1TriggerZone;
import fenroTec.program.KronosProgram;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBankCollection;
import fenroTec.waveSequence.WaveSequenceType;
import fenroTec.waveSequence.WaveSequenceTypeComparator;
import fenroTec.waveSequence.WaveSequence;
import fenroTec.waveSequence.WaveSequenceBank;
import fenroTec.waveSequence.WaveSequenceBankCollection;
import fenroTec.waveSequence.WaveSequenceStep;

/**
 * Static helpers only; the index-map, placement, rank and edit-building routines it calls
 * (matchIndexMapRange, canPlaceAt, isRankLower, addMoveEditWithTool and others) come from
 * PasteSupport.
 */
public class WaveSequenceActions extends PasteSupport {
	
	/**
	 * Shared tail of the insert, delete, move and sort handlers: it turns a number map into a
	 * ProgramWaveSequenceUpdate over the model's program banks. The command is redone here, before
	 * being added to the compound edit, so programs already point at the new numbers when the edit
	 * is posted, and undoing the edit reverts them.
	 */
	private static void recordSequenceEdit( KronosSynthModel model, int[] newNumbers, CompoundEdit edit, String editName ) {
		// Nothing is recorded when the program-update setting is off or the model has no wave
		// sequence bank; unlike swapWaveSequenceNumbers, the presence of a program bank is not
		// checked here.
		if( !SynthSettings.updateProgramsAfterWaveSequenceMove || !model.hasWaveSequenceBank() ) {
			return;
		}
		Command update = new ProgramWaveSequenceUpdate( model.getProgramBanks(), newNumbers, editName );
		update.redo();
		edit.addEdit( (UndoableEdit) update );
	}
	
	public static void insertWaveSequence( WaveSequenceBank bank, CompoundEditHolder edit, SynthNode[] oldSequences, SynthNode[] newSequences, ProgressFrame progress ) {
		// The bank's numbers run from its type offset up to, but not including, offset plus child
		// count; for example, an offset of 64 and 32 children give the range 64 to 96.
		int i = WaveSequenceType.getOffset( bank.getBankType() );
		int j = i + bank.getChildCount();
		// Old and new node arrays are compared inside that range to build a map of 598 entries
		// from old sequence number to new number.
		int[] newNumbers = matchIndexMapRange( (int) 598, i, j, oldSequences, newSequences );
		recordSequenceEdit( (KronosSynthModel) bank.getDocument(), newNumbers, edit,
				"insert WaveSequence" );
	}
	
	public static void deleteWaveSequence( WaveSequenceBank bank, CompoundEditHolder edit, int[] deleted, ProgressFrame progress ) {
		int i = WaveSequenceType.getOffset( bank.getBankType() );
		int j = i + bank.getChildCount();
		// Here the map is derived from the deleted indices rather than from node order, so the
		// positions of the nodes removed from the bank's range are all this step needs.
		int[] newNumbers = remapIndicesRange( 598, i, j, deleted );
		recordSequenceEdit( (KronosSynthModel) bank.getDocument(), newNumbers, edit,
				"delete WaveSequence" );
	}
	
	private static void moveWaveSequence( KronosSynthModel model, CompoundEditHolder edit, SynthNode[] oldSequences, SynthNode[] newSequences, ProgressFrame progress ) {
		// The map covers every sequence across all banks, because a move may cross banks; both
		// arrays come from getAllWaves before and after the move.
		int[] newNumbers = matchIndexMap( oldSequences, newSequences );
		recordSequenceEdit( model, newNumbers, edit, "move WaveSequence" );
	}
	
	public static void sortWaveSequence( KronosSynthModel model, CompoundEditHolder edit, SynthNode[] oldSequences, SynthNode[] newSequences, int size, int start, int end, ProgressFrame progress ) {
		// Unlike insert and delete, the caller supplies the start and end of the sorted range, and
		// old and new nodes are paired within it; the size argument is not used.
		int[] newNumbers = pairIndexMapRange( (int) 598, start, end, oldSequences, newSequences );
		recordSequenceEdit( model, newNumbers, edit, "sort WaveSequence" );
	}
	
	/**
	 * Used when a whole bank changes type: every program reference from oldType is moved to
	 * newType by a WaveSequenceBankUpdate instead of by a per-sequence number map.
	 */
	public static void swapWaveSequenceNumbers( WaveSequenceBank bank, CompoundEditHolder edit, WaveSequenceType oldType, WaveSequenceType newType ) {
		KronosSynthModel model = (KronosSynthModel) bank.getDocument();
		// Besides the setting and the wave sequence bank, a program bank must exist, since the
		// update walks the program banks.
		if( !SynthSettings.updateProgramsAfterWaveSequenceMove || !model.hasWaveSequenceBank() || !model.hasProgramBank() ) {
			return;
		}
		Command update = new WaveSequenceBankUpdate( model.getProgramBanks(), oldType, newType );
		update.redo();
		edit.addEdit( (UndoableEdit) update );
	}
	
	/**
	 * Gathers the bank's children from index 32 upward into a selection parented to the bank and
	 * wraps it in a GroupUndoAction. The action is redone at once and recorded, so undo reverses
	 * it. fillEmptyBanks calls this for non-I banks whose child count is not 32.
	 */
	public static void copyWaveSequences( WaveSequenceBank bank, CompoundEditHolder edit, ProgressFrame progress ) {
		MultiSelection selection = new MultiSelection();
		selection.setParent( bank );
		// Starts at 32, so a bank with 32 or fewer children yields an empty selection.
		for( int i = 32; i < bank.getChildCount(); i++ ) {
			selection.addChild( bank.getChild( i ) );
		}
		Command command = new GroupUndoAction( selection, false, progress );
		command.redo();
		edit.addEdit( (UndoableEdit) command );
	}
	
	/**
	 * Creates new WaveSequence nodes at indices 32 through 149, that is 118 nodes, each built with
	 * the document's D format code. They are added as a single KarmaUndoAction labelled "Add Wave
	 * Sequence", redone at once and recorded in the compound edit.
	 */
	public static void addWaveSequences( WaveSequenceBank bank, CompoundEditHolder edit, ProgressFrame progress ) {
		MultiSelection selection = new MultiSelection();
		selection.setParent( bank );
		for( int i = 32; i < 150; i++ ) {
			selection.addChild( new WaveSequence( bank, i, ( (KronosSynthModel) bank.getDocument() ).getFormatCodeD() ) );
		}
		Command command = new KarmaUndoAction( selection, "Add Wave Sequence", progress );
		command.redo();
		edit.addEdit( (UndoableEdit) command );
	}
	
	/**
	 * Adds a "Renumber" submenu to a bank's popup listing the bank types the bank could move to
	 * without crossing another existing bank. Each item carries the bank and the chosen type as
	 * client properties for the shared listener.
	 */
	public static void addRenumberMenu( SynthNode node, JPopupMenu popup, AbstractAction listener ) {
		if( !( node instanceof WaveSequenceBank ) ) {
			return;
		}
		
		WaveSequenceBank bank = (WaveSequenceBank) node;
		WaveSequenceBankCollection banks = (WaveSequenceBankCollection) bank.getParent();
		// The document version limits which bank types are offered at all.
		double d = ( (KronosSynthModel) bank.getDocument() ).getVersion();
		Vector availableTypes = WaveSequenceType.listAvailable( d );
		Vector freeTypes = new Vector();
		
		// collect the unused bank numbers directly before and after this bank
		int i = availableTypes.indexOf( bank.getBankType() );
		for( int j = i - 1; j >= 0; j-- ) {
			// Types are looked up by index through fromIndex, and each scan stops at the first
			// position that already has a bank. For example, with the bank at position 3 and banks
			// at 1 and 6, the backward scan gives 2 and the forward scan gives 4 and 5.
			WaveSequenceType bankType = WaveSequenceType.fromIndex( j );
			if( banks.hasBank( bankType ) ) {
				break;
			}
			freeTypes.add( bankType );
		}
		// The backward scan collected types in descending order, so sorting restores ascending
		// order; this happens before the forward types are appended.
		freeTypes.sort( new WaveSequenceTypeComparator() );
		
		for( int j = i + 1; j < availableTypes.size(); j++ ) {
			WaveSequenceType bankType = WaveSequenceType.fromIndex( j );
			if( banks.hasBank( bankType ) ) {
				break;
			}
			freeTypes.add( bankType );
		}
		
		// With no free neighbours, no submenu is added at all rather than an empty one.
		if( !freeTypes.isEmpty() ) {
			JMenu menu = new JMenu( "Renumber" );
			for( Object entry : freeTypes ) {
				WaveSequenceType bankType = (WaveSequenceType) entry;
				JMenuItem menuItem = new JMenuItem( bankType.toString() );
				menuItem.putClientProperty( "Bank", node );
				menuItem.putClientProperty( "Bank Number", bankType );
				menuItem.addActionListener( listener );
				menu.add( menuItem );
			}
			popup.add( menu );
		}
	}
	
	/**
	 * Offers an "Add Wave Sequence Bank" submenu on a bank collection, with one item for each type
	 * the collection lacks. The "Item" client property tells the listener what to create, and
	 * "Bank Number" tells it which type.
	 */
	public static void addWaveSequenceBankMenu( SynthNode node, JPopupMenu popup, AbstractAction listener ) {
		if( !( node instanceof WaveSequenceBankCollection ) ) {
			return;
		}
		
		KronosSynthModel model = (KronosSynthModel) node.getDocument();
		
		Vector missingTypes = model.getWaveSequenceBanks().getMissingTypes();
		
		// Returning before the menu is built leaves the popup unchanged when every type already
		// exists.
		if( missingTypes.isEmpty() ) {
			return;
		}
		
		JMenu menu = new JMenu( "Add Wave Sequence Bank" );
		popup.add( menu );
		
		for( Object entry : missingTypes ) {
			WaveSequenceType bankType = (WaveSequenceType) entry;
			JMenuItem menuItem = new JMenuItem( bankType.toString() );
			menuItem.putClientProperty( "Item", "Wave Sequence Bank" );
			menuItem.putClientProperty( "Bank Number", bankType );
			menuItem.addActionListener( listener );
			menu.add( menuItem );
		}
	}
	
	/**
	 * Drop-target test for two node kinds. A wave sequence accepts anything except itself,
	 * provided the rank check passes. A trigger zone accepts a drop only from the same model,
	 * never for action 2, and only when its program has wave sequences.
	 */
	public static boolean isPasteTarget( KronosSynthModel model, SynthNode target, int action ) {
		if( target instanceof WaveSequence ) {
			if( DragRenderer.getTransferable() == target ) {
				return false;
			}
			if( !isRankCompatible( target ) ) {
				return false;
			}
			
			return true;
		}
		if( target instanceof Hd1TriggerZone ) {
			if( !DragRenderer.isOwnedBy( model ) ) {
				return false;
			}
			if( action == 2 ) {
				return false;
			}
			
			// Three getParent steps climb from the zone to the program that owns it.
			ProgramModel programModel = (ProgramModel) ( (Hd1TriggerZone) target ).getParent().getParent().getParent();
			if( programModel.hasWaveSequence() ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Requires the current transferable to be a WaveSequenceSelection, since it is cast unchecked
	 * before the rank test; the bank's child count bounds where the selection may be placed.
	 */
	public static boolean canPasteSequence( KronosSynthModel model, SynthNode target, int action ) {
		if( target instanceof WaveSequence ) {
			WaveSequenceSelection selection = (WaveSequenceSelection) DragRenderer.getTransferable();
			if( !isRankCompatible( target ) ) {
				return false;
			}
			
			WaveSequenceBank bank = (WaveSequenceBank) target.getParent();
			return canPlaceAt( model, selection, target, bank.getChildCount(),
					action );
		}
		
		return false;
	}
	
	/**
	 * Copy test for a single step: refused when the target is the dragged node itself or the rank
	 * check fails.
	 */
	public static boolean canCopySequence( SynthNode target ) {
		if( ( target instanceof WaveSequenceStep ) ) {
			if( DragRenderer.getTransferable() == target ) {
				return false;
			}
			
			if( !isRankCompatible( target ) ) {
				return false;
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Same placement check as canPasteSequence, one level down: the dragged step selection must
	 * fit within the parent sequence's step count from the target onward.
	 */
	public static boolean canPasteSequenceItem( KronosSynthModel model, SynthNode target, int action ) {
		if( target instanceof WaveSequenceStep ) {
			WaveSequenceStepSelection selection = (WaveSequenceStepSelection) DragRenderer.getTransferable();
			if( !isRankCompatible( target ) ) {
				return false;
			}
			
			WaveSequence sequence = (WaveSequence) ( (WaveSequenceStep) target ).getParent();
			return canPlaceAt( model, selection, target,
					sequence.getChildCount(), action );
		}
		
		return false;
	}
	
	/**
	 * Bank-level copy test; the rank check runs before the self-drop check here, though both must
	 * pass.
	 */
	public static boolean canCopyBank( SynthNode target ) {
		if( ( target instanceof WaveSequenceBank ) ) {
			if( !isRankCompatible( target ) ) {
				return false;
			}
			
			if( DragRenderer.getTransferable() == target ) {
				return false;
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Copy test for a whole bank collection, with the same two refusals as the other copy tests.
	 */
	public static boolean canCopyBankGroup( SynthNode target ) {
		if( ( target instanceof WaveSequenceBankCollection ) ) {
			if( DragRenderer.getTransferable() == target ) {
				return false;
			}
			
			if( !isRankCompatible( target ) ) {
				return false;
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Placement of banks is bounded by the number of banks in the target's collection rather than
	 * by sequences.
	 */
	public static boolean canPasteBank( KronosSynthModel model, SynthNode target, int action ) {
		if( target instanceof WaveSequenceBank ) {
			WaveSequenceBank bank = (WaveSequenceBank) target;
			WaveSequenceBankSelection selection = (WaveSequenceBankSelection) DragRenderer.getTransferable();
			if( !isRankCompatible( target ) ) {
				return false;
			}
			
			return canPlaceAt( model, selection, target,
					bank.getParent().getChildCount(), action );
		}
		
		return false;
	}
	
	/**
	 * Public paste entry for a wave sequence target. DragRenderer.onDrop is called first, so later
	 * DragRenderer queries see the drop. The undo label uses the action value as it was passed in,
	 * before it is forced to 1 when no drag is in progress. A single sequence and a selection take
	 * different paths, chosen by data flavor. The compound edit is posted only if something
	 * significant was added to it.
	 */
	public static void pasteSequence( KronosSynthModel model, int action, Transferable transferable, WaveSequence target, UndoableEditSupport undoSupport, ProgressFrame progress ) {
		DragRenderer.onDrop( target, model );
		String str = operationLabel( action ) + ( (SynthNode) DragRenderer.getTransferable() ).getName();
		
		if( !DragRenderer.isDragging() ) {
			action = 1;
		}
		CompoundEditHolder edit = new CompoundEditHolder( str );
		if( transferable.isDataFlavorSupported( WaveSequence.flavor ) ) {
			WaveSequence source = (WaveSequence) DragRenderer.getTransferable();
			pasteSequence( action, source, target, edit, progress );
		} else if( transferable.isDataFlavorSupported( WaveSequenceSelection.flavor ) ) {
			pasteSequenceData( action, (WaveSequenceSelection) DragRenderer.getTransferable(), target, edit, progress );
		}
		edit.end();
		if( edit.isSignificant() )
			undoSupport.postEdit( edit );
	}
	
	/**
	 * Mirrors pasteSequence for steps: a single step flavor goes to pasteSequenceItem, and a step
	 * selection flavor goes to pasteSequenceItems.
	 */
	public static void pasteSequenceItem( KronosSynthModel model, int action, Transferable transferable, WaveSequenceStep target, UndoableEditSupport undoSupport, ProgressFrame progress ) {
		DragRenderer.onDrop( target, model );
		String str = operationLabel( action ) + ( (SynthNode) DragRenderer.getTransferable() ).getName();
		
		if( !DragRenderer.isDragging() ) {
			action = 1;
		}
		CompoundEditHolder edit = new CompoundEditHolder( str );
		if( transferable.isDataFlavorSupported( WaveSequenceStep.flavor ) ) {
			WaveSequenceStep source = (WaveSequenceStep) DragRenderer.getTransferable();
			pasteSequenceItem( action, source, target, edit );
		} else if( transferable.isDataFlavorSupported( WaveSequenceStepSelection.flavor ) ) {
			WaveSequenceStepSelection stepSelection = (WaveSequenceStepSelection) DragRenderer.getTransferable();
			pasteSequenceItems( action, stepSelection, target, edit, progress );
		}
		edit.end();
		if( edit.isSignificant() )
			undoSupport.postEdit( edit );
	}
	
	/**
	 * Bank paste entry. undoAll is set only when the dragged data belongs to this model, so a
	 * same-model bank move is undone as one unit.
	 */
	public static void pasteBank( KronosSynthModel model, int action, Transferable transferable, WaveSequenceBank target, UndoableEditSupport undoSupport, ProgressFrame progress ) {
		DragRenderer.onDrop( target, model );
		String str = operationLabel( action ) + ( (SynthNode) DragRenderer.getTransferable() ).getName();
		
		if( !DragRenderer.isDragging() ) {
			action = 1;
		}
		CompoundEditHolder edit = new CompoundEditHolder( str );
		if( DragRenderer.isOwnedBy( model ) ) {
			edit.setUndoAll( true );
		}
		if( transferable.isDataFlavorSupported( WaveSequenceBank.flavor ) ) {
			WaveSequenceBank source = (WaveSequenceBank) DragRenderer.getTransferable();
			pasteBank( action, source, target, edit, progress );
		} else if( transferable.isDataFlavorSupported( WaveSequenceBankSelection.flavor ) ) {
			WaveSequenceBankSelection waveSequenceBank1 = (WaveSequenceBankSelection) DragRenderer.getTransferable();
			pasteBanks( action, waveSequenceBank1, target, edit, progress );
		}
		edit.end();
		if( edit.isSignificant() )
			undoSupport.postEdit( edit );
	}
	
	/**
	 * Collection paste always sets undoAll, whichever model the data came from; only the
	 * single-collection flavor is handled, and any other flavor posts an empty edit only if it is
	 * significant.
	 */
	public static void pasteBankGroup( KronosSynthModel model, int action, Transferable transferable, WaveSequenceBankCollection target, UndoableEditSupport undoSupport, ProgressFrame progress ) {
		DragRenderer.onDrop( target, model );
		String str = operationLabel( action ) + ( (SynthNode) DragRenderer.getTransferable() ).getName();
		
		if( !DragRenderer.isDragging() ) {
			action = 1;
		}
		CompoundEditHolder edit = new CompoundEditHolder( str );
		edit.setUndoAll( true );
		if( transferable.isDataFlavorSupported( WaveSequenceBankCollection.flavor ) ) {
			WaveSequenceBankCollection source = (WaveSequenceBankCollection) DragRenderer.getTransferable();
			pasteBankGroup( action, source, target, edit,
					progress );
		}
		edit.end();
		if( edit.isSignificant() )
			undoSupport.postEdit( edit );
	}
	
	/**
	 * The sequence order is read from the source model before any edit, so it can be compared with
	 * the order after a same-model move.
	 */
	private static void pasteSequence( int action, WaveSequence source, SynthNode target, CompoundEditHolder edit, ProgressFrame progress ) {
		KronosSynthModel targetModel = (KronosSynthModel) target.getDocument();
		SynthNode[] oldSequences = ( (WaveSequenceBankCollection) source.getParent().getParent() ).getAllWaves();
		// Data from another model gets a plain move edit. When isRankLower holds for source
		// against target, the sequence now at the target index is filled from the source by
		// copyFrom, with progress shown if a frame was given.
		if( !DragRenderer.isOwnedBy( targetModel ) ) {
			addMoveEdit( action, source, target, edit );
			if( isRankLower( source, target ) ) {
				if( progress != null ) {
					progress.setVisible( true );
					progress.setStatus( "Perfoming OS Migration on Wave Sequence" );
					AppLog.info( "Perfoming OS Migration on Wave Sequence" );
				}
				// The node is fetched again through the parent by index, so the copy lands on
				// whatever sequence occupies that slot after the edit.
				WaveSequence targetSequence = (WaveSequence) target.getParent().getChild( target.getIndex() );
				targetSequence.copyFrom( source );
			}
		} else {
			addMoveEditWithTool( action, source, target, edit, progress );
			// Program references are renumbered only for action 2 within one model; other actions
			// leave them unchanged.
			if( action == 2 )
				moveWaveSequence( targetModel, edit, oldSequences,
						( (WaveSequenceBankCollection) target.getParent().getParent() ).getAllWaves(), progress );
		}
	}
	
	/**
	 * Old numbering for a selection: a selection parented directly to a model uses that model's
	 * bank collection, and any other parent is treated as a bank whose parent is the collection.
	 */
	private static void pasteSequenceData( int action, WaveSequenceSelection selection, WaveSequence target, CompoundEditHolder edit, ProgressFrame progress ) {
		KronosSynthModel targetModel = (KronosSynthModel) target.getDocument();
		SynthNode[] oldSequences;
		if( selection.getParent() instanceof KronosSynthModel ) {
			oldSequences = ( (KronosSynthModel) selection.getParent() ).getWaveSequenceBanks().getAllWaves();
		} else {
			oldSequences = ( (WaveSequenceBankCollection) selection.getParent().getParent() ).getAllWaves();
		}
		// The insert edit runs before the ownership test, so the selection is placed in both the
		// same-model and the cross-model case.
		addInsertEditWithTool( action, selection, target, edit, progress );
		if( DragRenderer.isOwnedBy( target.getDocument() ) ) {
			if( action == 2 )
				moveWaveSequence( targetModel, edit, oldSequences,
						( (WaveSequenceBankCollection) target.getParent().getParent() ).getAllWaves(), progress );
		} else if( isRankLower( selection, target ) ) {
			if( progress != null ) {
				progress.setVisible( true );
				progress.setStatus( "Perfoming OS Migration on Wave Sequences" );
				AppLog.info( "Perfoming OS Migration on Wave Sequences" );
			}
			WaveSequence targetSequence = (WaveSequence) target.getParent().getChild( target.getIndex() );
			// Copies fan out over consecutive siblings starting at the target, one source sequence
			// for each sibling.
			for( int i = 0; i < selection.getChildCount(); i++ ) {
				targetSequence.copyFrom( (WaveSequence) selection.getChild( i ) );
				targetSequence = (WaveSequence) targetSequence.getNextSibling();
			}
		}
	}
	
	/**
	 * Steps from another model are copied into the step now at the target index after the move
	 * edit; within one model no program renumbering is done for steps.
	 */
	private static void pasteSequenceItem( int action, WaveSequenceStep source, WaveSequenceStep target, CompoundEditHolder edit ) {
		addMoveEdit( action, source, target, edit );
		if( !DragRenderer.isOwnedBy( target.getDocument() ) ) {
			WaveSequenceStep targetStep = (WaveSequenceStep) target.getParent().getChild(
					target.getIndex() );
			targetStep.copyFrom( source );
		}
	}
	
	/**
	 * Each selected step is copied into consecutive sibling steps starting at the target, and only
	 * when the data came from another model.
	 */
	private static void pasteSequenceItems( int action, WaveSequenceStepSelection selection, WaveSequenceStep target, CompoundEditHolder edit, ProgressFrame progress ) {
		addInsertEditWithTool( action, selection, target, edit, progress );
		if( !DragRenderer.isOwnedBy( target.getDocument() ) ) {
			WaveSequenceStep targetStep = (WaveSequenceStep) target.getParent().getChild(
					target.getIndex() );
			for( int i = 0; i < selection.getChildCount(); i++ ) {
				targetStep.copyFrom( (WaveSequenceStep) selection.getChild( i ) );
				targetStep = (WaveSequenceStep) targetStep.getNextSibling();
			}
		}
	}
	
	/**
	 * Bank types of both collections and the old bank order are captured before the move edit,
	 * because the renumber and relink steps compare them with the state afterwards.
	 */
	private static void pasteBank( int action, WaveSequenceBank source, WaveSequenceBank target, CompoundEditHolder edit, ProgressFrame progress ) {
		KronosSynthModel sourceModel = (KronosSynthModel) source.getDocument();
		KronosSynthModel targetModel = (KronosSynthModel) target.getDocument();
		WaveSequenceBankCollection sourceCollection = (WaveSequenceBankCollection) source.getParent();
		WaveSequenceBankCollection targetCollection = (WaveSequenceBankCollection) target.getParent();
		
		Vector sourceTypes = sourceCollection.getBankTypes();
		Vector targetTypes = targetCollection.getBankTypes();
		SynthNode[] oldBanks = source.getParent().getChildren();
		addMoveEditWithTool( action, source, target, edit, progress );
		// After the move, sequences are renumbered between the bank type lists, and then every
		// bank in the target collection is topped up to its expected size.
		moveBankSequences( sourceModel, targetModel, sourceTypes, targetTypes, edit, progress );
		fillEmptyBanks( targetModel.getWaveSequenceBanks(), edit, progress );
		
		if( DragRenderer.isOwnedBy( targetModel ) ) {
			if( action == 2 )
				moveWaveSequenceBank( sourceCollection, edit, oldBanks, target.getParent()
						.getChildren(), progress );
		} else if( isRankLower( source, target ) ) {
			if( progress != null ) {
				progress.setVisible( true );
				progress.setStatus( "Perfoming OS Migration on Wave Sequences" );
				AppLog.info( "Perfoming OS Migration on Wave Sequences" );
			}
			WaveSequenceBank targetBank = (WaveSequenceBank) target.getParent()
					.getChild( target.getIndex() );
			targetBank.copyFrom( source );
		}
	}
	
	/**
	 * Same sequence as pasteBank, except that the source types come from the selection's model's
	 * whole bank collection and the selection's banks are copied into consecutive sibling banks
	 * when migrating.
	 */
	private static void pasteBanks( int action, WaveSequenceBankSelection selection, WaveSequenceBank target, CompoundEditHolder edit, ProgressFrame progress ) {
		KronosSynthModel sourceModel = (KronosSynthModel) selection.getDocument();
		KronosSynthModel targetModel = (KronosSynthModel) target.getDocument();
		WaveSequenceBankCollection sourceCollection = (WaveSequenceBankCollection) selection.getParent();
		WaveSequenceBankCollection targetCollection = (WaveSequenceBankCollection) target.getParent();
		
		Vector sourceTypes = sourceModel.getWaveSequenceBanks().getBankTypes();
		Vector targetTypes = targetCollection.getBankTypes();
		SynthNode[] oldBanks = selection.getParent().getChildren();
		addInsertEditWithTool( action, selection, target, edit, progress );
		moveBankSequences( sourceModel, targetModel, sourceTypes, targetTypes, edit, progress );
		fillEmptyBanks( targetModel.getWaveSequenceBanks(), edit, progress );
		
		if( DragRenderer.isOwnedBy( target.getDocument() ) ) {
			if( action == 2 )
				moveWaveSequenceBank( sourceCollection, edit, oldBanks, target.getParent()
						.getChildren(), progress );
		} else if( isRankLower( selection, target ) ) {
			if( progress != null ) {
				progress.setVisible( true );
				progress.setStatus( "Perfoming OS Migration on Wave Sequences" );
				AppLog.info( "Perfoming OS Migration on Wave Sequences" );
			}
			WaveSequenceBank targetBank = (WaveSequenceBank) target.getParent().getChild(
					target.getIndex() );
			for( int i = 0; i < selection.getChildCount(); i++ ) {
				targetBank.copyFrom( (WaveSequenceBank) selection.getChild( i ) );
				targetBank = (WaveSequenceBank) targetBank.getNextSibling();
			}
		}
	}
	
	/**
	 * The whole collection is moved. Only when it comes from another model and isRankLower holds
	 * for source against target is the collection at the target's index overwritten from the
	 * source by copyFrom.
	 */
	private static void pasteBankGroup( int action, WaveSequenceBankCollection source, SynthNode target, CompoundEditHolder edit, ProgressFrame progress ) {
		addMoveEditWithTool( action, source, target, edit, progress );
		if( !DragRenderer.isOwnedBy( target.getDocument() ) && isRankLower( source, target ) ) {
			if( progress != null ) {
				progress.setVisible( true );
				progress.setStatus( "Perfoming OS Migration on Wave Sequences" );
				AppLog.info( "Perfoming OS Migration on Wave Sequences" );
			}
			WaveSequenceBankCollection targetCollection = (WaveSequenceBankCollection) target.getParent()
					.getChild( target.getIndex() );
			targetCollection.copyFrom( source );
		}
	}
	
	/**
	 * Turns the before-and-after bank order into a slot map and hands it to recordBankMove for
	 * program relinking.
	 */
	private static void moveWaveSequenceBank( WaveSequenceBankCollection collection, CompoundEditHolder edit, SynthNode[] oldBanks, SynthNode[] newBanks, ProgressFrame progress ) {
		int[] newNumbers = mapBankNumbers( oldBanks, newBanks );
		recordBankMove( collection, oldBanks, newNumbers, edit, "move WaveSequence Bank" );
	}
	
	/**
	 * Builds a map of 15 slots from noMatchIndices. For each i and j where oldBanks[i] is the very
	 * same object as newBanks[j], the entry at the slot of oldBanks[i]'s type is set to the slot
	 * of oldBanks[j]'s type. Both loops run over oldBanks.length.
	 */
	private static int[] mapBankNumbers( SynthNode[] oldBanks, SynthNode[] newBanks ) {
		int[] newNumbers = noMatchIndices( 15 );
		for( int i = 0; i < oldBanks.length; i++ ) {
			for( int j = 0; j < oldBanks.length; j++ ) {
				if( oldBanks[i] == newBanks[j] ) {
					newNumbers[WaveSequenceType.getSlot( ( (WaveSequenceBank) oldBanks[i] )
							.getBankType() )] =
							WaveSequenceType
									.getSlot( ( (WaveSequenceBank) oldBanks[j] )
											.getBankType() );
				}
			}
		}
		return newNumbers;
	}
	
	/**
	 * Collects the old bank types in their original order, then relinks program references by
	 * those types and the slot map through a WaveSequenceBankRelink. The relink is redone at once
	 * and recorded in the compound edit.
	 */
	private static void recordBankMove( WaveSequenceBankCollection collection, SynthNode[] oldBanks, int[] newNumbers, CompoundEditHolder edit, String editName ) {
		KronosSynthModel model = (KronosSynthModel) collection.getDocument();
		
		Vector oldTypes = new Vector();
		for( int i = 0; i < oldBanks.length; i++ ) {
			WaveSequenceType bankType = ((WaveSequenceBank)oldBanks[i]).getBankType();
			oldTypes.add( bankType );
		}
		// This exits when the update setting is off or there is no program bank; the old type list
		// is built before this check either way.
		if( !SynthSettings.updateProgramsAfterWaveSequenceMove || !model.hasProgramBank() ) {
			return;
		}
		Command relink = new WaveSequenceBankRelink( model.getProgramBanks(), collection,
				oldTypes, newNumbers, editName );
		relink.redo();
		edit.addEdit( (UndoableEdit) relink );
	}
	
	/**
	 * Same-model and cross-model renumbering use different BankRenumberCommand constructors; only
	 * the cross-model one is given the target collection and its types. The command is redone
	 * immediately and stored in the compound edit.
	 */
	private static void moveBankSequences( KronosSynthModel sourceModel, KronosSynthModel targetModel, Vector sourceTypes, Vector targetTypes, CompoundEditHolder edit, ProgressFrame progress ) {
		Command renumber;
		if( sourceModel == targetModel ) {
			renumber = new BankRenumberCommand( sourceModel.getWaveSequenceBanks(), sourceTypes, progress );
		} else {
			renumber = new BankRenumberCommand( sourceModel.getWaveSequenceBanks(), targetModel.getWaveSequenceBanks(), sourceTypes,
					targetTypes, progress );
		}
		renumber.redo();
		edit.addEdit( (UndoableEdit) renumber );
	}
	
	private static void fillEmptyBanks( WaveSequenceBankCollection collection, CompoundEditHolder edit, ProgressFrame progress ) {
		for( int i = 0; i < collection.getChildCount(); i++ ) {
			WaveSequenceBank bank = collection.getBank( i );
			if( bank.getBankType().equals( WaveSequenceType.I ) ) {
				if( bank.getChildCount() != 150 ) {
					addWaveSequences( bank, edit, progress );
				}
			} else if( bank.getChildCount() != 32 ) {
				copyWaveSequences( bank, edit, progress );
			}
		}
	}
	
	/**
	 * Before programs are pasted into newModel, this works out which wave sequences their active
	 * zones use in oldModel. Sequences that newModel already has under the same name are reused.
	 * The rest are pasted into newModel, either over a found Init sequence or into newly added
	 * banks. A ProgramWaveSequenceUpdate then rewrites zone numbers through newNumbers, limited by
	 * copyFlags. It returns false when the copy setting is off or no place is found for the
	 * missing sequences, and true otherwise.
	 */
	public static boolean prepareProgramCopy( CompoundEditHolder edit, KronosSynthModel oldModel, KronosSynthModel newModel, SynthNode source, boolean[][] copyFlags, ProgressFrame progress ) {
		assert ( ( source instanceof KronosProgram ) || ( source instanceof ProgramSelection ) || ( source instanceof ProgramBank ) || ( source instanceof ProgramBankSelection ) || ( source instanceof ProgramBankCollection ) );
		if( !SynthSettings.copyWaveSequencesWithProgram ) {
			return false;
		}
		
		if( progress != null ) {
			progress.setVisible( true );
			progress.setStatus( "Finding referenced Wave Sequences..." );
			AppLog.info( "Finding referenced Wave Sequences..." );
		}
		
		WaveSequenceSelection missing = new WaveSequenceSelection();
		missing.setParent( oldModel );
		
		// Both maps are 598 entries long and are indexed by a zone's raw value: newNumbers holds
		// the final number, and missingIndices holds the position in the missing selection, where
		// -1 means not queued.
		int[] newNumbers = noMatchIndices( (int) 598 );
		int[] missingIndices = noMatchIndices( (int) 598 );
		// Dispatch by source kind: a single program, a single zone, an oscillator or zone
		// selection (walked zone by zone), an oscillator group or selection (walked oscillator by
		// oscillator), or bank containers holding programs. Anything else is treated as a direct
		// list of programs.
		if( ( source instanceof KronosProgram ) ) {
			collectProgramSequences( oldModel, newModel, missing, (KronosProgram) source, newNumbers, missingIndices, progress );
		} else if( ( source instanceof TriggerZone ) ) {
			collectZoneSequence( oldModel, newModel, missing, (TriggerZone) source, newNumbers, missingIndices );
		} else if( ( ( source instanceof Hd1OscillatorTriggerZoneSelection ) ) || ( ( source instanceof Hd1ProgramOscillator ) ) ) {
			for( int m = 0; m < source.getChildCount(); m++ ) {
				collectZoneSequence( oldModel, newModel, missing, (Hd1TriggerZone) source.getChild( m ), newNumbers, missingIndices );
			}
		} else if( ( ( source instanceof Hd1ProgramOscillatorSelection ) ) || ( ( source instanceof Hd1ProgramOscillators ) ) ) {
			for( int m = 0; m < source.getChildCount(); m++ ) {
				collectOscillatorSequences( oldModel, newModel, missing, (Hd1ProgramOscillator) source.getChild( m ), newNumbers, missingIndices, progress );
			}
		} else if( ( ( source instanceof ProgramBankCollection ) ) || ( ( source instanceof ProgramBankSelection ) ) ) {
			for( int m = 0; m < source.getChildCount(); m++ ) {
				ProgramBank bank = (ProgramBank) source.getChild( m );
				for( int n = 0; n < bank.getChildCount(); n++ ) {
					collectProgramSequences( oldModel, newModel, missing, (KronosProgram) bank.getChild( n ), newNumbers, missingIndices, progress );
				}
			}
		} else {
			for( int i = 0; i < source.getChildCount(); i++ ) {
				collectProgramSequences( oldModel, newModel, missing, (KronosProgram) source.getChild( i ), newNumbers, missingIndices,
						progress );
			}
		}
		
		// sequences missing in the target model are pasted into init sequences or new banks there
		if( missing.getChildCount() != 0 ) {
			int count = missing.getChildCount();
			if( progress != null ) {
				progress.setVisible( true );
				progress.setStatus( "Searching for Init Wave Sequences..." );
				AppLog.info( "Searching for Init Wave Sequences..." );
			}
			
			WaveSequence target = null;
			// Without a bank collection in newModel, one is created and announced, and the search
			// for Init sequences is skipped, so the bank-claiming branch below runs.
			if( newModel.hasWaveSequenceBank() ) {
				target = (WaveSequence) findByName( newModel.getWaveSequenceBanks().getAllWaves(), count, 0,
						"Init Wave Sequence" );
			} else {
				newModel.createWaveSequenceBank();
				newModel.notifySelectionChanged( (Selection) newModel.getWaveSequenceBanks() );
			}
			if( target == null ) {
				// Free bank types are claimed in order until their block sizes together cover
				// count. For example, with count 40 and block sizes of 32 and 32, the first type
				// gives 32 and the second gives 64, so two are claimed. If every free type
				// together falls short, nothing is added.
				Vector freeTypes = newModel.getWaveSequenceBanks().getMissingTypes();
				Vector claimedTypes = new Vector();
				int available = 0;
				for( Object entry : freeTypes ) {
					WaveSequenceType bankType = (WaveSequenceType) entry;
					available += WaveSequenceType.getBlockSize( bankType );
					claimedTypes.add( bankType );
					if( available >= count ) {
						break;
					}
				}
				if( available >= count ) {
					for( Object entry : claimedTypes ) {
						WaveSequenceType bankType = (WaveSequenceType) entry;
						newModel.getWaveSequenceBanks().addBank( bankType, WaveSequenceType.getBlockSize( bankType ),
								( (KronosSynthModel) newModel.getDocument() ).getFormatCodeD() );
						// undo takes the claimed bank away again
						edit.addEdit( new KarmaUndoAction( newModel.getWaveSequenceBanks(), newModel.getWaveSequenceBank( bankType ) ) );
						newModel.notifySelectionChanged( (Selection) newModel.getWaveSequenceBank( bankType ) );
					}
					target = newModel.getWaveSequenceBank( (WaveSequenceType) claimedTypes.get( 0 ) ).getSequence( 0 );
				}
			}
			if( target == null ) {
				return false;
			}
			
			// Numbers are assigned as if the missing sequences follow on without a gap from the
			// target: firstNumber is the bank offset plus the target index, and pastedNumbers[i] =
			// firstNumber + i.
			int firstNumber = WaveSequenceType.getOffset( ( (WaveSequenceBank) target.getParent() ).getBankType() ) + target.getIndex();
			int[] pastedNumbers = new int[missing.getChildCount()];
			for( int i = 0; i < pastedNumbers.length; i++ ) {
				pastedNumbers[i] = firstNumber + i;
			}
			// If the rest of the target bank, from the target index to its end, holds every
			// missing sequence, one paste suffices.
			if( target.getParent().getChildCount() - target.getIndex() >= missing.getChildCount() ) {
				pasteSequenceData( 1, missing, target, edit, progress );
			} else {
				// spread the sequences over the following banks
				int remaining = missing.getChildCount();
				// Chunks are cut so that each one fills the rest of the current bank. For example,
				// target index 28 in a bank of 32 with 10 missing: the first chunk is 4, and since
				// the next bank holds at least 6 the second chunk is 6. pastedNumbers are
				// overwritten per chunk from each chunk's real base number.
				int chunk = target.getParent().getChildCount() - target.getIndex();
				int offset = 0;
				int bankIndex = target.getParent().getIndex();
				while( remaining > 0 ) {
					SynthNode[] range = missing.getChildRange( offset, chunk );
					int baseNumber = getSequenceNumber( target );
					for( int j = 0; j < chunk; j++ ) {
						pastedNumbers[offset + j] = baseNumber + j;
					}
					pasteSequenceData( 1, new WaveSequenceSelection( missing.getParent(), range ), target, edit,
							progress );
					remaining -= chunk;
					offset += chunk;
					bankIndex++;
					// The next bank is looked up by index; when none exists, target becomes null
					// and chunk falls back to whatever remains.
					if( newModel.getWaveSequenceBanks().getBank( bankIndex ) != null ) {
						target = newModel.getWaveSequenceBanks().getBank( bankIndex ).getSequence( 0 );
					} else {
						target = null;
					}
					if( target != null && remaining > target.getParent().getChildCount() ) {
						chunk = target.getParent().getChildCount();
					} else {
						chunk = remaining;
					}
				}
			}
			// Each zone value that was queued as missing receives the number its sequence was
			// pasted to, looked up by the queue position recorded in missingIndices.
			for( int k = 0; k < missingIndices.length; k++ ) {
				if( missingIndices[k] != -1 ) {
					newNumbers[k] = pastedNumbers[missingIndices[k]];
				}
			}
		}
		
		// The update runs even when nothing was missing, so zones that matched existing sequences
		// by name are rewritten too.
		Command update = new ProgramWaveSequenceUpdate( newModel.getProgramBanks(), newNumbers, "copy Program",
				progress, copyFlags );
		update.redo();
		edit.addEdit( (UndoableEdit) update );
		
		return true;
	}
	
	/**
	 * Only programs that are ProgramModel instances and report wave sequence use are walked
	 * further; others contribute nothing.
	 */
	private static void collectProgramSequences( KronosSynthModel oldModel, KronosSynthModel newModel, WaveSequenceSelection missing, KronosProgram program, int[] newNumbers, int[] missingIndices, ProgressFrame progress ) {
		if( !( program instanceof ProgramModel ) ) {
			return;
		}
		
		ProgramModel programModel = (ProgramModel) program;
		if( !programModel.hasWaveSequence() ) {
			return;
		}
		collectOscillatorGroupSequences( oldModel, newModel, missing, programModel.getOscillators(), newNumbers, missingIndices, progress );
	}
	
	/**
	 * The wave sequence check is repeated here because this method is also reached directly from
	 * the oscillator group branch of prepareProgramCopy.
	 */
	private static void collectOscillatorGroupSequences( KronosSynthModel oldModel, KronosSynthModel newModel, WaveSequenceSelection missing, Hd1ProgramOscillators oscillators, int[] newNumbers, int[] missingIndices, ProgressFrame progress ) {
		ProgramModel programModel = (ProgramModel) oscillators.getParent();
		if( !programModel.hasWaveSequence() ) {
			return;
		}
		
		// the second oscillator only counts in oscillator mode 1
		for( int i = 0; i < oscillators.getChildCount(); i++ ) {
			// The first oscillator is always walked; the mode condition applies only to index 1,
			// and any oscillator from index 2 on is never walked.
			if( i == 0 || i == 1 && programModel.getMode() == 1 ) {
				collectOscillatorSequences( oldModel, newModel, missing, oscillators.getOscillator( i ),
						newNumbers, missingIndices, progress );
			}
		}
	}
	
	/**
	 * Every zone of the oscillator is passed to collectZoneSequence, whether or not it is active;
	 * that method does the filtering.
	 */
	private static void collectOscillatorSequences( KronosSynthModel oldModel, KronosSynthModel newModel, WaveSequenceSelection missing,
			Hd1ProgramOscillator oscillator, int[] newNumbers, int[] missingIndices, ProgressFrame progress ) {
		ProgramModel programModel = (ProgramModel) oscillator.getParent().getParent();
		if( !programModel.hasWaveSequence() ) {
			return;
		}
		
		for( int i = 0; i < oscillator.getChildCount(); i++ ) {
			collectZoneSequence( oldModel, newModel, missing, oscillator.getZone( i ), newNumbers,
					missingIndices );
		}
	}
	
	/**
	 * Handles one zone. Zones are skipped when oldModel has no wave sequence bank, when the zone
	 * is not a wave sequence zone, or when it is inactive. The sequence is found through the
	 * zone's category and its local index within that bank.
	 */
	private static void collectZoneSequence( KronosSynthModel oldModel, KronosSynthModel newModel, WaveSequenceSelection missing, TriggerZone zone, int[] newNumbers, int[] missingIndices ) {
		WaveSequence sequence = null;
		if( ( !oldModel.hasWaveSequenceBank() ) || ( !zone.isWSeq() ) || ( !zone.isActive() ) ) {
			return;
		}
		
		WaveSequenceType bankType = zone.getCategory();
		if( oldModel.containsWaveSequenceBank( bankType ) ) {
			sequence = oldModel.getWaveSequenceBank( bankType ).getSequence( zone.getLocalIndex() );
		}
		if( sequence == null ) {
			return;
		}
		
		// reuse an equal sequence of the target model, otherwise queue it for copying
		WaveSequence existing = null;
		if( newModel.hasWaveSequenceBank() ) {
			// Matching uses the name only, searched across newModel's whole bank collection, so
			// two different sequences with the same name count as one.
			existing = (WaveSequence) newModel.getWaveSequenceBanks().findChild( sequence.getName() );
		}
		if( existing != null ) {
			// Reuse is recorded directly as the final number, keyed by the zone's raw value.
			newNumbers[zone.getRawValue()] = getSequenceNumber( existing );
		} else {
			// A name already queued is not added a second time, so several zones that use the same
			// sequence share one queue slot through indexOfName.
			if( missing.findChild( sequence.getName() ) == null ) {
				missing.addChild( sequence );
			}
			missingIndices[zone.getRawValue()] = missing.indexOfName( sequence.getName() );
		}
	}
	
	/**
	 * The global number is the bank type's offset plus the index within the bank; for example,
	 * index 5 in a bank with offset 64 gives 69.
	 */
	private static int getSequenceNumber( WaveSequence sequence ) {
		WaveSequenceBank bank = (WaveSequenceBank) sequence.getParent();
		return WaveSequenceType.getOffset( bank.getBankType() ) + sequence.getIndex();
	}
	

}
