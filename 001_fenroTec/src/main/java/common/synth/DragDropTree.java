package common.synth;

import common.ChildWindow;
import common.DocumentContent;
import common.DragRenderer;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.undo.UndoableEditSupport;

/**
 * The class <code>DragDropTree</code> shows a document as a tree.  Nodes can
 * be dragged and dropped, cut, copied and pasted, and edited through the
 * actions of the popup menu.  A subclass decides what each kind of node
 * allows.
 */
public abstract class DragDropTree extends JTree implements DropTargetListener, DocumentContent
{
  /** The window the tree is shown in. */
  protected final ChildWindow window;
  /** The window used as the parent of the dialogs. */
  public final ChildWindow frame;
  /** The undo support the edits of the drops and pastes are posted to. */
  public final UndoableEditSupport transferContext;
  /** Runs the Cut, Copy and Paste items of the popup menu. */
  protected final ActionListener actionHandler;
  /** The action and location of the drag over the tree. */
  protected final DropIndicator dropIndicator = new DropIndicator();
  /** Expands the node under a drag after a short hover. */
  protected final Timer expandTimer;
  boolean expandPending = false;
  boolean expanded = false;
  /** The event of the last popup action. */
  public ActionEvent lastEvent = null;

  public DragDropTree(TreeModel model, UndoableEditSupport undoSupport, ChildWindow window, ChildWindow frame)
  {
    super(model);
    this.window = window;
    this.frame = frame;
    this.transferContext = undoSupport;
    setShowsRootHandles(true);
    setCellRenderer(createSortAction());
    setDragEnabled(true);
    setTransferHandler(createTransferHandler());
    try
    {
      getDropTarget().addDropTargetListener(this);
    }
    catch (TooManyListenersException e)
    {
      throw new IllegalStateException(e);
    }
    expandTimer = new Timer(1000, new AutoExpandListener(this));
    expandTimer.setRepeats(false);

    // the popup items call the cut, copy and paste actions of the transfer handler
    actionHandler = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Action action = getActionMap().get(e.getActionCommand());
        if (action != null)
          action.actionPerformed(new ActionEvent(DragDropTree.this, ActionEvent.ACTION_PERFORMED, null));
      }
    };

    // the edit actions, for the keyboard and the menus of the main window
    getActionMap().put("delete", createDeleteAction());
    getActionMap().put("insert", createInsertAction());
    getActionMap().put("initialise", createInitialiseAction());
    getActionMap().put("rename", createRenameAction());
    getActionMap().put("references", createListReferencesAction());
    getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
    getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), "insert");
    getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "rename");

    addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e) { showPopup(e); }

      public void mouseReleased(MouseEvent e) { showPopup(e); }
    });
  }

  /**
   * Shows the popup menu of the selection; a click outside the selection
   * selects the clicked node first.
   */
  private void showPopup(MouseEvent e)
  {
    if (!e.isPopupTrigger()) return;
    TreePath path = getPathForLocation(e.getX(), e.getY());
    if (path != null && !isPathSelected(path)) setSelectionPath(path);
    JPopupMenu menu = createPopupMenu();
    if (menu != null) menu.show(this, e.getX(), e.getY());
  }

  /**
   * Returns true if the node under the drag may be opened to show its
   * children: not when the dragged data is dropped on the node itself.
   */
  boolean canExpand(Object transferable)
  {
    Object target = DragRenderer.getDropPath().getLastPathComponent();
    if (getModel().isLeaf(target)) return false;
    if (transferable instanceof Transferable && canImport((Transferable)transferable)) return false;
    return !bothAreBanks(transferable, target);
  }

  public boolean canCopy() { return getSelectionCount() > 0; }

  public boolean canCut() { return getSelectionCount() > 0; }

  /**
   * Returns true if the clipboard contents can be pasted on the selected node.
   */
  public boolean canPaste()
  {
    TreePath path = getSelectionPath();
    if (path == null) return false;
    Transferable contents = getToolkit().getSystemClipboard().getContents(this);
    if (contents == null) return false;
    return canImportFlavors((SynthNode)path.getLastPathComponent(), contents.getTransferDataFlavors(), DnDConstants.ACTION_COPY);
  }

  /**
   * Returns true if all the selected nodes are of the same class.
   */
  public final boolean isSameTypeSelection()
  {
    TreePath paths[] = getSelectionPaths();
    if (paths == null) return true;
    Class type = paths[0].getLastPathComponent().getClass();
    for (TreePath path : paths)
      if (path.getLastPathComponent().getClass() != type) return false;
    return true;
  }

  /**
   * Shows another document in the tree.
   */
  public final void setSynth(DocumentModel synth)
  {
    ((TreeModel)getModel()).setDocument(synth);
  }

  /**
   * Returns the rows that are expanded.
   */
  public final int[] getExpansionState()
  {
    Vector rows = new Vector();
    for (int i = 0; i < getRowCount(); i++) if (isExpanded(i)) rows.add(i);
    int state[] = new int[rows.size()];
    for (int i = 0; i < state.length; i++) state[i] = (Integer)rows.get(i);
    return state;
  }

  /**
   * Expands the rows given by <code>getExpansionState</code>.
   */
  public final void setExpansionState(int rows[])
  {
    if (rows == null) return;
    for (int row : rows) expandRow(row);
  }

  /**
   * Returns true if the transferable can be dropped at the drop path.
   */
  protected abstract boolean canImport(Transferable transferable);

  /**
   * Returns true if the source and the target are both banks.
   */
  protected abstract boolean bothAreBanks(Object source, Object target);

  /**
   * Returns true if data of one of the flavors can be dropped on the node.
   */
  protected abstract boolean canImportFlavors(SynthNode dropNode, DataFlavor flavors[], int dropAction);

  public abstract JPopupMenu createPopupMenu();

  protected abstract SynthTransferHandler createTransferHandler();

  protected abstract Action createDeleteAction();

  protected abstract Action createInitialiseAction();

  protected abstract Action createInsertAction();

  protected abstract Action createListReferencesAction();

  protected abstract Action createRenameAction();

  /**
   * Returns the renderer of the tree's nodes.
   */
  protected abstract TreeCellRenderer createSortAction();

  /**
   * Drops or pastes the transferable at the location with the action.
   */
  protected abstract boolean importData(Transferable transferable, int action, Point dropLocation);

  protected abstract void updateDropIndicator(DropTargetDragEvent e, SynthNode dropNode, boolean canDrop);

  /**
   * Fills the combo box with the banks of the document.
   */
  public abstract void fillBankComboBox(JComboBox bankComboBox);

  /**
   * Keeps the action and the location of a drag over the tree, for the drop.
   */
  public static final class DropIndicator
  {
    private int dropAction = DnDConstants.ACTION_COPY;
    private Point dropLocation = new Point();

    public void setDropAction(int dropAction) { this.dropAction = dropAction; }

    public int getDropAction() { return dropAction; }

    public void setDropLocation(Point dropLocation) { this.dropLocation = dropLocation; }

    public Point getDropLocation() { return dropLocation; }
  }
}
