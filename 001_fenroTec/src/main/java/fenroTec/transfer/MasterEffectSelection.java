/*
 * Holds master effects for transfer and converts insert or total effect selections by taking each
 * selected effect part's master effect, while keeping the source selection's parent.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;
import fenroTec.effects.EffectPart;

public class MasterEffectSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
                    MasterEffectSelection.class,
                    "Kronos Master Effect Selection");
	
	public MasterEffectSelection() {
		super("Master Effect");
		flavors[0] = flavor;
	}

	public MasterEffectSelection(TreePath paths[]) {
		super("Master Effect", paths);
		flavors[0] = flavor;
	}

    public MasterEffectSelection(InsertEffectSelection ie) {
		super("Master Effect");
		flavors[0] = flavor;
		parent = ie.getParent();
		// Each child of the insert selection is cast to EffectPart; a source of three parts yields
		// three master effects, added in the same index order.
		for(int i = 0; i < ie.getChildCount(); i++)
			addChild(((EffectPart)ie.getChild(i)).getMasterEffect());
	}

    public MasterEffectSelection(TotalEffectSelection te) {
		super("Master Effect");
		flavors[0] = flavor;
		parent = te.getParent();
		for(int i = 0; i < te.getChildCount(); i++)
			addChild(((EffectPart)te.getChild(i)).getMasterEffect());
	}

}
