package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>
 * Title: {@link SelectedFrameCopyListener}
 * </p>
 * <p>
 * Implementation: {@link ActionListener}
 * <p>
 * Copies data from the selected frame when an action event is fired.
 */
final class SelectedFrameCopyListener implements ActionListener {
	private BaseFrame app;
	SelectedFrameCopyListener (final BaseFrame app) {
		this.app = app;
	}

	/** @see ActionListener#actionPerformed(ActionEvent) */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		// Needs a selected frame. With none, getSelectedFrame returns null and the next line
		// throws NullPointerException.
		final ChildWindow activeFrame = (ChildWindow)app.desktopPane.getSelectedFrame();

		DataCommands.copy(app, activeFrame.getFocusedComponent(), app.getDocumentList());

		// The refresh comes after the copy so the controls see its result.
		app.refreshActiveFrame();
	}
}
