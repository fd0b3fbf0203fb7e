/*
 * Groups two header-item effects and a small block of trailing settings bytes that are read,
 * written and checksummed as one unit. The two effects come first in the stream and the settings
 * bytes follow, and readFrom and writeTo keep that same order.
 */
package fenroTec.effects;

import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;
import fenroTec.routing.NamedBlock;

/**
 * These are the Master Effects: the container for the two master effects
 * and their settings.
 */
public class MasterEffects extends NamedBlock {

	public static final DataFlavor flavor = new DataFlavor(
			MasterEffects.class, "Kronos Master Effects");

	/** The default byte array */
	private static final byte defaults[] = {
		0, 0, 0, 127
	};

	public MasterEffects(SynthNode parent) {
		super(parent, 0, 4);
		flavors[0] = flavor;
		
		// Children are created once here; reset later restores only the name and the settings
		// bytes, not the effects.
		for(int i = 0; i < 2; i ++) {
			addChild(new HeaderItem(this));
		}
		
		reset();
		clearChanged();
	}

	@Override
	public final void reset() {
		super.reset();
		name = "Master Effects";
		maxLength = name.length();
		System.arraycopy(defaults, 0, data, 0, data.length);
	}
	
	@Override
	public final String getTypeName() {
		return name;
	}

	@Override
	public Object clone() {
		MasterEffects result = new MasterEffects(parent);
		copyTo(result);
		return result;
	}

	public final void readFrom(InputStream in) throws IOException {
		// Each effect takes its own bytes from the same stream before the settings are read fully.
		for(int i = 0; i < 2; i ++) getEffect(i).readFrom(in);
		new DataInputStream(in).readFully(data);
	}

	public final void writeTo(OutputStream out) throws IOException {
		for(int i = 0; i < 2; i ++) getEffect(i).writeTo(out);
		out.write(data);
	}

	@Override
	public final int getDataLength() {
		return 140;
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
	private HeaderItem getEffect(int i) {
		return (HeaderItem) getChild(i);
	}
	
	@Override
	public final int getChecksum() {
		int sum = 0;
		// Adds the checksums of both effects, then the byte sum of the settings.
		for(int i = 0; i < 2; i ++) {
			sum += getEffect(i).getChecksum();
		}
		sum += sum(data);
		return sum;
	}
	
	@Override
	public final boolean onRangeChange(double perc, double lohi) {
		return false;
	}

}
