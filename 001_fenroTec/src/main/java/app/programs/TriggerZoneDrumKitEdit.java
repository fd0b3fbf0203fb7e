package app.programs;

import common.undo.Command;
import common.synth.SynthNode;

import fenroTec.program.Hd1TriggerZone;
import fenroTec.program.ProgramModel;

/**
 * This undoable edit is used when a drum kit is assigned to a trigger zone.
 * When the program's selected index changes as well, the program node is
 * reported as edited too.
 **/

public final class TriggerZoneDrumKitEdit extends Command {
	
	/** Trigger zone object. */
	private Hd1TriggerZone zone = null;
	/**
	 * newKit and oldKit hold the program mode, not a kit number.
	 */
	private int newKit, newTypeCode, newKitIndex; 
	private int oldKit, oldTypeCode, oldSelect; 

	/**
	 * Creates a new TriggerZoneDrumKitEdit.
	 */
	public TriggerZoneDrumKitEdit(Hd1TriggerZone n, int kitSelIndex) {
		
		zone = n;
		owner = n.getParent(); // parental reference
		components = new SynthNode[] {n};
		
		// Save zone's data.
		oldKit = ((ProgramModel) n.getParent().getParent().getParent())
			.getMode();
		// oldKit came from the ProgramModel three levels above the zone; the cast fails for any
		// other ancestor.
		oldTypeCode = n.getMode();
		oldSelect = n.getRawValue(); 
		
		// Groups other than the first use a fixed selection.
		if (n.getParent().getIndex() == 0) newKit = oldKit;
		else newKit = 5;
		
		// A drum kit assignment always writes type code 1, with the kit index as the raw value.
		newTypeCode = 1;
		newKitIndex = kitSelIndex; 
		
		presentationName = "set Trigger Zone Drum Kit";

	} // END TriggerZoneDrumKitEdit constructor

	/**
	 * Restore original settings for zone.
	 */
	@Override
	public final void undo() {

		zone.setMode(oldTypeCode);
		zone.setRawValue(oldSelect);
		super.notifyBounds();
		
		// Restore the program's selected index when it was changed.
		if (oldKit != newKit) {
			
			((ProgramModel) zone.getParent().getParent().getParent())
				.setMode(oldKit);
			// Reached only for a group other than the first whose program mode was not already 5.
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
		zone.setRawValue(newKitIndex);
		super.notifyBounds();
		
		// Change the program's selected index when needed.
		if (oldKit != newKit) {
			
			((ProgramModel) zone.getParent().getParent().getParent())
				.setMode(newKit);
			owner.getDocument().notifyNodeEdited(zone.getParent().getParent().getParent());
			
		}
			
	} // END method redo

} // END TriggerZoneDrumKitEdit class
