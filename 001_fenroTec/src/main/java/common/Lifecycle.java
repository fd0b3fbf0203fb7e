/*
 * Two-step contract: implementers are told to begin and later to end.
 */
package common;

public interface Lifecycle
{
	public abstract void begin();

	public abstract void end();
}
