package common;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

/**
 * Manages the undo and redo operations.
 */
final class UndoableEditHandler implements UndoableEditListener
{
    private BaseFrame mainWindow;

    /**
     * Constructs an UndoableEditHandler.
     *
     * @param mainWindow The system mainWindow
     */
    UndoableEditHandler( BaseFrame mainWindow)
    {
        this.mainWindow = mainWindow;
    }

    /**
     * Adds the UndoableEditEvent to the undo/redo list.
     *
     * @param e Contains the edit event
     */
    public final void undoableEditHappened(UndoableEditEvent e)
    {
        // Remember the edit and update the menus

        UndoableEdit edit = e.getEdit();
        // Recorded before the refresh, so canUndo and the presentation names already include this
        // edit.
        this.mainWindow.appState.addEdit(edit);

        this.mainWindow.updateUndoRedoControls();
    }
}
