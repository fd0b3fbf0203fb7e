/*
 * The tests share one main window and one PCG file, both made once before any test, and drive the
 * window through its menu items as a user would. The program's modal questions block the thread
 * that clicks, so each answer is queued with DialogAnswer before the click and its future is read
 * after it. After each test every document window is disposed and removed, so each test starts on
 * an empty desktop. The helpers open the file, double-click down to the bank I-A table, and find
 * menu items, buttons and text fields by their text.
 */
package fenroTec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import common.ChildWindow;
import common.FileType;
import common.ProgramRun;
import common.synth.SynthSettings;
import common.synth.SynthTable;
import common.synth.SynthTableType;
import fenroTec.program.ProgramBank2;

/**
 * Jobs of the main window on an open PCG document, through its menus: Close asks to save only a
 * changed document, opening it again and closing the reload question keeps its edits, Edit &gt;
 * Undo and Redo take one user action back as one step, a saved work space reopens its document
 * window, and Find and Goto select the row they look for.
 */
@Timeout(30)
class MainWindowJobsTest {

	/**
	 * JUnit makes one directory for the whole class because the field is static; it becomes
	 * user.home and holds A.PCG and the saved work space.
	 */
	@TempDir
	static Path home;
	static FenroTec app;
	static File pcg;

	@BeforeAll
	static void start() throws Exception {
		// Set before the window is built, so the program's first look at the home directory
		// already sees the temporary one.
		System.setProperty("user.home", home.toString());
		// These static settings are changed before new FenroTec(), so start-up shows no tip dialog
		// and loads no last file that no answer thread would be waiting for.
		SynthSettings.showTipsAtStartup = false;
		SynthSettings.loadLastFileOnStartup = false;
		SynthSettings.sampleLoadOption = 0;
		SynthSettings.karmaLoadOption = 0;
		ProgramRun.forgetRecentFiles();
		app = new FenroTec();
		// The file holds program bank I-A only, so bankTable finds I-A as the first row under
		// Program Banks.
		pcg = home.resolve("A.PCG").toFile();
		Vector<Object> banks = new Vector<>();
		banks.add(ProgramBank2.I_A);
		new KronosSynthModel(pcg, FileType.KRONOS_PCG, banks).save();
	}

	@AfterAll
	static void stop() {
		app.dispose();
	}

	@AfterEach
	void closeWindows() {
		// Disposing closes the frame and removing takes it out of getAllFrames, so counts such as
		// 0 after Close and 1 after Open Work Space start from nothing.
		for (JInternalFrame f : app.getDesktopPane().getAllFrames()) {
			f.dispose();
			app.getDesktopPane().remove(f);
		}
	}

	@Test
	void closeAsksToSaveOnlyAChangedDocument() throws Exception {
		// No answer is queued for this Close, so a save question here would block the click until
		// the 30 second class timeout.
		open();
		item("File", "Close").doClick();
		assertEquals(0, app.getDesktopPane().getAllFrames().length);

		TableModel programs = bankTable(open()).getModel();
		// Column 3 is the program name; renaming row 0 changes the document.
		programs.setValueAt("Changed", 0, 3);
		// Started before Close, whose question blocks; Discard closes the window without saving,
		// and the future yields the question's text.
		var asked = DialogAnswer.next("kronos.factory", d -> button(d, "Discard").doClick());
		item("File", "Close").doClick();
		assertTrue(asked.get(20, TimeUnit.SECONDS).contains("\"A.PCG\" has been modified"));
		assertEquals(0, app.getDesktopPane().getAllFrames().length);
		assertFalse(item("Edit", "Undo").isEnabled()); // its edits went with it
	}

