package common;

import common.synth.SynthTableType;

/**
 * The state of Edit &gt; Find: the text and the category searched last, and
 * the table cursor, i.e. the table and the row where the last Find, Find
 * Category or Goto stopped.
 */
public final class FileOperations
{
	/**	The text of the last Find, or null	*/
	static String findText = null;
	/**	The category of the last Find Category, or null	*/
	static String findCategory = null;

	/**	The code of the table of the cursor, -1 if none	*/
	private static int tableType = -1;
	/**	The row of the cursor, -1 if none	*/
	private static int tableIndex = -1;

	private FileOperations()
	{
	}

	/**	Returns true if Find Next can search again	*/
	public static boolean canFindNext()
	{
		return findText != null;
	}

	/**	Returns true if Find Next Category can search again	*/
	public static boolean canFindNextCategory()
	{
		return findCategory != null;
	}

	/**
	 * Returns the code of the table of the cursor: 18 to 37 program banks,
	 * 38 to 51 combi banks, 52 to 66 wave sequence banks, 67 to 81 drum kit
	 * banks, 82 set lists, 83 drum patterns; -1 for any other table.
	 */
	public static int getTableType()
	{
		return tableType;
	}

	/**	Returns the row of the cursor	*/
	public static int getTableIndex()
	{
		return tableIndex;
	}

	/**	Returns the row after the cursor	*/
	public static int nextRowIndex()
	{
		return tableIndex + 1;
	}

	/**	Returns true if a number (an order or a category) is set	*/
	public static boolean isSet(int value)
	{
		return value >= 0;
	}

	/**	Returns true if a name is set	*/
	public static boolean isSet(String value)
	{
		return value != null && value.trim().length() > 0;
	}

	/**
	 * Moves the table cursor.
	 * @param type the view of the table
	 * @param row the row
	 */
	static void setCursor(SynthTableType type, int row)
	{
		tableType = tableCode(type);
		tableIndex = row;
	}

	/**
	 * Moves the table cursor.
	 * @param code the code of the table (see getTableType)
	 * @param row the row
	 */
	static void setCursor(int code, int row)
	{
		tableType = code;
		tableIndex = row;
	}

	/**
	 * Returns the code of a table view (see getTableType).
	 */
	private static int tableCode(SynthTableType type)
	{
		if (type == null)
			return -1;
		String name = type.name();
		int ordinal = type.ordinal();
		if (name.startsWith("PROGRAM_BANK_"))
			return 18 + ordinal - SynthTableType.PROGRAM_BANK_I_A_TABLE.ordinal();
		if (name.startsWith("COMBI_BANK_"))
			return 38 + ordinal - SynthTableType.COMBI_BANK_I_A_TABLE.ordinal();
		if (name.startsWith("WAVE_SEQUENCE_") && type != SynthTableType.WAVE_SEQUENCE_ALL_BANKS_TABLE)
			return 52 + ordinal - SynthTableType.WAVE_SEQUENCE_INT_TABLE.ordinal();
		if (name.startsWith("DRUM_KIT_") && type != SynthTableType.DRUM_KIT_ALL_BANKS_TABLE)
			return 67 + ordinal - SynthTableType.DRUM_KIT_INT_TABLE.ordinal();
		if (type == SynthTableType.SET_LISTS_TABLE)
			return 82;
		if (type == SynthTableType.DRUM_PATTERNS_TABLE)
			return 83;
		return -1;
	}
}
