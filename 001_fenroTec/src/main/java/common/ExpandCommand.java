/*
 * Background task whose finish step expands the visible rows of each child window's trees through
 * TreeExpandListener.expandVisibleRows. Its work step does nothing.
 */
package common;

import javax.swing.JInternalFrame;

final class ExpandCommand extends BackgroundTask
{
	private TreeExpandListener listener;

	ExpandCommand(TreeExpandListener aListener, BaseFrame aFrame)
	{
		super(aFrame);

		listener = aListener;
	}

	@Override
	public final void work()
	{
	}

	@Override
	public final void finish()
	{
		ChildWindow r;
		JInternalFrame frames[] = listener.frame.desktopPane.getAllFrames();
		for(int i = 0; i < frames.length; i++)
		{
			r = (ChildWindow)frames[i];

			// The first tree is expanded only when its pane shows a tree view. The second is
			// expanded only when the window is split and that pane is a tree view.
			if(r.isTreeView1())
				TreeExpandListener.expandVisibleRows(r.getScrollPane1(), r.getTree1());
			if(r.isSplit() && r.isTreeView2())
				TreeExpandListener.expandVisibleRows(r.getScrollPane2(), r.getTree2());
		}
	}
}
