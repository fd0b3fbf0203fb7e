package common;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Close button and Escape-key action of HelpDialog; disposing closes the dialog and releases its
 * native resources.
 */
final class CloseAction extends AbstractAction
{
	private HelpDialog dialog;

	CloseAction(HelpDialog help, String actionName)
	{
		// the constructor for AbstractAction taking a String
		// sets the Name for the action
		super(actionName);
		dialog = help;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		Window me = this.dialog;
		me.dispose();
	}
} // end CloseAction
