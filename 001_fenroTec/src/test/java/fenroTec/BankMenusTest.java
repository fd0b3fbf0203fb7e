/*
 * Drives one main window, shared by every test, through File > New and the bank popups of the
 * tree, the table and the column header. After each action, and again after Edit > Undo, the test
 * checks the document model. Each test makes its own new document, so windows pile up and the
 * newest is found as the desktop's selected frame. When an action opens a dialog, a DialogAnswer
 * callback is registered before the click and its future is awaited for at most 20 seconds. The
 * undo helper waits for the threads the undo starts and drains the event queue before the
 * assertions read the model.
 */
package fenroTec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.patterns.AddDrumPatternEdit;
import common.ChildWindow;
import common.synth.DragDropTree;
import common.synth.SynthNode;
import common.synth.SynthSettings;
import common.synth.SynthTable;
import common.synth.SynthTableType;
import common.synth.TreeModel;
import common.undo.RenameCommand;
import fenroTec.controls.EffectPatch;
import fenroTec.controls.TriggerZone;
import fenroTec.drumkit.DrumGroup;
import fenroTec.drumpatterns.DrumPattern2;
import fenroTec.model.combi.BlockType;
import fenroTec.model.combi.ProgramRow;
import fenroTec.program.ExiProgramBank;
import fenroTec.program.Hd1ProgramBank;
import fenroTec.program.KronosProgram;
import fenroTec.program.ProgramBank2;
import fenroTec.program.ProgramModel;
import fenroTec.setList.SampleEntry;
import fenroTec.waveSequence.WaveSequenceType;

/**
 * The bank menus of the document window (table popup, tree popup, column header) and Edit &gt; Goto,
 * each run as the user runs it and undone with Edit &gt; Undo; then the rules of bank numbering they
 * rest on.
 */
class BankMenusTest {

	@TempDir
	static Path home;
	static FenroTec app;

	@BeforeAll
	static void start() {
		// user.home must be set before the main window is built, so that its configuration files
		// go under the temporary folder.
		System.setProperty("user.home", home.toString());
		SynthSettings.showTipsAtStartup = false;
		SynthSettings.loadLastFileOnStartup = false;
		app = new FenroTec();
		// the window shows a tree, then a table; the references follow the items moved
		SynthSettings.defaultViewNoSplit = false;
		SynthSettings.defaultFirstPaneTreeView = true;
		SynthSettings.defaultSecondPaneTreeView = false;
		SynthSettings.updateSetListsAfterProgramMove = SynthSettings.updateCombisAfterProgramMove = true;
		SynthSettings.updateSetListsAfterCombiMove = SynthSettings.updateProgramsAfterDrumKitMove = true;
		SynthSettings.updateProgramsAfterWaveSequenceMove = SynthSettings.updateProgramsAfterDrumPatternMove = true;
		SynthSettings.updateCombisAfterDrumPatternMove = true;
	}

	@AfterAll
	static void stop() {
		app.dispose();
	}

	@Test
	void renumberProgramBankFromTheTableMovesItsSetListAndTimbreReferences() throws Exception {
		ChildWindow w = newDocument("Program Banks/I-A", "Program Banks/U-B", "Combi Banks/I-A", "Other Settings/Set Lists");
		KronosSynthModel doc = (KronosSynthModel) w.getSynth();
		// Set list slot 0 points at program 5 of I-A, and the first timbre of combi row 0 points
		// at bank I-A, so the renumber has two references to rewrite.
		SampleEntry slot = doc.getSetListBank().getSetList(0).getSet(0);
		slot.setType(1);
		slot.setBank(ProgramBank2.toBankNumber(ProgramBank2.I_A));
		slot.setProgram(5);
		ProgramRow timbre = doc.getCombiBankAt(0).getRow(0).getSlots().getSlot(0);
		timbre.setEntry(ProgramBank2.toIndex(ProgramBank2.I_A));

		SynthTable table = w.getTable2();
		// In the all-banks view row 0 stands for the first program bank, I-A, and its popup offers
		// Renumber with the target banks as a submenu.
		table.getViewOptions().setViewMode(SynthTableType.PROGRAM_ALL_BANKS_TABLE);
		item(popup(table, 0), "Renumber", "U-A").doClick();
		assertEquals(ProgramBank2.U_A, doc.getProgramBankAt(0).getBankType());
		assertEquals(ProgramBank2.U_A, ProgramBank2.fromIndex(slot.getBank()));
		assertEquals(ProgramBank2.U_A, ProgramBank2.fromMaskedIndex(timbre.getEntry()));

		// A single undo must put back the bank type and both references together, so the renumber
		// and its reference updates form one edit.
		undo();
		assertEquals(ProgramBank2.I_A, doc.getProgramBankAt(0).getBankType());
		assertEquals(ProgramBank2.I_A, ProgramBank2.fromIndex(slot.getBank()));
		assertEquals(ProgramBank2.I_A, ProgramBank2.fromMaskedIndex(timbre.getEntry()));
	}

