package app.programs;

import common.AppLog;
import common.ProgressFrame;
import common.synth.SynthNode;
import common.undo.Command;

import java.util.Vector;

import fenroTec.KronosSynthModel;
import fenroTec.program.ProgramBank2;
import fenroTec.program.ProgramBankCollection;

/**
 * This undoable edit is fired when program banks are moved within the
 * container.
 */
public final class ProgramBankRenumberEdit extends Command {
	
	private KronosSynthModel secondSong, firstSong; 
	private ProgramBankCollection secondPrograms, firstPrograms;
	/**
	 * Filled only in redo, so undo relies on a redo having run first.
	 */
	private Vector firstPriorTypes; // bank types before the last redo
	private Vector secondPriorTypes; // bank types of the second collection

	/**
	 * This constructor records the initial data for a program bank "move".
	 */
	public ProgramBankRenumberEdit(ProgramBankCollection pbc, ProgressFrame pf) {
		
		this.dialog = pf; 
		presentationName = "Renumber Banks";
		
		firstSong = (KronosSynthModel) pbc.getDocument();
		firstPrograms = pbc;

	} // END ProgramBankRenumberEdit constructor

	/**
	 * This constructor also records a second program bank collection that is
	 * renumbered on undo.
	 */
	public ProgramBankRenumberEdit(ProgramBankCollection pbc1,
			ProgramBankCollection pbc2, ProgressFrame pf) {
		
		// Note the order: pbc2 becomes the first collection, renumbered by redo. pbc1 is only
		// restored on undo.
		this(pbc2, pf);
		
		secondSong = (KronosSynthModel) pbc1.getDocument();
		secondPrograms = pbc1;
		// Captured at construction, so undo returns pbc1 to the types it had when this edit was
		// made.
		secondPriorTypes = pbc1.getBankTypes();

	} // END secondary ProgramBankRenumberEdit constructor

	/**
	 * Restores the original position of program banks.
	 */
	@Override
	public final void undo() {

		if (dialog != null) {
			
			dialog.setVisible(true); 
			dialog.setStatus("Updating Program Bank numbers...");
			AppLog.trace("Updating Program Bank numbers...");
			
		}
		
		// Types are restored by position, so the child order must match the order at the last
		// redo.
		for (int i=0; i<firstPrograms.getChildCount(); i++) 
			firstPrograms.getBank(i).setBankType((ProgramBank2) firstPriorTypes.get(i));
		
		firstSong.notifyNodeEdited((SynthNode) firstPrograms);
		
		if (secondSong != null) {
			
			for (int i=0; i<secondPrograms.getChildCount(); i++)
				secondPrograms.getBank(i).setBankType((ProgramBank2) secondPriorTypes.get(i));
			
			secondSong.notifyNodeEdited((SynthNode) secondPrograms);
			
		}
		
	} // END method undo

	/**
	 * Applies the new positions of program banks.
	 */
	@Override
	public final void redo() {

		if (dialog != null) {
			
			dialog.setVisible(true); 
			dialog.setStatus("Updating Program Bank numbers...");
			AppLog.trace("Updating Program Bank numbers...");
			
		}
		
		// Taken before overwriting, so undo returns to the state just before this redo.
		firstPriorTypes = firstPrograms.getBankTypes();
		// Each bank gets the type for its position. The bank at index 2 gets
		// ProgramBank2.fromBankIndex(2).
		for (int i=0; i<firstPrograms.getChildCount(); i++) 
			firstPrograms.getBank(i).setBankType(ProgramBank2.fromBankIndex(i));
		
		firstSong.notifyNodeEdited((SynthNode) firstPrograms);
		
	} // END method redo

} // END ProgramBankRenumberEdit class
