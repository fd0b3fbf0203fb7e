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
		
		parent = db;
		
		nodes = new SynthNode[numPat];
		for (int i=0; i<nodes.length; i++) nodes[i] = new DrumPattern((DrumPattern2) parent, i);
	
		presentationName = "add Drum Pattern";
		if (nodes.length > 1) presentationName += "s";

	} // END AddDrumPatternEdit constructor

	/**
	 * Removes the drum pattern(s) that were initially added.
	 */
	@Override
	public final void undo() {
			
		for (int i=(nodes.length-1); i>=0; i--) parent.removeChildAt(parent.getChildCount()-1);
		
		parent.getDocument().notifyNodesRemoved(nodes);
		parent.getDocument().notifyNodeEdited(parent);
		
	} // END method undo

	/**
	 * Reapplies the drum pattern(s) after undo has been invoked.
	 */
	@Override
	public final void redo() {
		
		for (int i=0; i<nodes.length; i++) parent.addChild(nodes[i]);
		
		parent.getDocument().notifyNodesInserted(nodes);
		parent.getDocument().notifyNodeEdited(parent);
		
	} // END method redo

} // END AddDrumPatternEdit class
