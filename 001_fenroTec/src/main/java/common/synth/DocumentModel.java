package common.synth;

import common.ChildWindow;
import common.FileType;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import fenroTec.chunk.ChunkFormatException;
import fenroTec.controls.Editor;
import fenroTec.controls.Selection;

/**
 * A document model is a file based data model.  The document model can be
 * opened in multiple views.  The views will be synchronized if the document
 * model is modified.
 */
@SuppressWarnings("unchecked")
public abstract class DocumentModel extends SynthNode
{
    /**
     * The filename of the data model.
     */
    protected File file;

    /**
     * The file settings of the data model.
     */
    protected FileType settings;

    /**
     * The source file type passed to the constructor.
     */
    private FileType source;

    /**
     * A list of change listeners, notified of any change to the model.
     */
    private Vector changeListeners;

    /**
     * A list of table listeners, fire events to modified tables.
     */
    private Vector tableListeners;

    /**
     * A list of data and undo change listeners for logical changes to the
     * model.
     */
    private Vector undoListeners;

    /**
     * True if the document model data has been modified since the last
     * save.
     */
    private boolean dirty = false;

    /**
     * True if the document is active in the GUI and will be synchronized.
     */
    private boolean active = true;

    /**
     * The constructor stores the filename and settings.
     */
    public DocumentModel(SynthNode parent, int start, FileType type, File file, FileType settings)
    {
        // the document model has no parent
        super(null, 0);

        // store the file
        this.file = file;

        // store the settings and source type
        this.settings = settings;
        this.source = type;

        // create the list of listeners
        changeListeners = new Vector();

        // create the list of table listeners
        tableListeners = new Vector();

        // create the list of view, undo and data listeners
        undoListeners = new Vector();
    }

    /**
     * Prepares the document for a new window, or marks it read or saved:
     * the document is active in the GUI and has no unsaved changes.
     */
    public final void initialise()
    {
        active = true;
        dirty = false;
    }

    /**
     * Returns true if the document model data has been modified since the
     * last save.
     * @return the dirty state.
     */
    public final boolean isDirty()
    {
        return dirty;
    }

    /**
     * Returns true if the document is active in the GUI and can be edited.
     * @return the active state.
     */
    public final boolean isEditable()
    {
        return active;
    }

    /**
     * Add a change listener to the listeners list.
     * @param listener the listener is added to the list of listeners that
     * will be notified.
     */
    public final void addChangeListener(ChildWindow listener)
    {
        // make sure the element is unique
        if (!changeListeners.contains(listener))
        {
            changeListeners.add(listener);
        }
    }

    /**
     * Adds a table listener to the document model.
     * @param tableListener The table listener.
     */
    public final void addTableListener(SynthTableModel tableListener)
    {
        // make sure the element is unique
        if (!tableListeners.contains(tableListener))
        {
            tableListeners.add(tableListener);
        }
    }

    /**
     * Adds an undo listener to the document model.
     * @param undoListener The undo listener.
     */
    public final void addUndoListener(TreeModel undoListener)
    {
        // make sure the element is unique
        if (!undoListeners.contains(undoListener))
        {
            undoListeners.add(undoListener);
        }
    }

    /**
     * Notify the listeners that a node has been edited.
     * @param node The edited node.
     */
    public final void notifyNodeEdited(SynthNode node)
    {
        // update graphics and rendering
        for (TreeModel tm : (Vector<TreeModel>)undoListeners)
        {
            tm.nodeEdited(node);
        }

        // update graphics and rendering
        fireRowsChanged(node);

        // update table
        fireChanged();
    }

    /**
     * Notify the listeners that nodes have been edited.
     * @param nodes The edited nodes.
     */
    public final void notifyNodesEdited(SynthNode nodes[])
    {
        // update graphics and rendering
        for (TreeModel tm : (Vector<TreeModel>)undoListeners)
        {
            tm.nodesEdited(nodes);
        }

        // update graphics and rendering
        fireRowsUpdated(nodes);

        // update table
        fireChanged();
    }

