package fenroTec.model.controls;

import common.synth.SynthNode;
import fenroTec.controls.Selection;

/**
 * Base of the KARMA and global settings containers.
 */
public abstract class ItemGroup extends Selection {

	public ItemGroup(SynthNode parent, int index) {
		super(parent, index);
	}

	public ItemGroup(SynthNode parent, int index, int version) {
		super(parent, index, version);
	}

	/** Updates the data for a change of format version; true if it changed. */
	public boolean applyValue(double oldValue, double newValue) {
		return false;
	}

	/** Number of bytes the children take in the file. */
	public int getSize() {
		return maxDataSize();
	}

	public boolean isExpandable() {
		return false;
	}

	public boolean isResizable() {
		return false;
	}
}
