/*
 * Shows one view of the factory synth model at a time in a Swing table, and lets the user sort,
 * paste, drag and double-click through it. The views are the all-data list, a list of banks for
 * each kind, and the rows of a single program, combi, wave sequence, drum kit, drum pattern or set
 * list bank. Nearly every method switches on FactoryTableModel.getTableType(). It maps the row
 * under the pointer or selection to a node of the shared factory model, then passes the check or
 * edit to a helper such as ProgramEditor, CombiEditOps, WaveSequenceActions, DrumKitEditor,
 * DrumPatternEditor or PasteHandler. Header sorts are applied at once and posted as one compound
 * undoable edit through the inherited undo support. A double-click changes the table type and
 * fires a structure change, and tableChanged then reinstalls the renderers and category editors
 * the new view needs.
 */
package fenroTec.table;

import common.ChildWindow;
import common.ProgressFrame;
import common.DragRenderer;
import common.FileOperations;
import common.RangedLabel;
import common.synth.SynthNode;
import common.synth.MultiSelection;
import common.synth.SynthTable;
import common.synth.SynthTableModel;
import common.synth.SynthTableType;
import common.undo.Command;
import common.undo.CompoundEditHolder;
import common.undo.RenameCommand;
import common.undo.SortCommand;

import app.patterns.DrumPatternBankRenumberEdit;

import fenroTec.KronosSynthModel;

import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockCollection;
import fenroTec.model.combi.BlockType;
import fenroTec.model.combi.CombiBankRow;

import fenroTec.drumkit.DrumGroup;
import fenroTec.drumkit.DrumKit;
import fenroTec.drumkit.DrumKitBank;
import fenroTec.drumkit.DrumKitBankCollection;

import fenroTec.drumpatterns.DrumPattern;
import fenroTec.drumpatterns.DrumPattern2;
import fenroTec.drumpatterns.DrumPatternEventSelection;

import fenroTec.edit.CombiEditOps;
import fenroTec.edit.DrumKitEditor;
import fenroTec.edit.DrumPatternEditor;
import fenroTec.edit.MoveEdits;
import fenroTec.edit.PasteHandler;
import fenroTec.edit.ProgramEditor;
import fenroTec.edit.WaveSequenceActions;

import fenroTec.program.Hd1ProgramBank;
import fenroTec.program.KronosProgram;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBank2;
import fenroTec.program.ProgramBankCollection;

import fenroTec.resources.GlobalSettings2;

import fenroTec.sample.MonoSample;

import fenroTec.setList.SampleEntry;
import fenroTec.setList.SetList;
import fenroTec.setList.SetListCollection;

import fenroTec.transfer.CombiBankSelection;
import fenroTec.transfer.CombiSelection;
import fenroTec.transfer.DrumKitBankSelection;
import fenroTec.transfer.DrumKitSelection;
import fenroTec.transfer.DrumPatternSelection;
import fenroTec.transfer.ProgramBankSelection;
import fenroTec.transfer.ProgramSelection;
import fenroTec.transfer.SetListSelection;
import fenroTec.transfer.WaveSequenceBankSelection;
import fenroTec.transfer.WaveSequenceSelection;

import fenroTec.waveSequence.WaveSequence;
import fenroTec.waveSequence.WaveSequenceBank;
import fenroTec.waveSequence.WaveSequenceBankCollection;
import fenroTec.waveSequence.WaveSequenceType;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.undo.UndoableEditSupport;

/**
 * Adds the factory-specific rules to SynthTable. Every cast of model to FactoryTableModel in this
 * class relies on the model that the constructor passes to super.
 */
public final class FactoryTable extends SynthTable implements DropTargetListener {
	/**
	 * Static, so one flag is shared by every FactoryTable instance, not held per table.
	 */
	static boolean busy = false;

	/**
	 * The synth model behind every row lookup. It is the same object given to the table model, so
	 * table and model read and change one data set.
	 */
	KronosSynthModel factory;
	/**
	 * Progress window created once per table and handed to each sort helper in addSortEdits.
	 */
	ProgressFrame copyProgress;

	/**
	 * The model is built over the same factory and undo support as the table, so edits made
	 * through either reach one undo stream.
	 */
	public FactoryTable(KronosSynthModel factory,
			UndoableEditSupport undoSupport, ChildWindow parentG,
			ChildWindow parentPatch) {
		super(new FactoryTableModel(factory, undoSupport), undoSupport,
				parentG, parentPatch);
		this.factory = factory;
		copyProgress = new ProgressFrame(parentPatch,
				"Copying/moving data. Please wait...");
	}

	/**
	 * Returns true for exactly one selected row. With no selection it returns false silently. With
	 * two or more rows it shows an error dialog naming the action and returns false; for example,
	 * "renaming" with three rows selected gives "Only one object can be selected when renaming".
	 */
	private boolean checkSingleSelection(String what) {
		boolean ok = false;
		if (getSelectedRowCount() == 0) {
			ok = false;
		} else if (getSelectedRowCount() == 1) {
			ok = true;
		} else {
			JOptionPane.showMessageDialog(parentWindow,
					"Only one object can be selected when " + what,
					"kronos.Factory", JOptionPane.ERROR_MESSAGE);
		}
		return ok;
	}

