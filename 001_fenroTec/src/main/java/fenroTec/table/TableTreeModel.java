/*
 * Adapts the synth node tree of a KronosSynthModel to Swing's tree model. Children, counts and
 * leaf state are read straight from the SynthNode objects.
 */
package fenroTec.table;

import common.synth.SynthNode;
import common.synth.TreeModel;
import javax.swing.tree.TreePath;
import fenroTec.KronosSynthModel;

/**
 * Tree model over the synth nodes of a KronosSynthModel.
 */
public final class TableTreeModel extends TreeModel {
	public TableTreeModel(KronosSynthModel model) {
		super(model);
	}

	@Override public final Object getChild(Object parent, int index) {
		return ((SynthNode) parent).getChild(index);
	}

	@Override public final int getChildCount(Object parent) {
		return ((SynthNode) parent).getChildCount();
	}

	@Override public final int getIndexOfChild(Object parent, Object child) {
		if (parent == null || child == null) {
			return -1;
		}
		// Uses the position the child reports about itself; the parent is only checked for null.
		return ((SynthNode) child).getIndex();
	}

	@Override public final Object getRoot() {
		return super.getRootNode();
	}

	@Override public final boolean isLeaf(Object node) {
		if (((SynthNode) node).hasChildren()) {
			return false;
		} else {
			return true;
		}
	}

	@Override public final void valueForPathChanged(TreePath path,
			Object newValue) {
		// Only logs the path and the new value to standard output; no node is changed.
		System.out.println("*** valueForPathChanged : " + path + " --> "
				+ newValue);
	}
}
