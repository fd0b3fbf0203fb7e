/*
 * Defines the drum note groups of a kit: the internal group I, the user groups U_A to U_G and U_AA
 * to U_GG, GM, and ERROR as the result of failed lookups. Each group carries a numeric code, and
 * static lookups convert between that code, a dense index, a sparse index, a synth table type, a
 * flag bit and a position in one flat run of drum notes. That run is laid out as I (40 notes), U_A
 * to U_G (16 each), GM (9), then U_AA to U_GG (16 each), 273 notes in all.
 */
package fenroTec.drumkit;

import common.synth.SynthTableType;
import fenroTec.controls.CodedValue;

import java.util.Vector;

public enum DrumGroup implements CodedValue {
	
	// order matters: DrumGroupComparator sorts by ordinal
	I(0),
	/**
	 * User group codes share the high word 0x0002 and count up in the low word from 0 for U_A to
	 * 0xD for U_GG; GM uses high word 0x0003.
	 */
	U_A(0x00020000), U_B(0x00020001), U_C(0x00020002), U_D(0x00020003), U_E(0x00020004), U_F(0x00020005), U_G(0x00020006),
	U_AA(0x00020007), U_BB(0x00020008), U_CC(0x00020009), U_DD(0x0002000A), U_EE(0x0002000B), U_FF(0x0002000C), U_GG(0x0002000D),
	GM(0x00030000),
	ERROR(-1);

	/**
	 * Set only by the constructor and read through getCode and the offset lookup.
	 */
	private int code;
	
	private DrumGroup(int code) {
		this.code = code;
	}
	
	public final int getCode() {
		return this.code;
	}
	
	/**
	 * Inverse of getCode; any code not listed, including -1, gives ERROR rather than null.
	 */
	public static DrumGroup fromCode(int code) {
		switch(code) {
			case 0: return I;
			case 0x00020000: return U_A;
			case 0x00020001: return U_B;
			case 0x00020002: return U_C;
			case 0x00020003: return U_D;
			case 0x00020004: return U_E;
			case 0x00020005: return U_F;
			case 0x00020006: return U_G;
			case 0x00020007: return U_AA;
			case 0x00020008: return U_BB;
			case 0x00020009: return U_CC;
			case 0x0002000A: return U_DD;
			case 0x0002000B: return U_EE;
			case 0x0002000C: return U_FF;
			case 0x0002000D: return U_GG;
			case 0x00030000: return GM;
			
			default: return ERROR;
		}
	}
	
