package fenroTec.program;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import fenroTec.controls.TriggerZone;

/**
 * Model element representing an HD-1 Program Bank.
 * 
 * <p>The HD-1 Program Bank represents an array of 128 HD-1 Program Models.
 */
public class Hd1ProgramBank extends ProgramBank
{
	static
	{
		// The flavor is created but not kept.
		new DataFlavor (Hd1ProgramBank.class, "Kronos HD1 Program Bank");
	}

	public Hd1ProgramBank (SynthNode parent, int position, ProgramBank2 type, int version)
	{
		super (parent, position, type, version);

		this.bankType = type;
		validate();

		// 128 programs, each built with this bank's version.
		for (int i = 0; i < 128; i++)
			addChild (new ProgramModel (this, i, version));

		clearChanged();
	}

	public Object clone()
	{
		Hd1ProgramBank bank = new Hd1ProgramBank (parent, index, bankType, version);
		super.copyInto (bank);
		return bank;
	}

	public final String getLabel() { return "HD1 Program Bank"; }

	public final String describe()  { return "PBK1"; }

	public final int getFormat() { return 0; }

	/**
	 * Mirrors writeData, not writeFile. Saved values come for all programs, each oscillator giving
	 * 8 zones in order. Cached values follow in the same order, then 128 control A bytes and 128
	 * control B bytes. Any change to this order must also go into writeData.
	 */
	public final void readFile (InputStream in) throws IOException
	{
		// First saved zone values are loaded for all programs.
		for (int i = 0; i < getChildCount(); i++)
		{
			Hd1ProgramOscillators oscillators = getOscillator (i).getOscillators();

			for (int j = 0; j < oscillators.getChildCount(); j++)
			{
				Hd1ProgramOscillator oscillator = oscillators.getOscillator (j);

				for (int k = 0; k < 8; k++)
				{
					TriggerZone zone = oscillator.getZone (k);
					int raw = readShort (in);
					zone.setSavedValue (raw);
				}
			}
		}

		// Then cached zone values are loaded for all programs.
		for (int i = 0; i < getChildCount(); i++)
		{
			Hd1ProgramOscillators oscillators = getOscillator (i).getOscillators();

			for (int j = 0; j < oscillators.getChildCount(); j++)
			{
				Hd1ProgramOscillator oscillator = oscillators.getOscillator (j);

				for (int k = 0; k < 8; k++)
				{
					TriggerZone zone = oscillator.getZone (k);
					int raw = readShort (in);
					zone.setCachedValue (raw);
				}
			}
		}

		// Then control A values are loaded for all programs.
		for (int i = 0; i < getChildCount(); i++)
		{
			ProgramModel program = getOscillator (i);
			// At end of stream read() returns -1, and that -1 is stored as the control value.
			int mode = in.read();
			program.setControlA (mode);
		}

		// Then control B values are loaded for all programs.
		for (int i = 0; i < getChildCount(); i++)
		{
			ProgramModel program = getOscillator (i);
			int mode = in.read();
			program.setControlB (mode);
		}
	}

	public final void writeFile (OutputStream out) throws IOException
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			ProgramModel program = getOscillator (i);
			program.writeTo (out);
		}
	}

	/**
	 * Mirrors writeFile: whole programs in bank order.
	 */
	public final void readData (InputStream in) throws IOException
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			ProgramModel program = getOscillator (i);
			program.readFrom (in);
		}
	}

	/**
	 * Write the saved and cached zone values, then the control A and control B values of all programs.
	 * 
	 * @param out		destination stream for data.
	 * @throws IOException
	 */
	public final void writeData (OutputStream out) throws IOException
	{
		// First saved zone values are written for all programs.
		for (int i = 0; i < getChildCount(); i++)
		{
			Hd1ProgramOscillators oscillators = getOscillator (i).getOscillators();

			for (int j = 0; j < oscillators.getChildCount(); j++)
			{
				Hd1ProgramOscillator oscillator = oscillators.getOscillator (j);

				for (int k = 0; k < 8; k++)
				{
					TriggerZone zone = oscillator.getZone (k);
					writeShort (out, zone.getSavedValue());
				}
			}
		}

		// Then cached zone values are written for all programs.
		for (int i = 0; i < getChildCount(); i++)
		{
			Hd1ProgramOscillators oscillators = getOscillator (i).getOscillators();

			for (int j = 0; j < oscillators.getChildCount(); j++)
			{
				Hd1ProgramOscillator oscillator = oscillators.getOscillator (j);

				for (int k = 0; k < 8; k++)
				{
					TriggerZone zone = oscillator.getZone (k);
					writeShort (out, zone.getCachedValue());
				}
			}
		}

		// Then control A values are written for all programs.
		for (int i = 0; i < getChildCount(); i++)
		{
			ProgramModel program = getOscillator (i);
			// Only the low 8 bits are written, so 256 is written as 0.
			out.write (program.getControlA());
		}

		// Then control B values are written for all programs.
		for (int i = 0; i < getChildCount(); i++)
		{
			ProgramModel program = getOscillator (i);
			out.write (program.getControlB());
		}
	}

	/**
	 * Returns the program at the given position, 0 to 127. Any other position fails in getChild or
	 * in the cast.
	 */
	public final ProgramModel getOscillator (int note)
	{
		return (ProgramModel) getChild (note);
	}

	public String toString() { return bankType.toString() + " (HD-1)"; }

	/**
	 * Update bank and its programs for a version change.
	 * @return 					true if change was needed.
	 */
	@Override public final boolean updateState (double oldVersion, double newVersion)
	{
		boolean changed = false;

		// Below 2.0 maps to 4, anything else to 5. The programs are updated either way.
		if (newVersion < 2.0)
			version = 4;
		else
			version = 5;

		for (int i = 0; i < getChildCount(); i++)
			changed |= getOscillator (i).updateForVersion (oldVersion, newVersion);

		return changed;
	}
}
