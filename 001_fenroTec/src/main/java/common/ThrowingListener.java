/*
 * On each action, sets the wait cursor on the frame and then throws a NullPointerException, which
 * propagates to the caller of actionPerformed.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ThrowingListener implements ActionListener
{
	private BaseFrame frame;

	ThrowingListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		CursorUtil.setWaitCursor(frame);

		throw new NullPointerException();
	}
}
