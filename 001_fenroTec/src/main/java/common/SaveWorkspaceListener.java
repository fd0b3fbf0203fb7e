/*
 * Saves the frame's layout and child windows to a chosen EXW file. A fresh WorkSpace snapshots the
 * frame, then XMLEncoder writes it using persistence delegates for list selection models and
 * SynthTableType. The wait cursor is reset on every path.
 */
package common;

import common.synth.SynthTableType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JOptionPane;

final class SaveWorkspaceListener implements ActionListener
{
	private BaseFrame frame;

	SaveWorkspaceListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		CursorUtil.setWaitCursor(frame);

		FileChooserDialog chooser = frame.createFileChooser();
		if(!chooser.chooseSaveFile(frame, frame.getProgramName() + " - Select the file to save to",
			frame.currentDirectory, null, FileType.EXW, "Workspace"))
		{
			CursorUtil.resetCursor(frame);
			return;
		}

		// A new WorkSpace is created each time, since saveWorkSpace appends to its child list.
		WorkSpace w = new WorkSpace();
		w.saveWorkSpace(frame);

		try
		{
			XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(
				chooser.getFile())));
			// Delegates must be registered before writeObject so that they apply to those types in
			// the object graph.
			encoder.setPersistenceDelegate(DefaultListSelectionModel.class,
				new ListSelectionPersistenceDelegate());
			encoder.setPersistenceDelegate(SynthTableType.class, new SynthTableType.PersistenceDelegate());

			encoder.writeObject(w);
			encoder.flush();
			encoder.close();

		} catch(Exception ex)
		{
			// XMLEncoder passes most encoding problems to its exception listener rather than
			// throwing, so this mainly catches failure to open the file.
			JOptionPane.showMessageDialog(frame, "Run Time Error: " + ex.getMessage(),
				frame.getProgramName(), JOptionPane.ERROR_MESSAGE);
			AppLog.logError("Application Error", ex);
		}

		CursorUtil.resetCursor(frame);
	}
}
