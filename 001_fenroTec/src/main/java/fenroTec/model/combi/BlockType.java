package fenroTec.model.combi;

import common.synth.SynthTableType;

import java.util.Vector;

import fenroTec.controls.CodedValue;

/**
 * The combi banks of a Kronos: I-A to I-G and U-A to U-G, with the bank
 * code stored in the CBK1 chunk (same scheme as the program banks).
 */
public enum BlockType implements CodedValue {

	// order matters: TypeOrder sorts by ordinal, the ordinal is the bank index
	I_A(0x00000), I_B(0x00001), I_C(0x00002), I_D(0x00003), I_E(0x00004), I_F(0x00005), I_G(0x00006),
	U_A(0x20000), U_B(0x20001), U_C(0x20002), U_D(0x20003), U_E(0x20004), U_F(0x20005), U_G(0x20006);

	private int code;

	private BlockType(int code) {
		this.code = code;
	}

	public final int getCode() {
		return code;
	}

	/** Returns the bank with this chunk code, or null. */
	public static BlockType fromCode(int code) {
		for (BlockType t : values()) {
			if (t.code == code) {
				return t;
			}
		}
		return null;
	}

	/** Returns the bank with this index (0 = I-A ... 13 = U-G), or null. */
	public static BlockType fromIndex(int index) {
		if (index < 0 || index >= values().length) {
			return null;
		}
		return values()[index];
	}

	/** Index of the bank (0 = I-A ... 13 = U-G), as stored in set lists. */
	public static int getTypeIndex(BlockType type) {
		return type.ordinal();
	}

	/** Number of the first combi of the bank, counted over all banks. */
	public static int spanOf(BlockType type) {
		return type.ordinal() * 128;
	}

	/** Returns the bank with this CBK2 sparse index, or null. */
	public static BlockType fromSparseIndex(int index) {
		return fromIndex(index);
	}

	/** Sparse index of the bank, as stored in the CBK2 chunk. */
	public static int getSparseIndex(BlockType type) {
		return type.ordinal();
	}

	/** Returns the bit for the bank in the bank flag field. */
	public static int toFlag(BlockType type) {
		return 1 << type.ordinal();
	}

	/** All the combi banks, in order. */
	public static Vector all() {
		Vector results = new Vector();
		for (BlockType t : values()) {
			results.add(t);
		}
		return results;
	}

	public static SynthTableType toTableType(BlockType type) {
		switch (type) {
			case I_A: return SynthTableType.COMBI_BANK_I_A_TABLE;
			case I_B: return SynthTableType.COMBI_BANK_I_B_TABLE;
			case I_C: return SynthTableType.COMBI_BANK_I_C_TABLE;
			case I_D: return SynthTableType.COMBI_BANK_I_D_TABLE;
			case I_E: return SynthTableType.COMBI_BANK_I_E_TABLE;
			case I_F: return SynthTableType.COMBI_BANK_I_F_TABLE;
			case I_G: return SynthTableType.COMBI_BANK_I_G_TABLE;
			case U_A: return SynthTableType.COMBI_BANK_U_A_TABLE;
			case U_B: return SynthTableType.COMBI_BANK_U_B_TABLE;
			case U_C: return SynthTableType.COMBI_BANK_U_C_TABLE;
			case U_D: return SynthTableType.COMBI_BANK_U_D_TABLE;
			case U_E: return SynthTableType.COMBI_BANK_U_E_TABLE;
			case U_F: return SynthTableType.COMBI_BANK_U_F_TABLE;
			case U_G: return SynthTableType.COMBI_BANK_U_G_TABLE;
		}
		return null;
	}

	public static BlockType fromTableType(SynthTableType tableType) {
		switch (tableType) {
			case COMBI_BANK_I_A_TABLE: return I_A;
			case COMBI_BANK_I_B_TABLE: return I_B;
			case COMBI_BANK_I_C_TABLE: return I_C;
			case COMBI_BANK_I_D_TABLE: return I_D;
			case COMBI_BANK_I_E_TABLE: return I_E;
			case COMBI_BANK_I_F_TABLE: return I_F;
			case COMBI_BANK_I_G_TABLE: return I_G;
			case COMBI_BANK_U_A_TABLE: return U_A;
			case COMBI_BANK_U_B_TABLE: return U_B;
			case COMBI_BANK_U_C_TABLE: return U_C;
			case COMBI_BANK_U_D_TABLE: return U_D;
			case COMBI_BANK_U_E_TABLE: return U_E;
			case COMBI_BANK_U_F_TABLE: return U_F;
			case COMBI_BANK_U_G_TABLE: return U_G;
			default: break;
		}
		return null;
	}

	@Override
	public final String toString() {
		return name().replace('_', '-');
	}
}
