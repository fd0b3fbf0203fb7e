/*
 * Starts a new ClearSelectionCommand for each action; the command reaches the frame through this
 * listener's package-visible field.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearSelectionListener implements ActionListener
{
	final BaseFrame frame;

	ClearSelectionListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		BackgroundTask task;

		task = new ClearSelectionCommand(this, frame);
		task.start();
	}
}
