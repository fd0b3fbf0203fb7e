/*
 * Holds insert effects for transfer; besides the empty and tree-path forms, it converts a master
 * or total effect selection by mapping each selected effect part to that part's insert effect.
 */
package fenroTec.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.MultiSelection;
import fenroTec.effects.EffectPart;

public class InsertEffectSelection extends MultiSelection {
	public static final DataFlavor flavor =
			new DataFlavor(
                    InsertEffectSelection.class,
                    "Kronos Insert Effect Selection");
	
	public InsertEffectSelection() {
		super("Insert Effect");
		flavors[0] = flavor;
	}

	public InsertEffectSelection(TreePath paths[]) {
		super("Insert Effect", paths);
		flavors[0] = flavor;
	}

    public InsertEffectSelection(MasterEffectSelection me) {
		super("Insert Effect");
		flavors[0] = flavor;
		parent = me.getParent();
		// Keeps the source's parent and calls addChild once per source child, in index order;
		// every source child must be an EffectPart, or the cast throws ClassCastException.
		for(int i = 0; i < me.getChildCount(); i++)
			addChild(((EffectPart)me.getChild(i)).getInsertEffect());
	}

    public InsertEffectSelection(TotalEffectSelection te) {
		super("Insert Effect");
		flavors[0] = flavor;
		parent = te.getParent();
		// Two selected parts in the total selection yield two insert effects here.
		for(int i = 0; i < te.getChildCount(); i++)
			addChild(((EffectPart)te.getChild(i)).getInsertEffect());
	}

}
