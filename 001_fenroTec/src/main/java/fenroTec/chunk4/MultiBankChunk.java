/*
 * Reads and writes an MBK1 chunk that wraps one program bank selected by a ProgramBank2 type. The
 * chunk is a twelve-byte header, then bank size, bank count and type code, then the bank's own
 * data. On read, the data goes into the owner's existing bank of that type, or into a new one made
 * by createExiBank with the header offset, and the version byte carries a checksum from
 * getHeaderSize.
 */
package fenroTec.chunk4;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import fenroTec.KronosSynthModel;
import fenroTec.patch.PatchNode;
import fenroTec.program.ProgramBank2;

/*==========================================================================================================================*

  DATA BANK CHUNK SPECIAL ROUTINES MBK1
 
 *==========================================================================================================================*/
public final class MultiBankChunk extends PatchNode {
  
  /**
   * Both stay 0 after the one-argument constructor, so getDataSize yields 12 there.
   */
  private int bankSize, bankCount;
  private ProgramBank2 patchType;
  
  public MultiBankChunk(KronosSynthModel owner) {
    super(owner);
    this.label = "MBK1";
    this.size = this.getDataSize();
    this.offset = 0;
    this.count = 0;
    this.version = 0;
  }
  
  public MultiBankChunk(KronosSynthModel owner, ProgramBank2 patchType) {
    this(owner);
    this.bankSize = 128;
    // The char literal has value 0x1360, which is 4960, so size becomes 128 * 4960 + 12 = 634892.
    this.bankCount = '\u1360';
    this.patchType = patchType;
    this.size = this.getDataSize();
    // Offset is 3 when the owner's version byte is 0 and 5 otherwise; readFrom passes it to
    // createExiBank.
    if(owner.getVersionByte() == 0) {
      this.offset = 3;
    } else {
      this.offset = 5;
    }
    
    // This must follow the assignment of patchType, because getHeaderSize reads its code.
    this.version = this.getHeaderSize();
  }
  
  @Override
  public final int readFrom(BufferedInputStream in) throws IOException {
    
    this.label = this.readTag(in);
    this.size = this.readInt(in);
    this.offset = this.readShort(in);
    this.count = in.read();
    this.version = in.read();
    this.bankSize = this.readInt(in);
    this.bankCount = this.readInt(in);
    this.patchType = ProgramBank2.fromCode(this.readInt(in));
    if(this.owner.getProgramBank().hasBank(patchType)) {
      this.owner.getProgramBank(patchType).readData(in);
    } else {
      this.owner.getProgramBank().createExiBank(patchType, this.offset).readData(in);
    }
    
    // 24 is the 4-byte tag, 4-byte size, 2-byte offset, count byte, version byte and three 4-byte
    // ints; the bank payload is added to it.
    return 24 + this.bankSize * this.bankCount;
  }
  
  @Override
  public final void writeTo(OutputStream out) throws IOException {
    out.write(this.label.getBytes());
    this.writeInt(out, this.size);
    this.writeShort(out, this.offset);
    this.writeByte(out, this.count);
    this.writeByte(out, this.version);
    this.writeInt(out, this.bankSize);
    this.writeInt(out, this.bankCount);
    this.writeInt(out, this.patchType.getCode());
    this.owner.getProgramBank().findBank(patchType).writeFile(out);
  }
  
  @Override
  public final Object clone() {
    
    MultiBankChunk copy = new MultiBankChunk(this.owner);
    super.copyTo(copy);
    copy.bankSize = this.bankSize;
    copy.bankCount = this.bankCount;
    copy.patchType = this.patchType;
    return copy;
  }
  
  @Override
  public final int getDataSize() {
    
    return this.bankSize * this.bankCount + 12;
  }
  
  @Override
  public final int getHeaderSize() {
    
    int out = 0;
    out += this.byteSum(bankSize);
    out += this.byteSum(bankCount);
    out += this.byteSum(this.patchType.getCode());
    // The bank's checksum joins the sum only when the owner has a program bank containing this
    // type.
    if(this.owner.hasProgramBank() && this.owner.containsProgramBank(patchType)) {
      out += this.owner.getProgramBank().findBank(patchType).computeChecksum();
    }
    
    // Only the low 8 bits of the sum are kept for the version byte.
    return out & 0xff;
  }
}
