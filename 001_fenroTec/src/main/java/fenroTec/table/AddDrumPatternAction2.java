/*
 * Inserts new drum patterns under the first selected tree node, which must be a DrumPattern2. One
 * pattern is added by default. When bit 8 of the inherited modifiers is set, a dialog first asks
 * how many to add. Any exception, including a failed cast, is logged and shown in an error dialog
 * instead of escaping the action.
 */
package fenroTec.table;

import javax.swing.JOptionPane;

import common.AppLog;
import common.BaseFrame;
import common.synth.MultiSelection;
import common.synth.TreeAction;
import fenroTec.edit.DrumPatternEditor;
import fenroTec.drumpatterns.DrumPattern2;

final class AddDrumPatternAction2 extends TreeAction
{
    // Construction
    AddDrumPatternAction2(ObjectTreeTransferHandler owner)
    {
        super(owner, "Add Drum Pattern");
        self = owner;
    }
    // Process Action
    @Override
    protected void process(MultiSelection selection)
    {
        try
        {
        	DrumPattern2 drumPattern2 = (DrumPattern2) selection.getFirstChild();
        	int count;
            // With this modifier held, ask for the number of patterns to add
            if((modifiers & 8) != 0)
            {
            	// The dialog is given the room left below 1000 children. For example, 1000 - 995 =
            	// 5 when the node already holds 995 patterns.
            	AddDrumPatternsDialog dialog = new AddDrumPatternsDialog(self.frame, 1000 - drumPattern2.getChildCount());
                dialog.setVisible(true);
                if (dialog.isCancelled())
                {
                   	// Cancelling the dialog inserts nothing.
                   	return;
                }
                count = dialog.getCount();
            }
            else
            {
            	count = 1;
            }
            // DrumPatternEditor does the insertion, using this action's context.
            DrumPatternEditor.insertDrumPatterns(drumPattern2, count, context);
            return;
        }
        catch (Exception e)
        {
            AppLog.logError("Application Error", e);
            JOptionPane.showMessageDialog(self.frame, e.getMessage(), BaseFrame.getProgramNameStatic() + " Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
    }
    // Data
    private ObjectTreeTransferHandler self;
}
