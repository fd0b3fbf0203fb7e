/*
 * Holds the KARMA modules of a program or combi as child nodes and treats them as one block:
 * reading, writing, checksum and data size each walk the modules in child order. The constructor
 * decides the module count from the parent's type. clone relies on this by rebuilding from the
 * same parent before copying the data.
 */
package fenroTec.karma;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;
import fenroTec.controls.Editor;
import fenroTec.program.KronosProgram;

//==========================================
//
// The KARMA modules of a program (one module)
// or of a combi (four modules).
//
public final class KarmaGroup extends Editor
{
    public static final DataFlavor flavor = new DataFlavor
    (
        KarmaGroup.class, 
        "Kronos KARMA Group"
    );

    //==========================================
    //
	public KarmaGroup(final SynthNode parent)
    {
        super(parent, 0); 
        flavors[0] = flavor;
        name = "KARMA";
		maxLength = name.length();

		// A KronosProgram parent gets one module; any other parent, such as a combi, gets four.
		final int modules = (parent instanceof KronosProgram) ? 1 : 4;
		for (int i = 0; i < modules; i++)
		{
			this.addChild(new KarmaModule(this));
		}
		// Runs after the modules are added, so a newly built group starts out unchanged.
		clearChanged();
    }

    //==========================================
    //
    @Override
	public final Object clone() 
    {
    	// Constructing from the same parent gives the copy the same number of modules before
    	// copyTo fills in the data.
    	final KarmaGroup copy = new KarmaGroup(parent);
        super.copyTo(copy);
		return copy;
	}

    //==========================================
    //
    @Override
	public final String getLabel()
    {
        return "KARMA Group";
    }

    //==========================================
    //
    public final KarmaModule getModule(final int n)
    {
        return (KarmaModule)getChild(n);
    }

    //==========================================
    //
    public final void readFrom(final InputStream fromStream) throws IOException 
    {
		// Modules are read in child order, the same order writeTo uses, so the stream layout
		// matches on both sides.
		for (int i = 0; i < getChildCount(); i++)
		{
			getModule(i).readFrom(fromStream);
		}
    }

    //==========================================
    //
    public final void writeTo(final OutputStream toStream) throws IOException
    {
		for (int i = 0; i < getChildCount(); i++)
		{
			getModule(i).writeTo(toStream);
		}
	}

    //==========================================
    //
    @Override
	public final int getChecksum()
    {
		int result = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			result += getModule(i).getChecksum();
		}
        return result;
    }

    //==========================================
    //
    @Override
	public final int getDataSize()
    {
		int result = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			result += getModule(i).getDataSize();
		}
        return result;
    }

    //==========================================
    //
    @Override
	public final String toString() 
    {
		return "KARMA (" + getChildCount() + ")";
    }
}
