/*
 * Resets the selected items through an undoable InitialiseEdit, then clears the table's selection.
 */
package fenroTec.table;

import common.synth.MultiSelection;
import common.undo.InitialiseEdit;

public final class ClearSelectionAction extends BankTableSource {
	
	private FactoryTable owner;
	
	ClearSelectionAction(FactoryTable owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	protected final void perform(MultiSelection selection) {
		postEdit(new InitialiseEdit(selection));
		owner.clearSelection();
	}

}
