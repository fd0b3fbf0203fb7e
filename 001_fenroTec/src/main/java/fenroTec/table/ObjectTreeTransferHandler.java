package fenroTec.table;

import app.patterns.DrumPatternBankRenumberEdit;
import common.CursorUtil;
import common.DragRenderer;
import common.ChildWindow;
import common.ProgressFrame;
import common.RangedLabel;
import common.synth.DragDropTree;
import common.synth.MultiSelection;
import common.synth.SynthNode;
import common.undo.Command;
import common.undo.CompoundEditHolder;
import common.undo.RenameCommand;
import common.undo.SortCommand;

import fenroTec.KronosSynthModel;
import fenroTec.edit.CombiEditOps;
import fenroTec.edit.DrumKitEditor;
import fenroTec.edit.DrumPatternEditor;
import fenroTec.edit.DropHandler;
import fenroTec.edit.MoveEdits;
import fenroTec.edit.PasteHandler;
import fenroTec.edit.PasteSupport;
import fenroTec.edit.ProgramEditor;
import fenroTec.edit.TransferEdits;
import fenroTec.edit.WaveSequenceActions;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockCollection;
import fenroTec.model.combi.CombiBankRow;
import fenroTec.model.combi.ProgramRow;
import fenroTec.model.combi.SetupItem;
import fenroTec.model.combi.SubBlockList;
import fenroTec.drumkit.DrumKit;
import fenroTec.drumkit.DrumKitBank;
import fenroTec.drumkit.DrumKitBankCollection;
import fenroTec.drumkit.DrumKitNote;
import fenroTec.drumkit.DrumKitTriggerZone;
import fenroTec.drumpatterns.DrumPattern;
import fenroTec.drumpatterns.DrumPattern2;
import fenroTec.effects.BlockItem;
import fenroTec.effects.ClipItem;
import fenroTec.effects.FrameItem;
import fenroTec.effects.GroupItem;
import fenroTec.effects.HeaderItem;
import fenroTec.effects.JoinItem;
import fenroTec.effects.MasterEffects;
import fenroTec.effects.TextItem;
import fenroTec.effects.TotalEffects;
import fenroTec.resources.GlobalSettings2;
import fenroTec.karma.GeneratedEffect;
import fenroTec.karma.GeneratedEffectBank;
import fenroTec.karma.GeneratedEffectBankCollection;
import fenroTec.karma.KarmaGroup;
import fenroTec.karma.KarmaModule;
import fenroTec.karma.KarmaUserData;
import fenroTec.karma.RhythmTemplate;
import fenroTec.karma.RhythmTemplateBank;
import fenroTec.karma.RhythmTemplateBankCollection;
import fenroTec.controls.ArpPatch;
import fenroTec.controls.BankPatch;
import fenroTec.controls.DrumPatch;
import fenroTec.controls.EffectPatch;
import fenroTec.controls.VectorControl;
import fenroTec.program.CommonProgram;
import fenroTec.program.ExiOscillator;
import fenroTec.program.ExiProgramOscillators;
import fenroTec.program.Hd1ProgramBank;
import fenroTec.program.Hd1ProgramOscillator;
import fenroTec.program.Hd1ProgramOscillators;
import fenroTec.program.Hd1TriggerZone;
import fenroTec.program.KronosProgram;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBankCollection;
import fenroTec.sample.DrumSamples;
import fenroTec.sample.MonoSample;
import fenroTec.sample.MonoSamples;
import fenroTec.sample.MultiSamples;
import fenroTec.sample.RomSamples;
import fenroTec.sample.SampleGroup;
import fenroTec.sample.SampleLibrary;
import fenroTec.sample.StereoSample;
import fenroTec.sample.StereoSampleHalf;
import fenroTec.sample.StereoSamples;
import fenroTec.sample.UserSamples;
import fenroTec.setList.SampleEntry;
import fenroTec.setList.SetList;
import fenroTec.setList.SetListCollection;
import fenroTec.waveSequence.WaveSequence;
import fenroTec.waveSequence.WaveSequenceBank;
import fenroTec.waveSequence.WaveSequenceBankCollection;
import fenroTec.waveSequence.WaveSequenceStep;
import fenroTec.transfer.CombiBankSelection;
import fenroTec.transfer.CombiSelection;
import fenroTec.transfer.CombiTimbreSelection;
import fenroTec.transfer.DrumKitBankSelection;
import fenroTec.transfer.DrumKitNoteSelection;
import fenroTec.transfer.DrumKitNoteTriggerZoneSelection;
import fenroTec.transfer.DrumKitSelection;
import fenroTec.transfer.DrumPatternEventSelection;
import fenroTec.transfer.DrumPatternSelection;
import fenroTec.transfer.EffectLfoSelection;
import fenroTec.transfer.ExiProgramOscillatorSelection;
import fenroTec.transfer.Hd1OscillatorTriggerZoneSelection;
import fenroTec.transfer.Hd1ProgramOscillatorSelection;
import fenroTec.transfer.InsertEffectSelection;
import fenroTec.transfer.KarmaModuleSelection;
import fenroTec.transfer.MasterEffectSelection;
import fenroTec.transfer.ProgramBankSelection;
import fenroTec.transfer.ProgramSelection;
import fenroTec.transfer.SetListSelection;
import fenroTec.transfer.SetListSlotSelection;
import fenroTec.transfer.TotalEffectSelection;
import fenroTec.transfer.WaveSequenceBankSelection;
import fenroTec.transfer.WaveSequenceSelection;
import fenroTec.transfer.WaveSequenceStepSelection;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;
import javax.swing.undo.UndoableEditSupport;

/**
 * The tree registers itself as its own DropTargetListener, so drag feedback arrives through
 * dragEnter, dragOver, dragExit and dropActionChanged, while the actual data transfer goes through
 * importData, which the base class reaches via the handler from createTransferHandler.
 */
public final class ObjectTreeTransferHandler extends DragDropTree implements DropTargetListener{
   
	// Fields
	
	ProgressFrame progressDialog;
	/**
	 * The model root. It is also the tree model's source, and it is passed to the editor helpers
	 * so they can judge drops against the whole project.
	 */
	KronosSynthModel project;

	// Constructors
	
	public ObjectTreeTransferHandler(KronosSynthModel project, UndoableEditSupport undoable, 
			ChildWindow treeWindow, ChildWindow mainWindow) {
		
		
		// Builds the base tree on a TableTreeModel of the project, so every path component in this
		// tree is one of the project's SynthNode objects; the casts to SynthNode throughout the
		// class rely on this.
		super(new TableTreeModel(project), undoable,treeWindow, mainWindow);

		this.project = project;
		// The dialog is owned by the main window and is only built here; nothing in this class
		// shows it directly, it is handed to the sort helpers.
		progressDialog = new ProgressFrame(mainWindow, "Copying/moving data. Please wait...");

	}

	@Override
	public final boolean canCopy() {
		// The base class's copy rule must pass first; only then is the selection checked against
		// the list of node types that may never leave the tree.
		if(super.canCopy() == true) {
			return isSelectionTransferable();
		}
		else {
			return false;
		}
	}

