/*
 * Background task that loads a file of the given type into the selected child window of frame
 * while the wait cursor is shown; finish does nothing.
 */
package common;

import java.io.File;

final class FileActionCommand extends BackgroundTask
{
	private BaseFrame frame;
	private File file;
	private FileType fileType;

	FileActionCommand(BaseFrame aFrame, BaseFrame aCaller, File aFile, FileType aType)
	{
		// The caller, not the target frame, is handed to BackgroundTask.
		super(aCaller);

		frame = aFrame;
		file = aFile;
		fileType = aType;
	}

	@Override
	public final void work()
	{
		CursorUtil.setWaitCursor(frame);

		ChildWindow r;
		r = (ChildWindow)frame.desktopPane.getSelectedFrame();

		// With no selected child window, nothing is loaded.
		if(r != null)
			r.loadSynth(file, fileType);

		CursorUtil.resetCursor(frame);
	}

	@Override
	public final void finish()
	{
	}
}
