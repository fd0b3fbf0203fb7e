/*
 * Marks drum pattern events chosen in a tree as a transferable selection under the "Drum Pattern
 * Event" label, with an event-specific flavor in slot 0.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;

public class DrumPatternEventSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
					DrumPatternEventSelection.class,
					"Kronos Drum Pattern Event Selection");
	
	public DrumPatternEventSelection() {
		super("Drum Pattern Event");
		flavors[0] = flavor;
	}

	public DrumPatternEventSelection(TreePath paths[]) {
		super("Drum Pattern Event", paths);
		flavors[0] = flavor;
	}
}
