package fenroTec.program;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import fenroTec.controls.Editor;

/**
 * Model element representing the two oscillators associated with an HD-1 Program Model.
 * 
 * <p>See {@linkplain Hd1ProgramOscillator} for details on what is included for each oscillator.
 */
public class Hd1ProgramOscillators extends Editor
{
	public static final DataFlavor	flavor	= new DataFlavor (Hd1ProgramOscillators.class, "Kronos HD1 Program Oscillators");

	public Hd1ProgramOscillators (SynthNode parent, int version)
	{
		super (parent, 0);

		this.flavors[0] = flavor;
		this.version = version;

		addChild (new Hd1ProgramOscillator (this, 0, version));
		addChild (new Hd1ProgramOscillator (this, 1, version));

		validate();
		clearChanged();
	}

	/**
	 * Makes a duplicate of this edit buffer.
	 */
	public Object clone()
	{
		Hd1ProgramOscillators oscillators = new Hd1ProgramOscillators (parent, version);
		super.copyInto (oscillators);
		oscillators.version = this.version;
		return oscillators;
	}

	public final void readFrom (InputStream in) throws IOException
	{
		for (int i = 0; i < getChildCount(); i++)
			getOscillator (i).readFrom (in);
	}

	public final void writeTo (OutputStream out) throws IOException
	{
		for (int i = 0; i < getChildCount(); i++)
			getOscillator (i).writeTo (out);
	}

	public final String getLabel() { return "HD1 Program Oscillators"; }

	/**
	 * Number of bytes of both oscillators, their trigger zones included.
	 */
	public final int getSize()
	{
		// Zone data size depends on the version, as in each oscillator.
		int zoneSize = version == 4 ? 6 : 22;

		int size = 0;

		for (int i = 0; i < getChildCount(); i++)
			size += getOscillator (i).getSize() + getOscillator (i).getChildCount() * zoneSize;

		return size;
	}

	public final int getChecksum ()
	{
		int sum = 0;

		for (int i = 0; i < getChildCount(); i++)
			sum += getOscillator (i).getChecksum();

		return sum;
	}

	public final Hd1ProgramOscillator getOscillator (int which)
	{
		return (Hd1ProgramOscillator) getChild (which);
	}

	public String toString() { return "HD1 Program Oscillators"; }

	/**
	 * Update oscillators for a version change.
	 * @return 			true if change was needed.
	 */
	public final boolean updateForVersion (double oldVersion, double newVersion)
	{
		boolean changed = false;

		if (newVersion < 2.0)
			version = 4;
		else
			version = 5;

		// update both oscillators
		for (int i = 0; i < getChildCount(); i++)
			changed |= getOscillator (i).updateForVersion (oldVersion, newVersion);

		return changed;
	}
}
