/*
 * Holds one bank of DrumKit children tagged with a DrumGroup bank type, and maps that type to a
 * base number, a range label, a start offset and a low or high range flag. readData and writeData
 * stream every trigger zone as big-endian 16-bit values in two passes. The first pass carries each
 * zone's saved value and the second its cached value, each visiting kits, then notes 0 to 127,
 * then zones 0 to 7. Both methods must keep that same order, and the bank's kit count must match
 * the stream, since no count or header is read here.
 */
package fenroTec.drumkit;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import fenroTec.controls.Selection;

public class DrumKitBank extends Selection {

	public static final DataFlavor flavor = new DataFlavor(DrumKitBank.class, "Kronos Drum Kit Bank");
	private DrumGroup bankType;

	public DrumKitBank(SynthNode parent, int x, DrumGroup bankType, int numberOfKits, int source) {
		super(parent, x, source);
		flavors[0] = flavor;
		this.bankType = bankType;
		super.initialize();
		// Kits are indexed 0 to numberOfKits-1, and each shares the bank's source value.
		for (int i = 0; i < numberOfKits; i++)
			addChild(new DrumKit(this, i, source));
		clearChanged();
	}

	public final void initialize() {
		super.initialize();
	}

	public Object clone() {
		// The copy is built with the same kit count, with version passed as the source argument.
		DrumKitBank result = new DrumKitBank(parent, index, bankType, getChildCount(), version);
		super.copyInto(result);
		// bankType is assigned again after copyInto has run.
		result.bankType = this.bankType;
		return result;
	}

// BLOB I/O .................................................................................

	/** Loads bytes from a stream. */
	public final void readData(InputStream stream) throws IOException {
		// First pass, kits × 128 × 8 values: 16 kits read 16384 values (32768 bytes) before the
		// cached pass begins.
		for (int i = 0; i < getChildCount(); i++)
			for (int j = 0; j < 128; j++) {
				DrumKitNote dn = getDrumKit(i).getDrum(j);
				for (int k = 0; k < 8; k++) {
					DrumKitTriggerZone zone = dn.getZone(k);
					zone.setSavedValue(readShort(stream));
				}
			}
		// Second pass, same kit, note and zone order as the first, filling cached values.
		for (int i = 0; i < getChildCount(); i++)
			for (int j = 0; j < 128; j++) {
				DrumKitNote dn = getDrumKit(i).getDrum(j);
				for (int k = 0; k < 8; k++) {
					DrumKitTriggerZone zone = dn.getZone(k);
					zone.setCachedValue(readShort(stream));
				}
			}
	}

	/** Writes bytes to a stream. */
	public final void writeData(OutputStream stream) throws IOException {
		// The write order mirrors readData exactly, so a written stream reads back into the same
		// zones.
		for (int i = 0; i < getChildCount(); i++)
			for (int j = 0; j < 128; j++) {
				DrumKitNote dn = getDrumKit(i).getDrum(j);
				for (int k = 0; k < 8; k++) {
					DrumKitTriggerZone zone = dn.getZone(k);
					writeShort(stream, zone.getSavedValue());
				}
			}
		for (int i = 0; i < getChildCount(); i++)
			for (int j = 0; j < 128; j++) {
				DrumKitNote dn = getDrumKit(i).getDrum(j);
				for (int k = 0; k < 8; k++) {
					DrumKitTriggerZone zone = dn.getZone(k);
					writeShort(stream, zone.getCachedValue());
				}
			}
	}

// Synth method ...............................................................................

	public final String getName() {
		return "Drum Kit Bank";
	}

	public final boolean isSelectable() {
		return true;
	}

	/** Returns a drum kit in this bank, specified with a zero-based offset. */
	public final DrumKit getDrumKit(int offset) {
		return (DrumKit) getChild(offset);
	}

	public boolean equals(Object o) {
		// Equality rests only on super.equals, and bankType is not compared.
		if (!super.equals(o))
			return false;
		return true;
	}

	public final DrumGroup getBankType() {
		return bankType;
	}

