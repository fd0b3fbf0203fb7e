/*
 * Editor node for a stereo sample made from two mono samples and named after the left one without
 * its last two characters. The two halves are its child nodes. It copies the left sample's flags
 * when built, so it shows that sample's name format rather than parsing a name of its own.
 */
package fenroTec.sample;

import java.awt.datatransfer.DataFlavor;
import fenroTec.controls.Editor;

public class StereoSample extends Editor {

  private static DataFlavor FLAVOR
    = new DataFlavor(StereoSample.class, "Kronos Stereo Sample");

  public StereoSample(MonoSample left, MonoSample right) {
    super(null, 0);
    flavors[0] = FLAVOR;
    // "Pad-L" gives "Pad". SampleGroup pairs only names ending "-L", which guarantees at least two
    // characters.
    this.name = left.getName().substring(0, left.getName().length()-2);
    addChild(new StereoSampleHalf(left));
    addChild(new StereoSampleHalf(right));
    clearChanged();
    // Only the left sample's flags are copied; the right sample's are not read.
    userFlag = left.isUserFlag();
    exsFlag = left.isBankReference();
    uuidFlag = left.isNameReference();
    msFlag = left.isMsFlag();
    dsFlag = left.isDsFlag();
    zeroFlag = left.isZeroFlag();
    oneFlag = left.isOneFlag();
    plainFlag = left.isIndexReference();
    // For EXS samples this reads the left sample's bank through its parents, so the left sample
    // must already sit under a bank group. Otherwise it is -1.
    exsIndex = left.getSampleBank();
    if (uuidFlag) {
      // Sets the low bit of byte 16 in the left key's text bytes in the platform encoding. A key
      // shorter than 17 bytes makes this index throw.
      byte[] uuid = left.getUuidKey().getBytes();
      uuid[16] |= 1;
      uuidKey = new String(uuid);
    }
    else {
      uuidKey = null;
    }
  }

  @Override
  public final String getLabel() {
    return "Stereo Sample";
  }
  
  @Override
  public final boolean isSelectable() {
    return true;
  }

  /**
   * Same five-digit padding as MonoSample: 42 gives "00042".
   */
  @Override
  public final String getDisplayNumber() {
    int theIndex = index;
    StringBuffer buf = new StringBuffer(50);
    if (theIndex < 10) buf.append("0");
    if (theIndex < 100) buf.append("0");
    if (theIndex < 1000) buf.append("0");
    if (theIndex < 10000) buf.append("0");
    buf.append(theIndex);
    return buf.toString();
  }

  @Override
  public String toString() {
    return getDisplayNumber() + "  : " + getName();
  }

  @Override
  public final int getKind() {
    return 0;
  }
  
  /**
   * @return the exsFlag
   */
  public final boolean isBankReference() {
    return exsFlag;
  }

  /**
   * @return the plain flag
   */
  public final boolean isIndexReference() {
    return plainFlag;
  }

  /**
   * @return bank number, if exs
   */
  public final int getSampleBank() {
    // The chain is this node, then the StereoSamples list, then the group, then the bank. The cast
    // throws when that node is not a SampleBank.
    if (exsFlag) {
      return ((SampleBank)getParent().getParent().getParent()).getBankNumber();
    }
    return -1;
  }

  private boolean userFlag;
  private boolean exsFlag;
  private boolean uuidFlag;
  private boolean msFlag;
  private boolean dsFlag;
  private boolean zeroFlag;
  private boolean oneFlag;
  private boolean plainFlag;
  private int exsIndex;
  private String uuidKey;

  @Override
  public final boolean contains(double x, double y) {
    return false;
  }

}
