package fenroTec.table;

import common.synth.MultiSelection;
import common.synth.MultiSelectionAction;
import app.patterns.DrumPatternBankRenumberEdit;

final class DrumPatternBankRenumberAction extends MultiSelectionAction
{
    private ObjectTreeTransferHandler handler;
    
    DrumPatternBankRenumberAction (ObjectTreeTransferHandler handler)
    {
        super (handler);
        this.handler = handler;
    }

    @Override
    protected final void actOn (MultiSelection selection)
    {
        selectionPaths = handler.getSelectionPaths();
        DrumPatternBankRenumberEdit edit = 
                ObjectTreeTransferHandler.createUndoableDrumKitEdit (selection);
        undoSupport.addEdit (edit);
    }
}
