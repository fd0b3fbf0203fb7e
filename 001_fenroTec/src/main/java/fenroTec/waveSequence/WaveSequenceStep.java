package fenroTec.waveSequence;

import common.synth.SynthNode;
import fenroTec.KronosSynthModel;
import fenroTec.controls.Editor;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A single step of a Kronos Wave Sequence. */
public class WaveSequenceStep
	extends	Editor
{
	/** Data flavor used in drag-n-drop and copy-and-paste. */
	public final static DataFlavor flavor = new DataFlavor (WaveSequenceStep.class, "Kronos Wave Sequence Step");


//========================================== DATA

	/** The low value while it is held outside the data. */
	private int lowValue;
	/** The high value while it is held outside the data. */
	private int highValue;
	
	/** Whether lowValue and highValue are used instead of the values stored in the data. */
	private boolean highValueSet;


//--------------------------- TEMPLATES for the default values of Wave Sequence Step

	/** The default data for a Wave Sequence Step in the short (18-byte) format. */
	private final static byte[] DEFAULT_HEADER =
		{ 0x00, 0x00, 0x00, 0x00, 0x7f, 0x00, 0x00, 0x00
		, 0x00, 0x00, 0x00, 0x19, 0x00, 0x04, 0x01, 0x00
		, 0x00, 0x00
		};
	/** The default data for a Wave Sequence Step in the long (34-byte) format. */
	private final static byte[] EXTENDED_HEADER =
		{ 0x00, 0x4b, 0x4f, 0x52, 0x47, 0x00, 0x00, 0x00
		, 0x00, 0x00, 0x00, 0x00, 0x00, 0x4d, 0x53, 0x00
		, 0x00, 0x00, 0x00, 0x00, 0x7f, 0x00, 0x00, 0x00
		, 0x00, 0x00, 0x00, 0x19, 0x00, 0x04, 0x01, 0x00
		, 0x00, 0x00
		};


//========================================== INIT

	/** \pro Constructor for use with new single WS Step. */
	public WaveSequenceStep (final SynthNode parent, final int index, final int expanded)
		{ super (parent, index);
	      // Registers this class's flavor as the first one offered, so drag-n-drop and
	      // copy-and-paste see the data as a step.
	      this.flavors[0] = WaveSequenceStep.flavor;
	      // The version must be set before reset(), because reset() chooses the template by
	      // version.
	      this.version = expanded;
	      // reset() runs first so that initialize() starts from freshly filled default bytes.
	      reset();
	      initialize();
		}

	/** \pro Restore the default data for the current format. */
	@Override
	public final void reset ()
		{ super.reset();
		  // Version 0 gets the 18-byte short template. Any other version gets the 34-byte long
		  // template.
		  if (this.version == 0)
		  	{ this.data = new byte[WaveSequenceStep.DEFAULT_HEADER.length];
			  System.arraycopy (WaveSequenceStep.DEFAULT_HEADER, 0, this.data, 0, this.data.length);
			}
		  else
		  	{ this.data = new byte[WaveSequenceStep.EXTENDED_HEADER.length];
			  System.arraycopy (WaveSequenceStep.EXTENDED_HEADER, 0, this.data, 0, this.data.length);
			}
		  // A reset clears the held values but leaves highValueSet as it was.
		  this.lowValue = 0x0;
		  this.highValue = 0x0;
		}

	/** \pro Create a copy of this step. */
	@Override
	public Object clone ()
		{ final WaveSequenceStep that = new WaveSequenceStep (this.parent, this.index, this.version);
		  // The new step already holds default data from its constructor. copyTo then carries over
		  // the superclass state, and the two held values follow because they live outside the
		  // data.
		  super.copyTo (that);
		  that.lowValue = this.lowValue;
		  that.highValue = this.highValue;
		return that;
		}

//modifiers

	/** Read this component from the given InputStream.
	 *  It assumes it is reading just the chunk's data, not its size etc.
	 *
	  * @param in\t\t\tthe InputStream 
	  * @throws IOException\t\tif something went wrong reading the data.
	 */
	public final void readFrom (final InputStream in)
		throws java.io.IOException
		{	new java.io.DataInputStream (in).readFully (this.data);
		}

	/** Write this component to the given OutputStream.
	 *
	 *	@param out\t\t\tthe OutputStream
	 * @throws IOException\t\tif something went wrong writing the data.
	 */
	public final void writeTo (final OutputStream out)
		throws java.io.IOException
		{	out.write (this.data);
		}


//========================================== MODIFIERS

	/** Get the human-readable name of this type.
	 @return "Wave Sequence Step" */
	@Override
	public final String getTypeName ()
		{	return "Wave Sequence Step";
		}

	/** \pro Return the length of the data in bytes.
	 
	 	@return the length in bytes */
	@Override
	public final int getDataLength ()
		{	return data.length;
		}

	/** Compute the checksum for this WaveSequenceStep.
	 @return the checksum of the step's data. */
	@Override
	public final int getChecksum ()
		{ final int checksum = 0 + Editor.checksum (this.data);
		return checksum;
		}

	// Short labels to use in the long label
	//	used by toString()
	//---start
	private String getTypeLabel ()
		{ String s;
		  // The low two bits of byte 0 give the step kind: 0 is a multisample step, 1 a rest, 2 a
		  // tie. A value of 3 is shown as an error.
		  switch (this.data[0] & 0x3)
			{ case 0: s = "Multi - "; break;
			  case 1: s = "REST"; break;
			  case 2: s = "TIE"; break;
			  default: s = "** ERROR";
		  }
		return s;
		}
	
	// Signature found at bytes 1 to 14 of a step in the long format
	private byte[] signature =
		{	0x4b, 0x4f, 0x52, 0x47, 0x00, 0x00, 0x00, 0x00
	  	,	0x00, 0x00, 0x00, 0x00, 0x4D, 0x53
		};

	/**
	 * Values 0 to 3 have fixed labels. From 4 up, even values are (m) and odd values are (s), and
	 * each pair shares a number: 4 and 5 give EXs1, 6 and 7 give EXs2.
	 */
	private static String getSourceLabel (final int sourceValue)
		{ String s;
		  switch (sourceValue)
			{ case 0: s = "ROM(m) "; break;
			  case 1: s = "ROM(s) "; break;
			  case 2: s = "SMP(m) "; break;
			  case 3: s = "SMP(s) "; break;
			  default /* EX */:
				{ final String channel;
				  // A negative argument, such as a sign-extended byte, also reaches this branch.
				  // An odd negative value gives -1 here, so it is still labelled (s).
				  if (sourceValue % 2 == 0)
				  	channel = "(m) ";
				  else
				  	channel = "(s) ";
				  // The & 0xff turns a sign-extended byte back into 0..255. For example, 9 gives
				  // ((9 - 4) >> 1) + 1 = 3, which is "EXs3(s) ".
				  final int exNumber = (((sourceValue & 0xff) - 4) >> 1) + 1;
				  final StringBuffer value = new StringBuffer (50);
				  value.append ("EXs");
				  value.append (exNumber);
				  value.append (channel);
				  s = value.toString();
				}
			}
		return s;
		}//---finish

	/**
	 * Indices below 10 get a leading zero, so 7 gives "07" and 12 gives "12".
	 */
	@Override
	public final String getDisplayNumber ()
		{ final int number = this.index;
	  	  final StringBuffer s = new StringBuffer (50);
	  	  if (number < 0x0a)
		  	  s.append ("0");
	  	  s.append (number);
	  	return s.toString();
		}

	private String getSampleName ()
		{ String name;
	  	  // The document must be a KronosSynthModel, or this cast throws ClassCastException.
	  	  final KronosSynthModel model = (KronosSynthModel) this.getDocument();
	  	  // Returns null when the model holds no samples, and callers then leave the name out.
	  	  if (model.hasSamples())
		  	{ final int nameSynthRef = this.getEffectiveValue();
			  name = model.getSamples().lookupName (this.data, nameSynthRef);
			}
		  else
			{ name = null;
			}
		return name;
		}
	
	private String getChannelSuffix ()
		{ String channel;
		  // Uses the same parity rule as getSourceLabel: even is (m), odd is (s).
		  if ((this.data[0x10] & 0xff) % 2 == 0)
		  	channel = "(m) ";
		  else
			channel = "(s) ";
		return channel;
		}// finish

	// Used by toString()
	//---start
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/** \pro Get a String representing the value of this WaveSequenceStep, padded with zeros.
	 *
	 	@return String value e.g. "00042" */
 	private String getPaddedValue ()
		{ final int value = this.getEffectiveValue();
		  // The value is padded to at least five digits, so 42 gives "00042". A 16-bit value never
		  // exceeds 65535, which is also five digits.
		  final StringBuffer text = new StringBuffer (50);
		  if (value < 10) text.append("0");
		  if (value < 100) text.append("0");
		  if (value < 1000) text.append("0");
		  if (value < 10000) text.append("0");
		  text.append (value);
		return text.toString();
		}

 	private int getEffectiveValue ()
 		{ final int value;
		  // Once highValueSet is set, the held fields win over the bytes until the 1.5 write-back
		  // clears the flag.
		  if (this.highValueSet)
		  	value = this.highValue;
		  else
		  	value = this.readStoredValue();
		return value;
 		}

	private int readStoredValue ()
		{ final int value;
		  if (this.getVersion() <= 0)
		  	{ final int msb;
			  // The short format stores the value little-endian in bytes 2 and 3. For example,
			  // 0x34 and 0x12 give 0x1234, which is 4660. The masks stop sign extension of the
			  // bytes.
			  value = /* little-endian 16-bit */ ((msb = (this.data[0x03] << 8) & 0xff00) | (this.data[0x02] & 0xff));
			}
		  else
			{ final int msb;
			  // The long format stores the value in bytes 0x12 and 0x13. This is where the
			  // short-to-long expansion moves bytes 2 and 3.
			  value = /* little-endian 16-bit */ ((msb = (this.data[0x13] << 8) & 0xff00) | (this.data[0x12] & 0xff));
			}
	  	return value;
		}

	private int readLowValue ()
		{ final int lowValue;
		  // The low value is one unsigned byte, at 0x01 in the short format and at 0x10 in the
		  // long format.
		  if (this.getVersion() <= 0)
			lowValue = this.data[0x01] & 0xff;
		  else
			lowValue = this.data[0x10] & 0xff;
	  	return lowValue;
		}// finish

	public final int getLowValue ()
		{	return this.lowValue;
		}
	public final void setLowValue (final int lowValue)
		{	this.lowValue = lowValue;
			// Setting either value switches the step to held mode. The other value then also comes
			// from its field, which is 0 after a reset, not from the bytes.
			this.highValueSet = true;
		}

	public final int getHighValue ()
		{	return this.highValue;
		}
	public final void setHighValue (final int highValue)
		{	this.highValue = highValue;
			this.highValueSet = true;
		}

	/** Convert the data between two file-format versions, if necessary.
	 *
	 * @param  from\t\t\tthe current version
	 * @param  to\t\t\tthe desired version
	 * @return true if this has been converted.
	 */
	@Override
	public final boolean updateFromPosition (final double from, final double to)
		{ boolean converted = false;
	  	  // Equal versions change nothing, and the method returns false.
	  	  if (from == to)
	  	  	;
		  else
			{	if (to < 2.0)
				  	this.version = 0;
				else
					this.version = 1;
			
				// Short-to-long expansion. Byte 0 is kept and the signature fills bytes 1 to 14.
				// The low value moves from 1 to 0x10, and bytes 2 to 0x11 shift up by 0x10. The
				// source must be the 18-byte layout, since bytes up to 0x11 are read.
				if (from < 2.0 && to >= 2.0)
				  	{ byte[] newData = new byte[WaveSequenceStep.EXTENDED_HEADER.length];
					  	newData[0x00] = this.data[0x00];
					  	for (int i = 0; i < this.signature.length; i++)
					  		newData[i+1] = this.signature[i];
					  	newData[0x10] = this.data[0x01];
					  	// Already zero in a new array, but this keeps the whole layout spelled
					  	// out.
					  	newData[0x11] = 0;
					  	newData[0x12] = this.data[0x02];
					  	newData[0x13] = this.data[0x03];
					  	newData[0x14] = this.data[0x04];
					  	newData[0x15] = this.data[0x05];
					  	newData[0x16] = this.data[0x06];
					  	newData[0x17] = this.data[0x07];
					  	newData[0x18] = this.data[0x08];
					  	newData[0x19] = this.data[0x09];
					  	newData[0x1a] = this.data[0x0a];
					  	newData[0x1b] = this.data[0x0b];
					  	newData[0x1c] = this.data[0x0c];
					  	newData[0x1d] = this.data[0x0d];
					  	newData[0x1e] = this.data[0x0e];
					  	newData[0x1f] = this.data[0x0f];
					  	newData[0x20] = this.data[0x10];
					  	newData[0x21] = this.data[0x11];
						// The data is replaced before the 1.5 write-back below, so that write-back
						// uses the long offsets.
						this.data = newData;
						this.version = 1;
						converted = true;
					}
				
				// These are exact double comparisons. Going from 1.0 straight to 2.0 or higher
				// runs only the expansion, and neither branch below.
				if (from == 1.0 && to == 1.5)
				  	{ this.highValueSet = true;
					  this.lowValue = this.readLowValue();
					  this.highValue = this.readStoredValue();
					  converted = true;
					}
				else if (from == 1.5 && to >= 2.0)
					{ final int lowValue = this.lowValue;
					  // The version has already been updated above. After an expansion it is 1, so
					  // the long offsets are used.
					  if (this.getVersion() <= 0)
						this.data[0x01] = (byte) lowValue;
					  else
						this.data[0x10] = (byte) lowValue;
					  
					  final int highValue = this.highValue;
					  if (this.getVersion() <= 0)
						{ this.data[0x02] = (byte) highValue;
						  // The casts keep only 8 bits. For example, 0x1234 stores 0x34 in byte 2
						  // and 0x12 in byte 3.
						  this.data[0x03] = (byte) (highValue >> 8);
						}
					  else
						{ this.data[0x12] = (byte) highValue;
						  this.data[0x13] = (byte) (highValue >> 8);
						}
					
				  	  // Clearing the flag makes reads come from the bytes again, so the held
				  	  // fields are zeroed.
				  	  this.highValueSet = false;
					  this.lowValue = 0;
					  this.highValue = 0;
					  converted = true;
					}
			}
		return converted;
		}

	/** \pro Get a String view of this step.
	 @return an identifying String for display. */
	@Override
	public String toString ()
		{ final String number = this.getDisplayNumber();
	  	  final String text;
		  String label;

	  	  // Rest and tie steps show only their label. Only kind 0 shows a source and a value.
	  	  switch (this.data[0] & 0x3)
			{ case 0:
				{ label = this.getTypeLabel();
				  String source = new String();
				  // The short format has no signature, so the low value is always read as a source
				  // code.
				  if (this.getVersion() <= 0)
				  	{ final int value;
					  if (this.highValueSet)
					  	value = this.lowValue;
					  else
					  	value = this.readLowValue();
					  source = source + getSourceLabel (value);
					  source = source + this.getPaddedValue();
					}
				  else
					{ if (java.util.Arrays.equals (java.util.Arrays.copyOfRange (this.data, 0x01, 0x0f), this.signature))
						{ source = source + getSourceLabel ((int) this.data[0x10]);
						  source = source + this.getPaddedValue();
						  String name = this.getSampleName();
						  if (name != null)
						  	source = source + ": " + this.getSampleName();
						}
					  else
						{ String dataName = null;
						  // Without the signature, bytes 1 to 0x10 are treated as a sample
						  // identifier and looked up in the model.
						  final KronosSynthModel model = (KronosSynthModel) this.getDocument();
						  if (model.hasSamples())
							dataName = model.getSamples().getSampleName (this.data);
						  final String name = this.getSampleName();
						  if (dataName != null)
						  	{ source = source + dataName;
							  source = source + this.getChannelSuffix();
							}
						  else
							{ final byte[] subData = java.util.Arrays.copyOfRange (this.data, 0x01, 0x11);
							  final char[] hexChars = new char[subData.length * 2];
							  for (int j = 0; j < subData.length; j++)
							  	{ int v = subData[j] & 0xFF;
							  	  // Bit 0 of the last byte (0x10) holds the channel, which
							  	  // getChannelSuffix shows on its own. So 0x05 prints as "05"
							  	  // becomes "04" followed by "(s) ".
							  	  if (j == subData.length-1)
								  	v = v & 0xFE;
								  hexChars[j * 2] = HEX_DIGITS[v >>> 4];
								  hexChars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
								}
							  final String hexData = new String(hexChars);
							  source = source + hexData + " ";
							  source = source + this.getChannelSuffix();
							}
						  source = source + this.getPaddedValue();
						  if (name != null)
						  	source = source + ": " + this.getSampleName();
						}
					}
				  text = label + " " + source.toString();
				  break;
				}
	  	  	  case 1:
	  	  	  	{ label = this.getTypeLabel();
	  	  	  	  text = label;
	  	  	  	  break;
	  	  	  	}
	  		  case 2:
  	  	  	  	{ label = this.getTypeLabel();
  	  	  	  	  text = label;
  	  	  	  	  break;
	 	  	  	}
			  default:
	  	  	  	{ text = "** ERROR";
			  	}
		  	}
		
		// For example, "Step 03: REST".
		return "Step " + number + ": " + text;
		}// finish

	/** A wave sequence step is always a wave sequence component.
	 @return true */
	public final boolean isWaveSequence ()
		{ return true;
		}

}	// end of class WaveSequenceStep
