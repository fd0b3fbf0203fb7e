/*
 * Performs an undo as a BackgroundTask. work undoes the last edit in appState and calls onUpdate.
 * finish refreshes the undo/redo controls and re-activates the selected frame.
 */
package common;

import javax.swing.JInternalFrame;

final class UndoOperation extends BackgroundTask
{
    private UndoActionListener listener;

    UndoOperation(UndoActionListener listener, BaseFrame mainWindow)
    {
        super(mainWindow);
        this.listener = listener;
    }

    public final void work()
    {
        this.listener.mainWindow.appState.undo();
        this.listener.mainWindow.onUpdate();
    }

    public final void finish()
    {
        // Update the menus
        this.listener.mainWindow.updateUndoRedoControls();

        // Update the synth target
        JInternalFrame frames[] = this.listener.mainWindow.desktopPane.getAllFrames();

        // Each frame is cast to ChildWindow, and onFrameActivated is called only for the frame
        // that is currently selected.
        for (int i = 0; i < frames.length; i++) {

            ChildWindow frame = (ChildWindow) frames[i];

            frame.getSynth();

            if (frame.isSelected())
                this.listener.mainWindow.onFrameActivated(frame);
        }
    }
}
