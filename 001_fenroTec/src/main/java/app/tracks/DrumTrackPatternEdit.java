package app.tracks;

import common.undo.Command;
import common.synth.SynthNode;

import fenroTec.controls.EffectPatch;

/**
 * This class is used to set the drum pattern of a drum track.
 */
public final class DrumTrackPatternEdit extends Command {
	
	private EffectPatch track = null;
	private int newPatternIndex, oldPatternIndex, newPatternValue, oldPatternValue;

	/**
	 * Creates the undoable edit.
	 */
	public DrumTrackPatternEdit(EffectPatch n, int newPatternIndex) {
		
		track = n;
		owner = track.getParent();
		components = new SynthNode[] {track};
		
		// Save track data
		oldPatternIndex = track.getPatternNumber();
		// The track type is saved too, because redo always sets it to 1.
		oldPatternValue = track.getTrackType();

		this.newPatternIndex = newPatternIndex;
		// Every pattern assignment writes track type 1; undo puts back whatever type the track
		// had.
		newPatternValue      = 1;
		
		presentationName = "set Drum Track Drum Pattern";

	} // END DrumTrackPatternEdit constructor

	/**
	 * Restores the previous drum pattern
	 */
	@Override
	public final void undo() {

		track.setPatternNumber(oldPatternIndex);
		track.setTrackType(oldPatternValue);
		super.notifyBounds();
		
	} // END method undo
	
	/**
	 * Sets the new drum pattern
	 */
	@Override
	public final void redo() {

		track.setPatternNumber(newPatternIndex);
		track.setTrackType(newPatternValue);
		super.notifyBounds();

	} // END method redo

} // END DrumTrackPatternEdit class
