/*
 * Drives the editing gestures of document windows through EditDesk and checks what they do to the
 * model. It covers renaming, copy and paste and drag-move in tables and the tree, insert and
 * delete, pastes between documents that bring along the programs, drum kits, wave sequences and
 * drum patterns an item uses, set list slots, and the copy progress window. Every edit runs inside
 * EditDesk.oneStep, which saves the documents before and after, asserts that exactly one undo step
 * was posted, and checks that undo and redo give back those bytes. The static helpers at the end
 * set up references from the model side: combi timbres, set list slots, first oscillator zones and
 * drums mode.
 */
package fenroTec.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import common.ProgressFrame;
import common.synth.SynthNode;
import common.synth.SynthSettings;
import common.synth.SynthTableType;
import common.undo.CompoundEditHolder;
import fenroTec.KronosSynthModel;
import fenroTec.controls.TriggerZone;
import fenroTec.drumkit.DrumGroup;
import fenroTec.drumpatterns.DrumPattern2;
import fenroTec.edit.DrumPatternEditor;
import fenroTec.model.combi.Block;
import fenroTec.model.combi.BlockType;
import fenroTec.model.combi.ProgramRow;
import fenroTec.model.drumpatterns.DrumPatternType;
import fenroTec.program.CommonProgram;
import fenroTec.program.Hd1ProgramBank;
import fenroTec.program.ProgramBank2;
import fenroTec.program.ProgramModel;
import fenroTec.setList.SampleEntry;
import fenroTec.setList.SetListBank;
import fenroTec.waveSequence.WaveSequenceType;

/**
 * Rename, copy and paste, and drag-move of programs, combis, drum kits, wave sequences,
 * drum patterns and set list slots, through the table and tree of document windows,
 * with reference fixing on; each gesture is one undo step that undo and redo replay.
 */
@Timeout(300)
class TransferJobsTest {

	/**
	 * Static and shared by the class; EditDesk saves the compared bytes under it.
	 */
	@TempDir
	static Path home;
	static EditDesk desk;

	@BeforeAll
	static void start() throws Exception {
		// The desk and every preference below are static, so each test runs with reference updates
		// on and with used items copied along.
		desk = new EditDesk(home);
		SynthSettings.updateCombisAfterProgramMove = true;
		SynthSettings.updateSetListsAfterProgramMove = true;
		SynthSettings.updateSetListsAfterCombiMove = true;
		SynthSettings.updateProgramsAfterDrumKitMove = true;
		SynthSettings.updateProgramsAfterWaveSequenceMove = true;
		SynthSettings.updateProgramsAfterDrumPatternMove = true;
		SynthSettings.updateCombisAfterDrumPatternMove = true;
		SynthSettings.copyProgramsWithCombi = true;
		SynthSettings.copyProgramsWithSetList = true;
		SynthSettings.copyDrumKitsWithProgram = true;
		SynthSettings.copyWaveSequencesWithProgram = true;
		SynthSettings.copyDrumPatternWithProgram = true;
	}

	@AfterAll
	static void stop() throws Exception {
		desk.dispose();
	}

	@Test
	void renameInTheTreeDialog() throws Exception {
		// The default option values given to newDocument apply to every document made in this
		// class.
		KronosDocumentFrame frame = desk.newDocument(ProgramBank2.I_A);
		KronosSynthModel doc = EditDesk.doc(frame);
		ObjectTreeTransferHandler tree = EditDesk.tree(frame);
		SynthNode program = doc.getProgramBank(ProgramBank2.I_A).getProgram(7);
		desk.oneStep(() -> {
			// The answer is armed before the gesture because the Rename dialog is modal and blocks
			// inside actionPerformed; the future polls for the dialog from another thread, types
			// the name and presses OK.
			var answered = EditDesk.answer("Rename", dialog -> {
				EditDesk.find(dialog.getContentPane(), JTextField.class).setText("Brass Section");
				// The OK button is looked for only among the children of the content pane's second
				// component.
				for (java.awt.Component c : ((java.awt.Container) dialog.getContentPane().getComponent(1)).getComponents())
					if (c instanceof JButton && "OK".equals(((JButton) c).getText()))
						((JButton) c).doClick();
			});
			EditDesk.gesture(() -> {
				tree.setSelectionPath(EditDesk.path(tree, program));
				// The action is called with a null event, the way the popup entry and the F2 key
				// reach it.
				tree.getActionMap().get("rename").actionPerformed(null); // popup "Rename...", F2
			});
			// Waits up to 20 seconds; get throws if the dialog never showed, which fails the step.
			answered.get(20, TimeUnit.SECONDS);
		}, doc);
		assertEquals("Brass Section", program.getName());
	}

