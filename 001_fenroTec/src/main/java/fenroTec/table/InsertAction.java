package fenroTec.table;

import common.synth.MultiSelection;
import common.synth.SynthNode;
import common.synth.TreeAction;
import common.undo.CompoundEditHolder;
import common.undo.InsertEdit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import fenroTec.drumkit.DrumKit;
import fenroTec.drumkit.DrumKitBank;
import fenroTec.drumpatterns.DrumPattern2;
import fenroTec.edit.CombiEditOps;
import fenroTec.edit.DrumKitEditor;
import fenroTec.edit.DrumPatternEditor;
import fenroTec.edit.ProgramEditor;
import fenroTec.edit.WaveSequenceActions;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.CombiBankRow;
import fenroTec.program.KronosProgram;
import fenroTec.program.ProgramBank;
import fenroTec.setList.SampleEntry;
import fenroTec.setList.SetList;
import fenroTec.waveSequence.WaveSequence;
import fenroTec.waveSequence.WaveSequenceBank;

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
				SynthNode[] old = selection.getParent().getChildren();
				addEdit(new InsertEdit(selection, isFixedSize(selection.getFirstChild())));
				fixReferences(selection.getParent(), old, compoundEdit);
			}
		};
	}

	InsertAction(ObjectTreeTransferHandler tree) {
		super("Insert");
		action = new TreeAction(tree, "Insert") {
			@Override
			protected void process(MultiSelection selection) {
				SynthNode[] old = selection.getParent().getChildren();
				perform(new InsertEdit(selection, isFixedSize(selection.getFirstChild())));
				fixReferences(selection.getParent(), old, context);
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

	/**
	 * Adds the edits that renumber what uses the items an insert moved on
	 * (as the preferences say), as FactoryTable.addSortEdits does for a sort.
	 */
	static void fixReferences(SynthNode bank, SynthNode[] old, CompoundEditHolder edit) {
		if (bank instanceof ProgramBank)
			ProgramEditor.insertPrograms((ProgramBank) bank, edit, old, bank.getChildren(), null);
		else if (bank instanceof Block)
			CombiEditOps.insertCombis((Block) bank, edit, old, bank.getChildren(), null);
		else if (bank instanceof DrumKitBank)
			DrumKitEditor.insertDrumKit((DrumKitBank) bank, edit, old, bank.getChildren(), null);
		else if (bank instanceof WaveSequenceBank)
			WaveSequenceActions.insertWaveSequence((WaveSequenceBank) bank, edit, old, bank.getChildren(), null);
		else if (bank instanceof DrumPattern2)
			DrumPatternEditor.insertDrumKit((DrumPattern2) bank, edit, old, bank.getChildren(), null);
	}

	/**
	 * Adds the edits that renumber what uses the items a delete (or cut) moved
	 * up, at the positions removed, as the preferences say.
	 */
	static void fixReferences(SynthNode bank, int[] removed, CompoundEditHolder edit) {
		if (bank instanceof ProgramBank)
			ProgramEditor.deletePrograms((ProgramBank) bank, edit, removed, null);
		else if (bank instanceof Block)
			CombiEditOps.deleteCombis((Block) bank, edit, removed, null);
		else if (bank instanceof DrumKitBank)
			DrumKitEditor.deleteDrumKit((DrumKitBank) bank, edit, removed, null);
		else if (bank instanceof WaveSequenceBank)
			WaveSequenceActions.deleteWaveSequence((WaveSequenceBank) bank, edit, removed, null);
		else if (bank instanceof DrumPattern2)
			DrumPatternEditor.deleteDrumPattern((DrumPattern2) bank, bank.getChildCount() + removed.length, edit, removed, null);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		action.actionPerformed(e);
	}
}
