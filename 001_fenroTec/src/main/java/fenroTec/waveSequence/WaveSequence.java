/*
 * Models one wave sequence as a 40 byte setup block, whose first 24 bytes hold the name, followed
 * by 64 step children. The name lives both in the name field and in those bytes: readFrom copies
 * bytes to the field, and storeName copies the field back before writing or checksumming, so an
 * edited name is what gets saved. The step type comes from the constructor, and updateFromPosition
 * sets version before passing the position to every step.
 */
package fenroTec.waveSequence;

import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;
import fenroTec.controls.Editor;

/*
 * Wave sequence is 40 bytes of setup information followed by 64 steps.<br/>
 */
public class WaveSequence extends Editor {

	public static final DataFlavor flavor = new DataFlavor(WaveSequence.class, "Kronos Wave Sequence");

	/**
	 * The name "Init Wave Sequence" padded with zeros to 24 bytes, then 16 setup bytes, 40 in all.
	 */
	private static final byte[] defaultData = { 'I', 'n', 'i', 't', ' ', 'W', 'a', 'v', 'e', ' ', 'S', 'e', 'q', 'u',
			'e', 'n', 'c', 'e', 0, 0, 0, 0, 0, 0, 0x01, 0x05, 0, 0, 0, 0, 0, 0, 0, 0, 100, 0, 0, 0, 0,
			(byte) 0x80 };

	public WaveSequence(SynthNode parent, int index, int type) {
		super(parent, index);
		flavors[0] = flavor;

		for (int i = 0; i < 64; i++) {
			this.addChild(new WaveSequenceStep(this, i, type));
		}
		reset();
		clearChanged();
	}

	@Override
	public final void reset() {
		super.reset();
		this.data = new byte[defaultData.length];
		System.arraycopy(defaultData, 0, this.data, 0, this.data.length);
		// Taking all 24 bytes keeps the zero padding as '\0' characters at the end of the name.
		this.name = new String(this.data, 0, 24);
	}

	@Override
	public Object clone() {
		// The copy is rebuilt with the current version passed as the step type.
		WaveSequence newOne = new WaveSequence(this.parent, this.index, this.version);
		super.copyTo(newOne);
		return newOne;
	}

	public final void readFrom(InputStream inStream) throws IOException {
		new DataInputStream(inStream).readFully(this.data);
		this.name = new String(this.data, 0, 24);
		for (int i = 0; i < 64; i++) {
			WaveSequenceStep step = getWave(i);
			step.readFrom(inStream);
		}
	}

	public final void writeTo(OutputStream outStream) throws IOException {
		storeName();
		outStream.write(this.data);
		for (int i = 0; i < 64; i++) {
			WaveSequenceStep step = getWave(i);
			step.writeTo(outStream);
		}
	}

	@Override
	public final String getTypeName() {
		return "Wave Sequence";
	}

	@Override
	public final boolean isEditable() {
		return true;
	}

	@Override
	public final boolean isPersistent() {
		return true;
	}

	@Override
	public String toString() {
		return getDisplayNumber() + "  : " + getName();
	}

	@Override
	public final int getDataSize() {
		int result = this.data.length;
		for (int i = 0; i < 64; i++) {
			WaveSequenceStep step = getWave(i);
			result += step.getDataLength();
		}
		return result;
	}

	@Override
	public final int computeChecksum() {
		storeName();
		int result = 0;
		result += Editor.checksum(this.data);
		for (int i = 0; i < 64; i++) {
			WaveSequenceStep step = getWave(i);
			result += step.getChecksum();
		}
		return result;
	}

	@Override
	public final String getDisplayNumber() {
		// The parent must be a WaveSequenceBank or this cast throws.
		WaveSequenceBank bank = (WaveSequenceBank) getParent();
		int idx = this.index;
		StringBuffer b = new StringBuffer(50);
		if (idx < 10) {
			b.append("0");
		}
		if ((bank.getBankType() == WaveSequenceType.I) && (idx < 100)) {
			b.append("0");
		}
		b.append(idx);
		return b.toString();
	}

	/** Puts the name into the first 24 data bytes, where the file keeps it. */
	private void storeName() {
		// copyOf truncates or zero-pads the name bytes to exactly 24, so "Pad" becomes 3 bytes
		// followed by 21 zeros.
		System.arraycopy(java.util.Arrays.copyOf(this.name.getBytes(), 24), 0, this.data, 0, 24);
	}

	public final WaveSequenceStep getWave(int i) {
		return (WaveSequenceStep) getChild(i);
	}

	@Override
	public final boolean updateFromPosition(double major, double minor) {
		boolean changed = false;
		// A minor of 1.5 selects version 0 and 2.0 or more selects 1; the returned flag reports
		// only changes from the steps.
		if (minor < 2.0D) {
			this.version = 0;
		} else {
			this.version = 1;
		}
		for (int i = 0; i < getChildCount(); i++) {
			WaveSequenceStep step = getWave(i);
			changed |= step.updateFromPosition(major, minor);
		}
		return changed;
	}
}
