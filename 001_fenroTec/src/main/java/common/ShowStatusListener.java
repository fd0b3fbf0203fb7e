/*
 * Forwards each action to the frame's toggleStatusBar method.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowStatusListener implements ActionListener
{
	private BaseFrame frame;

	ShowStatusListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		frame.toggleStatusBar();
	}
}
