/*
 * Tree node that a SynthTree or SynthTable can show, and that is its own Transferable for drag and
 * clipboard copies. Each node holds a Vector of children, a link to its parent and its position in
 * that parent; addChild, insertChild, removeChild, removeChildAt and sortChildren call reindex to
 * rebuild those links through the subtree. The changed flag is set by most setters, folded upward
 * by hasChanged and cleared through the subtree by clearChanged. The valid flag is cleared by name
 * and rank edits and set for a whole subtree by validate. Subclasses supply getLabel, and clone
 * for copying.
 */
package common.synth;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

/** 
 * The class <code>SynthNode</code> represents something that can be displayed in a 
 * <code>SynthTree</code> or a <code>SynthTable</code>.
 */
public abstract class SynthNode implements Transferable, Cloneable 
{
  protected SynthNode parent;
  protected int   index;   // index in parent's children
  private   int   order;   // sequential number
  private   int   rank;    // priority number
  private   int   tag;     // other info
  /**
   * Starts true; hasChanged ORs every descendant's flag into it and clearChanged resets it through
   * the subtree.
   */
  protected boolean changed;
  protected String  name;
  /**
   * Limit that SynthTableModel.setNameAt cuts new names to; it starts at the length of the initial
   * name.
   */
  protected int     maxLength;
  protected Vector children;
  /**
   * This node's own flag only; isValid combines it with the flags of every descendant.
   */
  protected boolean valid;
  private   boolean locked;
  /**
   * The transfer methods consult only flavors[0]; the constructor allocates that one slot without
   * filling it.
   */
  protected DataFlavor[] flavors;

  public SynthNode() { this(null, 0); }

  public SynthNode(SynthNode parent, int index)
  {
    this.parent = parent;
    this.index = index;
    // Order, rank and tag start at -1, and changed starts true, so a new node counts as modified
    // until clearChanged runs.
    this.order = -1;
    this.rank  = -1;
    this.tag = -1;
    this.changed = true;
    this.name = "";
    this.maxLength = this.name.length();
    this.children = new Vector();
    this.flavors = new DataFlavor[1];
    this.valid = false;
  }

  /**
   * Later children shift up one place and reindex renumbers them; unlike addChild, child must not
   * be null, because its fields are written directly.
   */
  public void insertChild(int index, SynthNode child) 
  {
    children.add(index, child);
    child.changed = true;
    child.parent = this;
    reindex();
  }

  /**
   * A null child is stored without links, and reindex skips it; a non-null child gets the last
   * index, which reindex then confirms.
   */
  public void addChild(SynthNode child) 
  {
    children.add(child);
    if (child != null)
    {
      child.index = children.size() - 1;
      child.parent = this;
      child.changed = true;
    }
    reindex();
  }

  public final void clearChanged()
  {
    this.changed = false;

    // recurse through children
    for (Iterator i = children.iterator(); i.hasNext();) {
      SynthNode node = (SynthNode)i.next();
      if (node != null) node.clearChanged();
    }
  }

  public Object clone() 
  {
    return null;
  }
  
  /**
   * Copies this node's fields into tempRow and copies the children by calling clone on each one,
   * re-parenting every copy to tempRow. So each child's clone must return a node. tempRow keeps
   * its own parent when this node has none, and it is always marked changed.
   */
  public void copyInto(SynthNode tempRow) 
  {
    tempRow.maxLength = this.maxLength;
    if (parent != null) tempRow.parent = this.parent;
    tempRow.name = new String(this.name);
    tempRow.index = this.index;
    tempRow.order = this.order;
    tempRow.rank  = this.rank;
    tempRow.tag   = this.tag;
    tempRow.changed = true;
    tempRow.locked = this.locked;
    tempRow.valid = this.valid;
    tempRow.children = new Vector();
    for (Iterator i = children.iterator(); i.hasNext(); ) {
      SynthNode child = (SynthNode) i.next();
      SynthNode cloneChild = (SynthNode)child.clone();
      cloneChild.parent = tempRow; 
      tempRow.children.add(cloneChild);
    }
  }
  
  public SynthNode findChild(String name) 
  {
    return findChildFrom(name, 0);
  }
  
  public final SynthNode findChildFrom(String name, int startIndex) 
  {
    return findChildSearch(name, startIndex, false, false);
  }
  
