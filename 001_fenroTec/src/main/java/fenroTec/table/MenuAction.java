/*
 * Lets the user change a bank's number from a tree popup menu. process finds the menu item behind
 * the handler's last event and reads the bank from its "Bank" client property and the target from
 * "Bank Number". It then branches on the bank's class: each branch runs a renumber edit through
 * perform and asks the matching editor helper to swap numbers between the old and new type in the
 * shared context.
 */
package fenroTec.table;

import javax.swing.JMenuItem;

import common.synth.MultiSelection;
import common.synth.TreeAction;
import fenroTec.edit.CombiEditOps;
import fenroTec.edit.DrumKitEditor;
import fenroTec.edit.ProgramEditor;
import fenroTec.edit.WaveSequenceActions;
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

final class MenuAction extends TreeAction
{
    private ObjectTreeTransferHandler handler;
    
    MenuAction (ObjectTreeTransferHandler handler)
    {
        super (handler);
        this.handler = handler;
    }
    
    @Override
    protected final void process (MultiSelection selection)
    {
        // The event source is cast to JMenuItem, so the action expects to be fired from a menu
        // item carrying both client properties.
        JMenuItem menuItem = (JMenuItem) handler.lastEvent.getSource();

        Object obj = menuItem.getClientProperty ("Bank");
        // A bank of none of the four handled classes matches no branch, and nothing happens.
        if (obj instanceof ProgramBank)
        {
            ProgramBank bank = (ProgramBank) menuItem.getClientProperty ("Bank");
            ProgramBank2 newType = (ProgramBank2) menuItem.getClientProperty ("Bank Number");
            // The old type is read before perform runs the renumber edit, so the swap call gets
            // both the previous and the chosen type.
            ProgramBank2 oldType = bank.getBankType();
            perform (new ProgramRenumberEdit (bank, newType));
            ProgramEditor.swapPrograms (bank, context, oldType, newType);
        }
        else if (obj instanceof Block)
        {
            Block bank = (Block) menuItem.getClientProperty ("Bank");
            BlockType newType = (BlockType) menuItem.getClientProperty ("Bank Number");
            BlockType oldType = bank.getBankType();
            perform (new RenumberBank (bank, newType));
            CombiEditOps.swapBanks (bank, context, oldType, newType);
        }
        else if (obj instanceof DrumKitBank)
        {
            DrumKitBank bank = (DrumKitBank) menuItem.getClientProperty ("Bank");
            DrumGroup newType = (DrumGroup) menuItem.getClientProperty ("Bank Number");
            DrumGroup oldType = bank.getBankType();
            
            if (newType == DrumGroup.I)
            {
                DrumKitEditor.addDrumKit (bank, context, handler.progressDialog);
            }
            else if (oldType == DrumGroup.I)
            {
                DrumKitEditor.clearDrumKit (bank, context, handler.progressDialog);
            }
            
            perform (new DrumKitRenumberEdit (bank, newType));
            DrumKitEditor.swapDrumKitNumbers (bank, context, oldType, newType);
        }
        else if (obj instanceof WaveSequenceBank)
        {
            WaveSequenceBank bank = (WaveSequenceBank) menuItem.getClientProperty ("Bank");
            WaveSequenceType newType = (WaveSequenceType) menuItem.getClientProperty ("Bank Number");
            WaveSequenceType oldType = bank.getBankType();
            
            if (newType == WaveSequenceType.I)
            {
                WaveSequenceActions.addWaveSequences (bank, context, handler.progressDialog);
            }
            else if (oldType == WaveSequenceType.I)
            {
                WaveSequenceActions.copyWaveSequences (bank, context, handler.progressDialog);
            }
            
            perform (new SingleBankRenumber (bank, newType));
            WaveSequenceActions.swapWaveSequenceNumbers (bank, context, oldType, newType);
        }
    }
}
