package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * <p>
 * Title: {@link SelectedFrameTaskBListener}
 * </p>
 * <p>
 * Implementation: {@link ActionListener}
 * <p>
 * Runs a task for the selected frame, showing a wait cursor meanwhile,
 * when an action event is fired.
 */
final class SelectedFrameTaskBListener implements ActionListener {
	private BaseFrame app;
	SelectedFrameTaskBListener (final BaseFrame app) {
		this.app = app;
	}

	/** @see ActionListener#actionPerformed(ActionEvent) */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		// set this element of the application to wait status
		CursorUtil.setWaitCursor(app);

		ChildWindow frame;
		// Without a selected frame, only the cursor is set and reset.
		if(!((frame = (ChildWindow)this.app.desktopPane.getSelectedFrame()) == null)) {
			frame.synth.getDocument();
			final File directory = this.app.currentDirectory;
			// This runs between the cursor calls, so the wait cursor shows for the whole call.
			this.app.initDesktop(this.app);				
		}

		// reset this element of the application from wait status
		CursorUtil.resetCursor(app);
	}
}
