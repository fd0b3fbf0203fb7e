/*
 * Builds, reads and writes a PCG container chunk whose entries are child chunks, one group per
 * kind of bank the model holds. The constructor appends the children in a fixed order and keeps
 * size as the sum of each child's data size plus its 12-byte header. It also fills any INI chunks,
 * which exist only when the matching model flags are set, with per-bank sizes and flags through
 * the apply helpers. readFrom parses the header and then dispatches on each child's tag until size
 * bytes are consumed. writeTo first stores file positions into the INI chunks through
 * writeChunkOffsets, then writes the header and the children.
 */
package fenroTec.chunk4;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import common.AppLog;
import fenroTec.KronosSynthModel;
import fenroTec.chunk.Chunk;
import fenroTec.chunk.ChunkFormatException;
import fenroTec.patch.PatchNode;
import fenroTec.drumkit.DrumGroup;
import fenroTec.drumkit.DrumKitBank;
import fenroTec.waveSequence.WaveSequenceBank;
import fenroTec.waveSequence.WaveSequenceType;

public final class PcgFile extends PatchNode
{
  // Optional INI chunks
  private BasicInitChunk basicInit = null;
  /**
   * Assigned only in the constructor, and only when the model's alt flag is set. It is the only
   * INI chunk that receives the set list checksum.
   */
  private ProgramInitChunk programInit = null;
  /**
   * Assigned only in the constructor, and only under the legacy flag. Unlike the other two INI
   * chunks, it takes its first values from user counts and upper or high ranges.
   */
  private ExtendedInitChunk extendedInit = null;

