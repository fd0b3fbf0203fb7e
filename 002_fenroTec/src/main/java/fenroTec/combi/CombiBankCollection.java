package fenroTec.combi;

import common.synth.DataNode;

import java.awt.datatransfer.DataFlavor;
import java.util.Collections;
import java.util.Vector;

import fenroTec.routing.KronosCollection;

/**
 * The class representing the collection of Combi Banks
 */
public class CombiBankCollection extends KronosCollection
{			
	/**
	 * This DataFlavor is used for Drag and Drop and
	 * Copy and Cut / Paste Actions while transferring within this table<br>
	 * @see DataFlavor
	 */
	public static final DataFlavor flavor = new DataFlavor 
	(
		CombiBankCollection.class, "Kronos Combi Bank Collection"
	);
	
	/**
	 * Construct an empty Combi Bank Collection
	 * @param _parent
	 */
	public CombiBankCollection(DataNode _parent)
	{
		super(_parent, 0);
		flavors[0] = flavor;
		reset();
		update();
	}
	
	/**
	 * Overridden to update the container details
	 */
	@Override
	public final void reset()
	{
		super.reset();
		name = "Combi Banks";
		nameLength = name.length();
	}
	
	/**
	 * Return the bank with the bank slot specified
	 * 
	 * @param A The Bank Slot
	 * @return the matching bank, or null
	 */
	public final CombiBank findBank(BankSlot A)
	{
		CombiBank result = null;
		for (int b = 0; b < getChildCount(); b++)
		{
			CombiBank srcBank = (CombiBank)getChild(b);
			if (srcBank.getBank() == A)
			{
				result = srcBank;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Returns the Bank Slots of all banks in this Collection
	 * @return Vector of Bank Slots
	 */
	public final Vector getBankTypes()
	{
		Vector results = new Vector();
		for (int b = 0; b < getChildCount(); b++)
		{
			CombiBank srcBank = getBank(b);
			results.add(srcBank.getBank());
		}
		return results;
	}

	/**
	 * Returns the Combi Bank represented at Index index
	 * 
	 * @param index Index of the Combi Bank to return
	 * @return Combi Bank retrieved
	 * @see CombiBank
	 */
	public final CombiBank getBank(int index)
	{
		DataNode result = null;
		
		result = (DataNode)getChild(index);
		return (CombiBank)result;
	}
	
	/**
	 * Checks if the bank of type BankSlot A exists in this Collection
	 * 
	 * @param A The BankSlot Code of the type of Bank to check 
	 * @return true if it is found, otherwise false
	 */
	public final boolean hasBank(BankSlot A)
	{
		boolean result = false;
		for (int b = 0; b < getChildCount(); b++)
		{
			CombiBank srcBank = (CombiBank)getChild(b);
			if (srcBank.getBank() == A)
			{
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * @return Name of this Collection
	 */
	@Override
	public final String getHeader()
	{
		return name;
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
		CombiBankCollection copy = new CombiBankCollection(parent);
		super.copyTo(copy);
		return copy;
	}
	
	/**
	 * Add a new bank to the Combi Bank Collection
	 * @param bankType Code for the Bank to add
	 */
	public final CombiBank addBank(BankSlot bankType, int ntimbres)
	{
		CombiBank newBank = new CombiBank(this, 0, bankType, ntimbres);
		this.addChild(newBank);
		return newBank;
	}
	
	/**
	 * Get those Banks that are missing from this Collection
	 * 
	 * @return Vector of those Bank Codes that are missing from this Collection
	 */
	public final Vector getMissingBankTypes()
	{
		Vector ourBanks = BankSlot.all();
		
		for (int b = 0; b < getChildCount(); b++)
		{
			CombiBank baseBank = (CombiBank)getBank(b);
			BankSlot bank = baseBank.getBank();
			for (int bf = 0; bf < ourBanks.size(); bf++)
			{
				BankSlot bankType = (BankSlot)ourBanks.get(bf);
				if (bankType.equals(bank))
				{
					ourBanks.remove(bf);
				}
			}
		}
		
		return ourBanks;
	}
	
	/**
	 * Sorts the Combi Banks
	 */
	public final void sortBanks()
	{
		if (children != null)
		{
			Collections.sort
			(
					children, new CombiBankComparator()
			);
			renumber();
			refreshTree();
		}
	}

	@Override
	public final int getKind()
	{
		return 2;
	}

	@Override
	public final void addChild(DataNode child)
	{
		super.addChild(child);
		Collections.sort
		(
			children,
			new CombiBankComparator()
		);
	}
	
	@Override
	public final DataNode findById(String uniqueID)
	{
		for (int b = 0; b < getChildCount(); b++)
		{
			CombiBank getBank = getBank(b);
			DataNode found = getBank.findById(uniqueID);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}
	
	//Banks missing from this Collection are filled with 128 empty entries.
	
	public final DataNode[] getAllCombis()
	{
		Vector tmpStore = new Vector(); 
		Vector allCombiBanks = BankSlot.all();
		for (Object baseBankType : allCombiBanks)
		{
			BankSlot bankType = (BankSlot)baseBankType;
			if (hasBank(bankType))
			{
				CombiBank baseBank = findBank(bankType);
				tmpStore.addAll(baseBank.getChildList());
			}
			else
			{
				addEmptyEntries(tmpStore, 128);
			}
		}
		return (DataNode[])tmpStore.toArray(new DataNode[tmpStore.size()]);
	}
		
	/**
	 * Checks how many Internal type banks exist in the Collection
	 * 
	 * @return Number of Internal banks
	 */
	public final int countInternal()
	{
		int num = 0;
		for (int b = 0; b < getChildCount(); b++)
		{
			CombiBank bank = (CombiBank)getBank(b);
			if (bank.isInternal())
			{ 
				num++;
			}
		}
		return num;
	}
	
	/**
	 * Checks how many User type banks exist in the Collection
	 * 
	 * @return Number of User banks
	 */
	public final int countUser()
	{
		int num = 0;
		for (int b = 0; b < getChildCount(); b++)
		{
			CombiBank bank = (CombiBank)getBank(b);
			if (bank.isUser())
			{ 
				num++;
			}
		}
		return num;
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
			CombiBank prg = (CombiBank)(getBank(s));
			hasChanged = hasChanged | prg.onRangeChange(_gain, _pan);
		}
		return hasChanged;
	}
}
