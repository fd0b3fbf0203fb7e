package fenroTec.routing;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthElement;

public class AssignableControllers extends NamedBlock {
	public static final DataFlavor flavor = new DataFlavor(AssignableControllers.class,
			"Kronos Assignable Controllers");

	private static final byte[] defaults = { 1, 1, 1, 2, 3, 4 };

	public AssignableControllers(SynthElement parent) {
		super(parent, 0, 6);
		flavors[0] = AssignableControllers.flavor;
		reset();
		init();
	}

	@Override
	public final void reset() {
		super.reset();
		label = "Assignable Controllers";
		labelLength = label.length();
		System.arraycopy(AssignableControllers.defaults, 0, data, 0, data.length);
	}

	@Override
	public final String getLabel() {
		return label;
	}

	@Override
	public Object clone() {
		AssignableControllers ac = new AssignableControllers(parent);
		copyTo(ac);
		return ac;
	}

	public final void readData2(InputStream in) throws IOException {
		in.read(data);
	}

	public final void writeData2(OutputStream out) throws IOException {
		out.write(data);
	}

	@Override
	public final int size() {
		return 6;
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
