/*
 * Base for the chunks of a tagged binary file, each with a 4-byte label, size, offset, count,
 * version, a list of entries and an owning KronosSynthModel. Subclasses supply reading, writing
 * and data size. They rely on the static helpers for big-endian 16- and 32-bit values, tags,
 * strings and repeated padding bytes.
 */
package fenroTec.chunk;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import fenroTec.KronosSynthModel;

public abstract class Chunk
{   
  protected String label;   
	protected int size;       

  protected int offset;     
  protected int count;      
	protected int version;    
  protected Vector entries = new Vector();
  protected KronosSynthModel owner;
  
  public Chunk(KronosSynthModel o)
  {
  	super();
    owner = o;
  }

	// reads the next 4-byte tag without consuming it
	protected static String peekTag(InputStream in) throws IOException
	{
		byte[] b = new byte[4];
		// mark then reset rewinds to the tag start, so the stream must support mark, as
		// BufferedInputStream does. The bytes decode with the platform charset.
		in.mark(4);
		new DataInputStream(in).readFully(b);
		in.reset();

		return new String(b);
	}

	protected static String readTag(InputStream in) throws IOException
  {
    byte[] tag = new byte[4];
    new DataInputStream(in).readFully(tag);

    return new String(tag);
  }

  // big-endian 32-bit value
  protected static int readInt(InputStream in) throws IOException
  {
    int i = 0;

    // Each byte is shifted into place, so bytes 0x12 0x34 0x56 0x78 give 0x12345678.
    i |= in.read() << 24;
    i |= in.read() << 16;
    i |= in.read() << 8;
    i |= in.read();

    return i;
  }

  // big-endian 16-bit value
	protected static int readShort(InputStream in) throws IOException
  {
    int i = 0;

    i |= in.read() << 8;
    i |= in.read();

    return i;
  }

  public static void writeInt(OutputStream out, int data) throws IOException
  {
    // The unsigned shift fills with zeros, so the top byte needs no mask; write keeps only the low
    // 8 bits anyway.
    out.write((data >>> 24));
    out.write((data >> 16) & 0xff);
    out.write((data >> 8) & 0xff);
    out.write(data & 0xff);
  }

  public static void writeShort(OutputStream out, int data) throws IOException
  {
    out.write((data >> 8) & 0xff);
    out.write(data & 0xff);
  }

  public static void writeByte(OutputStream out, int data) throws IOException
  {
    out.write(data & 0xff);
  }

  public static void writeString(OutputStream out, String data) throws IOException
  {
    byte[] b = data.getBytes();
    out.write(b);
  }

  public static void writeRepeatedByte(OutputStream out, int count, int data) throws IOException
  {
    for (int i = 0; i < count; i++)
      out.write(data & 0xff);
  }  

	protected static void skipFully(InputStream in, long n) throws IOException
	{
		while (n > 0)
		{
			// skip may move fewer bytes than asked, or none. When it reports nothing, one byte is
			// read to tell a stalled stream from its end, and -1 raises EOFException.
			long s = in.skip(n);
			if (s <= 0)
			{
				if (in.read() < 0)
					throw new EOFException();
				s = 1;
			}
			n -= s;
		}
	}
	
	public int getHeaderSize()
	{
		return 0;
	}
	
  public abstract int readFrom(BufferedInputStream in) throws IOException, ChunkFormatException;

  public abstract void writeTo(OutputStream out) throws IOException;
  public abstract int getDataSize();
  
  @Override
  public String toString()
  {
    return label;
  }
  
  // sum of the four bytes of the value
  static public int byteSum(int data)
  {
		// For 0x01020304 the result is 1+2+3+4 = 10. The unsigned shift keeps a negative value's
		// top byte within 0 to 255.
		return ((data >>> 24) + ((data >> 16) & 0xff) + ((data >> 8) & 0xff) + (data & 0xff));
  }
}