	/**
	 * Decides whether data of the given flavor may land on a row and column. Row -1 means no row
	 * is under the pointer and is refused at once. Otherwise each table type fetches the node at
	 * that row from the matching bank in factory. It accepts two flavors, one for a single item
	 * and one for a multi-item selection, and lets the editor helper give the answer. Any other
	 * flavor leaves ok false.
	 */
	@Override
	protected boolean canPasteFlavor(DataFlavor flavor, int whichRow,
			int whichCol) {
		boolean ok = false;
		if (whichRow == -1)
			ok = false;
		else
			switch (((FactoryTableModel) model).getTableType()) {
			case ALL_DATA_TABLE:
				// In the all-data view the row is a direct child index of factory. Seven node
				// kinds can take a paste, and each accepts only its own flavor; any other node,
				// such as a set list row, refuses.
				SynthNode node = factory.getChild(whichRow);
				if (node instanceof SetListCollection) {
					if (flavor.equals(SetListCollection.flavor))
						ok = PasteHandler.canPasteSetListCollection(node);
				} else if (node instanceof BlockCollection) {
					if (flavor.equals(BlockCollection.flavor))
						ok = CombiEditOps.isCombiBankNode(node);
				} else if (node instanceof ProgramBankCollection) {
					if (flavor.equals(ProgramBankCollection.flavor))
						ok = ProgramEditor.canPasteBankTarget(node);
				} else if (node instanceof WaveSequenceBankCollection) {
					if (flavor.equals(WaveSequenceBankCollection.flavor))
						ok = WaveSequenceActions.canCopyBankGroup(node);
				} else if (node instanceof DrumKitBankCollection) {
					if (flavor.equals(DrumKitBankCollection.flavor))
						ok = DrumKitEditor.canDragDrumKitBank(node);
				} else if (node instanceof DrumPattern2) {
					if (flavor.equals(DrumPattern2.flavor))
						ok = DrumPatternEditor.isDrumPattern(node);
				} else if (node instanceof GlobalSettings2) {
					if (flavor.equals(GlobalSettings2.flavor))
						ok = MoveEdits.isMovable(node);
				}
				break;
			case COMBI_ALL_BANKS_TABLE:
				// The row indexes the list of banks. A single dragged bank is checked without the
				// column, while a bank selection is checked together with factory and the target
				// column.
				Block bank = factory.getCombiBanks().getBank(whichRow);
				if (flavor.equals(Block.flavor))
					ok = CombiEditOps.isCombiItem(bank);
				else if (flavor.equals(CombiBankSelection.flavor))
					ok = CombiEditOps.canPasteCombiBank(factory, bank, whichCol);
				break;
			case PROGRAM_ALL_BANKS_TABLE:
				ProgramBank progBank = factory.getProgramBanks().getBank(whichRow);
				if (flavor.equals(ProgramBank.flavor))
					ok = ProgramEditor.canPasteProgramBankTarget(progBank);
				else if (flavor.equals(ProgramBankSelection.flavor))
					ok = ProgramEditor.canDropProgramBank(factory, progBank, whichCol);
				break;
			case WAVE_SEQUENCE_ALL_BANKS_TABLE:
				WaveSequenceBank wsBank = factory.getWaveSequenceBanks().getBank(whichRow);
				if (flavor.equals(WaveSequenceBank.flavor))
					ok = WaveSequenceActions.canCopyBank(wsBank);
				else if (flavor.equals(WaveSequenceBankSelection.flavor))
					ok = WaveSequenceActions.canPasteBank(factory, wsBank, whichCol);
				break;
			case DRUM_KIT_ALL_BANKS_TABLE:
				DrumKitBank dkBank = factory.getDrumKitBanks().getBank(whichRow);
				if (flavor.equals(DrumKitBank.flavor))
					ok = DrumKitEditor.canDragDrumKit(dkBank);
				else if (flavor.equals(DrumKitBankSelection.flavor))
					ok = DrumKitEditor.canDropOnDrumKit(factory, dkBank, whichCol);
				break;
			case DRUM_PATTERNS_TABLE:
				DrumPattern pat = factory.getDrumPatternBank().getPattern(
						whichRow);
				if (flavor.equals(DrumPattern.flavor))
					ok = DrumPatternEditor.canPaste(factory, pat, whichCol);
				else if (flavor.equals(DrumPatternSelection.flavor))
					ok = DrumPatternEditor.canPasteCopy(factory, pat, whichCol);
				break;
			case SET_LISTS_TABLE:
				SetList set = factory.getSetListBank().getSetList(whichRow);
				if (flavor.equals(SetList.flavor))
					ok = PasteHandler.canPasteSetList(set);
				else if (flavor.equals(SetListSelection.flavor))
					ok = PasteHandler.canDropSetLists(factory, set, whichCol);
				break;
			case PROGRAM_BANK_I_A_TABLE:
			case PROGRAM_BANK_I_B_TABLE:
			case PROGRAM_BANK_I_C_TABLE:
			case PROGRAM_BANK_I_D_TABLE:
			case PROGRAM_BANK_I_E_TABLE:
			case PROGRAM_BANK_I_F_TABLE:
			case PROGRAM_BANK_U_A_TABLE:
			case PROGRAM_BANK_U_B_TABLE:
			case PROGRAM_BANK_U_C_TABLE:
			case PROGRAM_BANK_U_D_TABLE:
			case PROGRAM_BANK_U_E_TABLE:
			case PROGRAM_BANK_U_F_TABLE:
			case PROGRAM_BANK_U_G_TABLE:
			case PROGRAM_BANK_U_AA_TABLE:
			case PROGRAM_BANK_U_BB_TABLE:
			case PROGRAM_BANK_U_CC_TABLE:
			case PROGRAM_BANK_U_DD_TABLE:
			case PROGRAM_BANK_U_EE_TABLE:
			case PROGRAM_BANK_U_FF_TABLE:
			case PROGRAM_BANK_U_GG_TABLE:
				// Converting the table type to a bank identifier lets all twenty program bank
				// views share one branch. The row then indexes programs inside that bank; for
				// example, a U_B view at row 5 checks program 5 of bank U_B.
				ProgramBank2 progBankType = ProgramBank2
						.fromTableType(((FactoryTableModel) model)
								.getTableType());
				KronosProgram prog = factory.getProgramBank(progBankType)
						.getProgram(whichRow);
				if (flavor.equals(KronosProgram.flavor))
					ok = ProgramEditor.canDropProgram(factory, prog, whichCol);
				else if (flavor.equals(ProgramSelection.flavor))
					ok = ProgramEditor.canCopyReferencedCombi(factory, prog,
							whichCol);
				break;
			case COMBI_BANK_I_A_TABLE:
			case COMBI_BANK_I_B_TABLE:
			case COMBI_BANK_I_C_TABLE:
			case COMBI_BANK_I_D_TABLE:
			case COMBI_BANK_I_E_TABLE:
			case COMBI_BANK_I_F_TABLE:
			case COMBI_BANK_I_G_TABLE:
			case COMBI_BANK_U_A_TABLE:
			case COMBI_BANK_U_B_TABLE:
			case COMBI_BANK_U_C_TABLE:
			case COMBI_BANK_U_D_TABLE:
			case COMBI_BANK_U_E_TABLE:
			case COMBI_BANK_U_F_TABLE:
			case COMBI_BANK_U_G_TABLE:
				// The same mapping for the fourteen combi bank views: the table type selects the
				// bank and the row selects the combi row inside it.
				BlockType combiBankType = BlockType
						.fromTableType(((FactoryTableModel) model)
								.getTableType());
				CombiBankRow comb = factory.getCombiBank(combiBankType).getRow(
						whichRow);
				if (flavor.equals(CombiBankRow.flavor))
					ok = CombiEditOps.canInsertCombi(factory, comb, whichCol);
				else if (flavor.equals(CombiSelection.flavor))
					ok = CombiEditOps.canPasteCombi(factory, comb, whichCol);
				break;
			case WAVE_SEQUENCE_INT_TABLE:
			case WAVE_SEQUENCE_U_A_TABLE:
			case WAVE_SEQUENCE_U_B_TABLE:
			case WAVE_SEQUENCE_U_C_TABLE:
			case WAVE_SEQUENCE_U_D_TABLE:
			case WAVE_SEQUENCE_U_E_TABLE:
			case WAVE_SEQUENCE_U_F_TABLE:
			case WAVE_SEQUENCE_U_G_TABLE:
			case WAVE_SEQUENCE_U_AA_TABLE:
			case WAVE_SEQUENCE_U_BB_TABLE:
			case WAVE_SEQUENCE_U_CC_TABLE:
			case WAVE_SEQUENCE_U_DD_TABLE:
			case WAVE_SEQUENCE_U_EE_TABLE:
			case WAVE_SEQUENCE_U_FF_TABLE:
			case WAVE_SEQUENCE_U_GG_TABLE:
				// The fifteen wave sequence views map through fromSynthTableType to a bank, and
				// the row selects the sequence.
				WaveSequenceType waveSequenceBankType = WaveSequenceType
						.fromSynthTableType(((FactoryTableModel) model)
								.getTableType());
				WaveSequence waveSeq = factory
						.getWaveSequenceBank(waveSequenceBankType).getSequence(
								whichRow);
				if (flavor.equals(WaveSequence.flavor))
					ok = WaveSequenceActions.isPasteTarget(factory, waveSeq,
							whichCol);
				else if (flavor.equals(WaveSequenceSelection.flavor))
					ok = WaveSequenceActions.canPasteSequence(factory, waveSeq,
							whichCol);
				break;
			case DRUM_KIT_INT_TABLE:
			case DRUM_KIT_U_A_TABLE:
			case DRUM_KIT_U_B_TABLE:
			case DRUM_KIT_U_C_TABLE:
			case DRUM_KIT_U_D_TABLE:
			case DRUM_KIT_U_E_TABLE:
			case DRUM_KIT_U_F_TABLE:
			case DRUM_KIT_U_G_TABLE:
			case DRUM_KIT_U_AA_TABLE:
			case DRUM_KIT_U_BB_TABLE:
			case DRUM_KIT_U_CC_TABLE:
			case DRUM_KIT_U_DD_TABLE:
			case DRUM_KIT_U_EE_TABLE:
			case DRUM_KIT_U_FF_TABLE:
			case DRUM_KIT_U_GG_TABLE:
				// The fifteen drum kit views map to a DrumGroup, and the row selects the kit
				// within that group's bank.
				DrumGroup drumGroup = DrumGroup.fromTableType(((FactoryTableModel) model)
						.getTableType());
				DrumKit kit = factory.getDrumKitBank(drumGroup).getDrumKit(whichRow);
				if (flavor.equals(DrumKit.flavor))
					ok = DrumKitEditor.canDropOnKit(factory, kit, whichCol);
				else if (flavor.equals(DrumKitSelection.flavor))
					ok = DrumKitEditor.canDropProgram(factory, kit, whichCol);
				break;
			// Table types with no case, for example ones added later, refuse every flavor.
			default:
				break;
			}
		return ok;
	}

	/**
	 * Sorts the shown bank when its column header gets a single click. The x position is turned
	 * into a view column and then a model column, so columns the user has dragged into another
	 * order still sort on the right field.
	 */
	@Override
	protected void sortOnHeaderClick(MouseEvent e) {
		TableColumnModel tableColumnModel = getColumnModel();
		int viewColumn = tableColumnModel.getColumnIndexAtX(e.getX());
		int column = convertColumnIndexToModel(viewColumn);
		CompoundEditHolder editHolderView = new CompoundEditHolder(null);
		editHolderView.setUndoAll(true);
		DrumPatternBankRenumberEdit patternEdit;
		patternEdit = null;
		// Program and combi banks sort on model column 1 (sortOn 1, category) or column 3 (sortOn
		// 0, name). Other sources sort on column 1 by name. Any other column returns before any
		// edit is made, so a click on column 2 of a program bank does nothing.
		if (e.getClickCount() == 1 && column != -1) {
			int sortOn;
			// The selected source is the node whose children fill the table, so the sort applies
			// to the whole shown bank, not to the selected rows.
			SynthNode bank = ((FactoryTableModel) model).getSelectedSource();
			String msg = "sort " + bank.getLabel() + " by ";
			// Program and Combi banks sort on category or name, others on name only
			if (bank instanceof ProgramBank || bank instanceof Block) {
				switch (column) {
				case 1:
					sortOn = 1;
					msg += "Category";
					break;
				case 3:
					sortOn = 0;
					msg += "Name";
					break;
				default:
					return;
				}
			} else {
				switch (column) {
				case 1:
					sortOn = 0;
					msg += "Name";
					break;
				default:
					return;
				}
			}
			// For a drum pattern bank the renumber edit is built and applied here, before the
			// sort. It is added to the holder only after the sort edits, so the holder lists the
			// sort first.
			if (bank instanceof DrumPattern2)
				patternEdit = createPatternEdit(new DrumPatternSelection(bank));
			// Record Sorting done
			SortCommand sortEdit, sortCopy;
			// sortEdit and sortCopy name the same SortCommand. redo reorders the bank straight
			// away, and the same object is then added to the holder, which therefore records a
			// change already made.
			sortEdit = sortCopy = new SortCommand(bank, sortOn);
			sortCopy.redo();
			editHolderView.addEdit(sortEdit);
			// Sort banks, get children
			if (bank instanceof ProgramBank || bank instanceof Block
					|| bank instanceof WaveSequenceBank
					|| bank instanceof DrumKitBank
					|| bank instanceof DrumPattern2) {
				addSortEdits(sortEdit, bank, editHolderView);
				if (patternEdit != null)
					editHolderView.addEdit(patternEdit);
			}
			// Undoable edit for view
			editHolderView.end();
			// end is called before posting, so the whole click reaches the undo support as one
			// edit.
			undoSupport.postEdit(editHolderView);
		}
	}

