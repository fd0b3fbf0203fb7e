/*
 * Models one HD-1 trigger zone whose byte size fixes its version: 6 bytes means version 4, and any
 * other size means version 5. Reset fills the zone from the pattern that matches that size. Its
 * text shows a name or Off, depending on the mode of the program three levels up.
 */
package fenroTec.program;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import fenroTec.KronosSynthModel;
import fenroTec.controls.TriggerZone;

/**
 * Model element representing a single HD-1 trigger zone within an HD-1 Program Oscillator.
 */
public class Hd1TriggerZone extends TriggerZone
{
	public static final DataFlavor flavor = new DataFlavor (Hd1TriggerZone.class, "Kronos HD1 Program Oscillator Trigger Zone");

	private static final byte [] defaultData		= {0, 0, 0, 0, 0x7F, 0};
	private static final byte [] alternateData		= {0, 75, 79, 82, 71, 0, 0, 0, 0, 0, 0, 0, 0, 77, 83, 0, 0, 0, 0, 0, 127, 0};

	public Hd1TriggerZone (SynthNode parent, int position, int size)
	{
		super (parent, position, size);
		this.flavors[0] = flavor;
		this.version = size == 6 ? 4 : 5;

		reset();
		clearChanged();
	}

	public Object clone()
	{
		// Passing data.length keeps the copy's size, and so also its version.
		Hd1TriggerZone zone = new Hd1TriggerZone (parent, index, data.length);
		copyTo (zone);
		return zone;
	}

	/**
	 * Get a description of the sound associated with this trigger zone.
	 * @return		description string, or null if no samples are available.
	 */
	public final String getLabel()
	{
		KronosSynthModel synth = (KronosSynthModel) getDocument();

		// Returns null when the document has no samples; otherwise the name is looked up from the
		// zone data and its raw value.
		if (synth.hasSamples())
			return synth.getSamples().lookupName (data, getRawValue());

		return null;
	}

	public String toString()
	{
		KronosProgram program = (KronosProgram) getParent().getParent().getParent();
		Hd1ProgramOscillator hd1 = (Hd1ProgramOscillator) getParent();
		int mode = program.getMode();
		int which = hd1.getIndex();

		// In drum modes 2 and 5 only zone 0 is named, on oscillator 0, and also on oscillator 1 in
		// mode 5. For example, mode 2, oscillator 1, zone 0 gives "Trigger Zone 1: Off".
		if (mode == 2 || mode == 5)
		{
			if (index == 0 && (which == 0 || (which == 1 && mode == 5)))
				return "Trigger Zone " + (index + 1) + ": " + getDisplayName();
			return "Trigger Zone " + (index + 1) + ": Off";
		}

		return "Trigger Zone " + (index + 1) + ": " + describe();
	}

	public final void reset()
	{
		super.reset();
		// The 22-byte pattern fills a version 5 zone and the 6-byte one fills a version 4 zone, so
		// each copy spans the whole zone.
		if (getVersion() == 5)
			System.arraycopy (alternateData, 0, data, 0, alternateData.length);
		else
			System.arraycopy (defaultData, 0, data, 0, defaultData.length);

		// Only zone 0 gets a first byte of 1.
		if (index == 0)
			data [0] = 1;

		// Saved and cached values are kept apart from data; Hd1ProgramBank reads and writes them
		// in separate blocks.
		savedValue = 0;
		cachedValue = 0;
	}

	public final boolean isHd1()         { return true; }
}
