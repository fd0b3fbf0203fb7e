/*
 * Orders drum groups by their enum declaration order, so sorted lists follow I, the user groups,
 * GM, then ERROR.
 */
package fenroTec.drumkit;

import java.util.Comparator;

public final class DrumGroupComparator implements Comparator {
	
	@Override
	public final boolean equals(Object object) {
		
		// Every instance orders the same way, so any two are treated as equal.
		return (object instanceof DrumGroupComparator);
	}
	
	@Override
	public final int compare(Object object1, Object object2) {
		
		// Both arguments must be DrumGroup values; anything else throws ClassCastException.
		final DrumGroup dg1 = (DrumGroup) object1;
		final DrumGroup dg2 = (DrumGroup) object2;
		
		return dg1.ordinal() - dg2.ordinal();
	}
}