	@Test
	void addBanksFromTheTableAndTheTree() throws Exception {
		ChildWindow w = newDocument("Program Banks/I-A", "Drum Kit Banks/U-A");
		KronosSynthModel doc = (KronosSynthModel) w.getSynth();
		SynthTable table = w.getTable2();
		table.getViewOptions().setViewMode(SynthTableType.ALL_DATA_TABLE);
		// U-C is added before I-B, yet the list reads I-A I-B U-C, so a new bank is placed by its
		// bank number and not appended at the end.
		item(popup(table, 0), "Add HD-1 Bank", "U-C").doClick();
		item(popup(table, 0), "Add EXi Bank", "I-B").doClick();
		assertEquals("I-A I-B U-C", banks(doc));
		assertTrue(doc.getProgramBank(ProgramBank2.I_B) instanceof ExiProgramBank);
		assertTrue(doc.getProgramBank(ProgramBank2.U_C) instanceof Hd1ProgramBank);
		item(popup(w.getTree1(), doc), "Add", "Set Lists").doClick();
		assertTrue(doc.hasSetListBank());
		item(popup(w.getTree1(), doc.getDrumKitBanks()), "Add Drum Kit Bank", "I").doClick();
		assertEquals("I 40 U-A 16", doc.getDrumKitBankAt(0).getBankType() + " " + doc.getDrumKitBankAt(0).getChildCount() + " "
				+ doc.getDrumKitBankAt(1).getBankType() + " " + doc.getDrumKitBankAt(1).getChildCount());

		// Four additions are undone one by one, leaving the starting program bank, the starting
		// drum kit bank and no set lists.
		undo();
		undo();
		undo();
		undo();
		assertEquals(1, doc.getDrumKitBanks().getChildCount());
		assertEquals("I-A", banks(doc));
		assertTrue(!doc.hasSetListBank());
	}

	@Test
	void programBankFormatChangesFromTheTableAndTheTree() throws Exception {
		ChildWindow w = newDocument("Program Banks/I-C");
		KronosSynthModel doc = (KronosSynthModel) w.getSynth();
		// redo() is called on the command directly, not through the undo support, so the rename is
		// not in the undo history; "Kept" marks program data that must survive both format changes
		// and their undos.
		new RenameCommand(doc.getProgramBankAt(0).getProgram(0), "Kept").redo();
		SynthTable table = w.getTable2();
		table.getViewOptions().setViewMode(SynthTableType.PROGRAM_ALL_BANKS_TABLE);
		item(popup(table, 0), "Change to EXi Bank").doClick();
		assertTrue(doc.getProgramBankAt(0) instanceof ExiProgramBank);
		assertEquals(ProgramBank2.I_C, doc.getProgramBankAt(0).getBankType());
		item(popup(w.getTree1(), doc.getProgramBankAt(0)), "Change to HD-1 Bank").doClick();
		assertTrue(doc.getProgramBankAt(0) instanceof Hd1ProgramBank);

		// The second undo turns the bank back into HD-1, and the name check that follows shows the
		// conversions kept the program data.
		undo();
		assertTrue(doc.getProgramBankAt(0) instanceof ExiProgramBank);
		undo();
		assertTrue(doc.getProgramBankAt(0) instanceof Hd1ProgramBank);
		assertEquals("Kept", doc.getProgramBankAt(0).getProgram(0).getName());
	}

