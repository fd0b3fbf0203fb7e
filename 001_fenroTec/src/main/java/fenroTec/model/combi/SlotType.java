package fenroTec.model.combi;

/**
 * Kind of the program a combi timbre refers to: a program of the Kronos
 * program banks, or one of the General MIDI banks.
 */
public enum SlotType {
	INT,
	GM;

	/** Kind of the program bank with this bank index. */
	public static SlotType fromBankIndex(int bankIndex) {
		return (bankIndex >= 6 && bankIndex <= 16) ? GM : INT;
	}
}
