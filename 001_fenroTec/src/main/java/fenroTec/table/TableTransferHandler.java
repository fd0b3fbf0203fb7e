/*
 * Connects the factory table to the shared synth drag-and-drop and clipboard handling.
 * acceptsFlavor admits set list, combi, program, drum pattern, wave sequence, drum kit and global
 * settings data, whether as collection, bank, item or selection. getTransferNode reads the table
 * type held by the table's FactoryTableModel. It exports the selected rows either as the single
 * node from the matching factory bank or as a selection object over all selected indices.
 * performEdit turns an edit into a ClearSelectionAction or a DeleteAction on the same table.
 */
package fenroTec.table;

import common.ChildWindow;
import common.DragRenderer;
import common.synth.SynthNode;
import common.synth.SynthTransferHandler;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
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
import fenroTec.program.KronosProgram;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBank2;
import fenroTec.program.ProgramBankCollection;
import fenroTec.resources.GlobalSettings2;
import fenroTec.setList.SampleEntry;
import fenroTec.setList.SetList;
import fenroTec.setList.SetListCollection;
import fenroTec.waveSequence.WaveSequence;
import fenroTec.waveSequence.WaveSequenceBank;
import fenroTec.waveSequence.WaveSequenceBankCollection;
import fenroTec.waveSequence.WaveSequenceType;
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

/**
 * Transfer handler of the factory table: decides which flavors are accepted
 * and which node the current selection is exported as.
 */
public final class TableTransferHandler extends SynthTransferHandler {
	/**
	 * Table whose selection and model are read on every export, and on which the clear and delete
	 * actions run. It is set from the first constructor argument, while comp goes to the
	 * superclass.
	 */
	private FactoryTable	table;

	public TableTransferHandler(FactoryTable isClipboard, ChildWindow handler,
			FactoryTable comp) {
		super(handler, comp);
		this.table = isClipboard;
	}

