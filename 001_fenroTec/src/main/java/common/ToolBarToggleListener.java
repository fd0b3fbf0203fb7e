/*
 * Copies the check item's state to the frame's tool bar and to the stored settings, then lays out
 * the frame again.
 */
package common;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import common.synth.SynthSettings;

/**
 * View &gt; Tool Bar: shows or hides the tool bar.
 */
final class ToolBarToggleListener implements ItemListener
{
	private BaseFrame frame;

	ToolBarToggleListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void itemStateChanged(ItemEvent e)
	{
		boolean visible = (e.getStateChange() == ItemEvent.SELECTED);
		frame.toolBar.setVisible(visible);
		// Kept here so SynthSettings.save() writes it under the key viewToolBar.
		SynthSettings.viewToolBar = visible;
		// Lays out again so the other components take up or give back the tool bar's space.
		frame.validate();
	}
}
