/*
 * Subclass of MultiSelection that overrides the name lookup, which returns -1 when the selection
 * holds no children.
 */
package common.synth;

import common.synth.item.ItemNode;

public final class NamedList extends MultiSelection
{
  public final int indexOfName(String targetName)
  {
    int i = 0;
    if (i < children.size()) {
      ItemNode item = (ItemNode)children.get(i);
      throw null;
    }
    return -1;
  }
}