	/**
	 * Builds a new popup on every right click. The items that depend on the selection appear only
	 * when the click lands on a selected row. The all-data and drum pattern extras,
	 * Cut/Copy/Paste, and the Show view menus are added wherever the click falls.
	 */
	@Override
	public JPopupMenu createPopupMenu(MouseEvent e) {
		JMenuItem item;
		JPopupMenu popup = new JPopupMenu();
		SynthTableType tableType = ((FactoryTableModel) model).getTableType();
		// Right click on selection value else ignore
		if (hitsSelection(e)) {
			// The first selected row stands for the whole selection when deciding which items to
			// offer.
			SynthNode selNode = getItemAt(getSelectedRows()[0]);
			item = new JMenuItem("Initialise");
			item.addActionListener(new ClearSelectionAction(this));
			popup.add(item);
			// One BankMenuItemAction is shared by the four renumber helpers. Each helper gets the
			// same node and decides for itself whether to add an item.
			BankMenuItemAction bankMenu = new BankMenuItemAction(this);
			// Renumber option
			ProgramEditor.addRenumberMenu(selNode, popup, bankMenu);
			CombiEditOps.addRenumberMenu(selNode, popup, bankMenu);
			DrumKitEditor.addRenumberMenu(selNode, popup, bankMenu);
			WaveSequenceActions.addRenumberMenu(selNode, popup, bankMenu);
			// Insert option
			if (isDeletable(selNode, false)) {
				item = new JMenuItem("Insert");
				item.addActionListener(new InsertAction(this));
				popup.add(item);
			}
			// Delete option
			if (isDeletable(selNode, false)) {
				item = new JMenuItem("Delete");
				item.addActionListener(new DeleteAction(this));
				popup.add(item);
			}
			popup.addSeparator();
			// Sort item for banks
			boolean showSort = false;
			switch (tableType) {
			case DRUM_PATTERNS_TABLE:
			case SET_LISTS_TABLE:
			case PROGRAM_BANK_I_A_TABLE:
			case PROGRAM_BANK_I_B_TABLE:
			case PROGRAM_BANK_I_C_TABLE:
			case PROGRAM_BANK_I_D_TABLE:
			case PROGRAM_BANK_I_E_TABLE:
			case PROGRAM_BANK_I_F_TABLE:
			case PROGRAM_BANK_U_A_TABLE:
			case PROGRAM_BANK_U_B_TABLE:
			case PROGRAM_BANK_U_C_TABLE:
			case PROGRAM_BANK_U_D_TABLE:
			case PROGRAM_BANK_U_E_TABLE:
			case PROGRAM_BANK_U_F_TABLE:
			case PROGRAM_BANK_U_G_TABLE:
			case PROGRAM_BANK_U_AA_TABLE:
			case PROGRAM_BANK_U_BB_TABLE:
			case PROGRAM_BANK_U_CC_TABLE:
			case PROGRAM_BANK_U_DD_TABLE:
			case PROGRAM_BANK_U_EE_TABLE:
			case PROGRAM_BANK_U_FF_TABLE:
			case PROGRAM_BANK_U_GG_TABLE:
			case COMBI_BANK_I_A_TABLE:
			case COMBI_BANK_I_B_TABLE:
			case COMBI_BANK_I_C_TABLE:
			case COMBI_BANK_I_D_TABLE:
			case COMBI_BANK_I_E_TABLE:
			case COMBI_BANK_I_F_TABLE:
			case COMBI_BANK_I_G_TABLE:
			case COMBI_BANK_U_A_TABLE:
			case COMBI_BANK_U_B_TABLE:
			case COMBI_BANK_U_C_TABLE:
			case COMBI_BANK_U_D_TABLE:
			case COMBI_BANK_U_E_TABLE:
			case COMBI_BANK_U_F_TABLE:
			case COMBI_BANK_U_G_TABLE:
			case WAVE_SEQUENCE_INT_TABLE:
			case WAVE_SEQUENCE_U_A_TABLE:
			case WAVE_SEQUENCE_U_B_TABLE:
			case WAVE_SEQUENCE_U_C_TABLE:
			case WAVE_SEQUENCE_U_D_TABLE:
			case WAVE_SEQUENCE_U_E_TABLE:
			case WAVE_SEQUENCE_U_F_TABLE:
			case WAVE_SEQUENCE_U_G_TABLE:
			case WAVE_SEQUENCE_U_AA_TABLE:
			case WAVE_SEQUENCE_U_BB_TABLE:
			case WAVE_SEQUENCE_U_CC_TABLE:
			case WAVE_SEQUENCE_U_DD_TABLE:
			case WAVE_SEQUENCE_U_EE_TABLE:
			case WAVE_SEQUENCE_U_FF_TABLE:
			case WAVE_SEQUENCE_U_GG_TABLE:
			case DRUM_KIT_INT_TABLE:
			case DRUM_KIT_U_A_TABLE:
			case DRUM_KIT_U_B_TABLE:
			case DRUM_KIT_U_C_TABLE:
			case DRUM_KIT_U_D_TABLE:
			case DRUM_KIT_U_E_TABLE:
			case DRUM_KIT_U_F_TABLE:
			case DRUM_KIT_U_G_TABLE:
			case DRUM_KIT_U_AA_TABLE:
			case DRUM_KIT_U_BB_TABLE:
			case DRUM_KIT_U_CC_TABLE:
			case DRUM_KIT_U_DD_TABLE:
			case DRUM_KIT_U_EE_TABLE:
			case DRUM_KIT_U_FF_TABLE:
			case DRUM_KIT_U_GG_TABLE:
				showSort = true;
				break;
			default:
				showSort = false;
			}
			if (showSort) {
				item = new JMenuItem("Sort by Name");
				item.addActionListener(new SortByNameAction(this));
				popup.add(item);
				// Category sort
				switch (tableType) {
				case PROGRAM_BANK_I_A_TABLE:
				case PROGRAM_BANK_I_B_TABLE:
				case PROGRAM_BANK_I_C_TABLE:
				case PROGRAM_BANK_I_D_TABLE:
				case PROGRAM_BANK_I_E_TABLE:
				case PROGRAM_BANK_I_F_TABLE:
				case PROGRAM_BANK_U_A_TABLE:
				case PROGRAM_BANK_U_B_TABLE:
				case PROGRAM_BANK_U_C_TABLE:
				case PROGRAM_BANK_U_D_TABLE:
				case PROGRAM_BANK_U_E_TABLE:
				case PROGRAM_BANK_U_F_TABLE:
				case PROGRAM_BANK_U_G_TABLE:
				case PROGRAM_BANK_U_AA_TABLE:
				case PROGRAM_BANK_U_BB_TABLE:
				case PROGRAM_BANK_U_CC_TABLE:
				case PROGRAM_BANK_U_DD_TABLE:
				case PROGRAM_BANK_U_EE_TABLE:
				case PROGRAM_BANK_U_FF_TABLE:
				case PROGRAM_BANK_U_GG_TABLE:
				case COMBI_BANK_I_A_TABLE:
				case COMBI_BANK_I_B_TABLE:
				case COMBI_BANK_I_C_TABLE:
				case COMBI_BANK_I_D_TABLE:
				case COMBI_BANK_I_E_TABLE:
				case COMBI_BANK_I_F_TABLE:
				case COMBI_BANK_I_G_TABLE:
				case COMBI_BANK_U_A_TABLE:
				case COMBI_BANK_U_B_TABLE:
				case COMBI_BANK_U_C_TABLE:
				case COMBI_BANK_U_D_TABLE:
				case COMBI_BANK_U_E_TABLE:
				case COMBI_BANK_U_F_TABLE:
				case COMBI_BANK_U_G_TABLE:
					showSort = true;
					break;
				default:
					showSort = false;
				}
				if (showSort) {
					item = new JMenuItem("Sort by Category");
					item.addActionListener(new SortByCategoryAction(this));
					popup.add(item);
				}
			}
			// Find references for row if only one selected
			if (getSelectedRowCount() == 1) {
				boolean show = false;
				if (selNode instanceof KronosProgram
						|| selNode instanceof CombiBankRow
						|| selNode instanceof WaveSequence
						|| selNode instanceof MonoSample
						|| selNode instanceof DrumKit
						|| selNode instanceof DrumPattern)
					show = true;
				else
					warnNotSelectable(selNode, false, "listing references");
				if (show && factory.isReferenced(selNode)) {
					popup.addSeparator();
					item = new JMenuItem("List References ...");
					item.addActionListener(new ReferencesAction(this));
					popup.add(item);
				}
			}
			// Change Program bank option
			if (selNode instanceof ProgramBank) {
				popup.addSeparator();
				String msg = "Change to ";
				if (selNode instanceof Hd1ProgramBank)
					msg += "EXi Bank";
				else
					msg += "HD-1 Bank";
				item = new JMenuItem(msg);
				item.addActionListener(new ToggleProgramBankFormatAction(this));
				popup.add(item);
			}
			// Add menu item
			boolean show;
			// Add-bank menus are built for the four collection kinds. Each of the four helpers
			// receives the same node and listener.
			if (selNode instanceof ProgramBankCollection
					|| selNode instanceof BlockCollection
					|| selNode instanceof DrumKitBankCollection
					|| selNode instanceof WaveSequenceBankCollection)
				show = true;
			else {
				show = false;
				warnNotSelectable(selNode, false, "adding");
			}
			if (show) {
				BankMenuListener listener = new BankMenuListener(this);
				ProgramEditor.addAddBankMenus(selNode, popup, listener);
				CombiEditOps.addCombiBankMenu(selNode, popup, listener);
				DrumKitEditor.addDrumKitBankMenu(selNode, popup, listener);
				WaveSequenceActions.addWaveSequenceBankMenu(selNode, popup, listener);
			}
 		}
		// In the all-data view the factory adds its own items, whether or not the click hit the
		// selection.
		if (tableType.equals(SynthTableType.ALL_DATA_TABLE)) {
			// Right click anywhere does this
			factory.addMenuItems(popup, new BankMenuListener(this));
		}
		if (tableType.equals(SynthTableType.DRUM_PATTERNS_TABLE)) {
			// Renumber is offered only when the drum pattern bank is neither valid nor locked. Add
			// Drum Pattern is always offered in this view.
			if (!factory.getDrumPatternBank().isValid()
					&& !factory.getDrumPatternBank().isLocked()) {
				item = new JMenuItem("Renumber");
				item.addActionListener(new RenumberAction(this));
				popup.add(item);
			}
			item = new JMenuItem("Add Drum Pattern");
			item.addActionListener(new AddDrumPatternAction(this));
			popup.add(item);
		}
		popup.addSeparator();
		// Standard Cut, Copy, Paste methods
		item = new JMenuItem("Cut");
		item.setActionCommand((String)TableTransferHandler.getCutAction().getValue(Action.NAME));
		item.addActionListener(actionListener);
		item.setEnabled(canCut());
		popup.add(item);
		item = new JMenuItem("Copy");
		item.setActionCommand((String)TableTransferHandler.getCopyAction().getValue(Action.NAME));
		item.addActionListener(actionListener);
		item.setEnabled(canCopy());
		popup.add(item);
		item = new JMenuItem("Paste");
		item.setActionCommand((String)TableTransferHandler.getPasteAction().getValue(Action.NAME));
		item.addActionListener(actionListener);
		item.setEnabled(canPaste());
		popup.add(item);
		// View menu items, one per table type
		FactoryTableModel tableModel = (FactoryTableModel) model;
		if (tableModel.getGroupCount() > 0) {
			SynthTableType[][] allTypes = ((FactoryTableModel) model)
					.getTableTypes();
			for (int i = 0; i < tableModel.getGroupCount(); i++)
				// Just one view
				if (allTypes[i].length == 1) {
					item = new JMenuItem("Show " + allTypes[i][0].toString());
					item.putClientProperty("ViewNumber", allTypes[i][0]);
					item.addActionListener(new ViewMenuListener(this));
					popup.add(item);
				}
				// Many, add a sub menu
				else {
					String name = null;
					switch (allTypes[i][0]) {
					case PROGRAM_ALL_BANKS_TABLE:
						name = "Programs";
						break;
					case COMBI_ALL_BANKS_TABLE:
						name = "Combis";
						break;
					case WAVE_SEQUENCE_ALL_BANKS_TABLE:
						name = "Wave Sequences";
						break;
					case DRUM_KIT_ALL_BANKS_TABLE:
						name = "Drum Kits";
						break;
					case DRUM_PATTERNS_TABLE:
						name = "Drum Patterns";
						break;
					case SET_LISTS_TABLE:
						name = "Set Lists";
						break;
					// A group whose first type is not one of the six all-banks or list types gets
					// the "** ERROR" name.
					default:
						name = "** ERROR";
					}
					JMenu subMenu = new JMenu("Show " + name);
					popup.add(subMenu);
					for (int j = 0; j < tableModel.getGroupSize(i); j++) {
						item = new JMenuItem(allTypes[i][j].toString());
						item.putClientProperty("ViewNumber", allTypes[i][j]);
						item.addActionListener(new ViewMenuListener(this));
						subMenu.add(item);
					}
				}
		}
		return popup;
	}

