package fenroTec.controls;

import common.synth.SynthNode;

/**
 * Base of the small fixed size blocks of a program (vector control,
 * trigger zones).
 */
public abstract class Control extends Editor {

	public Control(SynthNode parent, int index, int length) {
		super(parent, index, length);
	}

	/** Converts the data for a change of format version; true if it changed. */
	public boolean changeMode(double oldVersion, double newVersion) {
		return false;
	}
}
