/*
 * STL1 container around one SBK1 set list bank chunk, created in the constructor and reused for
 * every read. Reading accepts only SBK1 children and stops once their reported lengths reach the
 * header's size. Writing emits the 12-byte header followed by each entry.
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

public final class SampleTableListChunk extends PatchNode
{

  public SampleTableListChunk(KronosSynthModel owner)
  {
    super(owner);
    entries.add(new SampleBankChunk(owner));
    label = "STL1";
    // The child's data plus its 12-byte header.
    size = 12 + getSampleBankChunk().getDataSize(); 
    offset = 0;
    count = 4;
    version = getHeaderSize();
  }
  
  @Override
  public final int readFrom(BufferedInputStream in) throws IOException, ChunkFormatException
  {
    label = readTag(in);
    size = readInt(in);
    offset = readShort(in);
    count = in.read();
    version = in.read();

    // j sums the lengths that SBK1 reads return; any other tag throws ChunkFormatException.
    for (int i = 0, j = 0; j < size;)
    {
      switch (peekTag(in))
      {
        case"SBK1":
          i = getSampleBankChunk().readFrom(in);
          break;
        default:
          throw new ChunkFormatException("Unrecognised Chunk " + peekTag(in));
      }

      j = j + i;
    }

    // 12 header bytes plus the size field.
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

    for(var c : (Vector<Chunk>) entries)
    {
      c.writeTo(stream);
    }
  }

  @Override
  public final Object clone()
  {
    var clone = new SampleTableListChunk(owner);
    this.copyTo(clone);

    return clone;
  }

  private SampleBankChunk getSampleBankChunk()
  {
    // The cast assumes entry 0 is still the SBK1 chunk added in the constructor.
    return (SampleBankChunk) entries.get(0);
  }
  
  @Override
  public final int getDataSize()
  {
    return 12 + getSampleBankChunk().getDataSize();
  }

}
