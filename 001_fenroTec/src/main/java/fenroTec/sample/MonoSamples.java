/*
 * List node named "Mono Samples" that holds the mono samples of one group and gives them back by
 * position.
 */
package fenroTec.sample;

import fenroTec.controls.Selection;

public final class MonoSamples extends Selection {

  public MonoSamples() {
    super(null, 0) ;
    name = "Mono Samples";
    clearChanged();
  }

  @Override
  public final String getLabel() {
    return name;
  }

  /**
   * The cast throws if the child at that position is not a MonoSample. Only
   * SampleGroup.addMonoSample adds children here.
   */
  public final MonoSample getMonoSample(int index) {
    return (MonoSample)getChild(index);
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
