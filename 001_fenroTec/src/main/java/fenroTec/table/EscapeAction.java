/*
 * Key action bound to Escape in NewFileDialog: does what Cancel does, setting cancelled and then
 * hiding and disposing the window.
 */
package fenroTec.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction extends AbstractAction
{
	private NewFileDialog dialog;

	EscapeAction(NewFileDialog parent)
	{
		this.dialog = parent;
	}

	public final void actionPerformed(ActionEvent event)
	{
		dialog.cancelled = true;
		dialog.dialog.setVisible(false);
		dialog.dialog.dispose();
	}
}
