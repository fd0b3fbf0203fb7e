/*
 * WBK2 chunk carrying the sample part of one wave sequence bank. After the header comes an int
 * naming the bank kind by index, where WBK1 uses the kind's code, then the bank's samples, which
 * the bank reads and writes itself. The data size is fixed per kind.
 */
package fenroTec.chunk4;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import fenroTec.KronosSynthModel;
import fenroTec.patch.PatchNode;
import fenroTec.waveSequence.WaveSequenceType;

public final class WaveBankEntryChunk extends PatchNode
{

  private WaveSequenceType bankKind;

  /**
   * bankKind is still null here, so getDataSize falls back to 8196.
   */
  public WaveBankEntryChunk(KronosSynthModel owner)
  {
    super(owner);
    label = "WBK2";
    size = getDataSize();
    offset = 0;
    count = 0;
    version = 0;
  }

  public WaveBankEntryChunk(KronosSynthModel owner, WaveSequenceType bankKind)
  {
    this(owner);
    this.bankKind = bankKind;
    size = getDataSize();
    offset = 0;
    count = 0;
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

    // Index form, matching WaveSequenceType.getIndex in writeTo.
    bankKind = WaveSequenceType.fromIndex(readInt(in));

    // The bank for this kind must already exist, because this chunk never creates one.
    var seqBank = owner.getWaveSequenceBank(bankKind);
    seqBank.readSamples(in);

    // Returns the header plus the size field, not the bytes the bank consumed.
    return 4 * 3 + size;
  }

  @Override
  public final void writeTo(OutputStream stream) throws IOException
  {
    stream.write(label.getBytes());
    writeInt(stream, size);
    writeShort(stream, offset);
    writeByte(stream, count);
    writeByte(stream, version);

    writeInt(stream, WaveSequenceType.getIndex(bankKind));

    var seqBank = owner.getWaveSequenceBank().findBank(bankKind);
    seqBank.writeSamples(stream);
  }

  @Override
  public final Object clone()
  {
    var clone = new WaveBankEntryChunk(owner);
    super.copyTo(clone);
    clone.bankKind = this.bankKind;
    return clone;
  }

  @Override
  public final int getDataSize()
  {
    if (bankKind != null)
    {
      if (bankKind == WaveSequenceType.I)
      {
        return 0x9604;
      }
      else
      {
        return 8196;
      }
    }
    else
    {
      return 8196;
    }
  }

}
