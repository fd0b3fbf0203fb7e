package fenroTec.model.combi;

import common.synth.SynthNode;

import java.awt.datatransfer.DataFlavor;
import java.util.Collections;
import java.util.Vector;

import fenroTec.controls.Selection;

/**
 * The class representing the collection of Combi Banks
 */
public class BlockCollection extends Selection
{			
	/**
	 * This DataFlavor is used for Drag and Drop and
	 * Copy and Cut / Paste Actions while transferring within this table<br>
	 * @see DataFlavor
	 */
	public static final DataFlavor flavor = new DataFlavor 
	(
		BlockCollection.class, "Kronos Combi Bank Collection"
	);
	
	/**
	 * Construct an empty Combi Bank Collection
	 * @param _parent
	 */
	public BlockCollection(SynthNode _parent)
	{
		super(_parent, 0);
		flavors[0] = flavor;
		reset();
		clearChanged();
	}
	
	/**
	 * Overridden to update the container details
	 */
	@Override
	public final void reset()
	{
		super.reset();
		name = "Combi Banks";
		maxLength = name.length();
	}
	
	/**
	 * Return the bank with the bank slot specified
	 * 
	 * @param A The Bank Slot
	 * @return the matching bank, or null
	 */
	public final Block findBank(BlockType A)
	{
		Block result = null;
		for (int b = 0; b < getChildCount(); b++)
		{
			Block srcBank = (Block)getChild(b);
			if (srcBank.getBankType() == A)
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
			Block srcBank = getBank(b);
			results.add(srcBank.getBankType());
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
	public final Block getBank(int index)
	{
		SynthNode result = null;
		
		result = (SynthNode)getChild(index);
		return (Block)result;
	}
	
	/**
	 * Checks if the bank of type BankSlot A exists in this Collection
	 * 
	 * @param A The BankSlot Code of the type of Bank to check 
	 * @return true if it is found, otherwise false
	 */
	public final boolean hasBank(BlockType A)
	{
		boolean result = false;
		for (int b = 0; b < getChildCount(); b++)
		{
			Block srcBank = (Block)getChild(b);
			if (srcBank.getBankType() == A)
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
	public final String getTypeName()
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
		BlockCollection copy = new BlockCollection(parent);
		super.copyTo(copy);
		return copy;
	}
	
	/**
	 * Add a new bank to the Combi Bank Collection
	 * @param bankType Code for the Bank to add
	 */
	public final Block addBank(BlockType bankType, int ntimbres)
	{
		Block newBank = new Block(this, 0, bankType, ntimbres);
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
		Vector ourBanks = BlockType.all();
		
		for (int b = 0; b < getChildCount(); b++)
		{
			Block baseBank = (Block)getBank(b);
			BlockType bank = baseBank.getBankType();
			for (int bf = 0; bf < ourBanks.size(); bf++)
			{
				BlockType bankType = (BlockType)ourBanks.get(bf);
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
					children, new TypeOrder()
			);
			reindex();
			getDocument().notifyStructureChanged();
		}
	}

	@Override
	public final int getKind()
	{
		return 2;
	}

	@Override
	public final void addChild(SynthNode child)
	{
		super.addChild(child);
		Collections.sort
		(
			children,
			new TypeOrder()
		);
		reindex();
	}
	
	@Override
	public final SynthNode findChild(String uniqueID)
	{
		for (int b = 0; b < getChildCount(); b++)
		{
			Block getBank = getBank(b);
			SynthNode found = getBank.findChild(uniqueID);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}
	
	//Banks missing from this Collection are filled with 128 empty entries.
	
	public final SynthNode[] getBlocks()
	{
		Vector tmpStore = new Vector(); 
		Vector allCombiBanks = BlockType.all();
		for (Object baseBankType : allCombiBanks)
		{
			BlockType bankType = (BlockType)baseBankType;
			if (hasBank(bankType))
			{
				Block baseBank = findBank(bankType);
				tmpStore.addAll(baseBank.getChildList());
			}
			else
			{
				addGap(tmpStore, 128);
			}
		}
		return (SynthNode[])tmpStore.toArray(new SynthNode[tmpStore.size()]);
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
			Block bank = (Block)getBank(b);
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
			Block bank = (Block)getBank(b);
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
	public final boolean updateFromPosition(double _gain, double _pan)
	{
		boolean hasChanged = false;
		version = 3;
		for (int s = 0; s < getChildCount(); s++)
		{
			Block prg = (Block)(getBank(s));
			hasChanged = hasChanged | prg.updateFromPosition(_gain, _pan);
		}
		return hasChanged;
	}
}
