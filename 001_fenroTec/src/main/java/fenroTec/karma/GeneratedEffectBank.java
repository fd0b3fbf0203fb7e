/*
 * Groups GeneratedEffect children under a bank id and keeps a 24-byte header that comes before the
 * bank in the chunk data. The constructor creates size effects indexed 0 to size-1. readHeader
 * fills the header, and writeTo writes back only those 24 bytes, so the effects themselves are
 * streamed through their own methods.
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
public final class GeneratedEffectBank extends ItemGroup 
{
	private GeneratedBankId bankId;
	/**
	 * Raw header bytes, kept as read. clone copies them into the new bank's own array, so the two
	 * banks never share header storage.
	 */
	private byte[] header = new byte[24];

    static
    {
        new DataFlavor(GeneratedBankId.class, "Kronos Karma Generated Effect Bank");
    }
	
	//==========================================
	//
	public GeneratedEffectBank(final SynthNode parent, final int index, final GeneratedBankId id, final int size)
	{
        super(parent, index); 

		this.bankId = id;
		validate();

		for (int i = 0; i < size; i++)
		{
			this.addChild(new GeneratedEffect(this, i));
		}
		clearChanged();
	}

	//==========================================
	//
	@Override
	public final Object clone() 
	{
		// The constructor builds getChildCount() fresh effects so that copyInto has matching
		// children to fill.
		final GeneratedEffectBank copy = new GeneratedEffectBank(parent, index, bankId, getChildCount());
		super.copyInto(copy);
		copy.bankId = this.bankId;
		System.arraycopy(this.header, 0, copy.header, 0, this.header.length);
		return copy;		
	}
	
    //==========================================
    //
    @Override
	public final String getLabel()
    {
        return "Generated Effect Bank";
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
    public final GeneratedEffect getEffect(final int n)
    {
        return (GeneratedEffect)getChild(n);
    }

	//==========================================
	//
	public final GeneratedBankId getBankId()
	{
		return bankId;
	}

	//==========================================
	//
	@Override
	public final int getSize()
	{
		// Size in bytes of all effect data, for example 4 effects give 4 * 2512 = 10048. The
		// length is read from child 0, so the bank needs at least one effect.
		return getChildCount() * getEffect(0).getDataLength();
	}
	//==========================================
	//
	// Reads the extra data that heads the bank in the chunks.
	//
	public final void readHeader(final InputStream fromStream) throws IOException
	{
		// readFully throws EOFException if fewer than 24 bytes remain.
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
		// The bank shows in the tree as its bank code, such as U-A.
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
