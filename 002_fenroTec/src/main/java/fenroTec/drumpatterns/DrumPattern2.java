package fenroTec.drumpatterns;

import java.awt.datatransfer.DataFlavor;

import common.synth.SynthNode;
import fenroTec.controls.Selection;

/**
 * A collection of DrumPattern children. Its byte size is counted as 8 bytes per event.
 */
public class DrumPattern2 extends Selection {
  
  public static final DataFlavor flavor = new DataFlavor(DrumPattern2.class,
      "Kronos Drum Pattern Collection");
  
  private boolean                dirty;
  
  /**
   * Default constructor
   * 
   * @param parent
   *          the parent of this class of object
   */
  public DrumPattern2(SynthNode parent) {
    super(parent, 0);
    flavors[0] = flavor;
    // Clearing the change flag after reset() makes a freshly built collection start out
    // unmodified.
    reset();
    clearChanged();
  }
  
  /**
   * Reset the collection name
   */
  @Override
  public final void reset() {
    super.reset();
    name = "Drum Patterns";
    // maxLength follows the fixed name, so it is 13 for "Drum Patterns".
    maxLength = name.length();
  }
  
  /**
   * Get the type name...
   */
  @Override
  public final String getTypeName() {
    return name;
  }
  
  /**
   * Clone this collection
   * 
   * @return a new object which is a clone of this one
   */
  @Override
  public Object clone() {
    DrumPattern2 result = new DrumPattern2(parent);
    copyTo(result);
    return result;
  }
  
  /**
   * Get the pattern with the specified index in this collection
   */
  public final DrumPattern getPattern(int pat) {
    // The cast throws if the child at that position is not a DrumPattern.
    return ((DrumPattern) getChild(pat));
  }
  
  /** 
   * Find the pattern with the matching pattern number in this collection. 
   * If none are found then null is returned.
   * @param patNum the pattern number to get
   * @return the pattern with the matching pattern number
   */
  public final DrumPattern getById(int patNum) {
    DrumPattern result;
    // Pattern numbers need not match positions (see isNumbered). This scans and returns the first
    // match, and an empty collection gives null.
    for(int idx = 0; idx < getChildCount(); idx ++) {
      result = getPattern(idx);
      if(result.getPatternNumber() == patNum) return result;
    }
    return null;
  }
  
  /**
   * Get the total size of this collection. To get the size, we need to query each drum pattern
   */
  public final int getTotalSize() {
    int result = 0;
    for(int idx =0; idx < getChildCount(); idx ++) {
      // Each event counts as 8 bytes, so 12 events add 96.
      result += getPattern(idx).getEventCount() << 3;
    }
    return result;
  }
  
  /**
   * Get the dirty flag
   */
  public final boolean getDirty() {
    return dirty;
  }

  /**
   * Set the dirty flag
   */
  public final void setDirty(boolean dirty) {
    this.dirty = dirty;
  }
  
  /**
   * True if every pattern's number is its position in the collection.
   */
  public final boolean isNumbered() {
    // An empty collection counts as numbered.
    for (int idx = 0; idx < getChildCount(); idx ++) {
      if (getPattern(idx).getPatternNumber() != idx) return false;
    }
    return true;
  }
  
  /**
   * Records whether the pattern numbers were put in order; a collection
   * that is not sorted is marked dirty.
   */
  public final void setSorted(boolean sorted) {
    // setSorted(true) clears the dirty flag and setSorted(false) sets it.
    setDirty(!sorted);
  }

  /**
   * (Re)calculate the pattern number for each drum pattern in this drum pattern collection.
   */
  public final void renumber() {
    // Reindexing runs even when there are no children. Numbering then gives the pattern at
    // position i the number i.
    super.reindex();
    if (children == null)
      return;
    for (int i = 0; i < children.size(); i++)
      getPattern(i).setPatternNumber(i);
  }
  
  /** 
   * Put the pattern into this collection at the specified index 
   *   and give it that index as its pattern number.
   */
  @Override
  public final void setChild(SynthNode block, int newpatnum) {
    // A position at or beyond the child count is ignored, so this cannot append.
    if (newpatnum < getChildCount()) {
      super.setChild(block, newpatnum);
      ((DrumPattern)block).setPatternNumber(newpatnum);
    }
  }
  
  /** 
   * Return the appropriate type code 
   * @return the drum pattern collection type code
   */
  @Override
  public final int getKind() {
    return 5;
  }
  
  @Override
  public final boolean updateFromPosition(double ratio, double lohi) {
    return false;
  }
  
  /**
   * Return a string representation of this object
   * with the event count and its size in bytes.
   */
  @Override
  public String toString() {
    int sum = 0;
    for(int idx = 0; idx < getChildCount(); idx ++) {
      sum += getPattern(idx).getEventCount();
    }
    // Shows the event count and the byte count, e.g. 5 events give "(5, 40)".
    return getName() + "(" 
        + sum + ", " 
        + (sum << 3) + ")";
  }
}
