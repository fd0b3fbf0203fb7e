/*
 * Enumerates the file kinds, synthesizer identities and library kinds the program handles, each
 * carrying an integer code, and maps a constant to its filename extension and to its dialog
 * description through two static switches. The listing groups file kinds with codes 0 to 97,
 * synthesizer identities from 200 and library kinds from 300. Both lookups take the constant as an
 * argument instead of acting on this, so each is called as FileType.getExtension(t) or
 * FileType.getFileDescription(t). Neither lookup reads the stored code, so adding a constant means
 * adding its cases to both switches by name.
 */
package common;

/**
 * Identifies the type of a file, synthesizer or library, and gives the
 * extension and description of each file type.
 */
public enum FileType {
  /** File types */
  EX_ALL ( 0 ),
  /**
   * These constants name concrete file formats; most have a case in both switches, while the
   * aggregate ones such as EX_ALL, MOTIF_ALL and KRONOS_ALL have a case in neither.
   */
  S1A ( 1 ),
  S1M ( 2 ),
  S1P ( 3 ),
  S1R ( 4 ),
  S1S ( 5 ),
  S1V ( 6 ),
  S1Y ( 7 ),
  EXF ( 8 ),
  EXW ( 9 ),
  VL_LIB ( 10 ),
  AN1 ( 11 ),
  WAV ( 12 ),
  SYX ( 13 ),
  MOTIF_ES_SYX ( 14 ),
  MOTIF_ES_RACK_SYX ( 15 ),
  MOTIF_ALL ( 16 ),
  W9E ( 16 ),
  W7E ( 17 ),
  W7A ( 18 ),
  W7W ( 18 ),
  MID ( 19 ),
  AN1X_ALL ( 20 ),
  W7S ( 21 ),
  W7P ( 22 ),
  W7G ( 23 ),
  W7V ( 24 ),
  S7E ( 25 ),
  DX7_SYX ( 26 ),
  SY77_ALL ( 27 ),
  SY77_SYX ( 28 ),
  SY77_TNN ( 29 ),
  SY77_JNN ( 30 ),
  SY77_KNN ( 31 ),
  SY77_MNN ( 32 ),
  SY77_LNN ( 33 ),
  SY77_ANN ( 34 ),
  AN2 ( 35 ),
  ANS ( 36 ),
  ANP ( 37 ),
  FS1R_ALL ( 38 ),
  FS1R_SYX ( 39 ),
  AN1X_SYX ( 40 ),
  PLG150AN_SYX ( 41 ),
  AN200_SYX ( 42 ),
  DX7_BULK ( 43 ),
  AN1X_MID ( 44 ),
  PLG150AN_MID ( 45 ),
  AN200_MID ( 46 ),
  FS1R_MID ( 47 ),
  SY99_SYX ( 48 ),
  SY99_TNN ( 49 ),
  SY99_JNN ( 50 ),
  SY99_KNN ( 51 ),
  SY99_MNN ( 52 ),
  SY99_LNN ( 53 ),
  SY99_ANN ( 54 ),
  SY77_MID ( 55 ),
  SY99_MID ( 56 ),
  TG77_SYX ( 57 ),
  TG77_MID ( 58 ),
  W8X ( 59 ),
  VL_MID ( 60 ),
  VL_SYX ( 61 ),
  SY99_BNN ( 62 ),
  SY99_WNN ( 63 ),
  MSDS ( 64 ),
  SY_WAVE_CARD ( 65 ),
  SY99_CNN ( 66 ),
  KRONOS_ALL ( 67 ),
  KRONOS_PCG ( 68 ),
  SY_DATA_CARD ( 69 ),
  DX7_SQ ( 70 ),
  DX7_SQL ( 71 ),
  FC300_ALL ( 73 ),
  FC300_SYX ( 74 ),
  PX_ALL ( 75 ),
  PX_SYX ( 76 ),
  MONTAGE_AND_MODX_ALL ( 77 ),
  MONTAGE_M_ALL ( 78 ),
  MONTAGE_ALL ( 79 ),
  MONTAGE_X7A ( 80 ),
  MONTAGE_X7L ( 81 ),
  MONTAGE_X7U ( 82 ),
  MONTAGE_Y2A ( 83 ),
  MONTAGE_Y2L ( 84 ),
  MONTAGE_Y2U ( 85 ),
  MODX_ALL ( 86 ),
  MODX_X8A ( 87 ),
  MODX_X8L ( 88 ),
  MODX_X8U ( 89 ),
  PEAK_ALL ( 90 ),
  PEAK_SYX ( 91 ),
  PEAK_MID ( 92 ),
  SUMMIT_ALL ( 93 ),
  SUMMIT_SYX ( 94 ),
  SUMMIT_MID ( 95 ),
  MUSE ( 96 ),
  MUSE_DISK_MODE ( 97 ),
  /** Identification of synthesizer types */
  EX_SYNTHESIZER ( 200 ),
  /**
   * Synthesizer identities appear only in getFileDescription; getExtension has no case for any of
   * them, so it returns its fallback marker for each.
   */
  DX_SYNTHESIZER ( 201 ),
  MOTIF_SYNTHESIZER ( 202 ),
  FS1R_SYNTHESIZER ( 203 ),
  AN1X_SYNTHESIZER ( 204 ),
  SY77_SYNTHESIZER ( 205 ),
  PLG150AN_SYNTHESIZER ( 206 ),
  AN200_SYNTHESIZER ( 207 ),
  TG77_SYNTHESIZER ( 208 ),
  SY99_SYNTHESIZER ( 209 ),
  KRONOS_SYNTHESIZER ( 210 ),
  FC300_CONTROLLER ( 211 ),
  PROPHET_X_SYNTHESIZER ( 212 ),
  MONTAGE_SYNTHESIZER ( 213 ),
  MODX_SYNTHESIZER ( 214 ),
  PEAK_SYNTHESIZER ( 215 ),
  SUMMIT_SYNTHESIZER ( 216 ),
  MUSE_SYNTHESIZER ( 217 ),
  /** Unknown or empty file. */
  EMPTY ( 250 ),
  UNRECOGNISED ( 201 ),
  /** Synthesizer Library types */
  EX_SYNTHESIZER_LIBRARY ( 300 ),
  /**
   * Library kinds, like synthesizer identities, reach only the fallback in getExtension, while
   * getFileDescription maps every one of them to Library.
   */
  DX_SYNTHESIZER_LIBRARY ( 301 ),
  MOTIF_SYNTHESIZER_LIBRARY ( 302 ),
  FS1R_SYNTHESIZER_LIBRARY ( 303 ),
  AN1X_SYNTHESIZER_LIBRARY ( 304 ),
  SY_SYNTHESIZER_LIBRARY ( 305 ),
  KRONOS_SYNTHESIZER_LIBRARY ( 306 ),
  FC300_SYNTHESIZER_LIBRARY ( 307 ),
  PROPHET_X_SYNTHESIZER_LIBRARY ( 308 ),
  MONTAGE_SYNTHESIZER_LIBRARY ( 309 ),
  MODX_SYNTHESIZER_LIBRARY ( 310 ),
  PEAK_SYNTHESIZER_LIBRARY ( 311 ),
  SUMMIT_SYNTHESIZER_LIBRARY ( 312 ),
  MUSE_SYNTHESIZER_LIBRARY ( 313 );
  