	/**
	 * These create methods give the inherited SynthTable factory-specific action objects, each
	 * built over this table. The transfer handler receives this table twice, once as the table and
	 * once as its last argument.
	 */
	@Override
	protected TableTransferHandler createCopyAction() {
		return new TableTransferHandler(this, parentWindow, this);
	}

	@Override
	protected DeleteAction createDeleteAction() {
		return new DeleteAction(this);
	}

	@Override
	protected ClearSelectionAction createInitialiseAction() {
		return new ClearSelectionAction(this);
	}

	@Override
	protected InsertAction createInsertAction() {
		return new InsertAction(this);
	}

	@Override
	protected ReferencesAction createReferencesAction() {
		return new ReferencesAction(this);
	}

	/**
	 * Rows are used directly as model indexes, with no conversion from view to model, so the node
	 * returned is whatever the model holds at that index.
	 */
	@Override
	protected SynthNode getItemAt(int rowIndex) {
		return model.getNode(rowIndex);
	}

	/**
	 * Takes the next row index from FileOperations, selects that row in column 0, and opens the
	 * row before it for editing. For example, if nextRowIndex returns 5, row 5 is selected and row
	 * 4 is edited. Always returns true.
	 */
	@Override
	public boolean addRow() {
		int row = FileOperations.nextRowIndex();
		changeSelection(row, 0, false, false);
		editRow(row - 1);
		return true;
	}

	/**
	 * Clears the drag image first, then hands the transferable and target row to a PasteAction
	 * started here. Returns true without looking at the outcome of the paste.
	 */
	@Override
	protected boolean pasteTransferable(Transferable trans, int row) {
		DragRenderer.repaintDragImage(this);
		PasteAction action = new PasteAction(this,
				parentWindow.getMainWindow(), row, trans);
		action.start();
		return true;
	}

