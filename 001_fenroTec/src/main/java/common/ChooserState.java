package common;

/**
 * Saved state of a file chooser.
 */
public abstract class ChooserState {
}
