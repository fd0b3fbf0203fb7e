package app.patterns;

import common.undo.Command;
import common.synth.SynthNode;

import fenroTec.drumpatterns.DrumPattern;
import fenroTec.drumpatterns.DrumPattern2;

/**
 * This undoable edit is used to add drum patterns to the 
 * Drum Pattern Collection.
 */

public final class AddDrumPatternEdit extends Command {
	
	/**
	 * This constructor creates one or more empty drum patterns.
	 */
	public AddDrumPatternEdit(DrumPattern2 db, int numPat) {
		
		// The new patterns are created here but not attached; redo adds them to db.
		owner = db;
		
		components = new SynthNode[numPat];
		// Each new pattern is numbered after the existing children. With 3 patterns present and
		// numPat 2, they get 3 and 4.
		for (int i=0; i<components.length; i++) components[i] = new DrumPattern((DrumPattern2) owner, owner.getChildCount()+i);
	
		presentationName = "add Drum Pattern";
		if (components.length > 1) presentationName += "s";

	} // END AddDrumPatternEdit constructor

	/**
	 * Removes the drum pattern(s) that were initially added.
	 */
	@Override
	public final void undo() {
			
		// Removes exactly components.length children from the end, so the added patterns must
		// still be the last children of owner.
		for (int i=(components.length-1); i>=0; i--) owner.removeChildAt(owner.getChildCount()-1);
		
		owner.getDocument().notifyNodesRemoved(components);
		owner.getDocument().notifyNodeEdited(owner);
		
	} // END method undo

	/**
	 * Reapplies the drum pattern(s) after undo has been invoked.
	 */
	@Override
	public final void redo() {
		
		for (int i=0; i<components.length; i++) owner.addChild(components[i]);
		
		owner.getDocument().notifyNodesInserted(components);
		owner.getDocument().notifyNodeEdited(owner);
		
	} // END method redo

} // END AddDrumPatternEdit class
