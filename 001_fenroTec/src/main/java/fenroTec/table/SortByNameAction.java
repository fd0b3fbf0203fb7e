package fenroTec.table;

import app.patterns.DrumPatternBankRenumberEdit;
import common.synth.MultiSelection;
import common.synth.SynthNode;
import common.synth.TreeAction;
import common.undo.CompoundEditHolder;
import common.undo.SortCommand;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import fenroTec.drumpatterns.DrumPattern2;
import fenroTec.transfer.DrumPatternSelection;

/**
 * Popup action "Sort by Name" of the table and of the tree: sorts the nodes
 * of a bank and updates the references to the moved nodes.
 */
final class SortByNameAction extends AbstractAction {

	/** Sort mode of SortCommand: by name. */
	static final int BY_NAME = 0;

	/** Sort mode of SortCommand: by category. */
	static final int BY_CATEGORY = 1;

	private Action action;

	SortByNameAction(FactoryTable table) {
		super("Sort by Name");
		action = createTableAction(table, "Sort by Name", BY_NAME);
	}

	SortByNameAction(ObjectTreeTransferHandler tree) {
		super("Sort by Name");
		action = createTreeAction(tree, "Sort by Name", BY_NAME);
	}

	/**
	 * Returns the action that sorts the bank shown by the table.
	 */
	static Action createTableAction(final FactoryTable table, String name, final int sortOn) {
		return new BankTableSource(table, name) {
			@Override
			protected void perform(MultiSelection selection) {
				SynthNode bank = getSourceNode();
				// drum patterns are numbered by position first, as the column header sort does
				if (bank instanceof DrumPattern2) {
					DrumPatternBankRenumberEdit patternEdit = table.createPatternEdit(new DrumPatternSelection(bank));
					if (patternEdit != null)
						compoundEdit.addEdit(patternEdit);
				}
				SortCommand sortEdit = new SortCommand(bank, sortOn);
				addEdit(sortEdit);
				table.addSortEdits(sortEdit, bank, compoundEdit);
			}
		};
	}

	/**
	 * Returns the action that sorts the selected bank of the tree.
	 */
	static Action createTreeAction(final ObjectTreeTransferHandler tree, String name, final int sortOn) {
		return new TreeAction(tree, name) {
			@Override
			protected void process(MultiSelection selection) {
				SynthNode bank = selection.getFirstChild();
				// drum patterns are numbered by position first, as the column header sort does
				if (bank instanceof DrumPattern2) {
					DrumPatternBankRenumberEdit patternEdit = ObjectTreeTransferHandler.createUndoableDrumKitEdit(selection);
					if (patternEdit != null)
						context.addEdit(patternEdit);
				}
				SortCommand sortEdit = new SortCommand(bank, sortOn);
				perform(sortEdit);
				tree.addCopyOperations(sortEdit, bank, context);
			}
		};
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		action.actionPerformed(e);
	}
}
