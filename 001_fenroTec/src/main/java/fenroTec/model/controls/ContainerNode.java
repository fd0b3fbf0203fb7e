package fenroTec.model.controls;

import common.synth.SynthNode;
import fenroTec.controls.Selection;

/**
 * Base of the program bank containers.
 */
public abstract class ContainerNode extends Selection {

	public ContainerNode(SynthNode parent, int index) {
		super(parent, index);
	}

	public ContainerNode(SynthNode parent, int index, int version) {
		super(parent, index, version);
	}

	/** Title of the container. */
	public String getTitle() {
		return getTypeName();
	}

	public boolean isProgramBank() {
		return false;
	}

	/** Returns the child with this name, or null. */
	public SynthNode findByName(String name) {
		return findChild(name);
	}

	/** Updates the data for a change of format version; true if it changed. */
	public boolean updateState(double oldVersion, double newVersion) {
		return false;
	}
}
