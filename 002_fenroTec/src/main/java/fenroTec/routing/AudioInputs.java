package fenroTec.routing;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthElement;

public class AudioInputs extends NamedBlock {
	public static final DataFlavor flavor = new DataFlavor(AudioInputs.class, "Kronos Audio Inputs");

	private static final byte[] defaults = { 1, 127, 0, 0, 0, 25, 0, 127, 127, 0, 0, 25, 0, 127, 0, 0, 0, 25, 0, 127,
			127, 0, 0, 25, 0, 127, 0, 0, 0, 25, 0, 127, 127, 0, 0, 25, 0 };

	public AudioInputs(SynthElement parent) {
		super(parent, 0, 37);
		flavors[0] = AudioInputs.flavor;
		reset();
		init();
	}

	@Override
	public final void reset() {
		super.reset();
		label = "Audio Inputs";
		labelLength = label.length();
		System.arraycopy(AudioInputs.defaults, 0, data, 0, data.length);
	}

	@Override
	public final String getLabel() {
		return label;
	}

	@Override
	public Object clone() {
		AudioInputs ai = new AudioInputs(parent);
		copyTo(ai);
		return ai;
	}

	public final void readData3(InputStream in) throws IOException {
		in.read(data);
	}

	public final void writeData3(OutputStream out) throws IOException {
		out.write(data);
	}

	@Override
	public final int size() {
		return 37;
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
