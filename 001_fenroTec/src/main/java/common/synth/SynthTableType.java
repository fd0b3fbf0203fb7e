/*
 * Names each view a SynthTable can show, from all the data of a document down to the contents of a
 * single bank, and gives each view a readable label through toString. The nested persistence
 * delegate lets java.beans encoding store a view by its constant name and rebuild it with valueOf.
 * Saved workspaces therefore depend on the constant names, not on the labels or the declaration
 * order.
 */
package common.synth;

import java.beans.Encoder;
import java.beans.Expression;

/**
 * The views a <code>SynthTable</code> can show: all the data of a document,
 * the banks of one kind, or the contents of one bank.
 */
public enum SynthTableType
{
  /**
   * Constants are grouped by kind, and each group opens with its all-banks view. The combi bank
   * constants are matched one by one in BlockType.toTableType and fromTableType, so adding or
   * renaming one here needs both switches changed there.
   */
  ALL_DATA_TABLE("All Data"),
  PROGRAM_ALL_BANKS_TABLE("All Program Banks"),
  PROGRAM_BANK_I_A_TABLE("Program Bank I-A"),
  PROGRAM_BANK_I_B_TABLE("Program Bank I-B"),
  PROGRAM_BANK_I_C_TABLE("Program Bank I-C"),
  PROGRAM_BANK_I_D_TABLE("Program Bank I-D"),
  PROGRAM_BANK_I_E_TABLE("Program Bank I-E"),
  PROGRAM_BANK_I_F_TABLE("Program Bank I-F"),
  PROGRAM_BANK_U_A_TABLE("Program Bank U-A"),
  PROGRAM_BANK_U_B_TABLE("Program Bank U-B"),
  PROGRAM_BANK_U_C_TABLE("Program Bank U-C"),
  PROGRAM_BANK_U_D_TABLE("Program Bank U-D"),
  PROGRAM_BANK_U_E_TABLE("Program Bank U-E"),
  PROGRAM_BANK_U_F_TABLE("Program Bank U-F"),
  PROGRAM_BANK_U_G_TABLE("Program Bank U-G"),
  PROGRAM_BANK_U_AA_TABLE("Program Bank U-AA"),
  PROGRAM_BANK_U_BB_TABLE("Program Bank U-BB"),
  PROGRAM_BANK_U_CC_TABLE("Program Bank U-CC"),
  PROGRAM_BANK_U_DD_TABLE("Program Bank U-DD"),
  PROGRAM_BANK_U_EE_TABLE("Program Bank U-EE"),
  PROGRAM_BANK_U_FF_TABLE("Program Bank U-FF"),
  PROGRAM_BANK_U_GG_TABLE("Program Bank U-GG"),
  COMBI_ALL_BANKS_TABLE("All Combi Banks"),
  COMBI_BANK_I_A_TABLE("Combi Bank I-A"),
  COMBI_BANK_I_B_TABLE("Combi Bank I-B"),
  COMBI_BANK_I_C_TABLE("Combi Bank I-C"),
  COMBI_BANK_I_D_TABLE("Combi Bank I-D"),
  COMBI_BANK_I_E_TABLE("Combi Bank I-E"),
  COMBI_BANK_I_F_TABLE("Combi Bank I-F"),
  COMBI_BANK_I_G_TABLE("Combi Bank I-G"),
  COMBI_BANK_U_A_TABLE("Combi Bank U-A"),
  COMBI_BANK_U_B_TABLE("Combi Bank U-B"),
  COMBI_BANK_U_C_TABLE("Combi Bank U-C"),
  COMBI_BANK_U_D_TABLE("Combi Bank U-D"),
  COMBI_BANK_U_E_TABLE("Combi Bank U-E"),
  COMBI_BANK_U_F_TABLE("Combi Bank U-F"),
  COMBI_BANK_U_G_TABLE("Combi Bank U-G"),
  WAVE_SEQUENCE_ALL_BANKS_TABLE("All Wave Sequence Banks"),
  WAVE_SEQUENCE_INT_TABLE("Wave Sequence Bank INT"),
  WAVE_SEQUENCE_U_A_TABLE("Wave Sequence Bank U-A"),
  WAVE_SEQUENCE_U_B_TABLE("Wave Sequence Bank U-B"),
  WAVE_SEQUENCE_U_C_TABLE("Wave Sequence Bank U-C"),
  WAVE_SEQUENCE_U_D_TABLE("Wave Sequence Bank U-D"),
  WAVE_SEQUENCE_U_E_TABLE("Wave Sequence Bank U-E"),
  WAVE_SEQUENCE_U_F_TABLE("Wave Sequence Bank U-F"),
  WAVE_SEQUENCE_U_G_TABLE("Wave Sequence Bank U-G"),
  WAVE_SEQUENCE_U_AA_TABLE("Wave Sequence Bank U-AA"),
  WAVE_SEQUENCE_U_BB_TABLE("Wave Sequence Bank U-BB"),
  WAVE_SEQUENCE_U_CC_TABLE("Wave Sequence Bank U-CC"),
  WAVE_SEQUENCE_U_DD_TABLE("Wave Sequence Bank U-DD"),
  WAVE_SEQUENCE_U_EE_TABLE("Wave Sequence Bank U-EE"),
  WAVE_SEQUENCE_U_FF_TABLE("Wave Sequence Bank U-FF"),
  WAVE_SEQUENCE_U_GG_TABLE("Wave Sequence Bank U-GG"),
  DRUM_KIT_ALL_BANKS_TABLE("All Drum Kit Banks"),
  DRUM_KIT_INT_TABLE("Drum Kit Bank INT"),
  DRUM_KIT_U_A_TABLE("Drum Kit Bank U-A"),
  DRUM_KIT_U_B_TABLE("Drum Kit Bank U-B"),
  DRUM_KIT_U_C_TABLE("Drum Kit Bank U-C"),
  DRUM_KIT_U_D_TABLE("Drum Kit Bank U-D"),
  DRUM_KIT_U_E_TABLE("Drum Kit Bank U-E"),
  DRUM_KIT_U_F_TABLE("Drum Kit Bank U-F"),
  DRUM_KIT_U_G_TABLE("Drum Kit Bank U-G"),
  DRUM_KIT_U_AA_TABLE("Drum Kit Bank U-AA"),
  DRUM_KIT_U_BB_TABLE("Drum Kit Bank U-BB"),
  DRUM_KIT_U_CC_TABLE("Drum Kit Bank U-CC"),
  DRUM_KIT_U_DD_TABLE("Drum Kit Bank U-DD"),
  DRUM_KIT_U_EE_TABLE("Drum Kit Bank U-EE"),
  DRUM_KIT_U_FF_TABLE("Drum Kit Bank U-FF"),
  DRUM_KIT_U_GG_TABLE("Drum Kit Bank U-GG"),
  DRUM_PATTERNS_TABLE("Drum Patterns"),
  SET_LISTS_TABLE("Set Lists");

