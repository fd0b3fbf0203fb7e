/*
 * Holds the generated effect banks, with at most one per GeneratedBankId when banks are added
 * through getOrCreateBank. Lookups scan the children in order and compare ids by identity, which
 * works for enum constants. getOrCreateBank returns the existing bank for an id, or creates and
 * appends a new one of the requested size.
 */
package fenroTec.karma;

import java.awt.datatransfer.DataFlavor;

import common.synth.SynthNode;
import fenroTec.model.controls.ItemGroup;

//==========================================
//
public class GeneratedEffectBankCollection extends ItemGroup 
{
	private static DataFlavor flavor = new DataFlavor
    (
        GeneratedEffectBankCollection.class, 
        "Kronos Generated Effect Bank Collection"
    );

    //==========================================
    //
	public GeneratedEffectBankCollection(final SynthNode parent)
	{
        super(parent, 0); 
		flavors[0] = flavor;
		validate();
		clearChanged();
	}

    //==========================================
    //
	@Override
	public final void validate()
	{
		super.validate();
		name = "Generated Effect Banks";
		maxLength = name.length();
	}
	
	//==========================================
	//
	public final GeneratedEffectBank findBank(final GeneratedBankId bankId)
	{
		// Linear scan that casts every child, so only GeneratedEffectBank children may be added.
		for (int i = 0; i < getChildCount(); i++)
		{
			final GeneratedEffectBank bank = (GeneratedEffectBank)getChild(i);
			if (bank.getBankId() == bankId)
			{
				return bank;
			}
		}
		// Returns null when no bank has this id. getOrCreateBank avoids the null by calling
		// hasBank first.
		return null;
	}

	//==========================================
	//
    public final GeneratedEffectBank getBank(final int n)
    {
        return (GeneratedEffectBank)getChild(n);
    }

	//==========================================
	//
	public final boolean hasBank(final GeneratedBankId bankId)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			final GeneratedEffectBank bank = (GeneratedEffectBank)getChild(i);
			if (bank.getBankId() == bankId)
			{
				return true;
			}
		}
		return false;
	}

	//==========================================
	//
	@Override
	public final String getLabel()
	{
		return name;
	}

	//==========================================
	//
	@Override
	public Object clone() 
	{
		final GeneratedEffectBankCollection copy = new GeneratedEffectBankCollection(parent);
		// The constructor adds no children, so the copy starts empty before copyInto fills it.
		super.copyInto(copy);		
		return copy;
	}

	//==========================================
	//
	public final GeneratedEffectBank getOrCreateBank(final GeneratedBankId bankId, final int size)
	{
		// A hit scans the children twice: once in hasBank and again in findBank.
		if (!hasBank(bankId))
		{
			// Each new bank gets index 0. size is used only when the bank is created, so a later
			// call with a different size returns the existing bank unchanged.
			final GeneratedEffectBank bank = new GeneratedEffectBank(this, 0, bankId, size);
			addChild(bank);
			return bank;
		}
		else
		{
			return findBank(bankId);
		}
	}

	//==========================================
	//
	@Override
	public final int getKind()
	{
		return 7;
	}

	//==========================================
	//
	@Override
	public final boolean applyValue(final double oldValue, final double newValue)
	{
		return false;
	}
}
