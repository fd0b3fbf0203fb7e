/*
 * Builds transferable HD-1 oscillator trigger zone selections, empty or from tree paths, with a
 * base label worded differently from the flavor's display name.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;

public class Hd1OscillatorTriggerZoneSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
					Hd1OscillatorTriggerZoneSelection.class,
					"Kronos HD1 Oscillator Trigger Zone Selection");
	
	public Hd1OscillatorTriggerZoneSelection() {
		super("HD1 Program Oscillator Trigger Zone Selection");
		flavors[0] = flavor;
	}

	public Hd1OscillatorTriggerZoneSelection(TreePath paths[]) {
		super("HD1 Program Oscillator Trigger Zone Selection", paths);
		flavors[0] = flavor;
	}

}
