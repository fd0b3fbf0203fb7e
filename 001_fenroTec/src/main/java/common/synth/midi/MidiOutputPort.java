/*
 * Finds a MIDI device that can receive, matching its name exactly, to use as an output target. The
 * constructor scans every system device and throws when none fits.
 */
package common.synth.midi;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;

public final class MidiOutputPort
{
	private MidiDevice device;
	private boolean connected = false;
	private String portName;

	/**
	 * Names are compared case-sensitively with equals, and a null portName matches nothing, so it
	 * ends in the MidiUnavailableException.
	 */
	public MidiOutputPort(String portName) throws MidiUnavailableException
    {
		this.portName = portName;
		// the last receiving device with a matching name wins
		for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo())
		{
			MidiDevice midiDevice = MidiSystem.getMidiDevice(info);
			if (midiDevice.getMaxReceivers() != 0 && midiDevice.getDeviceInfo().getName().equals(portName))
				device = midiDevice;
		}
		if (device == null)
			throw new MidiUnavailableException("Unable to find MIDI Device " + portName);
	}
}
