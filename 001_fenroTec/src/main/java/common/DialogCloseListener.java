/*
 * Disposes the help dialog when its window is asked to close; HelpDialog needs this because it
 * sets DO_NOTHING_ON_CLOSE.
 */
package common;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseListener extends WindowAdapter
{
	private HelpDialog dialog;

	DialogCloseListener(HelpDialog help)
	{
		super();
		this.dialog = help;
	}

	@Override
	public final void windowClosing(WindowEvent e)
	{
		this.dialog.dispose();
	}
} // end DialogCloseListener
