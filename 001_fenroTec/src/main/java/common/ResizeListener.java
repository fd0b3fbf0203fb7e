/*
 * When the main frame is resized, shows the selected child window's file name in the status bar;
 * with no selection, nothing is shown.
 */
package common;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeListener extends ComponentAdapter
{
	private BaseFrame frame;

	ResizeListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void componentResized(ComponentEvent e)
	{
		ChildWindow r;
		r = (ChildWindow)frame.desktopPane.getSelectedFrame();
		
		if(r != null)
			frame.statusBar.showMessage(r.getFileName(true));
	}
}
