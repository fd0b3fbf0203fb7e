/*
 * Holds one generated effect as an opaque 2512-byte block plus a name of at most 32 bytes. The
 * block and the name are streamed separately. readFrom and writeTo move the data bytes, while
 * readNamedFrom and writeNamedTo move a fixed 32-byte name record, so each must be used with its
 * own chunk.
 */
package fenroTec.karma;

import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import fenroTec.model.controls.DataItem;
import common.synth.SynthNode;

//==========================================
//
public final class GeneratedEffect extends DataItem
{
    private static DataFlavor flavor = new DataFlavor
    (
        GeneratedEffect.class, 
        "Kronos Generated Effect"
    );

    //==========================================
    //
	public GeneratedEffect(final SynthNode parent, final int index)
    {
        // This 2512 must agree with getDataLength, which GeneratedEffectBank multiplies by its
        // child count.
        super(parent, index, 2512); 
        flavors[0] = flavor;
		// Fixed width of the name record used by the named read and write.
		maxLength = 32;
    }

    //==========================================
    //
    @Override
	public final Object clone() 
    {
    	final GeneratedEffect copy = new GeneratedEffect(parent, index);
        // The copy keeps the same parent and index, and copyTo then fills in the remaining state.
        super.copyTo(copy);
		return copy;
	}

    //==========================================
    //
    @Override
	public final int getDataLength()
    {
        return 2512;
    }

    //==========================================
    //
    @Override
	public final String getLabel()
    {
        return "Generated Effect";
    }

    //==========================================
    //
    public final void readFrom(final InputStream fromStream) throws IOException 
    {
		// readFully blocks until all 2512 bytes arrive and throws EOFException if the stream ends
		// first.
		new DataInputStream(fromStream).readFully(data);
    }

    //==========================================
    //
    public final void writeTo(final OutputStream toStream) throws IOException
    {
		toStream.write(data);
	}

    //==========================================
    //
    // Reads the name, as stored in the names chunk.
    //
    public final void readNamedFrom(final InputStream fromStream) throws IOException 
    {
		final byte[] text = new byte[maxLength];
		new DataInputStream(fromStream).readFully(text);
		// The name is decoded with the platform charset, and any trailing zero bytes from the
		// record stay in it.
		name = new String(text);
    }

    //==========================================
    //
    // Writes the name, as stored in the names chunk.
    //
    public final void writeNamedTo(final OutputStream toStream) throws IOException
    {
		// Arrays.copyOf pads a short name with zero bytes and cuts a long one, so exactly 32 bytes
		// are written. A 40-byte name loses its last 8 bytes.
		toStream.write(java.util.Arrays.copyOf(name.getBytes(), maxLength));
	}

    //==========================================
    //
    @Override
	public final String toString() 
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
