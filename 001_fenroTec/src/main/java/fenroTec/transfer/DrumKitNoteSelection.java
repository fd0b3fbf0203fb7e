/*
 * Tags a drum kit note selection, empty or built from tree paths, with its own flavor, so a
 * receiver that checks flavors can tell note selections from the other kinds.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;

public class DrumKitNoteSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
                    DrumKitNoteSelection.class,
                    "Kronos Drum Kit Note Selection");
	
	public DrumKitNoteSelection() {
		super("Drum Kit Note");
		flavors[0] = flavor;
	}

	public DrumKitNoteSelection(TreePath paths[]) {
		super("Drum Kit Note",paths);
		flavors[0] = flavor;
	}

}