	public final void setBankType(DrumGroup bankType) {
		this.bankType = bankType;
	}

// File format .......................................................................................................

	// Total data size of all drum kits in the bank.
	public final int getDataSize() {
		// Kit count times kit 0's format id, which relies on all kits sharing that id: 16 kits ×
		// 38424 gives 614784.
		return getChildCount() * getDrumKit(0).getFormatId();
	}

	/** Gets the bank's computed checksum -- this is the sum of its children's checksums (not the bank's). */
	public final int computeChecksum() {
		// Adds each kit's checksum in child order, and int overflow wraps silently.
		int result = 0;
		for (int i = 0; i < getChildCount(); i++)
			result += getDrumKit(i).checksum();
		return result;
	}

	/** Synth tree label. */
	public String toString() {
		return bankType.toString();
	}

	/**	Returns the number assigned to each bank type, or -1 for any other type. */
	public final int getBaseNote() {
		switch (bankType) {
			case I: return 67;
			case U_A: return 68;
			case U_B: return 69;
			case U_C: return 70;
			case U_D: return 71;
			case U_E: return 72;
			case U_F: return 73;
			case U_G: return 74;
			case U_AA: return 75;
			case U_BB: return 76;
			case U_CC: return 77;
			case U_DD: return 78;
			case U_EE: return 79;
			case U_FF: return 80;
			case U_GG: return 81;
		}
		return -1;
	}

	public final int getKind() {
		return 0;
	}

	public final int getStartIndex() {
		return DrumGroup.getStartOffset(bankType);
	}

	public static String getHeaderId() {
		return "DBK1";
	}

	/**	Returns a string that identifies the bank's range. */
	public final String getRangeLabel() {
		// The numbers jump from 151 to 161 between U-G and U-AA, and an unmatched type returns "**
		// ERROR".
		switch (bankType) {
			case I: return "000-039(Int)";
			case U_A: return "040-055(U-A)";
			case U_B: return "056-071(U-B)";
			case U_C: return "072-087(U-C)";
			case U_D: return "088-103(U-D)";
			case U_E: return "104-119(U-E)";
			case U_F: return "120-135(U-F)";
			case U_G: return "136-151(U-G)";
			case U_AA: return "161-176(U-AA)";
			case U_BB: return "177-192(U-BB)";
			case U_CC: return "193-208(U-CC)";
			case U_DD: return "209-224(U-DD)";
			case U_EE: return "225-240(U-EE)";
			case U_FF: return "241-256(U-FF)";
			case U_GG: return "257-272(U-GG)";
		}
		return "** ERROR";
	}

	public final boolean isLowRange() {
		// Both range tests compare getCode with U_G's code, so for any type exactly one of
		// isLowRange and isHighRange is true.
		if (bankType.getCode() <= DrumGroup.U_G.getCode())
			return true;
		else
			return false;
	}

	public final boolean isHighRange() {
		if (bankType.getCode() > DrumGroup.U_G.getCode())
			return true;
		else
			return false;
	}

// =====================================================================================================================

	private static int readShort(InputStream stream) throws IOException {
		int result = 0;
		// High byte first: bytes 0x01 then 0x2C give 300. A -1 end-of-stream value from read() is
		// not checked here and is OR-ed into the result.
		result |= (((int) stream.read()) << 8);
		result |= ((int) stream.read());
		return result;
	}

	private static void writeShort(OutputStream stream, int value) throws IOException {
		// Writes the high byte then the low byte, and bits above 16 are dropped: 300 writes 0x01,
		// 0x2C, while 65536 writes two zeros.
		stream.write((value >> 8) & 0x0ff);
		stream.write(value & 0x0ff);
	}

	/** Applies the user-gesture to all drum kits in the bank. */
	public final boolean applyRange(double offset, double scale) {
		boolean result = false;
		// Sets version to 2 or 3 as DrumKit does, then |= makes sure every kit is updated
		// regardless of earlier results.
		if (scale < 2.0)
			version = 2;
		else
			version = 3;
		for (int i = 0; i < getChildCount(); i++)
			result |= getDrumKit(i).applyRange(offset, scale);
		return result;
	}

}
