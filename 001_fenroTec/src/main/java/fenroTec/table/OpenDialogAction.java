/*
 * Applies an InitialiseEdit to the current tree selection. The two constructors differ only in
 * whether a label is handed to TreeAction.
 */
package fenroTec.table;

import common.undo.InitialiseEdit;
import common.synth.MultiSelection;
import common.synth.TreeAction;

public final class OpenDialogAction extends TreeAction
{
    // Construction
	OpenDialogAction(ObjectTreeTransferHandler owner)
    {
        super(owner);
        self = owner;
    }
	OpenDialogAction(ObjectTreeTransferHandler owner, String string)
    {
        super(owner, string);
        self = owner;
    }
    // Process Action
    @Override
    protected void process(MultiSelection selection)
    {
        // The whole MultiSelection is passed to the edit, not just its first child.
        perform(new InitialiseEdit(selection));
    }
    // Data
    private ObjectTreeTransferHandler self;
}
