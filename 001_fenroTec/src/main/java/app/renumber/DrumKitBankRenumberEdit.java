package app.renumber;

import common.AppLog;
import common.ProgressFrame;
import common.synth.SynthNode;
import common.undo.Command;

import java.util.Vector;

import fenroTec.KronosSynthModel;
import fenroTec.drumkit.DrumGroup;
import fenroTec.drumkit.DrumKitBankCollection;

/**
 * This undoable edit is fired when drum kit banks are moved within the
 * container.
 */
public final class DrumKitBankRenumberEdit extends Command {
	
	private KronosSynthModel secondSong, firstSong; 
	private DrumKitBankCollection secondKit, firstKit;
	private Vector secondOldNumbers, firstOldNumbers; 
	/**
	 * Filled only in redo, so undo relies on a redo having run first.
	 */
	private Vector firstPriorNumbers; // bank numbers before the last redo

	/**
	 * This constructor records the initial data for a drum kit "move".
	 */
	public DrumKitBankRenumberEdit(DrumKitBankCollection dkl, Vector oldNum,
			ProgressFrame pf) {
		
		presentationName = "Renumber Banks";
		
		firstSong = (KronosSynthModel) dkl.getDocument();
		firstKit = dkl;
		firstOldNumbers = oldNum;
		dialog = pf;

	} // END DrumKitBankRenumberEdit constructor

	/**
	 * This constructor also records a second drum kit bank collection whose
	 * numbers are restored on undo.
	 */
	public DrumKitBankRenumberEdit(DrumKitBankCollection dkl1,
			DrumKitBankCollection dkl2, Vector oldNum1, Vector oldNum2, ProgressFrame pf) {
		
		// Note the order: dkl2 with oldNum2 becomes the first collection, applied by redo. dkl1 is
		// only set to oldNum1 on undo.
		this(dkl2, oldNum2, pf);
		
		secondSong = (KronosSynthModel) dkl1.getDocument();
		secondKit = dkl1;
		secondOldNumbers = oldNum1;

	} // END secondary DrumKitBankRenumberEdit constructor

	/**
	 * Restores the original position of drum kits.
	 */
	@Override
	public final void undo() {

		if (dialog != null) {
			
			dialog.setVisible(true); 
			dialog.setStatus("Renumbering Drum Kit Banks...");
			AppLog.trace("Renumbering Drum Kit Banks...");
			
		}
		
		// Types are restored by position, so the child order must match the order at the last
		// redo.
		for (int i=0; i<firstKit.getChildCount(); i++) 
			firstKit.getBank(i).setBankType((DrumGroup) firstPriorNumbers.get(i));
		
		firstSong.notifyNodeEdited((SynthNode) firstKit);
		
		if (secondSong != null) {
			
			for (int i=0; i<secondKit.getChildCount(); i++)
				secondKit.getBank(i).setBankType((DrumGroup) secondOldNumbers.get(i));
			
			secondSong.notifyNodeEdited((SynthNode) secondKit);
			
		}
		
	} // END method undo

	/**
	 * Applies the new positions of drum kits.
	 */
	@Override
	public final void redo() {

		if (dialog != null) {
			
			dialog.setVisible(true); 
			dialog.setStatus("Renumbering Drum Kit Banks...");
			AppLog.trace("Renumbering Drum Kit Banks...");
			
		}
		
		// Taken before overwriting, so undo returns to the state just before this redo.
		// firstOldNumbers supplies the types that redo applies.
		firstPriorNumbers = firstKit.getBankTypes();
		for (int i=0; i<firstKit.getChildCount(); i++) 
			firstKit.getBank(i).setBankType((DrumGroup) firstOldNumbers.get(i));
		
		firstSong.notifyNodeEdited((SynthNode) firstKit);
		
	} // END method redo

} // END DrumKitBankRenumberEdit class
