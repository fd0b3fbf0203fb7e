package common.synth;

import common.undo.CompoundEditHolder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;
import javax.swing.undo.UndoableEdit;

/**
 * The base of the popup actions of a <code>DragDropTree</code>.  An action
 * works on the selected nodes of the tree; all the edits it makes are one
 * step of the undo history.
 */
public abstract class TreeAction extends AbstractAction
{
  private DragDropTree tree;
  /** The modifier keys held when the action started. */
  protected int modifiers;
  /** Collects the edits of the action. */
  protected CompoundEditHolder context;
  /** The selected paths the action works on. */
  protected TreePath selectionPaths[];

  public TreeAction(DragDropTree tree)
  {
    super();
    this.tree = tree;
  }

  public TreeAction(DragDropTree tree, String name)
  {
    super(name);
    this.tree = tree;
  }

  /**
   * Does the action on the selected nodes.
   */
  protected abstract void process(MultiSelection selection);

  /**
   * Runs the action on the selected nodes and posts its edits as one edit.
   */
  public void actionPerformed(ActionEvent e)
  {
    tree.lastEvent = e;
    modifiers = (e != null ? e.getModifiers() : 0);
    selectionPaths = tree.getSelectionPaths();
    if (selectionPaths == null) return;
    String label = ((SynthNode)selectionPaths[0].getLastPathComponent()).getLabel();
    context = new CompoundEditHolder((String)getValue(NAME));
    process(new MultiSelection(label, selectionPaths));
    context.end();
    if (context.isSignificant()) tree.transferContext.postEdit(context);
  }

  /**
   * Does the edit and adds it to the edits of the action.
   */
  protected final void perform(UndoableEdit edit)
  {
    edit.redo();
    context.addEdit(edit);
  }
}
