/*
 * Turns HD-1 program oscillators picked by tree paths, or none, into a transferable selection
 * labelled "HD-1 Program Oscillator", with its own flavor at slot 0.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;

public class Hd1ProgramOscillatorSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
					Hd1ProgramOscillatorSelection.class,
					"Kronos HD1 Program Oscillator Selection");
	
	public Hd1ProgramOscillatorSelection() {
		super("HD-1 Program Oscillator");
		flavors[0] = flavor;
	}

	public Hd1ProgramOscillatorSelection(TreePath paths[]) {
		super("HD-1 Program Oscillator", paths);
		flavors[0] = flavor;
	}

}
