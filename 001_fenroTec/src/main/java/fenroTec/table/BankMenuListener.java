package fenroTec.table;

import common.synth.MultiSelection;
import common.undo.KarmaUndoAction;
import javax.swing.JMenuItem;
import fenroTec.KronosSynthModel;
import fenroTec.combi.Block;
import fenroTec.combi.BlockCollection;
import fenroTec.combi.BlockType;
import fenroTec.drumkit.DrumGroup;
import fenroTec.drumkit.DrumKitBank;
import fenroTec.drumkit.DrumKitBankCollection;
import fenroTec.drumpatterns.DrumPattern2;
import fenroTec.program.ProgramBankCollection;
import fenroTec.resources.GlobalSettings2;
import fenroTec.setList.SetListCollection;
import fenroTec.waveSequence.WaveSequenceBank;
import fenroTec.waveSequence.WaveSequenceBankCollection;
import fenroTec.waveSequence.WaveSequenceType;

final class BankMenuListener extends BankTableSource {
	
	private FactoryTable owner;
	
	BankMenuListener(FactoryTable owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	protected final void perform(MultiSelection selection) {
		JMenuItem tmi = (JMenuItem) event.getSource();
		String item = (String) tmi.getClientProperty("Item");
		if (item.equals("Set Lists")) {					
			postEdit(new KarmaUndoAction(
					owner.factory, new SetListCollection(owner.factory)));
			return;
		}
		if (item.equals("Program Banks")) {
			postEdit(new KarmaUndoAction(
						owner.factory, new ProgramBankCollection(owner.factory)));
			return;		
		}
		if (item.equals("Combi Banks")) {
			postEdit(new KarmaUndoAction(
						owner.factory, new BlockCollection(owner.factory)));
			return;		
		}	
		if (item.equals("Wave Sequence Banks")) {
			postEdit(new KarmaUndoAction(
					owner.factory, new WaveSequenceBankCollection(owner.factory)));
			return;
		}	
		if (item.equals("Drum Kit Banks")) {
			postEdit(new KarmaUndoAction(
					owner.factory, new DrumKitBankCollection(owner.factory)));
			return;
		}	
		if (item.equals("Drum Pattern Banks")) {
			postEdit(new KarmaUndoAction(
					owner.factory, new DrumPattern2(owner.factory)));
			return;
		}	
		if (item.equals("Combi Bank")) {
			BlockType bankNumber = 
					(BlockType) tmi.getClientProperty("Bank Number");
			BlockCollection blocks = owner.factory.getCombiBank();
			postEdit(new KarmaUndoAction(
					blocks, new Block(owner.factory, (short) 0, bankNumber,
							KronosSynthModel.getCombiFormatCode())));
			return;
		}	
		if (item.equals("Drum Kit Bank")) {
			final DrumGroup bankNumber = 
				(DrumGroup) tmi.getClientProperty("Bank Number");
			int count = (bankNumber.equals(DrumGroup.I) ? 40 : 16);
			postEdit(new KarmaUndoAction(
					owner.factory.getDrumKitBank(), new DrumKitBank(owner.factory, (short) 0, bankNumber,
							count, owner.factory.getDrumKitFormatCode())));
			return;			
		}	
		if (item.equals("Wave Sequence Bank")) {
			final WaveSequenceType bankNumber = 
				(WaveSequenceType) tmi.getClientProperty("Bank Number");
			int count = (bankNumber.equals(WaveSequenceType.I) ? 150 : 32);
			postEdit(new KarmaUndoAction(
					owner.factory.getWaveSequenceBank(), 
					new WaveSequenceBank(owner.factory, (short) 0, bankNumber,
						count, owner.factory.getWaveSequenceFormatCode())));
			return;			
		}
		if (item.equals("Global Settings")) {
			double v = owner.factory.getVersionNumber();
			// settings layout depends on the version number
			int mode;
			if (v == 1.0)
				 mode = 0;
			else if (v < 3.0)
				 mode = 1;
			else mode = 2;
			postEdit(new KarmaUndoAction(
					owner.factory, new GlobalSettings2(owner.factory, mode)));
		}
	}

}
