/*
 * Retargets the drum kit number held in zone 0 of Hd1 program oscillators as one undoable command.
 * The constructor scans every Hd1ProgramBank and records, per bank, program and oscillator, the
 * old raw value of each zone that kitMap sends to a different value other than -1. Redo writes
 * kitMap of that value and undo writes it back. Both walk the same programs array with the same
 * enabled and mode tests as the scan, and gather edited zones into one
 * Hd1OscillatorTriggerZoneSelection for a single notifyNodesEdited call.
 */
package app.programs;

import common.AppLog;
import common.ProgressFrame;
import common.synth.SynthNode;
import common.undo.Command;

import fenroTec.KronosSynthModel;
import fenroTec.edit.ProgramEditor;
import fenroTec.controls.TriggerZone;
import fenroTec.program.Hd1ProgramBank;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBankCollection;
import fenroTec.program.ProgramModel;
import fenroTec.program.Hd1ProgramOscillators;
import fenroTec.transfer.Hd1OscillatorTriggerZoneSelection;

public final class ProgramDrumKitUpdate extends Command {
    /**
     * Bank references taken from the collection at construction; undo and redo walk this array,
     * not the collection's current contents.
     */
    private ProgramBank[] programs;
    /**
     * Indexed [bank][program][oscillator 0 or 1]; -1 means leave the zone alone, any other value
     * is the zone's original raw value. The array is sized for 128 programs per bank.
     */
    private int[][][] savedIndices;
    /**
     * Maps an old raw value to a new one; an entry equal to its index, or -1, means no change, so
     * such zones are never recorded.
     */
    private int[] kitMap;
    private KronosSynthModel synth;

    /**
     * Uses no progress frame, and takes as selection the matrix ProgramEditor.createFlagMatrix
     * builds from the bank count, 128 and true.
     */
    public ProgramDrumKitUpdate(ProgramBankCollection banks, int[] updateMap, String title){
        this(banks, updateMap, title, null, ProgramEditor.createFlagMatrix(banks.getChildCount(), 128, true));
    }

    public ProgramDrumKitUpdate(ProgramBankCollection banks, int[] updateMap, String title, ProgressFrame f, boolean[][] selected){
        super();
        // The progress frame goes into the dialog field that undo and redo also read; null turns
        // all status output off.
        this.dialog=f;
        // backup programs
        programs=new ProgramBank[banks.getChildCount()];
        for(int i=0;i<programs.length;i++)programs[i]= banks.getBank(i);
        kitMap=updateMap;
        presentationName = title;
        synth=(KronosSynthModel) banks.getDocument();

        // backup references
        savedIndices=new int[programs.length][128][2];
        if(dialog!=null){
            dialog.setVisible(true);
            dialog.setStatus("Searching for Programs to update...");
            AppLog.trace("Searching for Programs to update...");
        }
        for(int b=0;b<programs.length;b++){
            SynthNode bank;
            if((bank=programs[b]) instanceof Hd1ProgramBank){
                for(int p=0;p<bank.getChildCount();p++){
                    ProgramModel prog;
                    if((prog=((Hd1ProgramBank) bank).getOscillator(p)).isEnabled()){
                        Hd1ProgramOscillators oscs=prog.getOscillators();
                        for(int i=0;i<oscs.getChildCount();i++){
                            // first oscillator always, second only in oscillator mode 5
                            if(i==0||i==1&&prog.getMode()==5){
                                // Every checked slot starts at -1, so a program that is not
                                // selected, or whose kit is not remapped, is left untouched by
                                // undo and redo.
                                savedIndices[b][p][i]=-1;
                                if(selected[b][p]){
                                    TriggerZone zone=oscs.getOscillator(i).getZone(0);
                                    // Example: raw value 12 with kitMap[12]=20 records 12, while
                                    // kitMap[12]=12 or -1 leaves -1. The raw value is used as an
                                    // index, so it must lie within kitMap.
                                    if(kitMap[zone.getRawValue()]!=zone.getRawValue()&&kitMap[zone.getRawValue()]!=-1){
                                        savedIndices[b][p][i]=zone.getRawValue();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void undo() {
        if(dialog!=null){
            dialog.setVisible(true);
            dialog.setStatus("Updating Program Drum Kit references...");
            AppLog.trace("Updating Program Drum Kit references...");
        }
        // Collects every zone written, so listeners get one batch notification.
        SynthNode nodes=new Hd1OscillatorTriggerZoneSelection();
        for(int b=0;b<programs.length;b++){
            SynthNode bank;
            if((bank=programs[b]) instanceof Hd1ProgramBank){
                for(int p=0;p<bank.getChildCount();p++){
                    ProgramModel prog;
                    if((prog=((Hd1ProgramBank) bank).getOscillator(p)).isEnabled()){
                        Hd1ProgramOscillators oscs=prog.getOscillators();
                        for(int i=0;i<oscs.getChildCount();i++){
                            if(i==0||i==1&&prog.getMode()==5){
                                TriggerZone zone=oscs.getOscillator(i).getZone(0);
                                if(savedIndices[b][p][i]!=-1){
                                    // Restores the recorded raw value, 12 in the example above.
                                    zone.setRawValue(savedIndices[b][p][i]);
                                    nodes.addChild(zone);
                                }
                            }
                        }
                    }
                }
            }
        }
        // No notification is sent when no zone was written.
        if (nodes.getChildCount() != 0) {
            synth.notifyNodesEdited(nodes.getChildren());
        }
    }

    @Override
    public final void redo() {
        if(dialog!=null){
            dialog.setVisible(true);
            dialog.setStatus("Updating Program Drum Kit references...");
            AppLog.trace("Updating Program Drum Kit references...");
        }
        SynthNode nodes=new Hd1OscillatorTriggerZoneSelection();
        for(int b=0;b<programs.length;b++){
            SynthNode bank;
            if((bank=programs[b]) instanceof Hd1ProgramBank){
                for(int p=0;p<bank.getChildCount();p++){
                    ProgramModel prog;
                    if((prog=((Hd1ProgramBank) bank).getOscillator(p)).isEnabled()){
                        Hd1ProgramOscillators oscs=prog.getOscillators();
                        for(int i=0;i<oscs.getChildCount();i++){
                            if(i==0||i==1&&prog.getMode()==5){
                                TriggerZone zone=oscs.getOscillator(i).getZone(0);
                                if(savedIndices[b][p][i]!=-1){
                                    // Maps the recorded original rather than the zone's current
                                    // value, so repeated redo gives the same result: with
                                    // kitMap[12]=20 it writes 20 each time.
                                    zone.setRawValue(kitMap[savedIndices[b][p][i]]);
                                    nodes.addChild(zone);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (nodes.getChildCount() != 0) {
            synth.notifyNodesEdited(nodes.getChildren());
        }
    }
}
