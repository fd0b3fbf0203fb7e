package fenroTec.program;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import fenroTec.controls.Editor;

/**
 * Model element representing the two oscillators associated with an EXI Program Entry.
 * 
 * <p>See {@linkplain ExiOscillator} for details on what is included for each oscillator.
 * <p>A flag byte is stored between the two oscillators.
 */
public class ExiProgramOscillators extends Editor
{
	public static final DataFlavor	flavor	= new DataFlavor (ExiProgramOscillators.class, "Kronos EXI Program Oscillators");

	/**
	 *  Flag byte stored between the two oscillators.
	 */
	private byte	flags;

	public ExiProgramOscillators (SynthNode parent)
	{
		super (parent, 0);

		this.flavors[0] = flavor;

		addChild (new ExiOscillator (this, 0));
		addChild (new ExiOscillator (this, 1));

		validate();

		// Set before clearChanged(), so a new element starts with this flag byte and does not
		// count as changed.
		flags = 0x75;					// default flag byte.

		clearChanged();
	}

	/**
	 * Makes a duplicate of this edit buffer.
	 */
	public Object clone()
	{
		ExiProgramOscillators oscillators = new ExiProgramOscillators (parent);
		super.copyInto (oscillators);
		oscillators.flags = this.flags;
		return oscillators;
	}

	/**
	 * Stream order is oscillator 0, one flag byte, then oscillator 1. writeTo must keep the same
	 * order, and getSize includes that byte.
	 */
	public final void readFrom (InputStream in) throws IOException
	{
		ExiOscillator oscillator = getOscillator (0);
		oscillator.readFrom (in);

		// At end of stream -1 is stored as (byte) 0xFF.
		flags = (byte) in.read();

		oscillator = getOscillator (1);
		oscillator.readFrom (in);
	}

	public final void writeTo (OutputStream out) throws IOException
	{
		ExiOscillator oscillator = getOscillator (0);
		oscillator.writeTo (out);

		out.write (flags);

		oscillator = getOscillator (1);
		oscillator.writeTo (out);
	}

	public final String getLabel() { return "EXI Program Oscillators"; }

	public final int getSize()      { return 2103; }

	public final int getChecksum ()
	{
		int sum = 0;

		sum += getOscillator (0).getChecksum();
		// flags is a signed byte, so 0x80 adds -128 to the sum, not 128.
		sum += flags;
		sum += getOscillator (1).getChecksum();

		return sum;
	}

	private ExiOscillator getOscillator (int note)
	{
		return (ExiOscillator) getChild (note);
	}

	public String toString() { return "EXI Program Oscillators"; }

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
