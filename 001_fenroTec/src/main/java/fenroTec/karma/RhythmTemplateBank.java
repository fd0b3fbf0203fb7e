/*
 * Groups RhythmTemplate children under a RhythmTemplateBankId, together with a 24-byte header that
 * comes first for the bank in the chunk data. The constructor creates size templates indexed from
 * 0, and readHeader fills the header. writeTo writes back only those 24 bytes and leaves the
 * templates to their own stream methods.
 */
package fenroTec.karma;

import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;
import fenroTec.model.controls.ItemGroup;

//==========================================
//
public final class RhythmTemplateBank extends ItemGroup 
{
	private RhythmTemplateBankId bankId;
	/**
	 * Header bytes, kept unchanged between readHeader and writeTo.
	 */
	private byte[] header = new byte[24];

    static
    {
        new DataFlavor(RhythmTemplateBankId.class, "Kronos Karma Rhythm Template Bank");
    }
	
	//==========================================
	//
	public RhythmTemplateBank(final SynthNode parent, final int index, final RhythmTemplateBankId id, final int size)
	{
        super(parent, index); 

		this.bankId = id;
		validate();

		for (int i = 0; i < size; i++)
		{
			this.addChild(new RhythmTemplate(this, i));
		}
		clearChanged();
	}

	//==========================================
	//
	@Override
	public final Object clone() 
	{
		// Recreates the same number of templates so that copyInto can fill matching children.
		final RhythmTemplateBank copy = new RhythmTemplateBank(parent, index, bankId, getChildCount());
		super.copyInto(copy);
		copy.bankId = this.bankId;
		// Copies into the new bank's separate array, so the two headers never share storage.
		System.arraycopy(this.header, 0, copy.header, 0, this.header.length);
		return copy;		
	}

    //==========================================
    //
    @Override
	public final String getLabel()
    {
        return "Rhythm Template Bank";
    }

	//==========================================
	//
	@Override
	public final boolean isExpandable()
	{
		return true;
	}
    
	//==========================================
	//
	public final RhythmTemplateBankId getBankId()
	{
		return bankId;
	}

	//==========================================
	//
    public final RhythmTemplate getTemplate(final int n)
    {
        return (RhythmTemplate)getChild(n);
    }

	//==========================================
	//
	@Override
	public final int getSize()
	{
		// Total template bytes, for example 2 templates give 2 * 66948 = 133896. Child 0 must
		// exist.
		return getChildCount() * getTemplate(0).getDataLength();
	}
	//==========================================
	//
	// Reads the extra data that heads the bank in the chunks.
	//
	public final void readHeader(final InputStream fromStream) throws IOException
	{
		// Throws EOFException when fewer than 24 bytes remain.
		new DataInputStream(fromStream).readFully(header);
	}

	//==========================================
	//
	// Writes the extra data that heads the bank in the chunks.
	//
	public final void writeTo(final OutputStream toStream) throws IOException
	{
		toStream.write(header);
	}

	//==========================================
	//
	@Override
	public final String toString()
	{
		// The bank shows as its code, such as U-B.
		return bankId.toString();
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
