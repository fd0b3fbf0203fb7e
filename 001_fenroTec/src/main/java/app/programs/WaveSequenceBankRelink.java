/*
 * Moves the wave sequence bank category of Hd1 program trigger zones according to a bank index
 * map, as one undoable command. The constructor scans oscillator 0 of every program that reports a
 * wave sequence, and oscillator 1 in mode 1. It keeps the current category of each active wave
 * sequence zone whose bank the synth contains, whose local index is below 32 and whose bank index
 * bankMap moves. Redo replaces each kept zone's category through bankMap and undo writes the kept
 * category back. Both then notify the wave sequence bank collection and, if any zone changed, the
 * zones as one batch.
 */
package app.programs;

import java.util.Vector;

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
import fenroTec.waveSequence.WaveSequenceBankCollection;
import fenroTec.waveSequence.WaveSequenceType;

public final class WaveSequenceBankRelink extends Command {
    private ProgramBank[] programs;
    private Vector items;
    private KronosSynthModel synth;
    /**
     * The wave sequence bank collection; it is notified on every undo and redo, even when no zone
     * changed.
     */
    private WaveSequenceBankCollection bank;
    /**
     * Maps a bank index from WaveSequenceType.getIndex to a new index, which redo turns back into
     * a type with WaveSequenceType.fromOrdinal.
     */
    private int[] bankMap;
    /**
     * Maps [bank][program][oscillator 0 or 1][zone 0 to 7] to the original category, with null
     * meaning untouched. Sized for 128 programs per bank and 8 zones per oscillator.
     */
    private WaveSequenceType[][][][] savedBanks;

    public WaveSequenceBankRelink(ProgramBankCollection banks, WaveSequenceBankCollection bank, Vector v, int[] bankMap, String title){
        super();
        // backup programs
        programs=new ProgramBank[banks.getChildCount()];
        items =v;
        for(int i=0;i<programs.length;i++)programs[i]= banks.getBank(i);
        presentationName = title;
        synth=(KronosSynthModel) banks.getDocument();
        this.bank=bank;
        // backup references
        this.bankMap=bankMap;
        savedBanks=new WaveSequenceType[programs.length][128][2][8];
        for(int b=0;b<programs.length;b++){
            SynthNode prgBank;
            if((prgBank=programs[b]) instanceof Hd1ProgramBank){
                for(int p=0;p<prgBank.getChildCount();p++){
                    ProgramModel prog;
                    if((prog=((Hd1ProgramBank) prgBank).getOscillator(p)).hasWaveSequence()){
                        Hd1ProgramOscillators oscs=prog.getOscillators();
                        for(int i=0;i<oscs.getChildCount();i++){
                            // first oscillator always, second only in oscillator mode 1
                            if(i==0||i==1&&prog.getMode()==1){
                                Hd1ProgramOscillator osc=oscs.getOscillator(i);
                                for(int z=0;z<osc.getChildCount();z++){
                                    TriggerZone zone=osc.getZone(z);
                                    // Clears the slot first, so only zones passing every test
                                    // below keep a category.
                                    savedBanks[b][p][i][z]=null;
                                    if(zone.isActive() && zone.isWSeq()){
                                        // Zones that point at a bank the synth does not contain
                                        // are left alone.
                                        if(synth.containsWaveSequenceBank(zone.getCategory())){
                                            // Only local indices 0 to 31 are relinked; higher ones
                                            // keep their category.
                                            if(zone.getLocalIndex()<32){
                                                int idx=WaveSequenceType.getIndex(zone.getCategory());
                                                // A getIndex result of -1 means the category has no
                                                // bank index, and idx equal to bankMap[idx] means
                                                // the map does not move it. Example: idx 2 with
                                                // bankMap[2]=5 records the category, while
                                                // bankMap[2]=2 records nothing.
                                                if(idx!=-1&&idx!=bankMap[idx]){
                                                    savedBanks[b][p][i][z]=zone.getCategory();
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
        }
    }

    @Override
    public final void undo() {
        SynthNode changed=new Hd1OscillatorTriggerZoneSelection();
        for(int b=0;b<programs.length;b++){
            SynthNode prgBank;
            if((prgBank=programs[b]) instanceof Hd1ProgramBank){
                for(int p=0;p<prgBank.getChildCount();p++){
                    ProgramModel prog;
                    if((prog=((Hd1ProgramBank) prgBank).getOscillator(p)).hasWaveSequence()){
                        Hd1ProgramOscillators oscs=prog.getOscillators();
                        for(int i=0;i<oscs.getChildCount();i++){
                            if(i==0||i==1&&prog.getMode()==1){
                                Hd1ProgramOscillator osc=oscs.getOscillator(i);
                                for(int z=0;z<osc.getChildCount();z++){
                                    TriggerZone zone=osc.getZone(z);
                                    if(zone.isActive() && zone.isWSeq()){
                                        // Restores the recorded category only while the zone is
                                        // still an active wave sequence zone.
                                        if(savedBanks[b][p][i][z]!=null){
                                            zone.setCategory(savedBanks[b][p][i][z]);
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
        // The bank collection is notified unconditionally, before the changed zones.
        synth.notifyNodeEdited(bank);
        if (changed.getChildCount() != 0) {
            synth.notifyNodesEdited(changed.getChildren());
        }
    }

    @Override
    public final void redo() {
        SynthNode changed=new Hd1OscillatorTriggerZoneSelection();
        for(int b=0;b<programs.length;b++){
            SynthNode prgBank;
            if((prgBank=programs[b]) instanceof Hd1ProgramBank){
                for(int p=0;p<prgBank.getChildCount();p++){
                    ProgramModel prog;
                    if((prog=((Hd1ProgramBank) prgBank).getOscillator(p)).hasWaveSequence()){
                        Hd1ProgramOscillators oscs=prog.getOscillators();
                        for(int i=0;i<oscs.getChildCount();i++){
                            if(i==0||i==1&&prog.getMode()==1){
                                Hd1ProgramOscillator osc=oscs.getOscillator(i);
                                for(int z=0;z<osc.getChildCount();z++){
                                    TriggerZone zone=osc.getZone(z);
                                    if(savedBanks[b][p][i][z]!=null){
                                        // The index comes from the zone's current category, which
                                        // undo has set back to the recorded one. So redo after
                                        // undo again writes fromOrdinal(bankMap[2]), the type for
                                        // index 5 in the example.
                                        int idx=WaveSequenceType.getIndex(zone.getCategory());
                                        zone.setCategory(WaveSequenceType.fromOrdinal(bankMap[idx]));
                                        changed.addChild(zone);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        synth.notifyNodeEdited(bank);
        if (changed.getChildCount() != 0) {
            synth.notifyNodesEdited(changed.getChildren());
        }
    }
}
