/*
 * Forwards each action to the frame's refresh method.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DelegateListener implements ActionListener
{
	private BaseFrame frame;

	DelegateListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		frame.refresh();
	}
}