	@Test
	void closingTheReloadQuestionKeepsTheEdits() throws Exception {
		ChildWindow w = open();
		bankTable(w).getModel().setValueAt("Changed", 0, 3);
		// The close box is the answer here, sent as a WINDOW_CLOSING event, not any of the
		// dialog's buttons.
		var asked = DialogAnswer.next("kronos.factory", d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
		// openFile returns null because no new window is made for a file already open.
		assertNull(open());
		assertTrue(asked.get(20, TimeUnit.SECONDS).contains("is already open. Reload from file?"));
		assertTrue(w.getSynth().isDirty());
	}

	@Test
	void undoAndRedoTakeOneRenameBackAsOneStep() throws Exception {
		TableModel programs = bankTable(open()).getModel();
		Object before = programs.getValueAt(0, 3);
		// One setValueAt is one user action, so one Undo must restore the old name.
		programs.setValueAt("Warm Pad", 0, 3);
		JMenuItem undo = item("Edit", "Undo"), redo = item("Edit", "Redo");

		undo.doClick();
		// Polls up to 200 × 50 ms = 10 s for Redo to turn enabled before the name is read.
		waitFor(redo::isEnabled);
		assertEquals(before, programs.getValueAt(0, 3));
		// Undo turning disabled after one step shows the rename was the only step recorded.
		assertFalse(undo.isEnabled());

		redo.doClick();
		waitFor(undo::isEnabled);
		assertEquals("Warm Pad", programs.getValueAt(0, 3));
		assertFalse(redo.isEnabled());
	}

	@Test
	void savedWorkSpaceReopensItsDocumentWindow() throws Exception {
		// Leaves the table on bank I-A, the view the reopened window is checked for.
		bankTable(open());
		File exw = home.resolve("desk.exw").toFile();
		// Save Work Space stays disabled while unlicensed: begin behind it, at the item's listener
		var saved = DialogAnswer.next("kronos.factory - Select the file to save to", d -> choose(d, exw));
		JMenuItem save = item("File", "Save Work Space");
		assertFalse(save.isEnabled());
		// doClick fires nothing on a disabled item, so its first listener gets the event directly.
		save.getActionListeners()[0].actionPerformed(new ActionEvent(save, ActionEvent.ACTION_PERFORMED, null));
		// get rethrows if no chooser with this title showed within 400 × 50 ms.
		saved.get(20, TimeUnit.SECONDS);

		var opened = DialogAnswer.next("kronos.factory - Select the file to open", d -> choose(d, exw));
		item("File", "Open Work Space").doClick();
		opened.get(20, TimeUnit.SECONDS);
		JInternalFrame[] frames = app.getDesktopPane().getAllFrames();
		assertEquals(1, frames.length);
		ChildWindow w = (ChildWindow) frames[0];
		// Both sides are made absolute, since the two File objects can hold the same path in
		// different forms.
		assertEquals(pcg.getAbsoluteFile(), w.getSynth().getFile().getAbsoluteFile());
		// The window comes back as saved: one table, not split, not a tree, showing bank I-A.
		assertFalse(w.isSplit());
		assertFalse(w.isTreeView1());
		assertEquals(SynthTableType.PROGRAM_BANK_I_A_TABLE, w.getTable1().getViewOptions().getViewMode());
	}

	@Test
	void findAndGotoSelectTheRowTheyLookFor() throws Exception {
		ChildWindow w = open();
		SynthTable t = bankTable(w);
		t.getModel().setValueAt("Warm Pad", 20, 3);
		t.requestFocusInWindow();
		// Find is used only once the window reports this table as its focused component.
		waitFor(() -> w.getFocusedComponent() == t);

		// The query is lower case while the name at row 20 is "Warm Pad".
		var find = DialogAnswer.next("kronos.factory - Find", d -> answer(d, "warm"));
		item("Edit", "Find ...").doClick();
		find.get(20, TimeUnit.SECONDS);
		assertEquals(20, t.getSelectedRow());

		// Row 20 holds the only match, so Find Next shows a message box, and its text is the
		// future's result.
		var notFound = DialogAnswer.next("kronos.factory", d -> button(d, "OK").doClick());
		item("Edit", "Find Next").doClick();
		assertEquals("\"warm\" was not found", notFound.get(20, TimeUnit.SECONDS));
		assertEquals(20, t.getSelectedRow());

		var go = DialogAnswer.next("kronos.factory - Goto", d -> answer(d, "12"));
		item("Edit", "Goto ...").doClick();
		go.get(20, TimeUnit.SECONDS);
		// Goto takes a 1-based number and selects a 0-based row: "12" gives row 11.
		assertEquals(11, t.getSelectedRow());
	}

	/** Opens the PCG file in a window with a table only. */
	private static ChildWindow open() {
		// Returns null when the file is already open and no new window is made.
		return app.openFile(pcg, true, true, false, false);
	}

	/** Shows the programs of bank I-A in the window's table, as double clicks on the rows do. */
	private static SynthTable bankTable(ChildWindow w) {
		SynthTable t = w.getTable1();
		doubleClick(t, 0); // Program Banks
		doubleClick(t, 0); // I-A
		// Fails at once if the two clicks did not reach the bank table.
		assertEquals(SynthTableType.PROGRAM_BANK_I_A_TABLE, t.getViewOptions().getViewMode());
		return t;
	}

	private static void doubleClick(SynthTable t, int row) {
		// Clicks one pixel inside the top-left corner of the cell in column 0 with a click count
		// of 2; dispatchEvent handles it on the calling thread.
		java.awt.Rectangle r = t.getCellRect(row, 0, true);
		t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				r.x + 1, r.y + 1, 2, false));
	}

	/** The item of the main menu whose text begins so. */
	private static JMenuItem item(String menu, String text) {
		// Only the menu whose text equals menu is searched; items match by prefix, so "Find ..."
		// and "Find Next" stay apart, and null items, which separators give, are skipped.
		for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++) {
			JMenu m = app.getJMenuBar().getMenu(i);
			for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++) {
				if (m.getItem(j) != null && m.getItem(j).getText().startsWith(text))
					return m.getItem(j);
			}
		}
		// The message names the menu path that was not found.
		throw new AssertionError(menu + " > " + text);
	}

	private static AbstractButton button(JDialog d, String text) {
		// The first button in depth-first order whose text equals the given one exactly.
		return (AbstractButton) DialogAnswer.find(d, c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()));
	}

	private static void answer(JDialog d, String text) {
		((JTextField) DialogAnswer.find(d, c -> c instanceof JTextField)).setText(text);
		button(d, "OK").doClick();
	}

	private static void choose(JDialog d, File f) {
		JFileChooser chooser = (JFileChooser) DialogAnswer.find(d, c -> c instanceof JFileChooser);
		chooser.setSelectedFile(f);
		// approveSelection ends the chooser as its approve button would, taking the chosen file.
		chooser.approveSelection();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 200 tries 50 ms apart, about 10 s; the last assert fails the test if the
		// condition never held.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}
}
