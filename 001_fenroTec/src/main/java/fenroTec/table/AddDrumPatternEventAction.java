/*
 * Appends new events to the first selected tree node, which must be a DrumPattern. One event is
 * added by default. With bit 8 of the inherited modifiers set, a dialog asks how many to add.
 * Failures are logged and reported in an error dialog instead of propagating.
 */
package fenroTec.table;

import javax.swing.JOptionPane;

import common.AppLog;
import common.BaseFrame;
import common.synth.MultiSelection;
import common.synth.TreeAction;
import fenroTec.edit.DrumPatternEditor;
import fenroTec.drumpatterns.DrumPattern;

final class AddDrumPatternEventAction extends TreeAction
{
    // Construction
    AddDrumPatternEventAction(ObjectTreeTransferHandler owner)
    {
        super(owner, "Add Drum Pattern Event");
        self = owner;
    }
    // Process Action
    @Override
    protected void process(MultiSelection selection)
    {
        try
        {
        	DrumPattern drumPattern = (DrumPattern) selection.getFirstChild();
        	int count;
            // With this modifier held, ask for the number of events to add
            if((modifiers & 8) != 0)
            {
            	// The dialog is offered the number of events left below 1000. For example, 1000 -
            	// 960 = 40 for a pattern that already holds 960 events.
            	AddDrumPatternEventsDialog dialog = new AddDrumPatternEventsDialog(self.frame, 1000 - drumPattern.getEventCount());
                dialog.setVisible(true);
                if (dialog.isCancelled())
                {
                   	return;
                }
                // The count comes from the dialog's getEventCount, not from a separate count
                // field.
                count = dialog.getEventCount();
            }
            else
            {
            	count = 1;
            }
            // DrumPatternEditor performs the insertion with this action's context.
            DrumPatternEditor.insertDrumPatternEvents(drumPattern, count, context);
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
