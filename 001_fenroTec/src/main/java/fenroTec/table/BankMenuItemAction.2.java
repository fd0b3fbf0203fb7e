package fenroTec.table;

import javax.swing.JMenuItem;

import common.synth.MultiSelection;
import common.synth.MultiSelectionAction;
import fenroTec.banks.CombiBankRenumbering;
import fenroTec.banks.DrumKitBankRenumbering;
import fenroTec.banks.ProgramBankRenumbering;
import fenroTec.banks.WaveSequenceBankRenumbering;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockType;
import fenroTec.drumkit.DrumGroup;
import fenroTec.drumkit.DrumKitBank;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBank2;
import fenroTec.waveSequence.WaveSequenceBank;
import fenroTec.waveSequence.WaveSequenceType;
import app.edit.RenumberBank;
import app.renumber.DrumKitRenumberEdit;
import app.programs.ProgramRenumberEdit;
import app.renumber2.SingleBankRenumber;

final class BankMenuItemAction extends MultiSelectionAction
{
    private ObjectTreeTransferHandler handler;
    
    BankMenuItemAction (ObjectTreeTransferHandler handler)
    {
        super (handler);
        this.handler = handler;
    }
    
    @Override
    protected final void actOn (MultiSelection selection)
    {
        JMenuItem menuItem = (JMenuItem) handler.menuEvent.getSource();

        Object obj = menuItem.getClientProperty ("Bank");
        if (obj instanceof ProgramBank)
        {
            ProgramBank bank = (ProgramBank) menuItem.getClientProperty ("Bank");
            ProgramBank2 newType = (ProgramBank2) menuItem.getClientProperty ("Bank Number");
            ProgramBank2 oldType = bank.getBankType();
            recordEdit (new ProgramRenumberEdit (bank, newType));
            ProgramBankRenumbering.swapPrograms (bank, undoSupport, oldType, newType);
        }
        else if (obj instanceof Block)
        {
            Block bank = (Block) menuItem.getClientProperty ("Bank");
            BlockType newType = (BlockType) menuItem.getClientProperty ("Bank Number");
            BlockType oldType = bank.getBlockType();
            recordEdit (new RenumberBank (bank, newType));
            CombiBankRenumbering.swapBanks (bank, undoSupport, oldType, newType);
        }
        else if (obj instanceof DrumKitBank)
        {
            DrumKitBank bank = (DrumKitBank) menuItem.getClientProperty ("Bank");
            DrumGroup newType = (DrumGroup) menuItem.getClientProperty ("Bank Number");
            DrumGroup oldType = bank.getBankType();
            
            if (newType == DrumGroup.I)
            {
                DrumKitBankRenumbering.addDrumKit (bank, undoSupport, handler.progressDialog);
            }
            else if (oldType == DrumGroup.I)
            {
                DrumKitBankRenumbering.clearDrumKit (bank, undoSupport, handler.progressDialog);
            }
            
            recordEdit (new DrumKitRenumberEdit (bank, newType));
            DrumKitBankRenumbering.swapDrumKitNumbers (bank, undoSupport, oldType, newType);
        }
        else if (obj instanceof WaveSequenceBank)
        {
            WaveSequenceBank bank = (WaveSequenceBank) menuItem.getClientProperty ("Bank");
            WaveSequenceType newType = (WaveSequenceType) menuItem.getClientProperty ("Bank Number");
            WaveSequenceType oldType = bank.getBankType();
            
            if (newType == WaveSequenceType.I)
            {
                WaveSequenceBankRenumbering.addWaveSequences (bank, undoSupport, handler.progressDialog);
            }
            else if (oldType == WaveSequenceType.I)
            {
                WaveSequenceBankRenumbering.copyWaveSequences (bank, undoSupport, handler.progressDialog);
            }
            
            recordEdit (new SingleBankRenumber (bank, newType));
            WaveSequenceBankRenumbering.swapWaveSequenceNumbers (bank, undoSupport, oldType, newType);
        }
    }
}
