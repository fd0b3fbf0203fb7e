package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>
 * Title: {@link SelectedFrameRemoveDataListener}
 * </p>
 * <p>
 * Implementation: {@link ActionListener}
 * <p>
 * Removes data of the selected frame when an action event is fired.
 */
final class SelectedFrameRemoveDataListener implements ActionListener {
	private BaseFrame app;
	SelectedFrameRemoveDataListener (final BaseFrame app) {
		this.app = app;
	}

	/** @see ActionListener#actionPerformed(ActionEvent) */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		// Needs a selected frame. With none, the next line throws NullPointerException.
		final ChildWindow activeFrame = (ChildWindow)app.desktopPane.getSelectedFrame();
		DataCommands.removeData(app, activeFrame.getFocusedComponent());
		// The refresh comes after the removal so the controls reflect it.
		app.refreshActiveFrame();
	}
}
