/*
 * Makes set list slots chosen in a tree, or none, into a transferable "Set List Slot" selection
 * that carries its own flavor in slot 0.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;

public class SetListSlotSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
					SetListSlotSelection.class,
					"Kronos Set List Slot Selection");
	
	public SetListSlotSelection() {
		super("Set List Slot");
		flavors[0] = flavor;
	}

	public SetListSlotSelection(TreePath paths[]) {
		super("Set List Slot", paths);
		flavors[0] = flavor;
	}
}