	@Override
	public final boolean canCut() {
		// Same two-stage test as canCopy, so cut and copy are always refused for the same node
		// types.
		if(super.canCut() == true) {
			return isSelectionTransferable();
		}
		else {
			return false;
		}
	}
	

	
	/**
	 * Only the last component of the lead selection path is examined, so a multi-selection is
	 * judged by that one node. A selection path must exist, because getSelectionPath() is
	 * dereferenced without a check.
	 */
	private boolean isSelectionTransferable() {
		
		SynthNode liveNode = (SynthNode) getSelectionPath().getLastPathComponent();
		
		// Regardless of the size of the selection, we cannot copy or paste these highlevel
		// objects.
		
		if(liveNode instanceof KronosSynthModel                            // Can be root node
				|| liveNode instanceof SampleLibrary
				|| liveNode instanceof SampleGroup
				|| liveNode instanceof MultiSamples
				|| liveNode instanceof UserSamples
				|| liveNode instanceof DrumSamples
				|| liveNode instanceof RomSamples
				|| liveNode instanceof UserSamples
				|| liveNode instanceof MonoSamples
				|| liveNode instanceof StereoSamples
				|| liveNode instanceof MonoSample
				|| liveNode instanceof StereoSample
				|| liveNode instanceof StereoSampleHalf
				|| liveNode instanceof GeneratedEffect
				|| liveNode instanceof GeneratedEffectBank
				|| liveNode instanceof GeneratedEffectBankCollection
				|| liveNode instanceof RhythmTemplate
				|| liveNode instanceof RhythmTemplateBank
				|| liveNode instanceof RhythmTemplateBankCollection
				|| liveNode instanceof KarmaUserData) {
			
			// Refused types are the model root, the whole sample library hierarchy down to single
			// sample halves, generated effects and their banks, rhythm templates and their banks,
			// and KARMA user data.
			return false;
		}
		else {
			return true;
		}
	}	

	// Support routines
	
	@Override
	protected final boolean canImport(Transferable tr) {
		
		
		// Reads the drop path that DragRenderer stored during the drag, so this only works once a
		// drop path has been recorded; the tree's own selection plays no part.
		Object target = DragRenderer.getDropPath().getLastPathComponent();
		
		// Set lists, single or several, may only land on the project root or on the set-list
		// collection.
		if (tr instanceof SetList || tr instanceof SetListSelection  ) {			
			
			if(target instanceof KronosSynthModel
					|| target instanceof SetListCollection) {
				
				return true;
			}
			
		}
		else 
			if(tr instanceof SampleEntry || tr instanceof SetListSlotSelection) {
				
				// Sample entries, single or as a slot selection, accept one more target than set
				// lists do: a single SetList, into which they can be inserted.
				if(target instanceof KronosSynthModel
						|| target instanceof SetListCollection
							|| target instanceof SetList) {
					return true;
				}
		}
		
		// Every other transferable, and any unmatched target, is refused here; the broader flavor
		// checks live in canImportFlavors.
		return false;
	}
		
	
	@Override
	protected final boolean bothAreBanks(Object src, Object target) {
		
		// True only when both source and target are ProgramBank instances; a combi, wave-sequence
		// or drum-kit bank pair gives false.
		if(src instanceof ProgramBank) {
			
			if(target instanceof ProgramBank) {
				return true;
			}
			else {
				return false;
			}
		}		
		else {
			return false;
		}
			
	}
	
	/**
	 * Decides whether "List References" may be offered. With warn set to true a refused node also
	 * shows an error dialog; createPopupMenu passes false, so there it only filters silently.
	 */
	final boolean canListReferences(Object node, boolean warn) {
		
		if (node instanceof KronosProgram 
				
				|| node instanceof CombiBankRow 
				|| node instanceof WaveSequence
				|| node instanceof MonoSample
				|| node instanceof StereoSample
				|| node instanceof GeneratedEffect
				|| node instanceof DrumKit
				|| node instanceof DrumPattern
				) {
			
			return true;
		}
		else {
			warnNotAllowed(node, warn, "listing references");			
			return false;
		}	
		
	}
		
	
	/**
	 * The same node types are accepted as for listing references, with set lists and sample
	 * entries added and samples and generated effects left out. createPopupMenu calls this with
	 * warn false and then also requires a single selection.
	 */
	final boolean canRename(Object node, boolean warn) {
		
		if (node instanceof SetList 
				|| node instanceof SampleEntry 
				|| node instanceof CombiBankRow 
				|| node instanceof KronosProgram
				|| node instanceof WaveSequence
				|| node instanceof DrumKit
				|| node instanceof DrumPattern
				) {			
			
			return true;
			
		} else {			
			warnNotAllowed(node, warn, "renaming");
			return false;
		}
		
	
	}