	@Test
	void sortByColumnHeaderAndByMenuFollowedByReferences() throws Exception {
		ChildWindow w = newDocument("Program Banks/I-A", "Combi Banks/I-A", "Other Settings/Set Lists");
		KronosSynthModel doc = (KronosSynthModel) w.getSynth();
		String[] names = { "Zulu", "Whiskey", "Yankee", "Xray" };
		for (int i = 0; i < names.length; i++)
			new RenameCommand(doc.getProgramBankAt(0).getProgram(i), names[i]).redo();
		// The slot points at program 0, Zulu, so each sort below can be checked to carry the
		// reference along with the program.
		SampleEntry slot = doc.getSetListBank().getSetList(0).getSet(0);
		slot.setType(1);
		slot.setBank(ProgramBank2.toBankNumber(ProgramBank2.I_A));
		slot.setProgram(0); // Zulu
		SynthTable table = w.getTable2();
		table.getViewOptions().setViewMode(SynthTableType.PROGRAM_BANK_I_A_TABLE);
		// With four named programs in a bank of 128, the 124 unnamed ones sort first, so Zulu
		// moves from 0 to 127 and the slot must follow it to 127.
		clickHeader(table, 3); // Name
		assertEquals("Whiskey Xray Yankee Zulu", names(doc.getProgramBankAt(0), 124, 4)); // after the unnamed ones
		assertEquals(127, slot.getProgram());

		undo();
		assertEquals("Zulu", doc.getProgramBankAt(0).getProgram(0).getName());
		assertEquals(0, slot.getProgram());
		// After the undo, Zulu is at 0 and Whiskey at 1; the category sort swaps them, so the slot
		// that points at Zulu moves to 1.
		new RenameCommand(doc.getProgramBankAt(0).getProgram(1), "Whiskey", 2, 0).redo(); // category 2, before the rest
		item(popup(table, 0), "Sort by Category").doClick();
		assertEquals("Whiskey Zulu", names(doc.getProgramBankAt(0), 0, 2));
		assertEquals(1, slot.getProgram());
		undo();
		assertEquals(0, slot.getProgram());

		// The combi bank is sorted from the tree popup; Zulu is the only named combi and ends up
		// on the last row, 127, after the unnamed ones.
		new RenameCommand(doc.getCombiBankAt(0).getRow(0), "Zulu").redo();
		item(popup(w.getTree1(), doc.getCombiBankAt(0)), "Sort by Name").doClick();
		assertEquals("Zulu", doc.getCombiBankAt(0).getRow(127).getName());
		undo();
		assertEquals("Zulu", doc.getCombiBankAt(0).getRow(0).getName());
	}

	@Test
	void addDrumPatternsAndEventsWithTheCountDialogs() throws Exception {
		ChildWindow w = newDocument("Other Settings/Drum Patterns");
		KronosSynthModel doc = (KronosSynthModel) w.getSynth();
		int patterns = doc.getDrumPatternBank().getChildCount();
		SynthTable table = w.getTable2();
		table.getViewOptions().setViewMode(SynthTableType.DRUM_PATTERNS_TABLE);
		// The answer is registered before the click so it is ready when the count dialog opens;
		// get() below waits for it, for at most 20 seconds.
		var three = DialogAnswer.next("Add Drum Patterns", d -> count(d, 3));
		// A press below the last row (row -1 in at()) opens the popup of the bank itself, and ALT
		// makes the action ask for a count, here three patterns.
		altClick(item(table.createPopupMenu(at(table, -1)), "Add Drum Pattern"));
		three.get(20, TimeUnit.SECONDS);
		assertEquals(patterns + 3, doc.getDrumPatternBank().getChildCount());
		assertTrue(doc.getDrumPatternBank().isNumbered(), "new patterns take the next numbers");

		SynthNode pattern = doc.getDrumPatternBank().getChild(patterns);
		int events = pattern.getChildCount();
		var two = DialogAnswer.next("Add Drum Pattern Events", d -> count(d, 2));
		altClick(item(popup(w.getTree1(), pattern), "Add Drum Pattern Event"));
		two.get(20, TimeUnit.SECONDS);
		assertEquals(events + 2, pattern.getChildCount());
		// A plain click without ALT adds one pattern, four above the first count in all.
		item(popup(w.getTree1(), doc.getDrumPatternBank()), "Add Drum Pattern").doClick();
		assertEquals(patterns + 4, doc.getDrumPatternBank().getChildCount());

		// The first two undos remove the single pattern and the two events; the third removes all
		// three counted patterns, so a counted add is one edit.
		undo();
		undo();
		assertEquals(events, pattern.getChildCount());
		undo();
		assertEquals(patterns, doc.getDrumPatternBank().getChildCount());
	}

