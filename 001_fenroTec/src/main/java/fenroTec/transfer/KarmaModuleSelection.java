/*
 * Selects Karma modules, none or from tree paths, for transfer under the "Karma Module" label,
 * writing the module flavor into slot 0.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;

public class KarmaModuleSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
                    KarmaModuleSelection.class,
                    "Kronos Karma Module Selection");
	
	public KarmaModuleSelection() {
		super("Karma Module");
		flavors[0] = flavor;
	}

	public KarmaModuleSelection(TreePath paths[]) {
		super("Karma Module", paths);
		flavors[0] = flavor;
	}

}
