package fenroTec.program;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import fenroTec.controls.Editor;

/**
 * Model element representing a single EXI program oscillator within an EXI Program Oscillators group.
 * 
 * <p>Each EXI oscillator is a block of 1051 bytes of oscillator data; two of them and a flag byte
 * make up the 2103 bytes of the group.
 */
public class ExiOscillator extends Editor
{
	public static final DataFlavor flavor = new DataFlavor (ExiOscillator.class, "Kronos EXI Program Oscillator");

	public ExiOscillator (SynthNode parent, int position)
	{
		// Each oscillator holds 1051 bytes.
		super (parent, position, 1051);

		this.flavors[0] = flavor;

		validate();
		clearChanged();
	}

	public Object clone()
	{
		ExiOscillator oscillator = new ExiOscillator (parent, index);
		copyTo (oscillator);
		return oscillator;
	}

	public final String getLabel() { return "EXI Program Oscillator"; }

	public final int getChecksum ()
	{
		return Editor.checksum (data);
	}

	public final void readFrom (InputStream in) throws IOException
	{
		new DataInputStream(in).readFully (data);
	}

	public final void writeTo (OutputStream out) throws IOException
	{
		out.write (data);
	}

	public String toString() { return "EXI Program Oscillator " + (index + 1); }

	/**
	 * Update oscillator for a version change.
	 * <p>The oscillator data keeps its layout in all versions.
	 * @return 			true if change was needed.
	 */
	public final boolean updateForVersion (double oldVersion, double newVersion)
	{
		// Versions below 2.0 store format 4, later ones format 5. The data itself is never
		// touched, so the result is always false.
		if (newVersion < 2.0)
			version = 4;
		else
			version = 5;

		return false;
	}
}
