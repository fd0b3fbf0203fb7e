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
		ChildFrame r;
		
		r = (ChildFrame)frame.desktopPane.getSelectedFrame();

		if(r != null)
		{
			r.showSingleView();
			frame.refreshActiveFrame();
		}
	}
}
