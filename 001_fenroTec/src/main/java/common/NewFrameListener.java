/*
 * Creates a child window through the frame and adds it to the desktop. It then updates the taskbar
 * badge, registers the frame as a listener, selects and maximizes the window, attaches an
 * InternalFrameStateListener, and reports the window as activated.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

final class NewFrameListener implements ActionListener
{
	private BaseFrame frame;

	NewFrameListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		ChildWindow r;

		// A null result from createDesktop means nothing is added.
		if((r = frame.createDesktop()) != null)
		{
			frame.desktopPane.add(r);
			frame.updateTaskbarBadge();
			r.addListener(frame);

			try
			{
				// If selecting is vetoed, setMaximum is skipped too, since both share one try
				// block; the veto is only logged.
				r.setSelected(true); // marks as current frame
				r.setMaximum(true); // maximizes the frame
			} catch(PropertyVetoException ex)
			{
				AppLog.logError("Application Error", ex);
			}

			r.addInternalFrameListener(new InternalFrameStateListener(frame));
			r.toFront();
			
			frame.onFrameActivated(r);
		}
	}
}