	/**
	 * Dense index 0 to 14 in declaration order, the inverse of getIndex; GM has no index here, so
	 * any other value, 15 for example, gives ERROR.
	 */
	public static DrumGroup fromIndex(int index) {
		switch(index) {
			case 0: return I;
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
	
	/**
	 * Inverse of getSparseIndex: 8 is left unused, which is the place GM takes in the note layout,
	 * so fromSparseIndex(8) gives ERROR and U_AA starts at 9.
	 */
	public static DrumGroup fromSparseIndex(int index) {
		switch(index) {
			case 0: return I;
			case 1: return U_A;
			case 2: return U_B;
			case 3: return U_C;
			case 4: return U_D;
			case 5: return U_E;
			case 6: return U_F;
			case 7: return U_G;
			case 9: return U_AA;
			case 10: return U_BB;
			case 11: return U_CC;
			case 12: return U_DD;
			case 13: return U_EE;
			case 14: return U_FF;
			case 15: return U_GG;
			
			default: return ERROR;
		}
	}
	
	/**
	 * Worked against the flat layout, U_C gives 40+16+16 = 72 and U_AA gives 40+7*16+9 = 161. GM
	 * and ERROR fall to the default and give -1 here, while getStartOffset gives 152 for GM.
	 */
	public final int getOffset() {		// offset of the group's first drum note

		switch(code) {

			case 0: return 0;		// 40 notes for int
			case 0x00020000: return 40;							// 16 in each user group after that
			case 0x00020001: return 40+16;
			case 0x00020002: return 40+16+16;
			case 0x00020003: return 40+16+16+16;
			case 0x00020004: return 40+16+16+16+16;
			case 0x00020005: return 40+16+16+16+16+16;
			case 0x00020006: return 40+16+16+16+16+16+16;
			
			case 0x00020007: return 40+16+16+16+16+16+16+16+9;	// after the 9 GM notes, 16 in each section
			case 0x00020008: return 40+16+16+16+16+16+16+16+9+16;
			case 0x00020009: return 40+16+16+16+16+16+16+16+9+16+16;
			case 0x0002000A: return 40+16+16+16+16+16+16+16+9+16+16+16;
			case 0x0002000B: return 40+16+16+16+16+16+16+16+9+16+16+16+16;
			case 0x0002000C: return 40+16+16+16+16+16+16+16+9+16+16+16+16+16;
			case 0x0002000D: return 40+16+16+16+16+16+16+16+9+16+16+16+16+16+16;

			default: return -1;
		}
	}
	
	// returns the bit for the group in the group's flag field
	public final static int getFlag(DrumGroup g) {
		
		switch(g) {

			case I: return 0x00000001;
			case U_A: return 0x00000002;
			case U_B: return 0x00000004;
			case U_C: return 0x00000008;
			case U_D: return 0x00000010;
			case U_E: return 0x00000020;
			case U_F: return 0x00000040;
			case U_G: return 0x00000080;
			case U_AA: return 0x00000100;
			case U_BB: return 0x00000200;
			case U_CC: return 0x00000400;
			case U_DD: return 0x00000800;
			case U_EE: return 0x00001000;
			case U_FF: return 0x00002000;
			case U_GG: return 0x00004000;

			default:
		}
		
		return 0;
	}
	
	@Override
	public final String toString() {
		
		// ERROR and anything else unlisted print as "** ERROR".
		switch(this) {

			case I: return "I";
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
				
			default: return "** ERROR";
		}
	}
	
	/**
	 * GM falls through to the default, so GM and ERROR both give null, and callers must handle
	 * that; a null argument makes the enum switch throw NullPointerException.
	 */
	public static SynthTableType toTableType(DrumGroup drumkit) {
		
		switch(drumkit) {

			case I: return SynthTableType.DRUM_KIT_INT_TABLE;
			case U_A: return SynthTableType.DRUM_KIT_U_A_TABLE;
			case U_B: return SynthTableType.DRUM_KIT_U_B_TABLE;
			case U_C: return SynthTableType.DRUM_KIT_U_C_TABLE;
			case U_D: return SynthTableType.DRUM_KIT_U_D_TABLE;
			case U_E: return SynthTableType.DRUM_KIT_U_E_TABLE;
			case U_F: return SynthTableType.DRUM_KIT_U_F_TABLE;
			case U_G: return SynthTableType.DRUM_KIT_U_G_TABLE;
			case U_AA: return SynthTableType.DRUM_KIT_U_AA_TABLE;
			case U_BB: return SynthTableType.DRUM_KIT_U_BB_TABLE;
			case U_CC: return SynthTableType.DRUM_KIT_U_CC_TABLE;
			case U_DD: return SynthTableType.DRUM_KIT_U_DD_TABLE;
			case U_EE: return SynthTableType.DRUM_KIT_U_EE_TABLE;
			case U_FF: return SynthTableType.DRUM_KIT_U_FF_TABLE;
			case U_GG: return SynthTableType.DRUM_KIT_U_GG_TABLE;
			case GM: 

			default: break;
		}
		return null; 
	}
	
	/**
	 * Only the fifteen drum kit table types map back; any other type gives null.
	 */
	public static DrumGroup fromTableType(SynthTableType type) {
		
		switch(type) {

			case DRUM_KIT_INT_TABLE: return DrumGroup.I;
			case DRUM_KIT_U_A_TABLE: return DrumGroup.U_A;
			case DRUM_KIT_U_B_TABLE: return DrumGroup.U_B;
			case DRUM_KIT_U_C_TABLE: return DrumGroup.U_C;
			case DRUM_KIT_U_D_TABLE: return DrumGroup.U_D;
			case DRUM_KIT_U_E_TABLE: return DrumGroup.U_E;
			case DRUM_KIT_U_F_TABLE: return DrumGroup.U_F;
			case DRUM_KIT_U_G_TABLE: return DrumGroup.U_G;
			case DRUM_KIT_U_AA_TABLE: return DrumGroup.U_AA;
			case DRUM_KIT_U_BB_TABLE: return DrumGroup.U_BB;
			case DRUM_KIT_U_CC_TABLE: return DrumGroup.U_CC;
			case DRUM_KIT_U_DD_TABLE: return DrumGroup.U_DD;
			case DRUM_KIT_U_EE_TABLE: return DrumGroup.U_EE;
			case DRUM_KIT_U_FF_TABLE: return DrumGroup.U_FF;
			case DRUM_KIT_U_GG_TABLE: return DrumGroup.U_GG;
				
			default: break;
		}
		return null;	
	}
	
	/**
	 * Walks the cumulative bounds in layout order: offset 150 is below 152, so U_G; 155 is below
	 * 161, so GM; 161 starts U_AA; 273 or more gives ERROR. Any negative offset passes the first
	 * test and gives I.
	 */
	public static DrumGroup fromOffset(int offset) {   // group that holds the drum note at this offset

		if (offset < 40) return I;							// 40 notes for int
		if (offset < 40+16) return U_A;						// 16 in each user group after that
		if (offset < 40+16+16) return U_B;
		if (offset < 40+16+16+16) return U_C;
		if (offset < 40+16+16+16+16) return U_D;
		if (offset < 40+16+16+16+16+16) return U_E;
		if (offset < 40+16+16+16+16+16+16) return U_F;
		if (offset < 40+16+16+16+16+16+16+16) return U_G;
		
		if (offset < 40+16+16+16+16+16+16+16+9) return GM;		// 9 in GM
		
		if (offset < 40+16+16+16+16+16+16+16+9+16) return U_AA;	// 16 in each section after that
		if (offset < 40+16+16+16+16+16+16+16+9+16+16) return U_BB;
		if (offset < 40+16+16+16+16+16+16+16+9+16+16+16) return U_CC;
		if (offset < 40+16+16+16+16+16+16+16+9+16+16+16+16) return U_DD;
		if (offset < 40+16+16+16+16+16+16+16+9+16+16+16+16+16) return U_EE;
		if (offset < 40+16+16+16+16+16+16+16+9+16+16+16+16+16+16) return U_FF;
		if (offset < 40+16+16+16+16+16+16+16+9+16+16+16+16+16+16+16) return U_GG;
		
		return ERROR;
	}

	/**
	 * Groups come back in layout order with GM before the U_AA block: a version below 1.5 gives 9
	 * groups, and 1.5 or later adds the seven double letter groups for 16.
	 */
	public static Vector valuesForVersion(final double version) {
		
		Vector results = new Vector();

		results.add(I);
		results.add(U_A);
		results.add(U_B);
		results.add(U_C);
		results.add(U_D);
		results.add(U_E);
		results.add(U_F);
		results.add(U_G);
		results.add(GM);
		
		if (version >= 1.5) {
			results.add(U_AA);
			results.add(U_BB);
			results.add(U_CC);
			results.add(U_DD);
			results.add(U_EE);
			results.add(U_FF);
			results.add(U_GG);
		}

		return results;
	}
	
	/**
	 * Same numbering as fromIndex; GM and ERROR give -1.
	 */
	public static int getIndex(DrumGroup group) {
		
		switch(group) {

			case I: return 0;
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

			default: return -1;
		}
	}

	/**
	 * Matches getIndex up to U_G, then shifts each double letter group up by one; GM and ERROR
	 * give -1.
	 */
	public static int getSparseIndex(DrumGroup group) {
		
		switch(group) {

			case I: return 0;
			case U_A: return 1;
			case U_B: return 2;
			case U_C: return 3;
			case U_D: return 4;
			case U_E: return 5;
			case U_F: return 6;
			case U_G: return 7;
			case U_AA: return 9;
			case U_BB: return 10;
			case U_CC: return 11;
			case U_DD: return 12;
			case U_EE: return 13;
			case U_FF: return 14;
			case U_GG: return 15;

			default: return -1;
		}
	}
	
	/**
	 * These counts are the block sizes that the offset tables add up; ERROR gives -1.
	 */
	public static int getSlotCount(DrumGroup group) {
		
		switch(group) {

			case I: return 40;
			case U_A: return 16;
			case U_B: return 16;
			case U_C: return 16;
			case U_D: return 16;
			case U_E: return 16;
			case U_F: return 16;
			case U_G: return 16;
			case U_AA: return 16;
			case U_BB: return 16;
			case U_CC: return 16;
			case U_DD: return 16;
			case U_EE: return 16;
			case U_FF: return 16;
			case U_GG: return 16;
			case GM: return 9;

			default: return -1;
		}
	}
	
	// start offset of each group's notes, including GM
	public static int getStartOffset(DrumGroup group) {
		
		// U_A to U_G are written out as constants, 40 plus 16 per preceding group. GM begins right
		// after U_G at 152, and U_AA at 161.
		switch(group) {

			case I: return 0;
			case U_A: return 40;
			case U_B: return 56;
			case U_C: return 72;
			case U_D: return 88;
			case U_E: return 104;
			case U_F: return 120;
			case U_G: return 136;
			case U_AA: return 40 + 16 + 16 + 16 + 16 + 16 + 16 + 16 + 9;
			case U_BB: return 40 + 16 + 16 + 16 + 16 + 16 + 16 + 16 + 9 + 16;	 
			case U_CC: return 40 + 16 + 16 + 16 + 16 + 16 + 16 + 16 + 9 + 16 + 16;	 
			case U_DD: return 40 + 16 + 16 + 16 + 16 + 16 + 16 + 16 + 9 + 16 + 16 + 16;	 
			case U_EE: return 40 + 16 + 16 + 16 + 16 + 16 + 16 + 16 + 9 + 16 + 16 + 16 + 16;	 
			case U_FF: return 40 + 16 + 16 + 16 + 16 + 16 + 16 + 16 + 9 + 16 + 16 + 16 + 16 + 16;	 
			case U_GG: return 40 + 16 + 16 + 16 + 16 + 16 + 16 + 16 + 9 + 16 + 16 + 16 + 16 + 16 + 16;	 

			case GM: return 40 + 16 + 16 + 16 + 16 + 16 + 16 + 16;

			default: return -1;
		}
	}
}
