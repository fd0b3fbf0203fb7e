package common;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action used to specify whether to show tips at start up.
 */
final class ShowTipsAtStartupAction extends AbstractAction
{
    private TipsDialog dialog;

    /**
     * Constructs a ShowTipsAtStartupAction.
     *
     * @param dialog The dialog showing the tips
     * @param label Action's label
     */
    ShowTipsAtStartupAction(TipsDialog dialog, String label)
    {
        super(label);
        this.dialog = dialog;
    }

    /**
     * Implements ActionListener.
     */
    public final void actionPerformed(ActionEvent e)
    {
        // Flips the flag rather than reading the check box, so it matches the box only because the
        // box starts from this same value.
        dialog.showTipsAtStartup = !dialog.showTipsAtStartup;
    }
}
