/*
 * Provides an empty drum track selection whose slot 0 flavor is a class-specific drum track
 * flavor.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import common.synth.MultiSelection;

public class DrumTrackSelection extends MultiSelection {
	/**
	 * Unlike the public constants elsewhere, this flavor is private, so only this class refers to
	 * it by name.
	 */
	private static DataFlavor flavor =
			new DataFlavor(
					DrumTrackSelection.class,
					"Kronos Drum Track Selection");
	
	public DrumTrackSelection() {
		super("Drum Track");
		flavors[0] = flavor;
	}

}
