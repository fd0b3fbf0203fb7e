/*
 * Orders DrumKitBank objects by the declaration position of their DrumGroup bank type, so earlier
 * enum constants sort first.
 */
package fenroTec.drumkit;

import java.util.Comparator;

public final class BankComparator implements Comparator {

	public final boolean equals(Object o) {
		return (o instanceof BankComparator);
	}

	public final int compare(Object o1, Object o2) {
		DrumKitBank a = (DrumKitBank) o1;
		DrumKitBank b = (DrumKitBank) o2;
		return a.getBankType().ordinal() - b.getBankType().ordinal();
	}

}
