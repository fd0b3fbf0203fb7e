package fenroTec.program;

import common.synth.SynthTableType;

import java.util.Vector;

import fenroTec.controls.CodedValue;

public enum ProgramBank2 implements CodedValue {

	/**
	 * The I_ codes start at 0, the U_ codes at 0x20000 and the GM codes at 0x40006; ERROR carries
	 * -1.
	 */
	I_A(0x00000), I_B(0x0001), I_C(0x0002), I_D(0x0003), I_E(0x0004), I_F(0x8000),
	U_A(0x20000), U_B(0x20001), U_C(0x20002), U_D(0x20003), U_E(0x20004),
	U_F(0x20005), U_G(0x20006), U_AA(0x20007), U_BB(0x20008), U_CC(0x20009),
	U_DD(0x2000A), U_EE(0x2000B), U_FF(0x2000C), U_GG(0x2000D), GM(0x40006),
	GM_1(0x40007), GM_2(0x40008), GM_3(0x40009), GM_4(0x4000A), GM_5(0x4000B),
	GM_6(0x4000C), GM_7(0x4000D), GM_8(0x4000E), GM_9(0x4000F), GM_DRUMS(0x40010),
	ERROR(-1);

	public final int getCode() {
		return code;
	}

	/**
	 * Only I_ and U_ codes are matched, so GM codes and any other value give ERROR. 0x08000 is the
	 * same number as I_F's 0x8000.
	 */
	public static final ProgramBank2 fromCode(int nCode) {
		switch(nCode) {
		case 0x00000: return I_A;
		case 0x00001: return I_B;
		case 0x00002: return I_C;
		case 0x00003: return I_D;
		case 0x00004: return I_E;
		case 0x08000: return I_F;
		case 0x20000: return U_A;
		case 0x20001: return U_B;
		case 0x20002: return U_C;
		case 0x20003: return U_D;
		case 0x20004: return U_E;
		case 0x20005: return U_F;
		case 0x20006: return U_G;
		case 0x20007: return U_AA;
		case 0x20008: return U_BB;
		case 0x20009: return U_CC;
		case 0x2000A: return U_DD;
		case 0x2000B: return U_EE;
		case 0x2000C: return U_FF;
		case 0x2000D: return U_GG;
		}
		return ERROR;
	}

	/**
	 * Gives a one-bit mask, from bit 0 for I_A to bit 15 for U_CC, so banks can be ORed into one
	 * set; I_A with U_B gives 0x81. U_DD–U_GG, GM and ERROR give 0. A null argument throws
	 * NullPointerException from the switch.
	 */
	public static final int toFlag(ProgramBank2 v) {
		switch(v) {
		case I_A: return 0x00001;
		case I_B: return 0x00002;
		case I_C: return 0x00004;
		case I_D: return 0x00008;
		case I_E: return 0x00010;
		case I_F: return 0x00020;
		case U_A: return 0x00040;
		case U_B: return 0x00080;
		case U_C: return 0x00100;
		case U_D: return 0x00200;
		case U_E: return 0x00400;
		case U_F: return 0x00800;
		case U_G: return 0x01000;
		case U_AA: return 0x02000;
		case U_BB: return 0x04000;
		case U_CC: return 0x08000;
		}
		return 0;
	}

	/**
	 * Gives U_DD–U_GG bits 0–3 of a second mask; every other bank gives 0.
	 */
	public static final int toSubFlag(ProgramBank2 v) {
		switch(v) {
		case U_DD: return 1;
		case U_EE: return 2;
		case U_FF: return 4;
		case U_GG: return 8;
		}
		return 0;
	}

	/**
	 * Overrides the enum's text with hyphenated display labels; name() still returns the constant
	 * name.
	 */
	public final String toString() {
		switch(this) {
		case I_A: return "I-A";
		case I_B: return "I-B";
		case I_C: return "I-C";
		case I_D: return "I-D";
		case I_E: return "I-E";
		case I_F: return "I-F";
		case U_A: return "U-A";
		case U_B: return "U-B";
		case U_C: return "U-C";
		case U_D: return "U-D";
		case U_E: return "U-E";
		case U_F: return "U-F";
		case U_G: return "U-G";
		case U_AA: return "U-AA";
		case U_BB: return "U-BB";
		case U_CC: return "U-CC";
		case U_DD: return "U-DD";
		case U_EE: return "U-EE";
		case U_FF: return "U-FF";
		case U_GG: return "U-GG";
		case GM: return "GM";
		case GM_1: return "g(1)";
		case GM_2: return "g(2)";
		case GM_3: return "g(3)";
		case GM_4: return "g(4)";
		case GM_5: return "g(5)";
		case GM_6: return "g(6)";
		case GM_7: return "g(7)";
		case GM_8: return "g(8)";
		case GM_9: return "g(9)";
		case GM_DRUMS: return "g(d)";
		}
		// Reached only by ERROR.
		return "** ERROR";
	}

