/*
 * Builds transferable selections of EXi program oscillators, either empty or from tree paths,
 * under the "EXi Program Oscillator" label and with a matching class-specific flavor.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;

public class ExiProgramOscillatorSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
					ExiProgramOscillatorSelection.class,
					"Kronos EXi Program Oscillator Selection");
	
	public ExiProgramOscillatorSelection() {
		super("EXi Program Oscillator");
		flavors[0] = flavor;
	}

	public ExiProgramOscillatorSelection(TreePath paths[]) {
		super("EXi Program Oscillator", paths);
		flavors[0] = flavor;
	}

}
