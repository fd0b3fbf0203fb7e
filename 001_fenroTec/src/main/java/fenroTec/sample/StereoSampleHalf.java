/*
 * Child node that wraps one mono sample of a stereo pair. It shows that sample's name and numbers
 * itself by its own inherited index.
 */
package fenroTec.sample;

import fenroTec.controls.Editor;

public final class StereoSampleHalf extends Editor {

  public StereoSampleHalf(MonoSample sample) {
    super(null, 0);
    // Keeps a reference rather than copying the name, so toString always shows the mono sample's
    // current name, including one set later from a KSC file.
    this.sample = sample;
    clearChanged();
  }

  @Override
  public final String getLabel() {
    return "Stereo Sample";
  }
  
  @Override
  public final boolean isSelectable() {
    return true;
  }

  @Override
  public final String getDisplayNumber() {
    // Pads to five digits, so 3 gives "00003"; values of 10000 or more are not padded.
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
  public final String toString() {
    return sample.getName();
  }

  @Override
  public final int getKind() {
    return 0;
  }

  private MonoSample sample;

  @Override
  public final boolean contains(double x, double y) {
    return false;
  }

}
