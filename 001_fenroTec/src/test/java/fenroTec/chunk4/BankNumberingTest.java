/*
 * Checks that each program, drum kit, wave sequence and combi bank comes back as the same bank
 * object from every number the chunk code writes for it, and that its flag is nonzero and shares
 * no bit with the flags of the banks of its kind checked before it. Each loop walks one kind,
 * passes each code or index through the matching from-method, asserts identity with assertSame,
 * and folds the flag into a running mask through distinctFlag.
 */
package fenroTec.chunk4;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import fenroTec.drumkit.DrumGroup;
import fenroTec.model.combi.BlockType;
import fenroTec.program.ProgramBank2;
import fenroTec.waveSequence.WaveSequenceType;

/** The bank numbers the chunks write are read back as the same banks. */
class BankNumberingTest {

	@Test
	void everyBankReadsBackFromTheNumbersWrittenForIt() {
		// Holds the OR of the flags seen so far for the current kind; it goes back to 0 before
		// each kind, so banks of different kinds may share bits.
		int flags = 0;
		// The list holds plain Objects, hence the cast; the 2.0 argument selects the banks listed
		// for that version.
		for (Object o : ProgramBank2.listForVersion(2.0)) {
			ProgramBank2 b = (ProgramBank2) o;
			// Each of the four round trips must give back the same bank object; the message names
			// the chunk or use of that number.
			assertSame(b, ProgramBank2.fromCode(b.getCode()), "PBK1/MBK1");
			assertSame(b, ProgramBank2.fromBankNumber(ProgramBank2.toShortIndex(b)), "PBK2");
			assertSame(b, ProgramBank2.fromMaskedIndex(ProgramBank2.toIndex(b)), "program reference");
			assertSame(b, ProgramBank2.fromIndex(ProgramBank2.toBankNumber(b)), "bank number update");
			// DIV1: U-DD to U-GG are flagged in a second word
			flags = distinctFlag(flags, ProgramBank2.toFlag(b) | ProgramBank2.toSubFlag(b) << 16, b);
		}
		flags = 0;
		// Indexes 0 to 14, so fifteen drum groups are checked.
		for (int i = 0; i < 15; i++) {
			DrumGroup g = DrumGroup.fromIndex(i);
			assertSame(g, DrumGroup.fromCode(g.getCode()), "DBK1");
			assertSame(g, DrumGroup.fromSparseIndex(DrumGroup.getSparseIndex(g)), "DBK2");
			flags = distinctFlag(flags, DrumGroup.getFlag(g), g);
		}
		flags = 0;
		for (Object o : WaveSequenceType.listAvailable(2.0)) {
			WaveSequenceType w = (WaveSequenceType) o;
			assertSame(w, WaveSequenceType.fromCode(w.getCode()), "WBK1");
			assertSame(w, WaveSequenceType.fromIndex(WaveSequenceType.getIndex(w)), "wave bank entry");
			flags = distinctFlag(flags, WaveSequenceType.getFlag(w), w);
		}
		flags = 0;
		// Combi blocks are checked in the same way, through their code, sparse index and flag.
		for (Object o : BlockType.all()) {
			BlockType c = (BlockType) o;
			assertSame(c, BlockType.fromCode(c.getCode()), "CBK1");
			assertSame(c, BlockType.fromSparseIndex(BlockType.getSparseIndex(c)), "CBK2");
			flags = distinctFlag(flags, BlockType.toFlag(c), c);
		}
	}

	/** Adds the bank's flag to the flags seen so far; it must be a new bit. */
	private static int distinctFlag(int seen, int flag, Object bank) {
		// A zero flag would never overlap the mask and would add nothing to it, so it is refused
		// on its own; for example, with seen 0b0101, a flag of 0b0100 fails and 0b1000 passes,
		// returning 0b1101.
		assertTrue(flag != 0 && (seen & flag) == 0, "flag of " + bank);
		return seen | flag;
	}
}
