/*
 * Group of drum samples named "Drum Samples"; the decode flag decides, in the superclass, whether
 * it also gets a stereo sample list.
 */
package fenroTec.sample;

public final class DrumSamples extends SampleGroup {

  public DrumSamples() {
    this(true);
  }

  public DrumSamples(boolean decode) {
    super(decode);
    name = "Drum Samples";
    clearChanged();
  }

  @Override
  public final String getLabel() {
    return name;
  }

}
