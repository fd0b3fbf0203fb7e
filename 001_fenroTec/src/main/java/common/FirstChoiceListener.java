package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the first button of a RadioChoicePanel as the chosen one.
 */
final class FirstChoiceListener implements ActionListener
{
	private RadioChoicePanel panel;

	FirstChoiceListener(RadioChoicePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		this.panel.selected = true;
	}
}
