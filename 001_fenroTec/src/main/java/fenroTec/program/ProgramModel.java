package fenroTec.program;

import common.synth.SynthNode;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import fenroTec.controls.TriggerZone;

/**
 * Model element representing an HD-1 Program Model within an HD-1 Program Bank.
 * 
 * <p>On top of the parts common to all programs, an HD-1 program holds its two oscillators
 * (see {@linkplain Hd1ProgramOscillators}).
 */
public class ProgramModel extends KronosProgram
{
	private Hd1ProgramOscillators	oscillators;

	public ProgramModel (SynthNode parent, int position, int version)
	{
		super (parent, position);

		this.version = version;

		oscillators = new Hd1ProgramOscillators (this, version);
		addChild (oscillators);											// 8

		rawData = new byte [PROGRAM_SIZE - getCommonSize() - oscillators.getSize()];

		reset();
		clearChanged();
	}

	/** Loads the default values: an initialised HD-1 program is an Init Program. */
	public void reset()
	{
		super.reset();
		name = "Init Program";
		settings.reset();											// category of an Init program
	}

	public Object clone()
	{
		ProgramModel program = new ProgramModel (parent, index, version);
		copyInto (program);
		program.oscillators = (Hd1ProgramOscillators) program.children.get (8);
		return program;
	}

	public String getLabel()		{ return "HD1 Program"; }

	/**
	 * Read in the name and the oscillators of the program.
	 * @param in		input source
	 * @throws IOException
	 */
	protected final void readFile (InputStream in) throws IOException
	{
		readHeader (in);
		oscillators.readFrom (in);
	}

	/**
	 * Write out the name and the oscillators of the program.
	 * @param out		destination stream for data.
	 * @throws IOException
	 */
	protected final void writeFile (OutputStream out) throws IOException
	{
		writeHeader (out);
		oscillators.writeTo (out);
	}

	public int getChecksum()
	{
		return super.getChecksum() + oscillators.getChecksum();
	}

	/**
	 * Get the two oscillators of the program.
	 * @return		reference to the oscillators.
	 */
	public final Hd1ProgramOscillators getOscillators()
	{
		return oscillators;
	}

	public void setChild (SynthNode node, int position)
	{
		super.setChild (node, position);

		if (node instanceof Hd1ProgramOscillators)
			oscillators = (Hd1ProgramOscillators) node;						// 8
	}

	// Properties

	/**
	 * @return		true if the oscillators play multisamples (single or double mode).
	 */
	public final boolean isMultisampleMode()	{ return settings.isBasicMode(); }

	/**
	 * @return		true if the oscillators play drum kits (single or double drums mode).
	 */
	public final boolean isEnabled()			{ return settings.isSpecialMode(); }

	/**
	 * Check whether an oscillator in use has an active zone that plays a wave sequence.
	 * @return		true if a wave sequence is used.
	 */
	public final boolean hasWaveSequence()
	{
		if (!isMultisampleMode())
			return false;

		for (int i = 0; i < oscillators.getChildCount(); i++)
		{
			// the second oscillator is only used in double mode.
			if (i == 1 && getMode() != 1)
				continue;

			Hd1ProgramOscillator oscillator = oscillators.getOscillator (i);

			for (int j = 0; j < oscillator.getChildCount(); j++)
			{
				TriggerZone zone = oscillator.getZone (j);
				if (zone.isActive() && zone.isWSeq())
					return true;
			}
		}

		return false;
	}

	/**
	 * Update the oscillators for a version change.
	 * @return					true if change was needed.
	 */
	protected final boolean updateContentForVersion (double oldVersion, double newVersion)
	{
		return oscillators.updateForVersion (oldVersion, newVersion);
	}
}
