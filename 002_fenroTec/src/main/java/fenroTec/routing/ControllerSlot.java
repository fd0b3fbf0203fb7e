package fenroTec.routing;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthElement;

public class ControllerSlot extends NamedBlock {

	public static final DataFlavor flavor = new DataFlavor(ControllerSlot.class, "Kronos Controller");

	private static final byte[] defaults = { 0, 0, 0 };

	public ControllerSlot(SynthElement parent) {
		super(parent, 0, 3);
		flavors[0] = ControllerSlot.flavor;
		reset();
		init();
	}

	@Override
	public final void reset() {
		super.reset();
		label = "Controller";
		labelLength = label.length();
		System.arraycopy(ControllerSlot.defaults, 0, data, 0, data.length);
	}

	@Override
	public final String getLabel() {
		return label;
	}

	@Override
	public Object clone() {
		ControllerSlot cs = new ControllerSlot(parent);
		copyTo(cs);
		return cs;
	}

	public final void readData4(InputStream in) throws IOException {
		in.read(data);
	}

	public final void writeData4(OutputStream out) throws IOException {
		out.write(data);
	}

	@Override
	public final int checksum() {
		int sum = 0;
		sum += NamedBlock.sum(data);
		return sum;
	}

	@Override
	public final int size() {
		return 3;
	}

	@Override
	public String toString() {
		return getName() + " (" + (sum(data) & 0xff) + ")";
	}

	@Override
	public final boolean onRangeChange(double prev, double next) {
		return false;
	}
}
