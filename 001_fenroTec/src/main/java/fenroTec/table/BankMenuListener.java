/*
 * Builds a new bank or collection chosen from a menu, using the "Item" client property of the
 * JMenuItem that fired the event. Each new object is posted as a KarmaUndoAction against either
 * the factory or the matching bank collection. Single-bank items also read a "Bank Number"
 * property, whose type depends on the item. An item string that matches no branch posts nothing.
 */
package fenroTec.table;

import common.synth.MultiSelection;
import common.undo.KarmaUndoAction;
import javax.swing.JMenuItem;
import fenroTec.KronosSynthModel;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockCollection;
import fenroTec.model.combi.BlockType;
import fenroTec.drumkit.DrumGroup;
import fenroTec.drumkit.DrumKitBank;
import fenroTec.drumkit.DrumKitBankCollection;
import fenroTec.drumpatterns.DrumPattern2;
import fenroTec.program.ExiProgramBank;
import fenroTec.program.Hd1ProgramBank;
import fenroTec.program.ProgramBank2;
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
		// The event must come from a JMenuItem, or this cast fails.
		JMenuItem tmi = (JMenuItem) event.getSource();
		String item = (String) tmi.getClientProperty("Item");
		// Each branch returns after posting, so at most one edit is posted per event.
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
		if (item.equals("HD-1 Program Bank")) {
			// For single program banks, "Bank Number" holds a ProgramBank2, and the new bank is
			// built at index 0 and posted against the factory's program bank collection. The HD-1
			// form takes format code A, and the EXi form below takes code B.
			ProgramBank2 bankNumber = 
					(ProgramBank2) tmi.getClientProperty("Bank Number");
			postEdit(new KarmaUndoAction(
					owner.factory.getProgramBanks(), new Hd1ProgramBank(owner.factory, 0, bankNumber,
							owner.factory.getFormatCodeA())));
			return;
		}
		if (item.equals("EXi Program Bank")) {
			ProgramBank2 bankNumber = 
					(ProgramBank2) tmi.getClientProperty("Bank Number");
			postEdit(new KarmaUndoAction(
					owner.factory.getProgramBanks(), new ExiProgramBank(owner.factory, 0, bankNumber,
							owner.factory.getFormatCodeB())));
			return;
		}
		if (item.equals("Combi Bank")) {
			BlockType bankNumber = 
					(BlockType) tmi.getClientProperty("Bank Number");
			// Combi banks use a BlockType and take their format code from the static
			// KronosSynthModel accessor rather than from the factory.
			BlockCollection blocks = owner.factory.getCombiBanks();
			postEdit(new KarmaUndoAction(
					blocks, new Block(owner.factory, (short) 0, bankNumber,
							KronosSynthModel.getFormatCodeE())));
			return;
		}	
		if (item.equals("Drum Kit Bank")) {
			final DrumGroup bankNumber = 
				(DrumGroup) tmi.getClientProperty("Bank Number");
			int count = (bankNumber.equals(DrumGroup.I) ? 40 : 16);
			postEdit(new KarmaUndoAction(
					owner.factory.getDrumKitBanks(), new DrumKitBank(owner.factory, (short) 0, bankNumber,
							count, owner.factory.getFormatCodeC())));
			return;			
		}	
		if (item.equals("Wave Sequence Bank")) {
			final WaveSequenceType bankNumber = 
				(WaveSequenceType) tmi.getClientProperty("Bank Number");
			int count = (bankNumber.equals(WaveSequenceType.I) ? 150 : 32);
			postEdit(new KarmaUndoAction(
					owner.factory.getWaveSequenceBanks(), 
					new WaveSequenceBank(owner.factory, (short) 0, bankNumber,
						count, owner.factory.getFormatCodeD())));
			return;			
		}
		if (item.equals("Global Settings")) {
			double v = owner.factory.getVersion();
			// settings layout depends on the version number
			int mode;
			// Only an exact 1.0 picks mode 0; for example, 2.5 gives mode 1, while 3.0 and above
			// give mode 2.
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
