package fenroTec.model.combi;

import java.awt.datatransfer.DataFlavor;

import fenroTec.controls.Selection;
import fenroTec.routing.NamedBlock;

/**
 * The Class representing the Combi Timbre Block
 * containing all Timbres for a Combi
 * 
 * @see Combi
 */
public class SubBlockList extends Selection
{
	/**
	 * This DataFlavor is used for Drag and Drop and
	 * Copy and Cut / Paste Actions on Kronos Timbre
	 * 
	 * @see DataFlavor
	 */
	public static final DataFlavor flavor = new DataFlavor 
	(
		SubBlockList.class, "Kronos Combi Timbre Collection"
	);
	
	/**
	 * Build a new Combi Timbre Collection with 16 Timbres in it
	 * 
	 * @param _max value passed on to the collection
	 */
	public SubBlockList(CombiBankRow _parent, int _max)
	{
		super(_parent, 0, _max);
		name = "Timbres";
		maxLength = name.length();
		flavors[0] = flavor;
		for (int s = 0; s < 16; s++)
		{
			super.addChild(new ProgramRow(this, s));
		}
		reset();
	}
	
	/**
	 * This returns an exact copy of this Collection
	 * 
	 * @return Exact copy of this Collection as an Object
	 * @see Object
	 */
	@Override
	public Object clone()
	{
		SubBlockList myClone = new SubBlockList((CombiBankRow)parent, version);
		copyTo(myClone);
		return myClone;
	}
	
	public final ProgramRow getSlot(int index)
	{
		return (ProgramRow)super.getChild(index);
	}

	//DataNode Implementation
	
	/**
	 * Returns the header for this Combi Timbre Collection block (the TOC title)
	 * 
	 * @return String representing the title of this block
	 */
	@Override
	public final String getTypeName()
	{
		return "Combi Timbres";
	}
	
	@Override
	public final int maxDataSize()
	{
		int result = 0;
		for (int s = 0; s < getChildCount(); s++)
		{
			result = result + getBlock(s).getDataLength();
		}
		return result;
	}
	
	public final NamedBlock getBlock(int whichT)
	{
		return (NamedBlock)getChild(whichT);
	}
	
	@Override
	public String toString()
	{
		return "Timbres";
	}
	
	@Override
	public final int getKind()
	{
		return 0;
	}
	
	/**
	 * Applies the gain and pan to every Timbre
	 * @param gain The gain to be applied
	 * @param pan The pan to be applied
	 * @return true if the changes made any difference to the data, otherwise false
	 */
	@Override
	public final boolean updateFromPosition(double gain, double pan)
	{
		version = 3;
		boolean result = false;
		for (int t = 0; t < getChildCount(); t++)
		{
			ProgramRow progTimbre = getSlot(t);
			result = result | progTimbre.onRangeChange(gain, pan);
		}
		return result;
	}
}
