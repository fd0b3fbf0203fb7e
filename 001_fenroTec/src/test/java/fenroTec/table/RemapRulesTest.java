package fenroTec.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import common.synth.SynthSettings;
import common.synth.SynthTableType;
import fenroTec.KronosSynthModel;
import fenroTec.controls.TriggerZone;
import fenroTec.drumkit.DrumGroup;
import fenroTec.model.combi.BlockType;
import fenroTec.model.combi.ProgramRow;
import fenroTec.program.Hd1ProgramBank;
import fenroTec.program.ProgramBank2;
import fenroTec.setList.SampleEntry;
import fenroTec.setList.SetListBank;

/**
 * The index maps a move builds and the edits that rewrite references with them:
 * the numbers of items over all banks, an item overwritten by a move, the preferences.
 */
@Timeout(300)
class RemapRulesTest {

	/**
	 * Static and shared by the class; EditDesk points user.home at it, and the bytes it compares
	 * are saved there.
	 */
	@TempDir
	static Path home;
	static EditDesk desk;

	/**
	 * One desk serves the whole class and is disposed after the last test.
	 */
	@BeforeAll
	static void start() throws Exception {
		desk = new EditDesk(home);
	}

	@AfterAll
	static void stop() throws Exception {
		desk.dispose();
	}

	/** Numbers over all banks: program bank index (U-A is 17) and combi bank ordinal (U-A is 7) times 128. */
	static final int PROGRAM_U_A_5 = (17 << 7) + 5, COMBI_U_A_5 = (7 << 7) + 5, KIT_U_A_5 = 40 + 5;

	@Test
	void moveOntoAnotherBankFollowsTheMovedItemAndLeavesTheOverwrittenOnesUsers() throws Exception {
		// The preference flags are static, so they stay set for any later test in the same run.
		SynthSettings.updateCombisAfterProgramMove = SynthSettings.updateSetListsAfterProgramMove = true;
		SynthSettings.updateSetListsAfterCombiMove = SynthSettings.updateProgramsAfterDrumKitMove = true;
		KronosDocumentFrame frame = desk.newDocument(ProgramBank2.I_A, ProgramBank2.U_A, BlockType.I_A,
				BlockType.U_A, DrumGroup.I, DrumGroup.U_A, SetListBank.BANK);
		KronosSynthModel doc = EditDesk.doc(frame);
		ObjectTreeTransferHandler tree = EditDesk.tree(frame);
		Hd1ProgramBank programs = (Hd1ProgramBank) doc.getProgramBank(ProgramBank2.I_A);
		// Timbre 0 of combi 9 refers to the program about to move, and timbre 1 to the program it
		// will overwrite.
		ProgramRow toMoved = TransferJobsTest.timbre(doc.getCombiBank(BlockType.I_A), 9, 0);
		ProgramRow toOverwritten = TransferJobsTest.timbre(doc.getCombiBank(BlockType.I_A), 9, 1);
		toMoved.setMapIndex(0);
		toOverwritten.setMapIndex(PROGRAM_U_A_5);
		// Type 1 slots hold program numbers and type 0 slots hold combi numbers, as the assertions
		// below show; each pair has one slot on the moved item and one on the overwritten item.
		SampleEntry[] slots = { TransferJobsTest.slot(doc, 0, 0, 1, 0), TransferJobsTest.slot(doc, 0, 1, 1, PROGRAM_U_A_5),
				TransferJobsTest.slot(doc, 0, 2, 0, 0), TransferJobsTest.slot(doc, 0, 3, 0, COMBI_U_A_5) };
		// Programs 20 and 21 are put in drums mode, with their first zones on kit I 0 (raw value
		// 0) and kit U-A 5.
		TriggerZone kitOfMoved = TransferJobsTest.zone(TransferJobsTest.drumMode(programs.getOscillator(20)));
		TriggerZone kitOfOverwritten = TransferJobsTest.zone(TransferJobsTest.drumMode(programs.getOscillator(21)));
		kitOfMoved.setRawValue(0);
		kitOfOverwritten.setRawValue(KIT_U_A_5);
		// Renaming the kit lets the last assertion tell its old slot was reinitialised and was not
		// simply left alone.
		doc.getDrumKitBank(DrumGroup.I).getDrumKit(0).setName("Moved");

		// Each move is a separate undo step, and oneStep leaves the document as redo gives it
		// back.
		desk.oneStep(() -> desk.dragMove(tree, programs.getProgram(0), doc.getProgramBank(ProgramBank2.U_A).getProgram(5)), doc);
		desk.oneStep(() -> desk.dragMove(tree, doc.getCombiBank(BlockType.I_A).getRow(0), doc.getCombiBank(BlockType.U_A).getRow(5)), doc);
		desk.oneStep(() -> desk.dragMove(tree, doc.getDrumKitBank(DrumGroup.I).getDrumKit(0), doc.getDrumKitBank(DrumGroup.U_A).getDrumKit(5)), doc);

		// The moved program's users go from 0 to (17 << 7) + 5 = 2181, while the overwritten
		// program's users already held 2181 and keep it.
		assertEquals(PROGRAM_U_A_5, toMoved.getMapIndex(), "combi timbre of the moved program");
		assertEquals(PROGRAM_U_A_5, toOverwritten.getMapIndex(), "combi timbre of the overwritten program");
		assertEquals(PROGRAM_U_A_5, slots[0].getEntry(), "set list slot of the moved program");
		assertEquals(PROGRAM_U_A_5, slots[1].getEntry(), "set list slot of the overwritten program");
		assertEquals(COMBI_U_A_5, slots[2].getEntry(), "set list slot of the moved combi");
		assertEquals(COMBI_U_A_5, slots[3].getEntry(), "set list slot of the overwritten combi");
		assertEquals(KIT_U_A_5, kitOfMoved.getRawValue(), "program of the moved drum kit");
		assertEquals(KIT_U_A_5, kitOfOverwritten.getRawValue(), "program of the overwritten drum kit");
		// A move takes the item out of its old slot and puts an Init item there in its place.
		assertEquals("Init Program", programs.getProgram(0).getName(), "the moved program's old slot is initialised");
		assertEquals("Init Drum Kit", doc.getDrumKitBank(DrumGroup.I).getDrumKit(0).getName(), "so is the moved kit's");
	}

