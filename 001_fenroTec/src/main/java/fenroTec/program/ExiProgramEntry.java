package fenroTec.program;

import common.synth.SynthNode;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Model element representing an EXI Program Entry within an EXI Program Bank.
 * 
 * <p>On top of the parts common to all programs, an EXI program holds its two oscillators
 * (see {@linkplain ExiProgramOscillators}).
 */
public class ExiProgramEntry extends KronosProgram
{
	private ExiProgramOscillators	oscillators;

	public ExiProgramEntry (SynthNode parent, int position)
	{
		super (parent, position);

		oscillators = new ExiProgramOscillators (this);
		addChild (oscillators);											// 8

		rawData = new byte [PROGRAM_SIZE - getCommonSize() - oscillators.getSize()];

		reset();
		clearChanged();
	}

	/** Loads the default values: an initialised EXi program is an Init EXi Program. */
	public void reset()
	{
		super.reset();
		name = "Init EXi Program";
		settings.reset();											// category of an Init program
	}

	public Object clone()
	{
		ExiProgramEntry program = new ExiProgramEntry (parent, index);
		copyInto (program);
		program.oscillators = (ExiProgramOscillators) program.children.get (8);
		return program;
	}

	public String getLabel()		{ return "EXI Program"; }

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
	public final ExiProgramOscillators getOscillators()
	{
		return oscillators;
	}

	public void setChild (SynthNode node, int position)
	{
		super.setChild (node, position);

		if (node instanceof ExiProgramOscillators)
			oscillators = (ExiProgramOscillators) node;						// 8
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
