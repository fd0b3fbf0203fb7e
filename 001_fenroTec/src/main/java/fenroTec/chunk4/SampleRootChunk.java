/*
 * Top-level SLS1 chunk for set list data, holding an SLD1 list at index 0 and an STL1 list at
 * index 1. readFrom makes sure the owner has a set list bank before reading, because the children
 * read straight into it. It then dispatches each child by tag until the header's size is used up.
 * writeTo emits the entries in order, so SLD1 always comes before STL1.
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

public final class SampleRootChunk extends PatchNode
{

  public SampleRootChunk(KronosSynthModel owner)
  {
    super(owner);
    entries.add(new SampleDataListChunk(owner));
    entries.add(new SampleTableListChunk(owner));
    label = "SLS1";
    size = getDataSize();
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
    
    // Must run before the loop, because the child chunks fetch set lists through
    // owner.getSetListBank().
    if (!owner.hasSetListBank())
    {
      owner.createSetListBank();
    }

    // Children may arrive in either order, and each tag is read into the existing entry rather
    // than a new one. i accumulates the byte count each child reports.
    for (int i = 0; i < size;)
    {
      Chunk chunk = null;

      switch (peekTag(in))
      {
        case "SLD1":
          chunk = getSampleDataList();
          break;

        case "STL1":
          chunk = getSampleTableList();
          break;

        // Any tag other than the two list tags stops the read with ChunkFormatException.
        default:
          throw new ChunkFormatException("Unrecognised Chunk " + peekTag(in));
      }

      i = i + chunk.readFrom(in);
    }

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

    for (Chunk c : (Vector<Chunk>) entries)
    {
      c.writeTo(stream);
    }
  }

  @Override
  public final Object clone()
  {
    var clone = new SampleRootChunk(owner);
    this.copyTo(clone);

    return clone;
  }

  private SampleDataListChunk getSampleDataList()
  {
    return (SampleDataListChunk) entries.get(0);
  }

  private SampleTableListChunk getSampleTableList()
  {
    return (SampleTableListChunk) entries.get(1);
  }

  @Override
  public final int getDataSize()
  {
    // Adds 12 for each child's header on top of each child's own data size and 12 for this chunk's
    // header.
    return 12 + getSampleDataList().getDataSize() + (12 + getSampleTableList().getDataSize());
  }

}
