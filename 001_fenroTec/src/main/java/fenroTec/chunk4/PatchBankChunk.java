package fenroTec.chunk4;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import fenroTec.KronosSynthModel;
import fenroTec.patch.PatchNode;
import fenroTec.program.ProgramBank2;

/*==========================================================================================================================*
 
 DATA BANK CHUNK SPECIAL ROUTINES
 
 *==========================================================================================================================*/
public final class PatchBankChunk extends PatchNode {
  
  private ProgramBank2 patchType;

  public PatchBankChunk( KronosSynthModel owner ) {
    
    super( owner );
    this.label = ( "PBK2" );
    // The size is fixed at 0x2104 whatever the patchType; getDataSize returns the same constant.
    this.size = 0x2104;
    this.offset = 0;
    this.count = 0;
    this.version = 0;
  }
  
  public PatchBankChunk( KronosSynthModel owner , ProgramBank2 type ) {
    
    this( owner);
    this.patchType = type;
    this.size = 0x2104;
    this.offset = 0;
    this.count = 0;
    this.version = 0;
  }
  
  /**
   * Read the PBK2 chunk from the associated File Data Stream.
   *
   * @param in BufferedInputStream
   * @return    the number of bytes the chunk occupies
   * @throws IOException
   */
  @Override
  public final int readFrom( BufferedInputStream in) throws IOException {
    
    this.label =  ( this.readTag( in) );
    this.size =   this.readInt( in );
    this.offset = this.readShort( in );
    this.count =  in.read();
    this.version =in.read();
    // The bank is read as a bank number but written with toShortIndex, so the two must map to the
    // same ProgramBank2.
    this.patchType = ProgramBank2.fromBankNumber( this.readInt( in ) );
    if ( this.owner.getProgramBank().hasBank( this.patchType ) ) {
      this.owner.getProgramBank( this.patchType ).readFile( in );
    } else {
      // A missing bank is created from patchType and the offset just read, before its data is
      // loaded.
      this.owner.getProgramBank().createHd1Bank( this.patchType, this.offset ).readFile( in );
    }
    
    // This uses the size read from the stream plus the 12 header bytes before it, not the fixed
    // 0x2104.
    return 12 + this.size;
  }
  
  /**
   * Write the PBK2 chunk to the associated File Data Stream.
   *
   * @param out - OutputStream
   * @throws IOException
   */
  @Override
  public final void writeTo( OutputStream out) throws IOException {
    
    out.write( this.label.getBytes() );
    this.writeInt( out, this.size );
    this.writeShort( out, this.offset );
    this.writeByte( out, this.count );
    this.writeByte( out, this.version );
    this.writeInt( out, ProgramBank2.toShortIndex(this.patchType) );
    this.owner.getProgramBank().findBank( this.patchType ).writeData( out );
  }
  
  /**
   * Clone the PatchBankChunk Object
   *
   * @return  the cloned PatchBankChunk Object
   */
  @Override
  public final Object clone() {
    
    // The clone gets its header fields from copyTo and shares the patchType reference.
    PatchBankChunk output   = new PatchBankChunk( this.owner );
    
    //
    // Transfer the variables from this PatchBankChunk Object to the new Object
    super.copyTo( output );
    output.patchType = this.patchType;
    
    return output;
  }
  
  @Override
  public final int getDataSize() {
    
    return 0x2104;
  }
  
}