	/**
	 * Works out whether a drop at this row would be a move inside the same bank, and paints
	 * feedback for it. Only a move drag owned by this factory can count as droppable. Copies and
	 * drags from elsewhere leave both isDroppable and fromFactory false.
	 */
	@Override
	protected void updateDropFeedback(DropTargetDragEvent dtde, int row,
			boolean rowAtPoint) {
		// Ignore repeated events at the same location
		if (dtde.getLocation().equals(DragRenderer.getDropLocation()))
			return;

		boolean isDroppable = false;
		boolean fromFactory = false;
		SynthNode target = null;

		// Example: a move of program 3 onto program 7 in the same bank finds the same parent and a
		// different node, so isDroppable is true. Dropping it onto itself, or onto a program in
		// another bank, gives false while fromFactory stays true.
		switch (((FactoryTableModel) model).getTableType()) {
		case PROGRAM_ALL_BANKS_TABLE:
			target = factory.getProgramBanks().getBank(row);
			if (dtde.getDropAction() == DnDConstants.ACTION_MOVE
					&& DragRenderer.isOwnedBy(factory)) {
				fromFactory = true;
				if (dtde.isDataFlavorSupported(ProgramBank.flavor)) {
					if (target.getParent() == ((SynthNode) DragRenderer
							.getTransferable()).getParent()
							&& target != DragRenderer.getTransferable())
						isDroppable = true;
				} else if (dtde.isDataFlavorSupported(ProgramBankSelection.flavor)) {
					// A selection flavor is judged by the parent of its first child, so a
					// selection counts as coming from the bank where its first item sits.
					if (target.getParent() == ((SynthNode) DragRenderer
							.getTransferable()).getChild(0).getParent()
							&& target != DragRenderer.getTransferable())
						isDroppable = true;
				}
			}
			break;
		case COMBI_ALL_BANKS_TABLE:
			target = factory.getCombiBanks().getBank(row);
			if (dtde.getDropAction() == DnDConstants.ACTION_MOVE
					&& DragRenderer.isOwnedBy(factory)) {
				fromFactory = true;
				if (dtde.isDataFlavorSupported(Block.flavor)) {
					if (target.getParent() == ((SynthNode) DragRenderer
							.getTransferable()).getParent()
							&& target != DragRenderer.getTransferable())
						isDroppable = true;
				} else if (dtde.isDataFlavorSupported(CombiBankSelection.flavor)) {
					if (target.getParent() == ((SynthNode) DragRenderer
							.getTransferable()).getChild(0).getParent()
							&& target != DragRenderer.getTransferable())
						isDroppable = true;
				}
			}
			break;
		case WAVE_SEQUENCE_ALL_BANKS_TABLE:
			target = factory.getWaveSequenceBanks().getBank(row);
			if (dtde.getDropAction() == DnDConstants.ACTION_MOVE
					&& DragRenderer.isOwnedBy(factory)) {
				fromFactory = true;
				if (dtde.isDataFlavorSupported(WaveSequenceBank.flavor)) {
					if (target.getParent() == ((SynthNode) DragRenderer
							.getTransferable()).getParent()
							&& target != DragRenderer.getTransferable())
						isDroppable = true;
				} else if (dtde.isDataFlavorSupported(WaveSequenceBankSelection.flavor)) {
					if (target.getParent() == ((SynthNode) DragRenderer
							.getTransferable()).getChild(0).getParent()
							&& target != DragRenderer.getTransferable())
						isDroppable = true;
				}
			}
			break;
		case DRUM_KIT_ALL_BANKS_TABLE:
			target = factory.getDrumKitBanks().getBank(row);
			if (dtde.getDropAction() == DnDConstants.ACTION_MOVE
					&& DragRenderer.isOwnedBy(factory)) {
				fromFactory = true;
				if (dtde.isDataFlavorSupported(DrumKitBank.flavor)) {
					if (target.getParent() == ((SynthNode) DragRenderer
							.getTransferable()).getParent()
							&& target != DragRenderer.getTransferable())
						isDroppable = true;
				} else if (dtde.isDataFlavorSupported(DrumKitBankSelection.flavor)) {
					if (target.getParent() == ((SynthNode) DragRenderer
							.getTransferable()).getChild(0).getParent()
							&& target != DragRenderer.getTransferable())
						isDroppable = true;
				}
			}
			break;
		case DRUM_PATTERNS_TABLE:
			target = factory.getDrumPatternBank().getPattern(row);
			if (dtde.getDropAction() == DnDConstants.ACTION_MOVE
					&& DragRenderer.isOwnedBy(factory)) {
				fromFactory = true;
				if (dtde.isDataFlavorSupported(DrumPattern.flavor)) {
					if (target.getParent() == ((SynthNode) DragRenderer
							.getTransferable()).getParent()
							&& target != DragRenderer.getTransferable())
						isDroppable = true;
				} else if (dtde.isDataFlavorSupported(DrumPatternSelection.flavor)) {
					if (target.getParent() == ((SynthNode) DragRenderer
							.getTransferable()).getChild(0).getParent()
							&& target != DragRenderer.getTransferable())
						isDroppable = true;
				}
			}
			break;
		case SET_LISTS_TABLE:
			target = factory.getSetListBank().getSetList(row);
			// From another bank?
			if (dtde.getDropAction() == DnDConstants.ACTION_MOVE
					&& DragRenderer.isOwnedBy(factory)) {
				fromFactory = true;
				if (dtde.isDataFlavorSupported(SetList.flavor)) {
					if (target.getParent() == ((SynthNode) DragRenderer
							.getTransferable()).getParent()
							&& target != DragRenderer.getTransferable())
						isDroppable = true;
				} else if (dtde.isDataFlavorSupported(SetListSelection.flavor)) {
					if (target.getParent() == ((SynthNode) DragRenderer
							.getTransferable()).getChild(0).getParent()
							&& target != DragRenderer.getTransferable())
						isDroppable = true;
				}
			}
			break;
		case PROGRAM_BANK_I_A_TABLE:
		case PROGRAM_BANK_I_B_TABLE:
		case PROGRAM_BANK_I_C_TABLE:
		case PROGRAM_BANK_I_D_TABLE:
		case PROGRAM_BANK_I_E_TABLE:
		case PROGRAM_BANK_I_F_TABLE:
		case PROGRAM_BANK_U_A_TABLE:
		case PROGRAM_BANK_U_B_TABLE:
		case PROGRAM_BANK_U_C_TABLE:
		case PROGRAM_BANK_U_D_TABLE:
		case PROGRAM_BANK_U_E_TABLE:
		case PROGRAM_BANK_U_F_TABLE:
		case PROGRAM_BANK_U_G_TABLE:
		case PROGRAM_BANK_U_AA_TABLE:
		case PROGRAM_BANK_U_BB_TABLE:
		case PROGRAM_BANK_U_CC_TABLE:
		case PROGRAM_BANK_U_DD_TABLE:
		case PROGRAM_BANK_U_EE_TABLE:
		case PROGRAM_BANK_U_FF_TABLE:
		case PROGRAM_BANK_U_GG_TABLE:
			// Get row as node from table
			ProgramBank2 progBankType = ProgramBank2
					.fromTableType(((FactoryTableModel) model).getTableType());
			target = factory.getProgramBank(progBankType).getProgram(row);
			// From another bank?
			if (dtde.getDropAction() == DnDConstants.ACTION_MOVE
					&& DragRenderer.isOwnedBy(factory)) {
				fromFactory = true;
				if (dtde.isDataFlavorSupported(KronosProgram.flavor)) {
					if (target.getParent() == ((SynthNode) DragRenderer
							.getTransferable()).getParent()
							&& target != DragRenderer.getTransferable())
						isDroppable = true;
				} else if (dtde.isDataFlavorSupported(ProgramSelection.flavor)) {
					if (target.getParent() == ((SynthNode) DragRenderer
							.getTransferable()).getChild(0).getParent()
							&& target != DragRenderer.getTransferable())
						isDroppable = true;
				}
			}
			break;
		case COMBI_BANK_I_A_TABLE:
		case COMBI_BANK_I_B_TABLE:
		case COMBI_BANK_I_C_TABLE:
		case COMBI_BANK_I_D_TABLE:
		case COMBI_BANK_I_E_TABLE:
		case COMBI_BANK_I_F_TABLE:
		case COMBI_BANK_I_G_TABLE:
		case COMBI_BANK_U_A_TABLE:
		case COMBI_BANK_U_B_TABLE:
		case COMBI_BANK_U_C_TABLE:
		case COMBI_BANK_U_D_TABLE:
		case COMBI_BANK_U_E_TABLE:
		case COMBI_BANK_U_F_TABLE:
		case COMBI_BANK_U_G_TABLE:
			// Get row as node from table
			BlockType combiBankType = BlockType
					.fromTableType(((FactoryTableModel) model).getTableType());
			target = factory.getCombiBank(combiBankType).getRow(row);
			// From another bank?
			if (dtde.getDropAction() == DnDConstants.ACTION_MOVE
					&& DragRenderer.isOwnedBy(factory)) {
				fromFactory = true;
				if (dtde.isDataFlavorSupported(CombiBankRow.flavor)) {
					if (target.getParent() == ((SynthNode) DragRenderer
							.getTransferable()).getParent()
							&& target != DragRenderer.getTransferable())
						isDroppable = true;
				} else if (dtde.isDataFlavorSupported(CombiSelection.flavor)) {
					if (target.getParent() == ((SynthNode) DragRenderer
							.getTransferable()).getChild(0).getParent()
							&& target != DragRenderer.getTransferable())
						isDroppable = true;
				}
			}
			break;
		case WAVE_SEQUENCE_INT_TABLE:
		case WAVE_SEQUENCE_U_A_TABLE:
		case WAVE_SEQUENCE_U_B_TABLE:
		case WAVE_SEQUENCE_U_C_TABLE:
		case WAVE_SEQUENCE_U_D_TABLE:
		case WAVE_SEQUENCE_U_E_TABLE:
		case WAVE_SEQUENCE_U_F_TABLE:
		case WAVE_SEQUENCE_U_G_TABLE:
		case WAVE_SEQUENCE_U_AA_TABLE:
		case WAVE_SEQUENCE_U_BB_TABLE:
		case WAVE_SEQUENCE_U_CC_TABLE:
		case WAVE_SEQUENCE_U_DD_TABLE:
		case WAVE_SEQUENCE_U_EE_TABLE:
		case WAVE_SEQUENCE_U_FF_TABLE:
		case WAVE_SEQUENCE_U_GG_TABLE:
			// Get row as node from table
			WaveSequenceType bankType = WaveSequenceType
					.fromSynthTableType(((FactoryTableModel) model)
							.getTableType());
			target = factory
					.getWaveSequenceBank(bankType).getSequence(row);
			// From another bank?
			if (dtde.getDropAction() == DnDConstants.ACTION_MOVE
					&& DragRenderer.isOwnedBy(factory)) {
				fromFactory = true;
				if (dtde.isDataFlavorSupported(WaveSequence.flavor)) {
					if (target.getParent() == ((SynthNode) DragRenderer
							.getTransferable()).getParent()
							&& target != DragRenderer.getTransferable())
						isDroppable = true;
				} else if (dtde.isDataFlavorSupported(WaveSequenceSelection.flavor)) {
					if (target.getParent() == ((SynthNode) DragRenderer
							.getTransferable()).getChild(0).getParent()
							&& target != DragRenderer.getTransferable())
						isDroppable = true;
				}
			}
			break;
		case DRUM_KIT_INT_TABLE:
		case DRUM_KIT_U_A_TABLE:
		case DRUM_KIT_U_B_TABLE:
		case DRUM_KIT_U_C_TABLE:
		case DRUM_KIT_U_D_TABLE:
		case DRUM_KIT_U_E_TABLE:
		case DRUM_KIT_U_F_TABLE:
		case DRUM_KIT_U_G_TABLE:
		case DRUM_KIT_U_AA_TABLE:
		case DRUM_KIT_U_BB_TABLE:
		case DRUM_KIT_U_CC_TABLE:
		case DRUM_KIT_U_DD_TABLE:
		case DRUM_KIT_U_EE_TABLE:
		case DRUM_KIT_U_FF_TABLE:
		case DRUM_KIT_U_GG_TABLE:
			// Get row as node from table
			DrumGroup bankGroup = DrumGroup
					.fromTableType(((FactoryTableModel) model)
							.getTableType());
			target = factory
					.getDrumKitBank(bankGroup).getDrumKit(row);
			// From another bank?
			if (dtde.getDropAction() == DnDConstants.ACTION_MOVE
					&& DragRenderer.isOwnedBy(factory)) {
				fromFactory = true;
				if (dtde.isDataFlavorSupported(DrumKit.flavor)) {
					if (target.getParent() == ((SynthNode) DragRenderer
							.getTransferable()).getParent()
							&& target != DragRenderer.getTransferable())
						isDroppable = true;
				} else if (dtde.isDataFlavorSupported(DrumKitSelection.flavor)) {
					if (target.getParent() == ((SynthNode) DragRenderer
							.getTransferable()).getChild(0).getParent()
							&& target != DragRenderer.getTransferable())
						isDroppable = true;
				}
			}
			break;
		// In the all-data view and any other type there is no target; both flags stay false and
		// only the location is painted.
		default:
			break;
		}
		// Paint feedback
		DragRenderer.updateTableDrop(dtde.getLocation(), this, row,
				rowAtPoint, isDroppable, fromFactory);
	}