  /**
   * Linear, case-sensitive scan from startIndex for the first child whose trimmed name equals
   * name. It returns null when there is no match, including when startIndex is past the end.
   */
  private SynthNode findChildSearch(String name, int startIndex, boolean lookBack, boolean lookForward) 
  {
    for (int i = startIndex; i < children.size(); i++) 
    {
      SynthNode child = (SynthNode)children.get(i);
      if (child.getName().equals(name)) {
        return child;
      }
    }

    return null;
  }
    
  public int getOrder() { return order; }

  /**
   * An index of -1 or one at or beyond the size yields null when assertions are off; with
   * assertions on, a too-large index fails the assert first. Other negative indices reach
   * Vector.get and throw.
   */
  public final SynthNode getChild(int index)        
  {
    assert (index < children.size());
    return ((index == -1) || (index >= children.size()) ? null : (SynthNode)children.get(index));
  }

  public final SynthNode [] getChildren()        
  {
    SynthNode [] rows = new SynthNode [children.size()];
    children.toArray(rows);
    return rows;
  }
  
  /**
   * Slots past the last child come back null through getChild when assertions are off; for
   * example, with 5 children, start 3 and count 3, rows[2] is null.
   */
  public final SynthNode [] getChildRange(int startIndex, int count)        
  {
    assert (count <= this.children.size());
    SynthNode [] rows = new SynthNode [count];
    for (int i = 0; i < count; i++) {
      rows[i] = getChild(startIndex + i);
    }
    return rows;
  }
  
  /**
   * Returns a live view of children, so changes made through it reach this node without calling
   * reindex.
   */
  public final List getChildList()        
  {
    return children.subList(0, children.size());
  }
  
  public final SynthNode getFirstChild() { return (!children.isEmpty() ? (SynthNode)children.get(0) : null); }

  /**
   * Requires at least one child, because getChild returns null on an empty node.
   */
  public final int getFirstChildIndex()  
  { 
    SynthNode firstChild = getChild(0);
    return firstChild.index;
  }

  public final SynthNode getLastChild()  
  {
    return ( !children.isEmpty() ? (SynthNode)children.get(children.size() - 1) : null);
  }
  
  /**
   * Requires at least one child; with none, getChild(-1) returns null.
   */
  public final int getLastChildIndex()  
  {
    SynthNode lastChild = getChild(children.size() - 1);
    return lastChild.index;
  }
  
  public final int getMaxLength() { return maxLength; }

  /**
   * Strips trailing whitespace on each call, so "Pad 1  " reads as "Pad 1", even when name was
   * assigned directly, as in copyInto.
   */
  public String getName()   { return Pattern.compile("\\s+$").matcher(name).replaceAll(""); }

  /**
   * Relies on index being current, so it is only correct after the last change to the parent has
   * been reindexed.
   */
  public final SynthNode getNextSibling()       
  { 
    if ((parent != null) && (index < parent.children.size() - 1))
      return parent.getChild(index + 1);
    else
      return null;
  }
  
  public final int getIndex() { return index; }
    
  public final int getChildCount() { return children.size(); }

  /**
   * One-based for display: index 0 shows as "1".
   */
  public String getDisplayNumber() { return Integer.toString(index + 1); }

  public final SynthNode getParent() { return parent; }

  public abstract String getLabel();
  
  /**
   * Walks parent links to the root and returns it only if that root is a DocumentModel, otherwise
   * null.
   */
  public final DocumentModel getDocument()  
  {
    SynthNode node = this;
    while (node.parent != null) node = node.parent;
    return node instanceof DocumentModel ? (DocumentModel)node : null;
  }
  
  public int getRank() { return rank; }
  
  /**
   * Hands out this node itself rather than a copy.
   */
  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
  {
    if (flavor.equals(flavors[0])) {  
      return this;
    } else {
      throw new UnsupportedFlavorException(flavor);
    }
  }

  public DataFlavor[] getTransferDataFlavors() { return flavors; }
  
  public final int getTag()          { return tag; }
  
  public final boolean hasChildren() 
  { 
    return (children.size() != 0);
  } 
  
  /**
   * Loads the default values of this node's descendants.  A node that holds
   * values of its own loads their defaults too.
   */
  public void reset()
  {
    for (Iterator i = children.iterator(); i.hasNext();) {
      SynthNode node = (SynthNode)i.next();
      if (node != null) node.reset();
    }
  }

  /**
   * Marks this node and all of its descendants as valid.
   */
  public void validate()
  { 
    valid = true;
    // recurse through children (i.e. all descendants)
    for (Iterator i = children.iterator(); i.hasNext();) {
      SynthNode node = (SynthNode)i.next();
      if (node != null) node.validate();
    }
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) { return flavor.equals(flavors[0]); }
    
