/*
 * Adds drum kit handling to a trigger zone: version is taken from the data length (6 bytes gives
 * 2, otherwise 3). Reset fills data from a matching defaults table and keeps 12 extra bytes, which
 * come after the base data in reads, writes and checksums. Labels are looked up in the document's
 * sample set when it has one.
 */
package fenroTec.drumkit;

import common.synth.SynthNode;
import fenroTec.KronosSynthModel;
import fenroTec.controls.TriggerZone;

import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DrumKitTriggerZone extends TriggerZone {

	public static final DataFlavor dataFlavor = new DataFlavor(DrumKitTriggerZone.class, "Kronos Drum Kit Note Trigger Zone");

	/**
	 * Defaults for 6 byte zones; reset copies data.length bytes, so the data length must not
	 * exceed the table chosen for its version.
	 */
	private final static byte[] defaultsA = new byte[] {0, 0, 0, 0, 127, 0};        // 6 bytes
	
	private final static byte[] defaultsB = new byte[] {0, 75, 79, 82, 71, 0, 0, 0, 0, 0, 0, 0, 0, 77, 83, 0, 0, 0, 0, 0, 0, 0};      // 22 bytes
	private final static byte[] defaultsC = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};     // 12 bytes
	/**
	 * Always 12 bytes, reallocated on each reset.
	 */
	private byte[] extraData;
	
	public DrumKitTriggerZone(SynthNode parent, int index, int length) {
		
		super(parent, index, length);
		flavors[0] = dataFlavor;
		// Must be set before reset, because reset picks its defaults table by version.
		version = length == 6 ? 2 : 3;
		
		reset();
		clearChanged();
	}
	
	// make an identical copy
	@Override
	public Object clone() {
		
		DrumKitTriggerZone copy = new DrumKitTriggerZone(this.parent, index, data.length);
		super.copyTo(copy);
		
		// The copy's constructor has already allocated extraData through reset, so this only
		// overwrites its contents.
		System.arraycopy(this.extraData, 0, copy.extraData, 0, this.extraData.length);
		
		return copy;
	}
	
	@Override
	public final String getLabel() {
		
		// Gives null when the document has no samples; otherwise the data bytes and raw value go
		// to the path lookup.
		final KronosSynthModel doc = (KronosSynthModel) getDocument();
		if (doc.hasSamples())
			return doc.getSamples().lookupPath(data, this.getRawValue());
		
		return null;
	}
	
	@Override
	public String toString() {
		
		return "Trigger Zone " + (index+1) + ": " + describe();
	}
	
	@Override
	public final int getChecksum() {
		
		// Includes the extra bytes so that a note's getSize covers every byte that is written.
		return super.getChecksum() + checksum(extraData);
	}
	
	@Override
	public final void readFrom(InputStream is) throws IOException {
			
		super.readFrom(is);
		// Reads the 12 extra bytes right after the base data, in the same order writeTo uses.
		new DataInputStream(is).readFully(extraData);
	}

	@Override
	public final void writeTo(OutputStream os) throws IOException {
		
		super.writeTo(os);
		os.write(extraData);
	}
	
	@Override
	public final void reset() {
		
		super.reset();
		
		if (getVersion() == 2)
			System.arraycopy(defaultsA, 0, data, 0, data.length);
		else
			System.arraycopy(defaultsB, 0, data, 0, data.length);
		
		extraData = new byte[12];
		System.arraycopy(defaultsC, 0, extraData, 0, extraData.length);
		
		// Only the first zone of a note gets a first data byte of 1; the others keep the default.
		if (index == 0)
			data[0] = 0x01;
		
		// Zeroes both stored values so a reset zone does not count as changed.
		savedValue = 0;
		cachedValue = 0;
	}
	
	@Override
	public final boolean isDrumKit() {
		
		return true; 
	}
}
