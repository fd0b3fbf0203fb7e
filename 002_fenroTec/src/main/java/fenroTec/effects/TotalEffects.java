/*
 * Groups two join-item effects and a single level byte, defaulting to 127, that are read, written
 * and checksummed together; the effects always precede the level in the stream.
 */
package fenroTec.effects;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;
import fenroTec.routing.NamedBlock;

/**
 * The container for the two total effects and their level
 */

public class TotalEffects extends NamedBlock {

	public static final DataFlavor flavor = new DataFlavor(
			TotalEffects.class, "Kronos Total Effects");

	private int level;
	
	public TotalEffects(SynthNode parent) {
		super(parent, 0);
		flavors[0] = flavor;
		
		for(int i = 0; i < 2; i ++) {
			addChild(new JoinItem(this));
		}
		
		reset();
		clearChanged();
	}

	@Override
	public final void reset() {
		super.reset();
		name = "Total Effects";
		maxLength = name.length();
		level = 127;
	}
	
	@Override
	public final String getTypeName() {
		return name;
	}

	@Override
	public Object clone() {
		TotalEffects result = new TotalEffects(parent);
		copyTo(result);
		// level is a field of this class alone, so it is copied here in addition to copyTo.
		result.level = level;
		return result;
	}

	public final void readFrom(InputStream in) throws IOException {
		for(int i = 0; i < 2; i ++) getEffect(i).readFrom(in);
		// InputStream.read returns -1 at end of stream, and that value then becomes the level;
		// writeTo sends only its low 8 bits.
		level = in.read();
	}

	public final void writeTo(OutputStream out) throws IOException {
		for(int i = 0; i < 2; i ++) getEffect(i).writeTo(out);
		out.write(level);
	}

	@Override
	public final int getDataLength() {
		return 136;
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
	private JoinItem getEffect(int i) {
		return (JoinItem) getChild(i);
	}
	
	@Override
	public final int getChecksum() {
		int sum = 0;
		for(int i = 0; i < 2; i ++) {
			sum += getEffect(i).getChecksum();
		}
		// The level counts once as a plain value, after both effect checksums.
		sum += level;
		return sum;
	}
	
	@Override
	public final boolean onRangeChange(double perc, double lohi) {
		return false;
	}

}
