/*
 * Holds total effects for transfer and converts insert or master effect selections, mapping each
 * selected effect part to its total effect and reusing the source's parent.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;
import fenroTec.effects.EffectPart;

public class TotalEffectSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
                    TotalEffectSelection.class,
                    "Kronos Total Effect Selection");
	
	public TotalEffectSelection() {
		super("Total Effect");
		flavors[0] = flavor;
	}

	public TotalEffectSelection(TreePath paths[]) {
		super("Total Effect", paths);
		flavors[0] = flavor;
	}

    public TotalEffectSelection(InsertEffectSelection ie) {
		super("Total Effect");
		flavors[0] = flavor;
		parent = ie.getParent();
		// Throws ClassCastException if any source child is not an EffectPart; an empty source adds
		// no children but still copies the parent.
		for(int i = 0; i < ie.getChildCount(); i++)
			addChild(((EffectPart)ie.getChild(i)).getTotalEffect());
	}

    public TotalEffectSelection(MasterEffectSelection me) {
		super("Total Effect");
		flavors[0] = flavor;
		parent = me.getParent();
		for(int i = 0; i < me.getChildCount(); i++)
			addChild(((EffectPart)me.getChild(i)).getTotalEffect());
	}

}