	@Test
	void referencesAreLeftAloneWhenThePreferencesSaySo() throws Exception {
		// Only bank I-A holds programs here, so the move stays inside one bank.
		KronosDocumentFrame frame = desk.newDocument(ProgramBank2.I_A, BlockType.I_A, SetListBank.BANK);
		KronosSynthModel doc = EditDesk.doc(frame);
		ProgramRow timbre = TransferJobsTest.timbre(doc.getCombiBank(BlockType.I_A), 0, 0);
		timbre.setMapIndex(3);
		SampleEntry slot = TransferJobsTest.slot(doc, 0, 0, 1, 3);
		// The name marks program 0, so the test can find it after the move.
		doc.getProgramBank(ProgramBank2.I_A).getProgram(0).setName("Moved");
		// The flags are static and shared with other tests, so the finally block turns them back
		// on even if the step fails.
		SynthSettings.updateCombisAfterProgramMove = SynthSettings.updateSetListsAfterProgramMove = false;
		try {
			// Dragging row 0 to row 5 in the same table moves programs 1 to 5 up by one, so
			// program 3 ends at 2.
			desk.oneStep(() -> desk.dragMove(EditDesk.table(frame, SynthTableType.PROGRAM_BANK_I_A_TABLE), 0, 5), doc);
		} finally {
			SynthSettings.updateCombisAfterProgramMove = SynthSettings.updateSetListsAfterProgramMove = true;
		}
		assertEquals("Moved", doc.getProgramBank(ProgramBank2.I_A).getProgram(5).getName());
		// The timbre and the slot still read 3 although the program they named now sits at 2,
		// which shows the preferences stopped the rewrite.
		assertEquals(3, timbre.getMapIndex());
		assertEquals(3, slot.getEntry());
	}
}
