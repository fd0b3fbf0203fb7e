package app.programs;

import common.undo.Command;
import common.synth.SynthNode;

import fenroTec.KronosSynthModel;
import fenroTec.program.Hd1ProgramBank;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBankCollection;
import fenroTec.program.ProgramModel;
import fenroTec.program.Hd1ProgramOscillators;
import fenroTec.controls.TriggerZone;
import fenroTec.drumkit.DrumGroup;
import fenroTec.transfer.Hd1OscillatorTriggerZoneSelection;

/**
 * Changes trigger zone references in programs from one bank (the old one) 
 * to another bank (the new one).
 */

public final class WaveSequenceBankUpdateEdit extends Command {
  
  private ProgramBank[] programs;
  private boolean[][][] changedFlags;
  private KronosSynthModel song;
  /**
   * DrumGroup values: zones holding oldKitRef are switched to newKitRef and back.
   */
  private DrumGroup oldKitRef, newKitRef;

  /**
   * Scans all zones for references to "oldKitRef" and records them
   * so they can be changed to reference "newKitRef".
   */
  public WaveSequenceBankUpdateEdit(ProgramBankCollection banks, 
		DrumGroup o, DrumGroup n) {
	  
	programs = new ProgramBank[banks.getChildCount()];
	for (int i=0; i<programs.length; i++)
	  programs[i] = banks.getBank(i);
	
	oldKitRef = o; 
	newKitRef = n;
	
	presentationName = "Update Wave Sequence Bank Number";
	song = (KronosSynthModel) banks.getDocument();

	// Sized for 128 programs per bank and two groups. Only groups 0 and 1 can pass the test below.
	changedFlags = new boolean[programs.length][128][2]; 
	
	for (int i=0; i<programs.length; i++) {
		
		SynthNode b = programs[i];
		if (b instanceof Hd1ProgramBank) { 
			
			for (int j=0; j<b.getChildCount(); j++) {
				
				ProgramModel program = ((Hd1ProgramBank) b).getOscillator(j);
				if (program.isEnabled()) {
					
					// Check the first group, and the second one when the
					// selected index is 5, for references to the old bank
					Hd1ProgramOscillators glc = program.getOscillators(); 
					for (int k=0; k<glc.getChildCount(); k++) {
						
						// The second group counts only while the program mode is 5. Undo and redo
						// repeat this test, so a mode change in between can skip a flagged zone.
						if ((k == 0) || (k == 1 && 
								program.getMode() == 5)) {
							
							// Only the first zone of the group is checked.
							TriggerZone tz = glc.getOscillator(k).getZone(0);
							changedFlags[i][j][k] = false;
							// oldKitRef must not be null, since equals is called on it; a null
							// category simply does not match.
							DrumGroup category = tz.getCategoryDrum();
								
							// Check for reference to the old bank.
							if (oldKitRef.equals(category))
								changedFlags[i][j][k] = true;
								
						}
						
					} // END FOR loop (k)
					
				} // END IF Program is in use
						
			} // END FOR loop (j)

		} // END IF Hd1 program bank
				
	} // END FOR loop (i)

  } // END WaveSequenceBankUpdateEdit constructor

  /**
   * Return old kit references.
   */
  @Override
  public final void undo() {
	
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
								
							// Only zones that referenced the old bank are changed.
							if (changedFlags[i][j][k]) {
								
								// Every flagged zone gets oldKitRef back, whatever it holds now.
								tz.setCategory(oldKitRef);
								oscTZSelection.addChild(tz);
										
							}
									
						}
						
					} // END FOR loop (k)
					
				} // END IF Program is in use
						
			} // END FOR loop (j)

		} // END IF Hd1 program bank
				
	} // END FOR loop (i)
	
	// Notify user interface of changes.
	if (oscTZSelection.getChildCount() != 0) song.notifyNodesEdited(oscTZSelection.getChildren());

  } // END method undo

  /**
   * Apply new kit references for programs.
   */
  @Override
  public final void redo() {
	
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
								
							// Only zones that referenced the old bank are changed.
							if (changedFlags[i][j][k]) {
								
								// The flags never change, so undo and redo can alternate any
								// number of times.
								tz.setCategory(newKitRef);
								oscTZSelection.addChild(tz);
										
							} 
									
						}
						
					} // END FOR loop (k)
					
				} // END IF Program is in use
						
			} // END FOR loop (j)

		} // END IF Hd1 program bank
				
	} // END FOR loop (i)

	// Notify user interface of changes.
	if (oscTZSelection.getChildCount() != 0) song.notifyNodesEdited(oscTZSelection.getChildren());

  } // END method redo

} // END class WaveSequenceBankUpdateEdit
