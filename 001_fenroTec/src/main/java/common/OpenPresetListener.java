/*
 * Calls the frame's openFile with no file and with the default split and tree-view settings from
 * SynthSettings.
 */
package common;

import common.synth.SynthSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenPresetListener implements ActionListener
{
	private BaseFrame frame;

	OpenPresetListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		frame.openFile(null, SynthSettings.defaultViewNoSplit, SynthSettings.defaultViewHorizontalSplit, SynthSettings.defaultFirstPaneTreeView,
			SynthSettings.defaultSecondPaneTreeView);
	}
}
