/*
 * On each action, sets the wait cursor on the given frame and then resets it through CursorUtil.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SyncWrapListener implements ActionListener
{
	private BaseFrame frame;

	SyncWrapListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		CursorUtil.setWaitCursor(frame);

		CursorUtil.resetCursor(frame);
	}
}
