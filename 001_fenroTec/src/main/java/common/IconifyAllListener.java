/*
 * Iconifies every internal frame on the desktop that is not already an icon, then refreshes the
 * active frame.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

final class IconifyAllListener implements ActionListener
{
	private BaseFrame frame;

	IconifyAllListener(BaseFrame aFrame)
	{
		this.frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		JInternalFrame frames[] = this.frame.desktopPane.getAllFrames();

		// With no frames, returns before refreshActiveFrame is reached.
		if(frames.length == 0)
			return;

		for(int i = 0; i < frames.length; i++)
		{
			if(!frames[i].isIcon())
				try
				{
					frames[i].setIcon(true);
				} catch(PropertyVetoException ex)
				{
					// A vetoed frame is logged, and the loop goes on to the next one.
					AppLog.logError("Application Error", ex);
				}
		}

		this.frame.refreshActiveFrame();
	}
}
