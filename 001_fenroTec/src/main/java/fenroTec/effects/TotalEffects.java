/*
 * Models a total effects block as a node with two JoinItem children plus a one-byte level, which
 * is held in a field rather than in a data buffer. readFrom and writeTo stream the two joins in
 * child order and then the level byte, so the stream layout is joins first and level last. The
 * constructor adds both children before validate resets the name and level. clone rebuilds the
 * children through the constructor and then copies the level across by hand.
 */
package fenroTec.effects;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;
import fenroTec.model.controls.DataItem;

//==================================================================================
//
public class TotalEffects extends DataItem
{
    public static final DataFlavor flavor = new DataFlavor
    (
        TotalEffects.class, 
        "Kronos Total Effects"
    );

    /**
     * Level byte, set to 0x7F by validate. readFrom stores the raw int from read(), which is -1 at
     * end of stream.
     */
    private int level;
    
    public TotalEffects(SynthNode parent)
    {
        // No data length is passed here, because the only payload byte lives in level.
        super(parent, 0);

        flavors[0] = flavor;
        
        for (int i=0; i<2; i++)
        {
            addChild(new JoinItem(this));
        }
        validate();
        clearChanged();
    }

    //==================================================================================
    //
    @Override
    public final void validate()
    {
    	super.validate();
        name = "Total Effects";
        maxLength = name.length();
        // Each validate call resets the level, so a value read from a stream does not survive a
        // later validate.
        level = 0x7F;
    }

    //==================================================================================
    //
    @Override
	public final String getLabel()
    {
        return name;
    }

    //==================================================================================
    //
    @Override
    public Object clone() 
    {
        TotalEffects copy = new TotalEffects(parent);
        // copyInto comes from the superclass and does not know about level, which is why the next
        // line copies it.
        super.copyInto(copy);
        copy.level = this.level;
        return copy;
    }

    //==================================================================================
    //
    public final void readFrom(InputStream fromStream) throws IOException
    {
        //-------------------------------------------
        // read the 2 joins
        //
        for (int i=0; i<2; i++)
        {
            // Both joins are read in child order before the level byte that follows them.
            getEffect(i).readFrom(fromStream);
        }
        
        //-------------------------------------------
        // get total effects level (one byte)
        //
        level = fromStream.read();
    }

    //==================================================================================
    //
    public final void writeTo(OutputStream toStream) throws IOException
    {
        //-------------------------------------------
        // write the 2 joins
        //
        for (int i=0; i<2; i++)
        {
            // Joins go out first and the level byte last. OutputStream.write(int) keeps only the
            // low 8 bits, so a level of -1 is written as 0xFF.
            getEffect(i).writeTo(toStream);
        }
        
        //-------------------------------------------
        // write total effects level (one byte)
        //
        toStream.write(level);
    }

    //==================================================================================
    //
    @Override
	public final int getDataLength()
    {
        return 136;
    }

    //==================================================================================
    //
    @Override
	public final boolean applyValue(double oldValue, double newValue)
    {
		return false;
    }

    //==================================================================================
    //
    @Override
    public String toString()
    {
        return getName();
    }

    //==================================================================================
    //
    private JoinItem getEffect(int n)
    {
        // n must be 0 or 1, the two JoinItems added in the constructor.
        return (JoinItem)getChild(n);
    }

    //==================================================================================
    //
    @Override
	public final int getSize()
    {
        int size = 0;
        for (int i=0; i<2; i++)
        {
            size += getEffect(i).getSize();
        }
        size += level;
        
        return size;
    }
}