    /**
     * Send the move notification.
     * @param first The first moved node.
     * @param last The last moved node.
     */
    public final void notifyNodesMoved(SynthNode first, SynthNode last)
    {
        // notify the undo and tree listeners in a single event
        for (TreeModel tm : (Vector<TreeModel>)undoListeners)
        {
            tm.nodesMoved(first, last);
        }

        // for all tables
        for (SynthTableModel tm : (Vector<SynthTableModel>)tableListeners)
        {
            tm.fireRangeUpdated(first, last);
        }

        // legacy stuff
        fireChanged();
    }

    /**
     * Send the multi-select remove notification.
     * @param nodes The removed nodes.
     */
    public final void notifyNodesRemoved(SynthNode nodes[])
    {
        // for all editor views
        for (TreeModel tm : (Vector<TreeModel>)undoListeners)
        {
            tm.nodesRemoved(nodes);
        }

        // for all tables
        SynthNode first = nodes[0];
        SynthNode last = nodes[nodes.length - 1];
        for (SynthTableModel tm : (Vector<SynthTableModel>)tableListeners)
        {
            tm.fireTableRowsDeleted(first.getIndex(), last.getIndex());
        }

        // legacy stuff
        fireChanged();
    }

    /**
     * Notify the listeners that the selection has changed.
     * @param selection The new selection.
     */
    public final void notifySelectionChanged(Selection selection)
    {
        // for all editor views, not legacy
        for (TreeModel tm : (Vector<TreeModel>)undoListeners)
        {
            tm.selectionChanged(selection);
        }

        // insert the selection rows in the tables
        fireRowsInserted(selection, selection);

        // update table
        fireChanged();
    }

    /**
     * Notify the listeners that nodes have been inserted.
     * @param nodes The inserted nodes.
     */
    public final void notifyNodesInserted(SynthNode nodes[])
    {
        // for all listeners
        for (TreeModel tm : (Vector<TreeModel>)undoListeners)
        {
            tm.nodesInserted(nodes);
        }

        // for all listeners
        fireRowsInserted(nodes[0], nodes[nodes.length - 1]);

        // legacy stuff
        fireChanged();
    }

    /**
     * Notifies all the views that the structure of the nodes have changed.
     */
    public final void notifyStructureChanged()
    {
        // for all editor views
        for (TreeModel tm : (Vector<TreeModel>)undoListeners)
        {
            tm.structureChanged();
        }

        // force update on table
        for (SynthTableModel tm : (Vector<SynthTableModel>)tableListeners)
        {
            tm.fireTableStructureChanged();
        }

        // fire change
        fireChanged();
    }

    /**
     * Notify the listeners that a node has been updated.
     * @param node The updated node.
     */
    public final void notifyNodeAdded(SynthNode node)
    {
        // for all editor views
        for (TreeModel listener : (Vector<TreeModel>)undoListeners)
        {
            listener.nodesUpdated(new SynthNode[] {node});
        }

        // update table and graphics
        fireRowsChanged(node);

        // update table
        fireChanged();
    }

    /**
     * Notify the listeners that nodes have been updated.
     * @param nodes The updated nodes.
     */
    public final void notifyNodesUpdated(SynthNode nodes[])
    {
        // for all editor views
        for (TreeModel tm : (Vector<TreeModel>)undoListeners)
        {
            tm.nodesUpdated(nodes);
        }

        // update tables
        fireRowsUpdated(nodes);

        // update table
        fireChanged();
    }

    /**
     * Returns the file for this data model.
     * @return the file.
     */
    public final File getFile()
    {
        return file;
    }

    /**
     * Returns true if the file can be written.
     * @return true if the file is set and does not exist or is writable.
     */
    public final boolean isWritable()
    {
        // make sure the file exists and is writable
        if (file != null)
        {
            if (file.exists())
            {
                // return the file status
                return file.canWrite();
            }
            else
            {
                // a new file can be created
                return true;
            }

        }

        // default not writable
        return false;
    }