  /**
   * Set once by the constructor; both lookups below dispatch on the constant itself, not on this
   * value.
   */
  private int code;  

  /**
   * Returns the extension associated with a file type.
   * @return The extension corresponding to the given type.
   */
  public static String getExtension ( FileType type ) {
    // Switching on a null type throws NullPointerException before any case is tried, so callers
    // must pass a real constant.
    switch ( type ) {
      case S1A:
        return ".s1a";
      case S1M:
        return ".s1m";
      case S1P:
        return ".s1p";
      case S1R:
        return ".s1r";
      case S1S:
        return ".s1s";
      case S1V:
        return ".s1v";
      case S1Y:
        return ".s1y";
      case EXW:
        return ".exw";
      case VL_LIB:
        return ".vll";
      case AN1:
        return ".an1";
      // Many SysEx kinds share the .syx extension, so the extension alone does not tell them
      // apart; a caller that needs the exact kind has to keep the FileType.
      case SYX:
      case DX7_SYX:
      case FS1R_SYX:
      case AN1X_SYX:
      case PLG150AN_SYX:
      case AN200_SYX:
      case VL_SYX:
      case PX_SYX:
      case PEAK_SYX:
      case SUMMIT_SYX:
        return ".syx";
      case MOTIF_ES_SYX:
        return ".syx";
      case MOTIF_ES_RACK_SYX:
        return ".syx";
      case W9E:
        return ".w9e";
      case W7E:
        return ".w7e";
      case W7A:
        return ".w7a";
      case W7W:
        return ".w7w";
      // The generic MIDI kind and each per-synth MIDI kind all give .mid, the same sharing as the
      // SysEx group above.
      case MID:
      case AN1X_MID:
      case PLG150AN_MID:
      case AN200_MID:
      case FS1R_MID:
      case SY77_MID:
      case SY99_MID:
      case TG77_MID:
      case VL_MID:
      case PEAK_MID:
      case SUMMIT_MID:
        return ".mid";
      case W7S:
        return ".w7s";
      case W7P:
        return ".w7p";
      case W7G:
        return ".w7g";
      case W7V:
        return ".w7v";
      case S7E:
        return ".s7e";
      case SY77_SYX:
      case SY99_SYX:
      case TG77_SYX:
        return ".syx";
      // SY77 and SY99 kinds with the same letter share one extension, fixed at the 01 form; for
      // example SY99_KNN and SY77_KNN both give .K01.
      case SY77_TNN:
      case SY99_TNN: 
        return ".T01";
      case SY77_JNN:
      case SY99_JNN: 
        return ".J01";
      case SY77_KNN:
      case SY99_KNN: 
        return ".K01";
      case SY77_MNN:
      case SY99_MNN:
        return ".M01";
      case SY77_LNN:
      case SY99_LNN: 
        return ".L01";
      case SY77_ANN:
      case SY99_ANN: 
        return ".A01";
      case AN2:
        return ".an2";
      case ANS:
        return ".ans";
      case ANP:
        return ".anp";
      case DX7_BULK:
        return ".DBK";
      case W8X:
        return ".w8x";
      case SY99_BNN:
        return ".B01";
      case SY99_WNN:
        return ".W01";
      case MSDS:
        return ".syx";
      // Wave-card and data-card kinds both give .bin, so again only the FileType distinguishes
      // them.
      case SY_WAVE_CARD:
        return ".bin";
      case SY99_CNN:
        return ".C01";
      case KRONOS_PCG:
        return ".pcg";
      case SY_DATA_CARD:
        return ".bin";
      case DX7_SQ:
        return ".SQ";
      case DX7_SQL:
        return ".SQL";
      case MONTAGE_X7A:
        return ".X7A";
      case MONTAGE_X7L:
        return ".X7L";
      case MONTAGE_X7U:
        return ".X7U";
      case MONTAGE_Y2A:
        return ".Y2A";
      case MONTAGE_Y2L:
        return ".Y2L";
      case MONTAGE_Y2U:
        return ".Y2U";
      case MODX_X8A:
        return ".X8A";
      case MODX_X8L:
        return ".X8L";
      case MODX_X8U:
        return ".X8U";
      case MUSE:
        return ".muse";
      case MUSE_DISK_MODE:
        return "";
    }
    // Any constant with no case, for example EX_ALL, KRONOS_ALL or KRONOS_SYNTHESIZER, falls out
    // of the switch and gets this three-asterisk marker instead of an extension.
    return "***";
  }
  
