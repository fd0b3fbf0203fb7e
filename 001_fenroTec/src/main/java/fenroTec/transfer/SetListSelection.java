/*
 * Wraps set lists for transfer, built empty, from tree paths, or from the model's set list bank
 * with selected indices.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;
import fenroTec.KronosSynthModel;

public class SetListSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
					SetListSelection.class,
					"Kronos Set List Selection");
	
	public SetListSelection() {
		super("Set List");
		flavors[0] = flavor;
	}

	public SetListSelection(TreePath paths[]) {
		super("Set List", paths);
		flavors[0] = flavor;
	}

	public SetListSelection(KronosSynthModel model, int selIndices[]) {
		// Needs a non-null model; its set list bank is fetched once and handed to the base.
		super("Set List", model.getSetListBank(), selIndices);
		flavors[0] = flavor;
	}
}
