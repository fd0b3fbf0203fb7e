package common;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the tips dialog when its window is closed.
 */
final class TipsWindowListener extends WindowAdapter
{
	private TipsDialog dialog;

	TipsWindowListener(TipsDialog tips)
	{
		super();
		this.dialog = tips;
	}

	@Override
	public final void windowClosing(WindowEvent e)
	{
		this.dialog.dispose();
	}
} // end TipsWindowListener
