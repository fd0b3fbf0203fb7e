/*
 * Transfers drum patterns, taking them from tree paths, from the model's drum pattern bank by
 * index, or as a single node wrapped together with its parent.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;
import common.synth.SynthNode;
import fenroTec.KronosSynthModel;

public class DrumPatternSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
					DrumPatternSelection.class,
					"Kronos Drum Pattern Selection");
	
	public DrumPatternSelection() {
		super("Drum Pattern");
		flavors[0] = flavor;
	}

	public DrumPatternSelection(TreePath paths[]) {
		super("Drum Pattern", paths);
		flavors[0] = flavor;
	}

	public DrumPatternSelection(KronosSynthModel model, int selIndices[]) {
		// The model must be non-null; its drum pattern bank becomes the container passed to the
		// base.
		super("Drum Pattern", model.getDrumPatternBank(), selIndices);
		flavors[0] = flavor;
	}

	public DrumPatternSelection(SynthNode parent) {
		super("Drum Pattern");
		flavors[0] = flavor;
		// Despite its name, the argument becomes the selection's only child here.
		addChild(parent);
		// The selection's parent is set one level up, to the node's own parent; a null argument
		// makes this call throw NullPointerException.
		this.parent = parent.getParent();
	}
}
