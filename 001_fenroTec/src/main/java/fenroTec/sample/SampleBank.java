/*
 * Parses a bank header line from the sample list and holds that bank's multi and drum sample
 * groups. SampleLibrary creates a bank when it reaches the header, then passes it the mono samples
 * read since the previous header through distributeSamples. That method files them, builds stereo
 * pairs and empties the shared list. The name accessors let lookups resolve a sample index in
 * either group.
 */
package fenroTec.sample;

import java.util.Iterator;
import java.util.Vector;
import fenroTec.controls.Selection;

public final class SampleBank extends Selection {

  public SampleBank(String name) {
    super(null, 0) ;
    boolean decode = true;
    // For example, "#>Bank2.1.0.Foo" gives bankNumber 2, multiIndex 1, drumIndex 0 and the name
    // "Foo".
    if (name.startsWith("#>Bank")) {
      String[] nameParts = name.split("\\.");
      bankNumber = Integer.parseInt(nameParts[0].substring(6));
      multiIndex = Integer.parseInt(nameParts[1]);
      drumIndex = Integer.parseInt(nameParts[2]);
      this.name = nameParts[3];
      isBank = true;
    }
    else if (name.startsWith("#>uuid")) {
      // UUID banks get no stereo lists (decode false), so their stereo name getters return null.
      // substring(7) drops the prefix and one separator, and the dashes are removed.
      decode = false;
      String[] nameParts = name.split("\\.");
      uuid = new String();
      for (String part : nameParts[0].substring(7).split("-")) {
        uuid += part;
      }
      uuid = uuid.toUpperCase();
      isUuid = true;
      multiIndex = Integer.parseInt(nameParts[1]);
      drumIndex = Integer.parseInt(nameParts[2]);
      this.name = nameParts[3];
    }
    else {
      // Any other line leaves both indices at 0, so neither group becomes a visible child.
      this.name = "ROM Samples";
    }
    multiSamples = new MultiSamples(decode);
    drumSamples = new DrumSamples(decode);
    // Both groups are always built so distributeSamples can fill them; only a nonzero index makes
    // a group a child.
    if (multiIndex != 0) {
      addChild(multiSamples);
    }
    if (drumIndex != 0) {
      addChild(drumSamples);
    }
    clearChanged();
  }

  @Override
  public final String getLabel() {
    return "Sample Bank";
  }
  
  @Override
  public final boolean supportsMultiDrag() {
    return true;
  }
  
  /**
   * @return bank number, if appropriate
   */
  public final int getBankNumber() {
    // Returns -1 for UUID and ROM banks, so findBankByNumber can match them only when asked for
    // -1.
    return isBank ? bankNumber : -1;
  }

  /**
   * @return UUID, if appropriate
   */
  public final String getUuid() {
    return isUuid ? uuid : null;
  }
  
  /**
   * Distribute all supplied samples according to their
   * multi and drum settings.
   */
  public final void distributeSamples(Vector allSamples) {
    // Samples with neither flag are skipped. Clearing the caller's list afterwards makes the next
    // bank start from an empty list. Any element that is not a MonoSample makes the cast throw.
    Iterator iter = allSamples.iterator();
    while (iter.hasNext()) {
      MonoSample sample = (MonoSample)iter.next();
      if (sample.isMsFlag()) {
        multiSamples.addMonoSample(sample);
      }
      else if (sample.isDsFlag()) {
        drumSamples.addMonoSample(sample);
      }
    }
    multiSamples.buildStereoPairs();
    drumSamples.buildStereoPairs();
    allSamples.clear();

  }
  
  public final String getMultiMonoName(int index) {
    return multiSamples.getMonoSample(index).getName();
  }

  public final String getMultiStereoName(int index) {
    return multiSamples.getStereoSample(index).getName();
  }

  public final String getDrumMonoName(int index) {
    return drumSamples.getMonoSample(index).getName();
  }

  public final String getDrumStereoName(int index) {
    return drumSamples.getStereoSample(index).getName();
  }

  private MultiSamples multiSamples;
  private DrumSamples drumSamples;
  private int multiIndex;
  private int drumIndex;
  private String uuid;
  private boolean isBank;
  private boolean isUuid;
  private int bankNumber;

  @Override
  public final int getKind() {
    return 0;
  }
  
  @Override
  public final boolean contains(double x, double y) {
    return false;
  }

}
