/*
 * Interprets a trigger zone payload in two byte layouts: an older one with the source at byte 1
 * and the value at bytes 2–3, and a newer one with a 14-byte header at bytes 1–14, the source at
 * byte 16 and the value at bytes 18–19. Hd1TriggerZone below version 5 and DrumKitTriggerZone
 * below version 3 use the older layout, and the value and source accessors pick their offsets by
 * that test. The low two bits of byte 0 select the mode, and describe builds display text from the
 * mode, source and value, plus names looked up in the owning document. onRangeChange migrates the
 * layout, with overrideValue and altValue holding the value and source during the 1.5 stage.
 */
package fenroTec.routing;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import common.synth.SynthNode;
import fenroTec.KronosSynthModel;
import fenroTec.waveSequence.WaveSequenceType;
import fenroTec.drumkit.DrumGroup;
import fenroTec.drumkit.DrumKitTriggerZone;
import fenroTec.program.Hd1TriggerZone;

public abstract class TriggerZone extends NamedBlock {
	/**
	 * While overrideSet is true, these replace the stored value and source: getValue and setValue
	 * use overrideValue, and describe uses altValue on the older layout.
	 */
	protected int altValue;
	protected int overrideValue;
	private boolean overrideSet;

	public TriggerZone(SynthNode parent, int format, int cb) {
		super(parent, format, cb);
		// reset, then clearChanged, so a newly built zone starts out unmodified.
		reset();
		clearChanged();
	}

	public final void copyTo(TriggerZone value) {
		super.copyTo(value);
		value.altValue = altValue;
		value.overrideValue = overrideValue;
		value.overrideSet = overrideSet;
	}

	public void readFrom(InputStream in) throws IOException {
		// readFully fills the whole payload, or throws EOFException if the stream ends first.
		new DataInputStream(in).readFully(data);
	}

	public void writeTo(OutputStream out) throws IOException {
		out.write(data);
	}

	@Override
	public final String getLabel() {
		return "Trigger Zone";
	}

	@Override
	public final int getDataLength() {
		return 22;
	}

	@Override
	public int getChecksum() {
		int sum = 0;
		sum += NamedBlock.sum(data);
		return sum;
	}

	private String getModeName() {
		String mode;
		// Only the low two bits of byte 0 matter; 3 has no mode and shows as an error.
		switch (data[0] & 3) {
		case 0:
			mode = "Off";
			break;
		case 1:
			mode = "Multi - ";
			break;
		case 2:
			mode = "WSeq - ";
			break;
		default:
			mode = "** ERROR";
			break;
		}
		return mode;
	}

	public final int getMode() {
		return data[0] & 3;
	}

	public final void setMode(int mode) {
		// Writes the whole byte, so any bits of byte 0 above the mode are cleared.
		data[0] = (byte) (mode & 3);
	}

