package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>
 * Title: {@link SelectedFrameSecondaryListener}
 * </p>
 * <p>
 * Implementation: {@link ActionListener}
 * <p>
 * Unlocks data of the selected frame when an action event is fired.
 */
final class SelectedFrameSecondaryListener implements ActionListener {
	private BaseFrame app;
	SelectedFrameSecondaryListener (final BaseFrame app) {
		this.app = app;
	}

	/** @see ActionListener#actionPerformed(ActionEvent) */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		// Needs a selected frame. With none, the unlock call throws NullPointerException.
		final ChildWindow activeFrame = (ChildWindow)app.desktopPane.getSelectedFrame();
		// Unlike the toggle listener, the event modifiers are not considered here.
		DataCommands.unlock(activeFrame.getFocusedComponent());
		// The refresh comes after the unlock so the controls reflect the new state.
		app.refreshActiveFrame();
	}
}