	/**
	 * Walks the offered flavors in order and stops at the first one accepted for dropNode.
	 * dropNode is null when the pointer is over no row. The inline instanceof tests then fail,
	 * while the helper checks receive the null unchanged. Single-item flavors mostly test only the
	 * target node (a paste onto it), whereas the matching *Selection flavors also pass the project
	 * and drop action so the helpers can judge multi-item moves or copies.
	 */
	@Override
	protected final boolean canImportFlavors(SynthNode dropNode, DataFlavor[] flavors, int dropAction) {
			
				
		// discern valid drops
						
		for(int i=0;i < flavors.length;i++) {
				
			final DataFlavor importFlavor = flavors[i];
				    
			// Null entries in the flavor array are skipped with a console message rather than
			// ending the search.
			if (importFlavor!=null) {
				    
				// Reset for each flavor so a refusal for one flavor never hides acceptance by a
				// later one.
				boolean result = false;
						
				// Pastes - Set Lists
							
				if(importFlavor.equals(SetListCollection.flavor)) {					
					result = PasteHandler.canPasteSetListCollection(dropNode);					
				}					
				else if(importFlavor.equals(SetList.flavor)) {					
					result = PasteHandler.canPasteSetList(dropNode);	
				}
				else if(importFlavor.equals(SetListSelection.flavor)) {					
					result = PasteHandler.canDropSetLists(project, dropNode, dropAction);		
				}
									
				// Pastes - Samples
						
				else if(importFlavor.equals(SampleEntry.flavor)) {
							
					// A single dragged sample may only be dropped onto another sample entry, never
					// onto itself, and only where PasteSupport reports a compatible rank.
					if(dropNode instanceof SampleEntry				// Only samples may be dropped on 
							&& dropNode != DragRenderer.getTransferable() 		// a set list sample entry
								    && PasteSupport.isRankCompatible(dropNode)) {
					
						
						result = true;
					}
				}
						
				else  if(importFlavor.equals(SetListSlotSelection.flavor)) {		// This is multiple samples
							
					// Several samples travel as a SetListSlotSelection and are judged against the
					// project and drop action instead of the node type alone.
					result = PasteHandler.canDropSlots(project, dropNode, dropAction);
				}
							
				// Pastes - Combi Bank Blocks
							
				else if(importFlavor.equals(BlockCollection.flavor)) {		
					result = CombiEditOps.isCombiBankNode(dropNode);
				}
				else if(importFlavor.equals(Block.flavor)) {  			// Combi bank
								
					result = CombiEditOps.isCombiItem(dropNode);
				}
				else if(importFlavor.equals(CombiBankSelection.flavor)) {
							
					result = CombiEditOps.canPasteCombiBank(project, dropNode, dropAction);
				}				

				// Pastes - Combis
							
				else if(importFlavor.equals(CombiBankRow.flavor)) {
								
					result = CombiEditOps.canInsertCombi(project, dropNode, dropAction);
				}				
				else if(importFlavor.equals(CombiSelection.flavor)) {
							
					result = CombiEditOps.canPasteCombi(project, dropNode, dropAction);
				}
				else if(importFlavor.equals(SubBlockList.flavor)) {
							
					result = CombiEditOps.isCopyableCombi(dropNode);
				}

				// Pastes - Timbres
					
				else if(importFlavor.equals(ProgramRow.flavor)) {
							
					result = CombiEditOps.isCopyableProgram(dropNode);
				}
											
				else if(importFlavor.equals(CombiTimbreSelection.flavor)) {
							
					result = CombiEditOps.canPasteProgram(project, dropNode, dropAction);
				}	

				// Pastes - Banks
							
				else if(importFlavor.equals(ProgramBankCollection.flavor)) {
								
					result = ProgramEditor.canPasteBankTarget(dropNode);
				}	
				else if(importFlavor.equals(ProgramBank.flavor)) {
							
					result = ProgramEditor.canPasteProgramBankTarget(dropNode);
				} 
				else if(importFlavor.equals(ProgramBankSelection.flavor)) {  // Program Bank Drops
							
					result = ProgramEditor.canDropProgramBank(project, dropNode, dropAction);
				}
							
				// Pastes - Programs			
				else if(importFlavor.equals(KronosProgram.flavor)) {
			
					result = ProgramEditor.canDropProgram(project, dropNode, dropAction);
				}														

				else if(importFlavor.equals(ProgramSelection.flavor)) {  // Program drops
							
					result = ProgramEditor.canCopyReferencedCombi(project, dropNode, dropAction);
				}
	
				// Drum Patterns - Pastes

				else if(importFlavor.equals(DrumPattern2.flavor)) {  
							
					result = DrumPatternEditor.isDrumPattern(dropNode);
				}							
				else if(importFlavor.equals(DrumPattern.flavor)) {  
							
					result = DrumPatternEditor.canPaste(project, dropNode, dropAction);
				}
				else if(importFlavor.equals(DrumPatternSelection.flavor)) {  
							
					result = DrumPatternEditor.canPasteCopy(project, dropNode, dropAction);
				}

				else if(importFlavor.equals(fenroTec.drumpatterns.DrumPatternEventSelection.flavor)) {
							
					result = DrumPatternEditor.isDrumPatternEventSet(dropNode);
				}
				else if(importFlavor.equals(DrumPatternEventSelection.flavor)) {
							
					result = DrumPatternEditor.canPasteEvents(project, dropNode, dropAction);
				}
	
				// Wave Sequences - Pastes
							
				else if(importFlavor.equals(WaveSequenceBank.flavor)) {	
							
					result = WaveSequenceActions.canCopyBank(dropNode);								
				}							
				else if(importFlavor.equals(WaveSequenceBankCollection.flavor)) {
							
					result = WaveSequenceActions.canCopyBankGroup(dropNode);
				}
				else if(importFlavor.equals(WaveSequenceBankSelection.flavor)) {	
							
					result = WaveSequenceActions.canPasteBank(project, dropNode, dropAction);								
				}		 
							
				// Wave Sequences - Sequences
							
				else if(importFlavor.equals(WaveSequence.flavor)) {	
							
					result = WaveSequenceActions.isPasteTarget(project, dropNode, dropAction);
				}
				else if(importFlavor.equals(WaveSequenceSelection.flavor)) {
							
					result = WaveSequenceActions.canPasteSequence(project, dropNode, dropAction);
				}	

				// Wave Sequences - Sequence Steps							
				else if(importFlavor.equals(WaveSequenceStep.flavor)) {
							
					result = WaveSequenceActions.canCopySequence(dropNode);
				}							
				else if(importFlavor.equals(WaveSequenceStepSelection.flavor)) {
							
					result = WaveSequenceActions.canPasteSequenceItem(project, dropNode, dropAction);
				}	

				// Drum Kits - Pastes
							
				else if(importFlavor.equals(DrumKitBankCollection.flavor)) { 
							
					result = DrumKitEditor.canDragDrumKitBank(dropNode);
				}											
				else if(importFlavor.equals(DrumKitBank.flavor)) {  
				
					result = DrumKitEditor.canDragDrumKit(dropNode);
				}
				else if(importFlavor.equals(DrumKitBankSelection.flavor)) {  
							
					result = DrumKitEditor.canDropOnDrumKit(project, dropNode, dropAction);
				}
							
				// Drum Kits - Pastes
							
				else if(importFlavor.equals(DrumKit.flavor)) {
							
					result = DrumKitEditor.canDropOnKit(project, dropNode, dropAction);
				}
				else if(importFlavor.equals(DrumKitSelection.flavor)) {					
					result = DrumKitEditor.canDropProgram(project, dropNode, dropAction);
				}						 
									
				// Drum Kits - Notes
							
				else if(importFlavor.equals(DrumKitNote.dataFlavor)) {				
					result = DrumKitEditor.canDragBank(dropNode);
				} 				
				else if(importFlavor.equals(DrumKitNoteSelection.flavor)) { 				
					result = DrumKitEditor.canDropOnBank(project, dropNode, dropAction);									
				}

				// Drum Kits - Trigger Zones
							
				else 	if(importFlavor.equals(DrumKitTriggerZone.dataFlavor)) {
							
					result = DrumKitEditor.canDragEntry(dropNode);
				}

				else if(importFlavor.equals(DrumKitNoteTriggerZoneSelection.flavor)) {
							
					result = DrumKitEditor.canDropOnEntry(project, dropNode, dropAction);
				}
							
				
				// Effects - Pastes
				else if(importFlavor.equals(TextItem.flavor)) {
				
					// A text item may replace another text item other than itself, or be dropped
					// onto a program or combi row, as long as that row is not the dragged item's
					// own parent. This casts the dragged transferable to SynthNode, so it must be
					// one.
					if(dropNode instanceof TextItem) {
									
						result = dropNode != DragRenderer.getTransferable();
					}
		
					else
						if(dropNode instanceof KronosProgram) {
						
						result = dropNode != ((SynthNode) DragRenderer.getTransferable()).getParent();
						
						}
						else
							if(dropNode instanceof CombiBankRow) {
									
								result = dropNode != ((SynthNode) DragRenderer.getTransferable()).getParent();				
							}
						
				}	
				else if(importFlavor.equals(GroupItem.flavor)) {  
							
					result = dropNode instanceof GroupItem				
							&& dropNode != DragRenderer.getTransferable();
				}
			
				else if(importFlavor.equals(FrameItem.flavor)) { 
								
					// FrameItem, HeaderItem and JoinItem share a rule: the same kind may be
					// dropped onto a peer other than itself, while the other two kinds are
					// accepted only when the action is not a move. For example, a FrameItem
					// dragged with ACTION_COPY onto a HeaderItem gives true, and with ACTION_MOVE
					// gives false.
					if(dropNode instanceof FrameItem) {
							
						result = dropNode != DragRenderer.getTransferable();								
					}			
					else
						if(dropNode instanceof HeaderItem
								|| dropNode instanceof JoinItem) {
									
							// Any action other than ACTION_MOVE, such as copy or link, is accepted
							// here.
							if(dropAction!=DnDConstants.ACTION_MOVE) {
								result = true;
							}
							else {
								result = false;
							}							
					}						
				}
				else if(importFlavor.equals(InsertEffectSelection.flavor)) {
							
					// A multi-selection of insert effects is left entirely to TransferEdits, which
					// sees the project and drop action.
					result = TransferEdits.canPasteFrame(project, dropNode, dropAction);
				}
							
				else if(importFlavor.equals(MasterEffects.flavor)) {  			// Master Effect Drops
								
					// Master effects only accept another master-effects node; the same-type,
					// not-itself rule recurs for total effects, clips, blocks, vector controls,
					// the patch kinds and the KARMA group and module nodes.
					result = dropNode instanceof MasterEffects				
							&& dropNode != DragRenderer.getTransferable();
				}
							
				else if(importFlavor.equals(HeaderItem.flavor)) {
						
					// Header counterpart of the FrameItem rule: a peer header other than itself,
					// or a frame or join item when the action is not a move.
					if(dropNode instanceof HeaderItem) {
							
						result = dropNode != DragRenderer.getTransferable();								
					}			
					else
						if(dropNode instanceof FrameItem
								|| dropNode instanceof JoinItem) {

							if(dropAction!=DnDConstants.ACTION_MOVE) {
								result = true;
							}
							else {
								result = false;
							}
					}
				} 							
				else if(importFlavor.equals(MasterEffectSelection.flavor)) {
							
					result = TransferEdits.canPasteHeader(project, dropNode, dropAction);
				}		
							
				else if(importFlavor.equals(TotalEffects.flavor)) {  		// Total Effect Drops
						
					result = dropNode instanceof TotalEffects				
							&& dropNode != DragRenderer.getTransferable();
				}
										
				else if(importFlavor.equals(JoinItem.flavor)) {
										
					// Join counterpart of the same rule: a peer join item other than itself, or a
					// frame or header item when the action is not a move.
					if(dropNode instanceof JoinItem) {
								
						result = dropNode != DragRenderer.getTransferable();								
					}			
					else
						if(dropNode instanceof FrameItem
								|| dropNode instanceof HeaderItem) {

							if(dropAction!=DnDConstants.ACTION_MOVE) {
								result = true;
							}
							else {
								result = false;
							}
					}				
				}								
				else if(importFlavor.equals(TotalEffectSelection.flavor)) {
											
					result = TransferEdits.canPasteJoin(project, dropNode, dropAction);
				}
											
				else if(importFlavor.equals(ClipItem.flavor)) {
									
					result = dropNode instanceof ClipItem 				
					&& dropNode != DragRenderer.getTransferable();			
				}

				else if(importFlavor.equals(BlockItem.flavor)) {
							
					result = dropNode instanceof BlockItem
					 	&& dropNode != DragRenderer.getTransferable();
				}						

				else if(importFlavor.equals(EffectLfoSelection.flavor)) {
								
					result = TransferEdits.canPasteBlock(project, dropNode, dropAction);
				}					 
							
				// Global Controllers - drop targets

				else if(importFlavor.equals(VectorControl.VECTOR_FLAVOR)) {
								
					// Global controller patches follow the plain peer rule: the target must be the
					// same class as the payload, and the payload may not be dropped onto itself.
					result = dropNode instanceof VectorControl				
							&& dropNode != DragRenderer.getTransferable();
				}
				else if(importFlavor.equals(DrumPatch.flavor)){
					
					result = dropNode instanceof DrumPatch				
							&& dropNode != DragRenderer.getTransferable();
				}				
				else if(importFlavor.equals(BankPatch.flavor)){
					
					result = dropNode instanceof BankPatch				
							&& dropNode != DragRenderer.getTransferable();
				}
				else if(importFlavor.equals(EffectPatch.flavor)) {
							
					result = dropNode instanceof EffectPatch
						&& dropNode != DragRenderer.getTransferable();
				}
				
				// Combis - Pastes
							
				else if(importFlavor.equals(SetupItem.flavor)) {
							
					result = CombiEditOps.canPasteSetup(dropNode);
				}
				
				// Programs - Pastes
							
				else if(importFlavor.equals(CommonProgram.FLAVOR)) {
							
					result = ProgramEditor.canPasteTone(dropNode);
				}
							
				else if(importFlavor.equals(ArpPatch.flavor)) {
									
					result = dropNode instanceof ArpPatch                         
					&& dropNode != DragRenderer.getTransferable();
				}
				
				else if(importFlavor.equals(KarmaGroup.flavor)) {
					
					result = dropNode instanceof KarmaGroup
							&& dropNode != DragRenderer.getTransferable();
				}
				
				else if(importFlavor.equals(KarmaModule.flavor)) {
					
					result = dropNode instanceof KarmaModule
							&& dropNode != DragRenderer.getTransferable();
				}
				else if(importFlavor.equals(KarmaModuleSelection.flavor)) {
					
					// A selection of KARMA modules is the only case delegated to DropHandler.
					result = DropHandler.acceptsSynthDrop(project, dropNode, dropAction);
				}
				else if(importFlavor.equals(ExiProgramOscillators.flavor)) {
									
					result = ProgramEditor.canPasteProgramTarget(dropNode);
				}

				else if(importFlavor.equals(ExiOscillator.flavor)) {
									
					result = ProgramEditor.canPasteCombiTarget(dropNode);
				}

				else 					
					if(importFlavor.equals(ExiProgramOscillatorSelection.flavor)) {
									
						result = ProgramEditor.canCopyReferencedProgram(project, dropNode, dropAction);
					}

				else if(importFlavor.equals(Hd1ProgramOscillators.flavor)) {
									
					result = ProgramEditor.canPasteJoin(dropNode);
				}	


				else if(importFlavor.equals(Hd1ProgramOscillator.flavor)) {
									
					result = ProgramEditor.canPasteHost(dropNode);
				}
							
				else if(importFlavor.equals(Hd1ProgramOscillatorSelection.flavor)) {
					
					result = ProgramEditor.canCopyHost(project, dropNode, dropAction);					
				}
							
				else if(importFlavor.equals(Hd1TriggerZone.flavor)) {
								
					result = ProgramEditor.canPasteHostTarget(dropNode);
				}
					
				else if(importFlavor.equals(Hd1OscillatorTriggerZoneSelection.flavor)) {
					
					result = ProgramEditor.canCopyLayer(project, dropNode, dropAction);
				}
				else if(importFlavor.equals(GlobalSettings2.flavor)) {
									
					// Global settings are judged by MoveEdits.isMovable on the target alone,
					// whatever the drop action.
					result = MoveEdits.isMovable(dropNode);				
				}
			
				// The first accepting flavor ends the search.
				if(result == true) {
					return true;
				}
			}
			else {
					System.out.println("Check Valid Import - Null Flavour");
			}
		}
		// Reached when no flavor was accepted, including when the array is empty.
		return false;
	} 
	
