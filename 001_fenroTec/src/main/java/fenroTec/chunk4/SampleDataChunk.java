/*
 * Handles the SDB1 chunk for the set list bank. readFrom skips the whole body, so nothing is
 * parsed into the model. writeTo emits three fixed ints, then for each set list its header and a
 * fixed int, followed by each of its sets' headers, each with another fixed int. The size is a
 * fixed stride times the set list count plus 12, and the version byte is a checksum like the other
 * sample chunks use.
 */
package fenroTec.chunk4;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import fenroTec.KronosSynthModel;
import fenroTec.patch.PatchNode;

public final class SampleDataChunk extends PatchNode
{
  private int count3;
  private int stride;
  private int flags;

  public SampleDataChunk(KronosSynthModel owner)
  {
    super(owner);
    // With no set list bank, count3 and stride stay 0, so getDataSize yields 12.
    if (owner.hasSetListBank())
    {
      count3 = owner.getSetListBank().getChildCount();
      stride = 4 * 0x387;
    }
    label = "SDB1";
    size = getDataSize();
    offset = 0;
    count = 1;
    version = getHeaderSize();
    flags = 0;
  }

  @Override
  public final int readFrom(BufferedInputStream in) throws IOException
  {
    label = readTag(in);
    size = readInt(in);
    offset = readShort(in);
    count = in.read();
    version = in.read();

    // Skips size bytes in one go; the set lists in the model are left as they were.
    skipFully(in, size);

    return 12 + size;
  }

  @Override
  public final void writeTo(OutputStream stream) throws IOException
  {
    stream.write(label.getBytes());
    writeInt(stream, size);
    writeShort(stream, offset);
    writeByte(stream, count);
    writeByte(stream, version);

    // These three ints are written as constants, not taken from count3, stride and flags.
    writeInt(stream, 0x80);
    writeInt(stream, 4 * 0x387);
    writeInt(stream, 0);

    var setListBank = owner.getSetListBank();
    for (int i = 0; i < setListBank.getChildCount(); ++i)
    {
      var setList = setListBank.getSetList(i);
      setList.writeHeader(stream);
      
      writeInt(stream, 0x280F0100);
      
      for (int j = 0; j < setList.getChildCount(); ++j)
      {
        var entry = setList.getSet(j);
        entry.writeHeader(stream);
        
        writeInt(stream, 0x1E020000);
      }

    }

  }

  @Override
  public final Object clone()
  {
    var clone = new SampleDataChunk(owner);
    this.copyTo(clone);

    return clone;
  }

  @Override
  public final int getDataSize()
  {
    // For example, 2 set lists give 2 * 4 * 0x387 + 12 bytes.
    return stride * count3 + 4 * 3;
  }

  @Override
  public final int getHeaderSize()
  {
    int result = 0;
    result = result + byteSum(count3);
    result = result + byteSum(stride);
    result = result + byteSum(flags);

    if (owner.hasSetListBank())
    {
      result = result + owner.getSetListBank().computeChecksum();
    }

    // Keeps the checksum to one byte, since version is written with writeByte.
    result = result & 0xFF;

    return result;
  }

}
