package common.synth;

/**
 * Paths shared by the synth documents.
 */
public final class SynthPaths
{
  /** The directory the file dialogs start in. */
  public static String currentDirectoryPath = System.getProperty("user.dir");
}
