package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>
 * Title: {@link ExecuteAppListener}
 * </p>
 * <p>
 * Implementation: {@link ActionListener}
 * <p>
 * Quits the application when an action event is fired.
 */
final class ExecuteAppListener implements ActionListener {
	private BaseFrame app;
	ExecuteAppListener (final BaseFrame app) {
		this.app = app;
	}

	/** @see ActionListener#actionPerformed(ActionEvent) */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		// Shutdown is left entirely to BaseFrame.quitApplication. The event and its modifiers are
		// ignored.
		app.quitApplication();
	}
}
