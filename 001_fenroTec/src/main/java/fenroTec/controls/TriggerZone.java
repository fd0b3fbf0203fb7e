/*
 * Holds one 22-byte trigger zone record and reads it as off, a multisample reference or a wave
 * sequence reference, chosen by the low two bits of byte 0. Hd1TriggerZone below version 5 and
 * DrumKitTriggerZone below version 3 keep the source index in byte 1 and a 16-bit value in bytes
 * 2–3. Other zones keep a 14-byte marker in bytes 1–14, the source index in byte 16 and the value
 * in bytes 18–19. During a 1.5 format step the value and index sit in cachedValue and savedValue,
 * and changeMode moves them between fields and bytes.
 */
package fenroTec.controls;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import common.synth.SynthNode;
import fenroTec.KronosSynthModel;
import fenroTec.drumkit.DrumGroup;
import fenroTec.drumkit.DrumKitTriggerZone;
import fenroTec.program.Hd1TriggerZone;
import fenroTec.waveSequence.WaveSequenceType;

public abstract class TriggerZone extends Control {

	public TriggerZone(SynthNode parent, int index, int length) {
		// reset runs before clearChanged, so a newly built zone does not start out flagged as
		// changed.
		super(parent, index, length);
		reset();
		clearChanged();
	}

	public final void copyTo(TriggerZone dest) {
		// The cache fields are copied too, so a copy made during a format conversion still reads
		// its value from the cache rather than from its bytes.
		super.copyTo(dest);
		dest.savedValue = this.savedValue;
		dest.cachedValue = this.cachedValue;
		dest.cacheEnabled = this.cacheEnabled;
	}


	public void readFrom(InputStream in) throws IOException {
		// readFully fills the whole data array or throws EOFException, so a short stream never
		// leaves a partly read zone unreported.
		new DataInputStream(in).readFully(data);
	}

	public void writeTo(OutputStream out) throws IOException {
		out.write(data);
	}

	@Override
	public final String getTypeName() { return "Trigger Zone"; }

	@Override
	public final int getDataLength() { return 22; }

	@Override
	public int getChecksum() {
		int xsum = 0;
		xsum += checksum(data);
		return xsum;
	}

	private String getModeName() {
		switch (data[0] & 3) {
			case 0:  return "Off";
			case 1:  return "Multi - ";
			case 2:  return "WSeq - ";
		}
		return "** ERROR";
	}

	public final int getMode() { return data[0] & 3; }
	public final void setMode(int mode) { data[0] = (byte)((int)mode & 3); }

	public final String describe() {
		switch (data[0] & 3) {
			case 0:
				return getModeName();
			case 1:
				String string = getModeName() + " ";
				// Legacy layout: the bank comes from the cached source index while caching is on,
				// otherwise from byte 1.
				if (((this instanceof Hd1TriggerZone && getVersion() < 5)	|| (this instanceof DrumKitTriggerZone && getVersion() < 3))) {
					string += formatBank(cacheEnabled ? savedValue : readSourceIndex());
					string += formatValue();
				} else
				if (Arrays.equals(Arrays.copyOfRange(data, 1, 15), signature)) {
					string += formatBank(data[16]);
					string += formatValue();
					if (getLabel() != null) {
						string += ": " + getLabel();
					}
				} else {
					// Neither case applies, so the zone names its sample; the document's sample
					// library resolves the full record, and without a match bytes 1–16 are shown
					// as hex.
					String label = null;
					KronosSynthModel doc = (KronosSynthModel)getDocument();
					if (doc.hasSamples()) {
						label = doc.getSamples().getSampleName(data);
					}
					String desc = getLabel();

					if (label != null) {
						string += label;
						string += getMasterSlaveLabel();
					} else {
						string += toHex(Arrays.copyOfRange(data, 1, 17)) + " ";
						string += getMasterSlaveLabel();
					}
					string += formatValue();
					if (desc != null) {
						string += ": " + getLabel();
					}
				}
				return string.toString();
			case 2:
				string = getModeName();
				KronosSynthModel doc = (KronosSynthModel)getDocument();
				// Values below 150 take a dash and a three-digit index, for example 7 gives
				// "-007"; from 150 up the index is (value − 150) mod 32 with two digits, so 183
				// gives "01".
				WaveSequenceType type = WaveSequenceType.fromSize(getRawValue());
				String desc = type.toString();
				if (getRawValue() < 150) {
					desc += "-";
				}
				String group = desc;
				String index = "";
				int localIndex = getLocalIndex();
				StringBuffer sb = new StringBuffer(50);
				if (localIndex < 10) {
					sb.append("0");
				}
				if (getRawValue() < 150) {
					if (localIndex < 100) {
						sb.append("0");
					}
				}
				sb.append(localIndex);
				index = sb.toString();
				desc = group + index;

				// The sequence name is appended only when the document holds a bank for this type
				// and that bank has a child at the local index.
				if (doc.hasWaveSequenceBank() && doc.containsWaveSequenceBank(type)) {
					SynthNode seq = doc.getWaveSequenceBank(type).getChild(getLocalIndex());
					if (seq != null) {
						desc += " " + seq.getName();
					}
				}
				return string + " " + desc;
		}
		return "** ERROR";
	}




