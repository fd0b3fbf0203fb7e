/*
 * OK button handler; it marks the RenameDialog confirmed and copies the typed name and both combo
 * indices from its panel into the dialog's fields before closing it.
 */
package fenroTec.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener
	implements ActionListener
{
	private RenameDialog owner;

	OkListener(RenameDialog dialog)
	{
		this.owner = dialog;
	}

	public final void actionPerformed(ActionEvent event)
	{
		owner.confirmed = true;
		owner.newName = owner.renamePanel.getName();
		owner.selectedIndex = owner.renamePanel.getBankSelectedIndex();
		owner.selectedSubIndex = owner.renamePanel.getSubSelectedIndex();

		owner.dialog.setVisible(false);
		owner.dialog.dispose();
	}
}
