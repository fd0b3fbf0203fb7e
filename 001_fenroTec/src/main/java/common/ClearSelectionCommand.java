/*
 * Background task started by ClearSelectionListener. Its work step calls saveChanges(false) on
 * every internal frame of the listener's desktop while the wait cursor is shown. Its finish step
 * does nothing.
 */
package common;

import javax.swing.JInternalFrame;

final class ClearSelectionCommand extends BackgroundTask
{
	private ClearSelectionListener listener;

	ClearSelectionCommand(ClearSelectionListener aListener, BaseFrame aFrame)
	{
		super(aFrame);

		listener = aListener;
	}

	@Override
	public final void work()
	{
		CursorUtil.setWaitCursor(listener.frame);

		JInternalFrame frames[] = listener.frame.desktopPane.getAllFrames();
		ChildWindow r;
		for(int i = 0; i < frames.length; i++)
		{
			// Every internal frame on the desktop must be a ChildWindow, or this cast throws
			// ClassCastException.
			r = (ChildWindow)frames[i];

			if(r != null)
				r.saveChanges(false);
		}

		CursorUtil.resetCursor(listener.frame);
	}

	@Override
	public final void finish()
	{
	}
}
