/*
 * Base group that holds a mono sample list and, when decode is true, a stereo sample list built
 * from it. Callers add mono samples one at a time, then call buildStereoPairs to pair neighbours.
 * Index lookups read either list, and stereo lookups return null when no stereo list exists.
 */
package fenroTec.sample;

import fenroTec.controls.Selection;

public class SampleGroup extends Selection {

  public SampleGroup() {
    this(true);
  }

  public SampleGroup(boolean decode) {
    super(null, 0);
    // A default that the subclass constructors overwrite.
    name = "Multi Samples";
    monoSamples = new MonoSamples();
    addChild(monoSamples);
    if (decode) {
      stereoSamples = new StereoSamples();
      addChild(stereoSamples);
    }
    clearChanged();
  }

  @Override
  public String getLabel() {
    return name;
  }

  public final MonoSample getMonoSample(int index) {
    return (MonoSample)monoSamples.getChild(index);
  }

  public final StereoSample getStereoSample(int index) {
    if (stereoSamples != null) {
      return (StereoSample)stereoSamples.getChild(index);
    }
    return null;
  }

  public final void addMonoSample(MonoSample sample) {
    monoSamples.addChild(sample);
  }

  /**
   * Checks adjacent entries only. A name ending "-L" directly followed by the same root ending
   * "-R" makes one pair, so "Pad-L" then "Pad-R" gives stereo "Pad". Nothing clears the stereo
   * list first, so each call appends again.
   */
  public final void buildStereoPairs() {
    if (stereoSamples != null) {
      for (int index = 0; index < monoSamples.getChildCount()-1; index++) {
        MonoSample left = monoSamples.getMonoSample(index);
        MonoSample right = monoSamples.getMonoSample(index+1);
        String leftName = left.getName();
        String rightName = right.getName();
        if (leftName.endsWith("-L") && rightName.endsWith("-R")) {
          String leftRoot = leftName.substring(0, leftName.length()-2);
          String rightRoot = rightName.substring(0, rightName.length()-2);
          if (leftRoot.equals(rightRoot)) {
            stereoSamples.addChild(new StereoSample(left, right));
          }
        }
      }
    }
  }

  public final String getMonoName(int index) {
    return monoSamples.getChild(index).getName();
  }

  public final String getStereoName(int index) {
    if (stereoSamples != null) {
      return stereoSamples.getChild(index).getName();
    }
    return null;
  }

  private MonoSamples monoSamples;
  private StereoSamples stereoSamples;

  @Override
  public final int getKind() {
    return 0;
  }
  
  @Override
  public final boolean contains(double x, double y) {
    return false;
  }

}