	// Marker held in bytes 1..14 of a zone that refers to built-in samples
	private byte[] signature = new byte[] {
			0x4B, 0x4F, 0x52, 0x47, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x4D, 0x53
	};


	public final boolean isWSeq() { return (data[0] & 3) == 2; }
	public final boolean usesSample() { return (data[0] & 3) == 1; }



	/**
	 * Codes 0–3 are fixed ROM and SMP banks; from 4 each pair of codes is one EXs bank, even for
	 * mono and odd for stereo, so 4 gives "EXs1(m) " and 7 gives "EXs2(s) ".
	 */
	private String formatBank(int index) {
		String string;
		switch (index) {
			case 0: string = "ROM(m) "; break;
			case 1: string = "ROM(s) "; break;
			case 2: string = "SMP(m) "; break;
			case 3: string = "SMP(s) "; break;
			default:
				int aindex = ((index & 0xFF) - 4 >> 1) + 1;
				String asserted = (index % 2) == 0 ? "(m) " : "(s) ";
				StringBuffer sb = new StringBuffer(50);
				sb.append("EXs");
				sb.append(aindex);
				sb.append(asserted);
				string = sb.toString();
		}
		return string;
	}

	/**
	 * Codes 4 and 5 give bank 0 and codes 6 and 7 give bank 1, matching the EXs numbering minus
	 * one.
	 */
	public final int getSampleBank() { return ((int) (data[16] & 0xFF) - 4) >> 1; }
	public final boolean isMono() { return (data[16] & 0xFF) % 2 == 0; }
	public final boolean isStereo() { return (data[16] & 0xFF) % 2 == 1; }
	/**
	 * With the marker present, codes 2 and 3 count as neither an index nor a bank reference, and
	 * isNameReference is false for them as well.
	 */
	public final boolean isIndexReference() { return Arrays.equals(Arrays.copyOfRange(data, 1, 15), signature) ? (data[16] & 0xFF) <= 1 : false; }
	public final boolean isBankReference() { return Arrays.equals(Arrays.copyOfRange(data, 1, 15), signature) ? (data[16] & 0xFF) >= 4 : false; }
	public final boolean isNameReference() { return !Arrays.equals(Arrays.copyOfRange(data, 1, 15), signature); }

	private String getMasterSlaveLabel() { return (data[16] & 0xFF) % 2 == 0 ? "(m) " : "(s) "; }

	private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();
	// The lowest bit of the last byte is masked off
	private static String toHex(byte[] bytes) {
		final char[] chars = new char[bytes.length << 1];
		for (int i = 0; i < bytes.length; i++) {
			int v = (int)bytes[i] & 0xFF;
			if (i == bytes.length-1) { v &= 0xFE; }
			chars[(i<<1)]   = hexDigits[v >>> 4];
			chars[(i<<1)+1] = hexDigits[v & 0x0F];
		}
		return new String(chars);
	}

	/** Name of the sample the zone refers to, from the document's sample library. */
	public final String getSampleName() {
		return ((KronosSynthModel)getDocument()).getSamples().getSampleName(data);
	}

	/** Bank number of the wave sequence the zone refers to, as WaveSequenceBank.getBankNumber(). */
	public final int getWaveSequenceBank() {
		return 0x34 + WaveSequenceType.getIndex(getCategory());
	}

	public final String getProgramGroup() {
		return toHex(Arrays.copyOfRange(data, 1, 17));
	}

