/*
 * Starts a new UndoOperation on each click so the undo runs as a background task.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UndoActionListener implements ActionListener
{
    /**
     * Package-visible so that UndoOperation can reach the main window through this listener.
     */
    final BaseFrame mainWindow;

    UndoActionListener(BaseFrame mainWindow)
    {
        this.mainWindow = mainWindow;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // Undo in background.
        UndoOperation operation = new UndoOperation(this, this.mainWindow);
        operation.start();
    }
}
