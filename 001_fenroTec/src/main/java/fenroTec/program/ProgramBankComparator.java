/*
 * Sorts ProgramBank2 values by declaration order through their ordinals; every instance of this
 * comparator counts as equal to every other.
 */
package fenroTec.program;

import java.util.Comparator;

public final class ProgramBankComparator
	implements Comparator
{

	public final boolean equals(Object object)
	{
		return object instanceof ProgramBankComparator;
	}

	public final int compare(Object object, Object object1)
	{
		ProgramBank2 first = (ProgramBank2)object;
		ProgramBank2 second = (ProgramBank2)object1;
		return first.ordinal() - second.ordinal();
	}

	public ProgramBankComparator()
	{
	}
}
