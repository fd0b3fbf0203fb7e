package app.edit;

import common.AppLog;
import common.ProgressFrame;
import common.synth.SynthNode;
import common.undo.Command;

import fenroTec.KronosSynthModel;
import fenroTec.edit.CombiEditOps;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockCollection;
import fenroTec.model.combi.CombiBankRow;
import fenroTec.controls.EffectPatch;
import fenroTec.drumpatterns.DrumPattern2;
import fenroTec.transfer.DrumTrackSelection;

/**
 * This class will do a drum pattern set update
 * to combis.
 */
public final class CombiDrumPatternUpdate extends Command {
    private KronosSynthModel combiSource;
    /**
     * Per bank and combi, the user drum pattern number read at construction, or -1 when the combi
     * is unselected, not a user pattern, or numbered at or above the map length.
     */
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
        // Selects every combi with a flag matrix of one row per bank and 128 columns, all true,
        // and shows no progress display.
        this(combis, combiSet, drumPatternMap, name, null,
             CombiEditOps.createFlagMatrix(combis.getChildCount(), 128, true));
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
        banks = new Block[combis.getChildCount()];
        for (int i = 0; i < banks.length; i++) {
            banks[i] = (Block) combis.getBank(i);
        }
        this.drumPatternMap = drumPatternMap;
        this.presentationName = name;
        combiSource = ((KronosSynthModel)combis.getDocument());
        this.combiSet = combiSet;
        this.dialog = progress;

        // Pattern numbers at or above this length are left unrecorded, so those combis keep -1.
        int size = drumPatternMap.length;

        if (progress != null) {
            progress.setVisible(true); 
            progress.setStatus("Searching for Combis to update...");
            AppLog.trace("Searching for Combis to update...");
        }
 
        // Rows are sized for 128 combis, so no bank may hold more than 128, and useFlags needs at
        // least as many columns as each bank has children.
        drumPatternIndexes = new int[banks.length][128];
        for (int i = 0; i < banks.length; i++) {
            Block bank = banks[i];
            for (int j = 0; j < bank.getChildCount(); j++) {
                drumPatternIndexes[i][j] = -1;
                if (useFlags[i][j] == true) {

                    // record the combi's drum pattern index

                    CombiBankRow row = (CombiBankRow)bank.getRow(j);
                    EffectPatch epatch = (EffectPatch)row.getEffectPatch();
                    int patternIndex = epatch.getPatternNumber();
                    // Only user drum patterns are recorded, and a preset pattern stays at -1 so
                    // undo and redo leave it alone.
                    if (epatch.isUser() && (patternIndex < size)) {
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
        if (dialog != null) {
            dialog.setVisible(true); 
            dialog.setStatus("Updating Combi Drum Pattern references...");
            AppLog.trace("Updating Combi Drum Pattern references...");
        }

        SynthNode changes = new DrumTrackSelection();
        // Walks the model's current combi banks, not the captured banks array, so their order and
        // sizes must still match drumPatternIndexes.
        BlockCollection coll = ((KronosSynthModel)combiSource).getCombiBanks();
        for (int i = 0; i < coll.getChildCount(); i++) {
            Block bank = coll.getBank(i);
            for (int j = 0; j < bank.getChildCount(); j++) {
                EffectPatch epatch = ((CombiBankRow)bank.getRow(j)).getEffectPatch();
                if (drumPatternIndexes[i][j] != -1) {
                    epatch.setPatternNumber(drumPatternIndexes[i][j]);
                    changes.addChild(epatch);
                }
            }
        }
        // Listeners are told only when at least one combi was changed.
        if (changes.getChildCount() != 0) {
            combiSource.notifyNodesEdited( changes.getChildren() );
        }
    }

    /**
     * Redo the command. This should cause the Synth Tree
     * to be updated.
     */
    @Override
    public final void redo() {
        if (dialog != null) {
            dialog.setVisible(true); 
            dialog.setStatus("Updating Combi Drum Pattern references...");
            AppLog.trace("Updating Combi Drum Pattern references...");
        }

        SynthNode changes = new DrumTrackSelection();
        BlockCollection coll = ((KronosSynthModel)combiSource).getCombiBanks();
        for (int i = 0; i < coll.getChildCount(); i++) {
            Block bank = coll.getBank(i);
            for (int j = 0; j < bank.getChildCount(); j++) {
                EffectPatch epatch = ((CombiBankRow)bank.getRow(j)).getEffectPatch();
                if (drumPatternIndexes[i][j] != -1) {
                    // A map entry of -1 leaves that combi's pattern number as it is.
                    if (drumPatternMap[epatch.getPatternNumber()] != -1) {
                        epatch.setPatternNumber(drumPatternMap[epatch.getPatternNumber()]);
                        changes.addChild(epatch);
                    }
                }
            }
        }
        if (changes.getChildCount() != 0) {
            combiSource.notifyNodesEdited( changes.getChildren() );
        }
    }
}
