/*
 * Top node for user data. It owns one GeneratedEffectBankCollection and one
 * RhythmTemplateBankCollection, created in the constructor and added as children 0 and 1. The two
 * fields mirror those children for direct access, so code that reorders or replaces the children
 * must keep the fields in step. clone relies on that order to point the fields at the copied
 * children.
 */
package fenroTec.karma;

import java.awt.datatransfer.DataFlavor;

import common.synth.SynthNode;
import fenroTec.model.controls.ItemGroup;

//==========================================
//
public final class KarmaUserData extends ItemGroup
{
	private static DataFlavor flavor = new DataFlavor
    (
        KarmaUserData.class, 
        "Kronos KARMA User Data"
    );

    //----------------------------------------------------
    //
    private GeneratedEffectBankCollection generatedBanks;
    /**
     * Set in the constructor together with generatedBanks, and reassigned only by clone.
     */
    private RhythmTemplateBankCollection rhythmBanks;
    
	//==========================================
	//
	public final boolean hasGeneratedBanks()
	{
		// Returns true on any instance built by the constructor, since the constructor assigns
		// both collections.
		if (generatedBanks != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	//==========================================
	//
	public final GeneratedEffectBankCollection getGeneratedBanks()
	{
		return generatedBanks;
	}

	//==========================================
	//
	public final boolean hasRhythmBanks()
	{
		if (rhythmBanks != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	//==========================================
	//
	public final RhythmTemplateBankCollection getRhythmBanks()
	{
		return rhythmBanks;
	}

	//==========================================
	//
    public KarmaUserData(final SynthNode parent, final int index)
    {
        super(parent, index);
        flavors[0] = flavor;
        
        generatedBanks = new GeneratedEffectBankCollection(this);
        rhythmBanks = new RhythmTemplateBankCollection(this);
        
        // Order matters here: clone reads the generated banks from child 0 and the rhythm banks
        // from child 1.
        this.addChild(generatedBanks);
        this.addChild(rhythmBanks);
    }

	//==========================================
	//
    @Override
	public final Object clone() 
	{
        final KarmaUserData copy = new KarmaUserData (parent, index);
        super.copyInto(copy);
        // Points the fields at the copied children, replacing the collections that the copy's
        // constructor made.
        copy.generatedBanks = (GeneratedEffectBankCollection)copy.children.get(0);
        copy.rhythmBanks = (RhythmTemplateBankCollection)copy.children.get(1);
		return copy;	
	}

	//==========================================
	//
	@Override
	public final int getSize()
	{
		// Reports zero bytes, whatever banks it holds.
		return 0;
	}

    //==========================================
    //
    @Override
	public final String getLabel() 
	{ 
    	return "KARMA User Data"; 
	}

    //==========================================
    //
    @Override
	public final String toString() 
	{ 
    	return "KARMA User Data"; 
	}

    //==========================================
    //
	@Override
	public final int getKind()
	{
        return 8;
    }

	//==========================================
	//
	@Override
	public final boolean applyValue(final double oldValue, final double newValue)
	{
			return false;
	}
}
