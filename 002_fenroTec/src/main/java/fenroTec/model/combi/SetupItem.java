package fenroTec.model.combi;

import common.synth.SynthNode;

import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import fenroTec.routing.NamedBlock;

/**
 * The Common block of a Combi, 6 bytes long.<br>
 * The first byte holds the Category (low 5 bits)
 * and the Sub Category (high 3 bits).
 */
public class SetupItem extends NamedBlock
{	
	/**
	 * This DataFlavor is used for Drag and Drop and
	 * Copy and Cut / Paste Actions while transferring within this table<br>
	 * @see DataFlavor
	 */
	public static final DataFlavor flavor = new DataFlavor 
	(
		SetupItem.class, "Kronos Combi Common"
	);
	
	public SetupItem(SynthNode _parent)
	{
		// 6 data bytes, matching getDataLength().
		super(_parent, 0, 6);
		flavors[0] = flavor;
		reset();
		clearChanged();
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
		SetupItem copy = new SetupItem(parent);
		super.copyTo(copy);
		return copy;
	}

	@Override
	public final void reset()
	{
		super.reset();
		name= "Common";
		maxLength = name.length();
	}
	
	public final void readFrom(InputStream ins) throws IOException
	{
		// Fills all 6 bytes or throws EOFException.
		new DataInputStream(ins).readFully(data);
	}
	
	public final void writeTo(OutputStream outs) throws IOException
	{
		outs.write(data);
  }
	
	//DataNode implementation.
	
	/**
	 * Returns the header for this block
	 * 
	 * @return String representing the name of this block
	 */
	@Override
	public final String getTypeName()
	{
		return name;
	}
	
	@Override
	public final int getChecksum()
	{
		int checksum = 0;
		// This is an unmasked int sum; toString shows it cut to 0-255.
		checksum = checksum + sum(data);
		return checksum;
	}
	
	/**
	 * Get the number of data bytes in this block
	 * 
	 * @return Byte Count for the block
	 */
	@Override
	public final int getDataLength()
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
		return getLabel() + " (" + (sum(data) & 0xFF) + ")";
	}
	
	/**
	 * Get the Category of the Combi
	 * @return category
	 */
	public final int getCategory()
	{
		// The low 5 bits hold the category, so categories run from 0 to 31.
		return data[0] & 0x1F;
	}

	/**
	 * Set this Combi to a different Category
	 * 
	 * @param _vol New Category index
	 */
	public final void setCategory(int _vol)
	{
		// Keeps the sub category bits. Values wrap to 5 bits, e.g. 33 stores 1.
		data[0] = (byte)(data[0] & 0xE0);
		data[0] = (byte)(data[0] | (_vol & 0x1F));
		changed = true;
	}

	/**
	 * Get the Sub Category of this Combi
	 * @return sub category
	 */
	public final int getSubCategory()
	{
		// >> binds before &, and & 0x07 removes the sign extension. For data[0] = (byte)0xE5 this
		// gives sub category 7, with category 5.
		return data[0] >> 5 & 0x07;
	}

	/**
	 * Set this Combi to a different Sub Category
	 * 
	 * @param _num New Sub Category index
	 */
	public final void setSubCategory(int _num)
	{
		// Keeps the category bits. Values wrap to 3 bits, e.g. 9 stores 1.
		data[0] = (byte)(data[0] & 0x1F);
		data[0] = (byte)(data[0] | ((_num & 0x07) << 5));
		changed = true;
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
