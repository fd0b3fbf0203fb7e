/*
 * Creates a new, empty project element chosen by the clicked menu item and applies it through a
 * KarmaUndoAction. The menu item's "Item" client property names what to create. Whole collections
 * are built against the project itself. Single banks are added to the matching project collection
 * at index 0; their kind is read from the item's "Bank Number" property and their format code from
 * the project or the synth model. An unrecognised item name does nothing.
 */
package fenroTec.table;

import javax.swing.JMenuItem;

import common.undo.KarmaUndoAction;
import common.synth.MultiSelection;
import common.synth.TreeAction;
import fenroTec.KronosSynthModel;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockCollection;
import fenroTec.model.combi.BlockType;
import fenroTec.drumkit.DrumGroup;
import fenroTec.drumkit.DrumKitBank;
import fenroTec.drumkit.DrumKitBankCollection;
import fenroTec.drumpatterns.DrumPattern2;
import fenroTec.resources.GlobalSettings2;
import fenroTec.program.ExiProgramBank;
import fenroTec.program.Hd1ProgramBank;
import fenroTec.program.ProgramBank2;
import fenroTec.program.ProgramBankCollection;
import fenroTec.setList.SetListCollection;
import fenroTec.waveSequence.WaveSequenceBank;
import fenroTec.waveSequence.WaveSequenceBankCollection;
import fenroTec.waveSequence.WaveSequenceType;

final class BankMenuItemAction2 extends TreeAction
{
    // Construction
    BankMenuItemAction2(ObjectTreeTransferHandler owner)
    {
        super(owner);
        self = owner;
    }
    // Process Action
    @Override
    protected void process(MultiSelection selection)
    {
        // The triggering event must come from a JMenuItem carrying a non-null "Item" string;
        // otherwise the cast here or the equals call below throws.
        JMenuItem menuItem = (JMenuItem) self.lastEvent.getSource();
        String item = (String) menuItem.getClientProperty("Item");
        if (item.equals("Set Lists"))                                           perform(new KarmaUndoAction(self.project, new SetListCollection(self.project)));
        else if (item.equals("Program Banks"))                          perform(new KarmaUndoAction(self.project, new ProgramBankCollection(self.project)));
        else if (item.equals("Combi Banks"))                            perform(new KarmaUndoAction(self.project, new BlockCollection(self.project)));
        else if (item.equals("Wave Sequence Banks"))            perform(new KarmaUndoAction(self.project, new WaveSequenceBankCollection(self.project)));
        else if (item.equals("Drum Kit Banks"))                         perform(new KarmaUndoAction(self.project, new DrumKitBankCollection(self.project)));
        else if (item.equals("Drum Pattern Banks"))                     perform(new KarmaUndoAction(self.project, new DrumPattern2(self.project)));
        else if (item.equals("Global Settings"))
        {
        	// The project version is mapped to a settings code. Exactly 1 gives 0, anything else
        	// below 3 gives 1 (for example 2.5, or values below 1), and 3 or above gives 2.
        	double version = self.project.getVersion();
        	int code;
        	if(version == 1)
        	{
        		code = 0;
        	}
        	else if(version < 3)
        	{
        		code = 1;
        	}
        	else
        	{
        		code = 2;
        	}
	        perform(new KarmaUndoAction(self.project, new GlobalSettings2(self.project, code)));
        }
        else if (item.equals("HD-1 Program Bank"))
        {
             // Here the "Bank Number" property holds a ProgramBank2, which becomes the new bank's
             // type. An HD-1 bank takes format code A from the project.
             ProgramBank2 bankNumber = (ProgramBank2) menuItem.getClientProperty("Bank Number");
              perform(new KarmaUndoAction(self.project.getProgramBanks(), new Hd1ProgramBank(self.project, 0, bankNumber, self.project.getFormatCodeA())));
        }
        else if (item.equals("EXi Program Bank"))
        {
             ProgramBank2 bankNumber = (ProgramBank2) menuItem.getClientProperty("Bank Number");
              // Same as the HD-1 case, but it builds an EXi bank with format code B.
              perform(new KarmaUndoAction(self.project.getProgramBanks(), new ExiProgramBank(self.project, 0, bankNumber, self.project.getFormatCodeB())));
        }
        else if (item.equals("Combi Bank"))
        {
              BlockType bankNumber = (BlockType) menuItem.getClientProperty("Bank Number");
              // Combi banks take their format code statically from KronosSynthModel, unlike the
              // other banks, which ask the project.
              perform(new KarmaUndoAction(self.project.getCombiBanks(), new Block(self.project, 0, bankNumber, KronosSynthModel.getFormatCodeE())));
        }
        else if (item.equals("Drum Kit Bank"))
        {
             DrumGroup bankNumber = (DrumGroup) menuItem.getClientProperty("Bank Number");
              int sz = bankNumber.equals(DrumGroup.I) ? 40 : 16;
            perform(new KarmaUndoAction(self.project.getDrumKitBanks(), new DrumKitBank(self.project, 0, bankNumber, sz, self.project.getFormatCodeC())));
        }
        else if (item.equals("Wave Sequence Bank"))
        {
             WaveSequenceType bankNumber = (WaveSequenceType) menuItem.getClientProperty("Bank Number");
              int sz = bankNumber.equals(WaveSequenceType.I) ? 150 : 32;
            perform(new KarmaUndoAction(self.project.getWaveSequenceBanks(), new WaveSequenceBank(self.project, 0, bankNumber, sz, self.project.getFormatCodeD())));
        }

    }
    // Data
    private ObjectTreeTransferHandler self;
}
