/*
 * Background task that runs the shared state's redo step and onUpdate in work. In finish, it
 * refreshes the undo and redo controls, calls getSynth on every child window, and re-reports the
 * selected one as activated.
 */
package common;

import javax.swing.JInternalFrame;

final class UndoCommand extends BackgroundTask
{
	private UndoListener listener;

	UndoCommand(UndoListener aListener, BaseFrame aFrame)
	{
		super(aFrame);

		listener = aListener;
	}

	@Override
	public final void work()
	{
		listener.frame.appState.redo();
		listener.frame.onUpdate();
	}

	@Override
	public final void finish()
	{
		ChildWindow r;
		
		listener.frame.updateUndoRedoControls();

		JInternalFrame frames[] = listener.frame.desktopPane.getAllFrames();
		for(int i = 0; i < frames.length; i++)
		{
			r = (ChildWindow)frames[i];

			r.getSynth();

			if(r.isSelected())
				listener.frame.onFrameActivated(r);
		}
	}
}