	@Override
	public final JPopupMenu createPopupMenu() {
			
		// A null result means the base tree gets no menu to show, both when nothing is selected
		// and when the selection mixes types.
		TreePath[] selectedPaths = getSelectionPaths();		
		
		if(selectedPaths == null) {
			return null;			
		}
		else {
			// Mixed-type selections get an error dialog instead of a menu.
			if(isSameTypeSelection() == false) {				
				
				String text = "Multiple selection can only be composed of objects of same type";				
				JOptionPane.showMessageDialog(window,text,"kronos.Factory",
											JOptionPane.ERROR_MESSAGE);				
				return null;
			}
			else {
				
				JPopupMenu apMenu = null;
				
				// A fresh menu is built for each selected path and replaces the previous one, so
				// the returned menu is the one built for the last non-null path. Entries gated on
				// getSelectionCount() only appear for single selections.
				for(int i = 0;i < selectedPaths.length;i++) {
			
					if(selectedPaths[i] != null) {
			
						SynthNode liveNode = (SynthNode) selectedPaths[i].getLastPathComponent();
			
						apMenu = new JPopupMenu();
			
						ListReferencesAction listAction;
						boolean okToInitialise = false;
			
						// Node types that offer "Initialise". These are broader than the insert
						// and delete lists and include whole collections, banks and most effect
						// and controller nodes.
						if (liveNode instanceof SetListCollection 
								|| liveNode instanceof SetList
								|| liveNode instanceof SampleEntry
								|| liveNode instanceof BlockCollection
								|| liveNode instanceof Block
								|| liveNode instanceof CombiBankRow
								|| liveNode instanceof SubBlockList
								|| liveNode instanceof ProgramRow
								|| liveNode instanceof ProgramBankCollection
								|| liveNode instanceof ProgramBank
								|| liveNode instanceof KronosProgram
								|| liveNode instanceof WaveSequenceBankCollection
								|| liveNode instanceof WaveSequenceBank
								|| liveNode instanceof WaveSequence
								|| liveNode instanceof WaveSequenceStep
								|| liveNode instanceof DrumKitBankCollection
								|| liveNode instanceof DrumKitBank
								|| liveNode instanceof DrumKit
								|| liveNode instanceof DrumKitNote
								|| liveNode instanceof DrumKitTriggerZone
								|| liveNode instanceof DrumPattern2
								|| liveNode instanceof DrumPattern
								|| liveNode instanceof fenroTec.drumpatterns.DrumPatternEventSelection
								|| liveNode instanceof TextItem
								|| liveNode instanceof GroupItem
								|| liveNode instanceof FrameItem
								|| liveNode instanceof MasterEffects
								|| liveNode instanceof HeaderItem
								|| liveNode instanceof TotalEffects
								|| liveNode instanceof JoinItem
								|| liveNode instanceof ClipItem
								|| liveNode instanceof BlockItem
								|| liveNode instanceof VectorControl
								|| liveNode instanceof SetupItem
								|| liveNode instanceof CommonProgram
								|| liveNode instanceof DrumPatch
								|| liveNode instanceof BankPatch
								|| liveNode instanceof EffectPatch
								|| liveNode instanceof ArpPatch
								|| liveNode instanceof KarmaGroup
								|| liveNode instanceof KarmaModule
								|| liveNode instanceof ExiProgramOscillators
								|| liveNode instanceof ExiOscillator
								|| liveNode instanceof Hd1ProgramOscillators
								|| liveNode instanceof Hd1ProgramOscillator
								|| liveNode instanceof Hd1TriggerZone
								|| liveNode instanceof GlobalSettings2) {

							okToInitialise = true;
						}
						else {
							// With warn false this shows nothing; it only keeps each refused case
							// going through the same helper.
							warnNotAllowed(liveNode, false, "initialising");
						}
			
						if(okToInitialise == true) {
							apMenu.add("Initialise").addActionListener(new OpenDialogAction(this));
						}
			
						if(canRename(liveNode,false) == true) {
							// Renaming needs a single selection even when the node type allows it,
							// because the rename dialog acts on one node.
							if(getSelectionCount()==1) {
								apMenu.add("Rename...").addActionListener(new RenameAction(this));
							}
						}

						if(getSelectionCount()==1) {
							
							// One handler is shared by the four renumber menu builders. Each
							// builder gets the same node and menu, and which items appear is
							// decided inside those helpers.
							MenuAction actionHandler = new MenuAction(this);							
							ProgramEditor.addRenumberMenu(liveNode,apMenu,actionHandler);
							CombiEditOps.addRenumberMenu(liveNode,apMenu,actionHandler);							
							DrumKitEditor.addRenumberMenu(liveNode,apMenu,actionHandler);
							WaveSequenceActions.addRenumberMenu(liveNode,apMenu,actionHandler);
						}

						boolean okToInsert = false;
			
						// Node types that support "Insert" are single items inside a container,
						// such as programs, combis, sequences, steps, kits, notes, trigger zones,
						// effect frames and oscillators, rather than banks or collections.
						if (liveNode instanceof SetList
								|| liveNode instanceof SampleEntry
								|| liveNode instanceof CombiBankRow
								|| liveNode instanceof ProgramRow
								|| liveNode instanceof KronosProgram
								|| liveNode instanceof WaveSequence
								|| liveNode instanceof WaveSequenceStep
								|| liveNode instanceof DrumKit
								|| liveNode instanceof DrumPattern
								|| liveNode instanceof FrameItem
								|| liveNode instanceof HeaderItem
								|| liveNode instanceof JoinItem
								|| liveNode instanceof BlockItem
								|| liveNode instanceof KarmaModule 
								
								|| liveNode instanceof ExiOscillator
								||liveNode instanceof Hd1ProgramOscillator
								
								||liveNode instanceof Hd1TriggerZone
								||liveNode instanceof DrumKitNote
								||liveNode instanceof DrumKitTriggerZone
								) {

							okToInsert = true;

						}
						else {
							warnNotAllowed(liveNode, false, "inserting");
						}
			
						if(okToInsert == true) {
							InsertAction insertAction = new InsertAction(this);
							apMenu.add("Insert").addActionListener(insertAction);
						}
			
						// checkDeletable is called with warn false, so a refused node just gets no
						// "Delete" entry.
						if (checkDeletable(liveNode,false) == true) {
							apMenu.add("Delete").addActionListener(new DeleteAction(this));
						}
			
						if(liveNode instanceof DrumPattern2) {
							// Renumbering is offered only when the project's drum pattern bank has
							// content and is not locked; the test reads the project's bank, not
							// liveNode.
							if(project.getDrumPatternBank().isEmpty()== false
									&& project.getDrumPatternBank().isLocked()==false) {
									
								apMenu.add("Renumber").addActionListener(new DrumPatternBankRenumberAction(this));
							}

							// Adding a pattern is always offered on the pattern bank node, locked
							// or not.
							apMenu.add("Add Drum Pattern").addActionListener(new AddDrumPatternAction2(this));
						}
			
						if(liveNode instanceof DrumPattern) {

							apMenu.add("Add Drum Pattern Event").addActionListener(new AddDrumPatternEventAction(this));						
						}

						if(getSelectionCount() == 1) {
							
							BankMenuItemAction2 bankMenuItemAction = new BankMenuItemAction2(this);
							
							// The project root gets the project's own "add" entries, built with
							// the shared bank-menu handler.
							if(liveNode instanceof KronosSynthModel) {							
								project.addMenuItems(apMenu, bankMenuItemAction);
							}
							else {
								warnNotAllowed(liveNode, false, "adding");
							}
							
							// Each bank-collection node gets its "add bank" entries. All four
							// helpers are called with the same node, and which items each one adds
							// is decided inside those helpers.
							if(liveNode instanceof ProgramBankCollection 
									|| liveNode instanceof BlockCollection
									|| liveNode instanceof DrumKitBankCollection
									|| liveNode instanceof WaveSequenceBankCollection) {								
								
								ProgramEditor.addAddBankMenus(liveNode,apMenu,bankMenuItemAction);
								CombiEditOps.addCombiBankMenu(liveNode,apMenu,bankMenuItemAction);
								DrumKitEditor.addDrumKitBankMenu(liveNode,apMenu,bankMenuItemAction);
								WaveSequenceActions.addWaveSequenceBankMenu(liveNode,apMenu,bankMenuItemAction);
							}
							else {
								warnNotAllowed(liveNode, false, "adding");
							}

							SynthNode selectedObject = null;
				
							// "List References" needs both a supporting node type and a current
							// reference inside the project, so unreferenced items show no such
							// entry.
							if (canListReferences(liveNode,false)==true) {
				
								// With the single-selection guard above, the first selected path
								// is the same node as liveNode.
								selectedObject = (SynthNode) getSelectionPaths()[0].getLastPathComponent();
					
								if(project.isReferenced(selectedObject) == true) {
					
									apMenu.addSeparator();
									listAction = createListReferencesAction();
									apMenu.add("List References ...").addActionListener(listAction);
								}
							}
			
							// Offers conversion of a program bank to the other oscillator bank
							// type. The label names the target type chosen by whether the node is
							// an Hd1ProgramBank.
							if(liveNode instanceof ProgramBank) {  			// Change bank type
				
								apMenu.addSeparator();
					
								String bankText = "Change to ";
					
								if(liveNode instanceof Hd1ProgramBank) { 
									bankText = bankText + "EXi Bank";
								}
								else {
									bankText = bankText + "HD-1 Bank";
								}					  
					
								apMenu.add(bankText).addActionListener(new BankSwapAction(this));
							}										

							// Containers whose children can be reordered by name get a separator
							// and a "Sort by Name" entry.
							if(liveNode instanceof SetListCollection 
									|| liveNode instanceof SetList
									|| liveNode instanceof Block
									|| liveNode instanceof ProgramBank
									|| liveNode instanceof WaveSequenceBank
									|| liveNode instanceof DrumKitBank
									|| liveNode instanceof DrumPattern2) {
					
								apMenu.addSeparator();		
								apMenu.add("Sort by Name").addActionListener(new SortByNameAction(this));
							} 		
				
							// Only combi banks and program banks can also be sorted by category.
							if(liveNode instanceof Block 
									|| liveNode instanceof ProgramBank) {
					
								apMenu.add("Sort by Category").addActionListener(new SortByCategoryAction(this));
							} 						
						}
						
						// Add the clipboard functionality
						
						if(isSelectionTransferable() == true) {

							apMenu.addSeparator();
							
							JMenuItem cutItem = new JMenuItem("Cut");
							cutItem.setActionCommand((String) ObjectTreeDropHandler.getCutAction().getValue("Name"));
							cutItem.addActionListener(this.actionHandler);
							cutItem.setEnabled(canCut());
							apMenu.add(cutItem);
							
							JMenuItem copyItem = new JMenuItem("Copy");
							copyItem.setActionCommand((String) ObjectTreeDropHandler.getCopyAction().getValue("Name"));
							copyItem.addActionListener(this.actionHandler);
							copyItem.setEnabled(canCopy());
							apMenu.add(copyItem);
							
							JMenuItem pasteItem = new JMenuItem("Paste");
							pasteItem.setActionCommand((String) ObjectTreeDropHandler.getPasteAction().getValue("Name"));
							pasteItem.addActionListener(this.actionHandler);
							pasteItem.setEnabled(canPaste());
							apMenu.add(pasteItem);
						}
										
					}
				}
								
				return apMenu;
			}
		}
	}
		