	// Set the category combo box editor for the selected bank
	private void setCategoryEditor(TableColumn category) {
		// Called only from tableChanged for the program and combi views. There the selected source
		// is a ProgramBank or a Block, which picks the program or combi category list for the
		// combo box.
		JComboBox<?> boxCat = null;
		SynthNode node = ((FactoryTableModel) model).getSelectedSource();
		if (node instanceof ProgramBank)
			boxCat = new JComboBox<>(factory.getProgramCategories());
		else if (node instanceof Block)
			boxCat = new JComboBox<>(factory.getCombiCategories());
		category.setCellEditor(new DefaultCellEditor(boxCat));
		BankTableCellRenderer renderer = new BankTableCellRenderer(this);
		renderer.setToolTipText("Click to change the Category");
		category.setCellRenderer(renderer);
	}

	// Set the sub category combo box editor for the selected bank
	private void setSubCategoryEditor(TableColumn subCategory, int category) {
		// Fills the sub-category combo box from the list for the given category. Callers pass the
		// selected row node's getOrder(); for example, a value of 2 loads the sub-categories of
		// category 2. valueChanged calls it again on each new selection, so the list follows the
		// row.
		JComboBox<?> boxSubCat = null;
		SynthNode node = ((FactoryTableModel) model).getSelectedSource();
		if (node instanceof ProgramBank)
			boxSubCat = new JComboBox<>(factory
					.getProgramSubCategories(category));
		else if (node instanceof Block)
			boxSubCat = new JComboBox<>(factory
					.getCombiSubCategories(category));
		subCategory.setCellEditor(new DefaultCellEditor(boxSubCat));
		BankTableCellRenderer renderer = new BankTableCellRenderer(this);
		renderer.setToolTipText("Click to change the Sub Category");
		subCategory.setCellRenderer(renderer);
	}

	// Plain renderer for the column
	private void setColumnRenderer(TableColumn column) {
		// Each column gets its own new BankTableCellRenderer over this table.
		column.setCellRenderer(new BankTableCellRenderer(this));
	}

	// Add an item to the Bank menu for this table type
	@Override
	public void addBankItem(JComboBox box) {
		RangedLabel bank = null;
		switch (((FactoryTableModel) model).getTableType()) {
		case SET_LISTS_TABLE:
			bank = new RangedLabel("Set Lists", 82, 0,
					factory.getSetListBank().getChildCount() - 1);
			break;
		case DRUM_PATTERNS_TABLE:
			bank = new RangedLabel("Drum Patterns", 83, 0,
					factory.getDrumPatternBank().getChildCount() - 1);
			break;
		case PROGRAM_BANK_I_A_TABLE:
		case PROGRAM_BANK_I_B_TABLE:
		case PROGRAM_BANK_I_C_TABLE:
		case PROGRAM_BANK_I_D_TABLE:
		case PROGRAM_BANK_I_E_TABLE:
		case PROGRAM_BANK_I_F_TABLE:
		case PROGRAM_BANK_U_A_TABLE:
		case PROGRAM_BANK_U_B_TABLE:
		case PROGRAM_BANK_U_C_TABLE:
		case PROGRAM_BANK_U_D_TABLE:
		case PROGRAM_BANK_U_E_TABLE:
		case PROGRAM_BANK_U_F_TABLE:
		case PROGRAM_BANK_U_G_TABLE:
		case PROGRAM_BANK_U_AA_TABLE:
		case PROGRAM_BANK_U_BB_TABLE:
		case PROGRAM_BANK_U_CC_TABLE:
		case PROGRAM_BANK_U_DD_TABLE:
		case PROGRAM_BANK_U_EE_TABLE:
		case PROGRAM_BANK_U_FF_TABLE:
		case PROGRAM_BANK_U_GG_TABLE:
			ProgramBank2 prog = ProgramBank2
					.fromTableType(((FactoryTableModel) model).getTableType());
			ProgramBank progBank = factory.getProgramBank(prog);
			// The second RangedLabel argument comes from a different source for each kind:
			// getTypeCode for program and combi banks, getBankNumber for wave sequence banks, and
			// getBaseNote for drum kit banks.
			bank = new RangedLabel("Program Bank " + progBank.toString(),
					progBank.getTypeCode(), 0, progBank.getChildCount() - 1);
			break;
		case COMBI_BANK_I_A_TABLE:
		case COMBI_BANK_I_B_TABLE:
		case COMBI_BANK_I_C_TABLE:
		case COMBI_BANK_I_D_TABLE:
		case COMBI_BANK_I_E_TABLE:
		case COMBI_BANK_I_F_TABLE:
		case COMBI_BANK_I_G_TABLE:
		case COMBI_BANK_U_A_TABLE:
		case COMBI_BANK_U_B_TABLE:
		case COMBI_BANK_U_C_TABLE:
		case COMBI_BANK_U_D_TABLE:
		case COMBI_BANK_U_E_TABLE:
		case COMBI_BANK_U_F_TABLE:
		case COMBI_BANK_U_G_TABLE:
			BlockType combi = BlockType
					.fromTableType(((FactoryTableModel) model).getTableType());
			Block combiBank = factory.getCombiBank(combi);
			bank = new RangedLabel("Combi Bank " + combiBank.toString(),
					combiBank.getTypeCode(), 0, combiBank.getChildCount() - 1);
			break;
		case WAVE_SEQUENCE_INT_TABLE:
		case WAVE_SEQUENCE_U_A_TABLE:
		case WAVE_SEQUENCE_U_B_TABLE:
		case WAVE_SEQUENCE_U_C_TABLE:
		case WAVE_SEQUENCE_U_D_TABLE:
		case WAVE_SEQUENCE_U_E_TABLE:
		case WAVE_SEQUENCE_U_F_TABLE:
		case WAVE_SEQUENCE_U_G_TABLE:
		case WAVE_SEQUENCE_U_AA_TABLE:
		case WAVE_SEQUENCE_U_BB_TABLE:
		case WAVE_SEQUENCE_U_CC_TABLE:
		case WAVE_SEQUENCE_U_DD_TABLE:
		case WAVE_SEQUENCE_U_EE_TABLE:
		case WAVE_SEQUENCE_U_FF_TABLE:
		case WAVE_SEQUENCE_U_GG_TABLE:
			WaveSequenceType sequence = WaveSequenceType
					.fromSynthTableType(((FactoryTableModel) model).getTableType());
			WaveSequenceBank waveSequence = factory.getWaveSequenceBank(sequence);
			bank = new RangedLabel("Wave Sequence Bank " + waveSequence.toString(),
					waveSequence.getBankNumber(), 0, waveSequence.getChildCount() - 1);
			break;
		case DRUM_KIT_INT_TABLE:
		case DRUM_KIT_U_A_TABLE:
		case DRUM_KIT_U_B_TABLE:
		case DRUM_KIT_U_C_TABLE:
		case DRUM_KIT_U_D_TABLE:
		case DRUM_KIT_U_E_TABLE:
		case DRUM_KIT_U_F_TABLE:
		case DRUM_KIT_U_G_TABLE:
		case DRUM_KIT_U_AA_TABLE:
		case DRUM_KIT_U_BB_TABLE:
		case DRUM_KIT_U_CC_TABLE:
		case DRUM_KIT_U_DD_TABLE:
		case DRUM_KIT_U_EE_TABLE:
		case DRUM_KIT_U_FF_TABLE:
		case DRUM_KIT_U_GG_TABLE:
			DrumGroup group = DrumGroup.fromTableType(((FactoryTableModel) model).getTableType());
			DrumKitBank drumBank = factory.getDrumKitBank(group);
			bank = new RangedLabel("Drum Kit Bank " + drumBank.toString(),
					drumBank.getBaseNote(), 0, drumBank.getChildCount() - 1);
			break;
		default:
			break;
		}
		if (bank != null)
			box.addItem(bank);
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		// super runs first so the columns exist before they are changed. An UPDATE event with
		// column -1 and first row -1 is what fireTableStructureChanged sends. When JTable builds
		// its columns from the model, such an event replaces them and drops custom renderers and
		// editors, so they are set again here.
		super.tableChanged(e);
		// Reset column editors and renderers on structure change
		if (e.getType() == TableModelEvent.UPDATE && e.getColumn() == -1
				&& e.getFirstRow() == -1) {
			// Empty
			if (getModel().getColumnCount() == 0)
				return;
			// index is the selected row's getOrder(), or 0 when no row is selected or the row has
			// no node. It chooses the first sub-category list.
			int selectedRow = getSelectedRow();
			SynthNode selNode;
			int index = 0;
			if (selectedRow != -1 && (selNode = getItemAt(selectedRow)) != null)
				index = selNode.getOrder();
			switch (((FactoryTableModel) model).getTableType()) {
			case PROGRAM_BANK_I_A_TABLE:
			case PROGRAM_BANK_I_B_TABLE:
			case PROGRAM_BANK_I_C_TABLE:
			case PROGRAM_BANK_I_D_TABLE:
			case PROGRAM_BANK_I_E_TABLE:
			case PROGRAM_BANK_I_F_TABLE:
			case PROGRAM_BANK_U_A_TABLE:
			case PROGRAM_BANK_U_B_TABLE:
			case PROGRAM_BANK_U_C_TABLE:
			case PROGRAM_BANK_U_D_TABLE:
			case PROGRAM_BANK_U_E_TABLE:
			case PROGRAM_BANK_U_F_TABLE:
			case PROGRAM_BANK_U_G_TABLE:
			case PROGRAM_BANK_U_AA_TABLE:
			case PROGRAM_BANK_U_BB_TABLE:
			case PROGRAM_BANK_U_CC_TABLE:
			case PROGRAM_BANK_U_DD_TABLE:
			case PROGRAM_BANK_U_EE_TABLE:
			case PROGRAM_BANK_U_FF_TABLE:
			case PROGRAM_BANK_U_GG_TABLE:
				// Program and combi views assume four columns: plain renderers on 0 and 3, the
				// category combo box on 1, and the sub-category combo box on 2.
				setColumnRenderer(getColumnModel().getColumn(0));
				setCategoryEditor(getColumnModel().getColumn(1));
				setSubCategoryEditor(getColumnModel().getColumn(2), index);
				setColumnRenderer(getColumnModel().getColumn(3));
				break;
			case COMBI_BANK_I_A_TABLE:
			case COMBI_BANK_I_B_TABLE:
			case COMBI_BANK_I_C_TABLE:
			case COMBI_BANK_I_D_TABLE:
			case COMBI_BANK_I_E_TABLE:
			case COMBI_BANK_I_F_TABLE:
			case COMBI_BANK_I_G_TABLE:
			case COMBI_BANK_U_A_TABLE:
			case COMBI_BANK_U_B_TABLE:
			case COMBI_BANK_U_C_TABLE:
			case COMBI_BANK_U_D_TABLE:
			case COMBI_BANK_U_E_TABLE:
			case COMBI_BANK_U_F_TABLE:
			case COMBI_BANK_U_G_TABLE:
				setColumnRenderer(getColumnModel().getColumn(0));
				setCategoryEditor(getColumnModel().getColumn(1));
				setSubCategoryEditor(getColumnModel().getColumn(2), index);
				setColumnRenderer(getColumnModel().getColumn(3));
				break;
			case WAVE_SEQUENCE_INT_TABLE:
			case WAVE_SEQUENCE_U_A_TABLE:
			case WAVE_SEQUENCE_U_B_TABLE:
			case WAVE_SEQUENCE_U_C_TABLE:
			case WAVE_SEQUENCE_U_D_TABLE:
			case WAVE_SEQUENCE_U_E_TABLE:
			case WAVE_SEQUENCE_U_F_TABLE:
			case WAVE_SEQUENCE_U_G_TABLE:
			case WAVE_SEQUENCE_U_AA_TABLE:
			case WAVE_SEQUENCE_U_BB_TABLE:
			case WAVE_SEQUENCE_U_CC_TABLE:
			case WAVE_SEQUENCE_U_DD_TABLE:
			case WAVE_SEQUENCE_U_EE_TABLE:
			case WAVE_SEQUENCE_U_FF_TABLE:
			case WAVE_SEQUENCE_U_GG_TABLE:
				// Wave sequence, drum kit, drum pattern and set list views have their first two
				// columns rendered plainly.
				setColumnRenderer(getColumnModel().getColumn(0));
				setColumnRenderer(getColumnModel().getColumn(1));
				break;
			case DRUM_KIT_INT_TABLE:
			case DRUM_KIT_U_A_TABLE:
			case DRUM_KIT_U_B_TABLE:
			case DRUM_KIT_U_C_TABLE:
			case DRUM_KIT_U_D_TABLE:
			case DRUM_KIT_U_E_TABLE:
			case DRUM_KIT_U_F_TABLE:
			case DRUM_KIT_U_G_TABLE:
			case DRUM_KIT_U_AA_TABLE:
			case DRUM_KIT_U_BB_TABLE:
			case DRUM_KIT_U_CC_TABLE:
			case DRUM_KIT_U_DD_TABLE:
			case DRUM_KIT_U_EE_TABLE:
			case DRUM_KIT_U_FF_TABLE:
			case DRUM_KIT_U_GG_TABLE:
			case DRUM_PATTERNS_TABLE:
			case SET_LISTS_TABLE:
				setColumnRenderer(getColumnModel().getColumn(0));
				setColumnRenderer(getColumnModel().getColumn(1));
				break;
			default:
				// Other views, such as all-data and all-banks, reset only column 0.
				setColumnRenderer(getColumnModel().getColumn(0));
			}
		}
	}
	
