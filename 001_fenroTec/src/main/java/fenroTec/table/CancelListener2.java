/*
 * Cancel button handler: marks the owning NewFileDialog cancelled, then hides and disposes its
 * modal window so that show returns.
 */
package fenroTec.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener2 implements ActionListener
{
	private NewFileDialog dialog;

	CancelListener2(NewFileDialog parent)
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