	/**
	 * @param flavor
	 * @return true for the flavors of set list, combi, program, drum pattern,
	 *         wave sequence, drum kit and global data
	 */
	@Override protected final boolean acceptsFlavor(DataFlavor flavor) {
		// Each constant is compared with equals in turn and the first match ends the chain; any
		// flavor not listed yields false.
		if (flavor.equals(SetListCollection.flavor)
				|| flavor.equals(SetList.flavor)
				|| flavor.equals(SetListSelection.flavor)
				|| flavor.equals(BlockCollection.flavor)
				|| flavor.equals(Block.flavor)
				|| flavor.equals(CombiBankSelection.flavor)
				|| flavor.equals(CombiBankRow.flavor)
				|| flavor.equals(CombiSelection.flavor)
				|| flavor.equals(ProgramBankCollection.flavor)
				|| flavor.equals(ProgramBank.flavor)
				|| flavor.equals(ProgramBankSelection.flavor)
				|| flavor.equals(KronosProgram.flavor)
				|| flavor.equals(ProgramSelection.flavor)
				|| flavor.equals(DrumPattern2.flavor)
				|| flavor.equals(DrumPattern.flavor)
				|| flavor.equals(DrumPatternSelection.flavor)
				|| flavor.equals(WaveSequenceBankCollection.flavor)
				|| flavor.equals(WaveSequenceBank.flavor)
				|| flavor.equals(WaveSequenceBankSelection.flavor)
				|| flavor.equals(WaveSequence.flavor)
				|| flavor.equals(WaveSequenceSelection.flavor)
				|| flavor.equals(DrumKitBankCollection.flavor)
				|| flavor.equals(DrumKitBank.flavor)
				|| flavor.equals(DrumKitBankSelection.flavor)
				|| flavor.equals(DrumKit.flavor)
				|| flavor.equals(DrumKitSelection.flavor)
				|| flavor.equals(GlobalSettings2.flavor)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the node for the selected rows of the shown table: the row
	 * itself when one row is selected, else a selection over the rows.
	 */
	@Override protected final SynthNode getTransferNode() {
		SynthNode selnode = null;
		// These are row indices as the view reports them, in ascending order. They are passed on
		// unchanged as positions in the factory banks, so the rows are expected to line up with
		// the bank's children.
		int[] selected = table.getSelectedRows();
		// The model's table type decides which factory collection the indices refer to, so it must
		// match the view on screen; ViewMenuListener changes it.
		switch (((FactoryTableModel) table.model).getTableType()) {
			case ALL_DATA_TABLE:
				// Only the first selected row is used here, and at least one row must be selected.
				// An empty selection makes selected[0] throw ArrayIndexOutOfBoundsException.
				selnode = table.factory.getChild(selected[0]);
				break;
			case PROGRAM_ALL_BANKS_TABLE:
				// With one row the node itself is exported: rows {2} gives child 2, while rows
				// {0,3} gives a ProgramBankSelection holding both indices. A count of zero also
				// takes the else branch and builds a selection over an empty array.
				if (table.getSelectedRowCount() == 1) {
					//A single row is selected
					selnode = table.factory.getProgramBanks()
							.getChild(selected[0]);
				} else {
					selnode = new ProgramBankSelection(
							table.factory.getProgramBanks(), selected);
				}
				break;
			case COMBI_ALL_BANKS_TABLE:
				if (table.getSelectedRowCount() == 1) {
					selnode = table.factory.getCombiBanks()
							.getBank(selected[0]);
				} else {
					selnode = new CombiBankSelection(
							table.factory.getCombiBanks(), selected);
				}
				break;
			case WAVE_SEQUENCE_ALL_BANKS_TABLE:
				if (table.getSelectedRowCount() == 1) {
					selnode = table.factory.getWaveSequenceBanks()
							.getChild(selected[0]);
				} else {
					selnode = new WaveSequenceBankSelection(
							table.factory.getWaveSequenceBanks(), selected);
				}
				break;
			case DRUM_KIT_ALL_BANKS_TABLE:
				if (table.getSelectedRowCount() == 1) {
					selnode = table.factory.getDrumKitBanks()
							.getChild(selected[0]);
				} else {
					selnode = new DrumKitBankSelection(
							table.factory.getDrumKitBanks(), selected);
				}
				break;
			case DRUM_PATTERNS_TABLE:
				if (table.getSelectedRowCount() == 1) {
					selnode = table.factory.getDrumPatternBank()
							.getPattern(selected[0]);
				} else {
					selnode = new DrumPatternSelection(table.factory,
							selected);
				}
				break;
			case SET_LISTS_TABLE:
				if (table.getSelectedRowCount() == 1) {
					selnode = table.factory.getSetListBank()
							.getChild(selected[0]);
				} else {
					selnode = new SetListSelection(table.factory, selected);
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
				// All twenty program bank table types share this branch.
				// ProgramBank2.fromTableType maps the type to a bank, and each row index is then a
				// program position inside that bank.
				ProgramBank2 bankType = ProgramBank2
						.fromTableType(((FactoryTableModel) table.model)
								.getTableType());
				if (table.getSelectedRowCount() == 1) {
					selnode = table.factory.getProgramBank(bankType)
							.getProgram(selected[0]);
				} else {
					selnode = new ProgramSelection(
							table.factory.getProgramBank(bankType), selected);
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
				// Same pattern for the fourteen combi bank table types, mapped through BlockType.
				// A single row yields the bank's row at that position.
				BlockType bt = BlockType
						.fromTableType(((FactoryTableModel) table.model)
								.getTableType());
				if (table.getSelectedRowCount() == 1) {
					selnode = table.factory.getCombiBank(bt).getRow(selected[0]);
				} else {
					selnode = new CombiSelection(table.factory.getCombiBank(bt),
							selected);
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
				// The fifteen wave sequence table types map through
				// WaveSequenceType.fromSynthTableType to pick the bank read below.
				WaveSequenceType wt = WaveSequenceType
						.fromSynthTableType(((FactoryTableModel) table.model)
								.getTableType());
				if (table.getSelectedRowCount() == 1) {
					selnode = table.factory.getWaveSequenceBank(wt)
							.getSequence(selected[0]);
				} else {
					selnode = new WaveSequenceSelection(
							table.factory.getWaveSequenceBank(wt), selected);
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
				// The fifteen drum kit table types map to a DrumGroup, which selects the drum kit
				// bank read below.
				DrumGroup bt2 = DrumGroup
						.fromTableType(((FactoryTableModel) table.model)
								.getTableType());
				if (table.getSelectedRowCount() == 1) {
					selnode = table.factory.getDrumKitBank(bt2)
							.getDrumKit(selected[0]);
				} else {
					selnode = new DrumKitSelection(
							table.factory.getDrumKitBank(bt2), selected);
				}
				break;
			// Any table type not listed leaves selnode null, so the method returns null.
			default:
				break;
		}
		return selnode;
	}

	@Override protected final void performEdit(String edit) {
		Transferable tr;
		/* A whole model, a set list or a set list entry on the clipboard is
		 * handled by ClearSelectionAction instead of an edit.*/
		if ((tr = DragRenderer.getTransferable()) instanceof KronosSynthModel
				|| tr instanceof SetList || tr instanceof SampleEntry) {
			// Both actions are called directly with a null event rather than through a button or
			// menu.
			new ClearSelectionAction(this.table).actionPerformed(null);
		} else {
			new DeleteAction(table, edit).actionPerformed(null);
		}
	}
}