  /**
   * Visits every child, with no early exit, and is true only when this node and all of its
   * descendants are flagged valid.
   */
  public boolean isValid() 
  {
    boolean ok = valid;
    for (int i = 0; i < getChildCount(); i++) ok &= getChild(i).isValid();
    return ok;
  }

  public final void setValid(boolean valid) { this.valid = valid; }
  
  public boolean isGroup()    { return false; }
  
  public boolean isLeaf() { return false;  }
  
  public final boolean isLocked() { return locked; }

  /**
   * Has a side effect: each descendant's result is ORed into this node's own flag, so a parent of
   * a changed child stays changed until clearChanged.
   */
  public final boolean  hasChanged() 
  { 
    // recurse through children
    for (Iterator i = children.iterator(); i.hasNext();) {
      SynthNode node = (SynthNode)i.next();
      if (node != null) this.changed |= node.hasChanged();
    }
    return this.changed; 
  }
  
  public boolean supportsMultiDrag()   { return false; }
  
  public boolean isSelectable() { return false; }
  
  
  
  /**
   * Recurses through the whole subtree, resetting the parent and position of each non-null child,
   * so its cost grows with the subtree rather than with the number of direct children.
   */
  public void reindex() 
  {
    if (children == null) return;
    for (int i = 0; i < children.size(); i++) {
      SynthNode child = (SynthNode)children.get(i);

      if (child == null) continue;
      child.parent = this;
      child.index = i;
      child.reindex();
    }
  }
  
  /**
   * Removed children keep their old parent and index values.
   */
  public final void clearChildren()  
  {
    this.children.removeAllElements();
    this.changed = true;
  }

  public SynthNode removeChildAt(int index) 
  {
    Object old = children.remove(index);
    reindex();
    return (SynthNode)old;
  }
  
  /**
   * Matches by identity, not equals, and removes only the first occurrence; reindex runs even when
   * nothing was found.
   */
  public boolean removeChild(Object child) 
  { 
    boolean removed = false;
    for (int i = 0; i < children.size(); i++) {
      if (children.get(i) == child) {
        children.remove(i);
        removed = true;
        break;
      }
    }
    reindex();
    return removed; 
  }
  
  public void setOrder(int order)   
  { 
    this.order = order; 
    this.changed = true;
  }
  
  /**
   * No reindex here: obj takes the slot's index, and the node it replaces keeps its old parent and
   * index.
   */
  public void setChild(SynthNode obj, int index) 
  { 
    children.set(index, obj);
    if (obj != null)
    {
      obj.index = index; 
      obj.parent = this; 
      obj.changed = true;
    }
  }
  
  public final void markChanged() { this.changed = true; }
  
  /**
   * Trailing whitespace is cut before storing, and the rename clears valid, so the node must be
   * validated again.
   */
  public final void setName(String name) 
  { 
    this.name = Pattern.compile("\\s+$").matcher(name).replaceAll(""); 
    this.changed = true;
    this.valid = false;
  }
  
  public final void setParent(SynthNode parent) { this.parent = parent; }
  
  public void setRank(int rank)       
  { 
    this.rank = rank; 
    this.changed = true;
    this.valid = false;
  }

  /**
   * endIndex is exclusive: sortChildren(2, 5, new NameComparator()) sorts children 2, 3 and 4, and
   * reindex then renumbers them to their new positions.
   */
  public final void sortChildren(int startIndex, int endIndex, Comparator comparator)
  {
    if (children != null) 
    {
      List subChildren = children.subList(startIndex, endIndex);
      Collections.sort(subChildren, comparator);
      reindex();
      this.changed = true;
      this.valid = false;
    }
  }
  
  public String toString() { return getName(); }

  /**
   * Compares class, order, rank, tag and the children recursively, in order; name, index and
   * parent are not compared.
   */
  public boolean equals(Object obj)
  {
    if (obj == this) return true;
    if (obj == null) return false;

    // must have same class
    if (getClass() != obj.getClass()) return false;

    // if made it this far, then nodes contain the same type of data
    // check for specific values
    SynthNode that = (SynthNode)obj;
    if (this.order != that.order) return false;
    if (this.rank  != that.rank)  return false;
    if (this.tag   != that.tag)   return false;
    if (this.children.size() != that.children.size())
      return false;
    else {
      for (int i = 0; i < children.size(); i++) {
        if (!getChild(i).equals(that.getChild(i))) 
          return false;
      }
    }
    
    return true;
  }
}
