/*
 * Orders SynthNode objects by ascending tag value; nodes whose tag was never set keep the
 * constructor's -1 and sort before any non-negative tag.
 */
package common.synth;

import java.util.Comparator;

public final class TagComparator implements Comparator
{
  public final boolean equals(Object obj)
  {
    return (obj instanceof TagComparator);
  }
  
  public final int compare(Object obj1, Object obj2)
  {
    SynthNode row1 = (SynthNode) obj1;
    SynthNode row2 = (SynthNode) obj2;
    return row1.getTag() - row2.getTag();
  }
}
