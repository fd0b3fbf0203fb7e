/*
 * Cancel button handler; it hides and disposes the dialog without touching confirmed, so the
 * dialog keeps that flag's current value.
 */
package fenroTec.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener
	implements ActionListener
{
	private RenameDialog owner;

	CancelListener(RenameDialog dialog)
	{
		this.owner = dialog;
	}

	public final void actionPerformed(ActionEvent event)
	{
		owner.dialog.setVisible(false);
		owner.dialog.dispose();
	}
}
