package fenroTec.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Popup action "Sort by Category" of the table and of the tree: sorts the
 * programs or combis of a bank by category and updates the references to
 * the moved nodes.
 */
final class SortByCategoryAction extends AbstractAction {

	private Action action;

	SortByCategoryAction(FactoryTable table) {
		super("Sort by Category");
		action = SortByNameAction.createTableAction(table, "Sort by Category", SortByNameAction.BY_CATEGORY);
	}

	SortByCategoryAction(ObjectTreeTransferHandler tree) {
		super("Sort by Category");
		action = SortByNameAction.createTreeAction(tree, "Sort by Category", SortByNameAction.BY_CATEGORY);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		action.actionPerformed(e);
	}
}
