package app.programs;

import common.AppLog;
import common.ProgressFrame;
import common.synth.SynthNode;
import common.undo.Command;

import java.util.Vector;

import fenroTec.KronosSynthModel;
import fenroTec.controls.TriggerZone;
import fenroTec.drumkit.DrumGroup;
import fenroTec.drumkit.DrumKitBankCollection;
import fenroTec.program.Hd1ProgramBank;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBankCollection;
import fenroTec.program.ProgramModel;
import fenroTec.program.Hd1ProgramOscillators;
import fenroTec.transfer.Hd1OscillatorTriggerZoneSelection;

/**
 * This undoable edit is used when drum kits are renumbered. All existing
 * program drum kit references in the Hd1 programs are updated when
 * renumbering occurs.
 */

public final class ProgramDrumKitReferenceUpdateEdit extends Command {
  
  private ProgramBank[] programs;
  private DrumGroup[][][] kitRefs; 
  /**
   * Maps an old kit index to its new index. An entry equal to its own index means that kit does
   * not move.
   */
  private int[] kitSwapMap;
  private Vector newKitList;
  private KronosSynthModel song;
  private DrumKitBankCollection kitList;

  /**
   * Creates an undoable edit with drum kit search logic that also notifies 
   * the drum kit collection.
   */
  public ProgramDrumKitReferenceUpdateEdit(ProgramBankCollection pbc, 
		  DrumKitBankCollection dkbc, Vector newKitList, int[] swapMap, String cmd, 
		  ProgressFrame pf) {
	  
	programs = new ProgramBank[pbc.getChildCount()];
	this.newKitList = newKitList; 
	for (int i=0; i<programs.length; i++)
	  programs[i] = pbc.getBank(i);
	
	presentationName = cmd;
	song = (KronosSynthModel) pbc.getDocument();
	
	kitList = dkbc; 
	dialog = pf;
	
	kitSwapMap = swapMap; 
	// The progress dialog is shown during this scan as well as during undo and redo.
	if (dialog != null) {
		
		dialog.setVisible(true); 
		dialog.setStatus("Searching for Programs to update...");
		AppLog.trace("Searching for Programs to update...");
		
	}
	
	// Sized for 128 programs per bank and two groups. Only groups 0 and 1 can pass the test below.
	kitRefs = new DrumGroup[programs.length][128][2];
	for (int i=0; i<programs.length; i++) {
		
		SynthNode b = programs[i];
		if (b instanceof Hd1ProgramBank) { 
			
			for (int j=0; j<b.getChildCount(); j++) {
				
				ProgramModel program = ((Hd1ProgramBank) b).getOscillator(j);
				if (program.isEnabled()) {
					
					// Check the first group, and the second one when the
					// selected index is 5, for kit references
					Hd1ProgramOscillators glc = program.getOscillators(); 
					for (int k=0; k<glc.getChildCount(); k++) {
						
						// The second group counts only while the program mode is 5. Undo and redo
						// repeat this test, so a mode change in between can skip a recorded slot.
						if ((k == 0) || (k == 1 && 
								program.getMode() == 5)) {
							
							// Only the first zone of the group is checked.
							TriggerZone tz = glc.getOscillator(k).getZone(0);
							
							// Slots stay null unless the kit moves, so undo and redo skip them.
							kitRefs[i][j][k] = null;
							int index;
							
							// A reference is considered only with a sub index below 16 and a known
							// kit index. kitSwapMap must be long enough for any such index.
							if ((tz.getSubIndex() < 16) &&
								(index = DrumGroup.getIndex(tz.getCategoryDrum())) != -1) {
								
								// Only care about the ones that change to another bank.
								if (index != kitSwapMap[index]) 
									kitRefs[i][j][k] = tz.getCategoryDrum();
									
							}
									
						}
						
					} // END FOR loop (k)
					
				} // END IF Program is in use
						
			} // END FOR loop (j)

		} // END IF Hd1 program bank
				
	} // END FOR loop (i)

  } // END ProgramDrumKitReferenceUpdateEdit constructor

