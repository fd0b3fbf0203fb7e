package fenroTec.model.combi;

import common.synth.SynthNode;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import fenroTec.KronosSynthModel;
import fenroTec.controls.ArpPatch;
import fenroTec.controls.BankPatch;
import fenroTec.controls.DrumPatch;
import fenroTec.controls.EffectPatch;
import fenroTec.controls.VectorControl;
import fenroTec.routing.NamedBlock;
import fenroTec.effects.TextItem;
import fenroTec.karma.KarmaGroup;

/**
 * The full representation of a Korg Kronos Combi Patch.<br>
 * 
 * A Combi consists of several Blocks of various sizes,
 * followed by its Timbres.<br>
 * 
 * @see NamedBlock
 * @see SetupItem
 * @see CombiTimbres
 * @see CombiTimbre
 * @see EffectsUnit
 * @see KronosKeyboard
 * @see ControllerSlot
 * @see AudioInputs
 * @see KronosMatrix
 * @see DrumTrack
 * @see CombiBank
 */
public class CombiBankRow extends NamedBlock
{		
	/**
	 * This DataFlavor is used for Drag and Drop and
	 * Copy and Cut / Paste Actions
	 * @see DataFlavor
	 */
	public static final DataFlavor flavor = new DataFlavor 
	(
		CombiBankRow.class, "Kronos Combi"
	);
	
	//Layout: Timbres block index 8
	
	/**
	 * Contains the Combi Timbres
	 */
	private SubBlockList timbres;
	
	/**
	 * Contains the Combi Effects block
	 */
	private TextItem effects;
	
	/**
	 * Contains the Combi KBD block
	 */
	private VectorControl keyboard;
	
	/**
	 * Contains the Combi Controller block
	 */
	private DrumPatch controllers;
	
	/**
	 * Contains the Combi Audio Input
	 * Block
	 */
	private BankPatch arpeggio;
	
	/**
	 * Contains the Combi Drum Track Block
	 */
	private EffectPatch motion;
	
	/**
	 * Contains the Combi Matrix Block
	 */
	private KarmaGroup matrix;
	
	/**
	 * Contains the Combi Common block data
	 */
	private SetupItem common;
	
	/**
	 * Contains the Combi Realtime Controller Assign Block
	 */
	private ArpPatch realtime;
	
	/**
	 * Bytes of the Combi record that follow the Timbres
	 */
	private byte[] rawData = new byte[0];
		
	/**
	 * Constructor
	 * @param _owner parent of this Combi
	 * @param _ind index of this Combi
	 * @param nt number of Timbres
	 */
	public CombiBankRow (SynthNode _owner, int _ind, int nt)
	{
		super(_owner, _ind);
		flavors[0] = flavor;
		timbres = new SubBlockList (this, nt);
		effects = new TextItem(this);
		keyboard = new VectorControl(this);
		controllers = new DrumPatch(this);
		arpeggio = new BankPatch(this);
		motion = new EffectPatch(this);
		matrix = new KarmaGroup(this);
		common = new SetupItem(this);
		realtime = new ArpPatch(this);
		// The addChild order fixes the child positions 0 to 8, with the timbres last. clone() and
		// copyFrom rely on these positions.
		addChild(effects);
		addChild(keyboard);
		addChild(controllers);
		addChild(arpeggio);
		addChild(motion);
		addChild(matrix);
		addChild(common);
		addChild(realtime);
		addChild(timbres);
		reset();
		clearChanged();
	}
	
	/**
	 * Standard Combi Clone; makes a copy of the Combi
	 * @return copy of the cloned Combi
	 * @see Object
	 */
	@Override
	public Object clone()
	{
		// After copyTo, the fields are re-read from children by position, so they match whatever
		// copyTo left in the list. The casts rely on the constructor's addChild order.
		CombiBankRow copy = new CombiBankRow(parent, index, version);
		super.copyTo(copy);
		copy.effects = (TextItem)copy.children.get(0);
		copy.keyboard = (VectorControl)copy.children.get(1);
		copy.controllers = (DrumPatch)copy.children.get(2);
		copy.arpeggio = (BankPatch)copy.children.get(3);
		copy.motion = (EffectPatch)copy.children.get(4);
		copy.matrix = (KarmaGroup)copy.children.get(5);
		copy.common = (SetupItem)copy.children.get(6);
		copy.realtime = (ArpPatch)copy.children.get(7);
		copy.timbres = (SubBlockList)copy.children.get(8);
		// rawData is cloned so the copy does not share the trailing bytes.
		copy.rawData = rawData.clone();
		return copy;
	}
	
