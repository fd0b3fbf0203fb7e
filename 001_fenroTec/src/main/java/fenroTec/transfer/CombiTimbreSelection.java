/*
 * Labels a selection of combi timbres, empty or built from tree paths, and puts the
 * timbre-specific flavor in slot 0 of flavors.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;

public class CombiTimbreSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
					CombiTimbreSelection.class,
					"Kronos Combi Timbre Selection");
	
	public CombiTimbreSelection() {
		super("Combi Timbre");
		flavors[0] = flavor;
	}

	public CombiTimbreSelection(TreePath paths[]) {
		super("Combi Timbre", paths);
		flavors[0] = flavor;
	}
}