	@Test
	void copyPasteAndDragMoveInOneDocumentFixWhatUsesTheItem() throws Exception {
		KronosDocumentFrame frame = desk.newDocument(ProgramBank2.I_A, BlockType.I_A, DrumGroup.I,
				WaveSequenceType.I, DrumPatternType.BANK, SetListBank.BANK);
		KronosSynthModel doc = EditDesk.doc(frame);
		// Setup edits like these happen outside oneStep, so they are not counted as undo steps.
		DrumPattern2 patterns = doc.getDrumPatternBank();
		DrumPatternEditor.insertDrumPatterns(patterns, 8, new CompoundEditHolder(null));
		Hd1ProgramBank programs = (Hd1ProgramBank) doc.getProgramBank(ProgramBank2.I_A);
		Block combis = doc.getCombiBank(BlockType.I_A);
		// The rows of items line up with tables, so index kind selects the same kind in both.
		SynthNode[][] items = { programs.getChildren(), combis.getChildren(),
				doc.getDrumKitBank(DrumGroup.I).getChildren(), doc.getWaveSequenceBank(WaveSequenceType.I).getChildren(),
				patterns.getChildren() };
		SynthTableType[] tables = { SynthTableType.PROGRAM_BANK_I_A_TABLE, SynthTableType.COMBI_BANK_I_A_TABLE,
				SynthTableType.DRUM_KIT_INT_TABLE, SynthTableType.WAVE_SEQUENCE_INT_TABLE, SynthTableType.DRUM_PATTERNS_TABLE };
		// Item 0 is named Moved and item 1 Copied, so the assertions can follow where each ends
		// up.
		for (SynthNode[] bank : items) {
			bank[0].setName("Moved");
			bank[1].setName("Copied");
		}
		// what uses item 3 (and program/combi 0) of each kind
		ProgramRow timbre0 = timbre(combis, 20, 0), timbre1 = timbre(combis, 20, 1);
		// Timbre 0 refers to program 0, the one about to move, and timbre 1 to program 3, which
		// will shift.
		timbre0.setMapIndex(0);
		timbre1.setMapIndex(3);
		// The program slot (type 1) points at program 3 and the combi slot (type 0) at combi 0.
		SampleEntry programSlot = slot(doc, 0, 0, 1, 3), combiSlot = slot(doc, 0, 1, 0, 0);
		// Program 20 plays kit 3 in drums mode; program 21's zone in mode 2 plays wave sequence 3.
		TriggerZone kitZone = zone(drumMode(programs.getOscillator(20))), waveZone = zone(programs.getOscillator(21));
		kitZone.setRawValue(3);
		waveZone.setMode(2);
		waveZone.setRawValue(3);
		// Program 22 and combi 21 both use drum pattern 3 through track type 1.
		programs.getOscillator(22).getPartR().setTrackType(1);
		programs.getOscillator(22).getPartR().setPatternNumber(3);
		combis.getRow(21).getEffectPatch().setTrackType(1);
		combis.getRow(21).getEffectPatch().setPatternNumber(3);

		// Each kind gets the same two gestures, on the same rows, so the same numbers come out for
		// every kind.
		for (int kind = 0; kind < tables.length; kind++) {
			FactoryTable table = EditDesk.table(frame, tables[kind]);
			// Copying row 1 onto row 7 leaves rows 0 to 6 in place, so no reference changes yet.
			desk.oneStep(() -> desk.copyPaste(table, 1, table, 7), doc);
			assertEquals("Copied", table.getItemAt(7).getName(), tables[kind] + " pasted");
			assertEquals("Copied", table.getItemAt(1).getName(), tables[kind] + " copy source");
			// Moving 0 to 5 takes item 0 to 5 and moves items 1 to 5 up by one, so a reference to
			// 3 becomes 2 and a reference to 0 becomes 5.
			desk.oneStep(() -> desk.dragMove(table, 0, 5), doc);
			assertEquals("Moved", table.getItemAt(5).getName(), tables[kind] + " moved");
			assertEquals("Copied", table.getItemAt(0).getName(), tables[kind] + " items after it move up");
		}
		// Only timbre0 and the combi slot pointed at an item 0; every other reference pointed at
		// an item 3 and now reads 2.
		assertEquals(5, timbre0.getMapIndex(), "combi timbre follows the moved program");
		assertEquals(2, timbre1.getMapIndex(), "combi timbre follows a program that moved up");
		assertEquals(2, programSlot.getEntry(), "set list slot follows its program");
		assertEquals(5, combiSlot.getEntry(), "set list slot follows its combi");
		assertEquals(2, kitZone.getRawValue(), "program follows its drum kit");
		assertEquals(2, waveZone.getRawValue(), "program follows its wave sequence");
		assertEquals(2, programs.getOscillator(22).getPartR().getPatternNumber(), "program follows its drum pattern");
		assertEquals(2, combis.getRow(21).getEffectPatch().getPatternNumber(), "combi follows its drum pattern");
	}

