package fenroTec.karma;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;
import fenroTec.model.controls.DataItem;

//==========================================
//
public class RhythmTemplate extends DataItem
{
    private static DataFlavor flavor = new DataFlavor
    (
        RhythmTemplate.class, 
        "Kronos Generated Effect"
    );

    //==========================================
    //
	public RhythmTemplate(final SynthNode parent, final int index)
    {
        super(parent, index, 66948); 
        flavors[0] = flavor;
    }

    //==========================================
    //
    @Override
	public Object clone() 
    {
    	final RhythmTemplate copy = new RhythmTemplate(parent, index);
        super.copyInto(copy);
		return copy;
	}

    //==========================================
    //
    @Override
	public final int getDataLength()
    {
        return 66948;
    }

    //==========================================
    //
    @Override
	public final String getLabel()
    {
        return "Rhythm Template";
    }

    //==========================================
    //
    public final void readFrom(final InputStream fromStream) throws IOException
    {
		fromStream.read(data);
    }

    //==========================================
    //
    public final void writeTo(final OutputStream toStream) throws IOException
    {
		toStream.write(data);
	}

    //==========================================
    //
    @Override
	public String toString() 
    {
		return getDisplayNumber() + "  : " + getName();
    }

    //==========================================
    //
    @Override
    public final boolean applyValue(final double oldValue, final double newValue)
    {
		return false;
    }
}
