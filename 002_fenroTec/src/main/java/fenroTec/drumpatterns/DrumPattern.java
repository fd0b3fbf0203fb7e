/*
 * Holds one drum pattern as a 32-byte header plus a list of event children. Bytes 0 to 23 hold the
 * space-padded name, and bytes 28 to 31 hold a little-endian length of eight bytes per event.
 * writeTo, getChecksum and setOffset refresh these bytes from the current name and child count
 * before they are used. reset builds the default header and two default events, while readFrom
 * replaces only the header and drops all events, leaving them to be added through addEvent.
 */
package fenroTec.drumpatterns;

import java.awt.datatransfer.DataFlavor;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.synth.SynthNode;
import fenroTec.routing.NamedBlock;

public class DrumPattern extends NamedBlock {
  
  public static final DataFlavor flavor = new DataFlavor(DrumPattern.class,
      "Kronos Drum Pattern");
  
  private int   patternNumber;
  private int   offset;
  
  public DrumPattern(SynthNode parent, int patternNumber) {
    super(parent, patternNumber);
    flavors[0] = flavor;
    reset();
    // Set after reset, which zeroes patternNumber; clearChanged then marks the fresh pattern as
    // unmodified.
    this.patternNumber = patternNumber;
    clearChanged();
  }
  
  @Override
  public final void reset() {
    super.reset();
    data = new byte[32];
    byte[] bytes = new String("Init Drum Pattern       ").getBytes();
    System.arraycopy(bytes, 0, data, 0, bytes.length);
    data[24] = 1;
    data[25] = 19;
    name = "";
    patternNumber = 0;
    clearChildren();
    addChild(DrumPatternEventSelection.createDefault());
    addChild(DrumPatternEventSelection.createAlternate());
  }
  
  @Override
  public Object clone() {
    DrumPattern result = new DrumPattern(parent, index);
    copyTo(result);
    // The copy's constructor takes its number from index, so this pattern's own number is set
    // afterwards in case the two differ.
    result.patternNumber = patternNumber;
    return result;
  }
  
  public final void readFrom(InputStream in) throws IOException {
    // Reads exactly 32 header bytes or throws at end of stream; only the header comes from the
    // stream, and the children are cleared so none of the old events remain.
    new DataInputStream(in).readFully(data);
    clearChildren();
  }
  
  public final void writeTo(OutputStream out) throws IOException {
    // %-24s pads a short name with spaces, and only the first 24 bytes are copied, so a longer
    // name is cut to fit bytes 0 to 23.
    byte[] bytes = String.format("%-24s", getName()).getBytes();
    System.arraycopy(bytes, 0, data, 0, 24);
    out.write(data);
  }

  /** Byte sum of the data as written: the name and the stored length brought up to date first. */
  @Override
  public int getChecksum() {
    byte[] bytes = String.format("%-24s", getName()).getBytes();
    System.arraycopy(bytes, 0, data, 0, 24);
    setStoredLength(getStoredLength());
    return super.getChecksum();
  }
  
  @Override
  public final String getTypeName() {
    return "Drum Pattern";
  }
  
  public final boolean isSerializable() {
    return true;
  }
  
  @Override
  public final boolean isEditable() {
    return true;
  }
  
  public final DrumPatternEventSelection getEvent(int index) {
    return ((DrumPatternEventSelection) (getChild(index)));
  }
  
  public final int getEventCount() {
    return getChildCount();
  }
  
  public final void addEvent(DrumPatternEventSelection evt) {
    addChild(evt);
  }
  
  @Override
  public final int getDataLength() {
    return 0;
  }
  
  public final void setStoredLength(int len) {
    // Writes len low byte first: for 300 (0x12C) byte 28 gets 0x2C, byte 29 gets 1, and bytes 30
    // and 31 get 0.
    data[28] = (byte) len;
    len >>= 8;
    data[29] = (byte) len;
    len >>= 8;
    data[30] = (byte) len;
    len >>= 8;
    data[31] = (byte) len;
  }
  
  public final int getStoredLength() {
    // Eight bytes per event, so the two events of a reset pattern give 16.
    int result = getChildCount() << 3;
    return result;
  }
  
  @Override
  public final String getNumberText() {
    int patNum = patternNumber;
    StringBuffer buf = new StringBuffer(50);
    // Pads to three digits after U: 5 gives U005, 42 gives U042, 123 gives U123.
    buf.append('U');
    if (patNum < 10)
      buf.append("0");
    if (patNum < 100)
      buf.append("0");
    buf.append(patNum);
    return buf.toString();
  }
  
  @Override
  public String toString() {
    // stored length, little-endian in bytes 28..31
    int stored = (data[28] & 0xff) | (data[29] & 0xff) << 8 | (data[30] & 0xff) << 16
        | (data[31] & 0xff) << 24;
    // Shows the count, the length last stored and the length now due; the last two differ once
    // events are added after the last store.
    return getNumberText() + "  : " + getName() + " (" + getChildCount() + ", "
        + stored + ", " + (getChildCount() << 3) + ")";
  }
  
  public final int getPatternNumber() {
    return patternNumber;
  }
  
  public final void setPatternNumber(int patternNumber) {
    this.patternNumber = patternNumber;
  }
  
  /**
   * Sets where the events of this pattern go in the event data,
   * and stores their current length.
   */
  public final void setOffset(int offset) {
    this.offset = offset;
    setStoredLength(getStoredLength());
  }
  
  /**
   * Bytes of event data of this pattern.
   */
  public final int getDataSize() {
    return getStoredLength();
  }
  
  @Override
  public final boolean onRangeChange(double perc, double lohi) {
    return false;
  }
}
