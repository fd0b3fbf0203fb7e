/*
 * Wraps selected combi banks for Swing data transfer: each constructor builds the shared
 * MultiSelection under the label "Combi Bank", then writes this class's flavor into slot 0 of the
 * inherited flavors array.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;
import fenroTec.model.combi.BlockCollection;

public class CombiBankSelection extends MultiSelection {
	/**
	 * Its MIME type names this class as the representation class, so the flavor does not equal any
	 * other selection class's flavor.
	 */
	public static final DataFlavor flavor =
			new DataFlavor(
					CombiBankSelection.class,
				    "Kronos Combi Bank Selection");
	
	public CombiBankSelection() {
		super("Combi Bank");
		flavors[0] = flavor;
	}

	public CombiBankSelection(TreePath paths[]) {
		super("Combi Bank",paths);
		flavors[0] = flavor;
	}

	public CombiBankSelection(BlockCollection blocks, int[] selIndices) {
		super("Combi Bank", blocks, selIndices);
		flavors[0] = flavor;
	}
}
