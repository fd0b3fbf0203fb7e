package fenroTec.combi;

import common.synth.DataNode;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import fenroTec.routing.NamedBlock;

/**
 * The Common block of a Combi, 6 bytes long.<br>
 * The first byte holds the Category (low 5 bits)
 * and the Sub Category (high 3 bits).
 */
public class CombiCommon extends NamedBlock
{	
	/**
	 * This DataFlavor is used for Drag and Drop and
	 * Copy and Cut / Paste Actions while transferring within this table<br>
	 * @see DataFlavor
	 */
	public static final DataFlavor flavor = new DataFlavor 
	(
		CombiCommon.class, "Kronos Combi Common"
	);
	
	public CombiCommon(DataNode _parent)
	{
		super(_parent, 0, 6);
		flavors[0] = flavor;
		reset();
		update();
	}
	
	/**
	 * Standard Clone
	 * 
	 * @return copy of the Common block
	 * @see Object
	 */
	@Override
	public Object clone()
	{
		CombiCommon copy = new CombiCommon(parent);
		super.copyTo(copy);
		return copy;
	}

	@Override
	public final void reset()
	{
		super.reset();
		name= "Common";
		nameLength = name.length();
	}
	
	public final void readFrom(InputStream ins) throws IOException
	{
		ins.read(Data);
	}
	
	public final void writeTo(OutputStream outs) throws IOException
	{
		outs.write(Data);
  }
	
	//DataNode implementation.
	
	/**
	 * Returns the header for this block
	 * 
	 * @return String representing the name of this block
	 */
	@Override
	public final String getHeader()
	{
		return name;
	}
	
	@Override
	public final int checksum()
	{
		int checksum = 0;
		checksum = checksum + sum(Data);
		return checksum;
	}
	
	/**
	 * Get the number of data bytes in this block
	 * 
	 * @return Byte Count for the block
	 */
	@Override
	public final int size()
	{
		return 6;
	}
	
	/**
	 * Return the name and the byte sum of the block
	 * @return description
	 * @see Object toString()
	 */
	@Override
	public String toString()
	{
		return getLabel() + " (" + (sum(Data) & 0xFF) + ")";
	}
	
	/**
	 * Get the Category of the Combi
	 * @return category
	 */
	@Override
	public final int getCategory()
	{
		return Data[0] & 0x1F;
	}

	/**
	 * Set this Combi to a different Category
	 * 
	 * @param _vol New Category index
	 */
	@Override
	public final void setCategory(int _vol)
	{
		Data[0] = (byte)(Data[0] & 0xE0);
		Data[0] = (byte)(Data[0] | (_vol & 0x1F));
		modified = true;
	}

	/**
	 * Get the Sub Category of this Combi
	 * @return sub category
	 */
	@Override
	public final int getSubCategory()
	{
		return Data[0] >> 5 & 0x07;
	}

	/**
	 * Set this Combi to a different Sub Category
	 * 
	 * @param _num New Sub Category index
	 */
	@Override
	public final void setSubCategory(int _num)
	{
		Data[0] = (byte)(Data[0] & 0x1F);
		Data[0] = (byte)(Data[0] | ((_num & 0x07) << 5));
		modified = true;
	}
	
	/**
	 * Implementing simple Gain and Pan Controls
	 * @param _gain The gain to be applied
	 * @param _pan The pan to be applied
	 * @return false, this block has nothing to change
	 */
	@Override
	public final boolean onRangeChange(double _gain, double _pan)
	{
		boolean hasChanged = false;
		return hasChanged;
	}
}
