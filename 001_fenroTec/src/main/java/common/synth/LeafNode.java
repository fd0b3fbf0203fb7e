package common.synth;

public abstract class LeafNode extends SynthNode
{
  public LeafNode(SynthNode parent, int index)
  {
    super(parent, index);
  }

  /**
   * Final, so no subclass can report itself as a non-leaf node.
   */
  public final boolean isLeaf() { return true; }

  /**
   * Returns <code>true</code> if this node has no children.
   */
  public boolean isValid()
  {
    return (getChildCount() == 0);
  }
}