	/**
	 * Gives null for GM banks and ERROR, so the result must be null-checked.
	 */
	public static final SynthTableType toTableType(ProgramBank2 v) {
		switch(v) {
		case I_A: return SynthTableType.PROGRAM_BANK_I_A_TABLE;
		case I_B: return SynthTableType.PROGRAM_BANK_I_B_TABLE;
		case I_C: return SynthTableType.PROGRAM_BANK_I_C_TABLE;
		case I_D: return SynthTableType.PROGRAM_BANK_I_D_TABLE;
		case I_E: return SynthTableType.PROGRAM_BANK_I_E_TABLE;
		case I_F: return SynthTableType.PROGRAM_BANK_I_F_TABLE;
		case U_A: return SynthTableType.PROGRAM_BANK_U_A_TABLE;
		case U_B: return SynthTableType.PROGRAM_BANK_U_B_TABLE;
		case U_C: return SynthTableType.PROGRAM_BANK_U_C_TABLE;
		case U_D: return SynthTableType.PROGRAM_BANK_U_D_TABLE;
		case U_E: return SynthTableType.PROGRAM_BANK_U_E_TABLE;
		case U_F: return SynthTableType.PROGRAM_BANK_U_F_TABLE;
		case U_G: return SynthTableType.PROGRAM_BANK_U_G_TABLE;
		case U_AA: return SynthTableType.PROGRAM_BANK_U_AA_TABLE;
		case U_BB: return SynthTableType.PROGRAM_BANK_U_BB_TABLE;
		case U_CC: return SynthTableType.PROGRAM_BANK_U_CC_TABLE;
		case U_DD: return SynthTableType.PROGRAM_BANK_U_DD_TABLE;
		case U_EE: return SynthTableType.PROGRAM_BANK_U_EE_TABLE;
		case U_FF: return SynthTableType.PROGRAM_BANK_U_FF_TABLE;
		case U_GG: return SynthTableType.PROGRAM_BANK_U_GG_TABLE;
		}
		return null;
	}

	/**
	 * A table type outside the bank tables gives null; a null argument throws
	 * NullPointerException.
	 */
	public static final ProgramBank2 fromTableType(SynthTableType tableType) {
		switch(tableType) {
		case PROGRAM_BANK_I_A_TABLE: return I_A;
		case PROGRAM_BANK_I_B_TABLE: return I_B;
		case PROGRAM_BANK_I_C_TABLE: return I_C;
		case PROGRAM_BANK_I_D_TABLE: return I_D;
		case PROGRAM_BANK_I_E_TABLE: return I_E;
		case PROGRAM_BANK_I_F_TABLE: return I_F;
		case PROGRAM_BANK_U_A_TABLE: return U_A;
		case PROGRAM_BANK_U_B_TABLE: return U_B;
		case PROGRAM_BANK_U_C_TABLE: return U_C;
		case PROGRAM_BANK_U_D_TABLE: return U_D;
		case PROGRAM_BANK_U_E_TABLE: return U_E;
		case PROGRAM_BANK_U_F_TABLE: return U_F;
		case PROGRAM_BANK_U_G_TABLE: return U_G;
		case PROGRAM_BANK_U_AA_TABLE: return U_AA;
		case PROGRAM_BANK_U_BB_TABLE: return U_BB;
		case PROGRAM_BANK_U_CC_TABLE: return U_CC;
		case PROGRAM_BANK_U_DD_TABLE: return U_DD;
		case PROGRAM_BANK_U_EE_TABLE: return U_EE;
		case PROGRAM_BANK_U_FF_TABLE: return U_FF;
		case PROGRAM_BANK_U_GG_TABLE: return U_GG;
		}
		return null;
	}