	@Test
	void gotoANumberInABankChosenFromTheTreesBanks() throws Exception {
		ChildWindow w = newDocument("Program Banks/I-A", "Program Banks/U-B", "Combi Banks/I-A", "Combi Banks/I-B");
		KronosSynthModel doc = (KronosSynthModel) w.getSynth();
		DragDropTree tree = w.getTree1();
		// Focus is requested up to 100 times, 50 ms apart (about 5 seconds), because the result of
		// Goto is read from this tree's selection.
		for (int wait = 0; wait < 100 && w.getFocusedComponent() != tree; wait++) {
			tree.requestFocusInWindow();
			Thread.sleep(50);
		}
		// programs show their number from 1, combis from 000: the number shown is the one found
		Object[][] gotos = { { "Program Bank U-B (HD-1)", "5", doc.getProgramBank(ProgramBank2.U_B).getProgram(4) },
				{ "Combi Bank I-B", "5", doc.getCombiBank(BlockType.I_B).getRow(5) },
				{ "Combi Bank I-B", "0", doc.getCombiBank(BlockType.I_B).getRow(0) } };
		// For each row the callback picks the bank by its label, types the number and presses OK;
		// program "5" must select getProgram(4), while combi "5" selects getRow(5).
		for (Object[] go : gotos) {
			var answer = DialogAnswer.next(app.getProgramName() + " - Goto", d -> {
				JComboBox<?> banks = (JComboBox<?>) DialogAnswer.find(d, c -> c instanceof JComboBox);
				for (int i = 0; i < banks.getItemCount(); i++)
					if (banks.getItemAt(i).toString().equals(go[0]))
						banks.setSelectedIndex(i);
				((JTextField) DialogAnswer.find(d, c -> c instanceof JTextField)).setText((String) go[1]);
				button(d, null, "OK").doClick();
			});
			// Menu 1 is Edit, the menu that also holds Undo.
			item(app.getJMenuBar().getMenu(1), "Goto ...").doClick();
			answer.get(20, TimeUnit.SECONDS);
			assertSame(go[2], tree.getSelectionPath().getLastPathComponent(), go[0] + " " + go[1]);
		}
	}

	@Test
	void initialiseAndInsertGiveTheInitProgramOfANewDocumentInBothFormats() throws Exception {
		ChildWindow w = newDocument("Program Banks/I-A");
		KronosSynthModel doc = (KronosSynthModel) w.getSynth();
		SynthTable table = w.getTable2();
		table.getViewOptions().setViewMode(SynthTableType.ALL_DATA_TABLE);
		// Adding EXi bank I-B next to HD-1 bank I-A lets each action be checked in both program
		// formats.
		item(popup(table, 0), "Add EXi Bank", "I-B").doClick();
		assertTrue(doc.getProgramBankAt(1) instanceof ExiProgramBank);
		SynthTableType[] tables = { SynthTableType.PROGRAM_BANK_I_A_TABLE, SynthTableType.PROGRAM_BANK_I_B_TABLE };
		for (int b = 0; b < tables.length; b++) {
			// Program 10 of the new bank is untouched, so its name, order and rank are what an
			// initialised or inserted program must show.
			KronosProgram init = doc.getProgramBankAt(b).getProgram(10);
			String name = init.getName();
			table.getViewOptions().setViewMode(tables[b]);
			for (String action : new String[] { "Initialise", "Insert" }) {
				// Before each action, program 0 is renamed and given an order and rank one above
				// the reference; an action that left it alone would fail the comparison.
				KronosProgram piano = doc.getProgramBankAt(b).getProgram(0);
				new RenameCommand(piano, "Grand Piano").redo();
				piano.setOrder(init.getOrder() + 1);
				piano.setRank(init.getRank() + 1);
				item(popup(table, 0), action).doClick();
				KronosProgram done = doc.getProgramBankAt(b).getProgram(0);
				assertEquals(name + " " + init.getOrder() + "." + init.getRank(),
						done.getName() + " " + done.getOrder() + "." + done.getRank(), tables[b] + " " + action);
			}
		}
	}

