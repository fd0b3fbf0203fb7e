/*
 * Finds a MIDI device that can transmit, matching its name exactly, to use for input. The
 * constructor scans every device the system reports and throws when none fits.
 */
package common.synth.midi;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Transmitter;

public final class MidiInputPort
{
	private MidiDevice device;
	private boolean connected = false;
	private String portName;
	private Transmitter transmitter = null;

	/**
	 * getMaxTransmitters returns -1 for unlimited, so the non-zero test admits both limited and
	 * unlimited devices.
	 */
	public MidiInputPort(String portName) throws MidiUnavailableException
    {
		this.portName = portName;
		// the last transmitting device with a matching name wins
		for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo())
		{
			MidiDevice midiDevice = MidiSystem.getMidiDevice(info);
			if (midiDevice.getMaxTransmitters() != 0 && midiDevice.getDeviceInfo().getName().equals(portName))
				device = midiDevice;
		}
		if (device == null)
			throw new MidiUnavailableException("Unable to find MIDI Device " + portName);
	}
}
