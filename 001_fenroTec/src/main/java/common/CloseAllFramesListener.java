package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;

/**
 * <p>
 * Title: {@link CloseAllFramesListener}
 * </p>
 * <p>
 * Implementation: {@link ActionListener}
 * <p>
 * Closes all internal desktop frames when an action event is fired, provided
 * that every frame agrees to be closed.
 */
final class CloseAllFramesListener implements ActionListener {
	private BaseFrame app;

	/**
	 * The listener keeps the frame it is given and uses its desktop pane on every event.
	 */
	CloseAllFramesListener(final BaseFrame app) {
		this.app = app;
	}

	/** @see ActionListener#actionPerformed(ActionEvent) */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		// get the list of all internal frames in this desktop pane
		final JInternalFrame[] internalFrames = app.desktopPane.getAllFrames();
		ChildWindow internalFrame;
		// Every frame is asked first, so a single refusal leaves all frames open rather than
		// closing only some of them.
		for (int i = 0; i < internalFrames.length; i++) {
			// Every internal frame on this desktop must be a ChildWindow, or this cast throws
			// ClassCastException.
			internalFrame = ((ChildWindow) internalFrames[i]);
			// if any desktop frame cannot be closed then exit from this method
			if (!(internalFrame.canClose())) {
				return;
			}
		}
		// every frame can be closed, so dispose and remove each one
		for (int i = 0; i < internalFrames.length; i++) {
			internalFrame = ((ChildWindow) internalFrames[i]);
			internalFrame.dispose();
			app.desktopPane.remove(internalFrame);
		}
	}
}
