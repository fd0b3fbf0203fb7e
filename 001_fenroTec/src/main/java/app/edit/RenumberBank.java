package app.edit;

import common.synth.SynthNode;
import common.undo.Command;

import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockCollection;
import fenroTec.model.combi.BlockType;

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
        // Read at construction so undo returns the bank to the type it had before this command.
        originalValue = target.getBankType();

        presentationName = "renumber " + target.getDisplayName();
    }

    /**
     * Redo the command. This should cause the Synth Tree
     * to be updated.
     */
    @Override
    public final void redo() {
        target.setBankType(newValue);
        BlockCollection node = (BlockCollection) target.getParent();
        // The parent is re-sorted after each type change, on both redo and undo, so its order
        // follows the type before listeners are told.
        node.sortBanks();
        // The parent is notified, not the bank, because the order of its children may have
        // changed.
        target.getDocument().notifyNodeEdited((SynthNode) node);
    }

    /**
     * Undo the command. This should cause the Synth Tree
     * to be updated.
     */
    @Override
    public final void undo() {
        target.setBankType(originalValue);
        BlockCollection node = (BlockCollection) target.getParent();
        node.sortBanks();
        target.getDocument().notifyNodeEdited((SynthNode) node);
    }
}
