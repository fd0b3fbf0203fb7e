package fenroTec.table;

import app.patterns.DrumPatternBankRenumberEdit;
import common.synth.MultiSelection;

/**
 * Popup action "Renumber" of the drum pattern table: gives the drum patterns
 * the numbers of their positions.
 */
final class RenumberAction extends BankTableSource {

	private FactoryTable owner;

	RenumberAction(FactoryTable owner) {
		super(owner, "Renumber");
		this.owner = owner;
	}

	@Override
	protected final void perform(MultiSelection selection) {
		DrumPatternBankRenumberEdit edit = owner.createPatternEdit(selection);
		if (edit != null)
			compoundEdit.addEdit(edit);
	}
}
