package fenroTec.waveSequence;

import java.util.Comparator;

/** Implements the Comparator interface required for sorting WaveSequenceTypes. */
public final class WaveSequenceTypeComparator
	implements Comparator
{	

	//\pro Default constructor
	public WaveSequenceTypeComparator ()
		{	super ();
		}


	/** \pro Method required to support the Comparator interface. 
	 *
	 	@param that\t\tany object
	 	@return true if that is a WaveSequenceTypeComparator
	 	@see WaveSequenceTypeComparator */
	@Override
	public final boolean equals (final Object that)
		{ return that instanceof WaveSequenceTypeComparator;
		}

	/** \pro Compare two WaveSequenceTypes by their declaration order.
	 *
	 	@param source
	 	@param target
	 	@return the difference of the ordinals of source and target
	 	@see Comparator#compare(Object, Object) */
	@Override
	public final int compare (final Object source, final Object target)
		{ final WaveSequenceType sWaveSequenceType = (WaveSequenceType) source;
		  // Anything other than a WaveSequenceType throws ClassCastException, and null throws
		  // NullPointerException.
		  final WaveSequenceType tWaveSequenceType = (WaveSequenceType) target;
		  // Ordinals run from 0 to 15, so the difference cannot overflow. The result follows
		  // declaration order, not the code values.
		  final int relative = sWaveSequenceType.ordinal() - tWaveSequenceType.ordinal();
		return relative;		
		}

}	// end of class WaveSequenceTypeComparator
