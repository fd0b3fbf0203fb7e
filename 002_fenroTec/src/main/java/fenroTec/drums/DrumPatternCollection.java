package fenroTec.drums;

import java.awt.datatransfer.DataFlavor;

import common.synth.SynthNode;
import fenroTec.routing.KronosCollection;
import fenroTec.routing.NamedBlock;

public class DrumPatternCollection extends KronosCollection {
  
  public static final DataFlavor flavor = new DataFlavor(DrumPatternCollection.class,
      "Kronos Drum Pattern Collection");
  
  private boolean                dirty;
  
  /**
   * Default constructor
   * 
   * @param parent
   *          the parent of this class of object
   */
  public DrumPatternCollection(SynthNode parent) {
    super(parent, 0);
    flavors[0] = flavor;
    reset();
    initialize();
  }
  
  /**
   * Reset the collection name
   */
  @Override
  public final void reset() {
    super.reset();
    name = "Drum Patterns";
    nameLength = name.length();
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
    DrumPatternCollection result = new DrumPatternCollection(parent);
    copyTo(result);
    return result;
  }
  
  /**
   * Get the pattern with the specified index in this collection
   */
  public final DrumPattern getPattern(int pat) {
    return ((DrumPattern) getChild(pat));
  }
  
  /** 
   * Find the pattern with the matching pattern number in this collection. 
   * If none are found then null is returned.
   * @param patNum the pattern number to get
   * @return the pattern with the matching pattern number
   */
  public final DrumPattern findPattern(int patNum) {
    DrumPattern result;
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
      result += NamedBlock.sumBytes(getPattern(idx).getPatternNumber());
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
   * (Re)calculate the pattern number for each drum pattern in this drum pattern collection.
   */
  @Override
  public final void renumber() {
    super.renumber();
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
  public final void attachChild(SynthNode block, int newpatnum) {
    if (newpatnum < getChildCount()) {
      super.attachChild(block, newpatnum);
      ((DrumPattern)block).setPatternNumber(newpatnum);
    }
  }
  
  /** 
   * Return the appropriate type code 
   * @return the drum pattern collection type code
   */
  @Override
  public final int getTypeCode() {
    return 5;
  }
  
  @Override
  public final boolean onRangeChange(double ratio, double lohi) {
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
    return getName() + "(" 
        + sum + ", " 
        + (sum << 3) + ")";
  }
}
