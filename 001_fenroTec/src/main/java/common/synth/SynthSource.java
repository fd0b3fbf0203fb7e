package common.synth;

import common.undo.CompoundEditHolder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoableEdit;

/**
 * The base of the popup actions of a <code>SynthTable</code>.  An action works
 * on the selected rows of the table; all the edits it makes are one step
 * of the undo history.
 */
public abstract class SynthSource extends AbstractAction
{
  private SynthTable table;
  /** The event that started the action, or null. */
  protected ActionEvent event;
  /** The modifier keys held when the action started. */
  protected int modifiers;
  /** Collects the edits of the action. */
  protected CompoundEditHolder compoundEdit;

  public SynthSource(SynthTable table)
  {
    super();
    this.table = table;
  }

  public SynthSource(SynthTable table, String name)
  {
    super(name);
    this.table = table;
  }

  /**
   * Returns the node whose children the table shows.
   */
  protected abstract SynthNode getSourceNode();

  /**
   * Does the action on the selected nodes.
   */
  protected abstract void perform(MultiSelection selection);

  /**
   * Runs the action on the selected rows and posts its edits as one edit.
   */
  public void actionPerformed(ActionEvent e)
  {
    event = e;
    modifiers = (e != null ? e.getModifiers() : 0);
    int rows[] = table.getSelectedRows();
    SynthNode nodes[] = new SynthNode[rows.length];
    for (int i = 0; i < rows.length; i++) nodes[i] = table.getItemAt(rows[i]);
    String label = (nodes.length > 0 ? nodes[0].getLabel() : null);
    compoundEdit = new CompoundEditHolder((String)getValue(NAME));
    perform(new MultiSelection(label, getSourceNode(), nodes));
    compoundEdit.end();
    if (compoundEdit.isSignificant()) table.undoSupport.postEdit(compoundEdit);
  }

  /**
   * Does the edit and adds it to the edits of the action.
   */
  protected final void addEdit(UndoableEdit edit)
  {
    edit.redo();
    compoundEdit.addEdit(edit);
  }

  /**
   * Does the edit and posts it on its own.
   */
  protected final void postEdit(UndoableEdit edit)
  {
    edit.redo();
    table.undoSupport.postEdit(edit);
  }
}
