package fenroTec.karma;

import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;
import fenroTec.controls.Editor;

//==========================================
//
// One KARMA module of a program or combi: 256 bytes,
// starting with the Generated Effect number (16 bits,
// low byte first).  Numbers from 2048 up select a
// user Generated Effect: 128 to a user bank.
//
public final class KarmaModule extends Editor
{
    public static final DataFlavor flavor = new DataFlavor
    (
        KarmaModule.class, 
        "Kronos KARMA Module"
    );

    //==========================================
    //
	public KarmaModule(final SynthNode parent)
    {
        // The index is the parent's child count at the moment this module is created.
        super(parent, parent.getChildCount(), 256); 
        flavors[0] = flavor;
        name = "KARMA Module";
		maxLength = name.length();
		// clearChanged() is called so a new module starts unchanged.
		clearChanged();
    }

    //==========================================
    //
    @Override
	public final Object clone() 
    {
    	final KarmaModule copy = new KarmaModule(parent);
        super.copyTo(copy);
		return copy;
	}

    //==========================================
    //
    @Override
	public final String getLabel()
    {
        return "KARMA Module";
    }

    //==========================================
    //
    public final void readFrom(final InputStream fromStream) throws IOException 
    {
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
    public final int getEffectNumber()
    {
        // The value is 16 bits, low byte first. For example, data[0] = 0x05 and data[1] = 0x08
        // give 0x0805 = 2053.
        return (data[0] & 0xFF) | ((data[1] & 0xFF) << 8);
    }

    //==========================================
    //
    // User bank of the Generated Effect (see GeneratedBankId).
    //
    public final int getBankCode()
    {
        // This is meaningful only from 2048 up. For example, 2053 gives bank 0, and 2048 + 3 * 128
        // + 10 = 2442 gives bank 3. Below 2048 the arithmetic shift gives a negative bank.
        return (getEffectNumber() - 2048) >> 7;
    }

    //==========================================
    //
    // Index of the Generated Effect within its user bank.
    //
    public final int getEffectIndex()
    {
        // For example, 2442 gives 10. Below 2048 the mask still returns 0 to 127.
        return (getEffectNumber() - 2048) & 0x7F;
    }

    //==========================================
    //
    // Module letter, A to D.
    //
    public final String getModuleName()
    {
        // Index 0 to 3 gives A to D; a higher index gives the letters after D.
        return String.valueOf((char)('A' + index));
    }

    //==========================================
    //
    @Override
	public final String toString() 
    {
		return "KARMA Module " + getModuleName() + " (GE " + getEffectNumber() + ")";
    }
}
