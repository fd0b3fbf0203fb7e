/*
 * Swing transfer handler bound to either a SynthTable or a DragDropTree, depending on the
 * constructor used. It handles drag-and-drop and clipboard cut, copy and paste of SynthNode data.
 * Subclasses decide which flavors are accepted, which node is exported and how a cut is carried
 * out. During a drag, the global DragRenderer state records what is being dragged and draws its
 * label; with no drag active, the same paths act as clipboard operations. exportAsDrag records the
 * drag point and insert row before the export starts, and createTransferable and importData read
 * that state afterwards.
 */
package common.synth;

import common.BaseFrame;
import common.DragRenderer;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

public abstract class SynthTransferHandler extends javax.swing.TransferHandler 
{
  /**
   * Exactly one of table and tree is set, by the constructor, and every method below branches on
   * whether tree is null.
   */
  private SynthTable table;
  private DragDropTree tree;
  private Component component;
  private Point dragPoint = null;
  private Point dropPoint = null;
  private int insertRow = 0;
  
  public SynthTransferHandler(Component component, SynthTable table)
  {
    super();
    this.component = component;
    this.table = table;
  }

  public SynthTransferHandler(Component component, DragDropTree tree)
  {
    super();
    this.component = component;
    this.tree = tree;
  }

  protected abstract boolean acceptsFlavor(DataFlavor flavor);
  
  /** 
   * Overrriden method to determine whether this handler can
   * accept a data transfer.
   */
  public boolean canImport(JComponent comp, DataFlavor [] flavors)
  {
    if (flavors == null || flavors.length == 0) return false;
      
    // During a drag, any flavor that acceptsFlavor allows is enough. Otherwise the tree checks the
    // whole array against its selected node, and the table checks the first flavor against its
    // selected row.
    for (DataFlavor flavor : flavors) 
    {
      if (DragRenderer.isDragging()) 
      {
        if (acceptsFlavor(flavor)) return true;
      } 
      else if (this.tree != null)
      {
        TreePath path = this.tree.getSelectionPath();
        if (path != null && this.tree.canImportFlavors((SynthNode)path.getLastPathComponent(), flavors, 1)) return true;
      }
      else 
      {
        if (this.table.canPasteFlavor(flavors[0], this.table.getSelectedRow(), 1)) return true;
      }
    }
    return false;
  }
 
  protected abstract SynthNode getTransferNode();
  

  protected Transferable createTransferable(JComponent comp)
  {
    Transferable transferable = getTransferNode();
    // For the tree, the label height is the row height times the number of selected rows; for
    // example, 3 selected rows of height 18 give 54.
    if (transferable != null && this.tree != null)
    {
      int row = this.tree.getRowForPath(this.tree.getSelectionPath());
      DragRenderer.startDragWithRows(transferable, ((TreeModel)this.tree.getModel()).getRootNode(), this.tree.getSelectionCount());
      if (dragPoint != null) 
      {
        DragRenderer.createDragLabel(transferable.toString(), row, this.tree.getRowBounds(row).height * this.tree.getSelectionCount());
      }
    }
    else if (transferable != null) 
    {
      int rowIndex;
      // A single row starts a plain drag; several rows need a node type that supports multi-drag,
      // otherwise the drag state is cleared and null cancels the export.
      if (this.table.getSelectedRowCount() == 1) 
      {
        DragRenderer.startDrag(transferable, this.table.getDataModel().getDocument());
        rowIndex = ((SynthNode)transferable).getIndex(); 
      } 
      else 
      {
        SynthNode firstNode = table.getItemAt(table.getSelectedRow());
        if (!firstNode.supportsMultiDrag()) 
        {
          JOptionPane.showMessageDialog(this.component, "Multiple Drag not supported on this type of object", 
            BaseFrame.getProgramNameStatic(), JOptionPane.ERROR_MESSAGE);
          DragRenderer.clearDragging();
          return null;
        } 
        else 
        {
          DragRenderer.startDragWithRows(transferable, this.table.getDataModel().getDocument(), this.table.getSelectedRowCount());
          // Takes the first selected row from the transferable now held by DragRenderer, which
          // must be a MultiSelection when several rows are selected.
          rowIndex = ((MultiSelection) DragRenderer.getTransferable()).getFirstChildIndex();
        }
      }
      
      // dragPoint is set only by exportAsDrag, so clipboard copies get no drag label.
      if (dragPoint != null) 
      {
        DragRenderer.createDragLabel(transferable.toString(), rowIndex, this.table.getRowHeight() * this.table.getSelectedRowCount());
      }
    }
    return transferable;
  }
    
  public void exportAsDrag(JComponent comp, InputEvent e, int action)
  {
    this.dragPoint = ((MouseEvent)e).getPoint();
    int insertRow = action;
    setInsertRow(insertRow);
    // A 1x1 image replaces Swing's drag image; the label from DragRenderer.createDragLabel shows
    // the dragged rows.
    setDragImage(new BufferedImage(1, 1, BufferedImage.TYPE_3BYTE_BGR));
    super.exportAsDrag(comp, e, action);
    DragRenderer.setDragging();
  }

  protected void exportDone(JComponent source, Transferable data, int action) 
  {
    dragPoint = null;
    // a move without an active drag is a cut
    if (!DragRenderer.isDragging() && action == DnDConstants.ACTION_MOVE) 
    {
      SynthNode node;
      int selectedRowCount;
      if (tree != null) 
      {
        node = (SynthNode)tree.getSelectionPath().getLastPathComponent();
        selectedRowCount = tree.getSelectionCount();
      }
      else 
      {
        node = table.getItemAt(table.getSelectedRow());
        selectedRowCount = table.getSelectedRowCount();
      }
      // For example, a label of "Program" with 3 selected rows gives "cut Programs"; one row gives
      // "cut Program".
      String opName = "cut ";
      opName += node.getLabel();
      if (selectedRowCount > 1) opName += "s";
      performEdit(opName);
    }
  }
  
  protected abstract void performEdit(String name);

  public int getSourceActions(JComponent comp) { return COPY_OR_MOVE; }
  
  /** 
   * Overrriden method to perform a data transfer.
   */
  public boolean importData(JComponent comp, Transferable transferable)
  {
    // a paste from the clipboard is a copy
    if (this.tree != null) 
    {
      // A drop uses the action from the tree's drop indicator, while a paste is always a copy.
      int action = DragRenderer.isDragging() ? this.tree.dropIndicator.getDropAction() : DnDConstants.ACTION_COPY;
      return this.tree.importData(transferable, action, this.tree.dropIndicator.getDropLocation());
    }
    // The table is recorded as the drop target before either paste path runs.
    DragRenderer.setDropTarget(this.table);
    if (DragRenderer.isDragging()) 
    {
      // A drag drop pastes at insertRow without the canPaste check that a clipboard paste needs.
      this.table.pasteTransferable(transferable, this.insertRow);
      return true;
    }
    else if (this.table.canPaste()) 
    {
      this.table.pasteTransferable(transferable, this.insertRow);
      return true;
    }
    else 
    {
      // A paste the table refuses shows an error naming the transferable, and the method returns
      // false.
      JOptionPane.showMessageDialog(this.table, "Cannot paste clipboard contents (" + 
        DragRenderer.getTransferable() + ") at this location", "Paste Error", JOptionPane.ERROR_MESSAGE);
    }
    
    return false;
  }
   
  public final void setInsertRow(int insertRow) { this.insertRow = insertRow; }
}
