package app.edit;

import common.Dbg;
import common.ProgressFrame;
import common.synth.SynthNode;
import common.undo.Command;

import fenroTec.KronosSynthModel;
import fenroTec.edit.CombiEditOps;
import fenroTec.model.bank.Block;
import fenroTec.model.bank.BlockCollection;
import fenroTec.model.bank.CombiBankRow;
import fenroTec.controls.EffectPatch;
import fenroTec.drumpatterns.DrumPattern2;
import fenroTec.transfer.DrumTrackSelection;

/**
 * This class will do a drum pattern set update
 * to combis.
 */
public final class CombiDrumPatternUpdate extends Command {
    private KronosSynthModel combiSource;
    private int[][] drumPatternIndexes;
    private Block[] banks;
    private DrumPattern2 combiSet;
    private int[] drumPatternMap;
    
    /**
     * Update all combis for a drum pattern set change.
     *
     * @param combis             the combi bank collection for the patch
     * @param combiSet           the new drum pattern set for the patch/combis
     * @param drumPatternMap     the drum pattern map to use for the combi update
     * @param name               name for this update (if performed)
     */
    public CombiDrumPatternUpdate(BlockCollection combis,
                                  DrumPattern2 combiSet,
                                  int[] drumPatternMap,
                                  String name) {
        this(combis, combiSet, drumPatternMap, name, null,
             CombiEditOps.createSelection(combis.getBlockCount(), 128, true));
    }

    /**
     * Update selected combis for a drum pattern set change.
     *
     * @param combis             the combi bank collection for the patch
     * @param combiSet           the new drum pattern set for the patch/combis
     * @param drumPatternMap     the drum pattern map to use for the combi update
     * @param name               name for this update (if performed)
     * @param progress           progress frame with display (null implies no display)
     * @param useFlags           the combi selection vector
     */
    public CombiDrumPatternUpdate(BlockCollection combis,
                                  DrumPattern2 combiSet,
                                  int[] drumPatternMap,
                                  String name,
                                  ProgressFrame progress,
                                  boolean[][] useFlags) {
        banks = new Block[combis.getBlockCount()];
        for (int i = 0; i < banks.length; i++) {
            banks[i] = (Block) combis.getBlock(i);
        }
        this.drumPatternMap = drumPatternMap;
        this.name = name;
        combiSource = ((KronosSynthModel)combis.getModel());
        this.combiSet = combiSet;
        this.progress = progress;

        int size = drumPatternMap.length;

        if (progress != null) {
            progress.setVisible(true); 
            progress.setStatus("Searching for Combis to update...");
            Dbg.trace("Searching for Combis to update...");
        }
 
        drumPatternIndexes = new int[banks.length][128];
        for (int i = 0; i < banks.length; i++) {
            Block bank = banks[i];
            for (int j = 0; j < bank.getRowCount(); j++) {
                drumPatternIndexes[i][j] = -1;
                if (useFlags[i][j] == true) {

                    // record the combi's drum pattern index

                    CombiBankRow row = (CombiBankRow)bank.getRow(j);
                    EffectPatch epatch = (EffectPatch)row.getEffectPatch();
                    int patternIndex = epatch.getDrumPatternIndex();
                    if (epatch.usesDrumPattern() && (patternIndex < size)) {
                        drumPatternIndexes[i][j] = patternIndex;
                    }
                }
            }
        }
    }

    /**
     * Undo the command. This should cause the Synth Tree
     * to be updated.
     */
    @Override
    public final void undo() {
        if (progress != null) {
            progress.setVisible(true); 
            progress.setStatus("Updating Combi Drum Pattern references...");
            Dbg.trace("Updating Combi Drum Pattern references...");
        }

        SynthNode changes = new DrumTrackSelection();
        BlockCollection coll = ((KronosSynthModel)combiSource).getCombiBank();
        for (int i = 0; i < coll.getBlockCount(); i++) {
            Block bank = coll.getBlock(i);
            for (int j = 0; j < bank.getRowCount(); j++) {
                EffectPatch epatch = ((CombiBankRow)bank.getRow(j)).getEffectPatch();
                if (drumPatternIndexes[i][j] != -1) {
                    epatch.setDrumPatternIndex(drumPatternIndexes[i][j]);
                    changes.addChild(epatch);
                }
            }
        }
        if (changes.getChildCount() != 0) {
            combiSource.updateNodes( changes.getChildren() );
        }
    }

    /**
     * Redo the command. This should cause the Synth Tree
     * to be updated.
     */
    @Override
    public final void redo() {
        if (progress != null) {
            progress.setVisible(true); 
            progress.setStatus("Updating Combi Drum Pattern references...");
            Dbg.trace("Updating Combi Drum Pattern references...");
        }

        SynthNode changes = new DrumTrackSelection();
        BlockCollection coll = ((KronosSynthModel)combiSource).getCombiBank();
        for (int i = 0; i < coll.getBlockCount(); i++) {
            Block bank = coll.getBlock(i);
            for (int j = 0; j < bank.getRowCount(); j++) {
                EffectPatch epatch = ((CombiBankRow)bank.getRow(j)).getEffectPatch();
                if (drumPatternIndexes[i][j] != -1) {
                    if (drumPatternMap[epatch.getDrumPatternIndex()] != -1) {
                        epatch.setDrumPatternIndex(drumPatternMap[epatch.getDrumPatternIndex()]);
                        changes.addChild(epatch);
                    }
                }
            }
        }
        if (changes.getChildCount() != 0) {
            combiSource.updateNodes( changes.getChildren() );
        }
    }
}