  // Constructors
  public PcgFile(KronosSynthModel owner)
  {
    // Header fields: a 4-byte tag, a 4-byte size, a 2-byte offset and two single bytes make up the
    // 12 bytes that every size sum below adds per child.
    super(owner);
    label = "PCG1";
    offset = 0;
    count = 4;
    version = 0;

    // DIV1 is always the first entry, and size starts from it alone. Later sections only add to
    // it.
    Chunk chunk = new ChunkDiv1(owner);
    entries.add(chunk);
    size = 12 + chunk.getDataSize();
    
    // Entries are appended as INI2, INI3, then INI1. writeTo sums their sizes in a different
    // order, but the sum is the same.
    if(owner.getAltFlag())
    {
    	programInit = new ProgramInitChunk(owner);
        entries.add(programInit);
        size += 12 + programInit.getDataSize();
    }
    
    if(owner.getLegacy15Flag())
    {
    	extendedInit = new ExtendedInitChunk(owner);
    	entries.add(extendedInit);
        size += 12 + extendedInit.getDataSize();
    }
    
    if(owner.getExtraFlag())
    {
    	basicInit = new BasicInitChunk(owner);
        entries.add(basicInit);
        size += 12 + basicInit.getDataSize();
    }
    
    // Whenever the model flags are set, each bank section appends its first chunk, then its legacy
    // second chunk, before the next section starts.
    if(owner.hasSetListBank())
    {
    	chunk = new SampleRootChunk(owner);
    	entries.add(chunk);
        size += 12 + chunk.getDataSize();
        if(owner.getLegacy15Flag())
        {
          chunk = new ByteTableListChunk(owner);
          entries.add(chunk);
          size += 12 + chunk.getDataSize();
        }
        if(basicInit != null)
          basicInit.resetSetListHeader(8885260);
        if(programInit != null)
        {
          programInit.resetSetListHeader(8885260);
          // Low byte of the checksum over the set list data
          int checksum = byteSum(128) + byteSum(69416);
          if(owner.hasSetListBank())
            checksum += owner.getSetListBank().computeChecksum();
          // Only the low byte is kept. For example, a sum of 0x1234 stores 0x34.
          programInit.setSetListCount(checksum & 0xff);
        }
    }
    
    if(owner.hasProgramBank())
    {
        Prg1Chunk prg1 = new Prg1Chunk(owner);
        entries.add(prg1);
        size += 12 + prg1.getDataSize();
        if(owner.getLegacy15Flag())
        {
          chunk = new Prg2Chunk(owner);
          entries.add(chunk);
          size += 12 + chunk.getDataSize();
        }
        // Runs after prg1 is built because the helpers read its children's sizes. The PRG2 chunk
        // is never passed to them.
        if(basicInit != null) applyPrgChunks(basicInit, prg1);
        if(programInit != null) applyPrgChunks(programInit, prg1);
        if(extendedInit != null) applyPrgChunks(extendedInit, prg1);
    }

    if(owner.hasCombiBank())
    {
        ChunkCmb1 cmb1 = new ChunkCmb1(owner);
        entries.add(cmb1);
        size += 12 + cmb1.getDataSize();
        if(owner.getLegacy15Flag())
        {
          chunk = new ChunkCmb2(owner);
          entries.add(chunk);
          size += 12 + chunk.getDataSize();
        }
        if(basicInit != null) applyCmbChunks(basicInit, cmb1);
        if(programInit != null) applyCmbChunks(programInit, cmb1);
        if(extendedInit != null) applyCmbChunks(extendedInit, cmb1);
    }
    
    if(owner.hasDrumKitBank())
    {
        ChunkDkt1 dkt1 = new ChunkDkt1(owner);
        entries.add(dkt1);
        size += 12 + dkt1.getDataSize();
        if(owner.getLegacy15Flag())
        {
          chunk = new KeyBankChunk(owner);
          entries.add(chunk);
          size += 12 + chunk.getDataSize();
        }
        if(basicInit != null) applyDktChunks(basicInit, dkt1);
        if(programInit != null) applyDktChunks(programInit, dkt1);
        if(extendedInit != null) applyDktChunks(extendedInit, dkt1);
    }
    
    if(owner.hasWaveSequenceBank())
    {
        WaveSequenceChunk wsq1 = new WaveSequenceChunk(owner);
        entries.add(wsq1);
        size += 12 + wsq1.getDataSize();
        if(owner.getLegacy15Flag())
        {
          chunk = new WaveSequenceAltChunk(owner);
          entries.add(chunk);
          size += 12 + chunk.getDataSize();
        }
        if(basicInit != null) applyWsqChunks(basicInit, wsq1);
        if(programInit != null) applyWsqChunks(programInit, wsq1);
        if(extendedInit != null) applyWsqChunks(extendedInit, wsq1);
    }
    
    if(owner.hasGlobalSettings())
    {
        chunk = new GlobalChunk(owner);
        entries.add(chunk);
        size += 12 + chunk.getDataSize();
        // Only INI1 and INI2 record the global chunk size. INI3 is left untouched here.
        if(basicInit != null) basicInit.setGlobalSettingValue(chunk.getDataSize());
        if(programInit != null) programInit.setGlobalSettingValue(chunk.getDataSize());
    }
    
    // The chunk is always added to entries but counted in size only when the drum pattern bank has
    // children. writeTo skips it in the same case, so the header size matches the bytes written.
    if(owner.hasDrumPatternBank())
    {
        chunk = new PinTableChunk(owner);
        entries.add(chunk);

        // If DrumPatternBank wasn't loaded, omit it
        if(owner.getDrumPatternBank().getChildCount() != 0)
          size += 12 + chunk.getDataSize();

        if(basicInit != null)
        {
          if(owner.getDrumPatternBank().getChildCount() != 0)
            basicInit.setDrumPatternValue(chunk.getDataSize());
          else
            basicInit.setDrumPatternValue(0);
        }
        if(programInit != null)
        {
          if(owner.getDrumPatternBank().getChildCount() != 0)
            programInit.setDrumPatternValue(chunk.getDataSize());
          else
            programInit.setDrumPatternValue(0);
        }
    }
}

  /**
   * For INI1 and INI2 the first value is the internal bank count times (12 + data size of the
   * first child). For example, 2 internal banks with a first child of 1000 bytes give 2024. INI3
   * uses the user count instead. When the count is zero, the first value is left as it was. A
   * nonzero count requires source to have at least one child.
   */
  private void applyPrgChunks(BankDump dest, Prg1Chunk source)
  {
    if(dest instanceof BasicInitChunk || dest instanceof ProgramInitChunk)
    {
      if(owner.getProgramBank().countInternal() != 0)
        dest.setProgramsFirstValue(owner.getProgramBank().countInternal()*(12+source.getChild(0).getDataSize()));
    }
    else
    {
      if(owner.getProgramBank().countUser() != 0)
        dest.setProgramsFirstValue(owner.getProgramBank().countUser()*(12+source.getChild(0).getDataSize()));
    }
    for(int i = 0; i < source.getChildCount(); i++)
    {
      Chunk chunk = source.getChild(i);
      // Every child bank records its data size at its index. Only INI2 and INI3 also take the
      // header size as a flag.
      dest.setProgramValue(i, chunk.getDataSize());
      if(dest instanceof ProgramInitChunk || dest instanceof ExtendedInitChunk)
      	dest.setProgramFlag(i, chunk.getHeaderSize());
    }
  }

