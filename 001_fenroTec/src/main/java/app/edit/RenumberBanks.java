package app.edit;

import common.Dbg;
import common.ProgressFrame;
import common.synth.SynthNode;
import common.undo.Command;

import fenroTec.KronosSynthModel;
import fenroTec.model.bank.Block;
import fenroTec.model.bank.BlockCollection;
import fenroTec.model.bank.BlockType;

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
     * Construct a single bank renumber
     */
    public RenumberBanks(BlockCollection banks) {
        name = "Renumber Banks";
        bankRenumber = (KronosSynthModel)banks.getModel();
        this.banks = banks;
    }

    /**
     * Construct a bank renumber with potential dependent combis
     */
    public RenumberBanks(BlockCollection combiBanks,
                         BlockCollection banks,
                         ProgressFrame progress) {
        this(banks);
        combiRenumber = (KronosSynthModel) combiBanks.getModel();
        this.combiBanks = combiBanks;
    }

    @Override
    public final void undo() {
        if (progress != null) {
            progress.setVisible(true);
            progress.setStatus("Updating Combi Bank numbers...");
            Dbg.trace("Updating Combi Bank numbers...");
        }

        for (int i = 0; i < banks.getBlockCount(); i++) {
            Block bank = banks.getBlock(i);
            bank.setBlockType(BlockType.fromIndex(i));
        }
        bankRenumber.updateNode((SynthNode) banks);

        if (combiRenumber != null) {
            for (int i = 0; i < combiBanks.getBlockCount(); i++) {
                Block bank = combiBanks.getBlock(i);
                bank.setBlockType(BlockType.fromIndex(i));
            }
            bankRenumber.updateNode((SynthNode) combiBanks);
        }
    }

    @Override
    public final void redo() {
        if (progress != null) {
            progress.setVisible(true);
            progress.setStatus("Updating Combi Bank numbers...");
            Dbg.trace("Updating Combi Bank numbers...");
        }

        for (int i = 0; i < banks.getBlockCount(); i++) {
            Block bank = banks.getBlock(i);
            bank.setBlockType(BlockType.fromIndex(i));
        }
        bankRenumber.updateNode((SynthNode) banks);
    }
}
