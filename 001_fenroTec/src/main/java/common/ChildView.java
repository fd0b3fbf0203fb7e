/*
 * Holds one view of a document model that can show either a tree or a table. Each component is
 * built lazily by the abstract createTree or createTable the first time prepareTree or
 * prepareTable runs, then wrapped in its own scroll pane. setTreeShown only picks which prepared
 * scroll pane getScrollPane and getComponent hand out, so the matching prepare method must run
 * first or they return null. Both components report focus to the parent window, and setSynth
 * pushes a new model into whichever of them already exist.
 */
package common;

import java.awt.Component;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JScrollPane;
import javax.swing.undo.UndoableEditSupport;

import common.synth.DocumentModel;
import common.synth.DragDropTree;
import common.synth.SynthSettings;
import common.synth.SynthTable;
import fenroTec.table.FactoryTable;
import fenroTec.table.ObjectTreeTransferHandler;

/**
 * A generic view of an object.
 */
public abstract class ChildView {

    /** Parent object. */
    protected ChildWindow parent;

    /** Table scroll pane. */
    private JScrollPane tableScrollPane;

    /** Tree scroll pane. */
    private JScrollPane treeScrollPane;

    /** Tree. */
    protected ObjectTreeTransferHandler tree = null;

    /** Table. */
    protected FactoryTable table = null;

    /** Synth. */
    protected DocumentModel synth;

    /** Undo support. */
    protected UndoableEditSupport undoSupport;

    /** Help set. */
    private HelpSet helpSet;

    /** Help broker. */
    private HelpBroker helpBroker;

    /** True when the tree scroll pane is shown, false for the table one. */
    private boolean scrollPaneShown = true;

    
     /** Constructor.*/
     
    public ChildView(
            final ChildWindow parent,
            final DocumentModel synth,
            final HelpSet helpSet,
            final HelpBroker helpBroker,
            final UndoableEditSupport undoSupport) {
            // Only stores collaborators; no component is built here, so the tree and table fields
            // stay null until a prepare method runs.
            this.parent = parent;
            this.synth = synth;
            this.undoSupport = undoSupport;
            this.helpBroker = helpBroker;
            this.helpSet = helpSet;
     }
    
    /**
     * @return Returns the scroll pane currently shown.
     */
    public final JScrollPane getScrollPane() {
        // Returns null for the selected side if its prepare method has not run yet, since the
        // scroll panes are only created there.
        if (scrollPaneShown) {
            return treeScrollPane;
        }
        return tableScrollPane;
    }

    /**
     * @return This component.
     */
    public final Component getComponent() {
        return this.getScrollPane();
    }
    

    /**
     * @return Returns the tree.
     */
    public final DragDropTree getTree() {
        return tree;
    }

    /**
     * @return Returns the table.
     */
    public final SynthTable getTable() {
        return table;
    }

    /*
     * Tree view.
     */ 
    public final DragDropTree prepareTree() {
        // The null check makes repeated calls return the same tree without adding another focus
        // listener or scroll pane.
        if (tree == null) {
            createTree();
            // Setup tree.
            tree.setOpaque(!SynthSettings.viewBackdropInChildWindow);
            // The parent window receives the focus events, which is how ChildWindow records the
            // focused component.
            tree.addFocusListener(parent);
            if (helpBroker != null)
                helpBroker.enableHelp(tree, "Tree View", helpSet);

            // Setup tree components.
            treeScrollPane = new JScrollPane();

            // With a backdrop the component sits in a custom painted viewport instead of the
            // scroll pane's default one.
            if (SynthSettings.viewBackdropInChildWindow) {
                final ViewportPainter sync =
                        new ViewportPainter();
                final PaintedViewport viewport =
                        new PaintedViewport(
                                sync, null);
                viewport.setView(tree);
                treeScrollPane.setViewport(viewport);
            } else {
                treeScrollPane.setViewportView(tree);
            }
        }

        return tree;
    }
    
    /*
     * Table view.
     */
    
    public final SynthTable prepareTable() {
        if (table == null) {
            createTable();
            // Setup table.
            table.setOpaque(!SynthSettings.viewBackdropInChildWindow);
            table.addFocusListener(parent);
            if (helpBroker != null)
                helpBroker.enableHelp(table, "Table View", helpSet);
            // Setup table components.
            tableScrollPane = new JScrollPane();

            if (SynthSettings.viewBackdropInChildWindow) {
                final ViewportPainter sync =
                        new ViewportPainter();
                final PaintedViewport viewport =
                        new PaintedViewport(
                                sync, null);
                viewport.setView(table);
                tableScrollPane.setViewport(viewport);
            } else {
                tableScrollPane.setViewportView(table);
            }

            // The popup listener is attached to the scroll pane rather than to the table itself.
            tableScrollPane
                    .addMouseListener(new PopupMouseListener(
                            table));
        }

        return table;
    }

    /**
     * Create a new tree view.*/
    
    public abstract DragDropTree createTree();
   
    /**
     * Create a new table view.*/
    
    public abstract SynthTable createTable();
    
    /*
     * Only for getScrollPane.
     */
    
    public final void setTreeShown(final boolean shown) {
        // Changes only which scroll pane getScrollPane returns; it neither builds nor hides any
        // component.
        scrollPaneShown = shown;
    }
    
    /**
     * @param synth The synth to set.
     */
    public final void setSynth(final DocumentModel synth) {
        // Components not yet created are skipped here, so only existing ones see the new model.
        this.synth = synth;
        if (tree != null) {
            tree.setSynth(synth);
        }
        if (table != null) {
            table.setSynth(synth);
        }
    }

}