	/**
	 * Finds the drum pattern collection from the selection. It uses the first child if that is the
	 * collection, the parent if the first child is a pattern, and otherwise the factory's pattern
	 * bank if there is one. If none is found, or the collection is locked, it returns null, so
	 * callers must check for null. Otherwise it builds a renumber edit, applies it at once and
	 * returns it for the caller to record.
	 */
	DrumPatternBankRenumberEdit createPatternEdit(MultiSelection selected) {
		// Assume parent will be an existing collection
		DrumPattern2 collection;
		if (selected.getFirstChild() instanceof DrumPattern2)
			collection = (DrumPattern2) selected.getFirstChild();
		else if (selected.getFirstChild() instanceof DrumPattern)
			collection = (DrumPattern2) selected.getParent();
		else if (factory.hasDrumPatternBank()) {
			collection = factory.getDrumPatternBank();
		} else
			return null;
		// Renumber unless the bank is locked
		if (!collection.isLocked()) {
			DrumPatternBankRenumberEdit edit, editCopy;
			// edit and editCopy are one object, so the renumbering is already applied when the
			// edit is returned.
			editCopy = edit = new DrumPatternBankRenumberEdit(collection);
			editCopy.redo();
			return edit;
		} else
			return null;
	}

	/**
	 * Adds the per-row edits for a sorted bank. The sort command's node list and the bank's
	 * children go to the matching editor helper, together with a fixed per-kind constant, a row
	 * range and the progress window. The checks are separate ifs, not an else chain.
	 */
	void addSortEdits(SortCommand edit, SynthNode node,
			CompoundEditHolder editHolder) {
		if (node instanceof ProgramBank) {
			ProgramBank bank = (ProgramBank) node;
			int startRow = bank.getStartIndex();
			// lastRow is one past the last child; for example, a start index of 128 with 128
			// children gives startRow 128 and lastRow 256.
			int lastRow = startRow + node.getChildCount();
			ProgramEditor.sortPrograms(bank, editHolder,
					edit.getNodes(), node.getChildren(), 0xF80,
					startRow, lastRow, copyProgress);
		}
		if (node instanceof Block) {
			Block bank = (Block) node;
			int startRow = bank.getStartIndex();
			int lastRow = startRow + node.getChildCount();
			CombiEditOps.sortCombis((Block) node, editHolder,
					edit.getNodes(), node.getChildren(), 0x700,
					startRow, lastRow, copyProgress);
		}
		if (node instanceof WaveSequenceBank) {
			WaveSequenceBank bank = (WaveSequenceBank) node;
			// Wave sequence banks take their start from getBankIndex, and the helper receives
			// factory rather than the bank itself.
			int startRow = bank.getBankIndex();
			int lastRow = startRow + node.getChildCount();
			WaveSequenceActions.sortWaveSequence(factory, editHolder,
					edit.getNodes(), node.getChildren(), 0x256,
					startRow, lastRow, copyProgress);
		}
		// Drum kit
		if (node instanceof DrumKitBank) {
			DrumKitBank bank = (DrumKitBank) node;
			int startRow = bank.getIndex();
			int lastRow = startRow + node.getChildCount();
			DrumKitEditor.sortDrumKit(bank, editHolder, edit
					.getNodes(), node.getChildren(), 0x111,
					startRow, lastRow, copyProgress);
		}
		// Drum pattern collections are sorted with no row range or constant.
		if (node instanceof DrumPattern2)
			DrumPatternEditor.sortDrumPattern((DrumPattern2) node, editHolder,
					edit.getNodes(), node.getChildren(),
					copyProgress);
	}

