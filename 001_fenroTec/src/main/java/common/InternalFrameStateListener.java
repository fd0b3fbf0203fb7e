package common;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * <p>
 * Title: {@link InternalFrameStateListener}
 * </p>
 * <p>
 * The internal frame listener for the main program window.
 * <p>
 * Keeps the UI elements up to date when the state of an internal frame changes.
 */
final class InternalFrameStateListener extends InternalFrameAdapter {
	private BaseFrame app;

	InternalFrameStateListener(final BaseFrame app) {
		this.app = app;
	}

	/** @see InternalFrameAdapter#internalFrameOpened(InternalFrameEvent) */
	@Override
	public final void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {}

	/**
	 * Notification for frame becoming active. This method ensures that the
	 * relevant UI elements are updated if necessary. 
	 */
	@Override
	public final void internalFrameActivated (final InternalFrameEvent evt) {
		// Activation, deactivation, iconify and deiconify all lead to this same single refresh.
		app.refreshActiveFrame();
	}

	/**
	 * Notification for frame becoming inactive. This method ensures that the
	 * relevant UI elements are updated if necessary. 
	 */
	@Override
	public final void internalFrameDeactivated (final InternalFrameEvent evt) {
		app.refreshActiveFrame();
	}

	/** 
	 * Notification for frame closure. This method clears the references to
	 * the closed frame, discards all pending edits (undos/redos) and
	 * refreshes the required UI elements.
	 */
	@Override
	public final void internalFrameClosed (final InternalFrameEvent evt) {
		// Check if document Frame Closing
		if (evt.getInternalFrame() == app.primaryFrame) {
			// Each reference is cleared only if it is this exact frame. Closing any other frame
			// keeps both references.
			app.primaryFrame = null;
		}
		if (evt.getInternalFrame() == app.auxiliaryFrame) {
			app.auxiliaryFrame = null;
		}

		// This runs after both references are cleared, so neither still points at the closed frame
		// when the refresh reads them.
		app.refreshActiveFrame();

		// discard the pending undo and redo edits
		app.appState.discardAllEdits();
		// Any frame close drops all pending edits, not only those of the closed frame. The
		// undo/redo controls, menus and toolbar are refreshed after the discard so they match.
		app.updateUndoRedoControls();
		app.menuBar.updateMenuState();
		app.toolBar.updateState();
	}

	/** @see InternalFrameAdapter#internalFrameClosing(InternalFrameEvent) */
	@Override
	public final void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {}
	/** @see InternalFrameAdapter#internalFrameIconified(InternalFrameEvent) */
	@Override
	public final void internalFrameIconified (final InternalFrameEvent evt) {
		app.refreshActiveFrame();
	}
	/** @see InternalFrameAdapter#internalFrameDeiconified(InternalFrameEvent) */
	@Override
	public final void internalFrameDeiconified (final InternalFrameEvent evt) {
		app.refreshActiveFrame();
	}
}
