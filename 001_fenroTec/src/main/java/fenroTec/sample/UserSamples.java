/*
 * Group of user samples named "User Samples".
 */
package fenroTec.sample;

public final class UserSamples extends SampleGroup {

  public UserSamples() {
    // With decode false no stereo list is made, so stereo lookups here return null.
    super(false);
    name = "User Samples";
    validate();
    clearChanged();
  }

  @Override
  public final String getLabel() {
    return name;
  }

}
