package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * View &gt; Bottom/Right &gt; Tree: shows a tree in the second pane of the selected window.
 */
final class BottomRightTreeListener implements ActionListener
{
	private BaseFrame frame;

	BottomRightTreeListener(BaseFrame aFrame)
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
			r.showSecondaryTree();
			frame.refreshActiveFrame();
		}
	}
}
