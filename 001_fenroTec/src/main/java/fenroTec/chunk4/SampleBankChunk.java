/*
 * Handles the SBK1 chunk that serializes every set list of the owner's set list bank. After the
 * header come three ints (sample count, per-list size and flags), then each set list's own data,
 * which the set lists read and write themselves in bank order. The version byte carries a one-byte
 * checksum from getHeaderSize that mixes these ints with the bank's checksum.
 */
package fenroTec.chunk4;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import fenroTec.KronosSynthModel;
import fenroTec.patch.PatchNode;
import fenroTec.setList.SetList;

public final class SampleBankChunk extends PatchNode
{
  private int sampleCount;
  private int sampleSize;
  private int flags;

  public SampleBankChunk(KronosSynthModel owner)
  {
    super(owner);
    label = "SBK1";
    size = getDataSize();
    // Without a set list bank the three ints stay 0. sampleSize is taken from set list 0, so an
    // existing bank needs at least one set list.
    if (owner.hasSetListBank())
    {
      var bank = owner.getSetListBank();
      sampleCount = bank.getChildCount();
      sampleSize = bank.getSetList(0).getDataSize();
      flags = 0;
    }
    offset = 0;
    count = 1;
    // Computed after the fields above are set so that the checksum covers them.
    version = getHeaderSize();
  }

  @Override
  public final int readFrom(BufferedInputStream in) throws IOException
  {
    label = readTag(in);
    size = readInt(in);
    offset = readShort(in);
    count = in.read();
    version = in.read();

    sampleCount = readInt(in);
    sampleSize = readInt(in);
    flags = readInt(in);

    // Reads as many set lists as the owner's bank currently has, not the sampleCount just read
    // from the stream.
    for (int i = 0; i < owner.getSetListBank().getChildCount(); ++i)
    {
      var setList = owner.getSetListBank().getSetList(i);
      setList.readFrom(in);
    }

    // 24 is the 12-byte header plus three ints; for example, 4 lists of 100 bytes return 24 + 400
    // = 424.
    return 4 * 6 + sampleCount * sampleSize;
  }

  @Override
  public final void writeTo(OutputStream stream) throws IOException
  {
    stream.write(label.getBytes());
    writeInt(stream, size);
    writeShort(stream, offset);
    writeByte(stream, count);
    writeByte(stream, version);

    writeInt(stream, sampleCount);
    writeInt(stream, sampleSize);
    writeInt(stream, flags);

    for (int i = 0; i < owner.getSetListBank().getChildCount(); ++i)
    {
      SetList setList = owner.getSetListBank().getSetList(i);
      setList.writeTo(stream);
    }
  }

  @Override
  public final Object clone()
  {
    var clone = new SampleBankChunk(owner);
    super.copyTo(clone);
    clone.sampleCount = sampleCount;
    clone.sampleSize = sampleSize;
    clone.flags = flags;

    return clone;
  }

  @Override
  public final int getDataSize()
  {
    if (owner.hasSetListBank())
    {
      // The largest set list data size in the bank plus 12; with no bank the chunk reports 0.
      return owner.getSetListBank().maxDataSize() + 4 + 8;
    }
    else
    {
      return 0;
    }
  }

  @Override
  public final int getHeaderSize()
  {
    int result = 0;
    result = result + byteSum(sampleCount);
    result = result + byteSum(sampleSize);
    result = result + byteSum(flags);

    if (owner.hasSetListBank())
    {
      result = result + owner.getSetListBank().computeChecksum();
    }

    // Masked to 8 bits because the result is written with writeByte as the version.
    result = result & 0xFF;

    return result;
  }
}