    /**
     * Returns the file settings for the currently opened data model.
     * @return the settings as a FileType.
     */
    public final FileType getSettings()
    {
        return settings;
    }

    /**
     * Creates the default editor for the document.
     * @return The editor that was created.
     */
    public abstract Editor createEditor();

    /**
     * Returns the children that reference the specified location.
     * @param location The location to check.
     * @return A vector of nodes.
     */
    public abstract Vector findChildren(SynthNode location);

    /**
     * Imports into the document.
     * @param parent The parent GUI component.
     */
    public abstract boolean importFrom(Component parent)
        throws IOException, ChunkFormatException;

    /**
     * Document models are selectable.
     */
    @Override
    public final boolean isSelectable()
    {
        return true;
    }

    /**
     * Generic notification to fire a change event.  This will allow parts
     * of the software that won't benefit of specific updates to be synchronized.
     * The changeListeners will be updated.
     */
    private void fireChanged()
    {
        // every change to the model is unsaved until the next save
        dirty = true;

        // for all change listeners
        for (ChangeListener listener : (Vector<ChangeListener>)changeListeners)
        {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * Fire a row insert to the tables.
     * @param first The first node.
     * @param last The last node.
     */
    private void fireRowsInserted(SynthNode first, SynthNode last)
    {
        // for all tables
        for (SynthTableModel tableListener : (Vector<SynthTableModel>)tableListeners)
        {
            // notify the tables
            tableListener.fireTableRowsInserted(first.getIndex(), last.getIndex());
        }
    }

    /**
     * Updates the tables for the specified node.  A group updates the range
     * of children of each child, a node with children updates its range of
     * children, any other node is updated on its own.
     * @param node The updated node or range.
     */
    private void fireRowsChanged(SynthNode node)
    {
        // for all tables
        for (SynthTableModel tableListener : (Vector<SynthTableModel>)tableListeners)
        {
            // determine what to update
            if (node.isGroup())
            {
                for (int j = 0; j < node.getChildCount(); j++)
                {
                    SynthNode next = node.getChild(j);
                    if (next.getChildCount() != 0)
                        tableListener.fireRangeUpdated(next.getFirstChild(), next.getLastChild());
                }
            }
            else if (node.isLeaf())
            {
                // update the range of children, if any exist
                if (node.getChildCount() != 0)
                {
                    tableListener.fireRangeUpdated(node.getFirstChild(), node.getLastChild());
                }
                else
                {
                    // a leaf without children is updated on its own
                    tableListener.fireNodeUpdated(node);
                }
            }
            else
            {
                // update the node itself
                tableListener.fireNodeUpdated(node);
            }
        }
    }

    /**
     * Fire a row update for the specified nodes.
     * @param nodes The updated nodes.
     */
    private void fireRowsUpdated(SynthNode nodes[])
    {
        // for all tables
        for (SynthTableModel tableListener : (Vector<SynthTableModel>)tableListeners)
        {
            // notify the tables
            tableListener.fireNodesUpdated(nodes);
        }
    }

    /**
     * Removes the specified table listener.
     * @param tableListener The table listener to remove.
     */
    public final void removeTableListener(SynthTableModel tableListener)
    {
        // remove from collection
        tableListeners.remove(tableListener);
    }

    /**
     * Removes the specified undo listener.
     * @param undoListener The undo listener to remove.
     */
    public final void removeUndoListener(TreeModel undoListener)
    {
        // remove from collection
        undoListeners.remove(undoListener);
    }

    /**
     * Reloads the model.
     */
    public abstract void reload()
        throws IOException;

    /**
     * Saves the model to its file.
     */
    public abstract void save()
        throws IOException;

    /**
     * Sets the file name to the new value.
     * @param file the file to use as the file name.
     */
    public final void setFile(File file)
    {
        this.file = file;
    }

    /**
     * The default document type is a group.
     */
    @Override
    public final boolean isGroup()
    {
        return true;
    }
}
