/*
 * OK button handler: clears the dialog's cancelled flag before hiding and disposing the window, so
 * isCancelled reports false once show returns.
 */
package fenroTec.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener2 implements ActionListener
{
	private NewFileDialog dialog;

	OkListener2(NewFileDialog parent)
	{
		this.dialog = parent;
	}

	public final void actionPerformed(ActionEvent event)
	{
		dialog.cancelled = false;
		dialog.dialog.setVisible(false);
		dialog.dialog.dispose();
	}
}
