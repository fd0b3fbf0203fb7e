package fenroTec.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * All button handler; it ticks every bank check box, the hidden I-G included, through the panel's
 * setAllSelected.
 */
final class SelectAllListener
	implements ActionListener
{
	private BankSelectPanel bankPanel;

	SelectAllListener(BankSelectPanel bankPanel)
	{
		this.bankPanel = bankPanel;
	}

	public final void actionPerformed(ActionEvent event)
	{
		bankPanel.setAllSelected(true);
	}
}
