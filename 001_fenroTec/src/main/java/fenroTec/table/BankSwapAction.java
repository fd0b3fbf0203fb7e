/*
 * Converts the selected program bank to the other oscillator family: an HD-1 bank becomes an EXi
 * bank, and anything else becomes HD-1. The replacement keeps the original's document, index and
 * bank type and takes the matching project format code. It is then applied with a CopyEdit from
 * the old bank.
 */
package fenroTec.table;

import common.undo.CopyEdit;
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
        ProgramBank from = (ProgramBank) selection.getFirstChild();
        ProgramBank to;
        if(from instanceof Hd1ProgramBank) to = new ExiProgramBank(from.getDocument(), from.getIndex(), from.getBankType(), self.project.getFormatCodeB());
        else to = new Hd1ProgramBank(from.getDocument(), from.getIndex(), from.getBankType(), self.project.getFormatCodeA());
        perform(new CopyEdit(to, from));
    }
    // Data
    private ObjectTreeTransferHandler self;
}
