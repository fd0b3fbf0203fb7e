package fenroTec.model.controls;

import common.synth.SynthNode;
import fenroTec.controls.Editor;

/**
 * Base of the KARMA and effect data blocks.
 */
public abstract class DataItem extends Editor {

	public DataItem(SynthNode parent, int index) {
		super(parent, index);
	}

	public DataItem(SynthNode parent, int index, int length) {
		super(parent, index, length);
	}

	/** Updates the data for a change of format version; true if it changed. */
	public boolean applyValue(double oldValue, double newValue) {
		return false;
	}
}