	@Test
	void pasteIntoAnotherDocumentTakesAlongWhatTheItemUses() throws Exception {
		Object[] banks = { ProgramBank2.I_A, BlockType.I_A, DrumGroup.I, WaveSequenceType.I, DrumPatternType.BANK };
		// Two windows with the same banks; each paste below must be one undo step across both
		// documents.
		KronosDocumentFrame from = desk.newDocument(banks), to = desk.newDocument(banks);
		KronosSynthModel a = EditDesk.doc(from), b = EditDesk.doc(to);
		// The drum patterns are added and renumbered in the source only; the target's pattern bank
		// stays as created.
		DrumPatternEditor.insertDrumPatterns(a.getDrumPatternBank(), 5, new CompoundEditHolder(null));
		a.getDrumPatternBank().renumber();
		Hd1ProgramBank programs = (Hd1ProgramBank) a.getProgramBank(ProgramBank2.I_A);
		// Programs 0 and 3 are named so that the combi paste later can be checked by program name.
		programs.getProgram(0).setName("Piano");
		programs.getProgram(3).setName("Strings");
		a.getDrumKitBank(DrumGroup.I).getDrumKit(3).setName("Kit Three");
		a.getWaveSequenceBank(WaveSequenceType.I).getSequence(3).setName("Sequence Three");
		a.getDrumPatternBank().getPattern(3).setName("Groove Three");
		// Program 10 uses kit 3, program 11 drum pattern 3 and program 12 wave sequence 3.
		zone(drumMode(programs.getOscillator(10))).setRawValue(3);
		programs.getOscillator(11).getPartR().setTrackType(1);
		programs.getOscillator(11).getPartR().setPatternNumber(3);
		zone(programs.getOscillator(12)).setMode(2);
		zone(programs.getOscillator(12)).setRawValue(3);
		// Timbre 1 of combi 0 points at program 3.
		timbre(a.getCombiBank(BlockType.I_A), 0, 1).setMapIndex(3);

		FactoryTable source = EditDesk.table(from, SynthTableType.PROGRAM_BANK_I_A_TABLE);
		FactoryTable target = EditDesk.table(to, SynthTableType.PROGRAM_BANK_I_A_TABLE);
		// Rows 10 to 12 go onto rows 20 to 22; r is a separate final copy of the loop counter so
		// the lambda can capture it.
		for (int row = 10; row <= 12; row++) {
			int r = row;
			desk.oneStep(() -> desk.copyPaste(source, r, target, r + 10), a, b);
		}
		Hd1ProgramBank copies = (Hd1ProgramBank) b.getProgramBank(ProgramBank2.I_A);
		// The copies are checked by following each pasted program's reference into the target and
		// reading the name, whatever number the used item landed on.
		assertEquals("Kit Three", b.getDrumKitBank(DrumGroup.I)
				.getDrumKit(zone(copies.getOscillator(20)).getRawValue()).getName());
		// Patterns are looked up by id, since the pattern number is what the program stores.
		assertEquals("Groove Three", b.getDrumPatternBank()
				.getById(copies.getOscillator(21).getPartR().getPatternNumber()).getName());
		assertEquals("Sequence Three", b.getWaveSequenceBank(WaveSequenceType.I)
				.getSequence(zone(copies.getOscillator(22)).getRawValue()).getName());

		FactoryTable combiSource = EditDesk.table(from, SynthTableType.COMBI_BANK_I_A_TABLE);
		FactoryTable combiTarget = EditDesk.table(to, SynthTableType.COMBI_BANK_I_A_TABLE);
		// With programs copied along with the combi, the timbres of combi 4 in the target must
		// lead to programs named as in the source.
		desk.oneStep(() -> desk.copyPaste(combiSource, 0, combiTarget, 4), a, b);
		assertEquals("Piano", programAt(b, timbre(b.getCombiBank(BlockType.I_A), 4, 0).getMapIndex()));
		assertEquals("Strings", programAt(b, timbre(b.getCombiBank(BlockType.I_A), 4, 1).getMapIndex()));
		// The target's program bank still has Init programs, so the programs copied along take
		// their places and no bank is added.
		assertEquals(1, b.getProgramBanks().getChildCount(), "the programs land on Init Programs, no bank is added");
	}

