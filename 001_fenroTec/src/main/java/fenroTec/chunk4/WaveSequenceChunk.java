/*
 * WSQ1 container holding one WBK1 chunk per wave sequence bank. The constructor builds an entry
 * for each bank of the owner, passing the bank's kind and sequence count. readFrom creates the
 * wave bank if it is missing, sized from the header's offset field, then reads each WBK1 child
 * into a new entry. writeTo emits the header and each entry in order.
 */
package fenroTec.chunk4;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;
import fenroTec.KronosSynthModel;
import fenroTec.chunk.Chunk;
import fenroTec.chunk.ChunkFormatException;
import fenroTec.patch.PatchNode;

public final class WaveSequenceChunk extends PatchNode
{

  public WaveSequenceChunk(KronosSynthModel owner)
  {
    super(owner);
    if (owner.hasWaveSequenceBank())
    {
      var waveSequenceBank = owner.getWaveSequenceBank();
      for (int i = 0; i < waveSequenceBank.getChildCount(); ++i)
      {
        var sequenceBank = waveSequenceBank.getBank(i);
        // Each entry records its bank's kind and sequence count so it can size and checksum its
        // data.
        entries.add(new WaveBankChunk(owner, sequenceBank.getBankType(), sequenceBank.getChildCount()));
      }
    }

    label = "WSQ1";
    size = getDataSize();
    if (owner.hasWaveSequenceBank())
    {
      // offset carries the bank count, and readFrom passes it to createWaveBank.
      offset = owner.getWaveSequenceBank().getChildCount();
    }
    else
    {
      offset = 0;
    }
    count = 4;
    version = 0;
  }

  @Override
  public final int readFrom(BufferedInputStream in) throws IOException, ChunkFormatException
  {
    label = readTag(in);
    size = readInt(in);
    offset = readShort(in);
    count = in.read();
    version = in.read();
    
    // Must come before the loop, because each WBK1 child finds or adds its bank through the owner.
    if(!owner.hasWaveSequenceBank())
    {
      owner.createWaveBank(offset);
    }

    // New WaveBankChunk entries are appended after any built in the constructor; j sums the
    // lengths they report until it reaches size.
    for (int i = 0, j = 0; j < size;)
    {
      switch (peekTag(in))
      {
        case "WBK1":
          WaveBankChunk wslChunk = new WaveBankChunk(owner);
          i = wslChunk.readFrom(in);
          entries.add(wslChunk);
          break;

        default:
          throw new ChunkFormatException("Unrecognised Chunk " + peekTag(in));
      }

      j = j + i;
    }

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

    for (var c : (Vector<Chunk>) entries)
    {
      c.writeTo(stream);
    }
  }

  @Override
  public final Object clone()
  {
    var clone = new WaveSequenceChunk(owner);
    this.copyTo(clone);
    
    return clone;
  }
  
  @Override
  public final int getDataSize()
  {
    int dataSize = 0;

    for (int i = 0; i < entries.size(); ++i)
    {
      // For example, two banks of 3 sequences of 1192 bytes give 2 * (12 + 3588) = 7200.
      dataSize = dataSize + 4 * 3 + ((Chunk) entries.get(i)).getDataSize();
    }

    return dataSize;
  }

}
