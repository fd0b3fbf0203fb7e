package fenroTec.program;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Model element representing an EXI Program Bank.
 * 
 * <p>The EXI Program Bank holds 128 EXI program entries, plus a block of bank data and the control A/B values
 * of the entries.
 */
public class ExiProgramBank extends ProgramBank
{
	static
	{
		// The flavor is created but not kept.
		new DataFlavor (ExiProgramBank.class, "Kronos EXI Program Bank");
	}

	/**
	 * Bank data block of 8192 bytes. writeData writes it first and readFile fills it first, so its
	 * length fixes where the control A/B bytes start.
	 */
	private byte[] data = new byte [8192];

	public ExiProgramBank (SynthNode parent, int position, ProgramBank2 type, int version)
	{
		super (parent, position, type, version);

		this.bankType = type;
		validate();

		// 128 entries. Each control section below holds one byte per entry, so each is 128 bytes
		// long.
		for (int i = 0; i < 128; i++)
			addChild (new ExiProgramEntry (this, i));

		clearChanged();
	}

	public Object clone()
	{
		ExiProgramBank bank = new ExiProgramBank (parent, index, bankType, version);
		super.copyInto (bank);

		// Copies into a fresh array so the clone does not share the block with this bank.
		if (data != null)
		{
			bank.data = new byte [8192];
			System.arraycopy (data, 0, bank.data, 0, data.length);
		}

		return bank;
	}

	public final String getLabel() { return "EXI Program Bank"; }

	public final String describe()  { return "MBK1"; }

	public final int getFormat() { return 0; }

	/**
	 * Mirrors writeData, not writeFile: the data block, then 128 control A bytes, then 128 control
	 * B bytes.
	 */
	public final void readFile (InputStream in) throws IOException
	{
		data = new byte [8192];
		new DataInputStream(in).readFully (data);

		// First control A values are loaded into all entries.
		for (int i = 0; i < getChildCount(); i++)
		{
			ExiProgramEntry exi = getOscillator (i);
			// At end of stream in.read() returns -1, and that -1 is stored as the control value.
			exi.setControlA (in.read());
		}

		// Then control B values are loaded into all entries.
		for (int i = 0; i < getChildCount(); i++)
		{
			ExiProgramEntry exi = getOscillator (i);
			exi.setControlB (in.read());
		}
	}

	public final void writeFile (OutputStream out) throws IOException
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			ExiProgramEntry exi = getOscillator (i);
			exi.writeTo (out);
		}
	}

	/**
	 * Mirrors writeFile: entries in bank order.
	 */
	public final void readData (InputStream in) throws IOException
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			ExiProgramEntry exi = getOscillator (i);
			exi.readFrom (in);
		}
	}

	/**
	 * Write the bank data block followed by the control A and control B values of all entries.
	 * 
	 * @param out		destination stream for data.
	 * @throws IOException
	 */
	public final void writeData (OutputStream out) throws IOException
	{
		// Unknown data at start of bank.
		out.write (data);

		// First control A values of all entries.
		for (int i = 0; i < getChildCount(); i++)
		{
			ExiProgramEntry exi = getOscillator (i);
			// write(int) keeps only the low 8 bits, so 300 is written as 44.
			out.write (exi.getControlA());
		}

		// Then control B values of all entries.
		for (int i = 0; i < getChildCount(); i++)
		{
			ExiProgramEntry exi = getOscillator (i);
			out.write (exi.getControlB());
		}
	}

	private ExiProgramEntry getOscillator (int number)
	{
		return (ExiProgramEntry) getChild (number);
	}

	public String toString() { return bankType.toString() + " (EXI)"; }

	/**
	 * Update bank and its entries for a version change.
	 * @return 					true if change was needed.
	 */
	@Override public final boolean updateState (double oldVersion, double newVersion)
	{
		// Below 2.0 maps to 4, anything else to 5. The result reports only entry changes, not this
		// version change.
		if (newVersion < 2.0)
			version = 4;
		else
			version = 5;

		boolean changed = false;

		for (int i = 0; i < getChildCount(); i++)
			changed |= getOscillator (i).updateForVersion (oldVersion, newVersion);

		return changed;
	}
}
