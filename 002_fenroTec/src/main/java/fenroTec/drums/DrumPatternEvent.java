package fenroTec.drums;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;
import fenroTec.routing.NamedBlock;

public class DrumPatternEvent extends NamedBlock {

	public static final DataFlavor flavor = new DataFlavor(
			DrumPatternEvent.class, "Kronos Drum Pattern Event");

	public DrumPatternEvent(SynthNode parent, int num) {
		super(parent, num);
		flavors[0] = flavor;
		reset();
		initialize();
	}

	@Override
	public final void reset() {
		super.reset();
		data = new byte[8];
		name = "Event " + getNumberText();
	}

	@Override
	public Object clone() {
		DrumPatternEvent result = new DrumPatternEvent(parent, number);
		copyTo(result);
		return result;
	}

	public static DrumPatternEvent createDefault() {
		DrumPatternEvent evt = new DrumPatternEvent(null, 0);
		evt.data[0] = 1;
		evt.data[1] = 0;
		evt.data[2] = 0;
		evt.data[3] = 19;
		evt.data[4] = 0;
		evt.data[5] = 1;
		evt.data[6] = 0;
		evt.data[7] = 0;
		return evt;
	}

	public static DrumPatternEvent createAlternate() {
		DrumPatternEvent evt = new DrumPatternEvent(null, 0);
		evt.data[0] = 3;
		return evt;
	}

	public final void readFrom(InputStream in) throws IOException {
		in.read(data);
	}

	public final void writeTo(OutputStream out) throws IOException {
		out.write(data);
	}

	@Override
	public final String getTypeName() {
		return "Drum Pattern Event";
	}

	@Override
	public final boolean isSerializable() {
		return true;
	}

	@Override
	public final boolean isEditable() {
		return true;
	}

	@Override
	public final int size() {
		return 8;
	}

	@Override
	public String toString() {
		return super.toString() + " (" + super.checksum() + ")";
	}

	@Override
	public final boolean onRangeChange(double perc, double lohi) {
		return false;
	}

}
