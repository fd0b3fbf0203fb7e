package fenroTec.chunk4;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import fenroTec.KronosSynthModel;
import fenroTec.chunk.Chunk;
import fenroTec.chunk.ChunkFormatException;
import fenroTec.patch.PatchNode;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBankCollection;

/**
 * PRG2 container with one PBK2 chunk per program bank, whatever the bank's type.
 */
public final class Prg2Chunk extends PatchNode
{
  // Constructors
  public Prg2Chunk(KronosSynthModel owner)
  {
    super(owner);
    if(owner.hasProgramBank())
    {
      ProgramBankCollection bank = owner.getProgramBank();
      for(int index=0; index<bank.getChildCount(); index++)
      {
        ProgramBank program = bank.getBank(index);
        entries.add(new PatchBankChunk(owner, program.getBankType()));
      }
    }
    label = "PRG2";
    // Must run after the banks are added, since the size is summed from the entries.
    size = getDataSize();
    offset = 0;
    count = 4;
    version = 0;
  }

  /**
   * Read from BufferedInputStream.
   * @param in BufferedInputStream to read data from.
   * @return number of bytes read, header included.
   */
  @Override
  public final int readFrom(BufferedInputStream in) throws IOException, ChunkFormatException
  {
    // Read Block Header
    label = readTag(in);
    size = readInt(in);
    offset = readShort(in);
    count = in.read();
    version = in.read();

    // Ensure ProgramBank is created
    // If not, create it
    if(!owner.hasProgramBank())
    	owner.createProgramBank();

    // Iterate through Chunks
    int total = 0;
    // Only PBK2 chunks may appear here, and any other tag stops the read. Reading ends once the
    // children's byte counts, headers included, reach size.
    while(total < size)
    {
      switch(peekTag(in))
      {
        case "PBK2":
          Chunk chunk = new PatchBankChunk(owner);
          total += chunk.readFrom(in);
          entries.add(chunk);
          break;
        default:
          throw new ChunkFormatException("Unrecognised Chunk "+peekTag(in));
      }
    }
    return 12+size;
  }

  /**
   * Write to OutputStream.
   * @param out OutputStream to write data to.
   */
  @Override
  public final void writeTo(OutputStream out) throws IOException
  {
    // Write Block Header and Data
    out.write(label.getBytes());
    writeInt(out, size);
    writeShort(out, offset);
    writeByte(out, count);
    writeByte(out, version);
    for(Chunk chunk : (Vector<Chunk>) entries)
    {
      chunk.writeTo(out);
    }
  }

  /**
   * Clone file.
   * @return cloned file.
   */
  @Override
  public final Object clone()
  {
    Prg2Chunk newChunk = new Prg2Chunk(owner);
    super.copyTo(newChunk);
    return newChunk;
  }

  /**
   * Get size of data being stored in file.
   * @return size of data.
   */
  @Override
  public final int getDataSize()
  {
    // Each bank counts its 12-byte header plus data. For example, three banks of 500 bytes give
    // 1536.
    int size = 0;
    for(int index = 0; index < entries.size(); index++)
    {
    	Chunk chunk = (Chunk)(entries.get(index));
      size += chunk.getDataSize()+12;
    }
    return size;
  }
}
