/*
 * Orders SynthNode objects by ascending index within their parent, so that a sort restores display
 * order; a null on either side compares as equal.
 */
package common.synth;

import java.util.Comparator;

public final class IndexComparator implements Comparator
{
  public final boolean equals(Object obj)
  {
    return (obj instanceof IndexComparator);
  }
  
  public final int compare(Object obj1, Object obj2)
  {
    SynthNode row1 = (SynthNode) obj1;
    SynthNode row2 = (SynthNode) obj2;
    
    if (row1 == null || row2 == null) return 0;
    return row1.getIndex() - row2.getIndex();
  }
}
