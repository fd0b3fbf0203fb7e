/*
 * Parses one sample line from the sample list into a selectable editor node, and records which
 * name format it used (user, bank, UUID or plain) along with the numbers and flags inside it. The
 * constructor does all of the parsing, and the getters afterwards only report what it stored. The
 * bank number and the source name are not stored. They are read from the node three levels up, so
 * those calls need the sample to be placed under a bank's group first.
 */
package fenroTec.sample;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import fenroTec.controls.Editor;

public class MonoSample extends Editor {
  
  private static DataFlavor FLAVOR 
    = new DataFlavor(MonoSample.class,
        "Kronos Mono Sample");

  public MonoSample(String name) {
    super(null, 0);
    flavors[0] = FLAVOR;
    // Part 0 is the prefix. For example, "#>User.2.15.Kick.wav" gives userBank 2, userSlot 15 and
    // the name "Kick.wav".
    if (name.startsWith("#>User")) {
      String[] nameParts = name.split("\\.");
      userFlag = true;
      userBank = Integer.parseInt(nameParts[1]);
      userSlot = Integer.parseInt(nameParts[2]);
      joinParts(nameParts, 3);
    }
    else if (name.startsWith("#>EXS")) {
      String[] nameParts = name.split("\\.");
      exsFlag = true;
      // substring(5) drops the five-character prefix, so "#>EXS03" stores exsIndex 4, one above
      // the parsed number.
      exsIndex = Integer.parseInt(nameParts[0].substring(5))+1;
      // The first two letters of part 1 choose multi or drum. Any other prefix leaves both flags
      // false, and SampleBank.distributeSamples then files the sample nowhere.
      if (nameParts[1].substring(0, 2).equals("MS")) {
        msFlag = true;
      } else if (nameParts[1].substring(0, 2).equals("DS")) {
        dsFlag = true;
      }
      // The digits after the two letters become the inherited index that getDisplayNumber shows;
      // "MS012" gives 12.
      index = Integer.parseInt(nameParts[1].substring(2));
      // Part 2 sets at most one of zeroFlag and oneFlag; any value other than "0" or "1" leaves
      // both false.
      if (nameParts[2].equals("0")) {
        zeroFlag = true;
      } else if (nameParts[2].equals("1")) {
        oneFlag = true;
      }
      userSlot = Integer.parseInt(nameParts[3]);
      joinParts(nameParts, 4);
    }
    else if (name.startsWith("#>>uuid:")) {
      // Only the text between the first and second colon is used. Part 0 is the UUID, and its
      // dashes are dropped, so "12ab-34cd" becomes "12ab34cd".
      String[] nameParts = name.split(":")[1].split("\\.");
      uuidFlag = true;
      String id = new String();
      for (String part : nameParts[0].split("-")) {
        id += part;
      }
      uuidKey = id;
      if (nameParts[1].substring(0, 2).equals("MS")) {
        msFlag = true;
      } else if (nameParts[1].substring(0, 2).equals("DS")) {
        dsFlag = true;
      }
      index = Integer.parseInt(nameParts[1].substring(2));
      if (nameParts[2].equals("0")) {
        zeroFlag = true;
      } else if (nameParts[2].equals("1")) {
        oneFlag = true;
      }
      userSlot = Integer.parseInt(nameParts[3]);
      joinParts(nameParts, 4);
    }
    else {
      // A plain name is kept whole and no numbers are parsed, so the index stays at its inherited
      // default.
      this.name = name;
      plainFlag = true;
    }
    // Run after the name and flags are set, so a freshly parsed sample starts with no pending
    // changes.
    clearChanged();
  }
  
  /**
   * Used for user lines, where the key comes from the list's preceding UUID line. It replaces any
   * key set by parsing and sets uuidFlag even when the key is null.
   */
  public MonoSample(String name, String uuidKey) {
    this(name);
    this.uuidKey = uuidKey;
    this.uuidFlag = true;
  }
  
  /**
   * Rejoins the parts from start onward with dots, restoring names that contain dots. Parts
   * "Kick", "L", "wav" give "Kick.L.wav". Start must be below nameParts.length, or the first read
   * throws.
   */
  private void joinParts(String[] nameParts, int start) {
    this.name = nameParts[start];
    for (int i = start+1; i < nameParts.length; i++) {
      this.name += ".";
      this.name += nameParts[i];
    }
  }

  @Override
  public final String getLabel() {
    return "Mono Sample";
  }
  
  @Override
  public final boolean isSelectable() {
    return true;
  }

  /**
   * Pads the index to five digits: 7 gives "00007" and 123 gives "00123". Values of 10000 or more
   * get no padding.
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
    // For example "00012  : Piano-L".
    return getDisplayNumber() + "  : " + getName();
  }

  @Override
  public final int getKind() {
    return 0;
  }

  /**
   * @return the msFlag
   */
  public final boolean isMsFlag() {
    return msFlag;
  }
  /**
   * @return the dsFlag
   */
  public final boolean isDsFlag() {
    return dsFlag;
  }
  /**
   * @return the exsFlag
   */
  public final boolean isBankReference() {
    return exsFlag;
  }
  
  /**
   * @return the uuidFlag
   */
  public final boolean isNameReference() {
    return uuidFlag;
  }

  /**
   * @return the zeroFlag
   */
  public final boolean isZeroFlag() {
    return zeroFlag;
  }

  /**
   * @return the plain flag
   */
  public final boolean isIndexReference() {
    return plainFlag;
  }

  /**
   * @return the user flag
   */
  public final boolean isUserFlag() {
    return userFlag;
  }
  
  /**
   * @return the oneFlag
   */
  public final boolean isOneFlag() {
    return oneFlag;
  }
  
  /**
   * @return bank number, if exs
   */
  public final int getSampleBank() {
    // The chain is sample, then its MonoSamples list, then the group, then the bank. The cast
    // throws if that node is not a SampleBank.
    if (exsFlag) {
      return ((SampleBank)getParent().getParent().getParent()).getBankNumber();
    }
    return -1;
  }
  
  /**
   * @return the uuidKey
   */
  public final String getUuidKey() {
    return uuidKey;
  }

  /**
   * @return name of the sample source, as the sample library
   * gives it for a zone that refers to the sample by UUID
   */
  public final String getSampleName() {
    // User samples give a fixed label. Otherwise the result is the last path element of the bank's
    // name, or uuidKey itself when the node three levels up is not a SampleBank.
    if (userFlag) {
      return "User Sample";
    }
    SynthNode bank = getParent().getParent().getParent();
    if (bank instanceof SampleBank) {
      return new File(bank.getName()).getName();
    }
    return uuidKey;
  }

  @Override
  public final boolean contains(double x, double y) {
    return false;
  }
  
  private boolean userFlag;
  private boolean exsFlag;
  private boolean uuidFlag;
  private boolean msFlag;
  private boolean dsFlag;
  private boolean zeroFlag;
  private boolean oneFlag;
  private boolean plainFlag;
  /**
   * exsIndex is set only by EXS-format names, and userBank only by user-format names. Both
   * otherwise stay 0.
   */
  private int exsIndex;
  private int userBank;
  private int userSlot;
  private String uuidKey;
  /* Name formats:
   *   #>User.bbb.sss.NAME
   *   #>EXSnn.MSnnn.b.sss.NAME
   *   #>>uuid:UUID.MSnnn.b.sss.NAME
   * where MS marks a multi sample and DS a drum sample, b is 0 or 1,
   * and NAME may itself contain dots. The '-' in the UUID are removed.
   */

}
