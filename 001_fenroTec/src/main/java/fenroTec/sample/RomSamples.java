package fenroTec.sample;

import common.AppLog;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import fenroTec.controls.Selection;

/**
 * The multi samples and drum samples of the Kronos ROM.  Their names are
 * read, one a line in index order, from the resources
 * 'initialiseData/ROM-MS.TXT' (multi samples) and
 * 'initialiseData/ROM-DS.TXT' (drum samples).
 */
public final class RomSamples extends Selection {

  public RomSamples() {
    super(null, 0);
    name = "ROM Samples";
    multiSamples = new MultiSamples();
    drumSamples = new DrumSamples();
    loadNames(multiSamples, "initialiseData/ROM-MS.TXT");
    loadNames(drumSamples, "initialiseData/ROM-DS.TXT");
    addChild(multiSamples);
    addChild(drumSamples);
    clearChanged();
  }

  @Override
  public final String getLabel() {
    return name;
  }

  /**
   * @return name of the mono multi sample at the index, or null
   */
  public final String getMonoSample(int index) {
    MonoSample sample = multiSamples.getMonoSample(index);
    return sample != null ? sample.getName() : null;
  }

  /**
   * @return name of the stereo multi sample at the index, or null
   */
  public final String getStereoSample(int index) {
    StereoSample sample = multiSamples.getStereoSample(index);
    return sample != null ? sample.getName() : null;
  }

  /**
   * @return name of the mono drum sample at the index, or null
   */
  public final String getMonoName(int index) {
    MonoSample sample = drumSamples.getMonoSample(index);
    return sample != null ? sample.getName() : null;
  }

  /**
   * @return name of the stereo drum sample at the index, or null
   */
  public final String getStereoName(int index) {
    StereoSample sample = drumSamples.getStereoSample(index);
    return sample != null ? sample.getName() : null;
  }

  private static void loadNames(SampleGroup group, String resourcePath) {
    InputStream names = ClassLoader.getSystemResourceAsStream(resourcePath);
    if (names == null) {
      return;
    }
    try (BufferedReader in = new BufferedReader(new InputStreamReader(names))) {
      String line;
      while ((line = in.readLine()) != null) {
        if (line.length() != 0) {
          group.addMonoSample(new MonoSample(line));
        }
      }
    }
    catch (Exception oops) {
      AppLog.logError("Error Accessing Resource " + resourcePath, oops);
    }
    group.buildStereoPairs();
  }

  private MultiSamples multiSamples;
  private DrumSamples drumSamples;

  @Override
  public final int getKind() {
    return 0;
  }

  @Override
  public final boolean contains(double x, double y) {
    return false;
  }

}
