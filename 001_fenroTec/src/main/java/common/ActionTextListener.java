/*
 * Fills the owning license dialog's user-name field with the dialog's default user name whenever
 * this listener's action fires.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionTextListener implements ActionListener
{
	private LicenseDialog owner;

	ActionTextListener(LicenseDialog owner)
	{
		this.owner = owner;
	}

	@Override
    public final void actionPerformed(ActionEvent e)
	{
		this.owner.userNameField.setText(this.owner.defaultUserName());
	}
}
