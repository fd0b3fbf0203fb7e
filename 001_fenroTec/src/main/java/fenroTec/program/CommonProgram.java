/*
 * Edits one fixed-size program record. The inherited data bytes are loaded and saved as one block.
 * The two private flag bytes use their own read and write methods and are added into getChecksum.
 * Channel and group share byte 10, and the mode sits in the low three bits of byte 0. The
 * constructor resets from one of two header tables and then clears the changed state.
 */
package fenroTec.program;

import common.synth.SynthNode;

import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import fenroTec.controls.Editor;

public class CommonProgram
	extends Editor
{

	// load/save

	public final void readFrom(InputStream in)
		throws IOException
	{
	    // readFully fills the whole buffer or throws EOFException if the stream ends early.
	    new DataInputStream(in).readFully(data);
	}

	public final void writeTo(OutputStream out)
		throws IOException
	{
		out.write(data);
	}

	public final void readFlags(InputStream in)
		throws IOException
	{
		// At end of stream read() returns -1, which is stored as byte -1.
		flag1 = (byte)in.read();
		flag2 = (byte)in.read();
	}

	public final void writeFlags(OutputStream out)
		throws IOException
	{
		out.write(flag1);
		out.write(flag2);
	}

	// attributes

	@Override
	public final int getChecksum()
	{
		// The flags are signed bytes, so a flag of (byte)200 adds -56 to the data checksum.
		return Editor.checksum(data) + flag1 + flag2;
	}

	@Override
	public final int getDataLength() 	{ return 14; }

	@Override
	public String toString()
	{
		// Shows only the low byte of the data checksum, without the flags; a checksum of 300 shows
		// as 44.
		return getDisplayName() + " (" + (checksum(data) & 255) + ")";
	}

	// accessing

	@Override
	public final int getChannel()
	{
		// Byte 10 holds the channel in bits 0–4 and the group in bits 5–7; for example, 75 (binary
		// 01001011) gives channel 11 and group 2.
		return data[10] & 31;
	}

	@Override
	public final void setChannel(int nChannel)
	{
		// Masking with 224 clears only the channel bits and keeps the group.
		data[10] &= 224;
		data[10] |= nChannel & 31;
		changed = true;
	}

	public final int getMode()
	{
		return data[0] & 7;
	}

	public final void setMode(int nMode)
	{
		// Writes the whole byte, so any bits above the low three are cleared.
		data[0] = (byte)(nMode & 7);
	}

	public final boolean isBasicMode()
	{
		int nMode = data[0] & 7;
		return nMode == 0 || nMode == 1;
	}

	public final boolean isSpecialMode()
	{
		int nMode = data[0] & 7;
		return nMode == 2 || nMode == 5;
	}

	@Override
	public final int getGroup()
	{
		return data[10] >> 5 & 7;
	}

	@Override
	public final void setGroup(int nGroup)
	{
		// Masking with 31 keeps the channel bits while the group is replaced.
		data[10] &= 31;
		data[10] |= (nGroup & 7) << 5;
		changed = true;
	}

	// business

	@Override
	public final String getName() { return name; }

	@Override
	public final void reset()
	{
		super.reset();
		name = "Common";
		maxLength = name.length();
		// The header table is chosen by the parent's type, so the parent must be set before reset
		// runs.
		if(getParent() instanceof ProgramModel) {
		    System.arraycopy(HEADER_A, 0, data, 0, data.length);
		} else {
		    System.arraycopy(HEADER_B, 0, data, 0, data.length);
		}
		flag1 = flag2 = 0;
	}

	@Override
	public final boolean isSupported(double dMin, double dMax) { return false; }

	@Override
	public Object clone()
	{
		CommonProgram copy = new CommonProgram(parent);
		// The flags are private to this class, so they are copied by hand after the base-class
		// copy.
		super.copyTo(copy);
		copy.flag1 = flag1;
		copy.flag2 = flag2;
		return copy;
	}

	private byte flag1;
	private byte flag2;

	public CommonProgram(SynthNode parent)
	{
		super(parent, 0, 14);
		flavors[0] = FLAVOR;
		reset();
		clearChanged();
	}

	private static final byte HEADER_A[] =
	{
		(byte)0, (byte)72, (byte)2, (byte)5, (byte)0, (byte)0, (byte)127, (byte)0,
		(byte)0, (byte)0, (byte)16, (byte)0, (byte)0, (byte)0
	};
    private static final byte HEADER_B[] =
    {
            (byte)3, (byte)8, (byte)2, (byte)5, (byte)0, (byte)0, (byte)127, (byte)0,
            (byte)0, (byte)0, (byte)16, (byte)0, (byte)0, (byte)0
    };

public final static DataFlavor FLAVOR = new DataFlavor(CommonProgram.class,
		"Kronos Program Common");

}
