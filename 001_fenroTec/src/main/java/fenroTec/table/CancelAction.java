/*
 * Swing action bound to the rename dialog's Escape key; it marks the dialog unconfirmed, then
 * hides and disposes it so showDialog returns.
 */
package fenroTec.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction
	extends AbstractAction
{
	private RenameDialog owner;

	CancelAction(
		RenameDialog dialog,
		String title)
	{
		super(title);
		this.owner = dialog;
	}

	public final void actionPerformed(ActionEvent event)
	{
		owner.confirmed = false;
		owner.dialog.setVisible(false);
		owner.dialog.dispose();
	}

}
