/*
 * Builds the tree of sample banks from a text list file and resolves sample names from raw sample
 * info blocks. loadLibrary reads the file line by line. A UUID line sets the user UUID, user lines
 * go straight into the user group, bank sample lines wait in a pending list, and each bank header
 * line adds a bank that takes the pending samples. The lookup methods read bytes 1 to 16 of an
 * info block. They see either a fixed signature plus a selector byte, or a UUID, and then ask the
 * matching group for the name at an index.
 */
package fenroTec.sample;

import common.AppLog;
import common.synth.SynthNode;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Arrays;
import java.util.Vector;
import fenroTec.KronosSynthModel;
import fenroTec.chunk3.ChunkFile;
import fenroTec.controls.Selection;

public final class SampleLibrary extends Selection {

  public SampleLibrary(KronosSynthModel km, int unused) {
    super(km, 0);
    name = "Sample Banks";
    // The ROM and user groups are always the first two children, ahead of every bank.
    romSamples = new RomSamples();
    userSamples = new UserSamples();
    addChild(romSamples);
    addChild(userSamples);

  }

  @Override
  public final String getLabel() {
    return "Samples";
  }

  /**
   * Load the sample library from the given list file.  User sample
   * names are taken from KSC files in a folder named after the file,
   * where present.
   */
  public final void loadLibrary(File file) {
    // Samples read after the last header line are never given to a bank and are dropped by the
    // clear at the end.
    pendingSamples = new Vector();
    try (BufferedReader in = new BufferedReader(new FileReader(file))) {
      String line;
      while ((line = in.readLine()) != null) {
        // "#uuid:ab-cd" sets userUuid to "abcd", and that key applies to the user lines that
        // follow.
        if (line.startsWith("#uuid")) {
          String[] parts = line.split(":")[1].split("\\.");
          String id = new String();
          for (String part : parts[0].split("-")) {
            id += part;
          }
          userUuid = id;
        }
        else if (line.startsWith("#>User")) {
          MonoSample sample = new MonoSample(line, userUuid);
          userSamples.addMonoSample(sample);
          // The KSC path is the list path without its extension, plus the sample name, so
          // "/lib/set.txt" with "Kick" gives "/lib/set/Kick".
          String fileName = file.getAbsolutePath();
          String kscName = fileName.substring(0, fileName.lastIndexOf('.'))
              + File.separator + sample.getName();
          File kscFile = new File(kscName);
          if (kscFile.exists()) {
            ChunkFile ksc = new ChunkFile((KronosSynthModel)getDocument());
            try {
              // A failed read is logged and the parsed name is kept, and loading goes on.
              ksc.load(kscFile);
              String realName = ksc.getName();
              if (realName != null) {
                sample.setName(realName);
              }
            }
            catch (Exception ex1) {
              AppLog.logError("Error reading KSC File " + kscName, ex1);
            }
          }
        }
        else if (line.startsWith("#>EXS") || line.startsWith("#>>uuid:"))  {
          pendingSamples.add(new MonoSample(line));
        }
        else if (line.startsWith("#>Bank") || line.startsWith("#>uuid")) {
          // The header closes the samples gathered since the previous header and empties the
          // pending list.
          SampleBank bank = new SampleBank(line);
          bank.distributeSamples(pendingSamples);
          addChild(bank);
        }
      }
    }
    catch (Exception oops) {
      // Any other exception stops reading at that line, and the banks added so far stay.
      AppLog.logError("Error reading file " + file, oops);
    }
    pendingSamples.clear();
    userSamples.buildStereoPairs();
  }

  /**
   * Given a sample info block, return the name of the sample
   * source identified by its UUID.
   */
  public final String getSampleName(byte []info) {
    // Bytes 1 to 16 form the UUID, and the comparisons ignore case, first against the user key and
    // then against each UUID bank.
    byte[] uuid = Arrays.copyOfRange(info, 1, 17);
    String uuidStr = toHex(uuid);
    if (uuidStr.equalsIgnoreCase(userUuid)) {
      return "User Sample";
    }
    SampleBank bank = findBankByUuid(uuidStr);
    if (bank != null) {
      String bankName = bank.getName();
      File bankFile = new File(bankName);
      return bankFile.getName();
    }
    return uuidStr;
  }
  
  private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

  /**
   * Two uppercase digits per byte. {0x1A, 0x2B} gives "1A2A", because the last byte is masked to
   * 0x2A.
   */
  private static String toHex(byte[] bytes) {
    final char[] hex = new char[bytes.length << 1];
    for (int bidx = 0; bidx < bytes.length; bidx++) {
      int h = bytes[bidx] & 0xff;
      // the low bit of the last byte is ignored
      if (bidx == bytes.length-1) {
        h &= 0xfe;
      }
      hex[(bidx << 1)    ] = HEX_DIGITS[h >>> 4];
      hex[(bidx << 1) + 1] = HEX_DIGITS[h & 0xf];
    }
    return new String(hex).toUpperCase();
  }
  
