package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * MIDI &gt; Get VL Element Names. The menu item is only added for programs
 * whose synthesizer (getDefaultTemplate()) is an EX synthesizer; the names
 * are held by the synthesizer, so the user is told to import its data.
 */
final class GetVlElementNamesListener implements ActionListener
{
	private BaseFrame frame;

	GetVlElementNamesListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		JOptionPane.showMessageDialog(frame,
			"VL element names are read with the synthesizer data:\nuse MIDI > Import from MIDI.",
			frame.getProgramName(), JOptionPane.INFORMATION_MESSAGE);
	}
}
