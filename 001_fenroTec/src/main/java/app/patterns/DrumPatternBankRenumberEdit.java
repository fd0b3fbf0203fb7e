package app.patterns;

import common.undo.Command;
import common.synth.SynthNode;

import fenroTec.KronosSynthModel;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockCollection;
import fenroTec.model.combi.CombiBankRow;
import fenroTec.controls.EffectPatch;
import fenroTec.drumpatterns.DrumPattern;
import fenroTec.drumpatterns.DrumPattern2;
import fenroTec.program.KronosProgram;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBankCollection;
import fenroTec.transfer.DrumPatternSelection;
import fenroTec.transfer.DrumTrackSelection;

/**
 * This undoable edit is used when Drum Patterns are moved within the 
 * Drum Pattern Bank (i.e. renumbered).
 */

public final class DrumPatternBankRenumberEdit extends Command {
	
	/**
	 * Indexed by pattern number, so every pattern number must be below 1000. It holds the position
	 * for numbers that differ from their position. A pattern numbered 5 at position 2 gives
	 * inverseBankMap[5] = 2.
	 */
	private int[] inverseBankMap; // new index for each original bank number, -1 if unchanged
	private int[] bankMap; // original bank numbers for drum patterns
	/**
	 * One row per bank, 128 slots per row. -1 marks a part or row that does not use a user
	 * pattern; it is left alone on undo and redo.
	 */
	private int[][] originalProgramNumbers, originalWaveSequenceNumbers;
	private KronosSynthModel song; 
	private DrumPattern2 patternBank; // collection of drum patterns

	/**
	 * This constructor records the existing bank numbers of drum patterns. 
	 */
	public DrumPatternBankRenumberEdit(DrumPattern2 pb) {
		
		presentationName = "renumber Drum Patten Banks";
		
		song = (KronosSynthModel) pb.getDocument();
		patternBank = pb; 

		inverseBankMap = new int[1000];
		bankMap = new int[patternBank.getChildCount()];
		
		// Store original positions of drum patterns.
		for (int i=0; i<inverseBankMap.length; i++) inverseBankMap[i] = -1; 
		bankMap = new int[patternBank.getChildCount()];
		for (int i=0; i<patternBank.getChildCount(); i++) {
			
			int bankIndex = patternBank.getPattern(i).
				getPatternNumber();
			
			bankMap[i] = bankIndex;
			// Patterns already numbered by position keep -1, so redo leaves references to them
			// unchanged.
			if (bankIndex != i) inverseBankMap[bankIndex] = i;
			
		} // END FOR loop
		
		// Store original locations of combi and program links.
		KronosProgram program;
		CombiBankRow row;
		// Without a program bank this array stays null. Undo and redo rely on hasProgramBank
		// giving the same answer later.
		if (song.hasProgramBank()) {
			
			ProgramBankCollection pbc = song.getProgramBanks();
			originalProgramNumbers = new int[pbc.getChildCount()][128];
			for (int i=0; i<pbc.getChildCount(); i++) {
				
				ProgramBank bank = pbc.getBank(i);
				for (int j=0; j<bank.getChildCount(); j++) {
					
					program = bank.getProgram(j);
					if (program.getPartR().isUser())
						originalProgramNumbers[i][j] = program.getPartR().getPatternNumber(); 
					else originalProgramNumbers[i][j] = -1; 
						
				} // END FOR loop (j)
				
			} // END FOR loop (i)
			
		} // END IF program bank
		
		if (song.hasCombiBank()) {
			
			BlockCollection bc = song.getCombiBanks(); 
			// Same layout as originalProgramNumbers, filled from each combi row's effect patch. It
			// stays null without a combi bank.
			originalWaveSequenceNumbers = new int[bc.getChildCount()][128];
			for (int i=0; i<bc.getChildCount(); i++) {
				
				Block block = bc.getBank(i);
				for (int j=0; j<block.getChildCount(); j++) {
					
					row = block.getRow(j);
					if (row.getEffectPatch().isUser())
						originalWaveSequenceNumbers[i][j] = 
							row.getEffectPatch().getPatternNumber(); 
					else originalWaveSequenceNumbers[i][j] = -1; 
						
				} // END FOR loop (j)
				
			} // END FOR loop (i)
			
		} // END IF combi bank

	} // END DrumPatternBankRenumberEdit constructor

