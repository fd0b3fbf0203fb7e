package app.renumber;

import common.undo.Command;
import common.synth.SynthNode;

import fenroTec.drumkit.DrumGroup;
import fenroTec.drumkit.DrumKitBank;
import fenroTec.drumkit.DrumKitBankCollection;

/**
 * This undoable edit is used when a drum kit is moved to a new location within
 * the drum kit container.
 */

public final class DrumKitRenumberEdit extends Command {
	
	private DrumKitBank bank; // Drum kit that was changed
	private DrumGroup oldKitNumber, newKitNumber; // Old and new drum kit numbers

	/**
	 * This constructor records the information required to undo/redo the edit.
	 */
	public DrumKitRenumberEdit(DrumKitBank b, DrumGroup newKitNumber) {
		
		bank = b; // drum kit that was moved
		this.newKitNumber = newKitNumber; // new position of drum kit
		// Captured at construction, so undo returns the kit to the number it had when the edit was
		// made.
		oldKitNumber = b.getBankType(); // old position of drum kit
		
		presentationName = new StringBuilder("renumber ").append(b.getName()).toString();

	} // END DrumKitRenumberEdit constructor

	/**
	 * Put the drum kit back to the original position.
	 */
	@Override
	public final void undo() {

		bank.setBankType(oldKitNumber);
		DrumKitBankCollection bc = (DrumKitBankCollection) bank.getParent();
		// Sorting after the type change places the kit at its new position before listeners are
		// told. The parent must be a DrumKitBankCollection or the cast fails.
		bc.sortBanks();
		bank.getDocument().notifyNodeEdited((SynthNode) bc);
		
	} // END method undo

	/**
	 * Repositions the drum kit.
	 */
	@Override
	public final void redo() {

		bank.setBankType(newKitNumber);
		DrumKitBankCollection bc = (DrumKitBankCollection) bank.getParent();
		bc.sortBanks();
		bank.getDocument().notifyNodeEdited((SynthNode) bc);
		
	} // END method redo

} // END DrumKitRenumberEdit class
