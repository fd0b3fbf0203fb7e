package fenroTec.controls;

import java.util.Vector;

import common.synth.SynthNode;

/**
 * Base of every node that groups other nodes: bank collections, banks and
 * the sample groups.  It keeps the format version of the data it holds.
 */
public abstract class Selection extends SynthNode {

	/** Format version of the data. */
	protected int version;

	public Selection(SynthNode parent, int index) {
		super(parent, index);
	}

	public Selection(SynthNode parent, int index, int version) {
		super(parent, index);
		this.version = version;
	}

	/** The label is the name of the kind of group. */
	@Override
	public String getLabel() {
		return getTypeName();
	}

	/** Name of the kind of group. */
	public String getTypeName() {
		return getName();
	}

	public int getVersion() {
		return version;
	}

	/** Loads the default values. */
	public void reset() {
		changed = true;
	}

	/** Loads the default values. */
	public void initialize() {
		reset();
	}

	/** True if the group has no children. */
	public boolean isEmpty() {
		return getChildCount() == 0;
	}

	/** Kind of the node, used to order the nodes of a document. */
	public int getKind() {
		return 0;
	}

	public boolean isEditable() {
		return false;
	}

	/** Sum of the checksums of the children. */
	public int getChecksum() {
		int sum = 0;
		for (int i = 0; i < getChildCount(); i++) {
			SynthNode child = getChild(i);
			if (child instanceof Editor) {
				sum += ((Editor) child).getChecksum();
			} else if (child instanceof Selection) {
				sum += ((Selection) child).getChecksum();
			}
		}
		return sum;
	}

	/** Same as getChecksum. */
	public int computeChecksum() {
		return getChecksum();
	}

	/** Number of bytes the children take in the file. */
	public int maxDataSize() {
		int size = 0;
		for (int i = 0; i < getChildCount(); i++) {
			SynthNode child = getChild(i);
			if (child instanceof Editor) {
				size += ((Editor) child).getDataSize();
			} else if (child instanceof Selection) {
				size += ((Selection) child).maxDataSize();
			}
		}
		return size;
	}

	/** Updates the data for a change of format version; true if it changed. */
	public boolean updateFromPosition(double oldVersion, double newVersion) {
		return false;
	}

	/** True if the point lies inside this node's drawing. */
	public boolean contains(double x, double y) {
		return false;
	}

	/** Copies this group into the given one (used by clone). */
	public void copyTo(Selection dest) {
		copyInto(dest);
		dest.version = version;
	}

	/** Copies the name and children data of the source into this group. */
	public void copyFrom(SynthNode source) {
		name = source.getName();
		if (source instanceof Selection) {
			version = ((Selection) source).version;
		}
		for (int i = 0; i < getChildCount() && i < source.getChildCount(); i++) {
			SynthNode child = getChild(i);
			if (child instanceof Editor) {
				((Editor) child).copyFrom(source.getChild(i));
			} else if (child instanceof Selection) {
				((Selection) child).copyFrom(source.getChild(i));
			}
		}
		changed = true;
	}

	/** Appends count empty places (for a bank that is not loaded) to the list. */
	protected final void addGap(Vector list, int count) {
		for (int i = 0; i < count; i++) {
			list.add(null);
		}
	}
}
