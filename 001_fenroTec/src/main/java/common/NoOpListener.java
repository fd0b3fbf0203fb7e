/*
 * Ignores every action; the stored frame is never read.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOpListener implements ActionListener
{
	private BaseFrame frame;

	NoOpListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
	}
}
