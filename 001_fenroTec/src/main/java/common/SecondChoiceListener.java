package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the second button of a RadioChoicePanel as the chosen one.
 */
final class SecondChoiceListener implements ActionListener
{
	private RadioChoicePanel panel;

	SecondChoiceListener(RadioChoicePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		this.panel.selected = false;
	}
}