	/**
	 * Shows an error dialog only when show is true; with false it does nothing. For example, a
	 * node labelled "Program" with "deleting" gives "Program(s) cannot be selected for deleting".
	 */
	private void warnNotSelectable(Object selNode, boolean show, String msg) {
		if (show)
			JOptionPane.showMessageDialog(parentWindow, ((SynthNode) selNode)
					.getLabel() + "(s) cannot be selected for " + msg,
					"kronos.Factory", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Returns true for the eighteen listed node kinds, from set lists and sample entries through
	 * global settings. Any other node, including a MonoSample or null, returns false and warns
	 * only when warn is true.
	 */
	private boolean isDeletable(SynthNode selectionObject, boolean warn) {
		boolean isDeletable;
		if (selectionObject instanceof SetList
				|| selectionObject instanceof SampleEntry
				|| selectionObject instanceof BlockCollection
				|| selectionObject instanceof Block
				|| selectionObject instanceof CombiBankRow
				|| selectionObject instanceof ProgramBankCollection
				|| selectionObject instanceof ProgramBank
				|| selectionObject instanceof KronosProgram
				|| selectionObject instanceof WaveSequenceBankCollection
				|| selectionObject instanceof WaveSequenceBank
				|| selectionObject instanceof WaveSequence
				|| selectionObject instanceof DrumKitBankCollection
				|| selectionObject instanceof DrumKitBank
				|| selectionObject instanceof DrumKit
				|| selectionObject instanceof DrumPattern2
				|| selectionObject instanceof DrumPattern
				|| selectionObject instanceof DrumPatternEventSelection
				|| selectionObject instanceof GlobalSettings2
		) {
			isDeletable = true;
		} else {
			isDeletable = false;
			warnNotSelectable(selectionObject, warn, "deleting");
		}
		return isDeletable;
	}

	@Override
	public SynthTableModel getDataModel() {
		return model;
	}

	/**
	 * Requires the selection's parent to be a SetListCollection, since the cast fails otherwise.
	 * Each child set list with a valid name is renamed to its default name. Each rename is applied
	 * through redo before it is added to the holder; for example, three set lists of which two
	 * have valid names yield two rename edits.
	 */
	private static void addDataEdits(CompoundEditHolder editHolder,
			MultiSelection values) {
		Command edit, editCopy;
		SetListCollection set = (SetListCollection) values.getParent();
		RenameCommand setEdit;
		SetList child;
		for (int i = 0; i < set.getChildCount(); i++) {
			child = (SetList) set.getChild(i);
			if (child.hasValidName()) {
				editCopy = edit = new RenameCommand(child, child
						.defaultName());
				setEdit = (RenameCommand) edit;
				setEdit = (RenameCommand) editCopy;
				editCopy.redo();
				editHolder.addEdit(edit);
			}
		}
	}

	/**
	 * Returns false when the first selected node is a collection, a bank or a DrumPattern, and
	 * true for anything else, including a null first child.
	 */
	private static boolean isPlainItem(MultiSelection values) {
		boolean ok;
		SynthNode selectionObject = values.getFirstChild();
		if (selectionObject instanceof SetListCollection
				|| selectionObject instanceof BlockCollection
				|| selectionObject instanceof Block
				|| selectionObject instanceof ProgramBankCollection
				|| selectionObject instanceof ProgramBank
				|| selectionObject instanceof WaveSequenceBankCollection
				|| selectionObject instanceof WaveSequenceBank
				|| selectionObject instanceof DrumKitBankCollection
				|| selectionObject instanceof DrumKitBank
				|| selectionObject instanceof DrumPattern
				)
			ok = false;
		else
			ok = true;
		return ok;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// super runs first so the new selection is in place before getSelectedRow is read. When
		// several rows are selected, getSelectedRow gives the lowest one.
		super.valueChanged(e);
		int selectedRow = getSelectedRow();
		// Empty
		if (getModel().getColumnCount() == 0 || selectedRow == -1)
			return;
		switch (((FactoryTableModel) model).getTableType()) {
		case PROGRAM_BANK_I_A_TABLE:
		case PROGRAM_BANK_I_B_TABLE:
		case PROGRAM_BANK_I_C_TABLE:
		case PROGRAM_BANK_I_D_TABLE:
		case PROGRAM_BANK_I_E_TABLE:
		case PROGRAM_BANK_I_F_TABLE:
		case PROGRAM_BANK_U_A_TABLE:
		case PROGRAM_BANK_U_B_TABLE:
		case PROGRAM_BANK_U_C_TABLE:
		case PROGRAM_BANK_U_D_TABLE:
		case PROGRAM_BANK_U_E_TABLE:
		case PROGRAM_BANK_U_F_TABLE:
		case PROGRAM_BANK_U_G_TABLE:
		case PROGRAM_BANK_U_AA_TABLE:
		case PROGRAM_BANK_U_BB_TABLE:
		case PROGRAM_BANK_U_CC_TABLE:
		case PROGRAM_BANK_U_DD_TABLE:
		case PROGRAM_BANK_U_EE_TABLE:
		case PROGRAM_BANK_U_FF_TABLE:
		case PROGRAM_BANK_U_GG_TABLE:
		case COMBI_BANK_I_A_TABLE:
		case COMBI_BANK_I_B_TABLE:
		case COMBI_BANK_I_C_TABLE:
		case COMBI_BANK_I_D_TABLE:
		case COMBI_BANK_I_E_TABLE:
		case COMBI_BANK_I_F_TABLE:
		case COMBI_BANK_I_G_TABLE:
		case COMBI_BANK_U_A_TABLE:
		case COMBI_BANK_U_B_TABLE:
		case COMBI_BANK_U_C_TABLE:
		case COMBI_BANK_U_D_TABLE:
		case COMBI_BANK_U_E_TABLE:
		case COMBI_BANK_U_F_TABLE:
		case COMBI_BANK_U_G_TABLE:
			// In program and combi views the sub-category list is rebuilt for the newly selected
			// row, so the editor in column 2 matches that row.
			TableColumnModel columns = getColumnModel();
			// Sub categories depend on the selected row's category
			setSubCategoryEditor(columns.getColumn(2), model.getNode(selectedRow).getOrder());
			break;
		default:
			break;
		}
	}

	/**
	 * Handles double-click navigation between views. A row of -1, meaning no row under the
	 * pointer, is ignored, and a single click only reaches super. A plain double-click goes down a
	 * level: a collection opens its all-banks view, and a bank opens its own row view. Alt goes
	 * back up: a bank, set list or drum pattern returns to all-data, while a program, combi row,
	 * wave sequence or drum kit returns to its all-banks view. A plain double-click on such an
	 * item leaves tableType null and changes nothing.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		JTable table = (JTable) e.getSource();
		Point point = e.getPoint();
		int row = table.rowAtPoint(point);
		SynthTableType tableType = null;
		if (e.getClickCount() == 2 && row != -1) {
			// The clicked view row is used as a model index without conversion.
			SynthNode node = model.getNode(row);
			if (node instanceof SetListCollection)
				tableType = SynthTableType.SET_LISTS_TABLE;
			else if (node instanceof SetList) {
				if ((e.getModifiersEx() & InputEvent.ALT_DOWN_MASK) != 0)
					tableType = SynthTableType.ALL_DATA_TABLE;
			}
			else if (node instanceof ProgramBankCollection)
				tableType = SynthTableType.PROGRAM_ALL_BANKS_TABLE;
			else if (node instanceof ProgramBank) {
				// Example: a plain double-click on a ProgramBank switches to the view that
				// ProgramBank2.toTableType gives for its bank type; with Alt held it returns to
				// the all-data view.
				if ((e.getModifiersEx() & InputEvent.ALT_DOWN_MASK) == 0)
					tableType = ProgramBank2
							.toTableType(((ProgramBank) node).getBankType());
				else
					tableType = SynthTableType.ALL_DATA_TABLE;
			} else if (node instanceof KronosProgram) {
				if ((e.getModifiersEx() & InputEvent.ALT_DOWN_MASK) != 0)
					tableType = SynthTableType.PROGRAM_ALL_BANKS_TABLE;
			}
			else if (node instanceof BlockCollection)
				tableType = SynthTableType.COMBI_ALL_BANKS_TABLE;
			else if (node instanceof Block) {
				if ((e.getModifiersEx() & InputEvent.ALT_DOWN_MASK) == 0)
					tableType = BlockType
							.toTableType(((Block) node).getBankType());
				else
					tableType = SynthTableType.ALL_DATA_TABLE;
			} else if (node instanceof CombiBankRow) {
				if ((e.getModifiersEx() & InputEvent.ALT_DOWN_MASK) != 0)
					tableType = SynthTableType.COMBI_ALL_BANKS_TABLE;
			}
			else if (node instanceof WaveSequenceBankCollection)
				tableType = SynthTableType.WAVE_SEQUENCE_ALL_BANKS_TABLE;
			else if (node instanceof WaveSequenceBank) {
				if ((e.getModifiersEx() & InputEvent.ALT_DOWN_MASK) == 0)
					tableType = WaveSequenceType
							.getTableType(((WaveSequenceBank) node).getBankType());
				else
					tableType = SynthTableType.ALL_DATA_TABLE;
			} else if (node instanceof WaveSequence) {
				if ((e.getModifiersEx() & InputEvent.ALT_DOWN_MASK) != 0)
					tableType = SynthTableType.WAVE_SEQUENCE_ALL_BANKS_TABLE;
			}
			else if (node instanceof DrumKitBankCollection)
				tableType = SynthTableType.DRUM_KIT_ALL_BANKS_TABLE;
			else if (node instanceof DrumKitBank) {
				if ((e.getModifiersEx() & InputEvent.ALT_DOWN_MASK) == 0)
					tableType = DrumGroup
							.toTableType(((DrumKitBank) node).getBankType());
				else
					tableType = SynthTableType.ALL_DATA_TABLE;
			} else if (node instanceof DrumKit) {
				if ((e.getModifiersEx() & InputEvent.ALT_DOWN_MASK) != 0)
					tableType = SynthTableType.DRUM_KIT_ALL_BANKS_TABLE;
			}
			else if (node instanceof DrumPattern2)
				tableType = SynthTableType.DRUM_PATTERNS_TABLE;
			else if (node instanceof DrumPattern) {
				if ((e.getModifiersEx() & InputEvent.ALT_DOWN_MASK) != 0)
					tableType = SynthTableType.ALL_DATA_TABLE;
			}
			// Switching the type and firing a structure change rebuilds the columns. That event
			// reaches tableChanged, which reinstalls the renderers and editors for the new view.
			if (tableType != null) {
				((FactoryTableModel) model).setTableType(tableType);
				model.fireTableStructureChanged();
			}
		}
	}
}
