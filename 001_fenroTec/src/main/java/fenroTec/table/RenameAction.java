package fenroTec.table;

import common.synth.MultiSelection;
import common.synth.SynthNode;
import common.synth.TreeAction;
import common.undo.RenameCommand;

/**
 * Popup action "Rename..." of the tree: asks for the new name (and the
 * category of a program or combi) in a RenameDialog.
 */
final class RenameAction extends TreeAction {

	private ObjectTreeTransferHandler self;

	RenameAction(ObjectTreeTransferHandler owner) {
		super(owner, "Rename");
		self = owner;
	}

	@Override
	protected void process(MultiSelection selection) {
		SynthNode node = selection.getFirstChild();
		RenameDialog dialog = new RenameDialog();
		if (!dialog.showDialog(self.frame.getMainWindow(), self.frame.getMainWindow().getBounds(), node))
			return;
		if (dialog.renamePanel.bankCombo != null)
			perform(new RenameCommand(node, dialog.getNewName(), dialog.getSelectedIndex(), dialog.getSelectedSubIndex()));
		else
			perform(new RenameCommand(node, dialog.getNewName()));
	}
}
