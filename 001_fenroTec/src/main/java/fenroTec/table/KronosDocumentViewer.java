package fenroTec.table;

import common.ChildView;
import common.ChildWindow;
import common.synth.DocumentModel;
import common.synth.DragDropTree;
import common.synth.SynthTable;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.undo.UndoableEditSupport;

import fenroTec.KronosSynthModel;

/**
 * One pane of a KronosDocumentFrame: shows the PCG file either in a tree
 * (ObjectTreeTransferHandler) or in a table (FactoryTable).
 */
public final class KronosDocumentViewer extends ChildView {

	/**
	 * Constructor.
	 * @param parent the document window.
	 * @param synth the document.
	 * @param helpSet the help set.
	 * @param helpBroker the help broker.
	 * @param undoSupport the undo support.
	 */
	public KronosDocumentViewer(ChildWindow parent, DocumentModel synth,
			HelpSet helpSet, HelpBroker helpBroker,
			UndoableEditSupport undoSupport) {
		super(parent, synth, helpSet, helpBroker, undoSupport);
	}

	@Override
	public DragDropTree createTree() {
		tree = new ObjectTreeTransferHandler((KronosSynthModel) synth,
				undoSupport, parent, parent);
		return tree;
	}

	@Override
	public SynthTable createTable() {
		table = new FactoryTable((KronosSynthModel) synth, undoSupport,
				parent, parent);
		return table;
	}
}
