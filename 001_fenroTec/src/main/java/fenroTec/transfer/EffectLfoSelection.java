/*
 * Wraps effect LFO nodes, empty or from tree paths, as a transferable selection labelled "Effect
 * LFO", with its own flavor first.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;

public class EffectLfoSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
					EffectLfoSelection.class,
					"Kronos Effect LFO Selection");
	
	public EffectLfoSelection() {
		super("Effect LFO");
		flavors[0] = flavor;
	}

	public EffectLfoSelection(TreePath paths[]) {
		super("Effect LFO", paths);
		flavors[0] = flavor;
	}
}