  /**
   * Given one of the bulked up sample info blocks in a multi sample
   * parameter, get the name of the sample at the indicated index.
   */
  public final String lookupName(byte[] info, int index) {
    // Bytes 1 to 14 are compared with the signature, and the selector comes from byte 16, so byte
    // 15 is not examined.
    byte[] probe = Arrays.copyOfRange(info, 1, 15);
    if (Arrays.equals(probe, signature)) {
      byte selector = info[16];
      switch (selector) {
      case 0:
        return romSamples.getMonoSample(index);
      case 1:
        return romSamples.getStereoSample(index);
      case 2:
        return userSamples.getMonoName(index);
      case 3:
        return userSamples.getStereoName(index);
      default:
        // Two selectors per bank: 6 gives bank (6-4)>>1 = 1, and being even it means mono, while 7
        // means stereo in bank 1. 4 and 5 mean bank 0.
        int bankNumber = ((selector&0xff)-4) >> 1;
        SampleBank bank = findBankByNumber(bankNumber);
        if (bank != null) {
          return (selector&0xff) %2 == 0 ?
            bank.getMultiMonoName(index) : bank.getMultiStereoName(index);
        }
      }
    }
    else {
      // Without the signature, the block is taken as a UUID. A match with the user key gives a
      // user mono name, and otherwise a matching bank gives its multi mono name.
      byte[] uuid = Arrays.copyOfRange(info, 1, 17);
      String uuidStr = toHex(uuid);
      if (uuidStr.equalsIgnoreCase(userUuid)) {
        return userSamples.getMonoName(index);
      }
      uuidStr = toHex(Arrays.copyOfRange(info, 1, 17));
      SampleBank bank = findBankByUuid(uuidStr);
      if (bank != null) {
        return bank.getMultiMonoName(index);
      }
    }
    return null;

  }
  
  /** Given one of the bulked up sample info blocks in a drum sample
   * parameter, get the name of the drum sample at the indicated index.
   */
  public final String lookupPath(byte []info, int index) {
    byte[] probe = Arrays.copyOfRange(info, 1, 15);
    if (Arrays.equals(probe, signature)) {
      byte selector = info[16];
      switch (selector) {
      case 0:
        return romSamples.getMonoName(index);
      case 1:
        return romSamples.getStereoName(index);
      default:
        // Uses the same selector-to-bank mapping as lookupName, but reads the bank's drum group.
        int bankNumber = ((selector&0xff)-4) >> 1;
        SampleBank bank = findBankByNumber(bankNumber);
        if (bank != null) {
          return (selector%2) == 0 ? 
            bank.getDrumMonoName(index) : bank.getDrumStereoName(index);
        }
      }
    }
    else {
      String uuidStr = toHex(Arrays.copyOfRange(info, 1, 17));
      SampleBank bank = findBankByUuid(uuidStr);
      if (bank != null) {
        return bank.getDrumMonoName(index);
      }
    }
    return null;
  }

  /**
   * A linear scan that skips the ROM and user groups, since getBank returns null for them. The
   * first match wins.
   */
  private SampleBank findBankByNumber(int bankNumber) {
    int kids = getChildCount();
    for (int index = 0; index < kids; index++) {
      SampleBank bank = getBank(index);
      if (bank != null && bank.getBankNumber() == bankNumber) {
        return bank;
      }
    }
    return null;
  }

  /**
   * Only UUID banks return a non-null getUuid, so banks in number format never match here.
   */
  private SampleBank findBankByUuid(String uuidStr) {
    int kids = getChildCount();
    for (int index = 0; index < kids; index++) {
      SampleBank bank = getBank(index);
      String otherUuid = null;
      if (bank != null && (otherUuid = bank.getUuid()) != null) {
        if (otherUuid.equalsIgnoreCase(uuidStr)) {
          return bank;
        }
      }
    }
    return null;
  }

  private SampleBank getBank(int index) {
    SynthNode child = getChild(index);
    return child instanceof SampleBank ? (SampleBank)child : null;
  }

  private RomSamples romSamples;
  private UserSamples userSamples;
  private Vector pendingSamples;
  /**
   * Fourteen bytes compared with info bytes 1 to 14 to tell selector blocks from UUID blocks.
   */
  private byte[] signature = {'K','O','R','G',0,0,0,0,0,0,0,0,'M','S'};
  private String userUuid;

  @Override
  public final int getKind() {
    return 7;
  }

  @Override
  public final boolean contains(double x, double y) {
    return false;
  }

}