  /**
   * Returns the description associated with a file type.
   * @return The description for the type.
   */
  public static String getFileDescription ( FileType type ) { 
    // Unlike getExtension, this switch has a default branch, so an unmatched constant returns from
    // inside the switch; a null type still throws NullPointerException.
    switch ( type ) {
      case S1A:
        return "S1A File";
      case S1M:
        return "S1M File";
      case S1P:
        return "S1P File";
      case S1R:
        return "S1R File";
      case S1S:
        return "S1S File";
      case S1V:
        return "S1V File";
      case S1Y:
        return "S1Y File";
      case EXF:
        return "EXF File";
      case VL_LIB:
        return "VL70m Lib";
      case AN1:
        return "AN1 File";
      // The generic and per-synth SysEx kinds here share one description that does not name the
      // synthesizer, whereas SY77_SYX, SY99_SYX and TG77_SYX below each get their own.
      case SYX:
      case DX7_SYX:
      case FS1R_SYX:
      case AN1X_SYX:
      case PLG150AN_SYX:
      case AN200_SYX:
      case PX_SYX:
      case PEAK_SYX:
      case SUMMIT_SYX:
        return "SYSEX File";
      case MOTIF_ES_SYX:
        return "SYSEX File";
      case MOTIF_ES_RACK_SYX:
        return "SYSEX File";
      case W9E:
        return "W9E File";
      case W7E:
        return "W7E File";
      case W7A:
        return "W7A File";
      case W7W:
        return "W7W File";
      case MID:
      case AN1X_MID:
      case PLG150AN_MID:
      case AN200_MID:
      case FS1R_MID:
      case SY77_MID:
      case SY99_MID:
      case TG77_MID:
      case PEAK_MID:
      case SUMMIT_MID:
        return "MIDI File";
      case W7S:
        return "W7S File";
      case W7P:
        return "W7P File";
      case W7G:
        return "W7G File";
      case W7V:
        return "W7V File";
      case S7E:
        return "S7E File";
      case SY77_SYX:
        return "SY77 SYSEX File";
      case SY77_TNN: 
        return "SY77 TNN File";
      case SY77_JNN: 
        return "SY77 JNN File";
      case SY77_KNN: 
        return "SY77 KNN File";
      case SY77_MNN: 
        return "SY77 MNN File";
      case SY77_LNN: 
        return "SY77 LNN File";
      case SY77_ANN: 
        return "SY77 ANN File";
      case AN2:
        return "AN2 File";
      case ANS:
        return "ANS File";
      case ANP:
        return "ANP File";
      case DX7_BULK:
        return "DBK File";
      case SY99_SYX:
        return "SY99 SYSEX File";
      case SY99_TNN: 
        return "SY99 TNN File";
      case SY99_JNN: 
        return "SY99 JNN File";
      case SY99_KNN: 
        return "SY99 KNN File";
      case SY99_MNN: 
        return "SY99 MNN File";
      case SY99_LNN: 
        return "SY99 LNN File";
      case SY99_ANN: 
        return "SY99 ANN File";
      case TG77_SYX:
        return "TG77 SYSEX File";
      case W8X:
        return "W8X File";
      // VL_MID and VL_SYX share .mid and .syx with other kinds in getExtension, but here each gets
      // its own VL70m description.
      case VL_MID:
        return "VL70m MID";
      case VL_SYX:
        return "VL70m SYX";
      case SY99_BNN:
        return "SY99 BNN File";
      case SY99_WNN:
        return "SY99 WNN File";
      case MSDS:
        return "MSDS File";
      case SY_WAVE_CARD:
        return "SY Card Wave File";
      case SY99_CNN:
        return "SY99 CNN File";
      case KRONOS_PCG:
        return "PCG File";
      case SY_DATA_CARD:
        return "SY Data Wave File";
      case DX7_SQ:
        return "DX7 SQ File";
      case DX7_SQL:
        return "DX7 SQL File";
      case MONTAGE_X7A:
        return "X7A File";
      case MONTAGE_X7L:
        return "X7L File";
      case MONTAGE_X7U:
        return "X7U File";
      case MONTAGE_Y2A:
        return "Y2A File";
      case MONTAGE_Y2L:
        return "Y2L File";
      case MONTAGE_Y2U:
        return "Y2U File";
      case MODX_X8A:
        return "X8A File";
      case MODX_X8L:
        return "X8L File";
      case MODX_X8U:
        return "X8U File";
      case MUSE:
        return "Muse File";
      case MUSE_DISK_MODE:
        return "Muse File Tree";
      // The synthesizer identities listed here share the Synth Data description, and
      // FC300_CONTROLLER, the one controller identity, gets Controller Data.
      case EX_SYNTHESIZER:
      case DX_SYNTHESIZER:
      case MOTIF_SYNTHESIZER:
      case FS1R_SYNTHESIZER:
      case AN1X_SYNTHESIZER:
      case SY77_SYNTHESIZER:
      case PLG150AN_SYNTHESIZER:
      case AN200_SYNTHESIZER:
      case TG77_SYNTHESIZER:
      case SY99_SYNTHESIZER: 
      case KRONOS_SYNTHESIZER: 
      case PROPHET_X_SYNTHESIZER:
      case MONTAGE_SYNTHESIZER:
      case MODX_SYNTHESIZER:
      case PEAK_SYNTHESIZER:
      case SUMMIT_SYNTHESIZER:
        return "Synth Data";
      case FC300_CONTROLLER:
        return "Controller Data";
      // Every library kind collapses to the single word Library, so the description does not say
      // which synthesizer a library belongs to.
      case EX_SYNTHESIZER_LIBRARY: 
      case DX_SYNTHESIZER_LIBRARY: 
      case MOTIF_SYNTHESIZER_LIBRARY: 
      case FS1R_SYNTHESIZER_LIBRARY: 
      case AN1X_SYNTHESIZER_LIBRARY:
      case SY_SYNTHESIZER_LIBRARY: 
      case KRONOS_SYNTHESIZER_LIBRARY: 
      case FC300_SYNTHESIZER_LIBRARY:
      case PROPHET_X_SYNTHESIZER_LIBRARY:
      case MONTAGE_SYNTHESIZER_LIBRARY:
      case MODX_SYNTHESIZER_LIBRARY:
      case PEAK_SYNTHESIZER_LIBRARY:
      case SUMMIT_SYNTHESIZER_LIBRARY:
      case MUSE_SYNTHESIZER_LIBRARY:
        return "Library";
      // Constants with no case above, such as EX_ALL, EMPTY and UNRECOGNISED, get this marker
      // description.
      default: return "*** File";
    }
  }
  
  /**
   * Enum constructors are implicitly private; each constant's argument from the list above arrives
   * here exactly once, when the enum class is initialised.
   */
  FileType ( int code ) {
    this.code = code;    
  }
}
