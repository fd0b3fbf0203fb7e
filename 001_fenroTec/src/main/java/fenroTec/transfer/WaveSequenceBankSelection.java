/*
 * Packages chosen wave sequence banks for transfer, either empty, from tree paths, or from the
 * wave sequence bank collection together with selected indices.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;
import fenroTec.waveSequence.WaveSequenceBankCollection;

public class WaveSequenceBankSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
                    WaveSequenceBankSelection.class,
                    "Kronos Wave Sequence Bank Selection");
	
	public WaveSequenceBankSelection() {
		super("Wave Sequence Bank");
		flavors[0] = flavor;
	}

	public WaveSequenceBankSelection(TreePath paths[]) {
		super("Wave Sequence Bank", paths);
		flavors[0] = flavor;
	}

    public WaveSequenceBankSelection(WaveSequenceBankCollection waveSequenceBanks, int selIndices[]) {
		super("Wave Sequence Bank", waveSequenceBanks, selIndices);
		// As in every constructor here, the flavor is written only after super returns, replacing
		// the first entry of the inherited array.
		flavors[0] = flavor;
	}

}