	@Test
	void insertAndDeleteFixWhatUsesTheItemsMovedOnOrUp() throws Exception {
		// Two banks of each kind, so the references below use numbers beyond the first bank.
		KronosDocumentFrame frame = desk.newDocument(ProgramBank2.I_A, ProgramBank2.I_B, BlockType.I_A, BlockType.I_B,
				DrumGroup.I, DrumGroup.U_A, WaveSequenceType.I, WaveSequenceType.U_A, DrumPatternType.BANK, SetListBank.BANK);
		KronosSynthModel doc = EditDesk.doc(frame);
		DrumPatternEditor.insertDrumPatterns(doc.getDrumPatternBank(), 8, new CompoundEditHolder(null));
		Hd1ProgramBank programs = (Hd1ProgramBank) doc.getProgramBank(ProgramBank2.I_A);
		// what uses item 3 of the second bank of each kind (the drum patterns have one)
		ProgramRow timbre = timbre(doc.getCombiBank(BlockType.I_A), 0, 0);
		// (1 << 7) + 3 = 131 is program 3 of the second bank; the combi slot uses the same number
		// for combi 3 of the second bank.
		timbre.setMapIndex((1 << 7) + 3);
		SampleEntry combiSlot = slot(doc, 0, 0, 0, (1 << 7) + 3);
		TriggerZone kitZone = zone(drumMode(programs.getOscillator(1))), waveZone = zone(programs.getOscillator(2));
		// Kit 40 + 3 and wave sequence 150 + 3 are item 3 of the second kit and wave sequence
		// banks, numbered as the code stores them.
		kitZone.setRawValue(40 + 3);
		waveZone.setMode(2);
		waveZone.setRawValue(150 + 3);
		programs.getOscillator(3).getPartR().setTrackType(1);
		programs.getOscillator(3).getPartR().setPatternNumber(3);
		SynthTableType[] tables = { SynthTableType.PROGRAM_BANK_I_B_TABLE, SynthTableType.COMBI_BANK_I_B_TABLE,
				SynthTableType.DRUM_KIT_U_A_TABLE, SynthTableType.WAVE_SEQUENCE_U_A_TABLE, SynthTableType.DRUM_PATTERNS_TABLE };
		// The Init name each kind's inserted item must have, in the same order as tables.
		String[] inits = { "Init Program", "Init Combi", "Init Drum Kit", "Init Wave Sequence", "Init Drum Pattern" };
		for (int kind = 0; kind < tables.length; kind++) {
			FactoryTable table = EditDesk.table(frame, tables[kind]);
			// Renaming row 1 first means the check after the insert passes only if a new Init item
			// really took that row.
			table.getItemAt(1).setName("Used");
			desk.oneStep(() -> EditDesk.gesture(() -> {
				// Inserting at row 1 moves items 1 onward on by one, so a reference to 3 goes to
				// 4.
				table.selectRow(1);
				table.getActionMap().get("insert").actionPerformed(new ActionEvent(table, 0, null));
			}), doc);
			assertEquals(inits[kind], table.getItemAt(1).getName(), tables[kind] + " inserted item");
			desk.oneStep(() -> EditDesk.gesture(() -> {
				// Rows 0 and 2 both come before the item now at 4, so deleting them brings it to
				// 2.
				table.setRowSelectionInterval(0, 0);
				table.addRowSelectionInterval(2, 2);
				table.getActionMap().get("delete").actionPerformed(new ActionEvent(table, 0, null));
			}), doc);
		}
		// item 3 moved on to 4 by the insert, and up to 2 by the delete of 0 and 2
		assertEquals((1 << 7) + 2, timbre.getMapIndex(), "combi timbre follows its program");
		assertEquals((1 << 7) + 2, combiSlot.getEntry(), "set list slot follows its combi");
		assertEquals(40 + 2, kitZone.getRawValue(), "program follows its drum kit");
		assertEquals(150 + 2, waveZone.getRawValue(), "program follows its wave sequence");
		// The drum pattern check needs no offset because there is only one pattern bank.
		assertEquals(2, programs.getOscillator(3).getPartR().getPatternNumber(), "program follows its drum pattern");
	}

