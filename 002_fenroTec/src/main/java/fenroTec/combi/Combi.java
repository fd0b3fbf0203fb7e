package fenroTec.combi;

import common.synth.DataNode;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import fenroTec.KronosProgram;
import fenroTec.routing.AssignableControllers;
import fenroTec.routing.AudioInputs;
import fenroTec.routing.ControllerSlot;
import fenroTec.routing.DrumTrack;
import fenroTec.routing.KronosKeyboard;
import fenroTec.routing.NamedBlock;
import fenroTec.effects.EffectsUnit;
import fenroTec.pcg.matrix.KronosMatrix;

/**
 * The full representation of a Korg Kronos Combi Patch.<br>
 * 
 * A Combi consists of several Blocks of various sizes,
 * followed by its Timbres.<br>
 * 
 * @see NamedBlock
 * @see CombiCommon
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
public class Combi extends NamedBlock
{		
	/**
	 * This DataFlavor is used for Drag and Drop and
	 * Copy and Cut / Paste Actions
	 * @see DataFlavor
	 */
	public static final DataFlavor flavor = new DataFlavor 
	(
		Combi.class, "Kronos Combi"
	);
	
	//Layout: Timbres block index 8
	
	/**
	 * Contains the Combi Timbres
	 */
	private CombiTimbres timbres;
	
	/**
	 * Contains the Combi Effects block
	 */
	private EffectsUnit effects;
	
	/**
	 * Contains the Combi KBD block
	 */
	private KronosKeyboard keyboard;
	
	/**
	 * Contains the Combi Controller block
	 */
	private ControllerSlot controllers;
	
	/**
	 * Contains the Combi Audio Input
	 * Block
	 */
	private AudioInputs arpeggio;
	
	/**
	 * Contains the Combi Drum Track Block
	 */
	private DrumTrack motion;
	
	/**
	 * Contains the Combi Matrix Block
	 */
	private KronosMatrix matrix;
	
	/**
	 * Contains the Combi Common block data
	 */
	private CombiCommon common;
	
	/**
	 * Contains the Combi Realtime Controller Assign Block
	 */
	private AssignableControllers realtime;
		
	/**
	 * Constructor
	 * @param _owner parent of this Combi
	 * @param _ind index of this Combi
	 * @param nt number of Timbres
	 */
	public Combi (DataNode _owner, int _ind, int nt)
	{
		super(_owner, _ind);
		flavors[0] = flavor;
		timbres = new CombiTimbres (this, nt);
		effects = new EffectsUnit(this);
		keyboard = new KronosKeyboard(this);
		controllers = new ControllerSlot(this);
		arpeggio = new AudioInputs(this);
		motion = new DrumTrack(this);
		matrix = new KronosMatrix(this);
		common = new CombiCommon(this);
		realtime = new AssignableControllers(this);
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
		update();
	}
	
	/**
	 * Standard Combi Clone; makes a copy of the Combi
	 * @return copy of the cloned Combi
	 * @see Object
	 */
	@Override
	public Object clone()
	{
		Combi copy = new Combi(parent, index, mode);
		super.copyTo(copy);
		copy.effects = (EffectsUnit)copy.children.get(0);
		copy.keyboard = (KronosKeyboard)copy.children.get(1);
		copy.controllers = (ControllerSlot)copy.children.get(2);
		copy.arpeggio = (AudioInputs)copy.children.get(3);
		copy.motion = (DrumTrack)copy.children.get(4);
		copy.matrix = (KronosMatrix)copy.children.get(5);
		copy.common = (CombiCommon)copy.children.get(6);
		copy.realtime = (AssignableControllers)copy.children.get(7);
		copy.timbres = (CombiTimbres)copy.children.get(8);
		return copy;
	}
	
	/**
	 * Reads the Combi and all of its Blocks and Timbres from the stream
	 * 
	 * @param ins source stream
	 */
	public final void loadFrom(InputStream ins) throws IOException
	{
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
			timbres.getTimbre(s).readFrom(ins);
		}
	}
		
	public final void saveTo(OutputStream outs) throws IOException
	{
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
			timbres.getTimbre(s).writeTo(outs);
		}
	}
		
	//DataNode implementation.
	
	/**
	 * Combis can be dropped onto
	 * @return true
	 */
	@Override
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
	public final String getHeader()
	{
		return "Combi";
	}
	
	/**
	 * Are we allowed to Drag from this Combi
	 * @return true
	 */
	@Override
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
		return getSlotLabel() + "  : " + getLabel() + " (" + ((KronosProgram)getRoot()).getCategoryName(common.getCategory()) + "." + ((KronosProgram)getRoot()).getSubCategoryName(common.getCategory(), common.getSubCategory()) + ")";
	}
	
	/**
	 * Expected Size of the Combi data (in bytes)
	 * 
	 * @return total number of data bytes used in a Combi
	 */
	@Override
	public final int size()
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
	public final int checksum()
	{
		int checksum = 0;
		checksum = checksum + NamedBlock.sum(name.getBytes());
		checksum = checksum + effects.checksum();
		checksum = checksum + keyboard.checksum();
		checksum = checksum + controllers.checksum();
		checksum = checksum + arpeggio.checksum();
		checksum = checksum + motion.checksum();
		checksum = checksum + matrix.checksum();
		checksum = checksum + common.checksum();
		checksum = checksum + realtime.checksum();
		checksum = checksum + timbres.checksum();
		return checksum;	
	}
	
	/**
	 * Get the Timbres of this Combi
	 * 
	 * @return the Combi Timbres
	 * @see CombiTimbres
	 */
	public final CombiTimbres toBytes()
	{
		return timbres;
	}
	
	/**
	 * Get the Category of the Combi
	 * @return category
	 */
	@Override
	public final int getCategory()
	{
		return common.getCategory();
	}

	/**
	 * Set this Combi to a different Category
	 * 
	 * @param _vol New Category index
	 */
	@Override
	public final void setCategory(int _vol)
	{
		common.setCategory(_vol);
	}

	/**
	 * Get the Sub Category of this Combi
	 * @return sub category
	 */
	@Override
	public final int getSubCategory()
	{
		return common.getSubCategory();
	}

	/**
	 * Set this Combi to a different Sub Category
	 * 
	 * @param _num New Sub Category index
	 */
	@Override
	public final void setSubCategory(int _num)
	{
		common.setSubCategory(_num);
	}

	/**
	 * Return the Bank of the parent Combi Bank<br>
	 * 
	 * @return Bank of the parent Combi Bank
	 * @see CombiBank
	 */
	public final BankSlot getBank()
	{
		return ((CombiBank)parent).getBank();
	}
	
	/**
	 * Get the Combi Matrix Block
	 * @return Matrix Block of the Combi
	 */
	public final KronosMatrix getMatrix()
	{
		return matrix;
	}
	
	/**
	 * Return the Drum Track Block of this Combi
	 * @return Drum Track block for the Combi
	 */
	public final DrumTrack getMotion()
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
	public final void setBlock(DataNode what, int position_id)
	{
		super.setBlock(what, position_id);
		if (what instanceof EffectsUnit)
		{
			effects = (EffectsUnit)what;
		}
		else if (what instanceof KronosKeyboard)
		{
			keyboard = (KronosKeyboard)what;
		}
		else if (what instanceof ControllerSlot)
		{
			controllers = (ControllerSlot)what;
		}
		else if (what instanceof AudioInputs)
		{
			arpeggio = (AudioInputs)what;
		}
		else if (what instanceof DrumTrack)
		{
			motion = (DrumTrack)what;
		}
		else if (what instanceof KronosMatrix)
		{
			matrix = (KronosMatrix)what;
		}
		else if (what instanceof CombiCommon)
		{
			common = (CombiCommon)what;
		}
		else if (what instanceof AssignableControllers)
		{
			realtime = (AssignableControllers)what;
		}
		else if (what instanceof CombiTimbres)
		{
			timbres = (CombiTimbres)what;
		}
	}
	
	/**
	 * Get the Combi Effects Unit
	 * 
	 * @return Combi Effects Unit block
	 */
	public final EffectsUnit getEffects()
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
		mode = 3;
		boolean hasChanged = false;
		hasChanged = hasChanged | timbres.onRangeChange(gain, pan);
		hasChanged = hasChanged | motion.onRangeChange(gain, pan);
		return hasChanged;
	}
}
