package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import common.synth.SynthPaths;

/**
 * <p>
 * Title: {@link SelectedFrameTaskAListener}
 * </p>
 * <p>
 * Implementation: {@link ActionListener}
 * <p>
 * Runs a task for the selected frame, showing a wait cursor meanwhile,
 * when an action event is fired.
 */
final class SelectedFrameTaskAListener implements ActionListener {
	private BaseFrame app;
	SelectedFrameTaskAListener (final BaseFrame app) {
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
			new File(SynthPaths.currentDirectoryPath);
			// This runs between the cursor calls, so the wait cursor shows for the whole call.
			this.app.initMenus(this.app);				
		}

		// reset this element of the application from wait status
		CursorUtil.resetCursor(app);
	}
}
