package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;

/**
 * A window of the Window menu's window list: brings that window to the
 * front and selects it.
 */
final class FrameMenuItemListener implements ActionListener
{
	private BaseFrame frame;

	FrameMenuItemListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		ChildWindow r = (ChildWindow)((JComponent)e.getSource()).getClientProperty("Frame");

		if(r != null)
		{
			try
			{
				if(r.isIcon())
					r.setIcon(false);
				r.setSelected(true);
			} catch(PropertyVetoException ex)
			{
				AppLog.logError("Application Error", ex);
			}
			r.toFront();
			frame.refreshActiveFrame();
		}
	}
}
