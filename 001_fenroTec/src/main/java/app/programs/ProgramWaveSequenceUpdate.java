/*
 * Remaps the raw wave sequence number held in trigger zones of Hd1 programs as one undoable
 * command. The constructor scans programs that report a wave sequence, taking oscillator 0 always
 * and oscillator 1 only in mode 1. For each active wave sequence zone of a selected program, it
 * records the raw value when waveMap changes it. Redo writes waveMap of each recorded value and
 * undo writes the recorded value back, both walking the stored banks with the same program and
 * oscillator tests. Changed zones go into one Hd1OscillatorTriggerZoneSelection and one
 * notifyNodesEdited call.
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
import fenroTec.program.Hd1ProgramOscillator;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBankCollection;
import fenroTec.program.ProgramModel;
import fenroTec.program.Hd1ProgramOscillators;
import fenroTec.transfer.Hd1OscillatorTriggerZoneSelection;

public final class ProgramWaveSequenceUpdate extends Command {
    private ProgramBank[] programs;
    /**
     * Indexed [bank][program][oscillator 0 or 1][zone 0 to 7]; -1 means no change, and other
     * values are original raw values. Sized for 128 programs per bank and 8 zones per oscillator.
     */
    private int[][][][] savedWaves;
    /**
     * Maps an old raw value to a new one; redo skips the write for -1 entries.
     */
    private int[] waveMap;
    private KronosSynthModel synth;

    public ProgramWaveSequenceUpdate(ProgramBankCollection banks, int[] updateMap, String title){
        // Uses no progress frame, and takes ProgramEditor.createFlagMatrix(bank count, 128, true)
        // as the selection.
        this(banks, updateMap, title, null, ProgramEditor.createFlagMatrix(banks.getChildCount(), 128, true));
    }

    public ProgramWaveSequenceUpdate(ProgramBankCollection banks, int[] updateMap, String title, ProgressFrame f, boolean[][] selected){
        super();
        // backup programs
        programs=new ProgramBank[banks.getChildCount()];
        for(int i=0;i<programs.length;i++)programs[i]= banks.getBank(i);
        waveMap=updateMap;
        presentationName = title;
        synth=(KronosSynthModel) banks.getDocument();
        // Stored in the dialog field read by undo and redo; null disables their status output.
        dialog=f;

        // backup references
        savedWaves=new int[programs.length][128][2][8];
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
                    if((prog=((Hd1ProgramBank) bank).getOscillator(p)).hasWaveSequence()){
                        Hd1ProgramOscillators oscs=prog.getOscillators();
                        for(int o=0;o<oscs.getChildCount();o++){
                            // first oscillator always, second only in oscillator mode 1
                            if(o==0||o==1&&prog.getMode()==1){
                                Hd1ProgramOscillator osc= oscs.getOscillator(o);
                                for(int z=0;z<osc.getChildCount();z++){
                                    // Every zone of a scanned oscillator starts at -1 whether or
                                    // not it is selected, so zones that fail the tests below are
                                    // skipped later.
                                    savedWaves[b][p][o][z]=-1;
                                    TriggerZone zone= osc.getZone(z);
                                    // Only an active zone in wave sequence mode, in a selected
                                    // program, is considered.
                                    if(selected[b][p]&&zone.isActive() && zone.isWSeq()) {
                                        // Unlike the drum kit scan, a -1 map entry differs from
                                        // the raw value and so is recorded; redo then leaves that
                                        // zone's value as is. Example: raw 3 with waveMap[3]=7
                                        // records 3, while waveMap[3]=3 records nothing.
                                        if(waveMap[zone.getRawValue()] != zone.getRawValue()){
                                            savedWaves[b][p][o][z] = zone.getRawValue();
                                        }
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
            dialog.setStatus("Updating Program Wave Sequence references...");
            AppLog.trace("Updating Program Wave Sequence references...");
        }
        SynthNode nodes=new Hd1OscillatorTriggerZoneSelection();
        for(int b=0;b<programs.length;b++){
            SynthNode bank;
            if((bank=programs[b]) instanceof Hd1ProgramBank){
                for(int p=0;p<bank.getChildCount();p++){
                    ProgramModel prog;
                    if((prog=((Hd1ProgramBank) bank).getOscillator(p)).hasWaveSequence()){
                        Hd1ProgramOscillators oscs=prog.getOscillators();
                        for(int o=0;o<oscs.getChildCount();o++){
                            if(o==0||o==1&&prog.getMode()==1){
                                Hd1ProgramOscillator osc= oscs.getOscillator(o);
                                for(int z=0;z<osc.getChildCount();z++){
                                    TriggerZone zone= osc.getZone(z);
                                    // Undo restores a zone only while it is still active and in
                                    // wave sequence mode; redo does not check this.
                                    if(zone.isActive() && zone.isWSeq()){
                                        if(savedWaves[b][p][o][z]!=-1){
                                            // Writes back the recorded value, 3 in the example.
                                            zone.setRawValue(savedWaves[b][p][o][z]);
                                            nodes.addChild(zone);
                                        }
                                    }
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

    @Override
    public final void redo() {
        if(dialog!=null){
            dialog.setVisible(true);
            dialog.setStatus("Updating Program Wave Sequence references...");
            AppLog.trace("Updating Program Wave Sequence references...");
        }
        SynthNode nodes=new Hd1OscillatorTriggerZoneSelection();
        for(int b=0;b<programs.length;b++){
            SynthNode bank;
            if((bank=programs[b]) instanceof Hd1ProgramBank){
                for(int p=0;p<bank.getChildCount();p++){
                    ProgramModel prog;
                    if((prog=((Hd1ProgramBank) bank).getOscillator(p)).hasWaveSequence()){
                        Hd1ProgramOscillators oscs=prog.getOscillators();
                        for(int o=0;o<oscs.getChildCount();o++){
                            if(o==0||o==1&&prog.getMode()==1){
                                Hd1ProgramOscillator osc=oscs.getOscillator(o);
                                for(int z=0;z<osc.getChildCount();z++){
                                    // Recorded slots are rewritten from the stored original, so
                                    // each redo after an undo yields the same value.
                                    if(savedWaves[b][p][o][z]!=-1){
                                        TriggerZone zone=osc.getZone(z);
                                        // Example: waveMap[3]=7 writes 7; a -1 entry leaves the
                                        // zone unchanged.
                                        if(waveMap[savedWaves[b][p][o][z]]!=-1){
                                            zone.setRawValue(waveMap[savedWaves[b][p][o][z]]);
                                        }
                                        // The zone is added for notification even when the map
                                        // entry was -1 and nothing was written.
                                        nodes.addChild(zone);
                                    }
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
