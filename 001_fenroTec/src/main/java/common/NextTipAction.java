package common;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action used to show the next tip.
 */
final class NextTipAction extends AbstractAction
{
    private TipsDialog dialog;

    /**
     * Constructs a NextTipAction.
     *
     * @param dialog The dialog showing the tips
     * @param label Action's label
     */
    NextTipAction(TipsDialog dialog, String label)
    {
        super(label);
        this.dialog = dialog;
    }

    /**
     * Implements ActionListener.
     */
    public final void actionPerformed(ActionEvent e)
    {
        // showNextTip wraps to the first tip after the last, so repeated clicks cycle through
        // every tip.
        dialog.showNextTip();
    }
}