	/**
	 * Builds display text per mode: Multi zones show a source label, a five-digit value and any
	 * detail, while wave-sequence zones show the bank type and number, plus the sequence name when
	 * the bank holds it. For example, on the newer layout with the header present, byte 16 equal
	 * to 5, value 42 and no detail, the result is "Multi -  EXs1(s) 00042".
	 */
	public final String describe() {
		String mode;
		String description = null;
		switch (data[0] & 3) {
		case 0:
			mode = getModeName();
			description = mode;
			break;
		case 1:
			mode = getModeName();
			TriggerZone zone = (TriggerZone) this;
			if ((((Object) zone) instanceof Hd1TriggerZone && zone.getVersion() < 5)
					|| (((Object) zone) instanceof DrumKitTriggerZone && zone.getVersion() < 3)) {
				// while an override is active the source comes from the alt register
				int value = zone.overrideSet ? zone.altValue : zone.computeAlt();
				description = zone.describeSource(value);
				description += zone.getValueText();
			} else if (Arrays.equals(Arrays.copyOfRange(zone.data, 1, 15), header)) {
				description = zone.describeSource(zone.data[16]);
				description += zone.getValueText();
				String detail = zone.getDetail();
				if (detail != null) {
					description += ": " + zone.getDetail();
				}
			} else {
				// No header: the document's sample list is asked to name the raw payload; if it
				// cannot, the hex of bytes 1–16 plus the mono/stereo suffix is shown.
				String reference = null;

				KronosSynthModel program = (KronosSynthModel) zone.getDocument();
				if (program.hasSamples()) {
					reference = program.getSamples().getSampleName(zone.data);
				}
				String detail = zone.getDetail();
				if (reference != null) {
					description = reference + zone.getChannelSuffix();
				} else {
					description = zone.toHex(Arrays.copyOfRange(zone.data, 1, 17));
					description += " ";
					description += zone.getChannelSuffix();
				}
				description += zone.getValueText();
				if (detail != null) {
					description += ": " + zone.getDetail();
				}
			}
			description = mode + " " + description.toString();
			break;
		case 2:
			mode = getModeName();
			zone = (TriggerZone) this;
			WaveSequenceType type = WaveSequenceType.fromSize(zone.getValue());
			{
				description = type.toString();
				// Values below 150 get a dash and a three-digit number, others a two-digit one:
				// number 7 gives -007 or 07.
				if (zone.getValue() < 150) {
					description += "-";
				}
				int number = zone.getNumber();
				StringBuffer sb = new StringBuffer(50);
				if (number < 10) {
					sb.append("0");
				}
				if (zone.getValue() < 150 && number < 100) {
					sb.append("0");
				}
				sb.append(number);
				description += sb.toString();
			}
			KronosSynthModel program = (KronosSynthModel) getDocument();
			SynthNode pat;
			if (program.hasWaveSequenceBank() && program.containsWaveSequenceBank(type)) {
				if ((pat = program.getWaveSequenceBank(type).getSequence(zone.getNumber())) != null) {
					description += " " + pat.getName();
				}
			}
			description = mode + " " + description;
			break;
		default:
			description = "** ERROR";
			break;
		}

		return description;
	}
	
	/**
	 * Reference bytes compared with payload bytes 1–14 to tell the header layout from a headerless
	 * one.
	 */
	private byte[] header = { 75, 79, 82, 71, 0, 0, 0, 0, 0, 0, 0, 0, 77, 83 };

	public final boolean isWaveSequence() {
		if ((data[0] & 3) == 2) {
			return true;
		}
		return false;
	}

	public final boolean isMulti() {
		if ((data[0] & 3) == 1) {
			return true;
		}
		return false;
	}

	private static String describeSource(int source) {
		String description;
		switch (source) {
		case 0:
			description = "ROM(m) ";
			break;
		case 1:
			description = "ROM(s) ";
			break;
		case 2:
			description = "SMP(m) ";
			break;
		case 3:
			description = "SMP(s) ";
			break;
		default:
			// Codes 4 and up are expansion sources, two per expansion: 4 gives EXs1(m), and 7
			// gives EXs2(s).
			int exNumber = (source & 0xff) - 4 >> 1;
			exNumber++; // shown 1-based
			String channel = (source % 2 == 0 ? "(m) " : "(s) ");
			StringBuffer sb = new StringBuffer(50);
			sb.append("EXs");
			sb.append(exNumber);
			sb.append(channel);
			description = sb.toString();
			break;
		}
		return description;
	}

	public final int getExNumber() {
		// Zero-based, unlike the label: byte 16 equal to 9 gives 2.
		return (data[16] & 0xff) - 4 >> 1;
	}

	public final boolean isMono() {
		if ((data[16] & 0xff) % 2 == 0) {
			return true;
		}
		return false;
	}

	public final boolean isStereo() {
		if ((data[16] & 0xff) % 2 == 1) {
			return true;
		}
		return false;
	}

