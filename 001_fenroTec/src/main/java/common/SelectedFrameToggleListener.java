package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>
 * Title: {@link SelectedFrameToggleListener}
 * </p>
 * <p>
 * Implementation: {@link ActionListener}
 * <p>
 * Locks data of the selected frame, or unlocks it when shift is held,
 * when an action event is fired.
 */
final class SelectedFrameToggleListener implements ActionListener {
	private BaseFrame app;
	SelectedFrameToggleListener (final BaseFrame app) {
		this.app = app;
	}

	/** @see ActionListener#actionPerformed(ActionEvent) */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		// Needs a selected frame. With none, the lock or unlock call throws NullPointerException.
		final ChildWindow activeFrame = (ChildWindow)app.desktopPane.getSelectedFrame();
		// A plain event locks and shift unlocks. Both act on the focused component of the selected
		// frame.
		if((evt.getModifiers() & ActionEvent.SHIFT_MASK) == 0) {
			DataCommands.lock(activeFrame.getFocusedComponent());
		} else {
			DataCommands.unlock(activeFrame.getFocusedComponent());
		}
		app.refreshActiveFrame();
	}
}