	/**
	 * Pads to at least five digits: 7 becomes "00007" and 150 becomes "00150".
	 */
	private String formatValue() {
		int index = getRawValue();
		StringBuffer sb = new StringBuffer(50);
		if (index < 10) {
			sb.append("0");
		}
		if (index < 100) {
			sb.append("0");
		}
		if (index < 1000) {
			sb.append("0");
		}
		if (index < 10000) {
			sb.append("0");
		}
		sb.append(index);
		return sb.toString();
	}

	public abstract String getLabel();

	public final WaveSequenceType getCategory() {
		return WaveSequenceType.fromSize(getRawValue());
	}

	public final String getDisplayName() {
		KronosSynthModel doc = (KronosSynthModel)getDocument();
		String label;
		String group;
		String index = "";
		// Values 152–160 are the nine GM kits; value − 152 picks one of the nine groupNames
		// entries, so 154 gives "GM2 POWER".
		if (getRawValue() >= 152 && getRawValue() < 161) {
			label = "GM";
			group = "GM" + getSubIndex();
			label = group + " " + groupNames[getSubIndex()];
		} else {
			DrumGroup type = DrumGroup.fromOffset(getRawValue());
			group = type.toString();
			if (type == DrumGroup.I) {
				group += "-";
			}
			label = group;

			// getSubIndex keeps values below 40 as they are and otherwise wraps by 16, so 57 gives
			// (57 − 40) mod 16 = 1, shown as "01".
			int localIndex = getSubIndex();
			StringBuffer sb = new StringBuffer(50);

			if (localIndex < 10) {
				sb.append("0");
			}
			sb.append(localIndex);
			index = sb.toString();
			label += index;

			if (doc.hasDrumKitBank() && doc.containsDrumKitBank(type)) {
				SynthNode sound = doc.getDrumKitBank(type).getChild(getSubIndex());
				if (sound != null) {
					label += " " + sound.getName();
				}
			}
		}
		return label;
	}

	public final DrumGroup getCategoryDrum() {
		return DrumGroup.fromOffset(getRawValue());
	}

	private String[] groupNames = new String[] { "STANDARD", "ROOM", "POWER", "ELECTRONIC", "ANALOG", "JAZZ", "BRUSH", "ORCHESTRA", "SFX" };

	public final int getLocalIndex() {
		int result = getRawValue();
		if (getRawValue() > 149) {
			result = (result - 150) % 32;
		}
		return result;
	}
	/**
	 * Keeps the index within the current group and adds the new type's base size, so only the
	 * group changes.
	 */
	public final void setCategory(WaveSequenceType value) {
		int array = value.getSize();
		if (getRawValue() > 149) {
			setRawValue(array + (getRawValue() - 150) % 32);
		} else {
			setRawValue(array + getRawValue());
		}
	}

	public final int getSubIndex() {
		int result = getRawValue();
		if (getRawValue() >= 40) {
			if (getRawValue() < 152) {
				result = (result - 40) % 16;
			} else
				if (getRawValue() < 161) {
					result = result - 152;
				} else {
					result = (result - 161) % 16;
				}
		}
		return result;
	}

	/**
	 * Removes the current group's offset with the same ranges as getSubIndex, then adds the new
	 * group's offset.
	 */
	public final void setCategory(DrumGroup value) {
		int base = value.getOffset();
		if (getRawValue() < 40) {
			setRawValue(base + getRawValue());
		} else if (getRawValue() < 152) {
			setRawValue(base + (getRawValue() - 40) % 16);
		} else if (getRawValue() < 161) {
			setRawValue(base + (getRawValue() - 152));
		} else {
			setRawValue(base + (getRawValue() - 161) % 16);
		}
	}

	/**
	 * When true, the value and source index are read from and written to these fields instead of
	 * the data bytes.
	 */
	private boolean cacheEnabled;
	protected int savedValue;
	protected int cachedValue;

	public final int getRawValue() {
		if (cacheEnabled) {
			return cachedValue;
		} else
			return readRawValue();
	}
	private int readRawValue() {
		int rawValue;
		if ((this instanceof Hd1TriggerZone && getVersion() < 5)
				|| (this instanceof DrumKitTriggerZone && getVersion() < 3)) {
			// Little-endian: bytes 0x2C, 0x01 give 0x012C = 300. The masks stop sign extension
			// from the signed bytes.
			rawValue = ((data[3] << 8) & 0xFF00) | (((int) data[2] & 0xFF));
		} else {
			rawValue = ((data[19] << 8) & 0xFF00) | (((int) data[18] & 0xFF));
		}
		return rawValue;
	}

