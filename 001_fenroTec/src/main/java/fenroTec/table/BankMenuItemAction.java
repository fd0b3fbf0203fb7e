package fenroTec.table;

import app.edit.RenumberBank;
import app.programs.ProgramRenumberEdit;
import app.renumber.DrumKitRenumberEdit;
import app.renumber2.SingleBankRenumber;
import common.synth.MultiSelection;
import common.synth.SynthTableType;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockType;
import fenroTec.drumkit.DrumGroup;
import fenroTec.drumkit.DrumKitBank;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBank2;
import fenroTec.waveSequence.WaveSequenceBank;
import fenroTec.waveSequence.WaveSequenceType;
import fenroTec.edit.CombiEditOps;
import fenroTec.edit.DrumKitEditor;
import fenroTec.edit.ProgramEditor;
import fenroTec.edit.WaveSequenceActions;

import javax.swing.JMenuItem;

/**
 * When a particular bank menu is selected, we need to move the bank, renumber 
 * it and show it.
 */
final class BankMenuItemAction extends BankTableSource
{
	private FactoryTable	table;

	BankMenuItemAction(FactoryTable table)
	{
		super(table);
		this.table = table;
	}

	@Override
	protected final void perform(final MultiSelection selbank)
	{
		// The source must be a menu item holding the bank under "Bank" and the type it is moved
		// from under "Bank Number"; the casts below rely on both.
		JMenuItem j = (JMenuItem) event.getSource();
		Object bank = j.getClientProperty("Bank");
		//Swap a program bank
		if (bank instanceof ProgramBank)
		{
			ProgramBank programBank = (ProgramBank) j
					.getClientProperty("Bank");
			ProgramBank2 fromBank = (ProgramBank2) j
					.getClientProperty("Bank Number");
			ProgramBank2 toBank = programBank.getBankType();
			addEdit(new ProgramRenumberEdit(programBank, fromBank));
			ProgramEditor.swapPrograms(	programBank, this.compoundEdit,
										toBank, fromBank);
		}
		//Swap combination banks
		else if (bank instanceof Block)
		{
			Block block = (Block) j
					.getClientProperty("Bank");
			BlockType fromBank = (BlockType) j
					.getClientProperty("Bank Number");
			BlockType toBank = block.getBankType();
			addEdit(new RenumberBank(block, fromBank));
			CombiEditOps.swapBanks(block, this.compoundEdit, toBank,
									fromBank);
		}
		//Swap drum kits
		else if (bank instanceof DrumKitBank)
		{
			DrumKitBank drumKit = (DrumKitBank) j
					.getClientProperty("Bank");
			DrumGroup fromBank = (DrumGroup) j
					.getClientProperty("Bank Number");
			DrumGroup toBank = drumKit.getBankType();
			//Moving from or to the internal bank needs extra edits
			if (fromBank == DrumGroup.I)
			{
				DrumKitEditor.addDrumKit(	drumKit, compoundEdit,
											table.copyProgress);
			}
			else if (toBank == DrumGroup.I)
			{
				DrumKitEditor.clearDrumKit(	drumKit, compoundEdit,
											table.copyProgress);
			}
			addEdit(new DrumKitRenumberEdit(drumKit, fromBank));
			DrumKitEditor.swapDrumKitNumbers(	drumKit, compoundEdit,
												toBank, fromBank);
		}
		//Swap wave sequence banks
		else if (bank instanceof WaveSequenceBank)
		{
			WaveSequenceBank waveSequence = (WaveSequenceBank) j
					.getClientProperty("Bank");
			WaveSequenceType fromBank = (WaveSequenceType) j
					.getClientProperty("Bank Number");
			WaveSequenceType toBank = waveSequence.getBankType();
			if (fromBank == WaveSequenceType.I)
			{
				WaveSequenceActions.addWaveSequences(	waveSequence,
														this.compoundEdit,
														table.copyProgress);
			}
			else if (toBank == WaveSequenceType.I)
			{
				WaveSequenceActions.copyWaveSequences(	waveSequence,
														this.compoundEdit,
														table.copyProgress);
			}
			addEdit(new SingleBankRenumber(waveSequence, fromBank));
			WaveSequenceActions
					.swapWaveSequenceNumbers(	waveSequence,
												this.compoundEdit, toBank,
												fromBank);
		}
		//And then show it. 
		table.model.setTableType(SynthTableType.ALL_DATA_TABLE);
		table.model.fireTableStructureChanged();
	}
}
