package app.edit;

import common.synth.SynthNode;
import common.undo.Command;

import fenroTec.model.bank.Block;
import fenroTec.model.bank.BlockCollection;
import fenroTec.model.bank.BlockType;

/**
 * Renumber a bank for a Kronos.
 */
public final class RenumberBank extends Command {
    private Block target;
    private BlockType originalValue;
    private BlockType newValue;

    /**
     * Set a new bank number (Combi or Program).
     *
     * @param target    bank node
     * @param newValue  bank number to set
     */
    public RenumberBank(Block target, BlockType newValue) {
        this.target = target;
        this.newValue = newValue;
        originalValue = target.getBlockType();

        name = "renumber " + target.getDisplayName();
    }

    /**
     * Redo the command. This should cause the Synth Tree
     * to be updated.
     */
    @Override
    public final void redo() {
        target.setBlockType(newValue);
        BlockCollection node = (BlockCollection) target.getParentNode();
        node.refresh();
        target.getModel().updateNode((SynthNode) node);
    }

    /**
     * Undo the command. This should cause the Synth Tree
     * to be updated.
     */
    @Override
    public final void undo() {
        target.setBlockType(originalValue);
        BlockCollection node = (BlockCollection) target.getParentNode();
        node.refresh();
        target.getModel().updateNode((SynthNode) node);
    }
}
