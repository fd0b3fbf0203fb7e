/*
 * Reads and writes a PBK1 chunk holding one program bank chosen by a ProgramBank2 type, with the
 * same layout as MBK1: header, bank size, bank count, type code and the bank data. On read, a
 * missing bank is created by createHd1Bank with the header offset. The version byte is set from a
 * checksum over the three header ints and, when present, the bank.
 */
package fenroTec.chunk4;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import fenroTec.KronosSynthModel;
import fenroTec.patch.PatchNode;
import fenroTec.program.ProgramBank2;

/*==========================================================================================================================*
 
 DATA BANK CHUNK SPECIAL ROUTINES PBK1

 *==========================================================================================================================*/
public final class PerformanceBankChunk extends PatchNode {
  
  /**
   * Both stay 0 after the one-argument constructor, which leaves size at 12.
   */
  private int bankSize, bankCount;
  private ProgramBank2 patchType;
  
  public PerformanceBankChunk( KronosSynthModel owner ) {
    
    super( owner );
    this.label = "PBK1";
    this.size = this.getDataSize();
    this.offset = 0;
    this.count = 0;
    this.version = 0;
  }
  
  public PerformanceBankChunk( KronosSynthModel owner , ProgramBank2 type ) {
    
    this( owner );
    
    // With 0x80 and 0x1360, getDataSize gives 128 * 4960 + 12 = 634892.
    this.bankSize = 0x80;
    this.bankCount = 0x1360;
    this.patchType = type;
    this.size = this.getDataSize();
    // Offset is 4 for version byte 0 and 5 otherwise; readFrom hands the read value to
    // createHd1Bank.
    if( owner.getVersionByte() == 0 ) {
      this.offset = 4;
    } else {
      this.offset = 5;
    }
    
    this.count = 0;
    // Computed last, after bankSize, bankCount and patchType are set, since getHeaderSize reads
    // all three.
    this.version = this.getHeaderSize();
  }
  
  /**
   * Read the PBK1 chunk from the associated File Data Stream.
   *
   * @param in BufferedInputStream
   * @return    the number of bytes the chunk occupies
   * @throws IOException
   */
  @Override
  public final int readFrom( BufferedInputStream in) throws IOException {
    
    this.label =  ( readTag( in ) );
    this.size =   readInt( in );
    this.offset = readShort( in );
    this.count =  in.read();
    this.version = in.read();
    this.bankSize =  readInt( in );
    this.bankCount = readInt( in );
    // Type codes are read with fromCode and written with getCode, so a chunk read here writes back
    // the same code.
    this.patchType = ProgramBank2.fromCode( readInt( in ) );
    if ( this.owner.getProgramBank().hasBank( patchType ) ) {
      this.owner.getProgramBank( patchType ).readData( in );
    } else {
      this.owner.getProgramBank().createHd1Bank( patchType, this.offset ).readData( in );
    }
    
    // The header plus the bank size, count and type ints make 24 bytes; for example, 24 + 128 *
    // 4960 = 634904.
    return 24 + this.bankSize * this.bankCount;
  }
  
  /**
   * Write the PBK1 chunk to the associated File Data Stream.
   *
   * @param out - OutputStream
   * @throws IOException
   */
  @Override
  public final void writeTo( OutputStream out) throws IOException {
    
    out.write( this.label.getBytes() );
    writeInt( out, this.size );
    writeShort( out, this.offset );
    writeByte( out, this.count );
    writeByte( out, this.version );
    writeInt( out, this.bankSize );
    writeInt( out, this.bankCount );
    writeInt( out, this.patchType.getCode() );
    this.owner.getProgramBank().findBank( this.patchType ).writeFile( out );
  }
  
  /**
   * Clone the PerformanceBankChunk Object
   *
   * @return object containing the cloned PerformanceBankChunk
   */
  @Override
  public final Object clone() {
    
    // The one-argument constructor leaves bank size, count and type at their defaults, so the copy
    // has them filled in after copyTo.
    PerformanceBankChunk output = new PerformanceBankChunk( this.owner );
    
    ((PatchNode) this).copyTo( output );
    output.bankSize = this.bankSize;
    output.bankCount = this.bankCount;
    output.patchType = this.patchType;
    
    return output;
  }
  
  @Override
  public final int getDataSize() {
    
    return this.bankSize * this.bankCount + 12;
  }
  
  @Override
  public final int getHeaderSize() {
    
    int output = 0;
    output += this.byteSum( this.bankSize );   // 0x80
    output += this.byteSum( this.bankCount );
    output += this.byteSum( this.patchType.getCode() );
    
    // Without a program bank containing this type, the sum covers only the three header ints.
    if ( this.owner.hasProgramBank() && this.owner.containsProgramBank( patchType ) ) {
      output += this.owner.getProgramBank().findBank( patchType ).computeChecksum();
    }
    // Masking to 0xff keeps the checksum within the single version byte.
    return output & 0xff;
  }
}
