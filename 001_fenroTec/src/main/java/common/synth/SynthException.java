package common.synth;

/**
 * The base of the exceptions thrown while reading or building the data of
 * a synth document.
 */
public class SynthException extends Exception
{
  public SynthException()
  {
    super();
  }

  public SynthException(String message)
  {
    super(message);
  }
}
