/*
 * Chooses which configured port or ports an action applies to.
 */
package common.synth.midi;

public enum PortScope
{
	PRIMARY,
	SECONDARY,
	BOTH
}
