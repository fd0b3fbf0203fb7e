package common;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * <p>
 * Title: {@link MainWindowListener}
 * </p>
 * <p>
 * Quits the application when the close box of the main window is pressed.
 */
final class MainWindowListener extends WindowAdapter {
	private BaseFrame app;
	MainWindowListener (final BaseFrame app) {
		this.app = app;
	}

	/** @see WindowAdapter#windowClosing(WindowEvent) */
	@Override
	public final void windowClosing(final WindowEvent evt) {
		this.app.quitApplication();
	}
}
