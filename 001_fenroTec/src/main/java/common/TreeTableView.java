/*
 * Abstract ChildView subtype that only forwards its constructor arguments, leaving createTree and
 * createTable to subclasses.
 */
package common;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.undo.UndoableEditSupport;

import common.synth.DocumentModel;

public abstract class TreeTableView extends ChildView {

    public TreeTableView(
            final ChildWindow parent,
            final DocumentModel synth,
            final HelpSet helpSet,
            final HelpBroker helpBroker,
            final UndoableEditSupport undoSupport) {
        super(parent, synth, helpSet, helpBroker, undoSupport);
    }
}