	public final boolean isRomSample() {
		// Sources 0 and 1 are the ROM codes, and they count only when the header is present.
		if (Arrays.equals(Arrays.copyOfRange(data, 1, 15), header)) {
			if ((data[16] & 0xff) <= 1) {
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	public final boolean isExpansion() {
		if (Arrays.equals(Arrays.copyOfRange(data, 1, 15), header)) {
			if ((data[16] & 0xff) >= 4) {
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	public final boolean hasNoHeader() {
		if (Arrays.equals(Arrays.copyOfRange(data, 1, 15), header)) {
			return false;
		}
		return true;
	}

	private String getChannelSuffix() {
		String channel = (data[16] & 0xff) % 2 == 0 ? "(m) " : "(s) ";
		return channel;
	}


	/*
	** Converts byte array to hex returned as string
	*/
	
	private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

	/**
	 * The last byte's low bit is dropped before formatting: {0x1A, 0x0F} gives 1A0E.
	 */
	private static String toHex(byte[] abData) {
		char[] hexChars = new char[abData.length << 1];
		int iValue;
		for (int i = 0; i < abData.length; ++i) {
			iValue = abData[i] & 0xff;
			if (i == abData.length - 1) {
				iValue &= 0xfe;
			}
			hexChars[i << 1] = hexDigits[iValue >>> 4];
			hexChars[(i << 1) + 1] = hexDigits[iValue & 0xf];
		}
		return new String(hexChars);
	}

	public final String getDetailHex() {
		return toHex(Arrays.copyOfRange(data, 1, 17));
	}

	private String getValueText() {
		int value = getValue();
		StringBuffer sb = new StringBuffer(50);
		// Pads to five digits: 42 gives 00042.
		if (value < 10) {
			sb.append("0");
		}
		if (value < 100) {
			sb.append("0");
		}
		if (value < 1000) {
			sb.append("0");
		}
		if (value < 10000) {
			sb.append("0");
		}
		sb.append(value);
		return sb.toString();
	}

	public abstract String getDetail();

	public final WaveSequenceType getBankType() {
		return WaveSequenceType.fromSize(getValue());
	}

	public final String getCategoryText() {
		String description;
		KronosSynthModel program = (KronosSynthModel) getDocument();
		// Values 152–160 are the GM kits, indexed straight into the nine groupNames.
		if (getValue() >= 152 && getValue() < 161) {
			description = "GM";
			description += getIndexInGroup();
			description += " " + groupNames[getIndexInGroup()];
		} else {
			DrumGroup type = DrumGroup.fromOffset(getValue());
			description = type.toString();
			if (type == DrumGroup.I) {
				description += "-";
			}
			int number = getIndexInGroup();
			StringBuffer sb = new StringBuffer(50);
			if (number < 10) {
				sb.append("0");
			}
			sb.append(number);
			description += sb.toString();

			SynthNode pat;
			if (program.hasDrumKitBank() && program.containsDrumKitBank(type)) {
				if ((pat = program.getDrumKitBank(type).getDrumKit(getIndexInGroup())) != null) {
					description += " " + pat.getName();
				}
			}
		}
		return description;
	}

	public final DrumGroup getCategory() {
		return DrumGroup.fromOffset(getValue());
	}

	private String[] groupNames = { "STANDARD", "ROOM", "POWER", "ELECTRONIC", "ANALOG", "JAZZ", "BRUSH", "ORCHESTRA",
			"SFX" };

	public final int getNumber() {
		int number = getValue();
		// Above 149 the value carries a bank offset, and the number is the remainder in blocks of
		// 32: 185 gives 3.
		if (getValue() > 149) {
			number = (number - 150) % 32;
		}
		return number;
	}

	public final void setBankType(WaveSequenceType type) {
		int value = type.getSize();
		// Keeps the number within the bank and replaces the bank offset with the type's size.
		if (getValue() > 149) {
			setValue(value + (getValue() - 150) % 32);
		} else {
			setValue(value + getValue());
		}
	}

	public final int getIndexInGroup() {
		int result = getValue();
		// Below 40 the value is the index itself; 40–151 and 161 up repeat every 16, while 152–160
		// count from 152. For example, 75 gives 3 and 155 gives 3.
		if (getValue() >= 40) {
			if (getValue() < 152) {
				result = (result - 40) % 16;
			} else if (getValue() < 161) {
				result = result - 152;
			} else {
				result = (result - 161) % 16;
			}
		}
		return result;
	}

	public final void setCategory(DrumGroup type) {
		int value = type.getOffset();
		if (getValue() < 40) {
			setValue(value + getValue());
		} else if (getValue() < 152) {
			setValue(value + (getValue() - 40) % 16);
		} else if (getValue() < 161) {
			setValue(value + (getValue() - 152));
		} else {
			setValue(value + (getValue() - 161) % 16);
		}
	}

	public final int getValue() {
		if (overrideSet) {
			return overrideValue;
		}
		return computeValue();
	}

	private int computeValue() {
		int value;
		// Reads a little-endian 16-bit value from the layout's two bytes: 0x2C then 0x01 gives
		// 300.
		if ((((Object) this) instanceof Hd1TriggerZone && getVersion() < 5) || (((Object) this) instanceof DrumKitTriggerZone && getVersion() < 3)) {
			value = (data[3] << 8) & 0xFF00;
			value |= data[2] & 0xFF;
		} else {
			value = (data[19] << 8) & 0xFF00;
			value |= data[18] & 0xFF;
		}
		return value;
	}

	private int computeAlt() {
		int value;
		if ((((Object) this) instanceof Hd1TriggerZone && getVersion() < 5) || (((Object) this) instanceof DrumKitTriggerZone && getVersion() < 3)) {
			value = (data[1] & 0xFF);
		} else {
			value = (data[16] & 0xFF);
		}
		return value;
	}

	public final void setValue(int value) {
		// While the override is active, the payload is left alone and only overrideValue changes.
		if (overrideSet) {
			overrideValue = value;
		} else {
			storeValue(value);
		}
		changed = true;
	}

	private void storeValue(int value) {
		// Only the low 16 bits are kept, low byte first: 300 is stored as 0x2C, 0x01.
		if ((((Object) this) instanceof Hd1TriggerZone && getVersion() < 5) || (((Object) this) instanceof DrumKitTriggerZone && getVersion() < 3)) {
			data[2] = (byte) value;
			data[3] = (byte) (value >> 8);
		} else {
			data[18] = (byte) value;
			data[19] = (byte) (value >> 8);
		}
		changed = true;
	}

	public final boolean isEnabled() {
		if ((data[0] & 3) != 0) {
			return true;
		}
		return false;
	}

	public final int getAltValue() {
		return altValue;
	}

	/**
	 * Setting either the alt or the override value switches the override on, after which getValue
	 * ignores the payload.
	 */
	public final void setAltValue(int iValue) {
		altValue = iValue;
		overrideSet = true;
	}

	public final int getOverrideValue() {
		return overrideValue;
	}

	public final void setOverrideValue(int iValue) {
		overrideValue = iValue;
		overrideSet = true;
	}

	@Override
	public final boolean onRangeChange(double prev, double next) {
		TriggerZone sh;
		boolean updated = false;
		if (prev != next) {
			// Going from below 2 to 2 or above rebuilds the payload at 22 bytes: byte 0 stays, the
			// header fills bytes 1–14, the old source moves to byte 16, and old bytes 2–5 move to
			// bytes 18–21. The version is raised so later calls use the newer offsets; the old
			// payload needs at least six bytes.
			if (prev < 2.0 && next >= 2.0) {
				// convert to the 22-byte layout with the KORG/MS header
				sh = this;
				byte[] abBuffer = new byte[22];
				abBuffer[0] = sh.data[0];
				abBuffer[1] = 75;
				abBuffer[2] = 79;
				abBuffer[3] = 82;
				abBuffer[4] = 71;
				abBuffer[5] = 0;
				abBuffer[6] = 0;
				abBuffer[7] = 0;
				abBuffer[8] = 0;
				abBuffer[9] = 0;
				abBuffer[10] = 0;
				abBuffer[11] = 0;
				abBuffer[12] = 0;
				abBuffer[13] = 77;
				abBuffer[14] = 83;
				abBuffer[15] = 0;
				abBuffer[16] = sh.data[1];
				abBuffer[17] = 0;
				abBuffer[18] = sh.data[2];
				abBuffer[19] = sh.data[3];
				abBuffer[20] = sh.data[4];
				abBuffer[21] = sh.data[5];
				sh.data = abBuffer;
				if (((Object) this) instanceof Hd1TriggerZone) {
					version = 5;
				} else if (((Object) this) instanceof DrumKitTriggerZone) {
					version = 3;
				}
				updated = true;
			}
			// Going from 1.0 to 1.5 copies the current source and value into the override fields,
			// so later reads and writes go there.
			if (prev == 1.0 && next == 1.5) {
				overrideSet = true;
				altValue = computeAlt();
				overrideValue = computeValue();
				updated = true;
			} else if (prev == 1.5 && next >= 2.0) {
				int alt = altValue;
				sh = this;
				if ((((Object) sh) instanceof Hd1TriggerZone && sh.getVersion() < 5)
						|| (((Object) sh) instanceof DrumKitTriggerZone && sh.getVersion() < 3)) {
					sh.data[1] = (byte) alt;
				} else {
					sh.data[16] = (byte) alt;
				}
				sh.changed = true;
				storeValue(overrideValue);
				overrideSet = false;
				altValue = 0;
				overrideValue = 0;
				updated = true;
			}
		}
		return updated;
	}
}