  /**
   * Same pattern as applyPrgChunks, using the combi bank counts and the CMB1 children.
   */
  private void applyCmbChunks(BankDump dest, ChunkCmb1 source)
  {
    if(dest instanceof BasicInitChunk || dest instanceof ProgramInitChunk)
    {
      if(owner.getCombiBank().countInternal() != 0)
        dest.setCombiFirstValue(owner.getCombiBank().countInternal()*(12+source.getChild(0).getDataSize()));
    }
    else
    {
      if(owner.getCombiBank().countUser() != 0)
        dest.setCombiFirstValue(owner.getCombiBank().countUser()*(12+source.getChild(0).getDataSize()));
    }      
    for(int i = 0; i < source.getChildCount(); i++)
    {
      Chunk chunk = source.getChild(i);
      dest.setCombiValue(i, chunk.getDataSize());
      if(dest instanceof ProgramInitChunk || dest instanceof ExtendedInitChunk)
      	dest.setCombiFlag(i, chunk.getHeaderSize());
    }
  }

  /**
   * Unlike programs and combis, the first value comes from countDivBytes over the low-range kit
   * banks, or from countDivBytesMasked over the high-range banks for INI3.
   */
  private void applyDktChunks(BankDump dest, ChunkDkt1 source)
  {
    if(dest instanceof BasicInitChunk || dest instanceof ProgramInitChunk)
    {
      if(owner.getDrumKitBank().countLowRangeBanks() != 0)
        dest.setDrumKitFirstValue(countDivBytes(owner));
    }
    else
    {
      if(owner.getDrumKitBank().countHighRangeBanks() != 0)
        dest.setDrumKitFirstValue(countDivBytesMasked(owner));
    }
    for(int i = 0; i < source.getChildCount(); i++)
    {
      Chunk chunk = source.getChild(i);
      dest.setDrumKitValue(i, chunk.getDataSize());
      if(dest instanceof ProgramInitChunk || dest instanceof ExtendedInitChunk)
      	dest.setDrumKitFlag(i, chunk.getHeaderSize());
    }
  }

  /**
   * Mirrors applyDktChunks for wave sequences, using countDpiBytes and countDpiBytesMasked over
   * the lower or upper banks.
   */
  private void applyWsqChunks(BankDump dest, WaveSequenceChunk source)
  {
    if(dest instanceof BasicInitChunk || dest instanceof ProgramInitChunk)
    {
      if(owner.getWaveSequenceBank().countLowerBanks() != 0)
        dest.setWaveSeqFirstValue(countDpiBytes(owner));
    }
    else
    {
      if(owner.getWaveSequenceBank().countUpperBanks() != 0)
        dest.setWaveSeqFirstValue(countDpiBytesMasked(owner));
    }
    for(int i = 0; i < source.getChildCount(); i++)
    {
       Chunk chunk = source.getChild(i);
       dest.setWaveSeqValue(i, chunk.getDataSize());
       if(dest instanceof ProgramInitChunk || dest instanceof ExtendedInitChunk)
      	 dest.setWaveSeqFlag(i, chunk.getHeaderSize());
    }
  }

