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

public class WaveSequenceActions extends PasteSupport {
	
	private static void recordSequenceEdit( KronosSynthModel paramModel, int[] paramArrayOfInt, CompoundEdit paramCompoundEdit, String paramString ) {
		if( !SynthSettings.updateProgramsAfterWaveSequenceMove || !paramModel.hasWaveSequenceBank() ) {
			return;
		}
		Command localRenumberCommand = new ProgramWaveSequenceUpdate( paramModel.getProgramBanks(), paramArrayOfInt, paramString );
		localRenumberCommand.redo();
		paramCompoundEdit.addEdit( (UndoableEdit) localRenumberCommand );
	}
	
	public static void insertWaveSequence( WaveSequenceBank paramCollection, CompoundEditHolder paramCompoundEdit, SynthNode[] paramArrayOfKMTreeNode1, SynthNode[] paramArrayOfKMTreeNode2, ProgressFrame paramIProgressIndicator ) {
		int i = WaveSequenceType.getOffset( paramCollection.getBankType() );
		int j = i + paramCollection.getChildCount();
		int[] arrayOfInt = matchIndexMapRange( (int) 598, i, j, paramArrayOfKMTreeNode1, paramArrayOfKMTreeNode2 );
		recordSequenceEdit( (KronosSynthModel) paramCollection.getDocument(), arrayOfInt, paramCompoundEdit,
				"insert WaveSequence" );
	}
	
	public static void deleteWaveSequence( WaveSequenceBank paramCollection, CompoundEditHolder paramCompoundEdit, int[] paramArrayOfInt, ProgressFrame paramIProgressIndicator ) {
		int i = WaveSequenceType.getOffset( paramCollection.getBankType() );
		int j = i + paramCollection.getChildCount();
		int[] arrayOfInt = remapIndicesRange( 598, i, j, paramArrayOfInt );
		recordSequenceEdit( (KronosSynthModel) paramCollection.getDocument(), arrayOfInt, paramCompoundEdit,
				"delete WaveSequence" );
	}
	
	private static void moveWaveSequence( KronosSynthModel paramSynthModel, CompoundEditHolder paramCompoundEdit, SynthNode[] paramArrayOfKMTreeNode1, SynthNode[] paramArrayOfKMTreeNode2, ProgressFrame paramIProgressIndicator ) {
		int[] arrayOfInt = matchIndexMap( paramArrayOfKMTreeNode1, paramArrayOfKMTreeNode2 );
		recordSequenceEdit( paramSynthModel, arrayOfInt, paramCompoundEdit, "move WaveSequence" );
	}
	
	public static void sortWaveSequence( KronosSynthModel paramSynthModel, CompoundEditHolder paramCompoundEdit, SynthNode[] paramArrayOfKMTreeNode1, SynthNode[] paramArrayOfKMTreeNode2, int paramInt1, int paramInt2, int paramInt3, ProgressFrame paramIProgressIndicator ) {
		int[] arrayOfInt = pairIndexMapRange( (int) 598, paramInt2, paramInt3, paramArrayOfKMTreeNode1, paramArrayOfKMTreeNode2 );
		recordSequenceEdit( paramSynthModel, arrayOfInt, paramCompoundEdit, "sort WaveSequence" );
	}
	
	public static void swapWaveSequenceNumbers( WaveSequenceBank paramCollection, CompoundEditHolder paramCompoundEdit, WaveSequenceType paramBankNumber1, WaveSequenceType paramBankNumber2 ) {
		KronosSynthModel localSynthModel = (KronosSynthModel) paramCollection.getDocument();
		if( !SynthSettings.updateProgramsAfterWaveSequenceMove || !localSynthModel.hasWaveSequenceBank() || !localSynthModel.hasProgramBank() ) {
			return;
		}
		Command localRenumberCommand = new WaveSequenceBankUpdate( localSynthModel.getProgramBanks(), paramBankNumber1, paramBankNumber2 );
		localRenumberCommand.redo();
		paramCompoundEdit.addEdit( (UndoableEdit) localRenumberCommand );
	}
	
	public static void copyWaveSequences( WaveSequenceBank paramCollection, CompoundEditHolder paramCompoundEdit, ProgressFrame paramIProgressIndicator ) {
		MultiSelection localStack = new MultiSelection();
		localStack.setParent( paramCollection );
		for( int i = 32; i < paramCollection.getChildCount(); i++ ) {
			localStack.addChild( paramCollection.getChild( i ) );
		}
		Command localRenumberCommand = new GroupUndoAction( localStack, false, paramIProgressIndicator );
		localRenumberCommand.redo();
		paramCompoundEdit.addEdit( (UndoableEdit) localRenumberCommand );
	}
	
	public static void addWaveSequences( WaveSequenceBank paramCollection, CompoundEditHolder paramCompoundEdit, ProgressFrame paramIProgressIndicator ) {
		MultiSelection localStack = new MultiSelection();
		localStack.setParent( paramCollection );
		for( int i = 32; i < 150; i++ ) {
			localStack.addChild( new WaveSequence( paramCollection, i, ( (KronosSynthModel) paramCollection.getDocument() ).getFormatCodeD() ) );
		}
		Command localRenumberCommand = new KarmaUndoAction( localStack, "Add Wave Sequence", paramIProgressIndicator );
		localRenumberCommand.redo();
		paramCompoundEdit.addEdit( (UndoableEdit) localRenumberCommand );
	}
	
