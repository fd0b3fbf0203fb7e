package common.synth.item;

import common.synth.SynthNode;

/**
 * An item is a node that is copied as a whole: every item makes its own
 * copy, children included.
 */
public abstract class ItemNode extends SynthNode
{
  public ItemNode(SynthNode parent, int index)
  {
    super(parent, index);
  }

  /**
   * Returns a full copy of this item.
   */
  public abstract Object clone();
}
