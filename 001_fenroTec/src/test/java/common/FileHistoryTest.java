/*
 * Checks the recent-files list from end to end. The home directory is moved to a temporary folder,
 * so the history file is written there and not into the real user configuration. Twelve older
 * paths are entered, then a PCG file is opened through the main window. That file must head the
 * list, the list must be cut down to nine entries, and the File menu must show the file as item 1.
 * After save() the static lists are cleared, and a second main window must read back the same
 * entries in the same order.
 */
package common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import common.synth.SynthSettings;
import fenroTec.FenroTec;

class FileHistoryTest {

	@Test
	void openedFileIsListedFirstListIsCappedAndKeptAcrossARestart(@TempDir Path home) throws Exception {
		// user.home is set before the main window is built, because the history file path below is
		// built from it.
		System.setProperty("user.home", home.toString());
		SynthSettings.showTipsAtStartup = false;
		SynthSettings.loadLastFileOnStartup = false;
		SynthSettings.sampleLoadOption = 0;
		SynthSettings.karmaLoadOption = 0;
		// labels and tooltips are static, so entries from an earlier test in the same JVM would
		// otherwise still be in them.
		FileHistory.labels.clear();
		FileHistory.tooltips.clear();
		FenroTec frame = new FenroTec();
		String historyFile = home + "/synthtools.data/kronos.factory/configuration/kronos.factory_File_History.cfg";
		FileHistory history = new FileHistory(frame, historyFile);
		for (int i = 0; i < 12; i++)
			history.addEntry(home + "/OLD" + i + ".PCG");
		// an empty PCG file: 16 byte header and an empty PCG1 chunk
		File pcg = home.resolve("EMPTY.PCG").toFile();
		Files.write(pcg.toPath(), new byte[] { 'K', 'O', 'R', 'G', 0x68, 0, 2, 2, 1, 0, 0, 0, 0, 0, 0, 0,
				'P', 'C', 'G', '1', 0, 0, 0, 0, 0, 0, 4, 0 });
		assertNotNull(frame.openFile(pcg, false, true, true, false));

		List<Object> listed = new ArrayList<>(FileHistory.tooltips);
		// Twelve added paths plus the opened file make thirteen, and nine are kept; the newest
		// comes first, so the entry after the file is the last one added, OLD11.
		assertEquals(9, listed.size());
		assertEquals(pcg.getAbsolutePath(), listed.get(0));
		assertEquals(home + "/OLD11.PCG", listed.get(1));
		assertEquals(pcg.getAbsolutePath(), firstHistoryItem(frame).getToolTipText());
		FileHistory.save();
		frame.dispose();

		FileHistory.labels.clear(); // a new program run starts with an empty list
		FileHistory.tooltips.clear();
		FenroTec again = new FenroTec();
		assertEquals(listed, FileHistory.tooltips);
		assertEquals(pcg.getAbsolutePath(), FileHistory.getMostRecent(0));
		assertEquals(pcg.getAbsolutePath(), firstHistoryItem(again).getToolTipText());
		again.dispose();
	}

	/** The File menu item "1: ..." of the history list. */
	private static JMenuItem firstHistoryItem(BaseFrame frame) {
		JMenu file = frame.getHistoryMenu();
		// JMenu.getItem returns null for separators, hence the null check; the history item of the
		// most recent file has the "1: " prefix.
		for (int i = 0; i < file.getItemCount(); i++)
			if (file.getItem(i) != null && file.getItem(i).getText().startsWith("1: "))
				return file.getItem(i);
		// Null when no history item is in the menu, so the caller's getToolTipText would throw.
		return null;
	}
}
