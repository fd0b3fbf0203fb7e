package common;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.swing.JOptionPane;

/**
 * <p>
 * Title: {@link SupportLinkListener}
 * </p>
 * <p>
 * Implementation: {@link ActionListener}
 * <p>
 * Opens the support page in the default browser when an action event is fired.
 */
final class SupportLinkListener implements ActionListener {
	private BaseFrame app;

	SupportLinkListener (final BaseFrame app) {
		this.app = app;
	}

	/** @see ActionListener#actionPerformed(ActionEvent) */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		// In a headless environment, or where browsing is unsupported, the event is ignored and no
		// message is shown.
		if (Desktop.isDesktopSupported()) {
			final Desktop desktop;
			// check if an instance of the Desktop that represents
			// the desktop of the current browser context is available
			if ((desktop = Desktop.getDesktop()) != null) {
				if (desktop.isSupported(Desktop.Action.BROWSE)) {
					try {
						desktop.browse(new URI("http://www.vendor.example/support.html"));  
					} catch (Exception e) {
						JOptionPane.showMessageDialog(this.app, "Cannot open support link in browser: " + 
								e.getMessage(), this.app.getProgramName(), JOptionPane.ERROR_MESSAGE);
						AppLog.logError("Cannot open support link in browser", e);
					}
				}
			}
		}
	}
}
