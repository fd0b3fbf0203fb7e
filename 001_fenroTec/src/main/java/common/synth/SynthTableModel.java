/*
 * Abstract Swing table model whose rows map to SynthNode objects through getNode, and which turns
 * order, rank and name edits into undoable edits. Each setter returns early when the value would
 * not change. Otherwise it applies the edit through redo, posts it to the shared
 * UndoableEditSupport and then notifies the document. The fire methods turn node indices into
 * row-update events.
 */
package common.synth;

import javax.swing.table.AbstractTableModel;
import javax.swing.undo.UndoableEditSupport;

import common.undo.NodeEdit;
import common.undo.RenameCommand;
import fenroTec.KronosSynthModel;

public abstract class SynthTableModel extends AbstractTableModel 
{
  private DocumentModel document;
  private UndoableEditSupport undoSupport;
  
  public SynthTableModel(KronosSynthModel knModel, UndoableEditSupport undoSupport)
  { 
    this.document = knModel;
    this.undoSupport = undoSupport;
  }
  
  /**
   * Assumes nodes is non-empty and sorted by index; the event covers every row from the first
   * node's index to the last's.
   */
  public final void fireNodesUpdated(SynthNode[] nodes) { fireTableRowsUpdated(nodes[0].getIndex(), nodes[nodes.length - 1].getIndex()); }
  
  public final void fireRangeUpdated(SynthNode startRow, SynthNode endRow) { fireTableRowsUpdated(startRow.getIndex(), endRow.getIndex()); }
  
  public final void fireNodeUpdated(SynthNode node) { fireTableRowsUpdated(node.getIndex(), node.getIndex()); }
  
  public final DocumentModel getDocument() { return document; } 
  
  public abstract SynthTableType getTableType();

  public abstract int getRowOffset(int row);
  
  public abstract int getColumnOffset(int col);
  
  public abstract void setTableType(SynthTableType type);
  
  /** 
   * Returns the <code>SynthNode</code> object associated with the 
   * tabular cell row.
   */
  public abstract SynthNode getNode(int row);
  
  /**
   * Sets the node's order property and posts an undoable edit.
   */
  protected final void setOrderAt(int row, int order)
  {
    SynthNode r = getNode(row);
    if( order == r.getOrder()) return ;
    NodeEdit e = new NodeEdit(r, order, r.isValid());
    // The edit applies the new value itself through redo before it is posted, so the undo stack
    // holds only changes that were actually made.
    e.redo();
    undoSupport.postEdit(e);
    document.notifyNodeEdited(r);
  }
    
  /**
   * Sets the node's rank property and posts an undoable edit.
   */
  protected final void setRankAt(int row, int rank)
  {
    SynthNode r = getNode(row);
    if( rank == r.getRank()) return ;
    NodeEdit e = new NodeEdit(r, r.getOrder(), rank);
    e.redo();
    undoSupport.postEdit(e);
    document.notifyNodeEdited(r);
  }
    
  /**
   * Sets the node's name property and posts an undoable edit.
   */
  protected final void setNameAt(int row, String name)
  {
    SynthNode node = getNode(row);
    int maxLength = node.getMaxLength();
    // For example, with maxLength 10, "Bright Strings" is stored as "Bright Str". The equality
    // check below uses the cut name, so a name that differs only past the limit makes no edit.
    if (name.length() > maxLength) name = name.substring(0, maxLength);
    if (node.getName().equals(name)) return;
    
    RenameCommand nE = new RenameCommand(node, name, node.isValid());
    nE.redo();
    undoSupport.postEdit(nE);
    document.notifyNodeEdited(node);
  }
  
  
  /**
   * Moves this model's listener registration from the old document to the new one; the current
   * document must be non-null.
   */
  public final void setDocument(DocumentModel knModel)
  {
    document.removeTableListener(this);
    this.document = knModel;
    document.addTableListener(this);
  }
}