  /**
   * Walks source and dest.getChunks() in parallel, so dest must hold at least as many chunks as
   * source. Each dest chunk's second value gets the running file position dataOffset of the
   * matching source node. The local offset carries the size of a legacy second chunk forward. It
   * is added only when the next section container, GLB1 or DPI1 is reached.
   */
  private void writeChunkOffsets(BankDump dest, Vector source, int dataOffset)
  {
    // If Bank didn't exist, do nothing
    int offset = 0;
    if(dest == null) return;

    // Set chunk offsets
    Vector destList = dest.getChunks();
    for(int index = 0; index < source.size(); index++)
    {
      // This Chunk is the chunk4 class, not the fenroTec.chunk.Chunk imported above.
      fenroTec.chunk4.Chunk destChunk = (fenroTec.chunk4.Chunk)(destList.get(index));
      PatchNode srcNode = (PatchNode)(source.get(index));
      if(srcNode instanceof Prg1Chunk
         || srcNode instanceof ChunkCmb1
         || srcNode instanceof ChunkDkt1
         || srcNode instanceof WaveSequenceChunk
         || srcNode instanceof GlobalChunk
         || srcNode instanceof PinTableChunk)
      {
        dataOffset += offset;
        offset = 0;
      }
      // Individual bank chunks record a position that is already past their own 12-byte header.
      // They then advance by their data size.
      if(srcNode instanceof PerformanceBankChunk
         || srcNode instanceof MultiBankChunk
         || srcNode instanceof ChunkCbk1
         || srcNode instanceof WaveBankChunk
         || srcNode instanceof ChunkDbk1)
      {
        dataOffset += 12;
      }

      // Set Chunk Offset to current file position
      destChunk.setSecondValue(dataOffset);

      // These deferred sizes are set after setSecondValue, so they shift the following section
      // rather than this one.
      if(srcNode instanceof SampleRootChunk && owner.getLegacy15Flag())
        offset = 12 + 32784;
      if(srcNode instanceof Prg1Chunk && owner.getLegacy15Flag())
        offset = 12 + srcNode.getChildCount()*(12+8452);
      if(srcNode instanceof ChunkCmb1 && owner.getLegacy15Flag())
        offset = 12 + srcNode.getChildCount()*(12+4100);
      if(srcNode instanceof WaveSequenceChunk && owner.getLegacy15Flag())
      {
        offset = 12 + srcNode.getChildCount()*(12+8196);
        // The kind of the first child alone decides whether the extra 30208 bytes are added.
        if(((WaveBankChunk)srcNode.getChild(0)).getBankKind() == WaveSequenceType.I)
        	offset += 128*236;
      }
      if(srcNode instanceof ChunkDkt1 && owner.getLegacy15Flag())
      {
        offset = 12 + srcNode.getChildCount()*(12+65540);
        // As with wave sequences, only the first child's kind adds 98304 bytes.
        if(((ChunkDbk1)srcNode.getChild(0)).getKind() == DrumGroup.I)
      	  offset += 384*256;
      }

      // Bank containers only count their header; their banks are counted one by one
      if(srcNode instanceof Prg1Chunk
        || srcNode instanceof ChunkCmb1
        || srcNode instanceof WaveSequenceChunk
        || srcNode instanceof ChunkDkt1)
      {
        dataOffset += 12;
      }
      else
      {
        // Non-container nodes advance by their data size. SampleRootChunk and GlobalChunk also add
        // their 12-byte header, because their recorded position was taken before that header.
        dataOffset += srcNode.getDataSize();
        if(srcNode instanceof SampleRootChunk
           || srcNode instanceof GlobalChunk)
          dataOffset += 12;
      }
    }
  }

  /**
   * Adds up the kits in every low-range kit bank and counts those banks. For example, banks
   * holding 3 and 5 kits give 8*22040 + 2*24 = 176368. No matching banks give 0.
   */
  private static int countDivBytes(KronosSynthModel owner)
  {
    int count = 0;
    int total = 0;
    for(int index = 0; index < owner.getDrumKitBank().getChildCount(); index++)
    {
      DrumKitBank drumKit = owner.getDrumKitBankAt(index);
      if(!drumKit.isLowRange()) continue;
      total = total + drumKit.getChildCount();
      count++;
    }
    return (total*22040)+(count*24);
  }

  /**
   * Identical to countDivBytes except that it selects the high-range banks.
   */
  private static int countDivBytesMasked(KronosSynthModel owner)
  {
    int count = 0;
    int total = 0;
    for(int index = 0; index < owner.getDrumKitBank().getChildCount(); index++)
    {
      DrumKitBank drumKit = owner.getDrumKitBankAt(index);
      if(!drumKit.isHighRange()) continue;
      total = total + drumKit.getChildCount();
      count++;
    }
    return (total*22040)+(count*24);
  }

  /**
   * Same scheme with 1192 bytes per wave sequence and 24 per bank. For example, one lower bank of
   * 10 gives 11944.
   */
  private static int countDpiBytes(KronosSynthModel owner)
  {
    int count = 0;
    int total = 0;
    for(int index = 0; index < owner.getWaveSequenceBank().getChildCount(); index++)
    {
      WaveSequenceBank wsq = owner.getWaveSequenceBankAt(index);
      if(!wsq.isLowerRange()) continue;
      total = total + wsq.getChildCount();
      count++;
    }
    return (total*1192)+(count*24);
  }

  /**
   * Identical to countDpiBytes except that it selects the upper banks.
   */
  private static int countDpiBytesMasked(KronosSynthModel owner)
  {
    int count = 0;
    int total = 0;
    for(int index = 0; index < owner.getWaveSequenceBank().getChildCount(); index++)
    {
      WaveSequenceBank wsq = owner.getWaveSequenceBankAt(index);
      if(!wsq.isUpperRange()) continue;
      total = total + wsq.getChildCount();
      count++;
    }
    return (total*1192)+(count*24);
  }

