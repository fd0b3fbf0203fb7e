/*
 * An abstract container node for one program bank, tagged with a bank type that drives its display
 * name, numeric type code, start offset and internal/user test. Subclasses supply reading, writing
 * and describing. The static helpers read and write big-endian 16-bit values for that work.
 * Children are treated as KronosProgram entries.
 */
package fenroTec.program;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import fenroTec.model.controls.ContainerNode;

public abstract class ProgramBank extends ContainerNode{

  public static final DataFlavor flavor = new DataFlavor(ProgramBank.class, "Kronos Program Bank");

  protected ProgramBank2 bankType;

  public ProgramBank(SynthNode parent, int sorting, ProgramBank2 bankType, int level) {
    super(parent, sorting, level);
    // The flavor and bank type are set before validate runs, and clearChanged follows it, so a new
    // bank starts unchanged.
    flavors[0] = flavor;
    this.bankType = bankType;
    validate();
    clearChanged();
  }

  public final void copyInto(ProgramBank progBank) {
    // The superclass copies the container state; the bank type is copied here because it lives
    // only in this class.
    super.copyInto(progBank);
    progBank.bankType = bankType;
  }

  public abstract void readData(InputStream input) throws IOException;

  public abstract void readFile(InputStream input) throws IOException;

  public abstract void writeFile(OutputStream output) throws IOException;

  public abstract void writeData(OutputStream output) throws IOException;

  public abstract String describe();

  public final String getDisplayName() {
    return "Bank "+bankType.toString();
  }

  @Override
  public String getTitle() {
    return "Program Bank";
  }

  @Override
  public final boolean isProgramBank() {
    return true;
  }

  /**
   * Throws ClassCastException if the child at i is not a KronosProgram.
   */
  public final KronosProgram getProgram(int i) {
    return (KronosProgram)getChild(i);
  }

  @Override
  public boolean equals(Object obj) {
    if (!super.equals(obj))
      return false;
    return true;
  }

  public final ProgramBank2 getBankType() {
    return bankType;
  }

  public final void setBankType(ProgramBank2 bankType) {
    this.bankType = bankType;
  }

  public final int getTypeCode() {
    // The codes run 0x12 to 0x25 in the order listed, for example U_A gives 0x18; any type not
    // listed yields -1.
    switch (bankType) {
      case I_A:  return 0x12;
      case I_B:  return 0x13;
      case I_C:  return 0x14;
      case I_D:  return 0x15;
      case I_E:  return 0x16;
      case I_F:  return 0x17;
      case U_A:  return 0x18;
      case U_B:  return 0x19;
      case U_C:  return 0x1a;
      case U_D:  return 0x1b;
      case U_E:  return 0x1c;
      case U_F:  return 0x1d;
      case U_G:  return 0x1e;
      case U_AA: return 0x1f;
      case U_BB: return 0x20;
      case U_CC: return 0x21;
      case U_DD: return 0x22;
      case U_EE: return 0x23;
      case U_FF: return 0x24;
      case U_GG: return 0x25;
    }
    return -1;
  }

  public final int getStartIndex() {
    return ProgramBank2.toOffset(bankType);
  }

  public final boolean isInternal() {
    // The test uses getCode, not the ordinal, and U_G itself counts as internal; isUser is its
    // exact complement.
    if (bankType.getCode() <= ProgramBank2.U_G.getCode())
      return true;
    else
      return false;
  }

  public final boolean isUser() {
    if (bankType.getCode() > ProgramBank2.U_G.getCode())
      return true;
    else
      return false;
  }

  // big-endian 16-bit value
  protected static int readShort(InputStream input) throws IOException {
    int i = 0;
    // The first byte read is the high byte, for example bytes 0x01 then 0x2C give 300.
    i |= input.read() << 8;
    i |= input.read();
    return i;
  }

  // big-endian 16-bit value
  protected static void writeShort(OutputStream output, int i) throws IOException {
    // Bits above 16 are dropped; 300 is written as 0x01 then 0x2C.
    output.write(i >> 8 & 0xff);
    output.write(i & 0xff);
  }
}
