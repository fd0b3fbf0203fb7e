/*
 * Wraps chosen program banks for transfer as a "Program Bank" selection, built empty, from tree
 * paths, or from the bank collection with selected indices.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;
import fenroTec.program.ProgramBankCollection;

public class ProgramBankSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
                    ProgramBankSelection.class,
                    "Kronos Program Bank Selection");
	
	public ProgramBankSelection() {
		super("Program Bank");
		flavors[0] = flavor;
	}

	public ProgramBankSelection(TreePath paths[]) {
		super("Program Bank", paths);
		flavors[0] = flavor;
	}

    /**
     * The collection and the indices go unchanged to the base; only the flavor is set here
     * afterwards.
     */
    public ProgramBankSelection(ProgramBankCollection programBanks, int[] selIndices) {
		super("Program Bank", programBanks, selIndices);
		flavors[0] = flavor;
	}

}