  /**
   * Text shown to the user. Persistence goes by name() and not by this text, so the label can
   * change without breaking saved workspaces.
   */
  private final String label;

  private SynthTableType(String label)
  {
    this.label = label;
  }

  /**
   * Returns the readable name of the view, as shown in the view menus.
   */
  public String toString() { return label; }

  /**
   * Writes a table type to a workspace file as a call to <code>valueOf</code>,
   * so that reading the file gives back the same constant.
   */
  public static class PersistenceDelegate extends java.beans.PersistenceDelegate
  {
    protected boolean mutatesTo(Object oldInstance, Object newInstance)
    {
      // Enum constants are singletons, so an old and a new instance match only when they are the
      // same object. Any other pair makes the encoder write the constant afresh through
      // instantiate.
      return oldInstance == newInstance;
    }

    protected Expression instantiate(Object oldInstance, Encoder out)
    {
      SynthTableType type = (SynthTableType)oldInstance;
      // Uses name() and not toString(), because valueOf matches the constant name. For
      // PROGRAM_BANK_U_A_TABLE the file records valueOf("PROGRAM_BANK_U_A_TABLE"), whereas the
      // label "Program Bank U-A" would make valueOf throw IllegalArgumentException on reading.
      // Renaming a constant has the same effect on files already written.
      return new Expression(type, SynthTableType.class, "valueOf", new Object[] { type.name() });
    }
  }
}
