/*
 * Replaces one wave sequence bank category with another in the trigger zones of Hd1 programs, as
 * one undoable command. The constructor flags every active wave sequence zone whose category
 * equals fromBank, on oscillator 0 of programs that report a wave sequence and on oscillator 1 in
 * mode 1. Redo sets each flagged zone to toBank and undo sets it back to fromBank. Because the
 * flags, not the current categories, decide which zones change, the two can alternate any number
 * of times. Edited zones are reported in one notifyNodesEdited batch.
 */
package app.programs;

import common.synth.SynthNode;
import common.undo.Command;

import fenroTec.KronosSynthModel;
import fenroTec.controls.TriggerZone;
import fenroTec.program.Hd1ProgramBank;
import fenroTec.program.Hd1ProgramOscillator;
import fenroTec.program.ProgramBank;
import fenroTec.program.ProgramBankCollection;
import fenroTec.program.ProgramModel;
import fenroTec.program.Hd1ProgramOscillators;
import fenroTec.transfer.Hd1OscillatorTriggerZoneSelection;
import fenroTec.waveSequence.WaveSequenceType;

public final class WaveSequenceBankUpdate extends Command {
    private ProgramBank[] programs;
    private KronosSynthModel synth;
    /**
     * fromBank must not be null, since the scan calls fromBank.equals; toBank is written as given.
     */
    private WaveSequenceType fromBank,toBank;
    /**
     * Flags, indexed [bank][program][oscillator 0 or 1][zone 0 to 7], for zones that held fromBank
     * at construction. Sized for 128 programs per bank and 8 zones per oscillator.
     */
    private boolean[][][][] selected;

    public WaveSequenceBankUpdate(ProgramBankCollection banks, WaveSequenceType from, WaveSequenceType to){
        super();
        // backup programs
        programs=new ProgramBank[banks.getChildCount()];
        for(int i=0;i<programs.length;i++)programs[i]= banks.getBank(i);
        fromBank =from;
        toBank =to;
        // The undo title is fixed here, whereas the other update commands take it from the caller.
        presentationName = "Update Wave Sequence Bank Number";
        synth=(KronosSynthModel) banks.getDocument();

        // backup references
        selected=new boolean[programs.length][128][2][8];
        for(int b=0;b<programs.length;b++){
            SynthNode bank;
            if((bank=programs[b]) instanceof Hd1ProgramBank){
                for(int p=0;p<bank.getChildCount();p++){
                    ProgramModel prog;
                    if((prog=((Hd1ProgramBank) bank).getOscillator(p)).hasWaveSequence()){
                        Hd1ProgramOscillators oscs=prog.getOscillators();
                        for(int i=0;i<oscs.getChildCount();i++){
                            // first oscillator always, second only in oscillator mode 1
                            if(i==0||i==1&&prog.getMode()==1){
                                Hd1ProgramOscillator osc=oscs.getOscillator(i);
                                for(int z=0;z<osc.getChildCount();z++){
                                    TriggerZone zone=osc.getZone(z);
                                    // Clears the flag first, so only zones passing both tests
                                    // below are flagged.
                                    selected[b][p][i][z]=false;
                                    if(zone.isActive() && zone.isWSeq()){
                                        WaveSequenceType id=zone.getCategory();
                                        // Calling equals on fromBank means a zone with a null
                                        // category is simply not flagged. Example: a zone holding
                                        // fromBank is flagged, while one holding any other
                                        // category, including toBank, is not.
                                        if(fromBank.equals(id)){
                                            selected[b][p][i][z]=true;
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
        SynthNode changed=new Hd1OscillatorTriggerZoneSelection();
        for(int b=0;b<programs.length;b++){
            SynthNode bank;
            if((bank=programs[b]) instanceof Hd1ProgramBank){
                for(int p=0;p<bank.getChildCount();p++){
                    ProgramModel prog;
                    if((prog=((Hd1ProgramBank) bank).getOscillator(p)).hasWaveSequence()){
                        Hd1ProgramOscillators oscs=prog.getOscillators();
                        for(int i=0;i<oscs.getChildCount();i++){
                            if(i==0||i==1&&prog.getMode()==1){
                                Hd1ProgramOscillator osc=oscs.getOscillator(i);
                                for(int z=0;z<osc.getChildCount();z++){
                                    TriggerZone zone=osc.getZone(z);
                                    // Undo restores only zones that are still active wave sequence
                                    // zones; redo checks only the flag.
                                    if(zone.isActive() && zone.isWSeq()){
                                        if(selected[b][p][i][z]){
                                            // Every flagged zone held fromBank when it was
                                            // scanned, so writing that constant restores it.
                                            zone.setCategory(fromBank);
                                            changed.addChild(zone);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (changed.getChildCount() != 0) {
            synth.notifyNodesEdited(changed.getChildren());
        }
    }

    @Override
    public final void redo() {
        SynthNode changed=new Hd1OscillatorTriggerZoneSelection();
        for(int b=0;b<programs.length;b++){
            SynthNode bank;
            if((bank=programs[b]) instanceof Hd1ProgramBank){
                for(int p=0;p<bank.getChildCount();p++){
                    ProgramModel prog;
                    if((prog=((Hd1ProgramBank) bank).getOscillator(p)).hasWaveSequence()){
                        Hd1ProgramOscillators oscs=prog.getOscillators();
                        for(int i=0;i<oscs.getChildCount();i++){
                            if(i==0||i==1&&prog.getMode()==1){
                                Hd1ProgramOscillator osc=oscs.getOscillator(i);
                                for(int z=0;z<osc.getChildCount();z++){
                                    TriggerZone zone=osc.getZone(z);
                                    if(selected[b][p][i][z]){
                                        // Writes toBank whatever the zone holds now.
                                        zone.setCategory(toBank);
                                        changed.addChild(zone);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (changed.getChildCount() != 0) {
            synth.notifyNodesEdited(changed.getChildren());
        }
    }
}
