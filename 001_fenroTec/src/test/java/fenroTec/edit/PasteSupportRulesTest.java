/*
 * Checks PasteSupport.findByName on six drum kits that include a different name and an empty slot.
 * With the arguments used here, it returns the first item of the first run of the given length
 * made up entirely of items with the name, and null when no run fits.
 */
package fenroTec.edit;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import common.synth.SynthNode;
import fenroTec.drumkit.DrumKit;

/**
 * The search for a run of "Init" items that copied items are placed on.
 */
class PasteSupportRulesTest {

	@Test
	void findByNameWantsAWholeRunOfTheName() {
		SynthNode[] kits = new SynthNode[6];
		// The null leaves slot 4 empty; slots 2 and 3 form the only run of two.
		String[] names = { "Init Drum Kit", "Kick", "Init Drum Kit", "Init Drum Kit", null, "Init Drum Kit" };
		for (int i = 0; i < kits.length; i++)
			if (names[i] != null) {
				kits[i] = new DrumKit(null, i, 0);
				kits[i].setName(names[i]);
			}
		assertSame(kits[0], PasteSupport.findByName(kits, 1, 0, "Init Drum Kit"));
		assertSame(kits[2], PasteSupport.findByName(kits, 2, 0, "Init Drum Kit"), "a run broken by another name is skipped");
		// Slots 2 and 3 stop at the empty slot 4, and slot 5 is the last one, so no run of three
		// exists.
		assertNull(PasteSupport.findByName(kits, 3, 0, "Init Drum Kit"), "an empty place breaks a run, the end cuts it");
		// Asks for a run of seven, longer than the six slots in the array.
		assertNull(PasteSupport.findByName(kits, 7, 0, "Init Drum Kit"));
	}
}
