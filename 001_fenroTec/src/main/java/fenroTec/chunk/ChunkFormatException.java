/*
 * A checked SynthException that readFrom may throw when chunk data does not fit its expected
 * layout.
 */
package fenroTec.chunk;

import common.synth.SynthException;

public final class ChunkFormatException extends SynthException
{
	public ChunkFormatException()
	{
		super();
	}

	public ChunkFormatException(String msg)
	{
		super(msg);
	}
}
