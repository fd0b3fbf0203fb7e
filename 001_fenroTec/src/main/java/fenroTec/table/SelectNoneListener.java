/*
 * None button handler; it unticks every bank check box, the hidden I-G included, through the
 * panel's setAllSelected.
 */
package fenroTec.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectNoneListener
	implements ActionListener
{
	private BankSelectPanel bankPanel;
	SelectNoneListener(BankSelectPanel bankPanel)
	{
		this.bankPanel = bankPanel;
	}

	public final void actionPerformed(ActionEvent event)
	{
		bankPanel.setAllSelected(false);
	}
}
