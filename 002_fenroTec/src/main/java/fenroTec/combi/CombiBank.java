package fenroTec.combi;

import common.synth.DataNode;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;

import fenroTec.routing.KronosCollection;

/**
 * The class representing an entire Combi Bank<br>
 * 
 * Each bank is a Library of 128 separate Combi.<br>
 * It holds its own Bank Slot for identification.<br>
 */
public class CombiBank extends KronosCollection
{	
	/**
	 * This DataFlavor is used for Drag and Drop and
	 * Copy and Cut / Paste Actions while transferring within this table<br>
	 * @see DataFlavor
	 */
	public static final DataFlavor flavor = new DataFlavor 
	(
		CombiBank.class, "Kronos Combi Bank"
	);
	
	/**
	 * The Bank Slot of this Combi Bank
	 */
	private BankSlot bank;
	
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
	public CombiBank(DataNode _parent, int _ind, BankSlot A, int ntimbres)
	{
		super(_parent, _ind, ntimbres);
		this.flavors[0] = flavor;
		bank = A;
		reset();
		for (int s = 0; s < 128; s++)
		{
			this.addChild(new Combi(this, s, ntimbres));
		}
		update();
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
		CombiBank copy = new CombiBank(parent, index, bank, level);
		super.copyTo(copy);
		copy.bank = bank;
		return copy;
	}
	
	/**
	 * Load Bank data into this Combi Bank
	 * @param ins Bank Data
	 */
	public final void loadFrom(InputStream ins) throws IOException
	{
		for (int s = 0; s < this.getChildCount(); s++)
		{
			Combi cmb = getCombi(s);
			cmb.loadFrom(ins);
		}
	}
		
	public final void loadTimbreBytes(InputStream _ins) throws IOException
	{
		for (int s = 0; s < this.getChildCount(); s++)
		{
			Combi cmb = getCombi(s);
			CombiTimbres ctbytes = cmb.toBytes();
			for (int ct = 0; ct < ctbytes.getChildCount(); ct++)
			{
				CombiTimbre ctb = ctbytes.getTimbre(ct);
				ctb.setUpperByte(_ins.read());
			}
		}
		for (int s = 0; s < this.getChildCount(); s++)
		{
			Combi cmb = getCombi(s);
			CombiTimbres ctbytes = cmb.toBytes();
			for (int ct = 0; ct < ctbytes.getChildCount(); ct++)
			{
				CombiTimbre ctb = ctbytes.getTimbre(ct);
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
	public final String getHeader()
	{
		return "Combi Bank";
	}
	
	/**
	 * Combi Banks can be dropped onto
	 * @return true
	 */
	@Override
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
	public final Combi getCombi(int index)
	{
		return (Combi)getChild(index);
	}
	
	/**
	 * Returns the Bank Slot of this Bank
	 * @see BankSlot
	 * @return the Bank Slot
	 */
	public final BankSlot getBank()
	{
		return bank;
	}
	
	/**
	 * Set the Bank Slot for a Bank
	 * @param _bank bank slot
	 * @see BankSlot
	 */
	public final void setBank(BankSlot _bank)
	{
		bank = _bank;
	}
	
	/**
	 * Get the number of data bytes in this CombiBank
	 * 
	 * @return Byte Count for the CombiBank
	 */
	@Override
	public final int dataSize()
	{
		int length = this.getChildCount();
		length = length * getCombi(0).size();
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
	public final int getMidiNumber()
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

	public final int getBankIndex()
	{
		return BankSlot.indexOf(bank);
	}
	
	public static String fileTag()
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
		if (bank.getCode() <= BankSlot.U_G.getCode())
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
		if (bank.getCode() > BankSlot.U_G.getCode())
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
	public final boolean onRangeChange(double _gain, double _pan)
	{
		boolean hasChanged = false;
		level = 3;
		for (int s = 0; s < getChildCount(); s++)
		{
			Combi prg = (Combi)(getCombi(s));
			hasChanged = hasChanged | prg.onRangeChange(_gain, _pan);
		}
		return hasChanged;
	}
}
