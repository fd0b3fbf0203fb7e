package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * View &gt; Bottom/Right &gt; Table: shows a table in the second pane of the selected window.
 */
final class BottomRightTableListener implements ActionListener
{
	private BaseFrame frame;

	BottomRightTableListener(BaseFrame aFrame)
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
			r.showSecondaryTable();
			frame.refreshActiveFrame();
		}
	}
}
