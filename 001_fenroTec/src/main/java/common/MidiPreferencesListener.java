/*
 * Lists the MIDI devices the system reports as input and output choices and offers them in an
 * OK/Cancel dialog. On OK, it stores the choices in SynthSettings, opens each port that is not
 * empty, passes both ports to MidiPortSetup and saves the settings. Cancel changes nothing.
 */
package common;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import common.synth.SynthSettings;
import common.synth.midi.MidiPortSetup;

/**
 * MIDI &gt; MIDI Preferences: the user chooses the MIDI input and output
 * ports of the synthesizer; the chosen ports are opened and stored in the
 * settings.
 */
final class MidiPreferencesListener implements ActionListener
{
	private BaseFrame frame;

	MidiPreferencesListener(BaseFrame aFrame)
	{
		frame = aFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		Vector inputs = new Vector();
		Vector outputs = new Vector();
		// The empty first entry lets the user choose no port; an empty choice is not opened below.
		inputs.add("");
		outputs.add("");
		for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo()) {
			try {
				MidiDevice device = MidiSystem.getMidiDevice(info);
				// A device that can transmit becomes an input and one that can receive becomes an
				// output. getMaxTransmitters and getMaxReceivers return -1 for unlimited, which
				// also passes the != 0 test, and a name reported twice is listed once.
				if (device.getMaxTransmitters() != 0 && !inputs.contains(info.getName()))
					inputs.add(info.getName());
				if (device.getMaxReceivers() != 0 && !outputs.contains(info.getName()))
					outputs.add(info.getName());
			} catch (MidiUnavailableException ex) {
				AppLog.logError("MIDI Device " + info.getName(), ex);
			}
		}

		JComboBox inputCombo = new JComboBox(inputs);
		// If the stored port is not in the list, this leaves the empty entry selected.
		inputCombo.setSelectedItem(SynthSettings.primaryInputPort);
		JComboBox outputCombo = new JComboBox(outputs);
		outputCombo.setSelectedItem(SynthSettings.primaryOutputPort);

		JPanel panel = new JPanel(new GridLayout(2, 2, 5, 5));
		panel.add(new JLabel("MIDI Input Port"));
		panel.add(inputCombo);
		panel.add(new JLabel("MIDI Output Port"));
		panel.add(outputCombo);

		if (JOptionPane.showConfirmDialog(frame, panel, frame.getProgramName() + " MIDI Preferences",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return;

		SynthSettings.primaryInputPort = (String) inputCombo.getSelectedItem();
		SynthSettings.primaryOutputPort = (String) outputCombo.getSelectedItem();

		// A port that fails to open is reported, but it is still stored, set and saved below.
		if (!SynthSettings.primaryInputPort.equals("")) {
			try {
				MidiPortSetup.openInputPort(SynthSettings.primaryInputPort);
			} catch (MidiUnavailableException ex) {
				MidiPortSetup.showMidiError(frame, ex, "Input Port", SynthSettings.primaryInputPort, true);
			}
		}
		if (!SynthSettings.primaryOutputPort.equals("")) {
			try {
				MidiPortSetup.openOutputPort(SynthSettings.primaryOutputPort);
			} catch (MidiUnavailableException ex) {
				MidiPortSetup.showMidiError(frame, ex, "Output Port", SynthSettings.primaryOutputPort, true);
			}
		}
		MidiPortSetup.setInputPort(SynthSettings.primaryInputPort);
		MidiPortSetup.setOutputPort(SynthSettings.primaryOutputPort);
		SynthSettings.save();
	}
}
