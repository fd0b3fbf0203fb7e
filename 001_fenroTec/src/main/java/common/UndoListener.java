/*
 * Starts a new UndoCommand for each action; the command reaches the frame through this listener's
 * package-visible field.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UndoListener implements ActionListener
{
	final BaseFrame frame;

	UndoListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		BackgroundTask task;

		task = new UndoCommand(this, frame);
		task.start();
	}
}
