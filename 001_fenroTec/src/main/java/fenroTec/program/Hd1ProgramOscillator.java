/*
 * Models one HD-1 oscillator as eight trigger zones followed by a data block. It reads, writes and
 * checksums them in that same order. The version passed in picks the zone size, and reset fills
 * the block from a fixed template. Its text depends on the mode of the program two levels up. A
 * version update sets the version and then passes the change to every zone.
 */
package fenroTec.program;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import fenroTec.controls.Editor;
import fenroTec.controls.TriggerZone;

/**
 * Model element representing a single HD-1 program oscillator within an HD-1 Program Oscillators group.
 * 
 * <p>Each HD-1 Program Oscillator consists of 8 trigger zones followed by a block of oscillator data.
 * <p>New oscillator data is filled from a template.
 */
public class Hd1ProgramOscillator extends Editor
{
	public static final DataFlavor flavor = new DataFlavor (Hd1ProgramOscillator.class, "Kronos HD1 Program Oscillator");

	/**
	 * Copied into data by reset; it must hold at least data.length bytes, or the copy throws
	 * IndexOutOfBoundsException.
	 */
	private static final byte [] template =
		{
			1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 0, 1, 127, 0, 0, 0,
			68, 0, 0, 0, 0, 0, 0, 0, 0, 6, 1, 15, 0, 0, 0, 21, 0, 0, 68, 0, 0, 0, 0, 0, 0, 0, 0, 6, 1, 15, 0, 0, 0, 21,
			0, 0, 0, 0, 0, 19, 0, 10, 0, 16, 0, 0, 0, 0, 40, 2, -2, 2, 0, 0, 0, 19, 0, 19, 0, 3, 26, 19, 19, 19, 0, 0,
			99, 99, 16, 0, 99, 0, 16, 0, 0, 20, 0, 19, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 99, 99, 16, 0, 99, 0,
			16, 0, 0, 20, 0, 19, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 99, 70, 0, 70, 0, 70, 0, 0, 6, 6, 6, 16,
			0, 0, 0, 0, 0, 0, 0, 0, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 41, 60, 84, -50, -50, 50, 50, 0, 0, 0, 0, 0, 0,
			127, 0, 19, 0, 0, 0, 22, 0, 22, 0, 0, 0, 99, 40, 99, 40, 99, 17, 0, 6, 6, 6, 16, 0, 0, 0, 0, 0, 0, 0, 0, 16,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 41, 60, 84, 0, 0, 0, 0, 4, 64, 15, 0, 127, 127, 127, 0, 0, 0, 0, 0, 0,
			2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
		};

	public Hd1ProgramOscillator (SynthNode parent, int position, int version)
	{
		super (parent, position, 290);

		this.flavors[0] = flavor;

		// Zone data size depends on the version.
		int zoneSize = version == 4 ? 6 : 22;

		// Version 4 gives 6-byte zones and any other version gives 22-byte zones; Hd1TriggerZone
		// works its own version back out from that size.
		for (int i = 0; i < 8; i++)
			addChild (new Hd1TriggerZone (this, i, zoneSize));

		// The template is loaded only after the zones exist, and the change state is then cleared
		// for the new oscillator.
		reset();
		clearChanged();
	}

	public Object clone()
	{
		// Built with the same version so its zones get the same size before copyTo copies the
		// contents across.
		Hd1ProgramOscillator oscillator = new Hd1ProgramOscillator (parent, index, version);
		super.copyTo (oscillator);
		return oscillator;
	}

	public final String getLabel() { return "HD1 Program Oscillator"; }

	public final int getSize()      { return 290; }

	public final int getChecksum ()
	{
		int sum = 0;

		// Zones first, then the data block, which is the same order that readFrom and writeTo use.
		for (int i = 0; i < 8; i++)
			sum += getZone (i).getChecksum();

		sum += Editor.checksum (data);

		return sum;
	}

	public final void readFrom (InputStream in) throws IOException
	{
		for (int i = 0; i < 8; i++)
		{
			TriggerZone zone = getZone (i);
			zone.readFrom (in);
		}
		// readFully fills the whole block, or throws EOFException if the stream ends early.
		new DataInputStream(in).readFully (data);
	}

	public final void writeTo (OutputStream out) throws IOException
	{
		for (int i = 0; i < 8; i++)
		{
			TriggerZone zone = getZone (i);
			zone.writeTo (out);
		}
		out.write (data);
	}

	public final TriggerZone getZone (int which)
	{
		return (TriggerZone) getChild (which);
	}

	private int countActiveZones()
	{
		int count = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			TriggerZone zone = getZone (i);
			if (zone.isActive())
				count++;
		}
		return count;
	}

	public String toString()
	{
		String desc = "";
		KronosProgram program = (KronosProgram) getParent().getParent();
		// The mode comes from the program two levels up. For example, in mode 0 (Single) with
		// three active zones, oscillator 0 gives "HD1 Program Oscillator (3)" while oscillator 1
		// gives " (Off)"; mode 1 counts zones on both oscillators.
		switch (program.getMode())
		{
			case 0:
				if (index == 1)
					desc = " (Off)";
				else
					desc = " (" + countActiveZones() + ")";
				break;
			case 1:
				desc = " (" + countActiveZones() + ")";
				break;
			case 2:
				if (index == 1)
					desc = " (Off)";
				else
					desc = " (Drums)";
				break;
			case 5:
				desc = " (Drums)";
				break;
			default:
				desc = " (** ERROR)";
		}

		return "HD1 Program Oscillator" + desc;
	}

	public final void reset()
	{
		super.reset();
		System.arraycopy (template, 0, data, 0, data.length);
	}

	// Properties.
	public final boolean isHd1()   { return true; }

	/**
	 * Update oscillator and its zones for a version change.
	 * @return 			true if change was needed.
	 */
	public final boolean updateForVersion (double oldVersion, double newVersion)
	{
		boolean changed = false;

		// Versions below 2.0 map to 4 and all others to 5. Every zone is visited because |= does
		// not short-circuit, and the result is true if any zone changed.
		if (newVersion < 2.0)
			version = 4;
		else
			version = 5;

		// update all zones
		for (int i = 0; i < getChildCount(); i++)
			changed |= getZone (i).changeMode (oldVersion, newVersion);

		return changed;
	}
}
