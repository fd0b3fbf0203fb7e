package fenroTec.chunk4;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import fenroTec.KronosSynthModel;
import fenroTec.model.combi.BlockType;
import fenroTec.program.ProgramBank2;
import fenroTec.waveSequence.WaveSequenceType;

/**
 * INI2 chunk list reader with the same entry handling as INI3. It sets the alt flag instead, and
 * its default offset is 1.
 */
public final class ProgramInitChunk extends BankDump
{
	public ProgramInitChunk(KronosSynthModel owner)
	{
		super(owner);
		label = "INI2";
		size = getDataSize();
		offset = 1;
		count = 0;
		version = 0;
	}

	@Override
	public final int readFrom(BufferedInputStream in)	throws IOException
	{
		label = readTag(in);
		size = readInt(in);
		offset = readShort(in);
		count = in.read();
		version = in.read();

		// Set the flags
		owner.setAltFlag(true);		
				
		// Read the chunk list entries
		
		int num = readInt(in);
				
		// num comes from the stream. Each entry takes 64 bytes, so num * 64 bytes follow the
		// count.
		for (int i=0;i<num;i++)
		{
		    // Each entry is 64 bytes long
		    
		    byte[] data = new byte[64];
		    // DataInputStream adds no buffer of its own, so no bytes beyond the 64 are taken from
		    // in.
		    new DataInputStream(in).readFully(data);
			
			Chunk c = new Chunk(this, data);
			
			// Tags not listed are ignored. Each case creates only what is missing, so repeated
			// entries are harmless.
			switch(c.getTag())
			{
				case "SLS1": // Set list
						if (!owner.hasSetListBank())
							owner.createSetListBank();
						break;
				case "PRG1":  // Create the program bank if missing
            			if (!owner.hasProgramBank())
            				owner.createProgramBank();
						break;
				case "PBK1": 	// The Program ID is embedded in the ChunkList entry
					             	
			             // getProgramBank() is called without a hasProgramBank() check, so this
			             // entry expects the program bank to exist already.
			             ProgramBank2 bank = ProgramBank2.fromCode(c.getFirstInt());
			             	
			             // If this is not set, then set it
			             if (!owner.containsProgramBank(bank))
			             	owner.getProgramBank().createHd1Bank(bank, c.getFlags());
			             break;
			
				case "MBK1" :	// The Program ID is embedded in the ChunkList entry
					             	
					            bank = ProgramBank2.fromCode(c.getFirstInt());
					             	
					            // If this is not set, then set it
					            if (!owner.containsProgramBank(bank))
					            	owner.getProgramBank().createExiBank(bank, c.getFlags());
					             
					            break;
				         
                case "CMB1":  // Create the combi bank if missing
							if (!owner.hasCombiBank())
                				owner.createCombiBank();
             	  			break;
             	  			
				case "CBK1":       // The Combi ID is embedded in the ChunkList entry
					             	
					             	// getCombiBank() is called without a hasCombiBank() check, so
					             	// the combi bank must already exist.
					             	BlockType type = BlockType.fromCode(c.getFirstInt());
					             	
					             	// If this is not set, then set it
					             	if (!owner.containsCombiBank(type))
					             		owner.getCombiBank().addBank(type, c.getFlags());
					             	break;
					             	
				
				case "DPI1": // Create the drum pattern bank if missing
				            if (!owner.hasDrumPatternBank())
				               	owner.createDrumPatternBank();
				            	break;
				             	
				case "WSQ1":  // Create the wave sequence bank if missing
				            if (!owner.hasWaveSequenceBank())
				            	owner.createWaveBank(c.getFlags());
				             	break;
				             	
				case "WBK1"  : // The Wave Sequence Type and a second value are embedded in the ChunkList entry
				             	
				             	// The second int of the entry is passed through with the type. The
				             	// wave sequence bank must already exist here.
				             	WaveSequenceType sequenceType =  WaveSequenceType.fromCode(c.getFirstInt());
				             	
				             	// If this is not set, then set it
				             	if (!owner.containsWaveSequenceBank(sequenceType))
				             		owner.getWaveSequenceBank().addBank(sequenceType, c.getSecondInt(), c.getFlags());
				             	
				             	break;
				             	
				case "GLB1" : // Create the Global Settings

					      if (!owner.hasGlobalSettings())
				    			owner.createGlobalSettings(c.getFlags());    		   	
				    		break;
				    		
				}
	        }
		
		// The length comes from the header's size field, not from the bytes the loop consumed.
		return 12 + size;
	}
	
	
	@Override
	public final Object clone()
	{
		ProgramInitChunk copy = new ProgramInitChunk(owner);
		super.copyTo(copy);
		return copy;
	}
}