	/**
	 * Reads the Combi and all of its Blocks and Timbres from the stream
	 * 
	 * @param ins source stream
	 */
	public final void loadFrom(InputStream in) throws IOException
	{
		// The record is always 7810 bytes. If the stream ends early, the loop stops and the rest
		// stays zero, so the block reads below parse padding instead of failing.
		byte[] record = new byte[getDataLength()];
		int got = 0;
		while (got < record.length)
		{
			int n = in.read(record, got, record.length - got);
			if (n < 0)
			{
				break;
			}
			got = got + n;
		}
		InputStream ins = new ByteArrayInputStream(record);
		// The reads must follow the same order as the writes in saveTo.
		readData(ins);
		effects.readFrom(ins);
		keyboard.readFrom(ins);
		controllers.readFrom(ins);
		arpeggio.readFrom(ins);
		motion.readFrom(ins);
		matrix.readFrom(ins);
		common.readFrom(ins);
		realtime.readFrom(ins);
		for (int s = 0; s < timbres.getChildCount(); s++)
		{
			timbres.getSlot(s).readFrom(ins);
		}
		// available() on a byte array stream is the exact remainder, so rawData keeps every byte
		// after the timbres. For example, if the blocks use 7000 bytes, it holds 810.
		rawData = new byte[ins.available()];
		new DataInputStream(ins).readFully(rawData);
	}
		
	public final void saveTo(OutputStream out) throws IOException
	{
		ByteArrayOutputStream outs = new ByteArrayOutputStream();
		writeData(outs);
		effects.writeTo(outs);
		keyboard.writeTo(outs);
		controllers.writeTo(outs);
		arpeggio.writeTo(outs);
		motion.writeTo(outs);
		matrix.writeTo(outs);
		common.writeTo(outs);
		realtime.writeTo(outs);
		for (int s = 0; s < timbres.getChildCount(); s++)
		{
			timbres.getSlot(s).writeTo(outs);
		}
		outs.write(rawData);
		// Arrays.copyOf zero-pads or truncates, so exactly 7810 bytes are written whatever rawData
		// holds.
		out.write(Arrays.copyOf(outs.toByteArray(), getDataLength()));
	}
		
	//DataNode implementation.
	
	/**
	 * Combis can be dropped onto
	 * @return true
	 */
	public final boolean isDroppable()
	{
		return true;
	}
		
	/**
	 * Returns the header for this Combi
	 * 
	 * @return String representing the header
	 */
	@Override
	public final String getTypeName()
	{
		return "Combi";
	}
	
	/**
	 * Are we allowed to Drag from this Combi
	 * @return true
	 */
	public final boolean isDraggable()
	{
		return true;
	}
	
	/**
	 * Position, name and category of this Combi
	 * 
	 * @return description of the Combi
	 */
	@Override
	public String toString()
	{
		// Needs getDocument() to be a KronosSynthModel. The category and sub category come from
		// the Common block.
		return getNumberText() + "  : " + getName() + " (" + ((KronosSynthModel)getDocument()).getCombiCategoryName(common.getCategory()) + "." + ((KronosSynthModel)getDocument()).getCombiSubCategoryName(common.getCategory(), common.getSubCategory()) + ")";
	}
	
	/**
	 * Expected Size of the Combi data (in bytes)
	 * 
	 * @return total number of data bytes used in a Combi
	 */
	@Override
	public final int getDataLength()
	{
		return 7810;
	}
	
	/**
	 * The Combi checksum is the sum of the name bytes
	 * and the checksums of all of its Blocks
	 * 
	 * @return computed checksum
	 */
	@Override
	public final int getChecksum()
	{
		int checksum = 0;
		// getBytes() uses the platform default charset. The total is not masked here.
		checksum = checksum + NamedBlock.sum(name.getBytes());
		checksum = checksum + effects.getChecksum();
		checksum = checksum + keyboard.getChecksum();
		checksum = checksum + controllers.getChecksum();
		checksum = checksum + arpeggio.getChecksum();
		checksum = checksum + motion.getChecksum();
		checksum = checksum + matrix.getChecksum();
		checksum = checksum + common.getChecksum();
		checksum = checksum + realtime.getChecksum();
		checksum = checksum + timbres.getChecksum();
		return checksum;	
	}
	
