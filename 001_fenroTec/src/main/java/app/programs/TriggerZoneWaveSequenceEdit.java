package app.programs;

import common.undo.Command;
import common.synth.SynthNode;

import fenroTec.program.Hd1TriggerZone;
import fenroTec.program.ProgramModel;

/**
 * This undoable edit is used when a single Wave Sequence is assigned to a 
 * trigger zone. When the program's selected index changes as well, the 
 * program node is reported as edited too.
 **/

public final class TriggerZoneWaveSequenceEdit extends Command {
	
	/** Trigger zone object. */
	private Hd1TriggerZone zone = null;
	/**
	 * newWave and oldWave hold the program mode, not a wave sequence number.
	 */
	private int newWave, newTypeCode, newWaveIndex; 
	private int oldWave, oldTypeCode, oldSelect; 

	/**
	 * Creates a new TriggerZoneWaveSequenceEdit.
	 */
	public TriggerZoneWaveSequenceEdit(Hd1TriggerZone n, int waveSelIndex) {
		
		zone = n;
		owner = n.getParent(); // parental reference
		components = new SynthNode[] {n};
		
		// Save zone's data.
		oldWave = ((ProgramModel) n.getParent().getParent().getParent()).
			getMode();
		// oldWave came from the ProgramModel three levels above the zone; the cast fails for any
		// other ancestor.
		oldTypeCode = zone.getMode();
		oldSelect = zone.getRawValue(); 
		
		// A wave sequence assignment always writes type code 2, with the sequence index as the raw
		// value.
		newTypeCode = 2;
		newWaveIndex = waveSelIndex; 
		
		// Groups other than the first use a fixed selection.
		if (n.getParent().getIndex() == 0) newWave = oldWave;
		else newWave = 1; 
		
		presentationName = "set Trigger Zone Wave Sequence";

	} // END TriggerZoneWaveSequenceEdit constructor

	/**
	 * Restore original settings for zone.
	 */
	@Override
	public final void undo() {

		zone.setMode(oldTypeCode);
		zone.setRawValue(oldSelect);
		super.notifyBounds();
		
		// Restore the program's selected index when it was changed.
		if (oldWave != newWave) {
			
			((ProgramModel) zone.getParent().getParent().getParent())
				.setMode(oldWave);
			// Reached only for a group other than the first whose program mode was not already 1.
			// The program is then notified along with the zone.
			owner.getDocument().notifyNodeEdited(
				zone.getParent().getParent().getParent());
			
		}
			
	} // END method undo

	/**
	 * Applies the newly assigned zone.
	 */
	@Override
	public final void redo() {

		zone.setMode(newTypeCode);
		zone.setRawValue(newWaveIndex);
		super.notifyBounds();
		
		// Change the program's selected index when needed.
		if (oldWave != newWave) {
			
			((ProgramModel) zone.getParent().getParent().getParent())
				.setMode(newWave);
			owner.getDocument().notifyNodeEdited(
				zone.getParent().getParent().getParent());
			
		}
			
	} // END method redo

} // END TriggerZoneWaveSequenceEdit class
