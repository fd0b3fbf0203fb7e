/*
 * Maps the user bank codes 0x00 to 0x0B to twelve constants, and any other code to ERROR (-1).
 * fromValue and toString are explicit switches, so adding a bank needs a new case in both.
 */
package fenroTec.karma;

import fenroTec.controls.CodedValue;

//==========================================
//
public enum GeneratedBankId implements CodedValue
{
	U_A(0x00),  // User A
	U_B(0x01),  // User B
	U_C(0x02),  // User C
	U_D(0x03),  // User D
	U_E(0x04),  // User E
	U_F(0x05),  // User F
	U_G(0x06),  // User G
	U_H(0x07),  // User H
	U_I(0x08),  // User I
	U_J(0x09),  // User J
	U_K(0x0A),  // User K
	U_L(0x0B),  // User L
	/**
	 * Sentinel for unknown codes. fromValue(-1) also falls to the default case, so ERROR
	 * round-trips to itself.
	 */
	ERROR(-1);
	
	private int value;

	//==========================================
	//
	private GeneratedBankId(final int value)
	{
		this.value = value;
	}

	//==========================================
	//
	public final int getValue()
	{
		return value;
	}

	//==========================================
	//
	public static GeneratedBankId fromValue(final int value)
	{
		// Example: fromValue(0x0A) returns U_K, while fromValue(0x0C) returns ERROR.
		switch (value)
		{
			case 0x00: return U_A;
			case 0x01: return U_B;
			case 0x02: return U_C;
			case 0x03: return U_D;
			case 0x04: return U_E;
			case 0x05: return U_F;
			case 0x06: return U_G;
			case 0x07: return U_H;
			case 0x08: return U_I;
			case 0x09: return U_J;
			case 0x0A: return U_K;
			case 0x0B: return U_L;
			default:   return ERROR;
		}
	}

	//==========================================
	//
	@Override
	public final String toString()
	{
		switch (this)
		{
			// The display form swaps the underscore for a hyphen, so U_C prints as U-C.
			case U_A: return "U-A";
			case U_B: return "U-B";
			case U_C: return "U-C";
			case U_D: return "U-D";
			case U_E: return "U-E";
			case U_F: return "U-F";
			case U_G: return "U-G";
			case U_H: return "U-H";
			case U_I: return "U-I";
			case U_J: return "U-J";
			case U_K: return "U-K";
			case U_L: return "U-L";
		}
		// Reached only for ERROR, the one constant without a case.
		return "** ERROR";
	}
}
