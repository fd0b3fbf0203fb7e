package fenroTec.combi;

import java.awt.datatransfer.DataFlavor;

import fenroTec.routing.KronosCollection;
import fenroTec.routing.NamedBlock;

/**
 * The Class representing the Combi Timbre Block
 * containing all Timbres for a Combi
 * 
 * @see Combi
 */
public class CombiTimbres extends KronosCollection
{
	/**
	 * This DataFlavor is used for Drag and Drop and
	 * Copy and Cut / Paste Actions on Kronos Timbre
	 * 
	 * @see DataFlavor
	 */
	public static final DataFlavor flavor = new DataFlavor 
	(
		CombiTimbres.class, "Kronos Combi Timbre Collection"
	);
	
	/**
	 * Build a new Combi Timbre Collection with 16 Timbres in it
	 * 
	 * @param _max value passed on to the collection
	 */
	public CombiTimbres(Combi _parent, int _max)
	{
		super(_parent, 0, _max);
		name = "Timbres";
		nameLength = name.length();
		flavors[0] = flavor;
		for (int s = 0; s < 16; s++)
		{
			super.addChild(new CombiTimbre(this, s));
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
		CombiTimbres myClone = new CombiTimbres((Combi)parent, level);
		copyTo(myClone);
		return myClone;
	}
	
	public final CombiTimbre getTimbre(int index)
	{
		return (CombiTimbre)super.getChild(index);
	}

	//DataNode Implementation
	
	/**
	 * Returns the header for this Combi Timbre Collection block (the TOC title)
	 * 
	 * @return String representing the title of this block
	 */
	@Override
	public final String getHeader()
	{
		return "Combi Timbres";
	}
	
	@Override
	public final int dataSize()
	{
		int result = 0;
		for (int s = 0; s < getChildCount(); s++)
		{
			result = result + getBlock(s).size();
		}
		return result;
	}
	
	@Override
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
	public final boolean onRangeChange(double gain, double pan)
	{
		level = 3;
		boolean result = false;
		for (int t = 0; t < getChildCount(); t++)
		{
			CombiTimbre progTimbre = getTimbre(t);
			result = result | progTimbre.onRangeChange(gain, pan);
		}
		return result;
	}
}
