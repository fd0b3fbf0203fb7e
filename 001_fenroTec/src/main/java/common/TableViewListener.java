package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * View &gt; Table and Left/Top &gt; Table: shows a table in the first pane of the selected window.
 */
final class TableViewListener implements ActionListener
{
	private BaseFrame frame;

	TableViewListener(BaseFrame aFrame)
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
			r.showPrimaryTable();
			frame.refreshActiveFrame();
		}
	}
}
