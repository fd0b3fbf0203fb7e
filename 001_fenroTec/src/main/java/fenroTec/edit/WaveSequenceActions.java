package fenroTec.edit;

import common.Clipboard;
import common.Logger;
import common.ProgressIndicator;
import common.synth.NodeList;
import common.synth.Settings;
import common.synth.TreeNode;
import common.undo.DeleteNodesCommand;
import common.undo.InsertNodesCommand;
import common.undo.NamedCompoundEdit;
import common.undo.UndoableCommand;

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
import fenroTec.clipboard.OscillatorContainer;
import fenroTec.clipboard.ProgramBankContainer;
import fenroTec.clipboard.ProgramContainer;
import fenroTec.clipboard.WaveSequenceBankContainer;
import fenroTec.clipboard.WaveSequenceContainer;
import fenroTec.clipboard.WaveSequenceStepContainer;
import fenroTec.clipboard.ZoneContainer;
import fenroTec.model.core.ContentNode;
import fenroTec.model.core.OscillatorZone;
import fenroTec.model.program.Hd1Oscillator;
import fenroTec.model.program.Hd1OscillatorGroup;
import fenroTec.model.program.Hd1Program;
import fenroTec.model.program.Hd1Zone;
import fenroTec.model.program.Program;
import fenroTec.program.ProgramBank;
import fenroTec.model.program.ProgramBankGroup;
import fenroTec.model.waveseq.BankNumber;
import fenroTec.model.waveseq.BankNumberComparator;
import fenroTec.waveSequence.WaveSequence;
import fenroTec.waveSequence.WaveSequenceBank;
import fenroTec.model.waveseq.WaveSequenceBankGroup;
import fenroTec.waveSequence.WaveSequenceStep;

public class WaveSequenceActions extends PasteSupport {
	
	private static void recordSequenceEdit( KronosSynthModel paramModel, int[] paramArrayOfInt, CompoundEdit paramCompoundEdit, String paramString ) {
		if( !Settings.updateWaveSequenceReferences || !paramModel.hasWaveSequences() ) {
			return;
		}
		UndoableCommand localRenumberCommand = new ProgramWaveSequenceUpdate( paramModel.getPrograms(), paramArrayOfInt, paramString );
		localRenumberCommand.redo();
		paramCompoundEdit.addEdit( (UndoableEdit) localRenumberCommand );
	}
	
	public static void insertWaveSequence( WaveSequenceBank paramCollection, NamedCompoundEdit paramCompoundEdit, TreeNode[] paramArrayOfKMTreeNode1, TreeNode[] paramArrayOfKMTreeNode2, ProgressIndicator paramIProgressIndicator ) {
		int i = paramCollection.getStartNumber();
		int j = i + paramCollection.getChildCount();
		int[] arrayOfInt = createInsertMap( (int) 598, i, j, paramArrayOfKMTreeNode1, paramArrayOfKMTreeNode2 );
		recordSequenceEdit( (KronosSynthModel) paramCollection.getModel(), arrayOfInt, paramCompoundEdit,
				"insert WaveSequence" );
	}
	
	public static void deleteWaveSequence( WaveSequenceBank paramCollection, NamedCompoundEdit paramCompoundEdit, int[] paramArrayOfInt, ProgressIndicator paramIProgressIndicator ) {
		int i = paramCollection.getStartNumber();
		int j = i + paramCollection.getChildCount();
		int[] arrayOfInt = createDeleteMap( 598, i, j, paramArrayOfInt );
		recordSequenceEdit( (KronosSynthModel) paramCollection.getModel(), arrayOfInt, paramCompoundEdit,
				"delete WaveSequence" );
	}
	
	private static void moveWaveSequence( KronosSynthModel paramSynthModel, NamedCompoundEdit paramCompoundEdit, TreeNode[] paramArrayOfKMTreeNode1, TreeNode[] paramArrayOfKMTreeNode2, ProgressIndicator paramIProgressIndicator ) {
		int[] arrayOfInt = createMoveMap( paramArrayOfKMTreeNode1, paramArrayOfKMTreeNode2 );
		recordSequenceEdit( paramSynthModel, arrayOfInt, paramCompoundEdit, "move WaveSequence" );
	}
	
	public static void sortWaveSequence( KronosSynthModel paramSynthModel, NamedCompoundEdit paramCompoundEdit, TreeNode[] paramArrayOfKMTreeNode1, TreeNode[] paramArrayOfKMTreeNode2, int paramInt1, int paramInt2, int paramInt3, ProgressIndicator paramIProgressIndicator ) {
		int[] arrayOfInt = createSortMap( (int) 598, paramInt2, paramInt3, paramArrayOfKMTreeNode1, paramArrayOfKMTreeNode2 );
		recordSequenceEdit( paramSynthModel, arrayOfInt, paramCompoundEdit, "sort WaveSequence" );
	}
	
	public static void swapWaveSequenceNumbers( WaveSequenceBank paramCollection, NamedCompoundEdit paramCompoundEdit, BankNumber paramBankNumber1, BankNumber paramBankNumber2 ) {
		KronosSynthModel localSynthModel = (KronosSynthModel) paramCollection.getModel();
		if( !Settings.updateWaveSequenceReferences || !localSynthModel.hasWaveSequences() || !localSynthModel.hasPrograms() ) {
			return;
		}
		UndoableCommand localRenumberCommand = new WaveSequenceBankUpdate( localSynthModel.getPrograms(), paramBankNumber1, paramBankNumber2 );
		localRenumberCommand.redo();
		paramCompoundEdit.addEdit( (UndoableEdit) localRenumberCommand );
	}
	
	public static void copyWaveSequences( WaveSequenceBank paramCollection, NamedCompoundEdit paramCompoundEdit, ProgressIndicator paramIProgressIndicator ) {
		NodeList localStack = new NodeList();
		localStack.setParent( paramCollection );
		for( int i = 32; i < paramCollection.getChildCount(); i++ ) {
			localStack.addChild( paramCollection.getChildAt( i ) );
		}
		UndoableCommand localRenumberCommand = new DeleteNodesCommand( localStack, false, paramIProgressIndicator );
		localRenumberCommand.redo();
		paramCompoundEdit.addEdit( (UndoableEdit) localRenumberCommand );
	}
	