	@Test
	void renumberMenusOfferTheFreeBanksOnBothSidesAndAddMenusTheMissingOnes() throws Exception {
		ChildWindow w = newDocument("Program Banks/I-B", "Program Banks/U-C", "Combi Banks/U-C", "Drum Kit Banks/U-C",
				"Wave Sequence Banks/U-C");
		KronosSynthModel doc = (KronosSynthModel) w.getSynth();
		DragDropTree tree = w.getTree1();
		// Each list is compared in full, so a bank missing from a menu, an extra bank or a change
		// of order fails the test.
		assertEquals("I-C I-D I-E I-F U-A U-B U-D U-E U-F U-G U-AA U-BB U-CC U-DD U-EE U-FF U-GG",
				texts(item(popup(tree, doc.getProgramBank(ProgramBank2.U_C)), "Renumber")));
		assertEquals("I-A I-B I-C I-D I-E I-F I-G U-A U-B U-D U-E U-F U-G", texts(item(popup(tree, doc.getCombiBankAt(0)), "Renumber")));
		// Drum kit and wave sequence banks share one numbering: a single internal bank I, then the
		// user banks without the taken U-C and with no GM entry.
		String others = "I U-A U-B U-D U-E U-F U-G U-AA U-BB U-CC U-DD U-EE U-FF U-GG";
		assertEquals(others, texts(item(popup(tree, doc.getDrumKitBankAt(0)), "Renumber")));
		assertEquals(others, texts(item(popup(tree, doc.getWaveSequenceBankAt(0)), "Renumber")));
		assertEquals("I-A I-C I-D I-E I-F U-A U-B U-D U-E U-F U-G U-AA U-BB U-CC U-DD U-EE U-FF U-GG",
				texts(item(popup(tree, doc.getProgramBanks()), "Add HD-1 Bank")));
		assertEquals("I-A I-B I-C I-D I-E I-F I-G U-A U-B U-D U-E U-F U-G", texts(item(popup(tree, doc.getCombiBanks()), "Add Combi Bank")));
		assertEquals(others, texts(item(popup(tree, doc.getDrumKitBanks()), "Add Drum Kit Bank"))); // no GM: its kits are in ROM
		assertEquals(others, texts(item(popup(tree, doc.getWaveSequenceBanks()), "Add Wave Sequence Bank")));
	}

