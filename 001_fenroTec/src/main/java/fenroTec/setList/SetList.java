/*
 * Models one set list as an editor node with 128 SampleEntry children and a separate 16 byte
 * trailer. readFrom and writeTo stream the header, then every entry in index order, then the
 * trailer, so both must keep this order for a saved list to load back. Checksum and size walk the
 * same parts, and version updates reach every entry.
 */
package fenroTec.setList;

import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;
import fenroTec.controls.Editor;

/**
 * A set list: 128 slots followed by a 16 byte trailer.
 */
public class SetList extends Editor {

	public static final DataFlavor flavor = new DataFlavor(SetList.class, "Kronos Set List");
	private byte[] trailer;

	public SetList(SynthNode parent, int index) {
		super(parent, index);
		flavors[0] = flavor;
		// reset runs before the children exist and gives the default name and a zeroed trailer;
		// clearChanged comes last so building the node is not counted as an edit.
		reset();
		for (int i = 0; i < 128; i++) {
			this.addChild(new SampleEntry(this, i));
		}
		clearChanged();
	}

	@Override
	public final void reset() {
		super.reset();
		this.name = defaultName();
		this.trailer = new byte[16];
	}

	public final boolean hasValidName() {
		// Accepts only "Set List " followed by exactly three digits: "Set List 007" passes, while
		// "Set List 7" fails the trimmed length check of 12; trailing whitespace is ignored.
		if (this.name.startsWith("Set List ")) {
			if ((this.name.trim().length() == 12) && (Character.isDigit(this.name.charAt(9)))
					&& (Character.isDigit(this.name.charAt(10))) && (Character.isDigit(this.name.charAt(11)))) {
				return true;
			}
		}
		return false;
	}

	public final String defaultName() {
		return "Set List " + getDisplayNumber();
	}

	@Override
	public Object clone() {
		SetList newOne = new SetList(this.parent, this.index);
		super.copyTo(newOne);
		// The new list already has its own 16 byte trailer from reset, so the bytes are copied in
		// rather than the array being shared.
		System.arraycopy(this.trailer, 0, newOne.trailer, 0, this.trailer.length);
		return newOne;
	}

	public final void readFrom(InputStream inStream) throws IOException {
		readHeader(inStream);
		for (int i = 0; i < getChildCount(); i++) {
			SampleEntry set = getSet(i);
			set.readFrom(inStream);
		}
		// readFully fills all 16 trailer bytes or throws an EOFException if the stream ends first.
		new DataInputStream(inStream).readFully(this.trailer);
	}

	public final void writeTo(OutputStream outStream) throws IOException {
		writeHeader(outStream);
		for (int i = 0; i < getChildCount(); i++) {
			SampleEntry set = getSet(i);
			set.writeTo(outStream);
		}
		outStream.write(this.trailer);
	}

	@Override
	public final String getTypeName() {
		return "Set List";
	}

	@Override
	public final boolean isEditable() {
		return true;
	}

	@Override
	public final boolean isPersistent() {
		return true;
	}

	public final SampleEntry getSet(int i) {
		return (SampleEntry) getChild(i);
	}

	@Override
	public final int getDataSize() {
		return 0x10F28;
	}

	@Override
	public String toString() {
		return getDisplayNumber() + "  : " + this.name.replace('\000', ' ').trim();
	}

	@Override
	public final int computeChecksum() {
		int result = 0;
		result += Editor.checksum(this.name.getBytes());
		for (int i = 0; i < getChildCount(); i++) {
			SampleEntry set = getSet(i);
			result += set.computeChecksum();
		}
		result += Editor.checksum(this.trailer);
		return result;
	}

	public final int dataSize() {
		int result = 0;
		// A fixed 24 + 40 + 15 + 1 = 80 bytes, before each entry's own size is added.
		result += 24;
		result += 40;
		result += 15;
		result++;
		for (int i = 0; i < getChildCount(); i++) {
			SampleEntry set = getSet(i);
			result += set.dataSize();
		}
		return result;
	}

	@Override
	public final boolean updateFromPosition(double major, double minor) {
		boolean changed = false;
		for (int i = 0; i < getChildCount(); i++) {
			SampleEntry set = getSet(i);
			changed |= set.updateFromPosition(major, minor);
		}
		return changed;
	}
}
