package fenroTec.model.combi;

import common.synth.SynthNode;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;

import fenroTec.controls.Selection;

/**
 * The class representing an entire Combi Bank<br>
 * 
 * Each bank is a Library of 128 separate Combi.<br>
 * It holds its own Bank Slot for identification.<br>
 */
public class Block extends Selection
{	
	/**
	 * This DataFlavor is used for Drag and Drop and
	 * Copy and Cut / Paste Actions while transferring within this table<br>
	 * @see DataFlavor
	 */
	public static final DataFlavor flavor = new DataFlavor 
	(
		Block.class, "Kronos Combi Bank"
	);
	
	/**
	 * The Bank Slot of this Combi Bank
	 */
	private BlockType bank;
	
	/**
	 * Creates a new Bank
	 * Each bank is initialised to contain 128
	 * separate empty Combi.
	 * 
	 * @param _parent parent of this CombiBank
	 * @param A The bank code
	 * @param ntimbres Number of Timbres in each Combi in this Bank
	 * @see BankSlot
	 */
	public Block(SynthNode _parent, int _ind, BlockType A, int ntimbres)
	{
		super(_parent, _ind, ntimbres);
		this.flavors[0] = flavor;
		bank = A;
		reset();
		for (int s = 0; s < 128; s++)
		{
			this.addChild(new CombiBankRow(this, s, ntimbres));
		}
		clearChanged();
	}
	
	/**
	 * Standard Bank Clone
	 * 
	 * @return copy of the Combi Bank cloned
	 * @see Object
	 */
	@Override
	public Object clone()
	{
		Block copy = new Block(parent, index, bank, version);
		super.copyTo(copy);
		copy.bank = bank;
		return copy;
	}
	
	/**
	 * Load Bank data into this Combi Bank
	 * @param ins Bank Data
	 */
	public final void readData(InputStream ins) throws IOException
	{
		for (int s = 0; s < this.getChildCount(); s++)
		{
			CombiBankRow cmb = getRow(s);
			cmb.loadFrom(ins);
		}
	}
		
	public final void readExtraData(InputStream _ins) throws IOException
	{
		for (int s = 0; s < this.getChildCount(); s++)
		{
			CombiBankRow cmb = getRow(s);
			SubBlockList ctbytes = cmb.getSlots();
			for (int ct = 0; ct < ctbytes.getChildCount(); ct++)
			{
				ProgramRow ctb = ctbytes.getSlot(ct);
				ctb.setUpperByte(_ins.read());
			}
		}
		for (int s = 0; s < this.getChildCount(); s++)
		{
			CombiBankRow cmb = getRow(s);
			SubBlockList ctbytes = cmb.getSlots();
			for (int ct = 0; ct < ctbytes.getChildCount(); ct++)
			{
				ProgramRow ctb = ctbytes.getSlot(ct);
				ctb.setLowerByte(_ins.read());
			}
		}
	}
	
	//DataNode implementation.
	
	/**
	 * Returns the header for this Combi Bank
	 * 
	 * @return String representing the header of this Bank
	 */
	@Override
	public final String getTypeName()
	{
		return "Combi Bank";
	}
	
	/**
	 * Combi Banks can be dropped onto
	 * @return true
	 */
	public final boolean isDroppable()
	{
		return true;
	}

	/**
	 * Returns the Combi at Position index
	 * in the Bank
	 * 
	 * @param index index of Combi to return
	 * @return Combi at the Specified Index
	 * @see Combi
	 */
	public final CombiBankRow getRow(int index)
	{
		return (CombiBankRow)getChild(index);
	}
	
	/**
	 * Returns the Bank Slot of this Bank
	 * @see BankSlot
	 * @return the Bank Slot
	 */
	public final BlockType getBankType()
	{
		return bank;
	}
	
	/**
	 * Set the Bank Slot for a Bank
	 * @param _bank bank slot
	 * @see BankSlot
	 */
	public final void setBankType(BlockType _bank)
	{
		bank = _bank;
	}
	
	/**
	 * Get the number of data bytes in this CombiBank
	 * 
	 * @return Byte Count for the CombiBank
	 */
	@Override
	public final int maxDataSize()
	{
		int length = this.getChildCount();
		length = length * getRow(0).getDataLength();
		return length;
	}
	
	/**
	 * Return the name of the bank slot
	 * @return Bank Name
	 */
	@Override
	public String toString()
	{
		return bank.toString();
	}
	
	/**
	 * Get the number for this Bank
	 * 
	 * @return number for this bank, or -1
	 */
	public final int getTypeCode()
	{
		switch (bank)
		{
			case I_A	:	return 38;
			case I_B	:	return 39;
			case I_C	:	return 40;
			case I_D	:	return 41;
			case I_E	:	return 42;
			case I_F	:	return 43;
			case I_G	:	return 44;
			case U_A	:	return 45;
			case U_B	:	return 46;
			case U_C	:	return 47;
			case U_D	:	return 48;
			case U_E	:	return 49;
			case U_F	:	return 50;
			case U_G	:	return 51;
			default			:	return -1;
		}
	}

	/**
	 * @return 0
	 */
	@Override
	public final int getKind()
	{
		return 0;
	}

	/**
	 * Number of the first Combi of this Bank, counted over all Banks
	 * 
	 * @return number of the first Combi
	 */
	public final int getStartIndex()
	{
		return BlockType.spanOf(bank);
	}

	public final int getBankIndex()
	{
		return BlockType.getTypeIndex(bank);
	}
	
	public static String getHeaderId()
	{
		return "CBK1";
	}

	/**
	 * Returns the user friendly name of the Bank (e.g. "Bank I_A")
	 * 
	 * @return user friendly bank name
	 */
	public final String getDisplayName()
	{
		return "Bank " + bank.toString();
	}
	
	/**
	 * Returns true if the bank slot is at or before U_G
	 * 
	 * @return true if is an Internal Bank
	 */
	public final boolean isInternal()
	{
		if (bank.getCode() <= BlockType.U_G.getCode())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Returns true if the bank slot is after U_G
	 * 
	 * @return <code>true</code> if is a User Bank  Type, <code>false</code> otherwise
	 */
	public final boolean isUser()
	{
		if (bank.getCode() > BlockType.U_G.getCode())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Implementing simple Gain and Pan Controls
	 * @param _gain The gain to be applied
	 * @param _pan The pan to be applied
	 * @return true if the Data changed, otherwise false
	 */
	@Override
	public final boolean updateFromPosition(double _gain, double _pan)
	{
		boolean hasChanged = false;
		version = 3;
		for (int s = 0; s < getChildCount(); s++)
		{
			CombiBankRow prg = (CombiBankRow)(getRow(s));
			hasChanged = hasChanged | prg.onRangeChange(_gain, _pan);
		}
		return hasChanged;
	}
}