	/**
	 * Accepts 0–30; anything else gives null rather than ERROR.
	 */
	public static final ProgramBank2 fromIndex(int nIndex) {
		switch(nIndex) {
		case 0: return I_A;
		case 1: return I_B;
		case 2: return I_C;
		case 3: return I_D;
		case 4: return I_E;
		case 5: return I_F;
		case 6: return GM;
		case 7: return GM_1;
		case 8: return GM_2;
		case 9: return GM_3;
		case 10: return GM_4;
		case 11: return GM_5;
		case 12: return GM_6;
		case 13: return GM_7;
		case 14: return GM_8;
		case 15: return GM_9;
		case 16: return GM_DRUMS;
		case 17: return U_A;
		case 18: return U_B;
		case 19: return U_C;
		case 20: return U_D;
		case 21: return U_E;
		case 22: return U_F;
		case 23: return U_G;
		case 24: return U_AA;
		case 25: return U_BB;
		case 26: return U_CC;
		case 27: return U_DD;
		case 28: return U_EE;
		case 29: return U_FF;
		case 30: return U_GG;
		}
		return null;
	}

	/**
	 * Keeps the low five bits, so 33 gives I_B. Since 31 is unmatched, 31 and -1 (whose low bits
	 * are 31) give ERROR.
	 */
	public static final ProgramBank2 fromMaskedIndex(int nIndex) {
		switch(nIndex & 31) {
		case 0: return I_A;
		case 1: return I_B;
		case 2: return I_C;
		case 3: return I_D;
		case 4: return I_E;
		case 5: return I_F;
		case 6: return GM;
		case 7: return GM_1;
		case 8: return GM_2;
		case 9: return GM_3;
		case 10: return GM_4;
		case 11: return GM_5;
		case 12: return GM_6;
		case 13: return GM_7;
		case 14: return GM_8;
		case 15: return GM_9;
		case 16: return GM_DRUMS;
		case 17: return U_A;
		case 18: return U_B;
		case 19: return U_C;
		case 20: return U_D;
		case 21: return U_E;
		case 22: return U_F;
		case 23: return U_G;
		case 24: return U_AA;
		case 25: return U_BB;
		case 26: return U_CC;
		case 27: return U_DD;
		case 28: return U_EE;
		case 29: return U_FF;
		case 30: return U_GG;
		}
		return ERROR;
	}

	/**
	 * Each offset equals toIndex times 0x80; for example, GM is index 6, giving 6 × 128 = 0x300.
	 * ERROR gives -1.
	 */
	public static final int toOffset(ProgramBank2 v) {
		switch(v) {
		case I_A: return 0x0;
		case I_B: return 0x80;
		case I_C: return 0x100;
		case I_D: return 0x180;
		case I_E: return 0x200;
		case I_F: return 0x280;
		case U_A: return 0x880;
		case U_B: return 0x900;
		case U_C: return 0x980;
		case U_D: return 0xA00;
		case U_E: return 0xA80;
		case U_F: return 0xB00;
		case U_G: return 0xB80;
		case U_AA: return 0xC00;
		case U_BB: return 0xC80;
		case U_CC: return 0xD00;
		case U_DD: return 0xD80;
		case U_EE: return 0xE00;
		case U_FF: return 0xE80;
		case U_GG: return 0xF00;
		case GM: return 0x300;
		case GM_1: return 0x380;
		case GM_2: return 0x400;
		case GM_3: return 0x480;
		case GM_4: return 0x500;
		case GM_5: return 0x580;
		case GM_6: return 0x600;
		case GM_7: return 0x680;
		case GM_8: return 0x700;
		case GM_9: return 0x780;
		case GM_DRUMS: return 0x800;
		}
		return -1;
	}

	/**
	 * I_ banks give 0–5 and U_ banks 9–22; GM banks and ERROR give -1.
	 */
	public static final int toShortIndex(ProgramBank2 v) {
		switch(v) {
		case I_A: return 0;
		case I_B: return 1;
		case I_C: return 2;
		case I_D: return 3;
		case I_E: return 4;
		case I_F: return 5;
		case U_A: return 9;
		case U_B: return 10;
		case U_C: return 11;
		case U_D: return 12;
		case U_E: return 13;
		case U_F: return 14;
		case U_G: return 15;
		case U_AA: return 16;
		case U_BB: return 17;
		case U_CC: return 18;
		case U_DD: return 19;
		case U_EE: return 20;
		case U_FF: return 21;
		case U_GG: return 22;
		}
		return -1;
	}

