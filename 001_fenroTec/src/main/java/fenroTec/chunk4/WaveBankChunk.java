/*
 * Serializes one wave sequence bank of a given kind as a WBK1 chunk. After the header come three
 * ints: the sequence count, the size of one sequence and the kind's code, followed by every
 * sequence of that bank. readFrom looks the bank up by kind and creates it through addBank when it
 * is absent; writeTo finds it with findBank. The version byte is a checksum over the three ints
 * and the bank's contents.
 */
package fenroTec.chunk4;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import fenroTec.KronosSynthModel;
import fenroTec.patch.PatchNode;
import fenroTec.waveSequence.WaveSequenceType;

public final class WaveBankChunk extends PatchNode
{
  /**
   * count4 is the number of sequences and size2 the bytes per sequence; both are written after the
   * header.
   */
  private int count4;
  private int size2;
  private WaveSequenceType bankKind;

  /**
   * Used before reading. bankKind stays null until readFrom runs, so getHeaderSize must not be
   * called on such an instance before then.
   */
  public WaveBankChunk(KronosSynthModel owner)
  {
    super(owner);
    label = "WBK1";
    size = getDataSize();
    offset = 1;
    count = 0;
    version = 0;
  }

  public WaveBankChunk(KronosSynthModel owner, WaveSequenceType bankKind, int seqCount)
  {
    this(owner);
    count4 = seqCount;
    // The size comes from the first sequence of bank 0 whatever bankKind is, so the owner needs at
    // least one bank holding a sequence.
    size2 = owner.getWaveSequenceBankAt(0).getSequence(0).getSize();
    this.bankKind = bankKind;
    size = getDataSize();
    // offset is 0 only when one sequence is 298 * 4 bytes, otherwise 1; readFrom later passes
    // offset to addBank.
    if (this.size2 == 298 * 4)
    {
      offset = 0;
    }
    else
    {
      offset = 1;
    }
    count = 0;
    // Computed last so that the checksum sees count4, size2 and bankKind.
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

    count4 = readInt(in);
    size2 = readInt(in);
    bankKind = WaveSequenceType.fromCode(readInt(in));

    // An existing bank of this kind is read over in place; otherwise a bank for count4 sequences
    // is added and then read.
    if (owner.containsWaveSequenceBank(bankKind))
    {
      owner.getWaveSequenceBank(bankKind).readFrom(in);
    }
    else
    {
      owner.getWaveSequenceBank().addBank(bankKind, count4, offset).readFrom(in);
    }

    // 24 is the 12-byte header plus three ints; 3 sequences of 1192 bytes return 24 + 3576 = 3600.
    return 4 * 6 + count4 * size2;
  }

  @Override
  public final void writeTo(OutputStream stream) throws IOException
  {
    stream.write(label.getBytes());
    writeInt(stream, size);
    writeShort(stream, offset);
    writeByte(stream, count);
    writeByte(stream, version);

    writeInt(stream, count4);
    writeInt(stream, size2);
    writeInt(stream, bankKind.getCode());

    var bank = owner.getWaveSequenceBank().findBank(bankKind);
    for (int i = 0; i < bank.getChildCount(); ++i)
    {
      var sequence = bank.getSequence(i);
      sequence.writeTo(stream);
    }
  }

  @Override
  public final Object clone()
  {
    var clone = new WaveBankChunk(owner);
    super.copyTo(clone);

    clone.count4 = this.count4;
    clone.size2 = this.size2;
    clone.bankKind = this.bankKind;

    return clone;
  }

  @Override
  public final int getDataSize()
  {
    // For example, 3 * 1192 + 12 = 3588.
    return count4 * size2 + 12;
  }

  @Override
  public final int getHeaderSize()
  {
    int result = 0;
    result = result + byteSum(count4);
    result = result + byteSum(size2);
    result = result + byteSum(bankKind.getCode());

    // The bank checksum is added only when that bank exists; otherwise only the three ints are
    // summed.
    if (owner.hasWaveSequenceBank() && owner.containsWaveSequenceBank(bankKind))
    {
      result = result + owner.getWaveSequenceBank().findBank(bankKind).computeChecksum();
    }

    // Masked to one byte because version is written with writeByte.
    result = result & 0xFF;

    return result;
  }

  public final WaveSequenceType getBankKind()
  {
    return bankKind;
  }

}
