package fenroTec.table;

import common.edit.ReplaceUndoAction;
import common.synth.MultiSelection;
import common.synth.TreeAction;
import fenroTec.program.ExiProgramBank;
import fenroTec.program.Hd1ProgramBank;
import fenroTec.program.ProgramBank;

final class BankSwapAction extends TreeAction
{
    // Construction
    BankSwapAction(ObjectTreeTransferHandler owner)
    {
        super(owner);
        self = owner;
    }
    // Process Action
    @Override
    protected void process(MultiSelection selection)
    {
        ProgramBank from = (ProgramBank) selection.getSelected();
        ProgramBank to;
        if(from instanceof Hd1ProgramBank) to = new ExiProgramBank(from.getProject(), from.getPosition(), from.getBankNumber(), self.project.getFormatCodeB());
        else to = new Hd1ProgramBank(from.getProject(), from.getPosition(), from.getBankNumber(), self.project.getFormatCodeA());
        perform(new ReplaceUndoAction(to, from));
    }
    // Data
    private ObjectTreeTransferHandler self;
}
