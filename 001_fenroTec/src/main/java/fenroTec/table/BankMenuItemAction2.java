package fenroTec.table;

import javax.swing.JMenuItem;

import common.undo.KarmaUndoAction;
import common.synth.MultiSelection;
import common.synth.TreeAction;
import fenroTec.KronosProject;
import fenroTec.model.combi.CombiBank;
import fenroTec.model.combi.CombiBankCollection;
import fenroTec.model.combi.CombiBankType;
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
        JMenuItem menuItem = (JMenuItem) self.lastEvent.getSource();
        String item = (String) menuItem.getClientProperty("Item");
        if (item.equals("Set Lists"))                                           perform(new KarmaUndoAction(self.project, new SetListCollection(self.project)));
        else if (item.equals("Program Banks"))                          perform(new KarmaUndoAction(self.project, new ProgramBankCollection(self.project)));
        else if (item.equals("Combi Banks"))                            perform(new KarmaUndoAction(self.project, new CombiBankCollection(self.project)));
        else if (item.equals("Wave Sequence Banks"))            perform(new KarmaUndoAction(self.project, new WaveSequenceBankCollection(self.project)));
        else if (item.equals("Drum Kit Banks"))                         perform(new KarmaUndoAction(self.project, new DrumKitBankCollection(self.project)));
        else if (item.equals("Drum Pattern Banks"))                     perform(new KarmaUndoAction(self.project, new DrumPattern2(self.project)));
        else if (item.equals("Global Settings"))
        {
        	double version = self.project.getVersionNumber();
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
             ProgramBank2 bankNumber = (ProgramBank2) menuItem.getClientProperty("Bank Number");
              perform(new KarmaUndoAction(self.project.getProgramBank(), new Hd1ProgramBank(self.project, 0, bankNumber, self.project.getFormatCodeA())));
        }
        else if (item.equals("EXi Program Bank"))
        {
             ProgramBank2 bankNumber = (ProgramBank2) menuItem.getClientProperty("Bank Number");
              perform(new KarmaUndoAction(self.project.getProgramBank(), new ExiProgramBank(self.project, 0, bankNumber, self.project.getFormatCodeB())));
        }
        else if (item.equals("Combi Bank"))
        {
              CombiBankType bankNumber = (CombiBankType) menuItem.getClientProperty("Bank Number");
              perform(new KarmaUndoAction(self.project.getCombiBank(), new CombiBank(self.project, 0, bankNumber, KronosProject.getFormatCodeE())));
        }
        else if (item.equals("Drum Kit Bank"))
        {
             DrumGroup bankNumber = (DrumGroup) menuItem.getClientProperty("Bank Number");
              int sz = bankNumber.equals(DrumGroup.PRIMARY) ? 40 : 16;
            perform(new KarmaUndoAction(self.project.getDrumKitBank(), new DrumKitBank(self.project, 0, bankNumber, sz, self.project.getFormatCodeC())));
        }
        else if (item.equals("Wave Sequence Bank"))
        {
             WaveSequenceType bankNumber = (WaveSequenceType) menuItem.getClientProperty("Bank Number");
              int sz = bankNumber.equals(WaveSequenceType.PRIMARY) ? 150 : 32;
            perform(new KarmaUndoAction(self.project.getWaveSequenceBank(), new WaveSequenceBank(self.project, 0, bankNumber, sz, self.project.getFormatCodeD())));
        }

    }
    // Data
    private ObjectTreeTransferHandler self;
}
