package fenroTec.program;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import fenroTec.KronosSynthModel;
import fenroTec.controls.ArpPatch;
import fenroTec.controls.BankPatch;
import fenroTec.controls.DrumPatch;
import fenroTec.controls.Editor;
import fenroTec.controls.EffectPatch;
import fenroTec.controls.VectorControl;
import fenroTec.effects.TextItem;
import fenroTec.karma.KarmaGroup;

/**
 * Base model element for Kronos programs.
 */
public abstract class KronosProgram extends Editor
{
	public static final DataFlavor	flavor	= new DataFlavor (KronosProgram.class, "Kronos Program");

	/**
	 * A subclass sizes rawData so that the whole program comes to this many bytes; see
	 * getCommonSize().
	 */
	protected static final int	PROGRAM_SIZE	= 4960;		// bytes of one program in a bank.
	protected static final int	NAME_SIZE		= 24;		// bytes of the program name.

	private TextItem		text;
	private VectorControl	vectorControl;
	private DrumPatch		drumPatch;
	private BankPatch		bankPatch;
	private EffectPatch		effectPatch;
	private KarmaGroup		karmaGroup;
	protected CommonProgram	settings;
	private ArpPatch		arpPatch;
	/**
	 * Not allocated here. A subclass must allocate it before readFrom, writeTo, copyInto,
	 * getChecksum or updateForVersion run. The version update uses indexes 108 and 109, so it
	 * needs at least 110 bytes.
	 */
	protected byte []		rawData;		// holds unknown data.
	private int				controlA;		// control A setting.
	private int				controlB;		// control B setting.
	/**
	 * Set by setControlA/B and copied by copyInto, never reset in this class.
	 */
	private boolean			dirty;			// true once a control setting was set.

	public KronosProgram (SynthNode parent, int position)
	{
		super (parent, position);

		this.flavors[0] = flavor;

		text = new TextItem (this);
		vectorControl = new VectorControl (this);
		drumPatch = new DrumPatch (this);
		bankPatch = new BankPatch (this);
		effectPatch = new EffectPatch (this);
		karmaGroup = new KarmaGroup (this);
		settings = new CommonProgram (this);
		arpPatch = new ArpPatch (this);

		// Child order 0 to 7 is fixed. copyInto fetches the children by these positions, and
		// readFrom/writeTo stream the parts in the same order.
		addChild (text);
		addChild (vectorControl);
		addChild (drumPatch);
		addChild (bankPatch);
		addChild (effectPatch);
		addChild (karmaGroup);
		addChild (settings);
		addChild (arpPatch);

		validate();

		clearChanged();
	}

	/**
	 * Read in data for program.
	 * @param in		input source
	 * @throws IOException
	 */
	public void readFrom (InputStream in) throws IOException
	{
		// Order is the subclass data, then the parts, then the flags, then the raw data. writeTo
		// must match it exactly.
		readFile (in);				// subclass dependent.

		text.readFrom (in);
		vectorControl.readFrom (in);
		drumPatch.readFrom (in);
		bankPatch.readFrom (in);
		effectPatch.readFrom (in);
		karmaGroup.readFrom (in);
		settings.readFrom (in);
		arpPatch.readFrom (in);

		// These flags are the 2 bytes that getCommonSize() counts after the parts.
		settings.readFlags (in);

		// Fills the whole rawData array; a short stream ends in EOFException.
		new DataInputStream(in).readFully (rawData);
	}

	/**
	 * Write out data for program.
	 * @param out		destination stream for data.
	 * @throws IOException
	 */
	public void writeTo (OutputStream out) throws IOException
	{
		writeFile (out);			// subclass dependent.

		text.writeTo (out);
		vectorControl.writeTo (out);
		drumPatch.writeTo (out);
		bankPatch.writeTo (out);
		effectPatch.writeTo (out);
		karmaGroup.writeTo (out);
		settings.writeTo (out);
		arpPatch.writeTo (out);

		settings.writeFlags (out);

		out.write (rawData);
	}

	/**
	 * Get friendly describe string to use as label for response panel.
	 */
	public String getLabel()		{ return "Program"; }

	// Properties

