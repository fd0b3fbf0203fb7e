/*
 * Orders program-bank nodes by the ordinal of their bank type, so sorting follows the enum's
 * declaration order; a non-ProgramBank argument fails the cast.
 */
package fenroTec.program;

import common.synth.SynthNode;
import java.util.Comparator;

public final class BankComparator implements Comparator {

  @Override
  public final boolean equals(Object obj) {
    return obj instanceof BankComparator;
  }

  @Override
  public final int compare(Object obj, Object obj1) {
    SynthNode node0 = (SynthNode)obj;
    SynthNode node1 = (SynthNode)obj1;
    return ((ProgramBank)node0).getBankType().ordinal() - ((ProgramBank)node1).getBankType().ordinal();
  }
}
