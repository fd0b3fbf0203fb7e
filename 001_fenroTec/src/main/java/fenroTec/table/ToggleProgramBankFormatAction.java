package fenroTec.table;

import common.synth.MultiSelection;
import common.undo.ProgramBankConversionEdit;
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
		ProgramBank hpb = ((ProgramBank) selection.getSelectedItem());
		if (hpb instanceof Hd1ProgramBank) {
			postEdit(new ProgramBankConversionEdit(new ExiProgramBank(
				hpb.getFactory(), hpb.getIndex(),
				hpb.getBankNumber(), owner.factory.getExiProgramFormatCode()), hpb));
			return;
		} 
		postEdit(new ProgramBankConversionEdit(new Hd1ProgramBank(
			hpb.getFactory(),hpb.getIndex(), 
			hpb.getBankNumber(), owner.factory.getHd1ProgramFormatCode()), hpb));	
	}

}
