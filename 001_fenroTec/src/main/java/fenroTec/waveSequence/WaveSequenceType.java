package fenroTec.waveSequence;

import common.synth.SynthTableType;

import fenroTec.controls.CodedValue;

import java.util.Vector;

/** The different types of Wave Sequence.
 */
public enum WaveSequenceType implements CodedValue
	{ I (0x00000)
	, U_A (0x20000)
	, U_B (0x20001)
	, U_C (0x20002)
	, U_D (0x20003)
	, U_E (0x20004)
	, U_F (0x20005)
	, U_G (0x20006)
	, U_AA (0x20007)
	, U_BB (0x20008)
	, U_CC (0x20009)
	, U_DD (0x2000A)
	, U_EE (0x2000B)
	, U_FF (0x2000C)
	, U_GG (0x2000D)
	, ERROR (-1)
	;


//========================================== DATA

//private data

	/** The code used to identify this Wave Sequence Type. */
	private int code;


//========================================== INIT

	private WaveSequenceType (final int code)
		{ this.code = code;
		}

	/** \pro Get the EnumConstant which has the corresponding View index.
	 *
	 	@return the value */
	static public WaveSequenceType fromIndex (final int index)
		{ switch (index)
			{ case 0: return I;
			  case 1: return U_A;
			  case 2: return U_B;
			  case 3: return U_C;
			  case 4: return U_D;
			  case 5: return U_E;
			  case 6: return U_F;
			  case 7: return U_G;
			  case 8: return U_AA;
			  case 9: return U_BB;
			  case 10: return U_CC;
			  case 11: return U_DD;
			  case 12: return U_EE;
			  case 13: return U_FF;
			  case 14: return U_GG;
			  // Anything outside 0 to 14, including negative values, maps to ERROR.
			  default: return ERROR;
		  }
		}


//========================================== MODIFIERS

	/** \pro Get the slot of this enum constant.
	 *
	 	@param object\t\tthe enum; returns -1 for ERROR */
	static public int getSlot (final WaveSequenceType object)
		{ switch (object)
			{ case I: return 0;
			  case U_A: return 1;
			  case U_B: return 2;
			  case U_C: return 3;
			  case U_D: return 4;
			  case U_E: return 5;
			  case U_F: return 6;
			  case U_G: return 7;
			  case U_AA: return 8;
			  case U_BB: return 9;
			  case U_CC: return 10;
			  case U_DD: return 11;
			  case U_EE: return 12;
			  case U_FF: return 13;
			  case U_GG: return 14;
			}
		// ERROR has no case above, so it reaches this line. A null argument throws
		// NullPointerException in the switch.
		return -1;
		}

	/** \pro Get the enum constant which has the corresponding index.
	 *
	 	@param index\t\tthe index of the type (0 to 14 inclusive)
	 	@return the enum, or ERROR if the index is not recognised */
	static public WaveSequenceType fromOrdinal (final int index)
		{ switch (index)
			{ case 0: return I;
			  case 1: return U_A;
			  case 2: return U_B;
			  case 3: return U_C;
			  case 4: return U_D;
			  case 5: return U_E;
			  case 6: return U_F;
			  case 7: return U_G;
			  case 8: return U_AA;
			  case 9: return U_BB;
			  case 10: return U_CC;
			  case 11: return U_DD;
			  case 12: return U_EE;
			  case 13: return U_FF;
			  case 14: return U_GG;
			  default: return ERROR;
			}
		} 

	/** \pro Get the code which identifies this Wave Sequence Type.
	 *
	 	@return the code */
	public final int getCode ()
		{	return this.code;
		}

	/** \pro Return the start value of this Wave Sequence Type, based on its code.
	 *
	 	@return the following:<ul><li>-1 if the type is ERROR</li><li>e.g. 0 for I, 150 for U-A</li></ul> */
	public final int getSize ()
		{ int size;
		  switch (code)
			{ case 0x00000: size = 0; break;
			  // Each U type starts 32 after the previous one: 150 + 32 * (slot - 1). For example,
			  // U_C is 150 + 2 * 32 = 214.
			  case 0x20000: size = 150; break;
			  case 0x20001: size = 182; break;
			  case 0x20002: size = 214; break;
			  case 0x20003: size = 246; break;
			  case 0x20004: size = 278; break;
			  case 0x20005: size = 310; break;
			  case 0x20006: size = 342; break;
			  case 0x20007: size = 374; break;
			  case 0x20008: size = 406; break;
			  case 0x20009: size = 438; break;
			  case 0x2000A: size = 470; break;
			  case 0x2000B: size = 502; break;
			  case 0x2000C: size = 534; break;
			  case 0x2000D: size = 566; break;
			  default: size = -1;
		  }
		return size;
		}

	/** \pro Return the enum based on the code.
	 *
	 	@param code\t\tthe code of the enum
	 	@return the following:<ul><li>ERROR if code is not recognised</li><li><i>WaveSequenceType instance</i> with that code</li></ul> */
	static public WaveSequenceType fromCode (final int code)
		{ WaveSequenceType type;
		  switch (code)
		  	{ case 0x00000: type = I; break;
			  case 0x20000: type = U_A; break;
			  case 0x20001: type = U_B; break;
			  case 0x20002: type = U_C; break;
			  case 0x20003: type = U_D; break;
			  case 0x20004: type = U_E; break;
			  case 0x20005: type = U_F; break;
			  case 0x20006: type = U_G; break;
			  case 0x20007: type = U_AA; break;
			  case 0x20008: type = U_BB; break;
			  case 0x20009: type = U_CC; break;
			  case 0x2000A: type = U_DD; break;
			  case 0x2000B: type = U_EE; break;
			  case 0x2000C: type = U_FF; break;
			  case 0x2000D: type = U_GG; break;
			  default: type = ERROR;
		  }
		return type;
		}

	/** \pro Return the enum based on the size.
	 *
	 	@param size\t\tthe value to look up
	 	@return the following:<ul><li>ERROR if not found</li><li><i>WaveSequenceType instance</i> whose range contains the size</li></ul> */
	static public WaveSequenceType fromSize (final int size)
		{ WaveSequenceType type;
		// Each type covers the range from its start up to the next start. Anything below 150,
		// including negative values, is I. U_GG ends at 597, and 598 or more gives ERROR.
		// getSize(fromSize(x)) is never greater than x.
		if (size < 150) { type = I; } else
		if (size < 182) { type = U_A; } else
		if (size < 214) { type = U_B; } else
		if (size < 246) { type = U_C; } else
		if (size < 278) { type = U_D; } else
		if (size < 310) { type = U_E; } else
		if (size < 342) { type = U_F; } else
		if (size < 374) { type = U_G; } else
		if (size < 406) { type = U_AA; } else
		if (size < 438) { type = U_BB; } else
		if (size < 470) { type = U_CC; } else
		if (size < 502) { type = U_DD; } else
		if (size < 534) { type = U_EE; } else
		if (size < 566) { type = U_FF; } else
		if (size < 598) { type = U_GG; } else
			type = ERROR;
		return type;
		}


//========================================== SUSPECT

	/** \pro Get the byte offset of the given wave sequence type.
	 *
	 	@param type\t\t"This"; must not be null
	 	@return the following:<ul><li>-1 if type is not found</li><li>the byte offset</li></ul> */
	static public int getOffset (final WaveSequenceType type)
		{ do	/*once*/
			{ int offset;
			  switch (type)
				{ case I: offset = (0 * 150) + 0; break;
				  case U_A: offset = (1 * 150) + 0; break;
				  case U_B: offset = (1 * 150) + 32; break;
				  case U_C: offset = (1 * 150) + 64; break;
				  case U_D: offset = (1 * 150) + 96; break;
				  case U_E: offset = (1 * 150) + 128; break;
				  case U_F: offset = (1 * 150) + 160; break;
				  case U_G: offset = (1 * 150) + 192; break;
				  case U_AA: offset = (1 * 150) + 224; break;
				  case U_BB: offset = (1 * 150) + 256; break;
				  case U_CC: offset = (1 * 150) + 288; break;
				  case U_DD: offset = (1 * 150) + 320; break;
				  case U_EE: offset = (1 * 150) + 352; break;
				  case U_FF: offset = (1 * 150) + 384; break;
				  case U_GG: offset = (1 * 150) + 416; break;
				  default: offset = -1;
			  }
			return offset;
			}	while (false);
		}

	/** \pro Get the size of the block part of a Wave Sequence type.
	 *
	 	@param type\t\t"This"; must not be null
	 	@return -1 if the type is not found */
	static public int getBlockSize (final WaveSequenceType type)
		{ do	/*once*/
			{ int size;
			  switch (type)
				{ case I: size = 150; break;
				  case U_A:
				  case U_B:
				  case U_C:
				  case U_D:
				  case U_E:
				  case U_F:
				  case U_G:
				  case U_AA:
				  case U_BB:
				  case U_CC:
				  case U_DD:
				  case U_EE:
				  case U_FF:
				  case U_GG: size = 32; break;
				  default: size = -1;
			  }
			return size;
			}	while (false);
		}

	/** \pro Get the bit-position flag which identifies this Wave Sequence Types.
	 *
	 	@param type\t\t"This"; must not be null
	 	@return the flag (0 if not found) */
	static public int getFlag (final WaveSequenceType type)
		{ do	/*once*/
			{ int flag;
			  switch (type)
				{ case I: flag = 1 << 0; break;
				  case U_A: flag = 1 << 1; break;
				  case U_B: flag = 1 << 2; break;
				  case U_C: flag = 1 << 3; break;
				  case U_D: flag = 1 << 4; break;
				  case U_E: flag = 1 << 5; break;
				  case U_F: flag = 1 << 6; break;
				  case U_G: flag = 1 << 7; break;
				  case U_AA: flag = 1 << 8; break;
				  case U_BB: flag = 1 << 9; break;
				  case U_CC: flag = 1 << 10; break;
				  case U_DD: flag = 1 << 11; break;
				  case U_EE: flag = 1 << 12; break;
				  case U_FF: flag = 1 << 13; break;
				  case U_GG: flag = 1 << 14; break;
				  default: flag = 0;
			  }
			return flag;
			}	while (false);
		}

	@Override
	public final String toString ()
		{ String s;
		  switch (this)
			{ case I: s = "I"; break;
			  // Display names use a hyphen where the constant names use an underscore.
			  case U_A: s = "U-A"; break;
			  case U_B: s = "U-B"; break;
			  case U_C: s = "U-C"; break;
			  case U_D: s = "U-D"; break;
			  case U_E: s = "U-E"; break;
			  case U_F: s = "U-F"; break;
			  case U_G: s = "U-G"; break;
			  case U_AA: s = "U-AA"; break;
			  case U_BB: s = "U-BB"; break;
			  case U_CC: s = "U-CC"; break;
			  case U_DD: s = "U-DD"; break;
			  case U_EE: s = "U-EE"; break;
			  case U_FF: s = "U-FF"; break;
			  case U_GG: s = "U-GG"; break;
			  default: s = "** ERROR";
		  }
		return s;
		}

	/** \pro Get the Synth Table Type that corresponds to this WaveSequenceType.
	 *
	 	@param type\t\t"This"; must not be null
	 	@return the following:<ul><li>null if not found</li><li><i>SynthTableType instance</i> that corresponds to this WaveSequenceType</li></ul> */
	static public SynthTableType getTableType (final WaveSequenceType type)
		{ do	/*once*/
			{ SynthTableType tableType;
			  switch (type)
				{ case I: tableType = SynthTableType.WAVE_SEQUENCE_INT_TABLE; break;
				  case U_A: tableType = SynthTableType.WAVE_SEQUENCE_U_A_TABLE; break;
				  case U_B: tableType = SynthTableType.WAVE_SEQUENCE_U_B_TABLE; break;
				  case U_C: tableType = SynthTableType.WAVE_SEQUENCE_U_C_TABLE; break;
				  case U_D: tableType = SynthTableType.WAVE_SEQUENCE_U_D_TABLE; break;
				  case U_E: tableType = SynthTableType.WAVE_SEQUENCE_U_E_TABLE; break;
				  case U_F: tableType = SynthTableType.WAVE_SEQUENCE_U_F_TABLE; break;
				  case U_G: tableType = SynthTableType.WAVE_SEQUENCE_U_G_TABLE; break;
				  case U_AA: tableType = SynthTableType.WAVE_SEQUENCE_U_AA_TABLE; break;
				  case U_BB: tableType = SynthTableType.WAVE_SEQUENCE_U_BB_TABLE; break;
				  case U_CC: tableType = SynthTableType.WAVE_SEQUENCE_U_CC_TABLE; break;
				  case U_DD: tableType = SynthTableType.WAVE_SEQUENCE_U_DD_TABLE; break;
				  case U_EE: tableType = SynthTableType.WAVE_SEQUENCE_U_EE_TABLE; break;
				  case U_FF: tableType = SynthTableType.WAVE_SEQUENCE_U_FF_TABLE; break;
				  case U_GG: tableType = SynthTableType.WAVE_SEQUENCE_U_GG_TABLE; break;
				  default: tableType = null;
			  }
			return tableType;
			}	while (false);
		}

	/** \pro Get the Wave Sequence Type that corresponds to this Synth Table Type.
	 *
	 	@param tableType\t\t"This"; must not be null
	 	@return the following:<ul><li>null if not found</li><li><i>WaveSequenceType instance</i> that corresponds to this Synth Table Type</li></ul> */
	static public WaveSequenceType fromSynthTableType (final SynthTableType tableType)
		{ do	/*once*/
			{ WaveSequenceType type;
			  switch (tableType)
				{ case WAVE_SEQUENCE_INT_TABLE: type = I; break;
				  case WAVE_SEQUENCE_U_A_TABLE: type = U_A; break;
				  case WAVE_SEQUENCE_U_B_TABLE: type = U_B; break;
				  case WAVE_SEQUENCE_U_C_TABLE: type = U_C; break;
				  case WAVE_SEQUENCE_U_D_TABLE: type = U_D; break;
				  case WAVE_SEQUENCE_U_E_TABLE: type = U_E; break;
				  case WAVE_SEQUENCE_U_F_TABLE: type = U_F; break;
				  case WAVE_SEQUENCE_U_G_TABLE: type = U_G; break;
				  case WAVE_SEQUENCE_U_AA_TABLE: type = U_AA; break;
				  case WAVE_SEQUENCE_U_BB_TABLE: type = U_BB; break;
				  case WAVE_SEQUENCE_U_CC_TABLE: type = U_CC; break;
				  case WAVE_SEQUENCE_U_DD_TABLE: type = U_DD; break;
				  case WAVE_SEQUENCE_U_EE_TABLE: type = U_EE; break;
				  case WAVE_SEQUENCE_U_FF_TABLE: type = U_FF; break;
				  case WAVE_SEQUENCE_U_GG_TABLE: type = U_GG; break;
				  // Table types that are not wave-sequence tables give null. A null argument
				  // throws NullPointerException.
				  default: type = null;
			  }
			return type;
			}	while (false);
		}

	/** \pro Get a vector of the Wave Sequence Types available for selection.
	 *
	 	@param kronosOsVersion\t\tthe version of the Kronos
	 	@return the list of Wave Sequence Types available for that version */
	static public Vector listAvailable (final double kronosOsVersion)
		{ Vector<WaveSequenceType> list;
		do	/*once*/
			{ list = new Vector<WaveSequenceType>();
			  list.add (WaveSequenceType.I);
			  list.add (WaveSequenceType.U_A);
			  list.add (WaveSequenceType.U_B);
			  list.add (WaveSequenceType.U_C);
			  list.add (WaveSequenceType.U_D);
			  list.add (WaveSequenceType.U_E);
			  list.add (WaveSequenceType.U_F);
			  list.add (WaveSequenceType.U_G);
			  // The seven double-letter types are offered only from version 1.5. The list stays in
			  // declaration order, so a list position equals the slot.
			  if (kronosOsVersion >= 1.5)
			  	{ list.add (WaveSequenceType.U_AA);
				  list.add (WaveSequenceType.U_BB);
				  list.add (WaveSequenceType.U_CC);
				  list.add (WaveSequenceType.U_DD);
				  list.add (WaveSequenceType.U_EE);
				  list.add (WaveSequenceType.U_FF);
				  list.add (WaveSequenceType.U_GG);
			  }
			}	while (false);
		return list;
		}

	/** \pro Get the index to be used for a Wave Sequence Type.
	 *
	 	@param waveSequenceType\t\t"This"; must not be null
	 	@return -1 for ERROR */
	static public int getIndex (final WaveSequenceType waveSequenceType)
		{ int index;
		  switch (waveSequenceType)
			{ case I: index = 0; break;
			  case U_A: index = 1; break;
			  case U_B: index = 2; break;
			  case U_C: index = 3; break;
			  case U_D: index = 4; break;
			  case U_E: index = 5; break;
			  case U_F: index = 6; break;
			  case U_G: index = 7; break;
			  case U_AA: index = 8; break;
			  case U_BB: index = 9; break;
			  case U_CC: index = 10; break;
			  case U_DD: index = 11; break;
			  case U_EE: index = 12; break;
			  case U_FF: index = 13; break;
			  case U_GG: index = 14; break;
			  default: index = -1;
		  }
		return index;
		}

}	// end of class WaveSequenceType