	public static void addWaveSequences( WaveSequenceBank paramCollection, NamedCompoundEdit paramCompoundEdit, ProgressIndicator paramIProgressIndicator ) {
		NodeList localStack = new NodeList();
		localStack.setParent( paramCollection );
		for( int i = 32; i < 150; i++ ) {
			localStack.addChild( new WaveSequence( paramCollection, i, paramCollection.getSequenceFormat() ) );
		}
		UndoableCommand localRenumberCommand = new InsertNodesCommand( localStack, "Add Wave Sequence", paramIProgressIndicator );
		localRenumberCommand.redo();
		paramCompoundEdit.addEdit( (UndoableEdit) localRenumberCommand );
	}
	
	public static void addRenumberMenu( TreeNode paramKMTreeNode, JPopupMenu paramJPopupMenu, AbstractAction paramKMMenuActionListener ) {
		if( !( paramKMTreeNode instanceof WaveSequenceBank ) ) {
			return;
		}
		
		WaveSequenceBank localCollection = (WaveSequenceBank) paramKMTreeNode;
		WaveSequenceBankGroup localBankNumbers = (WaveSequenceBankGroup) localCollection.getParent();
		double d = ( (KronosSynthModel) localCollection.getModel() ).getOsVersion();
		Vector localVector1 = BankNumber.forOsVersion( d );
		Vector localVector2 = new Vector();
		
		// collect the unused bank numbers directly before and after this bank
		int i = localVector1.indexOf( localCollection.getBankNumber() );
		for( int j = i - 1; j >= 0; j-- ) {
			BankNumber localBankNumber = BankNumber.fromIndex( j );
			if( localBankNumbers.hasBank( localBankNumber ) ) {
				break;
			}
			localVector2.add( localBankNumber );
		}
		localVector2.sort( new BankNumberComparator() );
		
		for( int j = i + 1; j < localVector1.size(); j++ ) {
			BankNumber localBankNumber = BankNumber.fromIndex( j );
			if( localBankNumbers.hasBank( localBankNumber ) ) {
				break;
			}
			localVector2.add( localBankNumber );
		}
		
		if( !localVector2.isEmpty() ) {
			JMenu localJMenu = new JMenu( "Renumber" );
			for( Object localObject : localVector2 ) {
				BankNumber localBankNumber = (BankNumber) localObject;
				JMenuItem localJMenuItem = new JMenuItem( localBankNumber.toString() );
				localJMenuItem.putClientProperty( "Bank", paramKMTreeNode );
				localJMenuItem.putClientProperty( "Bank Number", localBankNumber );
				localJMenuItem.addActionListener( paramKMMenuActionListener );
				localJMenu.add( localJMenuItem );
			}
			paramJPopupMenu.add( localJMenu );
		}
	}
	
	public static void addWaveSequenceBankMenu( TreeNode paramKMTreeNode, JPopupMenu paramJPopupMenu, AbstractAction paramKMMenuActionListener ) {
		if( !( paramKMTreeNode instanceof WaveSequenceBankGroup ) ) {
			return;
		}
		
		KronosSynthModel localSynthModel = (KronosSynthModel) paramKMTreeNode.getModel();
		
		Vector localVector = localSynthModel.getWaveSequenceBanks().getFreeBankNumbers();
		
		if( localVector.isEmpty() ) {
			return;
		}
		
		JMenu localJMenu = new JMenu( "Add Wave Sequence Bank" );
		paramJPopupMenu.add( localJMenu );
		
		for( Object localObject : localVector ) {
			BankNumber localBankNumber = (BankNumber) localObject;
			JMenuItem localJMenuItem = new JMenuItem( localBankNumber.toString() );
			localJMenuItem.putClientProperty( "Item", "Wave Sequence Bank" );
			localJMenuItem.putClientProperty( "Bank Number", localBankNumber );
			localJMenuItem.addActionListener( paramKMMenuActionListener );
			localJMenu.add( localJMenuItem );
		}
	}
	
