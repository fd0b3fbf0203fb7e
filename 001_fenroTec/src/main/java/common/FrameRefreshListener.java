/*
 * Forwards each action to the frame's showLicense method.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FrameRefreshListener implements ActionListener
{
	private BaseFrame frame;

	FrameRefreshListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		frame.showLicense();
	}
}