	/**
	 * Returns false silently when nothing is selected, and false with an error dialog when more
	 * than one object is selected. The action text completes the message, for example "renaming"
	 * gives "Only one object can be selected when renaming".
	 */
	private boolean requireSingleSelection(String action) {
	
		if (getSelectionCount() == 0) {		
		
			return false;
		}
		else
			if (getSelectionCount() != 1) {		
						
				String causeText = "Only one object can be selected when " + action;
						
				JOptionPane.showMessageDialog(window, 
										      causeText,
										      "kronos.Factory",
										      JOptionPane.ERROR_MESSAGE);						 
						
				return false;				
			}
		return true;
	}	

	@Override
	protected final ObjectTreeDropHandler createTransferHandler() {
		// The tree is passed both as the component and as the third argument, so the handler can
		// call back into the drop and menu checks defined here.
		return new ObjectTreeDropHandler(this, window, this);
	}

	
	/**
	 * Does nothing unless warn is true. When it is, the object must be a SynthNode because its
	 * label builds the message, for example a label "Program" and action "deleting" give
	 * "Program(s) cannot be selected for deleting".
	 */
	private void warnNotAllowed(Object selectedObject, boolean warn, String action) {
		
		if (warn == true) {
			
			String text = ((SynthNode) selectedObject).getLabel() + "(s) cannot be selected for " + action;
			
			JOptionPane.showMessageDialog(window,text,"kronos.factory",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	
	// Drop management
	
	@Override
	public final void dragEnter(DropTargetDragEvent e) {
				
		// The indicator keeps the current action so it can draw move and copy drops differently.
		dropIndicator.setDropAction(e.getDropAction());
		
		// Only a drag started through DragRenderer sets up row metrics; foreign drags skip this
		// block.
		if(DragRenderer.isDragging() == true) {
			
			// Provide the drag renderer with the tree cell heights, 
			// so that it can paint the drop indicator appropriately
			
			DragRenderer.setDragHeight(this.getPathBounds(this.getPathForRow(0)).height);
			
			
			// Disable the drop indicator until after a drop location 
			// has been selected.
		
			DragRenderer.clearDropRow(e.getDropAction());
		}
	}
	
	@Override
	public final void dragExit(DropTargetEvent dte) {
		
		// Ensure that the drop location indicators are repainted after 
		// the drop location is changed. 
				
		this.repaint();
	}

	@Override
	public final void dragOver(DropTargetDragEvent e) {
		
		Point location = e.getLocation();
		
		// The indicator follows the pointer on every event, even when no row is under it.
		dropIndicator.setDropLocation(location);
		
		TreePath dropPath = getPathForLocation(location.x, location.y);
		
		SynthNode dropNode = null;
		
		if(dropPath != null) {
			
			dropNode = (SynthNode) dropPath.getLastPathComponent();
			
			// Restart the hover timer when the pointer moves onto another path
			
			if(dropPath != DragRenderer.getDropPath()) {
				// Moving onto a different path restarts the expand timer, so a collapsed node only
				// expands after the pointer rests on it.
				expandTimer.restart();
			}
		}
		
		// Evaluated even when dropNode is null, which happens over empty space below the last row.
		boolean canDrop = canImportFlavors(dropNode, e.getCurrentDataFlavors(), e.getDropAction());
		
		// The indicator is only recomputed when the pointer has moved since the renderer's last
		// stored location; updateDropIndicator repeats this test itself.
		if(!e.getLocation().equals(DragRenderer.getDropLocation())) {
			updateDropIndicator(e, dropNode, canDrop);
		}
		
		if(canDrop) {
			// Accepts with the user's current action, so a copy drag stays a copy.
			e.acceptDrag(e.getDropAction());
			return;
		}
		
		e.rejectDrag();
	}

	@Override
	public final void drop(DropTargetDropEvent e) {
	}
	
	@Override
	public final void dropActionChanged(DropTargetDragEvent e) {
			
		// Switching between move and copy mid-drag updates the indicator action and clears the
		// drawn row, so the next dragOver redraws it for the new action.
		this.dropIndicator.setDropAction(e.getDropAction());
			
		DragRenderer.clearDropRow(e.getDropAction());
	}

	@Override
	protected final DeleteAction createDeleteAction() {
		return new DeleteAction(this);
	}

	@Override
	protected final OpenDialogAction createInitialiseAction() {
		return new OpenDialogAction(this);
	}

	@Override
	protected final InsertAction createInsertAction() {
		return new InsertAction(this);
	}

	@Override
	protected final ListReferencesAction createListReferencesAction() {
		return new ListReferencesAction(this);
	}

	@Override
	protected final RenameAction createRenameAction() {
		return new RenameAction(this);
	}

	@Override
	protected final SynthTreeCellRenderer createSortAction() {
		return new SynthTreeCellRenderer(this);
	}

	@Override
	protected final boolean importData(Transferable transferable, int action, Point dropLocation) {
		
		// The target tree is recorded in DragRenderer before the handler starts, so the drop
		// handler can find where to insert.
		DragRenderer.setDropTarget(this);
		// The wait cursor is set on the main window; resetting it is left to the drop handler.
		CursorUtil.setWaitCursor(window.getMainWindow());		
		// The handler gets the drop point and action, and the transferable is passed on as
		// received.
		new TreeDropHandler(this,window.getMainWindow(),dropLocation, action, transferable).start();		
		
		// Reports true without waiting for the handler's outcome.
		return true;		
	}
	
	/**
	 * Deletable types are the insertable items plus most banks, collections and global settings.
	 * With warn true a refusal also shows a dialog naming the node's label.
	 */
	private boolean checkDeletable(Object srcObject
			, boolean warn) {
		
		if (srcObject instanceof SetListCollection
				|| srcObject instanceof BlockCollection
				|| srcObject instanceof Block
				|| srcObject instanceof CombiBankRow
				|| srcObject instanceof ProgramRow
				|| srcObject instanceof SetList
				|| srcObject instanceof SampleEntry
				|| srcObject instanceof ProgramBankCollection
				|| srcObject instanceof ProgramBank
				|| srcObject instanceof KronosProgram
				|| srcObject instanceof WaveSequenceBankCollection				
				|| srcObject instanceof WaveSequenceBank
				|| srcObject instanceof WaveSequence
				|| srcObject instanceof WaveSequenceStep
				|| srcObject instanceof DrumKitBankCollection
				|| srcObject instanceof DrumKitBank
				|| srcObject instanceof DrumKit         
				|| srcObject instanceof DrumPattern2
				|| srcObject instanceof DrumPattern
				|| srcObject instanceof GlobalSettings2
				|| srcObject instanceof FrameItem
				|| srcObject instanceof HeaderItem
				|| srcObject instanceof JoinItem
				|| srcObject instanceof BlockItem
				|| srcObject instanceof KarmaModule
				|| srcObject instanceof ExiOscillator
				||srcObject instanceof Hd1ProgramOscillator
				
				||srcObject instanceof Hd1TriggerZone
				||srcObject instanceof DrumKitNote
				||srcObject instanceof DrumKitTriggerZone
				) {
		
			return true;
		}
		else {
			warnNotAllowed(srcObject, warn, "deleting");
			return false;
		}
	}

	/**
	 * Only the first selected node is tested; a selection starting with a collection, bank, drum
	 * pattern or global settings node is refused as a whole.
	 */
	private static boolean isDraggable(final MultiSelection selectedObjects) {
		
		SynthNode liveNode = selectedObjects.getFirstChild();
		
		if(   liveNode instanceof  SetListCollection 
				|| liveNode instanceof Block
					|| liveNode instanceof ProgramBankCollection
						|| liveNode instanceof ProgramBank
							|| liveNode instanceof BlockCollection
								|| liveNode instanceof WaveSequenceBankCollection
									|| liveNode instanceof WaveSequenceBank
										|| liveNode instanceof DrumKitBankCollection
											|| liveNode instanceof DrumKitBank 
												|| liveNode instanceof DrumPattern2
													|| liveNode instanceof DrumPattern
														|| liveNode instanceof GlobalSettings2) {

			return false;
		}
		else {
			return true;
		}	
		
	}		

	@Override
	protected final void updateDropIndicator(DropTargetDragEvent e, SynthNode dropNode, boolean canDrop) {
		
		// Defaults mean "no reorder": a copy, a foreign drag or a drop into another parent draws
		// the indicator with index 0 and sameParent false.
		Point location = e.getLocation();
		
		boolean sameParent = false;
		boolean isMove = false;
		int dropIndex = 0;
		
		// Stops early when the pointer has not moved, matching the guard in dragOver.
		if(location.equals(DragRenderer.getDropLocation())) {
			return;
		}
		
		// Reorder feedback applies only to a move of data owned by this project onto a real row.
		if(dropNode != null
				&& e.getDropAction() == DnDConstants.ACTION_MOVE
				&& DragRenderer.isOwnedBy(project)) {
			
			isMove = true;
			
			// This branch is taken when none of the single-item flavors is offered, which means
			// the payload is a multi-item selection.
			if(!e.isDataFlavorSupported(SetList.flavor)
					&& !e.isDataFlavorSupported(SampleEntry.flavor)
					&& !e.isDataFlavorSupported(Block.flavor)
					&& !e.isDataFlavorSupported(CombiBankRow.flavor)
					&& !e.isDataFlavorSupported(ProgramRow.flavor)
					&& !e.isDataFlavorSupported(ProgramBank.flavor)
					&& !e.isDataFlavorSupported(KronosProgram.flavor)
					&& !e.isDataFlavorSupported(DrumPattern.flavor)
					&& !e.isDataFlavorSupported(fenroTec.drumpatterns.DrumPatternEventSelection.flavor)
					&& !e.isDataFlavorSupported(WaveSequenceBank.flavor)
					&& !e.isDataFlavorSupported(WaveSequence.flavor)
					&& !e.isDataFlavorSupported(WaveSequenceStep.flavor)
					&& !e.isDataFlavorSupported(DrumKitBank.flavor)
					&& !e.isDataFlavorSupported(DrumKit.flavor)
					&& !e.isDataFlavorSupported(DrumKitNote.dataFlavor)
					&& !e.isDataFlavorSupported(DrumKitTriggerZone.dataFlavor)
					&& !e.isDataFlavorSupported(FrameItem.flavor)
					&& !e.isDataFlavorSupported(HeaderItem.flavor)
					&& !e.isDataFlavorSupported(JoinItem.flavor)
					&& !e.isDataFlavorSupported(BlockItem.flavor)
					&& !e.isDataFlavorSupported(KarmaModule.flavor)
					&& !e.isDataFlavorSupported(ExiOscillator.flavor)
					&& !e.isDataFlavorSupported(Hd1ProgramOscillator.flavor)
					&& !e.isDataFlavorSupported(Hd1TriggerZone.flavor)
					&& !e.isDataFlavorSupported(GlobalSettings2.flavor)) {
				
				// Multiple selections: compare against the parent of the first dragged item
				
				if((e.isDataFlavorSupported(SetListSelection.flavor)
						|| e.isDataFlavorSupported(SetListSlotSelection.flavor)
						|| e.isDataFlavorSupported(CombiBankSelection.flavor)
						|| e.isDataFlavorSupported(CombiSelection.flavor)
						|| e.isDataFlavorSupported(CombiTimbreSelection.flavor)
						|| e.isDataFlavorSupported(ProgramBankSelection.flavor)
						|| e.isDataFlavorSupported(ProgramSelection.flavor)
						|| e.isDataFlavorSupported(DrumPatternSelection.flavor)
						|| e.isDataFlavorSupported(DrumPatternEventSelection.flavor)
						|| e.isDataFlavorSupported(WaveSequenceBankSelection.flavor)
						|| e.isDataFlavorSupported(WaveSequenceSelection.flavor)
						|| e.isDataFlavorSupported(WaveSequenceStepSelection.flavor)
						|| e.isDataFlavorSupported(DrumKitBankSelection.flavor)
						|| e.isDataFlavorSupported(DrumKitSelection.flavor)
						|| e.isDataFlavorSupported(DrumKitNoteSelection.flavor)
						|| e.isDataFlavorSupported(DrumKitNoteTriggerZoneSelection.flavor)
						|| e.isDataFlavorSupported(InsertEffectSelection.flavor)
						|| e.isDataFlavorSupported(MasterEffectSelection.flavor)
						|| e.isDataFlavorSupported(TotalEffectSelection.flavor)
						|| e.isDataFlavorSupported(EffectLfoSelection.flavor)
						|| e.isDataFlavorSupported(KarmaModuleSelection.flavor)
						|| e.isDataFlavorSupported(ExiProgramOscillatorSelection.flavor)
						|| e.isDataFlavorSupported(Hd1ProgramOscillatorSelection.flavor)
						|| e.isDataFlavorSupported(Hd1OscillatorTriggerZoneSelection.flavor))
						&& dropNode != DragRenderer.getTransferable()
						&& dropNode.getParent() == ((SynthNode) DragRenderer.getTransferable()).getChild(0).getParent()) {
					
					sameParent = true;
					dropIndex = dropNode.getIndex();
				}
			}
			else if(dropNode != DragRenderer.getTransferable()
					&& dropNode.getParent() == ((SynthNode) DragRenderer.getTransferable()).getParent()) {
				
				sameParent = true;
				dropIndex = dropNode.getIndex();
			}
		}
		
		// Always forwarded, even when canDrop is false, so the renderer can draw the refused
		// state.
		DragRenderer.updateTreeDrop(location, this, dropIndex, canDrop, sameParent, isMove);
	}
    
	/**
	 * Adds one RangedLabel per bank, in a fixed order: program banks, combi banks, wave-sequence
	 * banks, drum-kit banks, then the set-list and drum-pattern banks. Each range runs from 0 to
	 * the bank's child count minus one, so an empty bank yields 0 to -1.
	 */
	@Override
	public final void fillBankComboBox(JComboBox bankComboBox) {
		
		
		ProgramBankCollection		progBanks;		
		BlockCollection 			combiBanks;
		WaveSequenceBankCollection 	waveBanks;
		DrumKitBankCollection 		drumBanks;
		
		ProgramBank 		programBank;
		WaveSequenceBank 	waveSeqBank;
		DrumKitBank 		drumKitBank;
		Block 				combiBank;

					
		if(project.hasProgramBank()){			
			
			progBanks = project.getProgramBanks();
			
			for(int i=0; i<progBanks.getChildCount();i++) {
				
				// getBank returns a general bank; each section casts it to the concrete bank class
				// of its collection.
				programBank = (ProgramBank) progBanks.getBank(i);						
				
				// Program and combi banks supply getTypeCode as the label's code, wave-sequence
				// banks their bank number, and drum-kit banks their base note.
				bankComboBox.addItem(new RangedLabel("Program Bank " + programBank.toString(),
												   programBank.getTypeCode(),
												   0,
												   programBank.getChildCount() - 1));
			}			
		}

		if(project.hasCombiBank()) {
			
			combiBanks = project.getCombiBanks();			
			
			for(int i=0; i<combiBanks.getChildCount();i++) {
				
				combiBank = (Block) combiBanks.getBank(i);								
				
				bankComboBox.addItem(new RangedLabel("Combi Bank " + combiBank.toString(),
												   combiBank.getTypeCode(),
												   0,
												   combiBank.getChildCount() - 1));
			}			
		}										

		if(project.hasWaveSequenceBank()) {
			
			waveBanks = project.getWaveSequenceBanks();					
			
			for(int i=0; i<waveBanks.getChildCount();i++) {
				
				waveSeqBank = (WaveSequenceBank) waveBanks.getBank(i);								
				
				bankComboBox.addItem(new RangedLabel("Wave Sequence Bank " + waveSeqBank.toString(),
								   				   waveSeqBank.getBankNumber(),
								   				   0,
								   				   waveSeqBank.getChildCount()-1));
			}			
		}
		
		if(project.hasDrumKitBank()){
			
			drumBanks = project.getDrumKitBanks();
			
			for(int i=0; i<drumBanks.getChildCount();i++) {
				
				drumKitBank = (DrumKitBank) drumBanks.getBank(i);
							
				bankComboBox.addItem(new RangedLabel("Drum Kit Bank " + drumKitBank.toString(),
								   				   drumKitBank.getBaseNote(),
								   				   0,
								   				   drumKitBank.getChildCount() - 1));
			}
		}
		
		
		
		if(project.hasSetListBank()){
		
			// The set-list and drum-pattern entries use fixed codes taken as they stand, since
			// these banks have no per-bank code here.
			bankComboBox.addItem(new RangedLabel("Set Lists ",
												0x52,
												0,
												project.getSetListBank().getChildCount() - 1));
		}
		
		if(project.hasDrumPatternBank()){
			
			bankComboBox.addItem(new RangedLabel("Drum Patterns ",
												0x53,
												0,
												project.getDrumPatternBank().getChildCount() - 1));
		}
	}
	
	/**
	 * Turns a sort on the selected bank into per-slot edits collected in editCache. For each bank
	 * type the slot window starts at the bank's own start index and stops at start plus child
	 * count; for example a bank starting at 128 with 10 children gives 128 and 138. The node order
	 * from sortCommand and the bank's current children are passed together with a fixed constant
	 * and the shared progress dialog.
	 */
	void addCopyOperations(SortCommand sortCommand, SynthNode liveNode, CompoundEditHolder editCache) {
		
		int programCount;
		int programSlot;
		int programStopSlot;
				
		int combiCount;
		int combiSlot;
		int combiStopSlot;	
		
		int patternSlot;
		int patternStopSlot;
		
		int bankNumber;

		
		if(liveNode instanceof ProgramBank) {
			
			// Program banks take their start from getStartIndex.
			programCount = ((ProgramBank) liveNode).getStartIndex();
			
			programSlot	= programCount; 
		
			programStopSlot = programCount+liveNode.getChildCount();
			
			ProgramEditor.sortPrograms((ProgramBank) liveNode,
										editCache,
										sortCommand.getNodes(),
									  	liveNode.getChildren(),
									  	3968,
									  	programSlot,
									  	programStopSlot,
									  	progressDialog);
		}	
								  
		if(liveNode instanceof Block) {
			
			// Combi banks use the same start-index scheme as program banks.
			combiCount = ((Block) liveNode).getStartIndex();
			
			combiSlot 	= combiCount; 

			combiStopSlot = combiCount+liveNode.getChildCount();
			
			CombiEditOps.sortCombis((Block) liveNode,
									editCache,
									sortCommand.getNodes(),
									liveNode.getChildren(),
										1792,
										combiSlot,
										combiStopSlot,
										progressDialog);
		}	
		

		if(liveNode instanceof WaveSequenceBank) {			
	
			// Wave-sequence banks take their start from getBankIndex instead of a start index.
			bankNumber = ((WaveSequenceBank) liveNode).getBankIndex();			
			patternSlot = bankNumber; 
			
			patternStopSlot = bankNumber + liveNode.getChildCount();

			WaveSequenceActions.sortWaveSequence(project,
					editCache,
					sortCommand.getNodes(),
					liveNode.getChildren(),
					598,
					patternSlot,
					patternStopSlot,
					progressDialog);
		}	
		
		if(liveNode instanceof DrumKitBank) {			
				
			// Drum-kit banks use the node's index as the start slot, passed directly without a
			// separate start variable.
			bankNumber = ((DrumKitBank) liveNode).getIndex();			
			
			patternStopSlot = bankNumber+liveNode.getChildCount();
			
			DrumKitEditor.sortDrumKit((DrumKitBank) liveNode,
										   editCache,
										   sortCommand.getNodes(),
									  	   liveNode.getChildren(),
										   273,
										   bankNumber,
										   patternStopSlot,
										   progressDialog);
		}	

		if(liveNode instanceof DrumPattern2) {	
			
			// Drum-pattern banks are sorted without a slot window.
			DrumPatternEditor.sortDrumPattern((DrumPattern2) liveNode,
										   editCache,
										   sortCommand.getNodes(),
									  	   liveNode.getChildren(),
										   progressDialog);
		}	
	}

	/**
	 * The selection's parent must be a SetListCollection. Every set list in that collection is
	 * visited, not only the selected ones, and each whose name passes hasValidName is renamed to
	 * its default name.
	 */
	private static void registerUndoEdits(final CompoundEditHolder undoHolder, final MultiSelection selectedSetLists) {
		
		SetListCollection liveNode = (SetListCollection) selectedSetLists.getParent();
		
		for(int i=0;i<liveNode.getChildCount();i++) {

			SetList liveSetList = (SetList) liveNode.getChild(i);
			
			if(liveSetList.hasValidName()==true) {				
				
				Command command;
				
				command = new RenameCommand(liveSetList, liveSetList.defaultName());
				
				// The rename is applied before it is recorded, so the holder stores an edit that
				// has already taken effect and undo can revert it directly.
				command.redo();
				undoHolder.addEdit(command);				
			}
		}
	}	
	
	
	/**
	 * Finds the drum pattern bank to renumber. It is either the first selected node itself, or the
	 * parent of a selected DrumPattern, which is cast to DrumPattern2. Any other selection gives
	 * null.
	 */
	static DrumPatternBankRenumberEdit createUndoableDrumKitEdit(MultiSelection selectedObject) {
	
		
		// Get the bank selected
		
		DrumPattern2 liveNode;
		
		if (selectedObject.getFirstChild() instanceof DrumPattern2) {
			
			liveNode = (DrumPattern2) selectedObject.getFirstChild();
		}		
		else
			if (selectedObject.getFirstChild() instanceof DrumPattern) {
		
				liveNode = (DrumPattern2) selectedObject.getParent();			
		
		}
		else {
			
			return null;
		}
		
		// A locked bank yields null, which matches the menu offering "Renumber" only for unlocked,
		// non-empty banks.
		if (liveNode.isLocked()== false) {
			
			DrumPatternBankRenumberEdit drumKitBankEdit = new DrumPatternBankRenumberEdit(liveNode);
			
			// The renumbering is applied here; the caller receives an edit that has already taken
			// effect and only needs to register it for undo.
			drumKitBankEdit.redo();
			
			return drumKitBankEdit;					
		}
		else {		
			return null;
		}			
	}	
}
