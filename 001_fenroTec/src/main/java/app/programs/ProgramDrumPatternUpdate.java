/*
 * Remaps the drum pattern number used by the R part of selected programs as one undoable command.
 * The constructor records, per bank and program, the pattern number of parts whose isUser() is
 * true. Redo sends those parts' current numbers through patternMap, and undo writes the recorded
 * numbers back. Unlike the constructor, undo and redo walk the synth's current program bank
 * collection, so the recorded [bank][program] positions are matched to whatever banks that
 * collection holds when the command runs.
 */
package app.programs;

import common.AppLog;
import common.ProgressFrame;
import common.synth.SynthNode;
import common.undo.Command;

import fenroTec.KronosSynthModel;
import fenroTec.drumpatterns.DrumPattern2;
import fenroTec.edit.ProgramEditor;
import fenroTec.controls.EffectPatch;
import fenroTec.program.KronosProgram;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBankCollection;
import fenroTec.transfer.DrumTrackSelection;

public final class ProgramDrumPatternUpdate extends Command {
    private ProgramBank[] programs;
    /**
     * Maps [bank][program] to the original pattern number, with -1 for programs not to touch;
     * sized for 128 programs per bank.
     */
    private int[][] savedIndices;
    /**
     * Maps an old pattern number to a new one; -1 means keep the old number.
     */
    private int[] patternMap;
    private KronosSynthModel synth;
    private DrumPattern2 patterns;

    public ProgramDrumPatternUpdate(ProgramBankCollection banks, DrumPattern2 list, int[] updateMap, String title){
        // Uses no progress frame, and takes ProgramEditor.createFlagMatrix(bank count, 128, true)
        // as the selection.
        this(banks, list, updateMap, title, null, ProgramEditor.createFlagMatrix(banks.getChildCount(), 128, true));
    }

    public ProgramDrumPatternUpdate(ProgramBankCollection banks, DrumPattern2 list, int[] updateMap, String title, ProgressFrame f, boolean[][] selected){
        super();
        // backup programs
        programs=new ProgramBank[banks.getChildCount()];
        for(int i=0;i<programs.length;i++)programs[i]= banks.getBank(i);
        patternMap=updateMap;
        presentationName = title;
        synth=(KronosSynthModel) banks.getDocument();
        patterns=list;
        dialog=f;

        // backup references
        savedIndices=new int[programs.length][128];
        for (int b = 0; b < programs.length; b++) {
            ProgramBank bank= programs[b];
            for(int p=0;p<bank.getChildCount();p++){
                // Defaults to untouched; only selected programs with a user pattern get a real
                // number.
                savedIndices[b][p]=-1;
                KronosProgram prog;
                if(selected[b][p]){
                    prog=bank.getProgram(p);
                    if(prog.getPartR().isUser()){
                        savedIndices[b][p]=prog.getPartR().getPatternNumber();
                    }
                }
            }
        }
    }

    @Override
    public final void undo() {
        if(dialog!=null){
            dialog.setVisible(true);
            dialog.setStatus("Updating Program Drum Pattern references...");
            AppLog.trace("Updating Program Drum Pattern references...");
        }
        SynthNode nodes=new DrumTrackSelection();
        ProgramBankCollection programs2= synth.getProgramBanks();
        for (int b=0; b<programs2.getChildCount(); b++) {
            ProgramBank bank=programs2.getBank(b);
            for(int p=0;p<bank.getChildCount();p++){
                KronosProgram prog=bank.getProgram(p);
                EffectPatch part=prog.getPartR();
                // Guards against a live collection with more banks or programs than were recorded,
                // since undo reads synth.getProgramBanks() rather than the saved array.
                if(b<savedIndices.length){
                    if(p<savedIndices[b].length){
                        if(savedIndices[b][p]!=-1){
                            // Example: a recorded 5 is written back even after redo changed it to
                            // 9.
                            part.setPatternNumber(savedIndices[b][p]);
                            nodes.addChild(part);
                        }
                    }
                }
            }
        }
        if (nodes.getChildCount() != 0) {
            synth.notifyNodesEdited(nodes.getChildren());
        }
    }

    @Override
    public final void redo() {
        if(dialog!=null){
            dialog.setVisible(true);
            dialog.setStatus("Updating Program Drum Pattern references...");
            AppLog.trace("Updating Program Drum Pattern references...");
        }
        SynthNode nodes=new DrumTrackSelection();
        ProgramBankCollection programs2= synth.getProgramBanks();
        for (int b=0; b<programs2.getChildCount(); b++) {
            ProgramBank bank=programs2.getBank(b);
            for(int p=0;p<bank.getChildCount();p++){
                KronosProgram prog=bank.getProgram(p);
                EffectPatch part=prog.getPartR();
                // Only recorded positions change. The map is applied to the part's current number,
                // which undo resets to the recorded one, so 5 becomes patternMap[5]=9.
                if(savedIndices[b][p]!=-1){
                    // A -1 entry leaves the part as it is and keeps it out of the notification.
                    if(patternMap[part.getPatternNumber()]!=-1){
                        part.setPatternNumber(patternMap[part.getPatternNumber()]);
                        nodes.addChild(part);
                    }
                }
            }
        }
        if (nodes.getChildCount() != 0) {
            synth.notifyNodesEdited(nodes.getChildren());
        }
    }
}