	@Test
	void aBankRenumberedToAnyFreeBankKeepsTheReferencesToItsItemsAndItsSize() throws Exception {
		ChildWindow w = newDocument("Program Banks/I-A", "Combi Banks/I-A", "Drum Kit Banks/U-A", "Wave Sequence Banks/U-A",
				"Other Settings/Set Lists");
		KronosSynthModel doc = (KronosSynthModel) w.getSynth();
		// Set list slot 0 points at program 5 of I-A and slot 1 at combi 6; the timbre also points
		// at program 5; one HD-1 oscillator in drum mode points at kit 7 of U-A, and another in
		// wave sequence mode at sequence 8. So program 5 has two references and each other item
		// one, as in references.
		SampleEntry program = doc.getSetListBank().getSetList(0).getSet(0);
		program.setType(1);
		program.setBank(ProgramBank2.toBankNumber(ProgramBank2.I_A));
		program.setProgram(5);
		SampleEntry combi = doc.getSetListBank().getSetList(0).getSet(1);
		combi.setType(0);
		combi.setBank(BlockType.getTypeIndex(BlockType.I_A));
		combi.setProgram(6);
		ProgramRow timbre = doc.getCombiBankAt(0).getRow(0).getSlots().getSlot(0);
		timbre.setEntry(ProgramBank2.toIndex(ProgramBank2.I_A));
		timbre.setProgramIndex(5);
		ProgramModel drums = ((Hd1ProgramBank) doc.getProgramBankAt(0)).getOscillator(1);
		drums.setMode(2); // drums
		TriggerZone kit = drums.getOscillators().getOscillator(0).getZone(0);
		kit.setMode(1);
		// Each raw value is built from the U_A constant plus the item number, 7 for the kit and 8
		// for the sequence, matching the items checked below.
		kit.setRawValue(DrumGroup.U_A.getOffset() + 7);
		ProgramModel wave = ((Hd1ProgramBank) doc.getProgramBankAt(0)).getOscillator(2);
		TriggerZone sequence = wave.getOscillators().getOscillator(0).getZone(0);
		sequence.setMode(2); // wave sequence
		sequence.setRawValue(WaveSequenceType.U_A.getSize() + 8);

		SynthNode[] banks = { doc.getProgramBankAt(0), doc.getCombiBankAt(0), doc.getDrumKitBankAt(0), doc.getWaveSequenceBankAt(0) };
		SynthNode[] items = { doc.getProgramBankAt(0).getProgram(5), doc.getCombiBankAt(0).getRow(6),
				doc.getDrumKitBankAt(0).getDrumKit(7), doc.getWaveSequenceBankAt(0).getSequence(8) };
		int[] references = { 2, 1, 1, 1 };
		int[] internal = { 128, 128, 40, 150 }, user = { 128, 128, 16, 32 }; // items of a bank, I and the others
		for (int b = 0; b < banks.length; b++) {
			String before = null;
			// The bank is renumbered to each target of its menu in turn; the popup is built again
			// before every click, since the free banks change with the bank's own number.
			for (Component to : ((JMenu) item(popup(w.getTree1(), banks[b]), "Renumber")).getMenuComponents()) {
				String target = ((JMenuItem) to).getText();
				before = type(banks[b]);
				item(popup(w.getTree1(), banks[b]), "Renumber", target).doClick();
				assertEquals(target, type(banks[b]));
				assertEquals(target.equals("I") ? internal[b] : user[b], banks[b].getChildCount(), target);
				assertEquals(references[b], doc.findChildren(items[b]).size(), items[b].getLabel() + " in " + target);
			}
			// A single undo reverts only the last renumber, so the bank must be back at the bank
			// it had just before, as recorded in before.
			undo();
			assertEquals(before, type(banks[b]));
			assertEquals(references[b], doc.findChildren(items[b]).size(), items[b].getLabel() + " back in " + before);
		}
	}

	@Test
	void drumPatternSortsAndRenumberKeepEachDrumTrackOnItsPattern() throws Exception {
		ChildWindow w = newDocument("Program Banks/I-A", "Combi Banks/I-A", "Other Settings/Drum Patterns");
		KronosSynthModel doc = (KronosSynthModel) w.getSynth();
		DrumPattern2 patterns = doc.getDrumPatternBank();
		// Four patterns are added at positions 0 to 3 and named Delta, Bravo, Charlie, Alpha; the
		// program's drum track plays Charlie and the combi's plays Delta, each chosen by pattern
		// number.
		new AddDrumPatternEdit(patterns, 4).redo();
		String[] names = { "Delta", "Bravo", "Charlie", "Alpha" };
		for (int i = 0; i < 4; i++)
			new RenameCommand(patterns.getChild(i), names[i]).redo();
		EffectPatch program = doc.getProgramBankAt(0).getProgram(0).getPartR();
		EffectPatch combi = doc.getCombiBankAt(0).getRow(0).getEffectPatch();
		program.setTrackType(1);
		program.setPatternNumber(patterns.getPattern(2).getPatternNumber()); // Charlie
		combi.setTrackType(1);
		combi.setPatternNumber(patterns.getPattern(0).getPatternNumber()); // Delta
		SynthTable table = w.getTable2();
		table.getViewOptions().setViewMode(SynthTableType.DRUM_PATTERNS_TABLE);
		// After the name sort, both tracks must still play Charlie and Delta, and again after the
		// undo, so the sort and its undo rewrite the pattern numbers the tracks hold.
		clickHeader(table, 1); // Name
		assertEquals("Alpha Bravo Charlie Delta", names(patterns, 0, 4));
		assertEquals("Charlie Delta", tracks(patterns, program, combi));
		undo();
		assertEquals("Charlie Delta", tracks(patterns, program, combi));

		// Delta gets number 7, out of place, and the program's track is pointed at 7; Renumber
		// then gives each pattern the number of its position, and the track must still find Delta.
		patterns.getPattern(0).setPatternNumber(7);
		program.setPatternNumber(7); // Delta, numbered out of place
		item(popup(w.getTree1(), patterns), "Renumber").doClick();
		assertTrue(patterns.isNumbered());
		assertEquals("Delta", patterns.getById(program.getPatternNumber()).getName());
		item(popup(w.getTree1(), patterns), "Sort by Name").doClick();
		assertEquals("Delta Delta", tracks(patterns, program, combi));
		// The two undos revert the sort and the renumber, giving back number 7; the table sort
		// that follows renumbers first, as createTableAction does for DrumPattern2, and must keep
		// both tracks on Delta.
		undo();
		undo();
		assertEquals(7, program.getPatternNumber());
		item(popup(table, 0), "Sort by Name").doClick(); // the bank is not numbered
		assertEquals("Delta Delta", tracks(patterns, program, combi));
	}

