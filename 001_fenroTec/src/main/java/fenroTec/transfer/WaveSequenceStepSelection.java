/*
 * Represents wave sequence steps, none or picked by tree paths, as a transferable selection
 * labelled "Wave Sequence Step", with its own step flavor first.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;

public class WaveSequenceStepSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
					WaveSequenceStepSelection.class,
					"Kronos Wave Sequence Step Selection");
	
	public WaveSequenceStepSelection() {
		super("Wave Sequence Step");
		flavors[0] = flavor;
	}

	public WaveSequenceStepSelection(TreePath paths[]) {
		super("Wave Sequence Step", paths);
		flavors[0] = flavor;
	}
}
