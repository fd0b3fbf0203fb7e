package fenroTec.table;

import common.synth.MultiSelection;
import common.synth.SynthNode;
import common.synth.TreeAction;
import common.undo.InsertEdit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import fenroTec.drumkit.DrumKit;
import fenroTec.model.combi.CombiBankRow;
import fenroTec.program.KronosProgram;
import fenroTec.setList.SampleEntry;
import fenroTec.setList.SetList;
import fenroTec.waveSequence.WaveSequence;

/**
 * Popup action "Insert" of the table and of the tree: inserts initialised
 * nodes before the selected ones. A bank of a fixed size loses its last
 * nodes to make room.
 */
final class InsertAction extends AbstractAction {

	private Action action;

	InsertAction(FactoryTable table) {
		super("Insert");
		action = new BankTableSource(table, "Insert") {
			@Override
			protected void perform(MultiSelection selection) {
				addEdit(new InsertEdit(selection, isFixedSize(selection.getFirstChild())));
			}
		};
	}

	InsertAction(ObjectTreeTransferHandler tree) {
		super("Insert");
		action = new TreeAction(tree, "Insert") {
			@Override
			protected void process(MultiSelection selection) {
				perform(new InsertEdit(selection, isFixedSize(selection.getFirstChild())));
			}
		};
	}

	/**
	 * Returns true if the node is a slot of a bank whose size never changes.
	 */
	static boolean isFixedSize(SynthNode node) {
		return node instanceof KronosProgram || node instanceof CombiBankRow
				|| node instanceof WaveSequence || node instanceof DrumKit
				|| node instanceof SetList || node instanceof SampleEntry;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		action.actionPerformed(e);
	}
}