	public final boolean isHd1()     { return true; }

	public final boolean isSelectable() { return true; }

	/**
	 * Get the bank type of the parent program bank.
	 * @return 				bank type of the parent bank.
	 */
	public final ProgramBank2 getEngine()
	{
		// The parent must be a ProgramBank, or the cast fails.
		return ((ProgramBank) parent).getBankType();
	}

	/**
	 * Order is stored as the channel and rank as the group; toString uses them as category and
	 * subcategory.
	 */
	public final int getOrder()		{ return settings.getChannel(); }

	/**
	 * Get the code of the parent program bank, as program references store it.
	 * @return 				bank code of the parent bank.
	 */
	public final int getBankCode()		{ return ProgramBank2.toIndex (getEngine()); }

	public final void setOrder (int order)	{ settings.setChannel (order); }

	public final int getMode()			{ return settings.getMode(); }

	public final void setMode (int mode)	{ settings.setMode (mode); }

	/**
	 * Valid mode codes are 0, 1, 2 and 5; 3, 4 and any others give the error label.
	 */
	public final String getModeName()
	{
		switch (settings.getMode())
		{
			case 0:		return "Single";
			case 1:		return "Double";
			case 2:		return "Single Drums";
			case 5:		return "Double Drums";
			default:	return "** ERROR";
		}
	}

	public final int getRank ()			{ return settings.getGroup(); }

	public final void setRank (int rank)	{ settings.setGroup (rank); }

	public String toString()
	{
		KronosSynthModel synth = (KronosSynthModel) getDocument();
		return getDisplayNumber() + "  : " + getName()
			+ " (" + synth.getProgramCategoryName (settings.getChannel()) + "."
			+ synth.getProgramSubCategoryName (settings.getChannel(), settings.getGroup()) + ")";
	}

	/**
	 * Copy contents of this element into the provided copy.
	 * @param copy			destination element. Must be of the same class.
	 */
	public final void copyInto (KronosProgram copy)
	{
		// After the copy, the copy's fields are pointed at its own children so they do not refer
		// to this program's parts. Each child must sit at the position and have the type listed,
		// or a cast fails.
		super.copyInto (copy);

		copy.text = (TextItem) copy.children.get (0);
		copy.vectorControl = (VectorControl) copy.children.get (1);
		copy.drumPatch = (DrumPatch) copy.children.get (2);
		copy.bankPatch = (BankPatch) copy.children.get (3);
		copy.effectPatch = (EffectPatch) copy.children.get (4);
		copy.karmaGroup = (KarmaGroup) copy.children.get (5);
		copy.settings = (CommonProgram) copy.children.get (6);
		copy.arpPatch = (ArpPatch) copy.children.get (7);

		// copy.rawData must already be allocated and at least as long as rawData.
		System.arraycopy (rawData, 0, copy.rawData, 0, rawData.length);
		copy.controlA = controlA;
		copy.controlB = controlB;
		copy.dirty = dirty;
	}

	public int getChecksum()
	{
		int sum = 0;
		// getBytes() uses the platform default charset. Control A/B values and subclass data are
		// not part of the sum.
		sum += checksum (name.getBytes());
		sum += text.getChecksum();
		sum += vectorControl.getChecksum();
		sum += drumPatch.getChecksum();
		sum += bankPatch.getChecksum();
		sum += effectPatch.getChecksum();
		sum += karmaGroup.getChecksum();
		sum += settings.getChecksum();
		sum += arpPatch.getChecksum();
		sum += checksum (rawData);
		return sum;
	}

	/**
	 * Get Karma group for program.
	 * @return		reference to Karma group.
	 */
	public final KarmaGroup getPart()
	{
		return karmaGroup;
	}

	/**
	 * Get effect patch for program.
	 * @return		reference to effect patch.
	 */
	public final EffectPatch getPartR()
	{
		return effectPatch;
	}

	/**
	 * Get text item for program.
	 * @return		reference to text item.
	 */
	public final TextItem getPartE()
	{
		return text;
	}

	/**
	 * Get controller A value.
	 * 
	 * @return current value of controller A.
	 */
	public final int getControlA() { return controlA; }

