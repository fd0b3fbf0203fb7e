/*
 * Renumbers a bank collection so each bank's type matches its position, and can undo it. Redo
 * saves the current types, then assigns the type for index 0, 1, 2 and so on. Undo puts the saved
 * types back by position. When built with combi banks, undo also restores combi types that were
 * captured at construction.
 */
package app.edit;

import common.AppLog;
import common.ProgressFrame;
import common.synth.SynthNode;
import common.undo.Command;

import java.util.Vector;

import fenroTec.KronosSynthModel;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockCollection;
import fenroTec.model.combi.BlockType;

/**
 * This class will renumber fenroTec banks. If there are possible dependent
 * banks, they will be provided and updated as appropriate.
 */
public final class RenumberBanks extends Command {
    private KronosSynthModel combiRenumber;
    private KronosSynthModel bankRenumber;
    private BlockCollection combiBanks;
    private BlockCollection banks;
    /**
     * Filled only by redo, so undo depends on redo having run first.
     */
    private Vector priorTypes;
    /**
     * Captured once by the three-argument constructor and left null by the one-argument form.
     */
    private Vector combiPriorTypes;

    /**
     * Construct a single bank renumber
     */
    public RenumberBanks(BlockCollection banks) {
        presentationName = "Renumber Banks";
        bankRenumber = (KronosSynthModel)banks.getDocument();
        this.banks = banks;
    }

    /**
     * Construct a bank renumber with potential dependent combis
     */
    public RenumberBanks(BlockCollection combiBanks,
                         BlockCollection banks,
                         ProgressFrame progress) {
        this(banks);
        dialog = progress;
        combiRenumber = (KronosSynthModel) combiBanks.getDocument();
        this.combiBanks = combiBanks;
        combiPriorTypes = combiBanks.getBankTypes();
    }

    @Override
    public final void undo() {
        if (dialog != null) {
            dialog.setVisible(true);
            dialog.setStatus("Updating Combi Bank numbers...");
            AppLog.trace("Updating Combi Bank numbers...");
        }

        for (int i = 0; i < banks.getChildCount(); i++) {
            Block bank = banks.getBank(i);
            bank.setBankType((BlockType) priorTypes.get(i));
        }
        bankRenumber.notifyNodeEdited((SynthNode) banks);

        // combiRenumber is set only by the three-argument constructor, so the combi restore is
        // skipped otherwise.
        if (combiRenumber != null) {
            for (int i = 0; i < combiBanks.getChildCount(); i++) {
                Block bank = combiBanks.getBank(i);
                bank.setBankType((BlockType) combiPriorTypes.get(i));
            }
            combiRenumber.notifyNodeEdited((SynthNode) combiBanks);
        }
    }

    @Override
    public final void redo() {
        if (dialog != null) {
            dialog.setVisible(true);
            dialog.setStatus("Updating Combi Bank numbers...");
            AppLog.trace("Updating Combi Bank numbers...");
        }

        // Taken at each redo, before any type changes, so undo returns to the state right before
        // the latest redo.
        priorTypes = banks.getBankTypes();
        for (int i = 0; i < banks.getChildCount(); i++) {
            Block bank = banks.getBank(i);
            // Types are assigned by position: the bank at index 3 receives BlockType.fromIndex(3),
            // whatever its previous type.
            bank.setBankType(BlockType.fromIndex(i));
        }
        bankRenumber.notifyNodeEdited((SynthNode) banks);
    }
}