	public static void addRenumberMenu( SynthNode paramKMTreeNode, JPopupMenu paramJPopupMenu, AbstractAction paramKMMenuActionListener ) {
		if( !( paramKMTreeNode instanceof WaveSequenceBank ) ) {
			return;
		}
		
		WaveSequenceBank localCollection = (WaveSequenceBank) paramKMTreeNode;
		WaveSequenceBankCollection localBankNumbers = (WaveSequenceBankCollection) localCollection.getParent();
		double d = ( (KronosSynthModel) localCollection.getDocument() ).getVersion();
		Vector localVector1 = WaveSequenceType.listAvailable( d );
		Vector localVector2 = new Vector();
		
		// collect the unused bank numbers directly before and after this bank
		int i = localVector1.indexOf( localCollection.getBankType() );
		for( int j = i - 1; j >= 0; j-- ) {
			WaveSequenceType localBankNumber = WaveSequenceType.fromIndex( j );
			if( localBankNumbers.hasBank( localBankNumber ) ) {
				break;
			}
			localVector2.add( localBankNumber );
		}
		localVector2.sort( new WaveSequenceTypeComparator() );
		
		for( int j = i + 1; j < localVector1.size(); j++ ) {
			WaveSequenceType localBankNumber = WaveSequenceType.fromIndex( j );
			if( localBankNumbers.hasBank( localBankNumber ) ) {
				break;
			}
			localVector2.add( localBankNumber );
		}
		
		if( !localVector2.isEmpty() ) {
			JMenu localJMenu = new JMenu( "Renumber" );
			for( Object localObject : localVector2 ) {
				WaveSequenceType localBankNumber = (WaveSequenceType) localObject;
				JMenuItem localJMenuItem = new JMenuItem( localBankNumber.toString() );
				localJMenuItem.putClientProperty( "Bank", paramKMTreeNode );
				localJMenuItem.putClientProperty( "Bank Number", localBankNumber );
				localJMenuItem.addActionListener( paramKMMenuActionListener );
				localJMenu.add( localJMenuItem );
			}
			paramJPopupMenu.add( localJMenu );
		}
	}
	
	public static void addWaveSequenceBankMenu( SynthNode paramKMTreeNode, JPopupMenu paramJPopupMenu, AbstractAction paramKMMenuActionListener ) {
		if( !( paramKMTreeNode instanceof WaveSequenceBankCollection ) ) {
			return;
		}
		
		KronosSynthModel localSynthModel = (KronosSynthModel) paramKMTreeNode.getDocument();
		
		Vector localVector = localSynthModel.getWaveSequenceBanks().getMissingTypes();
		
		if( localVector.isEmpty() ) {
			return;
		}
		
		JMenu localJMenu = new JMenu( "Add Wave Sequence Bank" );
		paramJPopupMenu.add( localJMenu );
		
		for( Object localObject : localVector ) {
			WaveSequenceType localBankNumber = (WaveSequenceType) localObject;
			JMenuItem localJMenuItem = new JMenuItem( localBankNumber.toString() );
			localJMenuItem.putClientProperty( "Item", "Wave Sequence Bank" );
			localJMenuItem.putClientProperty( "Bank Number", localBankNumber );
			localJMenuItem.addActionListener( paramKMMenuActionListener );
			localJMenu.add( localJMenuItem );
		}
	}
	
