/*
 * Reads and writes, under an SBK2 tag, two single-byte values for every set of every set list in
 * the owner's set list bank. The bytes are not kept in this chunk. readFrom stores them straight
 * into the set objects, and writeTo reads them back out, with both walking the bank in the same
 * order. Only the 12-byte header and count2 live here, and the data size is fixed instead of being
 * derived from the bank.
 */
package fenroTec.chunk4;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import fenroTec.KronosSynthModel;
import fenroTec.patch.PatchNode;

public final class ByteSampleBankChunk extends PatchNode
{ 
  /**
   * Int that follows the header; it is kept only so it can be written back and carried through
   * clone.
   */
  private int count2;
  public ByteSampleBankChunk(KronosSynthModel owner)
  {
    super(owner);
    label = "SBK2";
    size = getDataSize();
    offset = 0;
    count = 0;
    version = 0;
    count2 = 0;
  }

  @Override
  public final int readFrom(BufferedInputStream in)
    throws IOException
  {
    label = readTag(in);
    size = readInt(in);
    offset = readShort(in);
    count = in.read();
    version = in.read();

    count2 = readInt(in);
    
    // The first pass fills each set's first byte, set list by set list and set by set. The second
    // pass repeats the walk for the second bytes. So 2 set lists of 3 sets each give 6 first bytes
    // followed by 6 second bytes, and writeTo must keep exactly this order.
    for (int i = 0; i < owner.getSetListBank().getChildCount(); ++i)
    {
      var sample = owner.getSetListBank().getSetList(i);
      for(int j = 0; j < sample.getChildCount(); ++j)
      {
        sample.getSet(j).setFirstByte(in.read());
      }
    }
    for (int i = 0; i < owner.getSetListBank().getChildCount(); ++i)
    {
      var sample = owner.getSetListBank().getSetList(i);
      for(int j = 0; j < sample.getChildCount(); ++j)
      {
        sample.getSet(j).setSecondByte(in.read());
      }
    }
    
    // Returns the 12 header bytes plus the size from the header, not a count of bytes consumed;
    // parent loops add this to their running total.
    return 4 * 3 + size;
  }

  @Override
  public final void writeTo(OutputStream out)
    throws IOException
  {
     out.write(label.getBytes());
     writeInt(out, size);
     writeShort(out, offset);
     writeByte(out, count);
     writeByte(out, version);
     
     writeInt(out, count2);
      
     for (int i = 0; i < owner.getSetListBank().getChildCount(); ++i)
     {
       var sample = owner.getSetListBank().getSetList(i);
       for(int j = 0; j < sample.getChildCount(); ++j)
       {
         // OutputStream.write(int) emits only the low 8 bits of the stored value.
         out.write(sample.getSet(j).getFirstByte());
       }
     }
     for (int i = 0; i < owner.getSetListBank().getChildCount(); ++i)
     {
       var sample = owner.getSetListBank().getSetList(i);
       for(int j = 0; j < sample.getChildCount(); ++j)
       {
         out.write(sample.getSet(j).getSecondByte());
       }
     }
  }

  @Override
  public final Object clone()
  {
    // count2 is private to this class, so it is copied by hand after copyTo.
    var clone = new ByteSampleBankChunk(owner);
    super.copyTo(clone);
    clone.count2 = count2;
    
    return clone;
  }

  @Override
  public final int getDataSize()
  {
    // Fixed at 4 * 0x2001 bytes however many sets the bank holds.
    return 4 * 0x2001;
  }
}
