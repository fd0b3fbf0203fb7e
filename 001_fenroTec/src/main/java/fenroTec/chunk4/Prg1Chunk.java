package fenroTec.chunk4;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import fenroTec.KronosSynthModel;
import fenroTec.chunk.Chunk;
import fenroTec.chunk.ChunkFormatException;
import fenroTec.patch.PatchNode;
import fenroTec.program.Hd1ProgramBank;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBankCollection;

/**
 * PRG1 container that holds one bank chunk per program bank.
 */
public final class Prg1Chunk extends PatchNode
{
  // Constructors
  public Prg1Chunk(KronosSynthModel owner)
  {
    super(owner);
    if(owner.hasProgramBank())
    {
      ProgramBankCollection bank = owner.getProgramBank();
      for(int index=0; index<bank.getChildCount(); index++)
      {
        ProgramBank program = bank.getBank(index);
        // HD-1 banks are stored as PBK1 and all other banks as MBK1, the same two tags readFrom
        // accepts.
        if(program instanceof Hd1ProgramBank)
          entries.add(new PerformanceBankChunk(owner, program.getBankType()));
        else
          entries.add(new MultiBankChunk(owner, program.getBankType()));
      }
    }
    label = "PRG1";
    // Must run after the banks are added, since the size is summed from the entries.
    size = getDataSize();
    offset = 0;
    count = 4;
    version = 0;
  }

  /**
   * Read from BufferedInputStream.
   * This method reads chunk header, then selects the appropriate
   * chunk to load specific data.
   * @param in BufferedInputStream to read data from.
   * @return number of bytes read, header included.
   */
  @Override
  public final int readFrom(BufferedInputStream in) throws IOException, ChunkFormatException
  {
    // Read Chunk header
    label = readTag(in);
    size = readInt(in);
    offset = readShort(in);
    count = in.read();
    version = in.read();

    // Ensure ProgramBank is created
    // If not, create it
    if(!owner.hasProgramBank())
    	owner.createProgramBank();

    // Iterate through Banks
    int total = 0;
    while(total < size)
    {
      Chunk chunk;
      switch(peekTag(in))
      {
        case "PBK1":
          chunk = new PerformanceBankChunk(owner);
          break;
        case "MBK1":
          chunk = new MultiBankChunk(owner);
          break;
        default:
          throw new ChunkFormatException("Unrecognised Chunk "+peekTag(in));
      }
      total += chunk.readFrom(in);
      entries.add(chunk);
    }
    return 12+size;
  }

  /**
   * Write to OutputStream.
   * This method writes the chunk header, followed by the data.
   * @param out OutputStream to write data to.
   */
  @Override
  public final void writeTo(OutputStream out) throws IOException
  {
    // Write Chunk Header
    out.write(label.getBytes());
    writeInt(out, size);
    writeShort(out, offset);
    writeByte(out, count);
    writeByte(out, version);

    // Write Chunk Data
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
    Prg1Chunk newChunk = new Prg1Chunk(owner);
    copyTo(newChunk);
    return newChunk;
  }

  /**
   * Get size of data being stored in chunk.
   * @return size of data.
   */
  @Override
  public final int getDataSize()
  {
    // Each bank counts its header and data. For example, two banks of 1000 bytes give 2024.
    int size = 0;
    for(int index = 0; index < entries.size(); index++)
    {
    	Chunk chunk = (Chunk)(entries.get(index));
      size += chunk.getDataSize()+12;
    }
    return size;
  }
}
