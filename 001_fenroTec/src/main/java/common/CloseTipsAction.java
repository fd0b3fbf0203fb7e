package common;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action invoked when user presses "Close" button.
 */
final class CloseTipsAction extends AbstractAction
{
    /**
     * Set once at construction; this action closes only the dialog it was built with.
     */
    private TipsDialog dialog;

    /**
     * Constructs a CloseTipsAction.
     *
     * @param dialog The dialog to close
     * @param label Action's label
     */
    CloseTipsAction(TipsDialog dialog, String label)
    {
        super(label);
        this.dialog = dialog;
    }

    /**
     * Implements ActionListener.
     */
    public final void actionPerformed(ActionEvent e)
    {
        // Disposing releases the dialog's native resources. The dialog sets DO_NOTHING_ON_CLOSE,
        // so the frame's close box relies on its window listener instead.
        dialog.dispose();
    }
}
