/*
 * Shows the license dialog, then updates the frame according to the licence state before and after
 * it.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LicenseListener implements ActionListener
{
	private BaseFrame frame;

	LicenseListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// The state before the dialog is recorded so that a change made inside the dialog can be
		// detected afterwards.
		boolean licensed = false;

		licensed = LicenseManager.isFullyLicensed();
		LicenseDialog dialog = new LicenseDialog(frame, frame.getProgramName());
		dialog.setVisible(true);

		// If still unlicensed, the title gets the unlicensed suffix. If newly licensed, the
		// licence is reloaded, the plain title restored and the menu state updated. If already
		// licensed before, nothing changes.
		if(!LicenseManager.isFullyLicensed()) // Still inactive
		{
			frame.setTitle(frame.title + "   -- (UNLICENSED: File Save Disabled)");
		} else if(!licensed)
		{
			System.out.println("Do Something to enable Licenses");
			LicenseManager.reloadLicense();
			frame.setTitle(frame.title);
			frame.menuBar.updateMenuState();

		}
	}
}
