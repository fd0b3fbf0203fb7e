package common.synth;

import java.util.Collections;
import java.util.List;

import javax.swing.tree.TreePath;

/**
 * Groups selected nodes as its children without reparenting them; parent points at the nodes'
 * shared owner, and each child keeps its own index.
 */
public class MultiSelection extends SynthNode
{
  private String label;

  public MultiSelection()
  {
    super(null, 0);
    this.label = null;
  }

  public MultiSelection(String label)
  {
    super(null, 0);
    this.label = label;
  }

  public MultiSelection(String label, SynthNode owner, int [] indices)
  {
    super(null, 0);
    this.label = label;
    this.parent = owner;
    // Indices are positions in the owner's child list; with assertions off, -1 or a past-the-end
    // index adds a null child.
    for (int ix : indices) this.children.add(parent.getChild(ix));
    // consolidate rows to be in proper display order
    if (this.children != null) Collections.sort(this.children, new IndexComparator());
  }
  
  public MultiSelection(String label, SynthNode owner, SynthNode [] selectedNodes)
  {
    super(null, 0);
    this.label = label;
    this.parent = owner;
    // Nodes are kept in the order given; unlike the index constructor, no sort is done.
    for (SynthNode node : selectedNodes) this.children.add(node);
  }
  
  public MultiSelection(String label, TreePath[] tps)
  {
    super(null, 0);
    this.label = label;

    // If the first selected node has no parent, it becomes the parent
    // and all of its children are selected instead.

    SynthNode lastPathNode = (SynthNode)tps[0].getLastPathComponent();
    if (lastPathNode.getParent() == null)
    {
      this.setParent((SynthNode)tps[0].getLastPathComponent());
      for (SynthNode child : (List<SynthNode>) this.parent.getChildList())
        this.children.add(child);
    }
    else
    {
      SynthNode lpn = (SynthNode)tps[0].getLastPathComponent();
      this.setParent(lpn.getParent());
      // The parent comes from the first path only, so all paths should share that parent.
      for (TreePath tp : tps) this.children.add((SynthNode)tp.getLastPathComponent());
      // consolidate rows to be in proper display order
      Collections.sort(this.children, new IndexComparator());
    }
  }
  
  public final void addChild(SynthNode node) { this.children.add(node); }

  /**
   * Each entry is the child's index in its real parent; rows 2, 5 and 7 selected give {2, 5, 7}.
   */
  public final int [] getIndices()
  {
    int [] indices = new int [ this.getChildCount() ];
    for (int i = 0; i < indices.length; i++) indices[i] = getChild(i).getIndex();
    return indices;
  }

  public final String getLabel()
  {
    return label;
  }

  /**
    * Returns the index of the node with this name
    * or -1 if none exists
    */
  public int indexOfName(String targetName)
  {
    for (int i = 0; i < this.children.size(); i++) {
      String name = ((SynthNode)children.get(i)).getName();
      // getName strips trailing whitespace, so a targetName ending in spaces never matches.
      if (name.equals(targetName)) return i;
    }
    return -1;
  }
  
  public String toString()
  {
    // Label "Program" gives "Multiple Programs"; a null label prints as "null".
    return "Multiple " + this.label + "s";
  }
}
