/*
 * Tree action that stores the handler's current selection paths, then adds an undoable drum
 * pattern bank renumber edit, built from the given selection, to the shared edit context.
 */
package fenroTec.table;

import common.synth.MultiSelection;
import common.synth.TreeAction;
import app.patterns.DrumPatternBankRenumberEdit;

final class DrumPatternBankRenumberAction extends TreeAction
{
    private ObjectTreeTransferHandler handler;
    
    DrumPatternBankRenumberAction (ObjectTreeTransferHandler handler)
    {
        super (handler);
        this.handler = handler;
    }

    @Override
    protected final void process (MultiSelection selection)
    {
        selectionPaths = handler.getSelectionPaths();
        DrumPatternBankRenumberEdit edit = 
                ObjectTreeTransferHandler.createUndoableDrumKitEdit (selection);
        context.addEdit (edit);
    }
}