  /**
   * Read from InputStream.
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
    // The size excludes this 12-byte header. Each child's readFrom returns its bytes including its
    // own header, and the loop below stops once their total reaches size.
    size = readInt(in);
    offset = readShort(in);
    count = in.read();
    version = in.read();
    int total = 0;
    while(total < size)
    {
      Chunk chunk;
      // The tag only chooses the class. The chosen child then reads its full header, tag included,
      // in its own readFrom.
      switch(peekTag(in))
      {
        case "DIV1":
          chunk = new ChunkDiv1(owner);
          break;
        case "SLS1":
          chunk = new SampleRootChunk(owner);
          break;
        case "PRG1":
          chunk = new Prg1Chunk(owner);
          break;
        case "CMB1":
          chunk = new ChunkCmb1(owner);
          break;
        case "DKT1":
          chunk = new ChunkDkt1(owner);
          break;
        case "WSQ1":
          chunk = new WaveSequenceChunk(owner);
          break;
        case "GLB1":
          chunk = new GlobalChunk(owner);
          break;
        case "DPI1":
          chunk = new PinTableChunk(owner);
          break;
        case "INI1":
          chunk = new BasicInitChunk(owner);
          break;
        case "INI2":
          chunk = new ProgramInitChunk(owner);
          break;
        case "INI3":
          chunk = new ExtendedInitChunk(owner);
          break;
        case "STL2":
          chunk = new ByteTableListChunk(owner);
          break;
        case "PRG2":
          chunk = new Prg2Chunk(owner);
          break;
        case "CMB2":
          chunk = new ChunkCmb2(owner);
          break;
        case "WSQ2":
          chunk = new WaveSequenceAltChunk(owner);
          break;
        case "DKT2":
          chunk = new KeyBankChunk(owner);
          break;
        // Any unknown tag aborts the whole read after logging. Entries read before it stay in
        // entries.
        default:
          AppLog.error("Unrecognised Chunk "+peekTag(in));
          throw new ChunkFormatException("Unrecognised Chunk "+peekTag(in));
      }
      total += chunk.readFrom(in);
      entries.add(chunk);
    }
    // Reports the declared length plus the header, not the running total.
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
    // Fill in the INI chunk offsets if any INI chunk exists
    if(basicInit != null || programInit != null || extendedInit != null)
    {
      // Offset of the first chunk after the INI chunks
      int dataOffset = 84;
      // For example, with only INI1 holding 100 bytes of data, dataOffset becomes 84 + 112 + 12 =
      // 208.
      if(basicInit != null)
        dataOffset += 12 + basicInit.getDataSize();
      if(programInit != null)
        dataOffset += 12 + programInit.getDataSize();
      if(extendedInit != null)
        dataOffset += 12 + extendedInit.getDataSize();
      dataOffset += 12;

      // Set offsets in INI1 and INI2
      Vector intChunks = collectChildren(false);
      // INI1 and INI2 receive positions from the same child list and the same starting position.
      writeChunkOffsets(basicInit, intChunks, dataOffset);
      writeChunkOffsets(programInit, intChunks, dataOffset);
      // When a set list bank exists, INI3's positions start a fixed amount further on. The order
      // matters: this happens only after INI1 and INI2 have been filled.
      if(owner.hasSetListBank())
        dataOffset += 9380464; 

      // Set offsets in INI3
      Vector expChunks = collectChildren(true);
      writeChunkOffsets(extendedInit, expChunks, dataOffset);
    }

    // Write Chunk header
    out.write(label.getBytes());
    writeInt(out, size);
    writeShort(out, offset);
    writeByte(out, count);
    writeByte(out, version);
    // Children are written in entry order, so the order set by the constructor or by readFrom is
    // the file layout.
    for(Chunk chunk : (Vector<Chunk>) entries)
    {
      // If DrumPatternBank wasn't loaded, omit it
      if(chunk instanceof PinTableChunk)
      {
        // Mirrors the constructor's size rule, so a pattern chunk with no children is neither
        // counted nor written.
        if(owner.hasDrumPatternBank() && owner.getDrumPatternBank().getChildCount() != 0)
        {
          chunk.writeTo(out);
        }
      }
      else
      {
        chunk.writeTo(out);
      }
    }
  }

  /**
   * Clone file.
   * @return cloned file.
   */
  @Override
  public final Object clone()
  {
    // The copy reruns the full constructor, including the INI calculations, from the same owner.
    // copyTo then brings over this node's data.
    PcgFile newChunk = new PcgFile(owner);
    copyTo(newChunk);
    return newChunk;
  }

  /**
   * Get size of data being stored in file.
   * @return size of data.
   */
  @Override
  public final int getDataSize()
  {
    // Always 0 regardless of entries. The container's length travels in the size field instead.
    return 0;
  }
}