	/**
	 * Remove updates that were made due to drum pattern renumbering.
	 */
	@Override
	public final void undo() {
		
		DrumPattern pattern;
		// Changed nodes are gathered so listeners get one notification per selection rather than
		// one per node.
		SynthNode patternSel = new DrumPatternSelection();
		SynthNode trackSel = new DrumTrackSelection();
		SynthNode roots[] = null;

		// restore bank numbers
		for (int i=0; i<patternBank.getChildCount(); i++) {

			(pattern = patternBank.getPattern(i)).setPatternNumber(bankMap[i]);
			patternSel.addChild(pattern);

		}
				
		// The restored numbers need not follow position order, so the bank is marked unsorted.
		patternBank.setSorted(false);

		if (song.hasProgramBank()) {
			
			EffectPatch n;
			ProgramBankCollection pbc = song.getProgramBanks();
			for (int i=0; i<pbc.getChildCount(); i++) {
				
				ProgramBank pb = pbc.getBank(i);
				for (int j=0; j<pb.getChildCount(); j++) {
					
					n = pb.getProgram(j).getPartR(); 
					// Only slots recorded as user pattern references get their original number
					// back.
					if (originalProgramNumbers[i][j] != -1) {
						
						n.setPatternNumber(originalProgramNumbers[i][j]);
						trackSel.addChild(n);
						
					}
					
				} // END FOR loop (j)
				
			} // END FOR loop (i)
			
		} // END IF program bank
		
		if (song.hasCombiBank()) {
			
			EffectPatch n;
			BlockCollection bc = song.getCombiBanks();
			Block block;
			for (int i=0; i<bc.getChildCount(); i++) {
				
				block = bc.getBank(i);
				for (int j=0; j<block.getChildCount(); j++) {
					
					n = block.getRow(j).getEffectPatch(); 
					if (originalWaveSequenceNumbers[i][j] != -1) {
						
						n.setPatternNumber(originalWaveSequenceNumbers[i][j]);
						trackSel.addChild(n);
						
					}
					
				} // END FOR loop (j)
				
			} // END FOR loop (i)
			
		} // END IF combi bank
		
		if (patternSel.getChildCount() != 0) {
			
			roots = patternSel.getChildren();
			song.notifyNodesEdited(roots);
			
		}
			
		if (trackSel.getChildCount() != 0) {
			
			roots = trackSel.getChildren();
			song.notifyNodesEdited(roots);
			
		}

	} // END method undo

	/**
	 * Apply updates when a drum pattern is moved.
	 */
	@Override
	public final void redo() {

		DrumPattern pattern;
		SynthNode patternSel = new DrumPatternSelection();
		SynthNode trackSel = new DrumTrackSelection();
		SynthNode roots[] = null;
		
		// assign sequential bank numbers
		for (int i=0; i<patternBank.getChildCount(); i++) {
			
			(pattern = patternBank.getPattern(i)).setPatternNumber(i);
			patternSel.addChild(pattern);
			
		}
				
		// Numbers now equal positions, which is what lets the bank be marked sorted.
		patternBank.setSorted(true);
		
		if (song.hasProgramBank()) {
			
			EffectPatch n;
			ProgramBankCollection pbc = song.getProgramBanks();
			for (int i=0; i<pbc.getChildCount(); i++) {
				
				ProgramBank pb = pbc.getBank(i);
				for (int j=0; j<pb.getChildCount(); j++) {
					
					n = pb.getProgram(j).getPartR(); 
					// The number the part holds now is translated. The part must still carry its
					// original number, and that number must be below 1000.
					if (originalProgramNumbers[i][j] != -1 && inverseBankMap[n.getPatternNumber()] != -1) {
						
						n.setPatternNumber(inverseBankMap[n.getPatternNumber()]);
						trackSel.addChild(n);
						
					}
					
				} // END FOR loop (j)
				
			} // END FOR loop (i)
			
		} // END IF program bank
		
		if (song.hasCombiBank()) {
			
			EffectPatch n;
			BlockCollection bc = song.getCombiBanks();
			Block block;
			for (int i=0; i<bc.getChildCount(); i++) {
				
				block = bc.getBank(i);
				for (int j=0; j<block.getChildCount(); j++) {
					
					n = block.getRow(j).getEffectPatch(); 
					if (originalWaveSequenceNumbers[i][j] != -1 && inverseBankMap[n.getPatternNumber()] != -1) {
						
						n.setPatternNumber(inverseBankMap[n.getPatternNumber()]);
						trackSel.addChild(n);
						
					}
					
				} // END FOR loop (j)
				
			} // END FOR loop (i)
			
		} // END IF combi bank
		
		// Notification is skipped when nothing was collected.
		if (patternSel.getChildCount() != 0) {
			
			roots = patternSel.getChildren();
			song.notifyNodesEdited(roots);
			
		}
			
		if (trackSel.getChildCount() != 0) {
			
			roots = trackSel.getChildren();
			song.notifyNodesEdited(roots);
			
		}
		
	} // END method redo

} // END DrumPatternBankRenumberEdit class
