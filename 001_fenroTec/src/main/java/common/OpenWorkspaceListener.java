/*
 * Replaces the current desktop with a workspace read from an EXW file. It picks the file, checks
 * that every child window can close, and clears the desktop and the edit history. It then decodes
 * a WorkSpace with XMLDecoder and lets it reopen the frame's windows. The wait cursor is reset on
 * each return path.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.FileInputStream;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

final class OpenWorkspaceListener implements ActionListener
{
	private BaseFrame frame;

	OpenWorkspaceListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		CursorUtil.setWaitCursor(frame);

		FileChooserDialog chooser = frame.createFileChooser();
		if(!chooser.chooseOpenFile(frame, frame.getProgramName() + " - Select the file to open",
			frame.currentDirectory, null, FileType.EXW, "Workspace"))
		{
			CursorUtil.resetCursor(frame);
			return;
		}

		// Stop if any frame refuses to be closed
		JInternalFrame frames[] = frame.desktopPane.getAllFrames();
		// All windows are checked before any is removed, so one refusal leaves the desktop
		// untouched.
		ChildWindow r;
		for(int i = 0; i < frames.length; i++)
		{
			r = (ChildWindow)frames[i];

			if(r.canClose())
				; // do nothing here
			else
			{
				CursorUtil.resetCursor(frame);
				return;
			}
		}
		// From here on, the old windows and edits are gone even if decoding below fails.
		frame.desktopPane.removeAll();
		frame.desktopPane.setSelectedFrame(null);

		frame.updateTaskbarBadge();

		// Discard trail of edits
		frame.appState.discardAllEdits();

		frame.updateUndoRedoControls();

		try
		{
			XMLDecoder decoder;
			WorkSpace w;

			decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(chooser.getFile())));

			// A file holding another type fails this cast; like a read error, it is reported in a
			// dialog and logged.
			w = (WorkSpace)decoder.readObject();

			decoder.close();

			w.restoreWorkSpace(frame);

			// Forces an immediate repaint of the whole frame after restoring.
			frame.paintAll(frame.getGraphics());

		} catch(Exception ex)
		{
			JOptionPane.showMessageDialog(frame, "Run Time Error: " + ex.getMessage(),
				frame.getProgramName(), JOptionPane.ERROR_MESSAGE);
			AppLog.logError("Application Error", ex);
		}

		frame.refreshActiveFrame();

		CursorUtil.resetCursor(frame);
	}
}
