/*
 * Group of multi samples named "Multi Samples"; the decode flag decides, in the superclass,
 * whether it also gets a stereo sample list.
 */
package fenroTec.sample;

public final class MultiSamples extends SampleGroup {

  public MultiSamples() {
    this(true);
  }

  public MultiSamples(boolean decode) {
    super(decode);
    name = "Multi Samples";
    clearChanged();
  }

  @Override
  public final String getLabel() {
    return name;
  }
}
