/*
 * Packages chosen drum kit banks for transfer under the "Drum Kit Bank" label; the collection form
 * passes the bank collection and the selected indices to the base selection.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;
import fenroTec.drumkit.DrumKitBankCollection;

public class DrumKitBankSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
                    DrumKitBankSelection.class,
                    "Kronos Drum Kit Bank Selection");
	
	public DrumKitBankSelection() {
		super("Drum Kit Bank");
		flavors[0] = flavor;
	}

	public DrumKitBankSelection(TreePath paths[]) {
		super("Drum Kit Bank", paths);
		flavors[0] = flavor;
	}

    public DrumKitBankSelection(DrumKitBankCollection drumKitBanks, int[] selIndices) {
		super("Drum Kit Bank", drumKitBanks, selIndices);
		// Done last because super(...) must finish before any inherited field can be written.
		flavors[0] = flavor;
	}

}
