/*
 * Maps the user rhythm bank codes 0x00 to 0x03 to four constants, and any other code to ERROR
 * (-1).
 */
package fenroTec.karma;

import fenroTec.controls.CodedValue;

//==========================================
//
public enum RhythmTemplateBankId implements CodedValue
{
	U_A(0x00), // User A
	U_B(0x01), // User B
	U_C(0x02), // User C
	U_D(0x03), // User D
	ERROR(-1);
	
	private int value;

	//==========================================
	//
	private RhythmTemplateBankId(final int value)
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
	public static RhythmTemplateBankId fromValue(final int value)
	{
		switch (value)
		{
			case 0x00: return U_A;
			case 0x01: return U_B;
			case 0x02: return U_C;
			case 0x03: return U_D;
			// Any other code, including ERROR's own -1, maps to ERROR.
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
			case U_A: return "U-A";
			case U_B: return "U-B";
			case U_C: return "U-C";
			case U_D: return "U-D";
		}
		// Only ERROR falls through to here, and it prints as ** ERROR.
		return "** ERROR";
	}
}
