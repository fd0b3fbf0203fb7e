/*
 * Carries programs through transfer under the "Program" label, built from tree paths, from a
 * program bank with indices, or from a parent node with explicit children.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;
import common.synth.SynthNode;
import fenroTec.program.ProgramBank;

public class ProgramSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
					ProgramSelection.class,
					"Kronos Program Selection");
	
	public ProgramSelection() {
		super("Program");
		flavors[0] = flavor;
	}

	public ProgramSelection(TreePath paths[]) {
		super("Program", paths);
		flavors[0] = flavor;
	}

	/**
	 * The argument named program is a whole ProgramBank, passed to the base together with the
	 * indices.
	 */
	public ProgramSelection(ProgramBank program, int[] selIndices) {
		super("Program", program, selIndices);
		flavors[0] = flavor;
	}

    public ProgramSelection(SynthNode parent, SynthNode[] children) {
		super("Program", parent, children);
		flavors[0] = flavor;
	}

}
