/*
 * Transfers drum kits under the "Drum Kit" label; the constructors accept tree paths, a drum kit
 * bank with selected indices, or a parent node with an explicit child array, and each passes them
 * to the base.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;
import common.synth.SynthNode;
import fenroTec.drumkit.DrumKitBank;

public class DrumKitSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
					DrumKitSelection.class,
					"Kronos Drum Kit Selection");
	
	public DrumKitSelection() {
		super("Drum Kit");
		flavors[0] = flavor;
	}

	public DrumKitSelection(TreePath paths[]) {
		super("Drum Kit", paths);
		flavors[0] = flavor;
	}

	public DrumKitSelection(DrumKitBank drumKitBank, int[] selIndices) {
		super("Drum Kit",drumKitBank, selIndices);
		flavors[0] = flavor;
	}

    /**
     * Here the child nodes arrive as objects rather than as positions.
     */
    public DrumKitSelection(SynthNode parent, SynthNode[] children) {
		super("Drum Kit", parent, children);
		flavors[0] = flavor;
	}

}
