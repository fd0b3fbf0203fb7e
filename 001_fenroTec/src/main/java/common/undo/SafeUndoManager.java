package common.undo;

import common.Lifecycle;

import javax.swing.undo.UndoManager;

/**
 * Undo manager that wraps each undo and redo between begin and end calls
 * on the edit.
 */
public final class SafeUndoManager extends UndoManager
{
    /**
     * Do the undo between begin and end calls on the edit.
     */
    @Override
    public final synchronized void undo()
    {
        // begin
        Lifecycle lock = (Lifecycle)editToBeUndone();
        // Every edit added to this manager must implement Lifecycle. begin and end bracket the
        // edit's own undo or redo.
        lock.begin();

        // do undo
        super.undo();

        // end
        lock.end();
    }

    /**
     * Do the redo between begin and end calls on the edit.
     */
    @Override
    public final synchronized void redo()
    {
        // begin
        Lifecycle lock = (Lifecycle)editToBeRedone();
        lock.begin();

        // do redo
        super.redo();

        // end
        lock.end();
    }
}
