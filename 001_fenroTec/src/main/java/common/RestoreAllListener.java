/*
 * Returns each internal frame to its normal state: a maximized frame is unmaximized, and otherwise
 * an iconified one is deiconified.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

final class RestoreAllListener implements ActionListener
{
	private BaseFrame frame;

	RestoreAllListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		JInternalFrame frames[] = frame.desktopPane.getAllFrames();

		if(frames.length == 0)
			return;

		for(int i = 0; i < frames.length; i++)
		{
			try
			{
				// A frame that is both maximized and iconified is only unmaximized in one pass.
				if(frames[i].isMaximum())
				{
					frames[i].setMaximum(false);
				} else if(frames[i].isIcon())
				{
					frames[i].setIcon(false);
				}
			} catch(PropertyVetoException ex)
			{
				// A veto is logged, and the loop continues with the next frame.
				AppLog.logError("Application Error", ex);
			}
		}
	}
}
