package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>
 * Title: {@link SelectedFrameModifierListener}
 * </p>
 * <p>
 * Implementation: {@link ActionListener}
 * <p>
 * Opens data of the selected frame, or copies it when shift is held,
 * when an action event is fired.
 */
final class SelectedFrameModifierListener implements ActionListener {
	private BaseFrame app;
	SelectedFrameModifierListener (final BaseFrame app) {
		this.app = app;
	}

	/** @see ActionListener#actionPerformed(ActionEvent) */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		// Needs a selected frame. With none, the calls below throw NullPointerException.
		final ChildWindow activeFrame = (ChildWindow)app.desktopPane.getSelectedFrame();
		// A plain event opens the focused component's data. With shift held, the data is copied
		// into the document list instead.
		if((evt.getModifiers() & ActionEvent.SHIFT_MASK) == 0) {
			DataCommands.open(app, activeFrame.getFocusedComponent());
		} else {
			DataCommands.copy(app, activeFrame.getFocusedComponent(), app.getDocumentList());
		}
		app.refreshActiveFrame();
	}
}
