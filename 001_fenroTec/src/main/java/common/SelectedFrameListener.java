/*
 * Switches the selected child window to a single view and refreshes the active frame; does nothing
 * when no window is selected.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectedFrameListener implements ActionListener
{
	private BaseFrame frame;

	SelectedFrameListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		ChildWindow r;
		
		r = (ChildWindow)frame.desktopPane.getSelectedFrame();

		if(r != null)
		{
			r.showSingleView();
			frame.refreshActiveFrame();
		}
	}
}
