/*
 * A node that holds a model's program banks and keeps them sorted by bank type whenever one is
 * added. It creates banks of two concrete kinds, chosen by a ModeKind format and the document's
 * format codes. It answers lookups by type or name and lists missing types. It builds flat program
 * lists in the order given by the model version's type list, with gap entries where banks are
 * absent.
 */
package fenroTec.program;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;
import fenroTec.KronosSynthModel;
import fenroTec.model.controls.ContainerNode;

public class ProgramBankCollection extends ContainerNode{

  public ProgramBankCollection(SynthNode synthnode) {
    super(synthnode, 0);
    flavors[0] = flavor;
    validate();
    clearChanged();
  }

  @Override
  public final void validate() {
    super.validate();
    // The name is fixed on every validate, and maxLength follows it.
    name = "Program Banks";
    maxLength = name.length();
  }

  /**
   * Returns the first bank with this type, or null when none matches; hasBank uses the same loop
   * but returns a flag.
   */
  public final ProgramBank findBank(ProgramBank2 progBankType) {
    for (int i = 0; i < getChildCount(); i++) {
      ProgramBank progBank = (ProgramBank)getChild(i);
      if (progBank.getBankType() == progBankType)
        return progBank;
    }
    return null;
  }

  public final ProgramBank getBank(int i) {
    return (ProgramBank)getChild(i);
  }

  public final Vector getBankTypes() {
    Vector vector = new Vector();
    for (int i = 0; i < getChildCount(); i++)
      vector.add(getBank(i).getBankType());
    return vector;
  }

  public final boolean hasBank(ProgramBank2 bankType) {
    for (int i = 0; i < getChildCount(); i++) {
      ProgramBank bank = (ProgramBank)getChild(i);
      if (bank.getBankType() == bankType)
        return true;
    }
    return false;
  }

  @Override
  public final String getTitle() {
    return name;
  }

  @Override
  public final void addChild(SynthNode sn) {
    super.addChild(sn);
    // Each add re-sorts the whole child list by bank type. Unlike sortBanks, it does not reindex
    // or mark the node changed.
    Collections.sort(children, new BankComparator());
  }

  @Override
  public Object clone() {
    // The new collection is built with the same parent, and copyInto then fills it from this one.
    ProgramBankCollection progBankCollection = new ProgramBankCollection(parent);
    copyInto(progBankCollection);
    return progBankCollection;
  }

  public final Hd1ProgramBank createHd1Bank(ProgramBank2 bankType, int level) {
    // A new bank is created with sorting 0; its final position comes from the sort in addChild.
    Hd1ProgramBank hd1Bank = new Hd1ProgramBank(this, 0, bankType, level);
    addChild(hd1Bank);
    return hd1Bank;
  }

  public final ExiProgramBank createExiBank(ProgramBank2 bankType, int level) {
    ExiProgramBank exiBank = new ExiProgramBank(this, 0, bankType, level);
    addChild(exiBank);
    return exiBank;
  }

  public final ProgramBank createBank(ProgramBank2 bankType, int format) {
    // FIRST builds an Hd1ProgramBank with format code A, and SECOND builds an ExiProgramBank with
    // format code B. Any other value returns null and adds nothing.
    KronosSynthModel synth = (KronosSynthModel)getDocument();
    if (format == ModeKind.FIRST)
      return createHd1Bank(bankType, synth.getFormatCodeA());
    else
      if (format == ModeKind.SECOND)
        return createExiBank(bankType, synth.getFormatCodeB());
    return null;
  }

  public final Vector getMissingBankTypes() {
    KronosSynthModel synth = (KronosSynthModel)getDocument();

    // It starts from the full type list for the document's version and removes each type that
    // already has a bank.
    Vector progBankTypes = ProgramBank2.listForVersion(synth.getVersion());
    for (int i = 0; i < getChildCount(); i++) {
      ProgramBank bank = (ProgramBank)getBank(i);
      ProgramBank2 bankType = bank.getBankType();
      for (int j = 0; j < progBankTypes.size(); j++)
        if (((ProgramBank2)progBankTypes.get(j)).equals(bankType))
          progBankTypes.remove(j);
    }
    return progBankTypes;
  }

  public final void sortBanks() {
    if (children != null) {
      Collections.sort(children, new BankComparator());
      // Reindexing and marking the node changed follow the sort, so child indices and the change
      // state match the new order.
      reindex();
      markChanged();
    }
  }

  @Override
  public final int getKind() {
    return 1;
  }

  @Override
  public final SynthNode findByName(String s) {
    for (int i = 0; i < getChildCount(); i++) {
      ProgramBank bank = getBank(i);
      SynthNode n;
      if ((n = bank.findByName(s)) != null)
        return n;
    }
    return null;
  }

  public final SynthNode[] getChannelsOfType(int format) {
    Vector vector = new Vector();
    KronosSynthModel synth = (KronosSynthModel)getDocument();

    Vector bankTypes = ProgramBank2.listForVersion(synth.getVersion());
    // The walk follows the version's type list rather than the child order. A bank of the other
    // kind counts like an absent one, adding a gap of 128.
    for (Iterator iterator = bankTypes.iterator(); iterator.hasNext();) {
      ProgramBank2 bankType = (ProgramBank2)iterator.next();
      if (hasBank(bankType)) {
        SynthNode bank = findBank(bankType);
        if ((format == ModeKind.FIRST && (bank instanceof Hd1ProgramBank))
            || (format == ModeKind.SECOND && (bank instanceof ExiProgramBank)))
          vector.addAll(bank.getChildList());
        else
          addGap(vector, 128);
      } else
        addGap(vector, 128);
      // After I_F, an extra gap of 0x580 is added, whether or not that bank exists.
      if (bankType.equals(ProgramBank2.I_F))
        addGap(vector, 0x580);
    }

    return (SynthNode[])vector.toArray(new SynthNode[vector.size()]);
  }

  public final SynthNode[] getAllChannels() {
    Vector vector = new Vector();
    KronosSynthModel synth = (KronosSynthModel)getDocument();

    Vector bankTypes = ProgramBank2.listForVersion(synth.getVersion());
    // It works the same way as getChannelsOfType, but every present bank contributes its children,
    // whatever its kind.
    for (Iterator iterator = bankTypes.iterator(); iterator.hasNext();) {
      ProgramBank2 bankType = (ProgramBank2)iterator.next();
      if (hasBank(bankType))
        vector.addAll(findBank(bankType).getChildList());
      else
        addGap(vector, 128);
      if (bankType.equals(ProgramBank2.I_F))
        addGap(vector, 0x580);
    }

    return (SynthNode[])vector.toArray(new SynthNode[vector.size()]);
  }

  public final int countInternal() {
    int ctr = 0;
    for (int i = 0; i < getChildCount(); i++)
      if (getBank(i).isInternal())
        ctr++;
    return ctr;
  }

  public final int countUser() {
    int ctr = 0;
    for (int i = 0; i < getChildCount(); i++)
      if (getBank(i).isUser())
        ctr++;
    return ctr;
  }

  @Override
  public final boolean updateState(double d, double d1) {
    boolean flag = false;
    // A d1 below 2 sets version 4, and anything else sets 5.
    if (d1 < 2D)
      version = 4;
    else
      version = 5;
    for (int i = 0; i < getChildCount(); i++)
      flag |= getBank(i).updateState(d, d1);
    return flag;
  }

  public static final DataFlavor flavor = new DataFlavor(ProgramBankCollection.class, "Kronos Program Bank Collection");

}
