/*
 * Models a master effects block as a tree node with two HeaderItem children and a 4-byte data
 * buffer. readFrom and writeTo stream both headers in child order and then the buffer, so the two
 * methods must keep the same order. The constructor adds the children first, then validate fills
 * the buffer with defaults, and clearChanged marks the new node as unmodified.
 */
package fenroTec.effects;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;
import fenroTec.model.controls.DataItem;

/**
 * Master effects block: two HeaderItems followed by
 * four bytes of data.
 */
public class MasterEffects extends DataItem
{
    public static final DataFlavor flavor = new DataFlavor
    (
        MasterEffects.class, 
        "Kronos Master Effects"
    );

    /**
     * Default contents of the 4-byte buffer. validate copies data.length bytes from here, so the
     * buffer sized in the constructor must not be longer than this array.
     */
    private static final byte[] defaultData = 
    {
        0x00, 0x00, 0x00, 0x7F
    };
    
    public MasterEffects(SynthNode parent)
    {
        // The third argument gives the data buffer its length of 4, which matches defaultData.
        super(parent, 0, 4);

        flavors[0] = flavor;
        
        for (int i=0; i<2; i++)
        {
            addChild(new HeaderItem(this));
        }
        validate();
        clearChanged();
    }

    @Override
    public final void validate()
    {
    	super.validate();
        name = "Master Effects";
        maxLength = name.length();
        // Each validate call overwrites the buffer with the defaults, so any bytes read earlier
        // are lost.
        System.arraycopy(defaultData, 0, this.data, 0, data.length);
    }

    @Override
	public final String getLabel()
    {
        return name;
    }

    @Override
    public Object clone() 
    {
        // The constructor builds a fresh instance with its own two headers, and copyInto then
        // moves this node's state into it.
        MasterEffects copy = new MasterEffects(parent);
        copyInto(copy);
        return copy;
    }

    public final void readFrom(InputStream fromStream) throws IOException
    {
        for (int i=0; i<2; i++)
        {
            getEffect(i).readFrom(fromStream);
        }
        
        // After both headers, the 4-byte buffer is filled, in the same order writeTo uses.
        fromStream.read(data);
    }

    public final void writeTo(OutputStream toStream) throws IOException
    {
        for (int i=0; i<2; i++)
        {
            getEffect(i).writeTo(toStream);
        }
        
        toStream.write(this.data);
    }

    @Override
	public final int getDataLength()
    {
        return 140;
    }

    @Override
	public final boolean applyValue(double oldValue, double newValue)
    {
		return false;
    }

    @Override
    public String toString()
    {
        return getName();
    }

    private HeaderItem getEffect(int n)
    {
        // Children 0 and 1 are the HeaderItems added in the constructor, and the cast fails if
        // that child order changes.
        return (HeaderItem)getChild(n);
    }

    @Override
	public final int getSize()
    {
        int size = 0;
        for (int i=0; i<2; i++)
        {
            size += getEffect(i).getSize();
        }
        
        return size + checksum(data);
    }
}
