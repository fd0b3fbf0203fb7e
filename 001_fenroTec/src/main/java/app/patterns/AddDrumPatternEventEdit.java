package app.patterns;

import common.undo.Command;
import common.synth.SynthNode;

import fenroTec.drumpatterns.DrumPattern;
import fenroTec.drumpatterns.DrumPatternEventSelection;

/**
 * This undoable edit is used to add drum pattern events 
 * for a particular DrumPattern.
 */

public final class AddDrumPatternEventEdit extends Command {
	
	/**
	 * This constructor creates one or more empty drum pattern events.
	 */
	public AddDrumPatternEventEdit(DrumPattern pattern, int numEvents) {
		
		owner = pattern;
		
		components = new SynthNode[numEvents];
		// Each new event is numbered after the existing children. With 4 events present and
		// numEvents 3, they get 4, 5 and 6. They are only attached in redo.
		for (int i=0; i<components.length; i++) 
			components[i] = new DrumPatternEventSelection((DrumPattern) owner, owner.getChildCount()+i);
	
		presentationName = "add Drum Pattern Event";
		if (components.length > 1) presentationName += "s";

	} // END AddDrumPatternEventEdit constructor

	/**
	 * Removes the drum pattern events(s) that were initially added.
	 */
	@Override
	public final void undo() {
			
		// Removes components.length children from the end. This assumes the added events are still
		// last; the loop index itself is not used.
		for (int i=(components.length-1); i>=0; i--) owner.removeChildAt(owner.getChildCount()-1);
		
		owner.getDocument().notifyNodesRemoved(components);
		owner.getDocument().notifyNodeEdited(owner);
		
	} // END method undo

	/**
	 * Reapplies the drum pattern event(s) after undo has been invoked.
	 */
	@Override
	public final void redo() {
		
		for (int i=0; i<components.length; i++) owner.addChild(components[i]);
		
		owner.getDocument().notifyNodesInserted(components);
		owner.getDocument().notifyNodeEdited(owner);
		
	} // END method redo

} // END AddDrumPatternEventEdit class