	public static boolean isPasteTarget( KronosSynthModel paramSynthModel, TreeNode paramKMTreeNode, int paramInt ) {
		if( paramKMTreeNode instanceof WaveSequence ) {
			if( Clipboard.getContents() == paramKMTreeNode ) {
				return false;
			}
			if( !PasteSupport.isEditable( paramKMTreeNode ) ) {
				return false;
			}
			
			return true;
		}
		if( paramKMTreeNode instanceof Hd1Zone ) {
			if( !Clipboard.isFromModel( paramSynthModel ) ) {
				return false;
			}
			if( paramInt == 2 ) {
				return false;
			}
			
			Hd1Program localf = (Hd1Program) ( (Hd1Zone) paramKMTreeNode ).getParent().getParent().getParent();
			if( localf.usesWaveSequences() ) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean canPasteSequence( KronosSynthModel paramSynthModel, TreeNode paramKMTreeNode, int paramInt ) {
		if( paramKMTreeNode instanceof WaveSequence ) {
			WaveSequenceContainer localWaveSequence = (WaveSequenceContainer) Clipboard.getContents();
			if( !PasteSupport.isEditable( paramKMTreeNode ) ) {
				return false;
			}
			
			WaveSequenceBank localCollection = (WaveSequenceBank) paramKMTreeNode.getParent();
			return PasteSupport.canPasteSelection( paramSynthModel, localWaveSequence, paramKMTreeNode, localCollection.getChildCount(),
					paramInt );
		}
		
		return false;
	}
	
	public static boolean canCopySequence( TreeNode paramKMTreeNode ) {
		if( ( paramKMTreeNode instanceof WaveSequenceStep ) ) {
			if( Clipboard.getContents() == paramKMTreeNode ) {
				return false;
			}
			
			if( !PasteSupport.isEditable( paramKMTreeNode ) ) {
				return false;
			}
			
			return true;
		}
		
		return false;
	}
	
	public static boolean canPasteSequenceItem( KronosSynthModel paramSynthModel, TreeNode paramKMTreeNode, int paramInt ) {
		if( paramKMTreeNode instanceof WaveSequenceStep ) {
			WaveSequenceStepContainer localWaveSequenceItem = (WaveSequenceStepContainer) Clipboard.getContents();
			if( !PasteSupport.isEditable( paramKMTreeNode ) ) {
				return false;
			}
			
			WaveSequence localSequence = (WaveSequence) ( (WaveSequenceStep) paramKMTreeNode ).getParent();
			return PasteSupport.canPasteSelection( paramSynthModel, localWaveSequenceItem, paramKMTreeNode,
					localSequence.getChildCount(), paramInt );
		}
		
		return false;
	}
	
	public static boolean canCopyBank( TreeNode paramKMTreeNode ) {
		if( ( paramKMTreeNode instanceof WaveSequenceBank ) ) {
			if( !PasteSupport.isEditable( paramKMTreeNode ) ) {
				return false;
			}
			
			if( Clipboard.getContents() == paramKMTreeNode ) {
				return false;
			}
			
			return true;
		}
		
		return false;
	}
	
	public static boolean canCopyBankGroup( TreeNode paramKMTreeNode ) {
		if( ( paramKMTreeNode instanceof WaveSequenceBankGroup ) ) {
			if( Clipboard.getContents() == paramKMTreeNode ) {
				return false;
			}
			
			if( !PasteSupport.isEditable( paramKMTreeNode ) ) {
				return false;
			}
			
			return true;
		}
		
		return false;
	}
	
	public static boolean canPasteBank( KronosSynthModel paramSynthModel, TreeNode paramKMTreeNode, int paramInt ) {
		if( paramKMTreeNode instanceof WaveSequenceBank ) {
			WaveSequenceBank localCollection = (WaveSequenceBank) paramKMTreeNode;
			WaveSequenceBankContainer localWaveSequenceBank = (WaveSequenceBankContainer) Clipboard.getContents();
			if( !PasteSupport.isEditable( paramKMTreeNode ) ) {
				return false;
			}
			
			return PasteSupport.canPasteSelection( paramSynthModel, localWaveSequenceBank, paramKMTreeNode,
					localCollection.getParent().getChildCount(), paramInt );
		}
		
		return false;
	}
	
	public static void pasteSequence( KronosSynthModel paramSynthModel, int paramInt1, Transferable paramTransferable, WaveSequence paramKMTreeNode, UndoableEditSupport paramUndoableEditSupport, ProgressIndicator paramIProgressIndicator ) {
		Clipboard.prepare( paramKMTreeNode, paramSynthModel );
		String str = getEditName( paramInt1 ) + ( (TreeNode) Clipboard.getContents() ).getName();
		
		if( !Clipboard.isCut() ) {
			paramInt1 = 1;
		}
		NamedCompoundEdit localCompoundEdit = new NamedCompoundEdit( str );
		if( paramTransferable.isDataFlavorSupported( WaveSequence.DATA_FLAVOR ) ) {
			WaveSequence localSequence1 = (WaveSequence) Clipboard.getContents();
			pasteSequence( paramInt1, localSequence1, paramKMTreeNode, localCompoundEdit, paramIProgressIndicator );
		} else if( paramTransferable.isDataFlavorSupported( WaveSequenceContainer.DATA_FLAVOR ) ) {
			pasteSequenceData( paramInt1, (WaveSequenceContainer) Clipboard.getContents(), paramKMTreeNode, localCompoundEdit, paramIProgressIndicator );
		}
		localCompoundEdit.end();
		if( localCompoundEdit.isSignificant() )
			paramUndoableEditSupport.postEdit( localCompoundEdit );
	}
	
	public static void pasteSequenceItem( KronosSynthModel paramSynthModel, int paramInt1, Transferable paramTransferable, WaveSequenceStep paramKMTreeNode, UndoableEditSupport paramUndoableEditSupport, ProgressIndicator paramIProgressIndicator ) {
		Clipboard.prepare( paramKMTreeNode, paramSynthModel );
		String str = getEditName( paramInt1 ) + ( (TreeNode) Clipboard.getContents() ).getName();
		
		if( !Clipboard.isCut() ) {
			paramInt1 = 1;
		}
		NamedCompoundEdit localCompoundEdit = new NamedCompoundEdit( str );
		if( paramTransferable.isDataFlavorSupported( WaveSequenceStep.DATA_FLAVOR ) ) {
			WaveSequenceStep localWaveSequenceItem = (WaveSequenceStep) Clipboard.getContents();
			pasteSequenceItem( paramInt1, localWaveSequenceItem, paramKMTreeNode, localCompoundEdit );
		} else if( paramTransferable.isDataFlavorSupported( WaveSequenceStepContainer.DATA_FLAVOR ) ) {
			WaveSequenceStepContainer stepSelection = (WaveSequenceStepContainer) Clipboard.getContents();
			pasteSequenceItems( paramInt1, stepSelection, paramKMTreeNode, localCompoundEdit, paramIProgressIndicator );
		}
		localCompoundEdit.end();
		if( localCompoundEdit.isSignificant() )
			paramUndoableEditSupport.postEdit( localCompoundEdit );
	}
	
	public static void pasteBank( KronosSynthModel paramSynthModel, int paramInt1, Transferable paramTransferable, WaveSequenceBank paramKMTreeNode, UndoableEditSupport paramUndoableEditSupport, ProgressIndicator paramIProgressIndicator ) {
		Clipboard.prepare( paramKMTreeNode, paramSynthModel );
		String str = getEditName( paramInt1 ) + ( (TreeNode) Clipboard.getContents() ).getName();
		
		if( !Clipboard.isCut() ) {
			paramInt1 = 1;
		}
		NamedCompoundEdit localCompoundEdit = new NamedCompoundEdit( str );
		if( Clipboard.isFromModel( paramSynthModel ) ) {
			localCompoundEdit.setStructureChanged( true );
		}
		if( paramTransferable.isDataFlavorSupported( WaveSequenceBank.DATA_FLAVOR ) ) {
			WaveSequenceBank localCollection1 = (WaveSequenceBank) Clipboard.getContents();
			pasteBank( paramInt1, localCollection1, paramKMTreeNode, localCompoundEdit, paramIProgressIndicator );
		} else if( paramTransferable.isDataFlavorSupported( WaveSequenceBankContainer.DATA_FLAVOR ) ) {
			WaveSequenceBankContainer waveSequenceBank1 = (WaveSequenceBankContainer) Clipboard.getContents();
			pasteBanks( paramInt1, waveSequenceBank1, paramKMTreeNode, localCompoundEdit, paramIProgressIndicator );
		}
		localCompoundEdit.end();
		if( localCompoundEdit.isSignificant() )
			paramUndoableEditSupport.postEdit( localCompoundEdit );
	}
	
	public static void pasteBankGroup( KronosSynthModel paramSynthModel, int paramInt1, Transferable paramTransferable, WaveSequenceBankGroup paramKMTreeNode, UndoableEditSupport paramUndoableEditSupport, ProgressIndicator paramIProgressIndicator ) {
		Clipboard.prepare( paramKMTreeNode, paramSynthModel );
		String str = getEditName( paramInt1 ) + ( (TreeNode) Clipboard.getContents() ).getName();
		
		if( !Clipboard.isCut() ) {
			paramInt1 = 1;
		}
		NamedCompoundEdit localCompoundEdit = new NamedCompoundEdit( str );
		localCompoundEdit.setStructureChanged( true );
		if( paramTransferable.isDataFlavorSupported( WaveSequenceBankGroup.DATA_FLAVOR ) ) {
			WaveSequenceBankGroup localCollection = (WaveSequenceBankGroup) Clipboard.getContents();
			pasteBankGroup( paramInt1, localCollection, paramKMTreeNode, localCompoundEdit,
					paramIProgressIndicator );
		}
		localCompoundEdit.end();
		if( localCompoundEdit.isSignificant() )
			paramUndoableEditSupport.postEdit( localCompoundEdit );
	}
	
	private static void pasteSequence( int paramInt, WaveSequence paramSequence, TreeNode paramKMTreeNode, NamedCompoundEdit paramCompoundEdit, ProgressIndicator paramIProgressIndicator ) {
		KronosSynthModel localSynthModel = (KronosSynthModel) paramKMTreeNode.getModel();
		TreeNode[] arrayOfKMTreeNode = ( (WaveSequenceBankGroup) paramSequence.getParent().getParent() ).getAllSequences();
		if( !Clipboard.isFromModel( localSynthModel ) ) {
			addInsertEdit( paramInt, paramSequence, paramKMTreeNode, paramCompoundEdit );
			if( needsOsMigration( paramSequence, paramKMTreeNode ) ) {
				if( paramIProgressIndicator != null ) {
					paramIProgressIndicator.setVisible( true );
					paramIProgressIndicator.setMessage( "Perfoming OS Migration on Wave Sequence" );
					Logger.log( "Perfoming OS Migration on Wave Sequence" );
				}
				WaveSequence localSequence = (WaveSequence) paramKMTreeNode.getParent().getChildAt( paramKMTreeNode.getIndex() );
				localSequence.copySequence( paramSequence );
			}
		} else {
			addMoveEditWithTool( paramInt, paramSequence, paramKMTreeNode, paramCompoundEdit, paramIProgressIndicator );
			if( paramInt == 2 )
				moveWaveSequence( localSynthModel, paramCompoundEdit, arrayOfKMTreeNode,
						( (WaveSequenceBankGroup) paramKMTreeNode.getParent().getParent() ).getAllSequences(), paramIProgressIndicator );
		}
	}
	
	private static void pasteSequenceData( int paramInt, WaveSequenceContainer paramWaveSequenceData, WaveSequence paramKMTreeNode, NamedCompoundEdit paramCompoundEdit, ProgressIndicator paramIProgressIndicator ) {
		KronosSynthModel localSynthModel = (KronosSynthModel) paramKMTreeNode.getModel();
		TreeNode[] arrayOfKMTreeNode;
		if( paramWaveSequenceData.getParent() instanceof KronosSynthModel ) {
			arrayOfKMTreeNode = ( (KronosSynthModel) paramWaveSequenceData.getParent() ).getWaveSequenceBanks().getAllSequences();
		} else {
			arrayOfKMTreeNode = ( (WaveSequenceBankGroup) paramWaveSequenceData.getParent().getParent() ).getAllSequences();
		}
		addInsertEditWithTool( paramInt, paramWaveSequenceData, paramKMTreeNode, paramCompoundEdit, paramIProgressIndicator );
		if( Clipboard.isFromModel( paramKMTreeNode.getModel() ) ) {
			if( paramInt == 2 )
				moveWaveSequence( localSynthModel, paramCompoundEdit, arrayOfKMTreeNode,
						( (WaveSequenceBankGroup) paramKMTreeNode.getParent().getParent() ).getAllSequences(), paramIProgressIndicator );
		} else if( needsOsMigration( paramWaveSequenceData, paramKMTreeNode ) ) {
			if( paramIProgressIndicator != null ) {
				paramIProgressIndicator.setVisible( true );
				paramIProgressIndicator.setMessage( "Perfoming OS Migration on Wave Sequences" );
				Logger.log( "Perfoming OS Migration on Wave Sequences" );
			}
			WaveSequence localSequence = (WaveSequence) paramKMTreeNode.getParent().getChildAt( paramKMTreeNode.getIndex() );
			for( int i = 0; i < paramWaveSequenceData.getChildCount(); i++ ) {
				localSequence.copySequence( (WaveSequence) paramWaveSequenceData.getChildAt( i ) );
				localSequence = (WaveSequence) localSequence.getNextSibling();
			}
		}
	}
	
	private static void pasteSequenceItem( int paramInt, WaveSequenceStep paramWaveSequenceStep, WaveSequenceStep paramKMTreeNode, NamedCompoundEdit paramCompoundEdit ) {
		addInsertEdit( paramInt, paramWaveSequenceStep, paramKMTreeNode, paramCompoundEdit );
		if( !Clipboard.isFromModel( paramKMTreeNode.getModel() ) ) {
			WaveSequenceStep localWaveSequenceStep = (WaveSequenceStep) paramKMTreeNode.getParent().getChildAt(
					paramKMTreeNode.getIndex() );
			localWaveSequenceStep.copyStep( paramWaveSequenceStep );
		}
	}
	
	private static void pasteSequenceItems( int paramInt, WaveSequenceStepContainer paramWaveSequenceStepGroup, WaveSequenceStep paramKMTreeNode, NamedCompoundEdit paramCompoundEdit, ProgressIndicator paramIProgressIndicator ) {
		addInsertEditWithTool( paramInt, paramWaveSequenceStepGroup, paramKMTreeNode, paramCompoundEdit, paramIProgressIndicator );
		if( !Clipboard.isFromModel( paramKMTreeNode.getModel() ) ) {
			WaveSequenceStep localWaveSequenceStep = (WaveSequenceStep) paramKMTreeNode.getParent().getChildAt(
					paramKMTreeNode.getIndex() );
			for( int i = 0; i < paramWaveSequenceStepGroup.getChildCount(); i++ ) {
				localWaveSequenceStep.copyStep( (WaveSequenceStep) paramWaveSequenceStepGroup.getChildAt( i ) );
				localWaveSequenceStep = (WaveSequenceStep) localWaveSequenceStep.getNextSibling();
			}
		}
	}
	
	private static void pasteBank( int paramInt, WaveSequenceBank paramCollection1, WaveSequenceBank paramKMTreeNode, NamedCompoundEdit paramCompoundEdit, ProgressIndicator paramIProgressIndicator ) {
		KronosSynthModel localSynthModel1 = (KronosSynthModel) paramCollection1.getModel();
		KronosSynthModel localSynthModel2 = (KronosSynthModel) paramKMTreeNode.getModel();
		WaveSequenceBankGroup localCollection1 = (WaveSequenceBankGroup) paramCollection1.getParent();
		WaveSequenceBankGroup localCollection2 = (WaveSequenceBankGroup) paramKMTreeNode.getParent();
		
		Vector localVector1 = localCollection1.getBankNumbers();
		Vector localVector2 = localCollection2.getBankNumbers();
		TreeNode[] arrayOfKMTreeNode = paramCollection1.getParent().getChildren();
		addMoveEditWithTool( paramInt, paramCollection1, paramKMTreeNode, paramCompoundEdit, paramIProgressIndicator );
		moveBankSequences( localSynthModel1, localSynthModel2, localVector1, localVector2, paramCompoundEdit, paramIProgressIndicator );
		fillEmptyBanks( localSynthModel2.getWaveSequenceBanks(), paramCompoundEdit, paramIProgressIndicator );
		
		if( Clipboard.isFromModel( localSynthModel2 ) ) {
			if( paramInt == 2 )
				moveWaveSequenceBank( localCollection1, paramCompoundEdit, arrayOfKMTreeNode, paramKMTreeNode.getParent()
						.getChildren(), paramIProgressIndicator );
		} else if( needsOsMigration( paramCollection1, paramKMTreeNode ) ) {
			if( paramIProgressIndicator != null ) {
				paramIProgressIndicator.setVisible( true );
				paramIProgressIndicator.setMessage( "Perfoming OS Migration on Wave Sequences" );
				Logger.log( "Perfoming OS Migration on Wave Sequences" );
			}
			WaveSequenceBank localCollection = (WaveSequenceBank) paramKMTreeNode.getParent()
					.getChildAt( paramKMTreeNode.getIndex() );
			localCollection.copyBank( paramCollection1 );
		}
	}
	
	private static void pasteBanks( int paramInt, WaveSequenceBankContainer paramWaveSequenceBank, WaveSequenceBank paramKMTreeNode, NamedCompoundEdit paramCompoundEdit, ProgressIndicator paramIProgressIndicator ) {
		KronosSynthModel localSynthModel1 = (KronosSynthModel) paramWaveSequenceBank.getModel();
		KronosSynthModel localSynthModel2 = (KronosSynthModel) paramKMTreeNode.getModel();
		WaveSequenceBankGroup localCollection1 = (WaveSequenceBankGroup) paramWaveSequenceBank.getParent();
		WaveSequenceBankGroup localCollection2 = (WaveSequenceBankGroup) paramKMTreeNode.getParent();
		
		Vector localVector1 = localSynthModel1.getWaveSequenceBanks().getBankNumbers();
		Vector localVector2 = localCollection2.getBankNumbers();
		TreeNode[] arrayOfKMTreeNode = paramWaveSequenceBank.getParent().getChildren();
		addInsertEditWithTool( paramInt, paramWaveSequenceBank, paramKMTreeNode, paramCompoundEdit, paramIProgressIndicator );
		moveBankSequences( localSynthModel1, localSynthModel2, localVector1, localVector2, paramCompoundEdit, paramIProgressIndicator );
		fillEmptyBanks( localSynthModel2.getWaveSequenceBanks(), paramCompoundEdit, paramIProgressIndicator );
		
		if( Clipboard.isFromModel( paramKMTreeNode.getModel() ) ) {
			if( paramInt == 2 )
				moveWaveSequenceBank( localCollection1, paramCompoundEdit, arrayOfKMTreeNode, paramKMTreeNode.getParent()
						.getChildren(), paramIProgressIndicator );
		} else if( needsOsMigration( paramWaveSequenceBank, paramKMTreeNode ) ) {
			if( paramIProgressIndicator != null ) {
				paramIProgressIndicator.setVisible( true );
				paramIProgressIndicator.setMessage( "Perfoming OS Migration on Wave Sequences" );
				Logger.log( "Perfoming OS Migration on Wave Sequences" );
			}
			WaveSequenceBank localCollection = (WaveSequenceBank) paramKMTreeNode.getParent().getChildAt(
					paramKMTreeNode.getIndex() );
			for( int i = 0; i < paramWaveSequenceBank.getChildCount(); i++ ) {
				localCollection.copyBank( (WaveSequenceBank) paramWaveSequenceBank.getChildAt( i ) );
				localCollection = (WaveSequenceBank) localCollection.getNextSibling();
			}
		}
	}
	
	private static void pasteBankGroup( int paramInt, WaveSequenceBankGroup paramWaveSequenceBankGroup, TreeNode paramKMTreeNode, NamedCompoundEdit paramCompoundEdit, ProgressIndicator paramIProgressIndicator ) {
		addMoveEditWithTool( paramInt, paramWaveSequenceBankGroup, paramKMTreeNode, paramCompoundEdit, paramIProgressIndicator );
		if( paramIProgressIndicator != null ) {
			paramIProgressIndicator.setVisible( true );
			paramIProgressIndicator.setMessage( "Perfoming OS Migration on Wave Sequences" );
			Logger.log( "Perfoming OS Migration on Wave Sequences" );
			WaveSequenceBankGroup localCollection = (WaveSequenceBankGroup) paramKMTreeNode.getParent()
					.getChildAt( paramKMTreeNode.getIndex() );
			localCollection.copyBanks( paramWaveSequenceBankGroup );
		}
	}
	
	private static void moveWaveSequenceBank( WaveSequenceBankGroup paramCollection, NamedCompoundEdit paramCompoundEdit, TreeNode[] paramArrayOfKMTreeNode1, TreeNode[] paramArrayOfKMTreeNode2, ProgressIndicator paramIProgressIndicator ) {
		int[] arrayOfInt = mapBankNumbers( paramArrayOfKMTreeNode1, paramArrayOfKMTreeNode2 );
		recordBankMove( paramCollection, paramArrayOfKMTreeNode1, arrayOfInt, paramCompoundEdit, "move WaveSequence Bank" );
	}
	
	private static int[] mapBankNumbers( TreeNode[] paramArrayOfKMTreeNode1, TreeNode[] paramArrayOfKMTreeNode2 ) {
		int[] arrayOfInt = createIndexMap( 15 );
		for( int i = 0; i < paramArrayOfKMTreeNode1.length; i++ ) {
			for( int j = 0; j < paramArrayOfKMTreeNode1.length; j++ ) {
				if( paramArrayOfKMTreeNode1[i] == paramArrayOfKMTreeNode2[j] ) {
					arrayOfInt[BankNumber.indexOf( ( (WaveSequenceBank) paramArrayOfKMTreeNode1[i] )
							.getBankNumber() )] =
							BankNumber
									.indexOf( ( (WaveSequenceBank) paramArrayOfKMTreeNode1[j] )
											.getBankNumber() );
				}
			}
		}
		return arrayOfInt;
	}
	
	private static void recordBankMove( WaveSequenceBankGroup paramCollection, TreeNode[] paramArrayOfKMTreeNode, int[] paramArrayOfInt, NamedCompoundEdit paramCompoundEdit, String paramString ) {
		KronosSynthModel localSynthModel = (KronosSynthModel) paramCollection.getModel();
		
		Vector localVector = new Vector();
		for( int i = 0; i < paramArrayOfKMTreeNode.length; i++ ) {
			BankNumber localBankNumber = ((WaveSequenceBank)paramArrayOfKMTreeNode[i]).getBankNumber();
			localVector.add( localBankNumber );
		}
		if( !Settings.updateWaveSequenceReferences || !localSynthModel.hasPrograms() ) {
			return;
		}
		UndoableCommand localRenumberCommand = new WaveSequenceBankRelink( localSynthModel.getPrograms(), paramCollection,
				localVector, paramArrayOfInt, paramString );
		localRenumberCommand.redo();
		paramCompoundEdit.addEdit( (UndoableEdit) localRenumberCommand );
	}
	
	private static void moveBankSequences( KronosSynthModel paramSourceSynth, KronosSynthModel paramDestSynth, Vector paramVector1, Vector paramVector2, NamedCompoundEdit paramCompoundEdit, ProgressIndicator paramIProgressIndicator ) {
		UndoableCommand localRenumberCommand;
		if( paramSourceSynth == paramDestSynth ) {
			localRenumberCommand = new BankRenumberCommand( paramSourceSynth.getWaveSequenceBanks(), paramVector1, paramIProgressIndicator );
		} else {
			localRenumberCommand = new BankRenumberCommand( paramSourceSynth.getWaveSequenceBanks(), paramDestSynth.getWaveSequenceBanks(), paramVector1,
					paramVector2, paramIProgressIndicator );
		}
		localRenumberCommand.redo();
		paramCompoundEdit.addEdit( (UndoableEdit) localRenumberCommand );
	}
	
	private static void fillEmptyBanks( WaveSequenceBankGroup paramCollection, NamedCompoundEdit paramCompoundEdit, ProgressIndicator paramIProgressIndicator ) {
		for( int i = 0; i < paramCollection.getChildCount(); i++ ) {
			WaveSequenceBank localCollection = paramCollection.getBank( i );
			if( localCollection.getBankNumber().equals( BankNumber.INTERNAL ) ) {
				if( localCollection.getChildCount() != 150 ) {
					addWaveSequences( localCollection, paramCompoundEdit, paramIProgressIndicator );
				}
			} else if( localCollection.getChildCount() != 32 ) {
				copyWaveSequences( localCollection, paramCompoundEdit, paramIProgressIndicator );
			}
		}
	}
	
	public static boolean prepareProgramCopy( NamedCompoundEdit paramCompoundEdit, KronosSynthModel paramOldSynthModel, KronosSynthModel paramNewSynthModel, TreeNode paramKMTreeNode, boolean[][] paramArrayOfBoolean, ProgressIndicator paramIProgressIndicator ) {
		assert ( ( paramKMTreeNode instanceof Program ) || ( paramKMTreeNode instanceof ProgramContainer ) || ( paramKMTreeNode instanceof ProgramBank ) || ( paramKMTreeNode instanceof ProgramBankContainer ) || ( paramKMTreeNode instanceof ProgramBankGroup ) );
		if( !Settings.copyReferencedWaveSequences ) {
			return false;
		}
		
		if( paramIProgressIndicator != null ) {
			paramIProgressIndicator.setVisible( true );
			paramIProgressIndicator.setMessage( "Finding referenced Wave Sequences..." );
			Logger.log( "Finding referenced Wave Sequences..." );
		}
		
		WaveSequenceContainer localContainer = new WaveSequenceContainer();
		localContainer.setParent( paramOldSynthModel );
		
		int[] arrayOfInt1 = PasteSupport.createIndexMap( (int) 598 );
		int[] arrayOfInt2 = PasteSupport.createIndexMap( (int) 598 );
		if( ( paramKMTreeNode instanceof Program ) ) {
			collectProgramSequences( paramOldSynthModel, paramNewSynthModel, localContainer, (Program) paramKMTreeNode, arrayOfInt1, arrayOfInt2, paramIProgressIndicator );
		} else if( ( paramKMTreeNode instanceof OscillatorZone ) ) {
			collectZoneSequence( paramOldSynthModel, paramNewSynthModel, localContainer, (OscillatorZone) paramKMTreeNode, arrayOfInt1, arrayOfInt2 );
		} else if( ( ( paramKMTreeNode instanceof ZoneContainer ) ) || ( ( paramKMTreeNode instanceof Hd1Oscillator ) ) ) {
			for( int m = 0; m < paramKMTreeNode.getChildCount(); m++ ) {
				collectZoneSequence( paramOldSynthModel, paramNewSynthModel, localContainer, (Hd1Zone) paramKMTreeNode.getChildAt( m ), arrayOfInt1, arrayOfInt2 );
			}
		} else if( ( ( paramKMTreeNode instanceof OscillatorContainer ) ) || ( ( paramKMTreeNode instanceof Hd1OscillatorGroup ) ) ) {
			for( int m = 0; m < paramKMTreeNode.getChildCount(); m++ ) {
				collectOscillatorSequences( paramOldSynthModel, paramNewSynthModel, localContainer, (Hd1Oscillator) paramKMTreeNode.getChildAt( m ), arrayOfInt1, arrayOfInt2, paramIProgressIndicator );
			}
		} else if( ( ( paramKMTreeNode instanceof ProgramBankGroup ) ) || ( ( paramKMTreeNode instanceof ProgramBankContainer ) ) ) {
			for( int m = 0; m < paramKMTreeNode.getChildCount(); m++ ) {
				ProgramBank localGroup = (ProgramBank) paramKMTreeNode.getChildAt( m );
				for( int n = 0; n < localGroup.getChildCount(); n++ ) {
					collectProgramSequences( paramOldSynthModel, paramNewSynthModel, localContainer, (Program) localGroup.getChildAt( n ), arrayOfInt1, arrayOfInt2, paramIProgressIndicator );
				}
			}
		} else {
			for( int i = 0; i < paramKMTreeNode.getChildCount(); i++ ) {
				collectProgramSequences( paramOldSynthModel, paramNewSynthModel, localContainer, (Program) paramKMTreeNode.getChildAt( i ), arrayOfInt1, arrayOfInt2,
						paramIProgressIndicator );
			}
		}
		
		// sequences missing in the target model are pasted into init sequences or new banks there
		if( localContainer.getChildCount() != 0 ) {
			int count = localContainer.getChildCount();
			if( paramIProgressIndicator != null ) {
				paramIProgressIndicator.setVisible( true );
				paramIProgressIndicator.setMessage( "Searching for Init Wave Sequences..." );
				Logger.log( "Searching for Init Wave Sequences..." );
			}
			
			WaveSequence localTarget = null;
			if( paramNewSynthModel.hasWaveSequences() ) {
				localTarget = (WaveSequence) findInitSequences( paramNewSynthModel.getWaveSequenceBanks().getAllSequences(), count, 0,
						"Init Wave Sequence" );
			} else {
				paramNewSynthModel.createWaveSequenceBanks();
				paramNewSynthModel.addToTree( (ContentNode) paramNewSynthModel.getWaveSequenceBanks() );
			}
			if( localTarget == null ) {
				Vector localFreeBanks = paramNewSynthModel.getWaveSequenceBanks().getFreeBankNumbers();
				Vector localNewBanks = new Vector();
				int available = 0;
				for( Object localObject : localFreeBanks ) {
					BankNumber localBankNumber = (BankNumber) localObject;
					available += BankNumber.getSequenceCount( localBankNumber );
					localNewBanks.add( localBankNumber );
					if( available > count ) {
						break;
					}
				}
				if( available > count ) {
					for( Object localObject : localNewBanks ) {
						BankNumber localBankNumber = (BankNumber) localObject;
						paramNewSynthModel.getWaveSequenceBanks().createBank( localBankNumber, BankNumber.getSequenceCount( localBankNumber ),
								( (KronosSynthModel) paramNewSynthModel.getModel() ).getDataFormat() );
						paramNewSynthModel.addToTree( (ContentNode) paramNewSynthModel.getWaveSequenceBank( localBankNumber ) );
					}
					localTarget = paramNewSynthModel.getWaveSequenceBank( (BankNumber) localNewBanks.get( 0 ) ).getSequence( 0 );
				}
			}
			if( localTarget == null ) {
				return false;
			}
			
			int firstNumber = BankNumber.getFirstSequenceNumber( ( (WaveSequenceBank) localTarget.getParent() ).getBankNumber() ) + localTarget.getIndex();
			if( localTarget.getParent().getChildCount() - localTarget.getIndex() >= localContainer.getChildCount() ) {
				pasteSequenceData( 1, localContainer, localTarget, paramCompoundEdit, paramIProgressIndicator );
			} else {
				// spread the sequences over the following banks
				int remaining = localContainer.getChildCount();
				int chunk = localTarget.getParent().getChildCount() - localTarget.getIndex();
				int offset = 0;
				int bankIndex = localTarget.getParent().getIndex();
				while( remaining > 0 ) {
					TreeNode[] arrayOfKMTreeNode = localContainer.getChildRange( offset, chunk );
					pasteSequenceData( 1, new WaveSequenceContainer( localContainer.getParent(), arrayOfKMTreeNode ), localTarget, paramCompoundEdit,
							paramIProgressIndicator );
					remaining -= chunk;
					offset += chunk;
					bankIndex++;
					if( paramNewSynthModel.getWaveSequenceBanks().getBank( bankIndex ) != null ) {
						localTarget = paramNewSynthModel.getWaveSequenceBanks().getBank( bankIndex ).getSequence( 0 );
					} else {
						localTarget = null;
					}
					if( remaining > 32 ) {
						chunk = 32;
					} else {
						chunk = remaining;
					}
				}
			}
			for( int k = 0; k < arrayOfInt2.length; k++ ) {
				if( arrayOfInt2[k] != -1 ) {
					arrayOfInt1[k] = arrayOfInt2[k] + firstNumber;
				}
			}
		}
		
		UndoableCommand localRenumberCommand = new ProgramWaveSequenceUpdate( paramNewSynthModel.getPrograms(), arrayOfInt1, "copy Program",
				paramIProgressIndicator, paramArrayOfBoolean );
		localRenumberCommand.redo();
		paramCompoundEdit.addEdit( (UndoableEdit) localRenumberCommand );
		
		return true;
	}
	
	private static void collectProgramSequences( KronosSynthModel paramOldSynthModel, KronosSynthModel paramNewSynthModel, WaveSequenceContainer paramContainer, Program paramProgramNode, int[] paramArrayOfInt1, int[] paramArrayOfInt2, ProgressIndicator paramIProgressIndicator ) {
		if( !( paramProgramNode instanceof Hd1Program ) ) {
			return;
		}
		
		Hd1Program localf = (Hd1Program) paramProgramNode;
		if( !localf.usesWaveSequences() ) {
			return;
		}
		collectOscillatorGroupSequences( paramOldSynthModel, paramNewSynthModel, paramContainer, localf.getOscillatorGroup(), paramArrayOfInt1, paramArrayOfInt2, paramIProgressIndicator );
	}
	
	private static void collectOscillatorGroupSequences( KronosSynthModel paramOldSynthModel, KronosSynthModel paramNewSynthModel, WaveSequenceContainer paramContainer, Hd1OscillatorGroup paramOscillatorGroup, int[] paramArrayOfInt1, int[] paramArrayOfInt2, ProgressIndicator paramIProgressIndicator ) {
		Hd1Program localf = (Hd1Program) paramOscillatorGroup.getParent();
		if( !localf.usesWaveSequences() ) {
			return;
		}
		
		// the second oscillator only counts in oscillator mode 1
		for( int i = 0; i < paramOscillatorGroup.getChildCount(); i++ ) {
			if( i == 0 || i == 1 && localf.getOscillatorMode() == 1 ) {
				collectOscillatorSequences( paramOldSynthModel, paramNewSynthModel, paramContainer, paramOscillatorGroup.getOscillator( i ),
						paramArrayOfInt1, paramArrayOfInt2, paramIProgressIndicator );
			}
		}
	}
	
	private static void collectOscillatorSequences( KronosSynthModel paramOldSynthModel, KronosSynthModel paramNewSynthModel, WaveSequenceContainer paramContainer,
			Hd1Oscillator paramOscillator, int[] paramArrayOfInt1, int[] paramArrayOfInt2, ProgressIndicator paramIProgressIndicator ) {
		Hd1Program localf = (Hd1Program) paramOscillator.getParent().getParent();
		if( !localf.usesWaveSequences() ) {
			return;
		}
		
		for( int i = 0; i < paramOscillator.getChildCount(); i++ ) {
			collectZoneSequence( paramOldSynthModel, paramNewSynthModel, paramContainer, paramOscillator.getZone( i ), paramArrayOfInt1,
					paramArrayOfInt2 );
		}
	}
	
	private static void collectZoneSequence( KronosSynthModel paramOldSynthModel, KronosSynthModel paramNewSynthModel, WaveSequenceContainer paramContainer, OscillatorZone paramZone, int[] paramArrayOfInt1, int[] paramArrayOfInt2 ) {
		WaveSequence localSequence1 = null;
		if( ( !paramOldSynthModel.hasWaveSequences() ) || ( !paramZone.usesWaveSequence() ) || ( !paramZone.isActive() ) ) {
			return;
		}
		
		BankNumber localBankNumber = paramZone.getWaveSequenceBank();
		if( paramOldSynthModel.hasWaveSequenceBank( localBankNumber ) ) {
			localSequence1 = paramOldSynthModel.getWaveSequenceBank( localBankNumber ).getSequence( paramZone.getWaveSequenceIndex() );
		}
		if( localSequence1 == null ) {
			return;
		}
		
		// reuse an equal sequence of the target model, otherwise queue it for copying
		WaveSequence localSequence2 = null;
		if( paramNewSynthModel.hasWaveSequences() ) {
			localSequence2 = (WaveSequence) paramNewSynthModel.getWaveSequenceBanks().findSequence( localSequence1.getKey() );
		}
		if( localSequence2 != null ) {
			paramArrayOfInt1[paramZone.getWaveSequenceNumber()] = getSequenceNumber( localSequence2 );
		} else {
			if( paramContainer.findByKey( localSequence1.getKey() ) == null ) {
				paramContainer.addChild( localSequence1 );
			}
			paramArrayOfInt2[paramZone.getWaveSequenceNumber()] = paramContainer.indexOfKey( localSequence1.getKey() );
		}
	}
	
	private static int getSequenceNumber( WaveSequence paramSequence ) {
		WaveSequenceBank localCollection = (WaveSequenceBank) paramSequence.getParent();
		return localCollection.getBankNumber().getSequenceOffset() + paramSequence.getIndex();
	}
	

}
