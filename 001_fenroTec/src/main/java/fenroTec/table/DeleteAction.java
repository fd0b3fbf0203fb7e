package fenroTec.table;

import common.synth.MultiSelection;
import common.synth.TreeAction;
import common.undo.GroupUndoAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Popup action "Delete" of the table and of the tree, also the end of a cut:
 * removes the selected nodes. A bank of a fixed size gets initialised nodes
 * at its end in their place.
 */
final class DeleteAction extends AbstractAction {

	private Action action;

	DeleteAction(FactoryTable table) {
		this(table, "Delete");
	}

	DeleteAction(FactoryTable table, String name) {
		super(name);
		action = new BankTableSource(table, name) {
			@Override
			protected void perform(MultiSelection selection) {
				int[] removed = selection.getIndices();
				addEdit(new GroupUndoAction(selection, InsertAction.isFixedSize(selection.getFirstChild())));
				InsertAction.fixReferences(selection.getParent(), removed, compoundEdit);
			}
		};
	}

	DeleteAction(ObjectTreeTransferHandler tree) {
		this(tree, "Delete");
	}

	DeleteAction(ObjectTreeTransferHandler tree, String name) {
		super(name);
		action = new TreeAction(tree, name) {
			@Override
			protected void process(MultiSelection selection) {
				int[] removed = selection.getIndices();
				perform(new GroupUndoAction(selection, InsertAction.isFixedSize(selection.getFirstChild())));
				InsertAction.fixReferences(selection.getParent(), removed, context);
			}
		};
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		action.actionPerformed(e);
	}
}
