package common.synth;

import common.ChildWindow;
import common.DocumentContent;
import common.DragRenderer;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoableEditSupport;

/**
 * The class <code>SynthTable</code> shows the nodes of a document as the rows
 * of a table.  Rows can be dragged and dropped, cut, copied and pasted, and
 * edited through the actions of the popup menu.  A subclass decides what
 * each view of the table allows.
 */
public abstract class SynthTable extends JTable implements MouseListener, DropTargetListener, DocumentContent
{
  /** The model of the rows. */
  public final SynthTableModel model;
  /** The undo support the edits are posted to. */
  public final UndoableEditSupport undoSupport;
  /** The window the table is shown in. */
  public final ChildWindow parentWindow;
  /** The window used as the parent of the dialogs. */
  public final ChildWindow parentComponent;
  /** Runs the Cut, Copy and Paste items of the popup menu. */
  protected final ActionListener actionListener;
  private final JLabel title = new JLabel();
  private final ViewOptions viewOptions = new ViewOptions();

  public SynthTable(SynthTableModel model, UndoableEditSupport undoSupport, ChildWindow parentWindow, ChildWindow parentComponent)
  {
    // the model is set once the fields are, as the subclass reads them on a model change
    super();
    this.model = model;
    this.undoSupport = undoSupport;
    this.parentWindow = parentWindow;
    this.parentComponent = parentComponent;
    setModel(model);
    setDragEnabled(true);
    setTransferHandler(createCopyAction());
    try
    {
      getDropTarget().addDropTargetListener(this);
    }
    catch (TooManyListenersException e)
    {
      throw new IllegalStateException(e);
    }
    addMouseListener(this);
    getTableHeader().addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e) { sortOnHeaderClick(e); }
    });

    // the popup items call the cut, copy and paste actions of the transfer handler
    actionListener = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Action action = getActionMap().get(e.getActionCommand());
        if (action != null)
          action.actionPerformed(new ActionEvent(SynthTable.this, ActionEvent.ACTION_PERFORMED, null));
      }
    };

    // the edit actions, for the keyboard and the menus of the main window
    getActionMap().put("delete", createDeleteAction());
    getActionMap().put("insert", createInsertAction());
    getActionMap().put("initialise", createInitialiseAction());
    getActionMap().put("references", createReferencesAction());
    getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
    getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), "insert");
  }

  /**
   * Returns true if the mouse is over a selected row.
   */
  public final boolean hitsSelection(MouseEvent e)
  {
    int row = rowAtPoint(e.getPoint());
    return row != -1 && isRowSelected(row);
  }

  /**
   * Selects the row alone; -1 clears the selection.
   */
  public final void selectRow(int row)
  {
    if (row == -1)
      clearSelection();
    else
      setRowSelectionInterval(row, row);
  }

  /**
   * Starts editing the name of the row.
   */
  public final void editRow(int row)
  {
    if (editCellAt(row, getColumnCount() - 1)) getEditorComponent().requestFocusInWindow();
  }

  public boolean canCopy() { return getSelectedRowCount() > 0; }

  public boolean canCut() { return getSelectedRowCount() > 0; }

  /**
   * Returns true if the clipboard contents can be pasted on the selected row.
   */
  public boolean canPaste()
  {
    if (getSelectedRow() == -1) return false;
    Transferable contents = getToolkit().getSystemClipboard().getContents(this);
    if (contents == null || contents.getTransferDataFlavors().length == 0) return false;
    return canPasteFlavor(contents.getTransferDataFlavors()[0], getSelectedRow(), DnDConstants.ACTION_COPY);
  }

  /**
   * Shows another document in the table.
   */
  public final void setSynth(DocumentModel synth)
  {
    model.setDocument(synth);
    model.fireTableStructureChanged();
  }

  /**
   * Returns the label naming the view the table shows.
   */
  public final JLabel getTitle()
  {
    title.setText(model.getTableType().toString());
    return title;
  }

  public final ViewOptions getViewOptions() { return viewOptions; }

  public final int[] getColumnWidths()
  {
    int widths[] = new int[getColumnCount()];
    for (int i = 0; i < widths.length; i++) widths[i] = getColumnModel().getColumn(i).getWidth();
    return widths;
  }

  public final void setColumnWidths(int widths[])
  {
    for (int i = 0; i < widths.length && i < getColumnCount(); i++)
      getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
  }

  private void showPopup(MouseEvent e)
  {
    if (!e.isPopupTrigger()) return;
    if (!hitsSelection(e)) selectRow(rowAtPoint(e.getPoint()));
    JPopupMenu popup = createPopupMenu(e);
    if (popup != null) popup.show(this, e.getX(), e.getY());
  }

  /**
   * A click below the rows clears the selection.
   */
  public void mouseClicked(MouseEvent e)
  {
    if (rowAtPoint(e.getPoint()) == -1) clearSelection();
  }

  public void mousePressed(MouseEvent e) { showPopup(e); }

  public void mouseReleased(MouseEvent e) { showPopup(e); }

  public void mouseEntered(MouseEvent e) { }

  public void mouseExited(MouseEvent e) { }

  /**
   * Paints the drop feedback at the row under the drag; below the last row
   * the drop goes to the last row.
   */
  private void dragAt(DropTargetDragEvent dtde)
  {
    int row = rowAtPoint(dtde.getLocation());
    boolean rowAtPoint = (row != -1);
    if (!rowAtPoint) row = getRowCount() - 1;
    if (row >= 0) updateDropFeedback(dtde, row, rowAtPoint);
  }

  public void dragEnter(DropTargetDragEvent dtde) { dragAt(dtde); }

  public void dragOver(DropTargetDragEvent dtde) { dragAt(dtde); }

  public void dropActionChanged(DropTargetDragEvent dtde) { dragAt(dtde); }

  public void dragExit(DropTargetEvent dte) { DragRenderer.repaintDragImage(this); }

  public void drop(DropTargetDropEvent dtde) { DragRenderer.repaintDragImage(this); }

  /**
   * Returns true if data of the flavor can be pasted at the row with the
   * drop action.
   */
  protected abstract boolean canPasteFlavor(DataFlavor flavor, int row, int action);

  protected abstract void sortOnHeaderClick(MouseEvent e);

  public abstract JPopupMenu createPopupMenu(MouseEvent e);

  protected abstract SynthTransferHandler createCopyAction();

  protected abstract Action createDeleteAction();

  protected abstract Action createInitialiseAction();

  protected abstract Action createInsertAction();

  protected abstract Action createReferencesAction();

  /**
   * Returns the node shown at the row.
   */
  protected abstract SynthNode getItemAt(int row);

  public abstract boolean addRow();

  /**
   * Pastes or drops the transferable at the row.
   */
  protected abstract boolean pasteTransferable(Transferable transferable, int row);

  protected abstract void updateDropFeedback(DropTargetDragEvent dtde, int row, boolean rowAtPoint);

  /**
   * Adds the bank shown by the table to the combo box.
   */
  public abstract void addBankItem(JComboBox box);

  public abstract SynthTableModel getDataModel();

  /**
   * The view the table shows, kept in the workspace files.
   */
  public final class ViewOptions
  {
    public SynthTableType getViewMode() { return model.getTableType(); }

    public void setViewMode(SynthTableType viewMode)
    {
      model.setTableType(viewMode);
      model.fireTableStructureChanged();
    }
  }
}
