/*
 * Switches the first selected program bank between HD-1 and EXi form. It posts a CopyEdit from a
 * newly built bank of the other kind, which keeps the old bank's document, index and bank type.
 */
package fenroTec.table;

import common.synth.MultiSelection;
import common.undo.CopyEdit;
import fenroTec.program.ExiProgramBank;
import fenroTec.program.Hd1ProgramBank;
import fenroTec.program.ProgramBank;

final class ToggleProgramBankFormatAction extends BankTableSource {

	private FactoryTable owner;
	
	ToggleProgramBankFormatAction(FactoryTable owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	protected final void perform(MultiSelection selection) {
		ProgramBank hpb = ((ProgramBank) selection.getFirstChild());
		if (hpb instanceof Hd1ProgramBank) {
			postEdit(new CopyEdit(new ExiProgramBank(
				hpb.getDocument(), hpb.getIndex(),
				hpb.getBankType(), owner.factory.getFormatCodeB()), hpb));
			return;
		} 
		// Any bank that is not HD-1 becomes HD-1, with format code A.
		postEdit(new CopyEdit(new Hd1ProgramBank(
			hpb.getDocument(),hpb.getIndex(), 
			hpb.getBankType(), owner.factory.getFormatCodeA()), hpb));	
	}

}