	/**
	 * Inverse of fromIndex over 0–30; ERROR gives -1.
	 */
	public static final int toIndex(ProgramBank2 v) {
		switch(v) {
		case I_A: return 0;
		case I_B: return 1;
		case I_C: return 2;
		case I_D: return 3;
		case I_E: return 4;
		case I_F: return 5;
		case U_A: return 17;
		case U_B: return 18;
		case U_C: return 19;
		case U_D: return 20;
		case U_E: return 21;
		case U_F: return 22;
		case U_G: return 23;
		case U_AA: return 24;
		case U_BB: return 25;
		case U_CC: return 26;
		case U_DD: return 27;
		case U_EE: return 28;
		case U_FF: return 29;
		case U_GG: return 30;
		case GM: return 6;
		case GM_1: return 7;
		case GM_2: return 8;
		case GM_3: return 9;
		case GM_4: return 10;
		case GM_5: return 11;
		case GM_6: return 12;
		case GM_7: return 13;
		case GM_8: return 14;
		case GM_9: return 15;
		case GM_DRUMS: return 16;
		}
		return -1;
	}

	/**
	 * Gives the same numbers as toIndex, so U_A gives 17.
	 */
	public static final int toBankNumber(ProgramBank2 v) {
		switch(v) {
		case I_A: return 0;
		case I_B: return 1;
		case I_C: return 2;
		case I_D: return 3;
		case I_E: return 4;
		case I_F: return 5;
		case U_A: return 17;
		case U_B: return 18;
		case U_C: return 19;
		case U_D: return 20;
		case U_E: return 21;
		case U_F: return 22;
		case U_G: return 23;
		case U_AA: return 24;
		case U_BB: return 25;
		case U_CC: return 26;
		case U_DD: return 27;
		case U_EE: return 28;
		case U_FF: return 29;
		case U_GG: return 30;
		case GM: return 6;
		case GM_1: return 7;
		case GM_2: return 8;
		case GM_3: return 9;
		case GM_4: return 10;
		case GM_5: return 11;
		case GM_6: return 12;
		case GM_7: return 13;
		case GM_8: return 14;
		case GM_9: return 15;
		case GM_DRUMS: return 16;
		}
		return -1;
	}

	/**
	 * Reads the numbering of toShortIndex, so 9 gives U_A; 6–8 and any other unmatched value give
	 * ERROR.
	 */
	public static final ProgramBank2 fromBankNumber(int nCode) {
		switch(nCode) {
		case 0: return I_A;
		case 1: return I_B;
		case 2: return I_C;
		case 3: return I_D;
		case 4: return I_E;
		case 5: return I_F;
		case 9: return U_A;
		case 10: return U_B;
		case 11: return U_C;
		case 12: return U_D;
		case 13: return U_E;
		case 14: return U_F;
		case 15: return U_G;
		case 16: return U_AA;
		case 17: return U_BB;
		case 18: return U_CC;
		case 19: return U_DD;
		case 20: return U_EE;
		case 21: return U_FF;
		case 22: return U_GG;
		}
		return ERROR;
	}

	/**
	 * Numbers I_A–I_F as 0–5 and U_A–U_GG as 6–19, skipping the GM banks; other values give ERROR.
	 */
	public static final ProgramBank2 fromBankIndex(int i) {
		switch(i) {
		case 0: return I_A;
		case 1: return I_B;
		case 2: return I_C;
		case 3: return I_D;
		case 4: return I_E;
		case 5: return I_F;
		case 6: return U_A;
		case 7: return U_B;
		case 8: return U_C;
		case 9: return U_D;
		case 10: return U_E;
		case 11: return U_F;
		case 12: return U_G;
		case 13: return U_AA;
		case 14: return U_BB;
		case 15: return U_CC;
		case 16: return U_DD;
		case 17: return U_EE;
		case 18: return U_FF;
		case 19: return U_GG;
		}
		return ERROR;
	}

	/**
	 * Builds a fresh Vector on each call, so the caller may change it freely.
	 */
	public static final Vector listForVersion(double version) {
		Vector v = new Vector();
		v.add(I_A);
		v.add(I_B);
		v.add(I_C);
		v.add(I_D);
		v.add(I_E);
		v.add(I_F);

		v.add(U_A);
		v.add(U_B);
		v.add(U_C);
		v.add(U_D);
		v.add(U_E);
		v.add(U_F);
		v.add(U_G);
		// Version 1.0 yields 13 banks, while 1.5 or higher adds seven for a total of 20.
		if(version >= 1.5) {
			v.add(U_AA);
			v.add(U_BB);
			v.add(U_CC);
			v.add(U_DD);
			v.add(U_EE);
			v.add(U_FF);
			v.add(U_GG);
		}

		return v;
	}

	/**
	 * Each constant's code is fixed here and read back only through getCode.
	 */
	ProgramBank2(int nCode) {
		this.code = nCode;
	}

	private int code;
}
