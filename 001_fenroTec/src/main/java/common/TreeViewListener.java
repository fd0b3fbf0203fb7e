package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * View &gt; Tree and Left/Top &gt; Tree: shows a tree in the first pane of the selected window.
 */
final class TreeViewListener implements ActionListener
{
	private BaseFrame frame;

	TreeViewListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		ChildWindow r;
		// This is null when no internal frame is selected, and then nothing happens. Any other
		// selected frame must be a ChildWindow, or the cast throws.
		r = (ChildWindow)frame.desktopPane.getSelectedFrame();

		if(r != null)
		{
			r.showPrimaryTree();
			frame.refreshActiveFrame();
		}
	}
}
