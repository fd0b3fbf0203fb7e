package fenroTec.program;

import fenroTec.controls.CodedValue;

/**
 * Enum defining the available types of classic engines in a Kronos Program.
 */
public enum EngineType implements CodedValue
{
	OFF(0), HD_1(1), AL_1(2), CX_3(3), STR_1(4), MS20_EX(5), PolysixEX(6), MOD_7(7), SGX_1(8), EP_1(9), ERROR(-1);
	
	private int code;
	
	EngineType (int code) { this.code = code; }

	/**
	 * Find an EngineType with a given code value.
	 * @param code		raw data value.
	 * @return			EngineType of value.
	 */
	public static EngineType fromCode (int code)
	{
		// Codes 0 to 9 map to the constants in declaration order. Any other code, negative ones
		// included, yields ERROR rather than an exception, so callers have to check for ERROR
		// themselves.
		switch (code)
		{
			case 0:    return OFF;
			case 1:    return HD_1;
			case 2:    return AL_1;
			case 3:    return CX_3;
			case 4:    return STR_1;
			case 5:    return MS20_EX;
			case 6:    return PolysixEX;
			case 7:    return MOD_7;
			case 8:    return SGX_1;
			case 9:    return EP_1;
		}
		return ERROR;
	}

	/**
	 * Convert an engine type into a printable form.
	 */
	public final String toString()
	{
		// Names differ from the constant names; ERROR falls to the default branch.
		switch (this)
		{
			case OFF:		return "OFF";
			case HD_1:		return "HD-1";
			case AL_1:		return "AL-1";
			case CX_3:		return "CX-3";
			case STR_1:		return "STR-1";
			case MS20_EX:	return "MS20 EX";
			case PolysixEX:	return "PolySix EX";
			case MOD_7:		return "MOD-7";
			case SGX_1:		return "SGX-1";
			case EP_1:		return "EP-1";
			default:		return "** ERROR";
		}
	}
}
