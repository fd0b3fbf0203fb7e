package app.programs;

import common.undo.Command;
import common.synth.SynthNode;

import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBank2;
import fenroTec.program.ProgramBankCollection;

/**
 * This undoable edit is used when a single program bank is moved 
 * to a new location within the program bank container.
 */
public final class ProgramRenumberEdit extends Command {
	
	private ProgramBank target; 
	private ProgramBank2 previousBank, newBank;

	/**
	 * This constructor records the initial data for a program 
	 * bank "move".
	 */
	public ProgramRenumberEdit(ProgramBank target, ProgramBank2 newNum) {
		
		this.target = target; // program bank that was moved
		newBank = newNum; // new position of program bank
		// Captured at construction, so undo returns the bank to the type it had when the edit was
		// made.
		previousBank = target.getBankType(); // old position of program bank
		
		presentationName = new StringBuilder("renumber ").append(target.getName()).toString();

	} // END ProgramRenumberEdit constructor

	/**
	 * Repositions the program bank.
	 */
	@Override
	public final void redo() {

		target.setBankType(newBank);
		ProgramBankCollection bc = (ProgramBankCollection) target.getParent();
		// Sorting after the type change places the bank at its new position before listeners are
		// told. The parent must be a ProgramBankCollection or the cast fails.
		bc.sortBanks();
		target.getDocument().notifyNodeEdited((SynthNode) bc);
		
	} // END method redo

	/**
	 * Put the program bank back to the original position.
	 */
	@Override
	public final void undo() {

		target.setBankType(previousBank);
		ProgramBankCollection bc = (ProgramBankCollection) target.getParent();
		bc.sortBanks();
		target.getDocument().notifyNodeEdited((SynthNode) bc);
		
	} // END method undo

} // ProgramRenumberEdit class
