/*
 * Calls saveFrame(true) on the frame for each action; DisableListener passes false.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EnableListener implements ActionListener
{
	private BaseFrame frame;

	EnableListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		frame.saveFrame(true);
	}
}
