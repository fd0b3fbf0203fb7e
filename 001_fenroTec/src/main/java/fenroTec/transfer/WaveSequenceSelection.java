/*
 * Carries wave sequences under the "Wave Sequence" label, built from tree paths, from a wave
 * sequence bank with indices, or from a parent node with a prepared child array.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;
import common.synth.SynthNode;
import fenroTec.waveSequence.WaveSequenceBank;

public class WaveSequenceSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
                    WaveSequenceSelection.class,
                    "Kronos Wave Sequence Selection");
	
	public WaveSequenceSelection() {
		super("Wave Sequence");
		flavors[0] = flavor;
	}

	public WaveSequenceSelection(TreePath paths[]) {
		super("Wave Sequence",paths);
		flavors[0] = flavor;
	}

	public WaveSequenceSelection(WaveSequenceBank bank, int[] indices) {
		super("Wave Sequence",bank, indices);
		flavors[0] = flavor;
	}

    /**
     * Takes the child nodes themselves instead of their positions and passes the parent and the
     * array to the base.
     */
    public WaveSequenceSelection(SynthNode parent, SynthNode[] children) {
		super("Wave Sequence", parent, children);
		flavors[0] = flavor;
	}
}