	@Test
	void pasteIntoADocumentWithoutInitItemsAddsBanksThatUndoTakesAway() throws Exception {
		Object[] banks = { ProgramBank2.I_A, BlockType.I_A, DrumGroup.I, WaveSequenceType.I, SetListBank.BANK };
		KronosDocumentFrame from = desk.newDocument(banks), to = desk.newDocument(banks);
		KronosSynthModel a = EditDesk.doc(from), b = EditDesk.doc(to);
		// Every combi, kit and wave sequence in the target is renamed from its Init name, so
		// nothing copied along has an Init item to land on.
		SynthNode[] full = { b.getCombiBank(BlockType.I_A), b.getDrumKitBank(DrumGroup.I), b.getWaveSequenceBank(WaveSequenceType.I) };
		for (SynthNode bank : full)
			for (SynthNode item : bank.getChildren())
				item.setName("Used");
		Hd1ProgramBank programs = (Hd1ProgramBank) a.getProgramBank(ProgramBank2.I_A);
		a.getDrumKitBank(DrumGroup.I).getDrumKit(3).setName("Kit Three");
		a.getWaveSequenceBank(WaveSequenceType.I).getSequence(3).setName("Sequence Three");
		a.getCombiBank(BlockType.I_A).getRow(3).setName("Combi Three");
		// Program 10 uses kit 3, program 11 wave sequence 3, and set list slot 0 points at combi
		// 3.
		zone(drumMode(programs.getOscillator(10))).setRawValue(3);
		zone(programs.getOscillator(11)).setMode(2);
		zone(programs.getOscillator(11)).setRawValue(3);
		SampleEntry combiSlot = slot(a, 0, 0, 0, 3);

		FactoryTable source = EditDesk.table(from, SynthTableType.PROGRAM_BANK_I_A_TABLE);
		FactoryTable target = EditDesk.table(to, SynthTableType.PROGRAM_BANK_I_A_TABLE);
		// Target rows 10 and 11 still hold Init programs, so these programs land there, while the
		// kit and wave sequence they use need new banks.
		desk.oneStep(() -> desk.copyPaste(source, 10, target, 10), a, b);
		desk.oneStep(() -> desk.copyPaste(source, 11, target, 11), a, b);
		// Pasting the slot copies combi 3 along, which also needs a new combi bank in the target.
		desk.oneStep(() -> desk.copyPaste(EditDesk.tree(from), combiSlot, EditDesk.tree(to), slotAt(b, 0, 0)), a, b);
		// Each item copied along sits at item 0 of bank 1, the bank the paste added; oneStep's
		// byte checks show that undo removes these banks again.
		assertEquals("Kit Three", b.getDrumKitBanks().getBank(1).getDrumKit(0).getName());
		assertEquals("Sequence Three", b.getWaveSequenceBanks().getBank(1).getSequence(0).getName());
		assertEquals("Combi Three", b.getCombiBanks().getBank(1).getRow(0).getName());
	}

