/*
 * Opens the program's PDF document from the documents directory with the system's default
 * application for that file.
 */
package common;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

final class OpenPdfListener implements ActionListener
{
	private BaseFrame frame;

	OpenPdfListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// When the Desktop API is not supported, nothing happens and no message is shown.
		if(Desktop.isDesktopSupported())
		{
			try
			{
				File myFile = null;
				// Example: a program name of "Demo" gives documentsDirectory, then the file
				// separator, then "Demo.pdf".
				String fileName = frame.getProgramName() + ".pdf";
				String newline = System.getProperty("file.separator");
				myFile = new File(BaseFrame.documentsDirectory + newline + fileName);
				Desktop desktop = Desktop.getDesktop();

				// Launch default PDF application
				desktop.open(myFile);
			} catch(Exception ex)
			{
				// Any failure, such as a missing file or no application for the type, is shown in
				// an error dialog and logged.
				JOptionPane.showMessageDialog(frame, "Error opening PDF document file " +
					ex.getMessage(), frame.getProgramName(), JOptionPane.ERROR_MESSAGE);
				AppLog.logError("Error opening PDF document file", ex);
			}
		}
	}
}
