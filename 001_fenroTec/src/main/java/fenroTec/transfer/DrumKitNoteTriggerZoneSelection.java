/*
 * Identifies a selection of drum kit note trigger zones for transfer: the zone label goes to the
 * base, and the zone flavor is placed in slot 0 of the flavors array.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;

public class DrumKitNoteTriggerZoneSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
                    DrumKitNoteTriggerZoneSelection.class,
                    "Kronos Drum Kit Note Trigger Zone Selection");
	
	public DrumKitNoteTriggerZoneSelection() {
		super("Drum Kit Note Trigger Zone");
		flavors[0] = flavor;
	}

	public DrumKitNoteTriggerZoneSelection(TreePath paths[]) {
		super("Drum Kit Note Trigger Zone",paths);
		flavors[0] = flavor;
	}

}