	private int readSourceIndex() {
		if ((this instanceof Hd1TriggerZone && getVersion() < 5)
				|| (this instanceof DrumKitTriggerZone && getVersion() < 3)) {
			return (int)data[1] & 0xFF;
		} else
			return (int)data[16] & 0xFF;
	}

	public final void setRawValue(int value) {
		if (cacheEnabled) {
			cachedValue = value;
		} else {
			writeRawValue(value);
		}
		changed = true;
	}
	private void writeRawValue(int value) {
		if ((this instanceof Hd1TriggerZone && getVersion() < 5)
				|| (this instanceof DrumKitTriggerZone && getVersion() < 3)) {
			// Only the low 16 bits are stored; 300 is written as 0x2C then 0x01.
			data[2] = (byte)value;
			data[3] = (byte)(value >> 8);
		} else {
			data[18] = (byte)value;
			data[19] = (byte)(value >> 8);
		}
		changed = true;
	}
	public final boolean isActive() { return (data[0] & 3) != 0; }

	public final int getSavedValue() {
		return savedValue;
	}

	public final void setSavedValue(int savedValue) {
		this.savedValue = savedValue;
		this.cacheEnabled = true;
	}

	public final int getCachedValue() {
		return cachedValue;
	}

	public final void setCachedValue(int cachedValue) {
		this.cachedValue = cachedValue;
		this.cacheEnabled = true;
	}

	// Converts the stored zone layout when the file format version changes
	@Override
	public final boolean changeMode(double before, double after) {
		boolean changed = false;
		if (before != after) {
			// Rewrites into the marker layout: the mode byte stays, the marker matching signature
			// goes into bytes 1–14, the old source index moves to byte 16 and old bytes 2–5 move
			// to 18–21.
			if (before < 2.0 && after >= 2.0) {
				byte[] rewritten = new byte[22];
				final TriggerZone self = (TriggerZone)this;
				rewritten[0] = self.data[0];
				rewritten[1] = 0x4B;
				rewritten[2] = 0x4F;
				rewritten[3] = 0x52;
				rewritten[4] = 0x47;
				rewritten[5] = 0x00;
				rewritten[6] = 0x00;
				rewritten[7] = 0x00;
				rewritten[8] = 0x00;
				rewritten[9] = 0x00;
				rewritten[10] = 0x00;
				rewritten[11] = 0x00;
				rewritten[12] = 0x00;
				rewritten[13] = 0x4D;
				rewritten[14] = 0x53;

				rewritten[15] = 0x00;
				rewritten[16] = self.data[1];
				rewritten[17] = 0x00;

				rewritten[18] = self.data[2];
				rewritten[19] = self.data[3];
				rewritten[20] = self.data[4];
				rewritten[21] = self.data[5];
				self.data = rewritten;

				// Raising the version makes the layout checks in the other accessors use the new
				// offsets from now on.
				if (this instanceof Hd1TriggerZone) {
					version = 5;
				} else

				if (this instanceof DrumKitTriggerZone) {
					version = 3;
				}
				changed = true;
			}

			if (before == 1.0 && after == 1.5) {
				cacheEnabled = true;
				savedValue = readSourceIndex();
				cachedValue = readRawValue();
				changed = true;
			} else if (before == 1.5 && after >= 2.0) {
				int index = savedValue;
				int rawValue = cachedValue;
				final TriggerZone self = (TriggerZone)this;
				if ((self instanceof Hd1TriggerZone && self.getVersion() < 5)
						|| (self instanceof DrumKitTriggerZone && self.getVersion() < 3)) {
					self.data[1] = (byte)index;
				} else {
					self.data[16] = (byte)index;
				}
				self.changed = true;
				writeRawValue(rawValue);

				// Caching is turned off only after the bytes are written, because writeRawValue
				// ignores the cache but getRawValue would still read it.
				cacheEnabled = false;
				savedValue = 0;
				cachedValue = 0;

				changed = true;
			}
		}
		return changed;
	}

}
