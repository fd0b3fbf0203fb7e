/*
 * List node named "Stereo Samples" that holds the pairs SampleGroup.buildStereoPairs creates.
 */
package fenroTec.sample;

import fenroTec.controls.Selection;

public final class StereoSamples extends Selection {

  public StereoSamples() {
    super(null, 0) ;
    name = "Stereo Samples";
    clearChanged();
  }

  @Override
  public final String getLabel() {
    return name;
  }

  @Override
  public final int getKind() {
    return 0;
  }
  
  @Override
  public final boolean contains(double x, double y) {
    return false;
  }


}