	/**
	 * Get the Timbres of this Combi
	 * 
	 * @return the Combi Timbres
	 * @see CombiTimbres
	 */
	public final SubBlockList getSlots()
	{
		return timbres;
	}
	
	/**
	 * Get the Category of the Combi
	 * @return category
	 */
	@Override
	public final int getOrder()
	{
		// Order and rank map to the Common block's category and sub category.
		return common.getCategory();
	}

	/**
	 * Set this Combi to a different Category
	 * 
	 * @param _vol New Category index
	 */
	@Override
	public final void setOrder(int _vol)
	{
		common.setCategory(_vol);
	}

	/**
	 * Get the Sub Category of this Combi
	 * @return sub category
	 */
	@Override
	public final int getRank()
	{
		return common.getSubCategory();
	}

	/**
	 * Set this Combi to a different Sub Category
	 * 
	 * @param _num New Sub Category index
	 */
	@Override
	public final void setRank(int _num)
	{
		common.setSubCategory(_num);
	}

	/**
	 * Return the Bank of the parent Combi Bank<br>
	 * 
	 * @return Bank of the parent Combi Bank
	 * @see CombiBank
	 */
	public final BlockType getBankCode()
	{
		// The parent must be a Block, otherwise the cast throws.
		return ((Block)parent).getBankType();
	}
	
	/**
	 * Get the Combi Matrix Block
	 * @return Matrix Block of the Combi
	 */
	public final KarmaGroup getKarmaGroup()
	{
		return matrix;
	}
	
	/**
	 * Return the Drum Track Block of this Combi
	 * @return Drum Track block for the Combi
	 */
	public final EffectPatch getEffectPatch()
	{
		return motion;
	}
	
	/**
	 * Reset object to standard patch format
	 */
	@Override
	public final void reset()
	{
		super.reset();
		name = "Init Combi";
	}
	
	/**
	 * Set a Block into this Combi and update the matching field
	 * 
	 * @param what The Block to set
	 * @param position_id position of the Block
	 * @see DataNode
	 */
	@Override
	public final void setChild(SynthNode what, int position_id)
	{
		// The list is updated first. The field is then chosen by runtime type, where the first
		// match wins; a block of none of these types changes only the list.
		super.setChild(what, position_id);
		if (what instanceof TextItem)
		{
			effects = (TextItem)what;
		}
		else if (what instanceof VectorControl)
		{
			keyboard = (VectorControl)what;
		}
		else if (what instanceof DrumPatch)
		{
			controllers = (DrumPatch)what;
		}
		else if (what instanceof BankPatch)
		{
			arpeggio = (BankPatch)what;
		}
		else if (what instanceof EffectPatch)
		{
			motion = (EffectPatch)what;
		}
		else if (what instanceof KarmaGroup)
		{
			matrix = (KarmaGroup)what;
		}
		else if (what instanceof SetupItem)
		{
			common = (SetupItem)what;
		}
		else if (what instanceof ArpPatch)
		{
			realtime = (ArpPatch)what;
		}
		else if (what instanceof SubBlockList)
		{
			timbres = (SubBlockList)what;
		}
	}
	
	/**
	 * Copies the name, the Blocks and the Timbres of another Combi
	 * into this Combi
	 * 
	 * @param source the Combi to copy
	 */
	public final void copyFrom(CombiBankRow source)
	{
		name = source.name;
		for (int b = 0; b < source.getChildCount(); b++)
		{
			// Each block is cloned so the two Combis share none, and setChild re-points the
			// fields. The source must have the same child layout.
			setChild((SynthNode)source.getChild(b).clone(), b);
		}
		rawData = source.rawData.clone();
		changed = true;
	}
	
	/**
	 * Get the Combi Effects Unit
	 * 
	 * @return Combi Effects Unit block
	 */
	public final TextItem getTextItem()
	{
		return effects;
	}
	

	/**
	 * Implementing simple Gain and Pan Controls
	 * 
	 * @param gain The gain to be applied
	 * @param pan The pan to be applied
	 * @return true if the Data changed, otherwise false
	 */
	@Override
	public final boolean onRangeChange(double gain, double pan)
	{
		version = 3;
		boolean hasChanged = false;
		// The non-short-circuit | makes sure the Drum Track block receives the change even when
		// the timbres already report one.
		hasChanged = hasChanged | timbres.updateFromPosition(gain, pan);
		hasChanged = hasChanged | motion.onRangeChange(gain, pan);
		return hasChanged;
	}
}
