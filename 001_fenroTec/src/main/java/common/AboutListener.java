package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the About dialog (Help &gt; About and the tool bar's About button).
 */
final class AboutListener implements ActionListener
{
	private BaseFrame frame;

	AboutListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		frame.showAboutDialog();
	}
}
