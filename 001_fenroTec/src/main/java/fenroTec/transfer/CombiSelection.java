/*
 * Carries selected combis through data transfer under the "Combi" label, built from tree paths,
 * from a block plus child indices, or from an explicit parent and child nodes.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;
import common.synth.SynthNode;
import fenroTec.model.combi.Block;

public class CombiSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
					CombiSelection.class,
					"Kronos Combi Selection");
	
	public CombiSelection() {
		super("Combi");
		// Overwrites the first slot of the inherited flavors array, which must already hold at
		// least one entry when super returns.
		flavors[0] = flavor;
	}

	public CombiSelection(TreePath paths[]) {
		super("Combi", paths);
		flavors[0] = flavor;
	}

	public CombiSelection(Block combi, int[] selIndices) {
		super("Combi", combi, selIndices);
		flavors[0] = flavor;
	}

    public CombiSelection(SynthNode parent, SynthNode[] children) {
		super("Combi", parent, children);
		flavors[0] = flavor;
	}

}