	/** The names of the patterns the drum tracks play. */
	private static String tracks(DrumPattern2 patterns, EffectPatch... tracks) {
		// getById looks a pattern up by its number, the value a drum track stores, and not by its
		// position in the bank.
		StringBuilder s = new StringBuilder();
		for (EffectPatch t : tracks)
			s.append(s.length() > 0 ? " " : "").append(patterns.getById(t.getPatternNumber()).getName());
		return s.toString();
	}

	/** The type of the bank: "I-A" of "I-A (HD-1)". */
	private static String type(SynthNode bank) {
		// Everything before the first space, so a name with no space is returned whole.
		return bank.toString().split(" ")[0];
	}

	/** The texts of the items of the menu. */
	private static String texts(JMenuItem menu) {
		StringBuilder s = new StringBuilder();
		for (Component c : ((JMenu) menu).getMenuComponents())
			s.append(s.length() > 0 ? " " : "").append(((JMenuItem) c).getText());
		return s.toString();
	}

	/** The names of count children of the node from the first. */
	private static String names(SynthNode node, int first, int count) {
		StringBuilder s = new StringBuilder();
		for (int i = first; i < first + count; i++)
			s.append(i > first ? " " : "").append(node.getChild(i).getName());
		return s.toString();
	}

	/** The program banks of the document, by name. */
	private static String banks(KronosSynthModel doc) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < doc.getProgramBank().getChildCount(); i++)
			s.append(i > 0 ? " " : "").append(doc.getProgramBankAt(i).getBankType());
		return s.toString();
	}

	/** File &gt; New with the boxes ("panel title/box text") ticked; the new document window. */
	static ChildWindow newDocument(String... boxes) throws Exception {
		var chosen = DialogAnswer.next("kronos.factory New PCG File (3.x) Options", d -> {
			for (String box : boxes) {
				AbstractButton b = button(d, box.substring(0, box.indexOf('/')), box.substring(box.indexOf('/') + 1));
				// A box that is already ticked is left alone, since a click would untick it.
				if (!b.isSelected())
					b.doClick();
			}
			button(d, null, "OK").doClick();
		});
		app.getJMenuBar().getMenu(0).getItem(0).doClick(); // File > New ...
		chosen.get(20, TimeUnit.SECONDS);
		// The new document is taken as the desktop's selected frame, which holds only while each
		// new window is selected after File > New.
		return (ChildWindow) app.getDesktopPane().getSelectedFrame();
	}

	/** Edit &gt; Undo, waiting for the background undo to finish. */
	static void undo() throws Exception {
		JMenu edit = app.getJMenuBar().getMenu(1);
		JMenuItem undo = null;
		for (int i = 0; i < edit.getItemCount(); i++)
			if (edit.getItem(i) != null && edit.getItem(i).getText().startsWith("Undo"))
				undo = edit.getItem(i);
		// Fails at once when Edit > Undo is disabled, so an action that recorded no edit is
		// reported here.
		assertTrue(undo != null && undo.isEnabled(), "nothing to undo");
		// Threads that exist before the click are recorded, so that only the threads the undo
		// starts in the test's thread group are joined, each for at most 20 seconds.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		undo.doClick();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getThreadGroup() == Thread.currentThread().getThreadGroup())
				t.join(20000);
		// Two empty invokeAndWait calls let the events queued by the undo run, and then the events
		// those queue in turn, before the assertions.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** A click on the header of the column. */
	static void clickHeader(SynthTable table, int column) {
		// The click is sent to a point 2 pixels inside the header cell, as a single MOUSE_CLICKED
		// event with button 1.
		Rectangle r = table.getTableHeader().getHeaderRect(column);
		table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0,
				r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
	}

	/** The popup menu of the table's row, selected as a right click selects it. */
	static JPopupMenu popup(SynthTable table, int row) {
		table.setRowSelectionInterval(row, row);
		return table.createPopupMenu(at(table, row));
	}

	/** A right click on the row (or below the rows for -1). */
	static MouseEvent at(SynthTable table, int row) {
		// For -1 the point lies 5 pixels below the last row; with 10 rows of 16 pixels the
		// rectangle starts at y 165 and the press lands at y 166.
		Rectangle r = row < 0 ? new Rectangle(0, table.getRowCount() * table.getRowHeight() + 5, 1, 1) : table.getCellRect(row, 0, true);
		return new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 1, r.y + 1, 1, true, MouseEvent.BUTTON3);
	}

	/** The popup menu of the node, selected in the tree. */
	static JPopupMenu popup(DragDropTree tree, SynthNode node) {
		// The tree path of the node comes from the tree model; the popup is then built for that
		// selection.
		tree.setSelectionPath(((TreeModel) tree.getModel()).getPath(node));
		return tree.createPopupMenu();
	}

	/** The menu item along the path of item texts. */
	static JMenuItem item(JMenu menu, String... path) {
		return item(menu.getPopupMenu(), path);
	}

	/** The menu item along the path of item texts. */
	static JMenuItem item(JPopupMenu popup, String... path) {
		Component[] items = popup.getComponents();
		JMenuItem found = null;
		// Each text is looked up among the items of the current level, and the last item that
		// matches wins; a JMenu match moves the search into its items, so a path may end at a
		// submenu, which texts() reads.
		for (String text : path) {
			found = null;
			for (Component c : items)
				if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
					found = (JMenuItem) c;
			assertNotNull(found, "no menu item " + text);
			if (found instanceof JMenu)
				items = ((JMenu) found).getMenuComponents();
		}
		return found;
	}

	/** Clicks the item with ALT held: the actions then ask for a count. */
	static void altClick(JMenuItem item) {
		// The listeners are called directly so that the event carries ALT_MASK as its modifiers.
		for (var l : item.getActionListeners())
			l.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getText(), ActionEvent.ALT_MASK));
	}

	/** Sets the dialog's spinner to the count and presses OK. */
	static void count(JDialog d, int n) {
		((JSpinner) DialogAnswer.find(d.getContentPane(), c -> c instanceof JSpinner)).setValue(n);
		((AbstractButton) DialogAnswer.find(d.getRootPane(), c -> c instanceof AbstractButton && "OK".equals(((AbstractButton) c).getText()))).doClick();
	}

	/** The button with this text, inside the panel with this title if one is given. */
	static AbstractButton button(JDialog d, String panel, String text) {
		// With a panel title, the search is narrowed to the component whose TitledBorder has that
		// title, so the same box text in two panels, such as I-A under Program Banks and under
		// Combi Banks, is told apart.
		java.awt.Container scope = d.getContentPane();
		if (panel != null)
			scope = (java.awt.Container) DialogAnswer.find(scope, c -> c instanceof JComponent
					&& ((JComponent) c).getBorder() instanceof TitledBorder
					&& panel.equals(((TitledBorder) ((JComponent) c).getBorder()).getTitle()));
		return (AbstractButton) DialogAnswer.find(scope, c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()));
	}
}
