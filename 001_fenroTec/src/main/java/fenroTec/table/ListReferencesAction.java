package fenroTec.table;

import common.BaseFrame;
import common.synth.MultiSelection;
import common.synth.SynthNode;
import common.synth.TreeAction;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import fenroTec.KronosSynthModel;
import fenroTec.controls.Editor;

/**
 * Popup action "List References ..." of the tree: shows the programs, combis
 * and set lists that refer to the selected node.
 */
final class ListReferencesAction extends TreeAction {

	private ObjectTreeTransferHandler self;

	ListReferencesAction(ObjectTreeTransferHandler owner) {
		super(owner, "List References ...");
		self = owner;
	}

	@Override
	protected void process(MultiSelection selection) {
		showReferences(self.frame, selection.getFirstChild());
	}

	/**
	 * Shows the list of the references to the node.
	 */
	static void showReferences(Component parent, SynthNode node) {
		Vector references = ((KronosSynthModel) node.getDocument()).describeReferences((Editor) node);
		JList list = new JList(references);
		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setPreferredSize(new Dimension(500, 200));
		JOptionPane.showMessageDialog(parent, scrollPane, "References to " + node.getLabel()
				+ " \"" + node.getName() + "\"", JOptionPane.INFORMATION_MESSAGE);
	}
}
