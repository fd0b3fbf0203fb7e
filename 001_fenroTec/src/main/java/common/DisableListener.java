/*
 * Calls saveFrame(false) on the frame for each action; EnableListener passes true.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisableListener implements ActionListener
{
	private BaseFrame frame;

	DisableListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		frame.saveFrame(false);
	}
}
