/*
 * Holds the rhythm template banks, with at most one per RhythmTemplateBankId when banks are added
 * through getOrCreateBank. findBank and hasBank scan the children in order and compare enum ids by
 * identity. getOrCreateBank returns the bank already held for an id, or builds one with the
 * requested number of templates and appends it.
 */
package fenroTec.karma;

import java.awt.datatransfer.DataFlavor;

import common.synth.SynthNode;
import fenroTec.model.controls.ItemGroup;

//==========================================
//
public class RhythmTemplateBankCollection extends ItemGroup 
{
	private static DataFlavor flavor = new DataFlavor
    (
        RhythmTemplateBankCollection.class, 
        "Kronos Rhythm Template Bank Collection"
    );

    //==========================================
    //
	public RhythmTemplateBankCollection(final SynthNode parent)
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
		name = "Rhythm Template Banks";
		maxLength = name.length();
	}
	
	//==========================================
	//
	public final RhythmTemplateBank findBank(final RhythmTemplateBankId bankId)
	{
		// Every child is cast, so only RhythmTemplateBank children may live in this collection.
		for (int i = 0; i < getChildCount(); i++)
		{
			final RhythmTemplateBank bank = (RhythmTemplateBank)getChild(i);
			if (bank.getBankId() == bankId)
			{
				return bank;
			}
		}
		// Returns null when no bank has this id.
		return null;
	}

	//==========================================
	//
    public final RhythmTemplateBank getBank(final int n)
    {
        return (RhythmTemplateBank)getChild(n);
    }

	//==========================================
	//
	private boolean hasBank(final RhythmTemplateBankId bankId)
	{
		// Private here, so outside code checks for a bank through findBank returning null.
		for (int i = 0; i < getChildCount(); i++)
		{
			final RhythmTemplateBank bank = (RhythmTemplateBank)getChild(i);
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
		final RhythmTemplateBankCollection copy = new RhythmTemplateBankCollection(parent);
		// The constructor adds no children, so copyInto supplies them all.
		super.copyInto(copy);		
		return copy;
	}

	//==========================================
	//
	public final RhythmTemplateBank getOrCreateBank(final RhythmTemplateBankId bankId, final int size)
	{
		// A hit costs two scans: one in hasBank and one in findBank.
		if (!hasBank(bankId))
		{
			// New banks always get index 0. size matters only on creation, and a later call with
			// another size returns the existing bank as it is.
			final RhythmTemplateBank bank = new RhythmTemplateBank(this, 0, bankId, size);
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
		return 0;
	}

	//==========================================
	//
	@Override
	public final boolean applyValue(final double oldValue, final double newValue)
	{
		return false;
	}
}
