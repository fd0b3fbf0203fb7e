/*
 * Shows one document model in an internal frame through a primary and an optional secondary
 * ChildView, each of which can display its tree or its table, laid out alone or in a horizontal or
 * vertical split. The constructor initialises the model, picks a file name and which side shows a
 * tree, then builds the layout; every show method detaches the old components before adding new
 * ones. Model changes, focus gains and tree or list selection changes all funnel into
 * notifyListeners, which sends a ChangeEvent to each registered frame. Closing runs through
 * internalFrameClosing and canClose, while getWindowState and restoreState save and reapply
 * geometry, layout and view positions.
 */
package common;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.undo.UndoableEditSupport;

import common.synth.DocumentModel;
import common.synth.DragDropTree;
import common.synth.SynthSettings;
import common.synth.SynthTable;
import fenroTec.KronosSynthModel;
import fenroTec.table.KronosDocumentViewer;

/**
 * ChildWindow is the parent class for editor components which are displayed
 * inside the application desktop.
 */
public abstract class ChildWindow extends JInternalFrame implements
    FocusListener,
    ChangeListener,
    InternalFrameListener,
    ListSelectionListener,
    TreeSelectionListener {
    
    /** The synth object associated with this window. */
    protected DocumentModel synth;

    /** The parent window. */
    private BaseFrame mainWindow;

    /** The primary view for this window. */
    protected ChildView treeView = null;

    /** The secondary view for this window. */
    protected ChildView tableView = null;

    /** The split pane for this window. */
    private JSplitPane splitPane = null;

    /** The modified flag. */
    protected boolean modified = false;

    /** The tree view 1 shown flag. */
    private boolean treeViewShown = false;

    /** The tree view 2 shown flag. */
    private boolean tableViewShown = false;

    /** The no-split window flag. */
    private boolean noSplit = false;

    /** The horizontal split window flag. */
    private boolean horizontalSplit = false;

    /** The undoable edit support. */
    protected UndoableEditSupport undoSupport;

    private JDesktopPane desktop;

    /**
     * Set to the tree or table most recently shown, and replaced by the frame's focus owner
     * whenever a view gains focus; getContent filters it.
     */
    private Component focusedComponent;

    /**
     * Each entry is cast to ChangeListener when notified, so every BaseFrame added must implement
     * that interface.
     */
    private Vector listeners;

    protected HelpSet helpSet;

    /**
     * May be null; help is then simply not enabled on this frame.
     */
    protected HelpBroker helpBroker;
    
    /**
     * Constructor.
     * @param synth a synth.
     * @param mainWindow the parent window.
     * @param undoSupport the undo support.
     * @param desktop the desktop pane.
     */
    public ChildWindow(
        final KronosSynthModel synth,
        final BaseFrame mainWindow,
        final UndoableEditSupport undoSupport,
        final JDesktopPane desktop,
        final HelpSet helpSet,
        final HelpBroker helpBroker,
        final boolean vertical2,
        final boolean horizontal,
        final boolean primaryList,
        final boolean secondaryList) {
        // The null title is replaced later by setTitle; the four true flags make the frame
        // resizable, closable, maximizable and iconifiable.
        super(null, true, true, true, true);

        this.mainWindow = mainWindow;
        
        this.helpSet = helpSet;
        this.helpBroker = helpBroker;
        if (helpBroker != null)
            helpBroker.enableHelp(this, "Child Window", helpSet);

        // The listener list must exist before the window registers with the model, because any
        // model change is forwarded through notifyListeners.
        listeners = new Vector();
        this.undoSupport = undoSupport;
        this.desktop = desktop;
        this.synth = synth;
        synth.initialise();
        // From here on model changes arrive in stateChanged and are passed on to the listeners.
        synth.addChangeListener(this);

        // Set the filename and title
        if (synth.getFile() != null) {
            // Loading a file counts as an unmodified state, so the flag is cleared after loadFile.
            loadFile(mainWindow, synth.getFile());
            modified = false;
        } else if (synth.getSettings() == FileType.AN1X_SYNTHESIZER
            || synth.getSettings() == FileType.PLG150AN_SYNTHESIZER
            || synth.getSettings() == FileType.AN200_SYNTHESIZER
            || synth.getSettings() == FileType.DX_SYNTHESIZER
            || synth.getSettings() == FileType.EX_SYNTHESIZER
            || synth.getSettings() == FileType.SY77_SYNTHESIZER
            || synth.getSettings() == FileType.SY99_SYNTHESIZER
            || synth.getSettings() == FileType.TG77_SYNTHESIZER
            || synth.getSettings() == FileType.MOTIF_SYNTHESIZER
            || synth.getSettings() == FileType.FS1R_SYNTHESIZER
            || synth.getSettings() == FileType.FC300_CONTROLLER
            || synth.getSettings() == FileType.PROPHET_X_SYNTHESIZER
            || synth.getSettings() == FileType.MONTAGE_SYNTHESIZER
            || synth.getSettings() == FileType.AN1X_SYNTHESIZER_LIBRARY
            || synth.getSettings() == FileType.DX_SYNTHESIZER_LIBRARY
            || synth.getSettings() == FileType.EX_SYNTHESIZER_LIBRARY
            || synth.getSettings() == FileType.SY_SYNTHESIZER_LIBRARY
            || synth.getSettings() == FileType.MOTIF_SYNTHESIZER_LIBRARY
            || synth.getSettings() == FileType.FS1R_SYNTHESIZER_LIBRARY
            || synth.getSettings() == FileType.PROPHET_X_SYNTHESIZER_LIBRARY
            || synth.getSettings() == FileType.MONTAGE_SYNTHESIZER_LIBRARY
            || synth.getSettings() == FileType.SUMMIT_SYNTHESIZER_LIBRARY) {
            // Synths and libraries get no default file
        } else {
            // Any other document gets a default file name and is marked modified, so closing it
            // prompts to save, and while the flag stays set canClose calls saveChanges(true), a
            // save-as.
            final String defaultFileName = getDefaultFileName();
            synth.setFile(new File(defaultFileName));
            modified = true;
        }

        setTitle(getWindowTitle());
        setSize(400, 200);

        // Copies of the layout arguments; the vertical2 argument selects the single, unsplit view,
        // and the local noSplit hides the field of that name inside the constructor.
        final boolean primList = primaryList;
        final boolean secList = secondaryList;
        final boolean hzSplit = horizontal;
        final boolean noSplit = vertical2;

        // For these three types, when the list view is disabled or no license is available, both
        // sides are forced to trees; S1S documents always get two trees, and every other type uses
        // the caller's flags as given.
        if (synth.getSettings() == FileType.DX_SYNTHESIZER
            || synth.getSettings() == FileType.EX_SYNTHESIZER
            || synth.getSettings() == FileType.MOTIF_SYNTHESIZER) {
            if (!SynthSettings.listViewEnabled
                || !LicenseManager.isLicenseAvailable()) {
                treeViewShown = true;
                tableViewShown = true;
            } else {
                treeViewShown = primList;
                tableViewShown = secList;
            }
        } else if (synth.getSettings() == FileType.S1S) {
            treeViewShown = true;
            tableViewShown = true;
        } else {
            treeViewShown = primList;
            tableViewShown = secList;
        }

        // Create the split
        if (noSplit) {
            // Only one layout is built: the single view wins over the horizontal split, and a
            // vertical split is the fallback.
            showSingleView();
        } else if (hzSplit) {
            showHorizontalSplitView();
        } else {
            showVerticalSplitView();
        }

        // The close button does nothing by itself; internalFrameClosing decides whether to hide
        // and dispose the frame.
        setDefaultCloseOperation(
            JInternalFrame.DO_NOTHING_ON_CLOSE);
        addInternalFrameListener(this);
        setVisible(true);
        notifyListeners();
    }

    /**
     * Add a listener that is notified of state changes.
     * @param list the listener.
     */
    public final void addListener(final BaseFrame list) {
        // Listeners are kept in insertion order, and the same frame added twice is notified twice.
        listeners.add(list);
    }

    /**
     * Return true if this window can be closed without losing data.
     */
    public final boolean canClose() {
        // Nothing can be lost when the model is not editable, or when neither the model's dirty
        // flag nor this window's modified flag is set, so no dialog is shown.
        if (!synth.isEditable() ||
            !(synth.isDirty() || modified)) {
            return true;
        }

        // Brings this frame forward so the dialog clearly belongs to the document it asks about.
        toFront();

        int res = 0;
        final Object[] options = {"Save", "Discard", "Cancel"};
        String str;

        // Message and first button depend on the type: hardware types offer Export to the synth,
        // library types Save to the database, and anything else a save of the named file.
        if (synth.getSettings() == FileType.AN1X_SYNTHESIZER
            || synth.getSettings() == FileType.PLG150AN_SYNTHESIZER
            || synth.getSettings() == FileType.AN200_SYNTHESIZER
            || synth.getSettings() == FileType.DX_SYNTHESIZER
            || synth.getSettings() == FileType.EX_SYNTHESIZER
            || synth.getSettings() == FileType.MOTIF_SYNTHESIZER
            || synth.getSettings() == FileType.AN1X_SYNTHESIZER
            || synth.getSettings() == FileType.SY77_SYNTHESIZER
            || synth.getSettings() == FileType.TG77_SYNTHESIZER
            || synth.getSettings() == FileType.SY99_SYNTHESIZER
            || synth.getSettings() == FileType.FS1R_SYNTHESIZER
            || synth.getSettings() == FileType.FC300_CONTROLLER
            || synth.getSettings() == FileType.PROPHET_X_SYNTHESIZER
            || synth.getSettings() == FileType.MONTAGE_SYNTHESIZER
            || synth.getSettings() == FileType.SUMMIT_SYNTHESIZER) {
            str = "Caution: Synthesiser has been modified"
                + "\nExport to synth before continuing?";
            options[0] = "Export";

        } else if (synth.getSettings() == FileType.AN1X_SYNTHESIZER_LIBRARY
            || synth.getSettings() == FileType.DX_SYNTHESIZER_LIBRARY
            || synth.getSettings() == FileType.EX_SYNTHESIZER_LIBRARY
            || synth.getSettings() == FileType.MOTIF_SYNTHESIZER_LIBRARY
            || synth.getSettings() == FileType.AN1X_SYNTHESIZER_LIBRARY
            || synth.getSettings() == FileType.SY_SYNTHESIZER_LIBRARY
            || synth.getSettings() == FileType.FS1R_SYNTHESIZER_LIBRARY
            || synth.getSettings() == FileType.PROPHET_X_SYNTHESIZER_LIBRARY
            || synth.getSettings() == FileType.MONTAGE_SYNTHESIZER_LIBRARY
            || synth.getSettings() == FileType.SUMMIT_SYNTHESIZER_LIBRARY) {
            str = "Caution: Synthesiser Library has been modified"
                + "\nSave to database before continuing?";
            options[0] = "Save";
        } else {
            str = "Caution: \"" + synth.getFile().getName()
                + "\" has been modified"
                + "\nSave before continuing?";
        }

        // The result is the index of the chosen button: Export or Save gives YES_OPTION (0),
        // Discard gives NO_OPTION (1), Cancel gives CANCEL_OPTION (2), and closing the dialog
        // gives CLOSED_OPTION (-1), which the default branch treats as a refusal.
        res = JOptionPane.showOptionDialog(
                this,
                str,
                BaseFrame.getProgramNameStatic(),
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                options,
                options[0]);
        SaveTask saveTask;

        switch (res) {
            case JOptionPane.CANCEL_OPTION:
                return false;

            case JOptionPane.YES_OPTION:
            	
            	// Hardware types export through a SaveTask; other documents are saved with
            	// saveChanges, as a save-as when this window's modified flag is set, and its
            	// result decides whether closing may go on.
            	if (synth.getSettings() == FileType.DX_SYNTHESIZER
                    || synth.getSettings() == FileType.EX_SYNTHESIZER
                    || synth.getSettings() == FileType.MOTIF_SYNTHESIZER
                    || synth.getSettings() == FileType.AN1X_SYNTHESIZER
                    || synth.getSettings() == FileType.PLG150AN_SYNTHESIZER
                    || synth.getSettings() == FileType.AN200_SYNTHESIZER
                    || synth.getSettings() == FileType.SY77_SYNTHESIZER
                    || synth.getSettings() == FileType.SY99_SYNTHESIZER
                    || synth.getSettings() == FileType.TG77_SYNTHESIZER
                    || synth.getSettings() == FileType.FS1R_SYNTHESIZER
                    || synth.getSettings() == FileType.FC300_CONTROLLER
                    || synth.getSettings() == FileType.PROPHET_X_SYNTHESIZER
                    || synth.getSettings() == FileType.MONTAGE_SYNTHESIZER
                    || synth.getSettings() == FileType.SUMMIT_SYNTHESIZER) {
            		
            		saveTask = new SaveTask(
                            this,
                            mainWindow);
                    saveTask.start();
            		
            	} else if (modified) {
            		
                	return saveChanges(true);
                	
                } else {
                	
                	return saveChanges(false);
                }

            case JOptionPane.NO_OPTION:
                return true;

            default:
                return false;
        }
    }

    /**
     * Create a new split pane.
     * @param horizontal The horizontal flag.
     */
    private void createSplit(final boolean horizontal) {
        if (horizontal) {
            splitPane = new JSplitPane(
                    JSplitPane.HORIZONTAL_SPLIT);
        } else {
            splitPane = new JSplitPane(
                    JSplitPane.VERTICAL_SPLIT);
        }

        // Flags are updated before any view is added, because addPrimary and the detach methods
        // read them to find where components live.
        noSplit = false;
        horizontalSplit = horizontal;
        // Weight 0.5 shares extra space equally between the two panes, and the divider starts in
        // the middle.
        splitPane.setResizeWeight(0.5);
        splitPane.setDividerLocation(0.5);
        getContentPane().add(splitPane);
    }

    /**
     * Return a newly created view.
     */
    public abstract KronosDocumentViewer createView();

    /**
     * Notify listeners of state change.
     */
    protected final void notifyListeners() {
        // A fresh ChangeEvent with this window as its source is built for each listener.
        for (final Iterator iter = listeners.iterator(); iter.hasNext();) {
            final ChangeListener listener = (ChangeListener) iter.next();
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    public void focusGained(FocusEvent e) {
        // Records the frame's focus owner rather than the event source, for later lookups through
        // getFocusedComponent and getContent.
        focusedComponent = getFocusOwner();
        notifyListeners();
    }

    public void focusLost(FocusEvent e) {
        // Ignore
    }

    /**
     * @return Returns the focusedComponent.
     */
    public final Component getFocusedComponent() {
        return focusedComponent;
    }

    /**
     * @return Returns the focused tree or table if it takes part in
     * Cut/Copy/Paste (a DocumentContent), else null.
     */
    public final Component getContent() {
        // Gives null for any focused component that is not a DocumentContent, including when
        // nothing has been recorded yet.
        if (focusedComponent instanceof DocumentContent) {
            return focusedComponent;
        }
        return null;
    }

    /**
     * Export the synthesiser data of this window over MIDI.
     */
    public final void send() {
        // Starts the same kind of SaveTask that canClose starts for hardware types.
        final SaveTask saveTask = new SaveTask(this, mainWindow);
        saveTask.start();
    }

    /**
     * Return the title of this window.
     */
    public abstract String getWindowTitle();

    /**
     * Return the name of the current window.
     * @param absolutePath if true, return the absolute path.
     */
    public abstract String getFileName(boolean absolutePath);

    /**
     * Return the default filename.
     */
    public abstract String getDefaultFileName();

    /**
     * Return the main window.
     */
    public final BaseFrame getMainWindow() {
        return mainWindow;
    }

    /**
     * Return the synthesiser object.
     */
    public final DocumentModel getSynth() {
        return synth;
    }

    /**
     * Return the table associated with this window.
     */
    public final SynthTable getTable1() {
        // treeView is the primary view and tableView the secondary one; either can hold a tree or
        // a table, and these getters return null for a component that side has not built.
        return treeView.getTable();
    }

    /**
     * Return the table2 associated with this window.
     */
    public final SynthTable getTable2() {
        // tableView is created only when a split layout shows the secondary side, so this call
        // needs such a layout to have been shown first.
        return tableView.getTable();
    }

    /**
     * Return the tree associated with this window.
     */
    public final DragDropTree getTree1() {
        return treeView.getTree();
    }

    /**
     * Return the tree2 associated with this window.
     */
    public final DragDropTree getTree2() {
        return tableView.getTree();
    }

    /**
     * @return Returns the scroll pane1.
     */
    public final JScrollPane getScrollPane1() {
        return treeView.getScrollPane();
    }

    /**
     * @return Returns the scroll pane2.
     */
    public final JScrollPane getScrollPane2() {
        return tableView.getScrollPane();
    }

    /**
     * Return the state of this window.
     */
    public final ChildWindowState getWindowState() {
        final ChildWindowState state = new ChildWindowState();
        state.setWindowLeftEdge(getX());
        state.setWindowTopEdge(getY());
        state.setWindowWidth(getWidth());
        state.setWindowHeight(getHeight());

        state.setIconised(isIcon());
        state.setMaximised(isMaximum());
        state.setSelected(isSelected());
        state.setFileName(getFileName(true));
        state.setNoSplit(noSplit);
        state.setHorizontalSplit(horizontalSplit);
        state.setViewTree1(treeViewShown);
        state.setViewTree2(tableViewShown);
        state.setSynthWindow(isSynthWindow());
        state.setSecondarySynthWindow(!isSecondarySynth());
        state.setLibraryWindow(isLibraryWindow());

        // The divider location is stored only while a split pane exists; a single view leaves it
        // unset.
        if (splitPane != null) {
            state.setSplitLocation(splitPane.
                    getDividerLocation());
        }

        // Each view records tree details if a tree was ever built and table details if a table
        // was; both blocks read the same scroll pane, the one currently shown, so the stored
        // position is the same either way.
        if (treeView != null) {
            if (treeView.getTree() != null) {
                state.setScrollPane1ViewPosition(treeView
                        .getScrollPane().getViewport()
                        .getViewPosition());
                state.setTree1ExpansionState(treeView.getTree()
                        .getExpansionState());
                state.setTree1SelectionState(treeView.getTree().getSelectionRows());
            }
            if (treeView.getTable() != null) {
                state.setScrollPane1ViewPosition(treeView
                        .getScrollPane().getViewport()
                        .getViewPosition());
                // The cast requires the table's selection model to be a DefaultListSelectionModel.
                state.setTable1SelectionModel(
                    (DefaultListSelectionModel) treeView.getTable()
                    .getSelectionModel());
                state.setTable1ColumnWidths(treeView.getTable().getColumnWidths());
                state.setTable1ViewMode(
                    treeView.getTable().getViewOptions().getViewMode());
            }
        }
        if (tableView != null) {
            if (tableView.getTree() != null) {
                state.setScrollPane2ViewPosition(tableView
                        .getScrollPane().getViewport()
                        .getViewPosition());
                state.setTree2ExpansionState(tableView.getTree()
                        .getExpansionState());
                state.setTree2SelectionState(tableView.getTree().getSelectionRows());
            }
            if (tableView.getTable() != null) {
                state.setScrollPane2ViewPosition(tableView
                        .getScrollPane().getViewport()
                        .getViewPosition());
                state.setTable2SelectionModel(
                    (DefaultListSelectionModel) tableView.getTable()
                    .getSelectionModel());
                state.setTable2ColumnWidths(tableView.getTable().getColumnWidths());
                state.setTable2ViewMode(
                    tableView.getTable().getViewOptions().getViewMode());
            }
        }

        return state;
    }
    public void internalFrameActivated(InternalFrameEvent e) {
        // Do nothing
    }
    public void internalFrameClosed(InternalFrameEvent e) {
        // Routes through stateChanged so the listeners learn the window is gone.
        stateChanged(new ChangeEvent(this));
        mainWindow.updateTaskbarBadge();
    }
    public void internalFrameClosing(InternalFrameEvent e) {
        // The save prompt is offered only while a license is active; otherwise the frame closes
        // without checking for unsaved changes.
        if (LicenseManager.isLicenseActive()) {
            // Returning without disposing keeps the frame open, which is how Cancel and a refused
            // save take effect.
            if (!canClose()) {
                return;
            }
        }

        setVisible(false);
        dispose();
    }
    public void internalFrameDeactivated(InternalFrameEvent e) {
        // Do nothing
    }
    public void internalFrameDeiconified(InternalFrameEvent e) {
        // Do nothing
    }
    public void internalFrameIconified(InternalFrameEvent e) {
        // Do nothing
    }
    public void internalFrameOpened(InternalFrameEvent e) {
        // Do nothing
    }

    /**
     * Return true if we are using a horizontal split.
     */
    public final boolean isHorizontalSplit() {
        return horizontalSplit;
    }

    /**
     * Return true if we are using a split window.
     */
    public final boolean isSplit() {
        // True for both split directions; noSplit is set only by showSingleView and cleared by
        // createSplit.
        if (!noSplit) {
            return true;
        }

        return false;
    }

    /**
     * Return true if this window is a synth window.
     */
    public abstract boolean isSynthWindow();

    /**
     * Return true if this window is the primary of a pair.
     */
    public abstract boolean isSecondarySynth();

    /**
     * Return true if this window is a library window.
     */
    public abstract boolean isLibraryWindow();

    /**
     * Return true if the primary tree view is being used.
     */
    public final boolean isTreeView1() {
        return treeViewShown;
    }

    /**
     * Return true if the secondary tree view is being used.
     */
    public final boolean isTreeView2() {
        return tableViewShown;
    }

    /**
     * Create a new single window.
     */
    public final void showSingleView() {
        // Components are detached while noSplit still reflects the old layout, since the detach
        // methods use it to pick the content pane or the split pane.
        detachTreeView();
        detachTableView();
        removeSplit();
        // Only the primary side is shown; tableView keeps its components but is no longer attached
        // anywhere.
        noSplit = true;

        if (treeViewShown) {
            showTree1();
        } else {
            showTable1();
        }

        // Repaints at once so the swapped components appear without waiting for a later paint.
        paintAll(getGraphics());
    }

    /**
     * Load the given file into this window.
     * @param mainFrame the main frame.
     * @param file the file.
     */
    public abstract void loadFile(
        BaseFrame mainFrame,
        File file);

    /**
     * Detach the primary view from this window.
     */
    private void detachTreeView() {
        if (treeView != null) {
            // In a single view the primary component sits directly in the content pane, not in a
            // split pane.
            if (noSplit) {
                getContentPane().remove(treeView.getComponent());
            } else {
                splitPane.remove(treeView.getComponent());
            }
        }
    }

    /**
     * Detach the secondary view from this window.
     */
    private void detachTableView() {
        if (tableView != null) {
            // In a single view the secondary component is not attached anywhere, so there is
            // nothing to remove.
            if (!noSplit) {
                splitPane.remove(tableView.getComponent());
            }
        }
    }

    /**
     * Remove the split window.
     */
    private void removeSplit() {
        if (splitPane != null) {
            getContentPane().remove(splitPane);
            // Clearing the field lets getWindowState skip the divider location.
            splitPane = null;
        }
    }

    /**
     * Save the document.
     */
    public abstract boolean saveChanges(boolean saveAs);
    
    /**
     * Load the synth from the given file.
     * @param file the file.
     * @param fileType the file type.
     */
    public abstract boolean loadSynth(File file, FileType fileType);

    /**
     * Restore this window from the given state.
     * @param state The window state.
     */
    public final void restoreState(final ChildWindowState state) {
        // A vetoed change to the selected, maximised or iconised state is logged, and the rest of
        // the restore continues.
        try {
            setSelected(state.isSelected());
            setMaximum(state.isMaximised());
            setIcon(state.isIconised());
        } catch (final PropertyVetoException e) {
            AppLog.logError("Application Error", e);
        }

        setLocation(
            state.getWindowLeftEdge(),
            state.getWindowTopEdge());
        setSize(
            state.getWindowWidth(),
            state.getWindowHeight());

        // The branch follows this window's current treeViewShown flag, not anything in the state,
        // so the state must come from the same layout; the tree branch needs a built tree and the
        // table branch a built table.
        if (treeViewShown) {
            treeView.getScrollPane().getViewport()
                .setViewPosition(state.
                    getScrollPane1ViewPosition());
            treeView.getTree().setExpansionState(
                state.getTree1ExpansionState());
            if (state.getTree1SelectionState()
                    != null) {
                treeView.getTree().addSelectionRows(
                    state.getTree1SelectionState());
            }
        } else {
            treeView.getScrollPane().getViewport()
                .setViewPosition(state.
                    getScrollPane1ViewPosition());

            if (state.getTable1SelectionModel() != null) {
                treeView.getTable().setSelectionModel(
                    state.getTable1SelectionModel());
            }

            treeView.getTable()
                .getViewOptions().setViewMode(state.getTable1ViewMode());
            if (state.getTable1ColumnWidths() != null) {
                treeView.getTable().setColumnWidths(
                    state.getTable1ColumnWidths());
            }
            if (treeView instanceof TreeTableView) {
                throw new NullPointerException();
            }
        }
        // The secondary side is restored only in split layouts, again choosing tree or table by
        // this window's own flag.
        if (!noSplit) {
            if (tableViewShown) {
                tableView.getScrollPane().getViewport()
                    .setViewPosition(state.
                        getScrollPane2ViewPosition());
                tableView.getTree().setExpansionState(
                    state.getTree2ExpansionState());
                if (state.getTree2SelectionState()
                        != null) {
                    tableView.getTree()
                        .addSelectionRows(
                        state.getTree2SelectionState());
                }
            } else {
                tableView.getScrollPane().getViewport()
                    .setViewPosition(state.
                        getScrollPane2ViewPosition());

                if (state.getTable2SelectionModel() != null) {
                    tableView.getTable().setSelectionModel(
                        state.getTable2SelectionModel());
                }

                tableView.getTable()
                    .getViewOptions().setViewMode(state.getTable2ViewMode());
                if (state.getTable2ColumnWidths() != null) {
                    tableView.getTable().setColumnWidths(
                        state.getTable2ColumnWidths());
                }
                if (tableView instanceof TreeTableView) {
                    throw new NullPointerException();
                }
            }
        }

        // The divider is set last, after the frame size, to the pixel location read from
        // getDividerLocation when the state was saved.
        if (isSplit()) {
            splitPane.setResizeWeight(0.5);
            splitPane.setDividerLocation(state.
                    getSplitLocation());
        }
    }

    /**
     * Create a new horizontal split window.
     */
    public final void showHorizontalSplitView() {
        detachTreeView();
        detachTableView();
        removeSplit();

        // The split is created before any view is shown because addPrimary and addSecondary add
        // into it.
        createSplit(true);

        if (treeViewShown) {
            showTree1();
        } else {
            showTable1();
        }

        // The secondary side is shown last, so its tree or table becomes the recorded focused
        // component.
        if (tableViewShown) {
            showTree2();
        } else {
            showTable2();
        }

        paintAll(getGraphics());
    }

    /**
     * Create a new vertical split window.
     */
    public final void showVerticalSplitView() {
        detachTreeView();
        detachTableView();
        removeSplit();

        createSplit(false);

        if (treeViewShown) {
            showTree1();
        } else {
            showTable1();
        }

        if (tableViewShown) {
            showTree2();
        } else {
            showTable2();
        }

        paintAll(getGraphics());
    }

    /**
     * Pass stateChanged events up.
     * @param e The change event.
     */
    public void stateChanged(final ChangeEvent e) {
        // Called both by the model, as its change listener, and by internalFrameClosed; in either
        // case the event itself is not inspected.
        notifyListeners();
    }

    /**
     * Pass list events up.
     * @param e The list selection event.
     */
    public void valueChanged(final ListSelectionEvent e) {
        notifyListeners();
    }

    /**
     * Pass tree events up.
     * @param e The tree selection event.
     */
    public void valueChanged(final TreeSelectionEvent e) {
        notifyListeners();
    }

    /**
     * Show the table1 view.
     */
    public final void showPrimaryTable() {
        // Only the primary side is swapped; the view object is reused and its table is built on
        // first use.
        detachTreeView();
        showTable1();
        paintAll(getGraphics());
    }

    /**
     * Show the table2 view.
     */
    public final void showSecondaryTable() {
        // Swaps only the secondary side, so it expects a split layout with a split pane in place.
        detachTableView();
        showTable2();
        paintAll(getGraphics());
    }

    /**
     * Show the primary tree.
     */
    public final void showPrimaryTree() {
        detachTreeView();
        showTree1();
        paintAll(getGraphics());
    }

    /**
     * Show the secondary tree.
     */
    public final void showSecondaryTree() {
        detachTableView();
        showTree2();
        paintAll(getGraphics());
    }

    /**
     * Add the given component to the primary window.
     * @param component the component.
     */
    private void addPrimary(final Component component) {
        // A single view adds straight into the content pane and leaves the divider alone.
        if (noSplit) {
            getContentPane().add(component);
            return;
        }

        if (horizontalSplit) {
            splitPane.add(component, JSplitPane.LEFT);
        } else {
            splitPane.add(component, JSplitPane.TOP);
        }

        // Re-centres the divider each time a side is added.
        splitPane.setDividerLocation(0.5);
    }

    /**
     * Add the given component to the secondary window.
     * @param component the component.
     */
    private void addSecondary(final Component component) {
        // There is no single-view case here: the secondary side needs splitPane to exist.
        if (horizontalSplit) {
            splitPane.add(component, JSplitPane.RIGHT);
        } else {
            splitPane.add(component, JSplitPane.BOTTOM);
        }

        splitPane.setDividerLocation(0.5);
    }

    /**
     * Show the table1 view.
     */
    private void showTable1() {
        // The flag is updated here, so getWindowState and restoreState later treat this side as a
        // table.
        treeViewShown = false;

        if (treeView == null) {
            treeView = createView();
        }

        treeView.prepareTable();
        // Switches the view's getComponent to the table scroll pane before it is added below.
        treeView.setTreeShown(false);
        focusedComponent = treeView.getTable();

        // The window listens to the table's selection so that selection changes reach
        // notifyListeners.
        treeView.getTable().getSelectionModel()
            .addListSelectionListener(
                this);

        addPrimary(treeView.getComponent());
    }

    /**
     * Show the table2 view.
     */
    private void showTable2() {
        // Marks the secondary side as a table for later state capture and restore.
        tableViewShown = false;

        if (tableView == null) {
            tableView = createView();
        }

        tableView.prepareTable();
        tableView.setTreeShown(false);
        focusedComponent = tableView.getTable();

        tableView.getTable().getSelectionModel()
            .addListSelectionListener(
                this);

        addSecondary(tableView.getComponent());
    }

    /**
     * Show the tree1 view.
     */
    private void showTree1() {
        treeViewShown = true;

        if (treeView == null) {
            treeView = createView();
        }

        treeView.prepareTree();
        treeView.setTreeShown(true);
        focusedComponent = treeView.getTree();

        // Tree selection changes also reach notifyListeners, through valueChanged.
        treeView.getTree().getSelectionModel()
            .addTreeSelectionListener(
                this);

        addPrimary(treeView.getComponent());
    }

    /**
     * Show the tree2 view.
     */
    private void showTree2() {
        tableViewShown = true;

        // The secondary view is created the first time that side is shown and reused afterwards.
        if (tableView == null) {
            tableView = createView();
        }

        tableView.prepareTree();
        tableView.setTreeShown(true);
        focusedComponent = tableView.getTree();

        tableView.getTree().getSelectionModel()
            .addTreeSelectionListener(
                this);

        addSecondary(tableView.getComponent());
    }

    /**
     * @return Returns the modified.
     */
    public final boolean isModified() {
        return modified;
    }

}
