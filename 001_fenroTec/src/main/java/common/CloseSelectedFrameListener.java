package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>
 * Title: {@link CloseSelectedFrameListener}
 * </p>
 * <p>
 * Implementation: {@link ActionListener}
 * <p>
 * Closes the selected internal desktop frame, if it agrees to be closed,
 * when an action event is fired.
 */
final class CloseSelectedFrameListener implements ActionListener {
	private BaseFrame app;
	CloseSelectedFrameListener (final BaseFrame app) {
		this.app = app;
	}

	/** @see ActionListener#actionPerformed(ActionEvent) */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		ChildWindow frame;
		// Nothing happens when no frame is selected. The assignment inside the test keeps the cast
		// frame for the steps below.
		if(!((frame = (ChildWindow)app.desktopPane.getSelectedFrame()) == null)) { // check for a selected frame

			// A frame that refuses stays open and stays on the desktop.
			if (!(frame.canClose())) 
				return;

			frame.dispose();

			app.desktopPane.remove(frame);
		}
	}
}
