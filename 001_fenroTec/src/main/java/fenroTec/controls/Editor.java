package fenroTec.controls;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import common.synth.SynthNode;

/**
 * Base of every node that holds a block of data bytes of a PCG file:
 * programs, combis, drum kits, wave sequences, set lists and their parts.
 * It keeps the data bytes and the format version they are stored in.
 */
public abstract class Editor extends SynthNode {

	/** The data bytes of the block. */
	protected byte[] data;

	/** Format version of the data. */
	protected int version;

	public Editor(SynthNode parent, int index) {
		super(parent, index);
		// a new block may be named as long as a block read from the file (see readHeader)
		maxLength = 24;
	}

	public Editor(SynthNode parent, int index, int length) {
		this(parent, index);
		// The length is fixed here; subclasses read exactly this many bytes with readFully.
		data = new byte[length];
	}

	/** The label is the name of the kind of block. */
	@Override
	public String getLabel() {
		return getTypeName();
	}

	/** Name of the kind of block. */
	public String getTypeName() {
		return getName();
	}

	public int getVersion() {
		return version;
	}

	/** Loads the default values. */
	public void reset() {
		if (data != null) {
			// Data that is null stays null, but the block is still marked changed.
			Arrays.fill(data, (byte) 0);
		}
		changed = true;
	}

	/** Loads the default values. */
	public void initialize() {
		reset();
	}

	/** Sum of the data bytes, as stored in the PCG file. */
	public int getChecksum() {
		// Bytes are summed as signed values, so 0x80 to 0xFF count as negative. For example,
		// {0x01, 0xFF} sums to 1 + (-1) = 0.
		return checksum(data);
	}

	/** Same as getChecksum. */
	public int computeChecksum() {
		return getChecksum();
	}

	/** Number of data bytes of this block. */
	public int getDataLength() {
		// A block with no data counts as 0 bytes.
		return data != null ? data.length : 0;
	}

	/** Number of bytes the block takes in the file. */
	public int getDataSize() {
		return getDataLength();
	}

	/** Number of bytes the block takes in the file. */
	public int getSize() {
		return getDataSize();
	}

	/** Reads the 24 byte name that heads the block. */
	public void readHeader(InputStream in) throws IOException {
		byte[] header = new byte[24];
		// readFully either fills all 24 bytes or throws EOFException. The bytes are decoded with
		// the platform default charset.
		new DataInputStream(in).readFully(header);
		name = new String(header);
		maxLength = header.length;
	}

	/** The name as shown: the name bytes up to the first NUL, without trailing blanks. */
	@Override
	public String getName() {
		String text = super.getName();
		// Names are padded with NUL bytes. Trailing blanks are removed only when a NUL is found; a
		// name that has no NUL keeps them.
		int end = text.indexOf('\0');
		return end < 0 ? text : text.substring(0, end).replaceAll("\\s+$", "");
	}

	/** Writes the name as the 24 byte head of the block. */
	public void writeHeader(OutputStream out) throws IOException {
		// copyOf pads a short name with zero bytes to 24 and cuts a longer one at 24 bytes.
		out.write(Arrays.copyOf(name.getBytes(), 24));
	}

	/** Sum of the bytes. */
	public static int checksum(byte[] bytes) {
		int sum = 0;
		if (bytes != null) {
			for (byte b : bytes) {
				sum += b;
			}
		}
		return sum;
	}

	/** Copies this block into the given one (used by clone). */
	public void copyTo(Editor dest) {
		copyInto(dest);
		// The data array is cloned, so the copy and the original never share bytes.
		dest.data = data != null ? data.clone() : null;
		dest.version = version;
	}

	/** Copies the name, data and children data of the source into this block. */
	public void copyFrom(SynthNode source) {
		// If the source is not an Editor, only the children are copied.
		if (source instanceof Editor) {
			Editor from = (Editor) source;
			name = from.name;
			data = from.data != null ? from.data.clone() : null;
			version = from.version;
		}
		// Children are copied pair by pair up to the smaller child count. Children of other kinds,
		// and extra children, are left as they are.
		for (int i = 0; i < getChildCount() && i < source.getChildCount(); i++) {
			SynthNode child = getChild(i);
			if (child instanceof Editor) {
				((Editor) child).copyFrom(source.getChild(i));
			} else if (child instanceof Selection) {
				((Selection) child).copyFrom(source.getChild(i));
			}
		}
		// The block is marked changed even when nothing was copied.
		changed = true;
	}

	/** Kind of the node, used to order the nodes of a document. */
	public int getKind() {
		return 0;
	}

	public boolean isEditable() {
		return false;
	}

	public boolean isPersistent() {
		return false;
	}

	public boolean isDrumKit() {
		return false;
	}

	/** Number as shown in a tree. */
	public String formatNumber() {
		return getDisplayNumber();
	}

	/** Name as shown in a table. */
	public String getDisplayName() {
		return getName();
	}

	/** Category of the block. */
	public int getChannel() {
		// Category and sub-category are kept in the node's order and rank.
		return getOrder();
	}

	public void setChannel(int category) {
		setOrder(category);
	}

	/** Sub-category of the block. */
	public int getGroup() {
		return getRank();
	}

	public void setGroup(int subCategory) {
		setRank(subCategory);
	}

	/** Updates the data for a change of format version; true if it changed. */
	public boolean updateFromPosition(double oldVersion, double newVersion) {
		return false;
	}

	/** Updates the data for a change of format version; true if it changed. */
	public boolean updateLevel(double oldVersion, double newVersion) {
		return false;
	}

	/** True if the data of this block is kept for the given versions. */
	public boolean isSupported(double oldVersion, double newVersion) {
		return false;
	}

	/** True if the point lies inside this node's drawing. */
	public boolean contains(double x, double y) {
		return false;
	}
}