	@Test
	void closingTheCopyProgressWindowHidesItAndTheProgramGoesOn() throws Exception {
		// copyProgress is the progress window of the program table in a new document.
		ProgressFrame progress = EditDesk.table(desk.newDocument(ProgramBank2.I_A), SynthTableType.PROGRAM_BANK_I_A_TABLE).copyProgress;
		// Showing and closing happen on the event thread, so the closing event is handled before
		// isVisible is checked.
		SwingUtilities.invokeAndWait(() -> {
			progress.setVisible(true);
			progress.dispatchEvent(new WindowEvent(progress, WindowEvent.WINDOW_CLOSING));
		});
		assertFalse(progress.isVisible());
	}

	@Test
	void setListSlotsInTheTree() throws Exception {
		KronosDocumentFrame from = desk.newDocument(ProgramBank2.I_A, ProgramBank2.U_A, SetListBank.BANK);
		KronosDocumentFrame to = desk.newDocument(ProgramBank2.I_A, SetListBank.BANK);
		KronosSynthModel a = EditDesk.doc(from), b = EditDesk.doc(to);
		ObjectTreeTransferHandler tree = EditDesk.tree(from);
		a.getProgramBank(ProgramBank2.U_A).getProgram(3).setName("Lead");
		// The slot is type 1 and points at program 3 of bank U-A, numbered as bank index << 7 plus
		// 3.
		SampleEntry opener = slot(a, 0, 0, 1, (ProgramBank2.toIndex(ProgramBank2.U_A) << 7) + 3);
		opener.setName("Opener");

		// Inside one document the pasted slot keeps the same entry, since the program it names
		// does not move.
		desk.oneStep(() -> desk.copyPaste(tree, opener, tree, slotAt(a, 0, 5)), a);
		assertEquals("Opener", slotAt(a, 0, 5).getName());
		assertEquals(opener.getEntry(), slotAt(a, 0, 5).getEntry());
		// Moving slot 5 to 9 moves slots 6 to 9 up by one, so Next ends at 5.
		slotAt(a, 0, 6).setName("Next");
		desk.oneStep(() -> desk.dragMove(tree, slotAt(a, 0, 5), slotAt(a, 0, 9)), a);
		assertEquals("Opener", slotAt(a, 0, 9).getName());
		assertEquals("Next", slotAt(a, 0, 5).getName());

		// The target has no U-A bank, so the program is copied along with the slot and the slot's
		// entry is rewritten to where it landed.
		desk.oneStep(() -> desk.copyPaste(tree, opener, EditDesk.tree(to), slotAt(b, 2, 7)), a, b);
		SampleEntry copy = slotAt(b, 2, 7);
		assertEquals("Opener", copy.getName());
		assertEquals("Lead", programAt(b, copy.getEntry()), "the slot recalls the program copied with it");
	}

	/**
	 * Timbre timbre of combi combi in the block, read through the combi's slots.
	 */
	static ProgramRow timbre(Block combis, int combi, int timbre) {
		return (ProgramRow) combis.getRow(combi).getSlots().getSlot(timbre);
	}

	/** The first zone of the first oscillator. */
	static TriggerZone zone(ProgramModel program) {
		return program.getOscillators().getOscillator(0).getZone(0);
	}

	/** Puts the program in drums mode: its oscillator plays a drum kit. */
	static ProgramModel drumMode(ProgramModel program) {
		((CommonProgram) program.getChild(6)).setMode(2);
		// Returns the same program, so the call can be wrapped in zone.
		return program;
	}

	static SampleEntry slotAt(KronosSynthModel doc, int list, int slot) {
		// Slot slot of set list list in the document's set list bank.
		return doc.getSetListBank().getSetList(list).getSet(slot);
	}

	static SampleEntry slot(KronosSynthModel doc, int list, int slot, int type, int entry) {
		// Sets the slot's type and entry and returns it, so the test can hold onto it and check it
		// later.
		SampleEntry s = slotAt(doc, list, slot);
		s.setType(type);
		s.setEntry(entry);
		return s;
	}

	/** Name of the program with this number over all banks (bank index times 128 plus number). */
	static String programAt(KronosSynthModel doc, int number) {
		// Splits the number into a bank index and a program number; for example (17 << 7) + 5 =
		// 2181 gives 2181 >> 7 = 17 and 2181 & 0x7F = 5.
		return doc.getProgramBank(ProgramBank2.fromIndex(number >> 7)).getProgram(number & 0x7F).getName();
	}
}