	public static boolean isPasteTarget( KronosSynthModel paramSynthModel, SynthNode paramKMTreeNode, int paramInt ) {
		if( paramKMTreeNode instanceof WaveSequence ) {
			if( DragRenderer.getTransferable() == paramKMTreeNode ) {
				return false;
			}
			if( !isRankCompatible( paramKMTreeNode ) ) {
				return false;
			}
			
			return true;
		}
		if( paramKMTreeNode instanceof Hd1TriggerZone ) {
			if( !DragRenderer.isOwnedBy( paramSynthModel ) ) {
				return false;
			}
			if( paramInt == 2 ) {
				return false;
			}
			
			ProgramModel localf = (ProgramModel) ( (Hd1TriggerZone) paramKMTreeNode ).getParent().getParent().getParent();
			if( localf.hasWaveSequence() ) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean canPasteSequence( KronosSynthModel paramSynthModel, SynthNode paramKMTreeNode, int paramInt ) {
		if( paramKMTreeNode instanceof WaveSequence ) {
			WaveSequenceSelection localWaveSequence = (WaveSequenceSelection) DragRenderer.getTransferable();
			if( !isRankCompatible( paramKMTreeNode ) ) {
				return false;
			}
			
			WaveSequenceBank localCollection = (WaveSequenceBank) paramKMTreeNode.getParent();
			return canPlaceAt( paramSynthModel, localWaveSequence, paramKMTreeNode, localCollection.getChildCount(),
					paramInt );
		}
		
		return false;
	}
	
	public static boolean canCopySequence( SynthNode paramKMTreeNode ) {
		if( ( paramKMTreeNode instanceof WaveSequenceStep ) ) {
			if( DragRenderer.getTransferable() == paramKMTreeNode ) {
				return false;
			}
			
			if( !isRankCompatible( paramKMTreeNode ) ) {
				return false;
			}
			
			return true;
		}
		
		return false;
	}
	
	public static boolean canPasteSequenceItem( KronosSynthModel paramSynthModel, SynthNode paramKMTreeNode, int paramInt ) {
		if( paramKMTreeNode instanceof WaveSequenceStep ) {
			WaveSequenceStepSelection localWaveSequenceItem = (WaveSequenceStepSelection) DragRenderer.getTransferable();
			if( !isRankCompatible( paramKMTreeNode ) ) {
				return false;
			}
			
			WaveSequence localSequence = (WaveSequence) ( (WaveSequenceStep) paramKMTreeNode ).getParent();
			return canPlaceAt( paramSynthModel, localWaveSequenceItem, paramKMTreeNode,
					localSequence.getChildCount(), paramInt );
		}
		
		return false;
	}
	
	public static boolean canCopyBank( SynthNode paramKMTreeNode ) {
		if( ( paramKMTreeNode instanceof WaveSequenceBank ) ) {
			if( !isRankCompatible( paramKMTreeNode ) ) {
				return false;
			}
			
			if( DragRenderer.getTransferable() == paramKMTreeNode ) {
				return false;
			}
			
			return true;
		}
		
		return false;
	}
	
	public static boolean canCopyBankGroup( SynthNode paramKMTreeNode ) {
		if( ( paramKMTreeNode instanceof WaveSequenceBankCollection ) ) {
			if( DragRenderer.getTransferable() == paramKMTreeNode ) {
				return false;
			}
			
			if( !isRankCompatible( paramKMTreeNode ) ) {
				return false;
			}
			
			return true;
		}
		
		return false;
	}
	
	public static boolean canPasteBank( KronosSynthModel paramSynthModel, SynthNode paramKMTreeNode, int paramInt ) {
		if( paramKMTreeNode instanceof WaveSequenceBank ) {
			WaveSequenceBank localCollection = (WaveSequenceBank) paramKMTreeNode;
			WaveSequenceBankSelection localWaveSequenceBank = (WaveSequenceBankSelection) DragRenderer.getTransferable();
			if( !isRankCompatible( paramKMTreeNode ) ) {
				return false;
			}
			
			return canPlaceAt( paramSynthModel, localWaveSequenceBank, paramKMTreeNode,
					localCollection.getParent().getChildCount(), paramInt );
		}
		
		return false;
	}
	
	public static void pasteSequence( KronosSynthModel paramSynthModel, int paramInt1, Transferable paramTransferable, WaveSequence paramKMTreeNode, UndoableEditSupport paramUndoableEditSupport, ProgressFrame paramIProgressIndicator ) {
		DragRenderer.onDrop( paramKMTreeNode, paramSynthModel );
		String str = operationLabel( paramInt1 ) + ( (SynthNode) DragRenderer.getTransferable() ).getName();
		
		if( !DragRenderer.isDragging() ) {
			paramInt1 = 1;
		}
		CompoundEditHolder localCompoundEdit = new CompoundEditHolder( str );
		if( paramTransferable.isDataFlavorSupported( WaveSequence.flavor ) ) {
			WaveSequence localSequence1 = (WaveSequence) DragRenderer.getTransferable();
			pasteSequence( paramInt1, localSequence1, paramKMTreeNode, localCompoundEdit, paramIProgressIndicator );
		} else if( paramTransferable.isDataFlavorSupported( WaveSequenceSelection.flavor ) ) {
			pasteSequenceData( paramInt1, (WaveSequenceSelection) DragRenderer.getTransferable(), paramKMTreeNode, localCompoundEdit, paramIProgressIndicator );
		}
		localCompoundEdit.end();
		if( localCompoundEdit.isSignificant() )
			paramUndoableEditSupport.postEdit( localCompoundEdit );
	}
	
	public static void pasteSequenceItem( KronosSynthModel paramSynthModel, int paramInt1, Transferable paramTransferable, WaveSequenceStep paramKMTreeNode, UndoableEditSupport paramUndoableEditSupport, ProgressFrame paramIProgressIndicator ) {
		DragRenderer.onDrop( paramKMTreeNode, paramSynthModel );
		String str = operationLabel( paramInt1 ) + ( (SynthNode) DragRenderer.getTransferable() ).getName();
		
		if( !DragRenderer.isDragging() ) {
			paramInt1 = 1;
		}
		CompoundEditHolder localCompoundEdit = new CompoundEditHolder( str );
		if( paramTransferable.isDataFlavorSupported( WaveSequenceStep.flavor ) ) {
			WaveSequenceStep localWaveSequenceItem = (WaveSequenceStep) DragRenderer.getTransferable();
			pasteSequenceItem( paramInt1, localWaveSequenceItem, paramKMTreeNode, localCompoundEdit );
		} else if( paramTransferable.isDataFlavorSupported( WaveSequenceStepSelection.flavor ) ) {
			WaveSequenceStepSelection stepSelection = (WaveSequenceStepSelection) DragRenderer.getTransferable();
			pasteSequenceItems( paramInt1, stepSelection, paramKMTreeNode, localCompoundEdit, paramIProgressIndicator );
		}
		localCompoundEdit.end();
		if( localCompoundEdit.isSignificant() )
			paramUndoableEditSupport.postEdit( localCompoundEdit );
	}
	
	public static void pasteBank( KronosSynthModel paramSynthModel, int paramInt1, Transferable paramTransferable, WaveSequenceBank paramKMTreeNode, UndoableEditSupport paramUndoableEditSupport, ProgressFrame paramIProgressIndicator ) {
		DragRenderer.onDrop( paramKMTreeNode, paramSynthModel );
		String str = operationLabel( paramInt1 ) + ( (SynthNode) DragRenderer.getTransferable() ).getName();
		
		if( !DragRenderer.isDragging() ) {
			paramInt1 = 1;
		}
		CompoundEditHolder localCompoundEdit = new CompoundEditHolder( str );
		if( DragRenderer.isOwnedBy( paramSynthModel ) ) {
			localCompoundEdit.setUndoAll( true );
		}
		if( paramTransferable.isDataFlavorSupported( WaveSequenceBank.flavor ) ) {
			WaveSequenceBank localCollection1 = (WaveSequenceBank) DragRenderer.getTransferable();
			pasteBank( paramInt1, localCollection1, paramKMTreeNode, localCompoundEdit, paramIProgressIndicator );
		} else if( paramTransferable.isDataFlavorSupported( WaveSequenceBankSelection.flavor ) ) {
			WaveSequenceBankSelection waveSequenceBank1 = (WaveSequenceBankSelection) DragRenderer.getTransferable();
			pasteBanks( paramInt1, waveSequenceBank1, paramKMTreeNode, localCompoundEdit, paramIProgressIndicator );
		}
		localCompoundEdit.end();
		if( localCompoundEdit.isSignificant() )
			paramUndoableEditSupport.postEdit( localCompoundEdit );
	}
	
	public static void pasteBankGroup( KronosSynthModel paramSynthModel, int paramInt1, Transferable paramTransferable, WaveSequenceBankCollection paramKMTreeNode, UndoableEditSupport paramUndoableEditSupport, ProgressFrame paramIProgressIndicator ) {
		DragRenderer.onDrop( paramKMTreeNode, paramSynthModel );
		String str = operationLabel( paramInt1 ) + ( (SynthNode) DragRenderer.getTransferable() ).getName();
		
		if( !DragRenderer.isDragging() ) {
			paramInt1 = 1;
		}
		CompoundEditHolder localCompoundEdit = new CompoundEditHolder( str );
		localCompoundEdit.setUndoAll( true );
		if( paramTransferable.isDataFlavorSupported( WaveSequenceBankCollection.flavor ) ) {
			WaveSequenceBankCollection localCollection = (WaveSequenceBankCollection) DragRenderer.getTransferable();
			pasteBankGroup( paramInt1, localCollection, paramKMTreeNode, localCompoundEdit,
					paramIProgressIndicator );
		}
		localCompoundEdit.end();
		if( localCompoundEdit.isSignificant() )
			paramUndoableEditSupport.postEdit( localCompoundEdit );
	}
	
	private static void pasteSequence( int paramInt, WaveSequence paramSequence, SynthNode paramKMTreeNode, CompoundEditHolder paramCompoundEdit, ProgressFrame paramIProgressIndicator ) {
		KronosSynthModel localSynthModel = (KronosSynthModel) paramKMTreeNode.getDocument();
		SynthNode[] arrayOfKMTreeNode = ( (WaveSequenceBankCollection) paramSequence.getParent().getParent() ).getAllWaves();
		if( !DragRenderer.isOwnedBy( localSynthModel ) ) {
			addMoveEdit( paramInt, paramSequence, paramKMTreeNode, paramCompoundEdit );
			if( isRankLower( paramSequence, paramKMTreeNode ) ) {
				if( paramIProgressIndicator != null ) {
					paramIProgressIndicator.setVisible( true );
					paramIProgressIndicator.setStatus( "Perfoming OS Migration on Wave Sequence" );
					AppLog.info( "Perfoming OS Migration on Wave Sequence" );
				}
				WaveSequence localSequence = (WaveSequence) paramKMTreeNode.getParent().getChild( paramKMTreeNode.getIndex() );
				localSequence.copyFrom( paramSequence );
			}
		} else {
			addMoveEditWithTool( paramInt, paramSequence, paramKMTreeNode, paramCompoundEdit, paramIProgressIndicator );
			if( paramInt == 2 )
				moveWaveSequence( localSynthModel, paramCompoundEdit, arrayOfKMTreeNode,
						( (WaveSequenceBankCollection) paramKMTreeNode.getParent().getParent() ).getAllWaves(), paramIProgressIndicator );
		}
	}
	
	private static void pasteSequenceData( int paramInt, WaveSequenceSelection paramWaveSequenceData, WaveSequence paramKMTreeNode, CompoundEditHolder paramCompoundEdit, ProgressFrame paramIProgressIndicator ) {
		KronosSynthModel localSynthModel = (KronosSynthModel) paramKMTreeNode.getDocument();
		SynthNode[] arrayOfKMTreeNode;
		if( paramWaveSequenceData.getParent() instanceof KronosSynthModel ) {
			arrayOfKMTreeNode = ( (KronosSynthModel) paramWaveSequenceData.getParent() ).getWaveSequenceBanks().getAllWaves();
		} else {
			arrayOfKMTreeNode = ( (WaveSequenceBankCollection) paramWaveSequenceData.getParent().getParent() ).getAllWaves();
		}
		addInsertEditWithTool( paramInt, paramWaveSequenceData, paramKMTreeNode, paramCompoundEdit, paramIProgressIndicator );
		if( DragRenderer.isOwnedBy( paramKMTreeNode.getDocument() ) ) {
			if( paramInt == 2 )
				moveWaveSequence( localSynthModel, paramCompoundEdit, arrayOfKMTreeNode,
						( (WaveSequenceBankCollection) paramKMTreeNode.getParent().getParent() ).getAllWaves(), paramIProgressIndicator );
		} else if( isRankLower( paramWaveSequenceData, paramKMTreeNode ) ) {
			if( paramIProgressIndicator != null ) {
				paramIProgressIndicator.setVisible( true );
				paramIProgressIndicator.setStatus( "Perfoming OS Migration on Wave Sequences" );
				AppLog.info( "Perfoming OS Migration on Wave Sequences" );
			}
			WaveSequence localSequence = (WaveSequence) paramKMTreeNode.getParent().getChild( paramKMTreeNode.getIndex() );
			for( int i = 0; i < paramWaveSequenceData.getChildCount(); i++ ) {
				localSequence.copyFrom( (WaveSequence) paramWaveSequenceData.getChild( i ) );
				localSequence = (WaveSequence) localSequence.getNextSibling();
			}
		}
	}
	
	private static void pasteSequenceItem( int paramInt, WaveSequenceStep paramWaveSequenceStep, WaveSequenceStep paramKMTreeNode, CompoundEditHolder paramCompoundEdit ) {
		addMoveEdit( paramInt, paramWaveSequenceStep, paramKMTreeNode, paramCompoundEdit );
		if( !DragRenderer.isOwnedBy( paramKMTreeNode.getDocument() ) ) {
			WaveSequenceStep localWaveSequenceStep = (WaveSequenceStep) paramKMTreeNode.getParent().getChild(
					paramKMTreeNode.getIndex() );
			localWaveSequenceStep.copyFrom( paramWaveSequenceStep );
		}
	}
	
	private static void pasteSequenceItems( int paramInt, WaveSequenceStepSelection paramWaveSequenceStepGroup, WaveSequenceStep paramKMTreeNode, CompoundEditHolder paramCompoundEdit, ProgressFrame paramIProgressIndicator ) {
		addInsertEditWithTool( paramInt, paramWaveSequenceStepGroup, paramKMTreeNode, paramCompoundEdit, paramIProgressIndicator );
		if( !DragRenderer.isOwnedBy( paramKMTreeNode.getDocument() ) ) {
			WaveSequenceStep localWaveSequenceStep = (WaveSequenceStep) paramKMTreeNode.getParent().getChild(
					paramKMTreeNode.getIndex() );
			for( int i = 0; i < paramWaveSequenceStepGroup.getChildCount(); i++ ) {
				localWaveSequenceStep.copyFrom( (WaveSequenceStep) paramWaveSequenceStepGroup.getChild( i ) );
				localWaveSequenceStep = (WaveSequenceStep) localWaveSequenceStep.getNextSibling();
			}
		}
	}
	
	private static void pasteBank( int paramInt, WaveSequenceBank paramCollection1, WaveSequenceBank paramKMTreeNode, CompoundEditHolder paramCompoundEdit, ProgressFrame paramIProgressIndicator ) {
		KronosSynthModel localSynthModel1 = (KronosSynthModel) paramCollection1.getDocument();
		KronosSynthModel localSynthModel2 = (KronosSynthModel) paramKMTreeNode.getDocument();
		WaveSequenceBankCollection localCollection1 = (WaveSequenceBankCollection) paramCollection1.getParent();
		WaveSequenceBankCollection localCollection2 = (WaveSequenceBankCollection) paramKMTreeNode.getParent();
		
		Vector localVector1 = localCollection1.getBankTypes();
		Vector localVector2 = localCollection2.getBankTypes();
		SynthNode[] arrayOfKMTreeNode = paramCollection1.getParent().getChildren();
		addMoveEditWithTool( paramInt, paramCollection1, paramKMTreeNode, paramCompoundEdit, paramIProgressIndicator );
		moveBankSequences( localSynthModel1, localSynthModel2, localVector1, localVector2, paramCompoundEdit, paramIProgressIndicator );
		fillEmptyBanks( localSynthModel2.getWaveSequenceBanks(), paramCompoundEdit, paramIProgressIndicator );
		
		if( DragRenderer.isOwnedBy( localSynthModel2 ) ) {
			if( paramInt == 2 )
				moveWaveSequenceBank( localCollection1, paramCompoundEdit, arrayOfKMTreeNode, paramKMTreeNode.getParent()
						.getChildren(), paramIProgressIndicator );
		} else if( isRankLower( paramCollection1, paramKMTreeNode ) ) {
			if( paramIProgressIndicator != null ) {
				paramIProgressIndicator.setVisible( true );
				paramIProgressIndicator.setStatus( "Perfoming OS Migration on Wave Sequences" );
				AppLog.info( "Perfoming OS Migration on Wave Sequences" );
			}
			WaveSequenceBank localCollection = (WaveSequenceBank) paramKMTreeNode.getParent()
					.getChild( paramKMTreeNode.getIndex() );
			localCollection.copyFrom( paramCollection1 );
		}
	}
	
	private static void pasteBanks( int paramInt, WaveSequenceBankSelection paramWaveSequenceBank, WaveSequenceBank paramKMTreeNode, CompoundEditHolder paramCompoundEdit, ProgressFrame paramIProgressIndicator ) {
		KronosSynthModel localSynthModel1 = (KronosSynthModel) paramWaveSequenceBank.getDocument();
		KronosSynthModel localSynthModel2 = (KronosSynthModel) paramKMTreeNode.getDocument();
		WaveSequenceBankCollection localCollection1 = (WaveSequenceBankCollection) paramWaveSequenceBank.getParent();
		WaveSequenceBankCollection localCollection2 = (WaveSequenceBankCollection) paramKMTreeNode.getParent();
		
		Vector localVector1 = localSynthModel1.getWaveSequenceBanks().getBankTypes();
		Vector localVector2 = localCollection2.getBankTypes();
		SynthNode[] arrayOfKMTreeNode = paramWaveSequenceBank.getParent().getChildren();
		addInsertEditWithTool( paramInt, paramWaveSequenceBank, paramKMTreeNode, paramCompoundEdit, paramIProgressIndicator );
		moveBankSequences( localSynthModel1, localSynthModel2, localVector1, localVector2, paramCompoundEdit, paramIProgressIndicator );
		fillEmptyBanks( localSynthModel2.getWaveSequenceBanks(), paramCompoundEdit, paramIProgressIndicator );
		
		if( DragRenderer.isOwnedBy( paramKMTreeNode.getDocument() ) ) {
			if( paramInt == 2 )
				moveWaveSequenceBank( localCollection1, paramCompoundEdit, arrayOfKMTreeNode, paramKMTreeNode.getParent()
						.getChildren(), paramIProgressIndicator );
		} else if( isRankLower( paramWaveSequenceBank, paramKMTreeNode ) ) {
			if( paramIProgressIndicator != null ) {
				paramIProgressIndicator.setVisible( true );
				paramIProgressIndicator.setStatus( "Perfoming OS Migration on Wave Sequences" );
				AppLog.info( "Perfoming OS Migration on Wave Sequences" );
			}
			WaveSequenceBank localCollection = (WaveSequenceBank) paramKMTreeNode.getParent().getChild(
					paramKMTreeNode.getIndex() );
			for( int i = 0; i < paramWaveSequenceBank.getChildCount(); i++ ) {
				localCollection.copyFrom( (WaveSequenceBank) paramWaveSequenceBank.getChild( i ) );
				localCollection = (WaveSequenceBank) localCollection.getNextSibling();
			}
		}
	}
	
	private static void pasteBankGroup( int paramInt, WaveSequenceBankCollection paramWaveSequenceBankGroup, SynthNode paramKMTreeNode, CompoundEditHolder paramCompoundEdit, ProgressFrame paramIProgressIndicator ) {
		addMoveEditWithTool( paramInt, paramWaveSequenceBankGroup, paramKMTreeNode, paramCompoundEdit, paramIProgressIndicator );
		if( !DragRenderer.isOwnedBy( paramKMTreeNode.getDocument() ) && isRankLower( paramWaveSequenceBankGroup, paramKMTreeNode ) ) {
			if( paramIProgressIndicator != null ) {
				paramIProgressIndicator.setVisible( true );
				paramIProgressIndicator.setStatus( "Perfoming OS Migration on Wave Sequences" );
				AppLog.info( "Perfoming OS Migration on Wave Sequences" );
			}
			WaveSequenceBankCollection localCollection = (WaveSequenceBankCollection) paramKMTreeNode.getParent()
					.getChild( paramKMTreeNode.getIndex() );
			localCollection.copyFrom( paramWaveSequenceBankGroup );
		}
	}
	
	private static void moveWaveSequenceBank( WaveSequenceBankCollection paramCollection, CompoundEditHolder paramCompoundEdit, SynthNode[] paramArrayOfKMTreeNode1, SynthNode[] paramArrayOfKMTreeNode2, ProgressFrame paramIProgressIndicator ) {
		int[] arrayOfInt = mapBankNumbers( paramArrayOfKMTreeNode1, paramArrayOfKMTreeNode2 );
		recordBankMove( paramCollection, paramArrayOfKMTreeNode1, arrayOfInt, paramCompoundEdit, "move WaveSequence Bank" );
	}
	
	private static int[] mapBankNumbers( SynthNode[] paramArrayOfKMTreeNode1, SynthNode[] paramArrayOfKMTreeNode2 ) {
		int[] arrayOfInt = noMatchIndices( 15 );
		for( int i = 0; i < paramArrayOfKMTreeNode1.length; i++ ) {
			for( int j = 0; j < paramArrayOfKMTreeNode1.length; j++ ) {
				if( paramArrayOfKMTreeNode1[i] == paramArrayOfKMTreeNode2[j] ) {
					arrayOfInt[WaveSequenceType.getSlot( ( (WaveSequenceBank) paramArrayOfKMTreeNode1[i] )
							.getBankType() )] =
							WaveSequenceType
									.getSlot( ( (WaveSequenceBank) paramArrayOfKMTreeNode1[j] )
											.getBankType() );
				}
			}
		}
		return arrayOfInt;
	}
	
	private static void recordBankMove( WaveSequenceBankCollection paramCollection, SynthNode[] paramArrayOfKMTreeNode, int[] paramArrayOfInt, CompoundEditHolder paramCompoundEdit, String paramString ) {
		KronosSynthModel localSynthModel = (KronosSynthModel) paramCollection.getDocument();
		
		Vector localVector = new Vector();
		for( int i = 0; i < paramArrayOfKMTreeNode.length; i++ ) {
			WaveSequenceType localBankNumber = ((WaveSequenceBank)paramArrayOfKMTreeNode[i]).getBankType();
			localVector.add( localBankNumber );
		}
		if( !SynthSettings.updateProgramsAfterWaveSequenceMove || !localSynthModel.hasProgramBank() ) {
			return;
		}
		Command localRenumberCommand = new WaveSequenceBankRelink( localSynthModel.getProgramBanks(), paramCollection,
				localVector, paramArrayOfInt, paramString );
		localRenumberCommand.redo();
		paramCompoundEdit.addEdit( (UndoableEdit) localRenumberCommand );
	}
	
	private static void moveBankSequences( KronosSynthModel paramSourceSynth, KronosSynthModel paramDestSynth, Vector paramVector1, Vector paramVector2, CompoundEditHolder paramCompoundEdit, ProgressFrame paramIProgressIndicator ) {
		Command localRenumberCommand;
		if( paramSourceSynth == paramDestSynth ) {
			localRenumberCommand = new BankRenumberCommand( paramSourceSynth.getWaveSequenceBanks(), paramVector1, paramIProgressIndicator );
		} else {
			localRenumberCommand = new BankRenumberCommand( paramSourceSynth.getWaveSequenceBanks(), paramDestSynth.getWaveSequenceBanks(), paramVector1,
					paramVector2, paramIProgressIndicator );
		}
		localRenumberCommand.redo();
		paramCompoundEdit.addEdit( (UndoableEdit) localRenumberCommand );
	}
	
	private static void fillEmptyBanks( WaveSequenceBankCollection paramCollection, CompoundEditHolder paramCompoundEdit, ProgressFrame paramIProgressIndicator ) {
		for( int i = 0; i < paramCollection.getChildCount(); i++ ) {
			WaveSequenceBank localCollection = paramCollection.getBank( i );
			if( localCollection.getBankType().equals( WaveSequenceType.I ) ) {
				if( localCollection.getChildCount() != 150 ) {
					addWaveSequences( localCollection, paramCompoundEdit, paramIProgressIndicator );
				}
			} else if( localCollection.getChildCount() != 32 ) {
				copyWaveSequences( localCollection, paramCompoundEdit, paramIProgressIndicator );
			}
		}
	}
	
	public static boolean prepareProgramCopy( CompoundEditHolder paramCompoundEdit, KronosSynthModel paramOldSynthModel, KronosSynthModel paramNewSynthModel, SynthNode paramKMTreeNode, boolean[][] paramArrayOfBoolean, ProgressFrame paramIProgressIndicator ) {
		assert ( ( paramKMTreeNode instanceof KronosProgram ) || ( paramKMTreeNode instanceof ProgramSelection ) || ( paramKMTreeNode instanceof ProgramBank ) || ( paramKMTreeNode instanceof ProgramBankSelection ) || ( paramKMTreeNode instanceof ProgramBankCollection ) );
		if( !SynthSettings.copyWaveSequencesWithProgram ) {
			return false;
		}
		
		if( paramIProgressIndicator != null ) {
			paramIProgressIndicator.setVisible( true );
			paramIProgressIndicator.setStatus( "Finding referenced Wave Sequences..." );
			AppLog.info( "Finding referenced Wave Sequences..." );
		}
		
		WaveSequenceSelection localContainer = new WaveSequenceSelection();
		localContainer.setParent( paramOldSynthModel );
		
		int[] arrayOfInt1 = noMatchIndices( (int) 598 );
		int[] arrayOfInt2 = noMatchIndices( (int) 598 );
		if( ( paramKMTreeNode instanceof KronosProgram ) ) {
			collectProgramSequences( paramOldSynthModel, paramNewSynthModel, localContainer, (KronosProgram) paramKMTreeNode, arrayOfInt1, arrayOfInt2, paramIProgressIndicator );
		} else if( ( paramKMTreeNode instanceof TriggerZone ) ) {
			collectZoneSequence( paramOldSynthModel, paramNewSynthModel, localContainer, (TriggerZone) paramKMTreeNode, arrayOfInt1, arrayOfInt2 );
		} else if( ( ( paramKMTreeNode instanceof Hd1OscillatorTriggerZoneSelection ) ) || ( ( paramKMTreeNode instanceof Hd1ProgramOscillator ) ) ) {
			for( int m = 0; m < paramKMTreeNode.getChildCount(); m++ ) {
				collectZoneSequence( paramOldSynthModel, paramNewSynthModel, localContainer, (Hd1TriggerZone) paramKMTreeNode.getChild( m ), arrayOfInt1, arrayOfInt2 );
			}
		} else if( ( ( paramKMTreeNode instanceof Hd1ProgramOscillatorSelection ) ) || ( ( paramKMTreeNode instanceof Hd1ProgramOscillators ) ) ) {
			for( int m = 0; m < paramKMTreeNode.getChildCount(); m++ ) {
				collectOscillatorSequences( paramOldSynthModel, paramNewSynthModel, localContainer, (Hd1ProgramOscillator) paramKMTreeNode.getChild( m ), arrayOfInt1, arrayOfInt2, paramIProgressIndicator );
			}
		} else if( ( ( paramKMTreeNode instanceof ProgramBankCollection ) ) || ( ( paramKMTreeNode instanceof ProgramBankSelection ) ) ) {
			for( int m = 0; m < paramKMTreeNode.getChildCount(); m++ ) {
				ProgramBank localGroup = (ProgramBank) paramKMTreeNode.getChild( m );
				for( int n = 0; n < localGroup.getChildCount(); n++ ) {
					collectProgramSequences( paramOldSynthModel, paramNewSynthModel, localContainer, (KronosProgram) localGroup.getChild( n ), arrayOfInt1, arrayOfInt2, paramIProgressIndicator );
				}
			}
		} else {
			for( int i = 0; i < paramKMTreeNode.getChildCount(); i++ ) {
				collectProgramSequences( paramOldSynthModel, paramNewSynthModel, localContainer, (KronosProgram) paramKMTreeNode.getChild( i ), arrayOfInt1, arrayOfInt2,
						paramIProgressIndicator );
			}
		}
		
		// sequences missing in the target model are pasted into init sequences or new banks there
		if( localContainer.getChildCount() != 0 ) {
			int count = localContainer.getChildCount();
			if( paramIProgressIndicator != null ) {
				paramIProgressIndicator.setVisible( true );
				paramIProgressIndicator.setStatus( "Searching for Init Wave Sequences..." );
				AppLog.info( "Searching for Init Wave Sequences..." );
			}
			
			WaveSequence localTarget = null;
			if( paramNewSynthModel.hasWaveSequenceBank() ) {
				localTarget = (WaveSequence) findByName( paramNewSynthModel.getWaveSequenceBanks().getAllWaves(), count, 0,
						"Init Wave Sequence" );
			} else {
				paramNewSynthModel.createWaveSequenceBank();
				paramNewSynthModel.notifySelectionChanged( (Selection) paramNewSynthModel.getWaveSequenceBanks() );
			}
			if( localTarget == null ) {
				Vector localFreeBanks = paramNewSynthModel.getWaveSequenceBanks().getMissingTypes();
				Vector localNewBanks = new Vector();
				int available = 0;
				for( Object localObject : localFreeBanks ) {
					WaveSequenceType localBankNumber = (WaveSequenceType) localObject;
					available += WaveSequenceType.getBlockSize( localBankNumber );
					localNewBanks.add( localBankNumber );
					if( available >= count ) {
						break;
					}
				}
				if( available >= count ) {
					for( Object localObject : localNewBanks ) {
						WaveSequenceType localBankNumber = (WaveSequenceType) localObject;
						paramNewSynthModel.getWaveSequenceBanks().addBank( localBankNumber, WaveSequenceType.getBlockSize( localBankNumber ),
								( (KronosSynthModel) paramNewSynthModel.getDocument() ).getFormatCodeD() );
						// undo takes the claimed bank away again
						paramCompoundEdit.addEdit( new KarmaUndoAction( paramNewSynthModel.getWaveSequenceBanks(), paramNewSynthModel.getWaveSequenceBank( localBankNumber ) ) );
						paramNewSynthModel.notifySelectionChanged( (Selection) paramNewSynthModel.getWaveSequenceBank( localBankNumber ) );
					}
					localTarget = paramNewSynthModel.getWaveSequenceBank( (WaveSequenceType) localNewBanks.get( 0 ) ).getSequence( 0 );
				}
			}
			if( localTarget == null ) {
				return false;
			}
			
			int firstNumber = WaveSequenceType.getOffset( ( (WaveSequenceBank) localTarget.getParent() ).getBankType() ) + localTarget.getIndex();
			int[] localNumbers = new int[localContainer.getChildCount()];
			for( int i = 0; i < localNumbers.length; i++ ) {
				localNumbers[i] = firstNumber + i;
			}
			if( localTarget.getParent().getChildCount() - localTarget.getIndex() >= localContainer.getChildCount() ) {
				pasteSequenceData( 1, localContainer, localTarget, paramCompoundEdit, paramIProgressIndicator );
			} else {
				// spread the sequences over the following banks
				int remaining = localContainer.getChildCount();
				int chunk = localTarget.getParent().getChildCount() - localTarget.getIndex();
				int offset = 0;
				int bankIndex = localTarget.getParent().getIndex();
				while( remaining > 0 ) {
					SynthNode[] arrayOfKMTreeNode = localContainer.getChildRange( offset, chunk );
					int baseNumber = getSequenceNumber( localTarget );
					for( int j = 0; j < chunk; j++ ) {
						localNumbers[offset + j] = baseNumber + j;
					}
					pasteSequenceData( 1, new WaveSequenceSelection( localContainer.getParent(), arrayOfKMTreeNode ), localTarget, paramCompoundEdit,
							paramIProgressIndicator );
					remaining -= chunk;
					offset += chunk;
					bankIndex++;
					if( paramNewSynthModel.getWaveSequenceBanks().getBank( bankIndex ) != null ) {
						localTarget = paramNewSynthModel.getWaveSequenceBanks().getBank( bankIndex ).getSequence( 0 );
					} else {
						localTarget = null;
					}
					if( localTarget != null && remaining > localTarget.getParent().getChildCount() ) {
						chunk = localTarget.getParent().getChildCount();
					} else {
						chunk = remaining;
					}
				}
			}
			for( int k = 0; k < arrayOfInt2.length; k++ ) {
				if( arrayOfInt2[k] != -1 ) {
					arrayOfInt1[k] = localNumbers[arrayOfInt2[k]];
				}
			}
		}
		
		Command localRenumberCommand = new ProgramWaveSequenceUpdate( paramNewSynthModel.getProgramBanks(), arrayOfInt1, "copy Program",
				paramIProgressIndicator, paramArrayOfBoolean );
		localRenumberCommand.redo();
		paramCompoundEdit.addEdit( (UndoableEdit) localRenumberCommand );
		
		return true;
	}
	
	private static void collectProgramSequences( KronosSynthModel paramOldSynthModel, KronosSynthModel paramNewSynthModel, WaveSequenceSelection paramContainer, KronosProgram paramProgramNode, int[] paramArrayOfInt1, int[] paramArrayOfInt2, ProgressFrame paramIProgressIndicator ) {
		if( !( paramProgramNode instanceof ProgramModel ) ) {
			return;
		}
		
		ProgramModel localf = (ProgramModel) paramProgramNode;
		if( !localf.hasWaveSequence() ) {
			return;
		}
		collectOscillatorGroupSequences( paramOldSynthModel, paramNewSynthModel, paramContainer, localf.getOscillators(), paramArrayOfInt1, paramArrayOfInt2, paramIProgressIndicator );
	}
	
	private static void collectOscillatorGroupSequences( KronosSynthModel paramOldSynthModel, KronosSynthModel paramNewSynthModel, WaveSequenceSelection paramContainer, Hd1ProgramOscillators paramOscillatorGroup, int[] paramArrayOfInt1, int[] paramArrayOfInt2, ProgressFrame paramIProgressIndicator ) {
		ProgramModel localf = (ProgramModel) paramOscillatorGroup.getParent();
		if( !localf.hasWaveSequence() ) {
			return;
		}
		
		// the second oscillator only counts in oscillator mode 1
		for( int i = 0; i < paramOscillatorGroup.getChildCount(); i++ ) {
			if( i == 0 || i == 1 && localf.getMode() == 1 ) {
				collectOscillatorSequences( paramOldSynthModel, paramNewSynthModel, paramContainer, paramOscillatorGroup.getOscillator( i ),
						paramArrayOfInt1, paramArrayOfInt2, paramIProgressIndicator );
			}
		}
	}
	
	private static void collectOscillatorSequences( KronosSynthModel paramOldSynthModel, KronosSynthModel paramNewSynthModel, WaveSequenceSelection paramContainer,
			Hd1ProgramOscillator paramOscillator, int[] paramArrayOfInt1, int[] paramArrayOfInt2, ProgressFrame paramIProgressIndicator ) {
		ProgramModel localf = (ProgramModel) paramOscillator.getParent().getParent();
		if( !localf.hasWaveSequence() ) {
			return;
		}
		
		for( int i = 0; i < paramOscillator.getChildCount(); i++ ) {
			collectZoneSequence( paramOldSynthModel, paramNewSynthModel, paramContainer, paramOscillator.getZone( i ), paramArrayOfInt1,
					paramArrayOfInt2 );
		}
	}
	
	private static void collectZoneSequence( KronosSynthModel paramOldSynthModel, KronosSynthModel paramNewSynthModel, WaveSequenceSelection paramContainer, TriggerZone paramZone, int[] paramArrayOfInt1, int[] paramArrayOfInt2 ) {
		WaveSequence localSequence1 = null;
		if( ( !paramOldSynthModel.hasWaveSequenceBank() ) || ( !paramZone.isWSeq() ) || ( !paramZone.isActive() ) ) {
			return;
		}
		
		WaveSequenceType localBankNumber = paramZone.getCategory();
		if( paramOldSynthModel.containsWaveSequenceBank( localBankNumber ) ) {
			localSequence1 = paramOldSynthModel.getWaveSequenceBank( localBankNumber ).getSequence( paramZone.getLocalIndex() );
		}
		if( localSequence1 == null ) {
			return;
		}
		
		// reuse an equal sequence of the target model, otherwise queue it for copying
		WaveSequence localSequence2 = null;
		if( paramNewSynthModel.hasWaveSequenceBank() ) {
			localSequence2 = (WaveSequence) paramNewSynthModel.getWaveSequenceBanks().findChild( localSequence1.getName() );
		}
		if( localSequence2 != null ) {
			paramArrayOfInt1[paramZone.getRawValue()] = getSequenceNumber( localSequence2 );
		} else {
			if( paramContainer.findChild( localSequence1.getName() ) == null ) {
				paramContainer.addChild( localSequence1 );
			}
			paramArrayOfInt2[paramZone.getRawValue()] = paramContainer.indexOfName( localSequence1.getName() );
		}
	}
	
	private static int getSequenceNumber( WaveSequence paramSequence ) {
		WaveSequenceBank localCollection = (WaveSequenceBank) paramSequence.getParent();
		return WaveSequenceType.getOffset( localCollection.getBankType() ) + paramSequence.getIndex();
	}
	

}