	/**
	 * Keeps the typed fields in step with a replaced child. A node of any other type only replaces
	 * the child.
	 */
	public void setChild (SynthNode node, int position)
	{
		super.setChild (node, position);

		if (node instanceof TextItem)
			text = (TextItem) node;											// 0
		else if (node instanceof VectorControl)
			vectorControl = (VectorControl) node;							// 1
		else if (node instanceof DrumPatch)
			drumPatch = (DrumPatch) node;									// 2
		else if (node instanceof BankPatch)
			bankPatch = (BankPatch) node;									// 3
		else if (node instanceof EffectPatch)
			effectPatch = (EffectPatch) node;								// 4
		else if (node instanceof KarmaGroup)
			karmaGroup = (KarmaGroup) node;									// 5
		else if (node instanceof CommonProgram)
			settings = (CommonProgram) node;								// 6
		else if (node instanceof ArpPatch)
			arpPatch = (ArpPatch) node;										// 7
	}

	/**
	 * Get controller B value.
	 * 
	 * @return current value of controller B.
	 */
	public final int getControlB() { return controlB; }

	/**
	 * Set controller A value.
	 * @param value
	 */
	public final void setControlA (int value)
	{
		controlA = value;
		dirty = true;
	}

	/**
	 * Set controller B value.
	 * @param value
	 */
	public final void setControlB (int value)
	{
		controlB = value;
		dirty = true;
	}

	/**
	 * Read in the subclass specific data of the program.
	 * @param in		input source
	 * @throws IOException
	 */
	protected abstract void readFile (InputStream in) throws IOException;

	/**
	 * Write out the subclass specific data of the program.
	 * @param out		destination stream for data.
	 * @throws IOException
	 */
	protected abstract void writeFile (OutputStream out) throws IOException;

	/**
	 * Get the number of bytes of the name and of the parts common to all programs.
	 * <p>A subclass sizes the raw data from this, so that a program takes {@link #PROGRAM_SIZE} bytes.
	 * @return				bytes of name, parts and flags.
	 */
	protected final int getCommonSize()
	{
		// Example: if the parts total 4000 bytes, this gives 24 + 4000 + 2 = 4026, leaving 934 of
		// the 4960 program bytes.
		int size = NAME_SIZE;
		size += text.getDataSize();
		size += vectorControl.getDataSize();
		size += drumPatch.getDataSize();
		size += bankPatch.getDataSize();
		size += effectPatch.getDataSize();
		size += karmaGroup.getDataSize();
		size += settings.getDataSize();
		size += arpPatch.getDataSize();
		size += 2;						// flag bytes of the common settings.
		return size;
	}

	/**
	 * Update the subclass specific content of the program for a version change.
	 * @param oldVersion		version the data comes from.
	 * @param newVersion		version to update to.
	 * @return					true if change was needed.
	 */
	protected abstract boolean updateContentForVersion (double oldVersion, double newVersion);

	/**
	 * Update program for a version change.
	 * <p>Control A/B values move between the raw data and the program fields.
	 * @return 					true if change was needed.
	 */
	public final boolean updateForVersion (double oldVersion, double newVersion)
	{
		if (newVersion < 2.0)
			version = 4;
		else
			version = 5;

		boolean changed = false;

		// handle any subclass specific processing.
		changed |= updateContentForVersion (oldVersion, newVersion);

		// move control values.
		if (oldVersion != newVersion)
		{
			// 1.0 to 1.5: control values are taken from the raw data.
			if (oldVersion == 1.0 && newVersion == 1.5)
			{
				// Bytes are sign-extended, so a raw 0x80 becomes -128.
				controlA = rawData [109];
				controlB = rawData [108];
				changed = true;
			}

			// 1.5 to 2.0 or later: control values go back into the raw data.
			else if (oldVersion == 1.5 && newVersion >= 2.0)
			{
				// The cast keeps the low 8 bits, so 200 is stored as -56.
				rawData [109] = (byte) controlA;
				rawData [108] = (byte) controlB;
				// Cleared so the fields hold no second copy once the values live in the raw data.
				controlA = 0;
				controlB = 0;
				changed = true;
			}
		}

		return changed;
	}
}
