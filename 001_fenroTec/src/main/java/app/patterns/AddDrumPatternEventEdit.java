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
		
		parent = pattern;
		
		nodes = new SynthNode[numEvents];
		for (int i=0; i<nodes.length; i++) 
			nodes[i] = new DrumPatternEventSelection((DrumPattern) parent, parent.getChildCount()+i);
	
		presentationName = "add Drum Pattern Event";
		if (nodes.length > 1) presentationName += "s";

	} // END AddDrumPatternEventEdit constructor

	/**
	 * Removes the drum pattern events(s) that were initially added.
	 */
	@Override
	public final void undo() {
			
		for (int i=(nodes.length-1); i>=0; i--) parent.removeChildAt(parent.getChildCount()-1);
		
		parent.getDocument().notifyNodesRemoved(nodes);
		parent.getDocument().notifyNodeEdited(parent);
		
	} // END method undo

	/**
	 * Reapplies the drum pattern event(s) after undo has been invoked.
	 */
	@Override
	public final void redo() {
		
		for (int i=0; i<nodes.length; i++) parent.addChild(nodes[i]);
		
		parent.getDocument().notifyNodesInserted(nodes);
		parent.getDocument().notifyNodeEdited(parent);
		
	} // END method redo

} // END AddDrumPatternEventEdit class
