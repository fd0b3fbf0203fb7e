package fenroTec.table;

import common.synth.MultiSelection;

/**
 * Popup action "List References ..." of the table: shows the programs,
 * combis and set lists that refer to the selected row.
 */
final class ReferencesAction extends BankTableSource {

	private FactoryTable owner;

	ReferencesAction(FactoryTable owner) {
		super(owner, "List References ...");
		this.owner = owner;
	}

	@Override
	protected final void perform(MultiSelection selection) {
		ListReferencesAction.showReferences(owner.parentComponent, selection.getFirstChild());
	}
}