  /**
   * Return old kit references.
   */
  @Override
  public final void undo() {
	  
	if (dialog != null) {
		
		dialog.setVisible(true); 
		dialog.setStatus("Updating Program Drum Kit references...");
		AppLog.trace("Updating Program Drum Kit references...");
		
	}
	
	SynthNode oscTZSelection = new Hd1OscillatorTriggerZoneSelection();

	for (int i=0; i<programs.length; i++) {

		SynthNode b = programs[i];
		if (b instanceof Hd1ProgramBank) { 
			
			for (int j=0; j<b.getChildCount(); j++) {
				
				ProgramModel program = ((Hd1ProgramBank) b).getOscillator(j);
				if (program.isEnabled()) {
					
					Hd1ProgramOscillators glc = program.getOscillators(); 
					for (int k=0; k<glc.getChildCount(); k++) {
						
						if ((k == 0) || (k == 1 && 
								program.getMode() == 5)) {
							
							TriggerZone tz = glc.getOscillator(k).getZone(0);
							
							if (kitRefs[i][j][k] != null) {
								
								// Undo writes back the recorded kit object instead of inverting
								// kitSwapMap.
								tz.setCategory(kitRefs[i][j][k]);
								oscTZSelection.addChild(tz);
										
							}
									
						}
						
					} // END FOR loop (k)
					
				} // END IF Program is in use
						
			} // END FOR loop (j)

		} // END IF Hd1 program bank
				
	} // END FOR loop (i)
	
	// Notify user interface of changes.
	song.notifyNodeEdited((SynthNode) kitList); // drum kit bank collection
	
	// Zone notification is skipped when no zone was changed.
	if (oscTZSelection.getChildCount() != 0) 
	  song.notifyNodesEdited(oscTZSelection.getChildren());

  } // END method undo

  /**
   * Apply new positions for drum kits.
   */
  @Override
  public final void redo() {

	if (dialog != null) {
		
		dialog.setVisible(true); 
		dialog.setStatus("Updating Program Drum Kit references...");
		AppLog.trace("Updating Program Drum Kit references...");
		
	}
	  
	SynthNode oscTZSelection = new Hd1OscillatorTriggerZoneSelection();
		
	for (int i=0; i<programs.length; i++) {
		
		SynthNode b = programs[i];
		if (b instanceof Hd1ProgramBank) { 
			
			for (int j=0; j<b.getChildCount(); j++) {
				
				ProgramModel program = ((Hd1ProgramBank) b).getOscillator(j);
				if (program.isEnabled()) {
					
					Hd1ProgramOscillators glc = program.getOscillators(); 
					for (int k=0; k<glc.getChildCount(); k++) {
						
						if ((k == 0) || (k == 1 && 
								program.getMode() == 5)) {
							
							TriggerZone tz = glc.getOscillator(k).getZone(0);
							
							if (kitRefs[i][j][k] != null) {
								
								// The kit the zone holds now is mapped forward; with kitSwapMap[3]
								// = 7, a zone on kit 3 moves to kit 7. The zone must still hold
								// its recorded kit.
								DrumGroup kit = tz.getCategoryDrum();
								int oldNumber = DrumGroup.getIndex(kit);
								int newNumber = kitSwapMap[oldNumber]; 
								tz.setCategory(DrumGroup.fromIndex(newNumber));
								oscTZSelection.addChild(tz);
										
							}
									
						}
						
					} // END FOR loop (k)
					
				} // END IF Program is in use
						
			} // END FOR loop (j)

		} // END IF Hd1 program bank
				
	} // END FOR loop (i)

	// Notify user interface of changes.
	song.notifyNodeEdited((SynthNode) kitList); // drum kit bank collection
	
	if (oscTZSelection.getChildCount() != 0) 
	  song.notifyNodesEdited(oscTZSelection.getChildren());
		
  } // END method redo

} // END ProgramDrumKitReferenceUpdateEdit class
