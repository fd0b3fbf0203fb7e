package common.synth;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import fenroTec.controls.Selection;

/**
 * The tree model of a document.  The model listens to the document and
 * tells the trees about every change made to the document's nodes.
 */
public abstract class TreeModel implements javax.swing.tree.TreeModel
{
  private DocumentModel document;
  private EventListenerList listeners = new EventListenerList();

  public TreeModel(DocumentModel document)
  {
    this.document = document;
    document.addUndoListener(this);
  }

  /**
   * Returns the document shown by the tree.
   */
  public final DocumentModel getRootNode() { return document; }

  /**
   * Shows another document in the tree.
   */
  public final void setDocument(DocumentModel document)
  {
    this.document.removeUndoListener(this);
    this.document = document;
    document.addUndoListener(this);
    structureChanged();
  }

  public final void addTreeModelListener(TreeModelListener l) { listeners.add(TreeModelListener.class, l); }

  public final void removeTreeModelListener(TreeModelListener l) { listeners.remove(TreeModelListener.class, l); }

  /**
   * Returns the path from the document down to the node.
   */
  public final TreePath getPath(SynthNode node)
  {
    Vector path = new Vector();
    for (SynthNode n = node; n != null; n = n.getParent()) path.add(0, n);
    return new TreePath(path.toArray());
  }

  /**
   * A node was edited: its row is repainted.  A node with children may have
   * been replaced as a whole, so its parent's children are read again.
   */
  public final void nodeEdited(SynthNode node)
  {
    SynthNode parent = node.getParent();
    if (parent == null)
      fireNodesChanged(new TreeModelEvent(this, getPath(node)));
    else if (node.hasChildren())
      fireStructureChanged(new TreeModelEvent(this, getPath(parent)));
    else
      fireNodesChanged(new TreeModelEvent(this, getPath(parent), new int[] { node.getIndex() }, new Object[] { node }));
  }

  public final void nodesEdited(SynthNode nodes[])
  {
    for (SynthNode node : nodes) nodeEdited(node);
  }

  /**
   * Nodes from first to last were moved or replaced: the children of their
   * parents are read again.
   */
  public final void nodesMoved(SynthNode first, SynthNode last)
  {
    SynthNode parent = first.getParent();
    fireStructureChanged(new TreeModelEvent(this, getPath(parent == null ? first : parent)));
    if (last.getParent() != parent && last.getParent() != null)
      fireStructureChanged(new TreeModelEvent(this, getPath(last.getParent())));
  }

  /**
   * Nodes were taken out of their parent.  The nodes still hold their
   * former index.
   */
  public final void nodesRemoved(SynthNode nodes[])
  {
    fireChildEvent(nodes, false);
  }

  /**
   * Nodes were put into their parent at their index.
   */
  public final void nodesInserted(SynthNode nodes[])
  {
    fireChildEvent(nodes, true);
  }

  /**
   * The children of the selected node changed.
   */
  public final void selectionChanged(Selection selection)
  {
    fireStructureChanged(new TreeModelEvent(this, getPath(selection)));
  }

  /**
   * The whole document changed.
   */
  public final void structureChanged()
  {
    fireStructureChanged(new TreeModelEvent(this, new Object[] { document }));
  }

  /**
   * The nodes got or lost children: their children are read again.
   */
  public final void nodesUpdated(SynthNode nodes[])
  {
    for (SynthNode node : nodes) fireStructureChanged(new TreeModelEvent(this, getPath(node)));
  }

  /**
   * Repaints a node shown at the path and the rows of its children.
   */
  public final void expandNode(Object node, TreePath path)
  {
    SynthNode parent = (SynthNode)node;
    if (path.getParentPath() == null)
      fireNodesChanged(new TreeModelEvent(this, path));
    else
      fireNodesChanged(new TreeModelEvent(this, path.getParentPath(), new int[] { parent.getIndex() }, new Object[] { node }));
    if (parent.getChildCount() == 0) return;
    int indices[] = new int[parent.getChildCount()];
    for (int i = 0; i < indices.length; i++) indices[i] = i;
    fireNodesChanged(new TreeModelEvent(this, path, indices, parent.getChildren()));
  }

  /**
   * Sends one insert or remove event for nodes of one parent, in index
   * order; nodes of several parents make their parents be read again.
   */
  private void fireChildEvent(SynthNode nodes[], boolean inserted)
  {
    SynthNode parent = nodes[0].getParent();
    for (SynthNode node : nodes)
    {
      if (node.getParent() != parent)
      {
        Vector parents = new Vector();
        for (SynthNode n : nodes) if (!parents.contains(n.getParent())) parents.add(n.getParent());
        nodesUpdated((SynthNode[])parents.toArray(new SynthNode[parents.size()]));
        return;
      }
    }
    SynthNode sorted[] = nodes.clone();
    Arrays.sort(sorted, new IndexComparator());
    int indices[] = new int[sorted.length];
    for (int i = 0; i < sorted.length; i++) indices[i] = sorted[i].getIndex();
    TreeModelEvent e = new TreeModelEvent(this, getPath(parent), indices, sorted);
    Object list[] = listeners.getListenerList();
    for (int i = list.length - 2; i >= 0; i -= 2)
    {
      if (inserted)
        ((TreeModelListener)list[i + 1]).treeNodesInserted(e);
      else
        ((TreeModelListener)list[i + 1]).treeNodesRemoved(e);
    }
  }

  private void fireNodesChanged(TreeModelEvent e)
  {
    Object list[] = listeners.getListenerList();
    for (int i = list.length - 2; i >= 0; i -= 2) ((TreeModelListener)list[i + 1]).treeNodesChanged(e);
  }

  private void fireStructureChanged(TreeModelEvent e)
  {
    Object list[] = listeners.getListenerList();
    for (int i = list.length - 2; i >= 0; i -= 2) ((TreeModelListener)list[i + 1]).treeStructureChanged(e);
  }
}
