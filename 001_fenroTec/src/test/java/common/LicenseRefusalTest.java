/*
 * Makes sure a key entered by the user leaves the program unlicensed. A one-bank document is saved
 * through the model itself, which skips the license check that KronosDocumentFrame.loadSynth
 * makes, and is then opened in the main window. A user name and key are entered twice: once
 * through the license dialog's Validate Key button and once straight through LicenseManager.
 * Afterwards the key must be reported invalid, no key file may exist, the three save items of the
 * File menu must be disabled, and the window title must end with the unlicensed marker.
 */
package common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JMenu;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import common.synth.SynthSettings;
import fenroTec.FenroTec;
import fenroTec.KronosSynthModel;
import fenroTec.program.ProgramBank2;

class LicenseRefusalTest {

	@Test
	void anyKeyLeavesTheProgramUnlicensedAndSaveDisabled(@TempDir Path home) throws Exception {
		System.setProperty("user.home", home.toString());
		SynthSettings.showTipsAtStartup = false;
		SynthSettings.loadLastFileOnStartup = false;
		SynthSettings.sampleLoadOption = 0;
		SynthSettings.karmaLoadOption = 0;
		FenroTec frame = new FenroTec();
		try {
			// A document with only bank I-A is written straight to ONE.PCG, so there is a real
			// file for openFile to read.
			KronosSynthModel doc = new KronosSynthModel(null, FileType.KRONOS_PCG, new Vector<>(List.of(ProgramBank2.I_A)));
			File pcg = home.resolve("ONE.PCG").toFile();
			doc.setFile(pcg);
			doc.save();
			assertNotNull(frame.openFile(pcg, false, true, true, false));
			// The key file path is built here so the test can check afterwards that neither entry
			// path wrote it.
			File keyFile = new File(LicenseManager.getLicenseFolder() + "kronos.factory License Key.txt");

			// Help > Register and Activate: Validate Key
			LicenseDialog dialog = new LicenseDialog(frame, frame.getProgramName());
			dialog.userNameField.setText("Test User");
			dialog.licenseText.setText("ABCD-EFGH-IJKL-MNOP");
			((AbstractButton) find(dialog.getContentPane(), "Validate Key")).doClick();
			dialog.dispose();
			// the key saved directly
			LicenseManager.saveLicenseKey("Test User", "ABCD-EFGH-IJKL-MNOP");

			// Both entry paths must be refused: the key stays invalid, the status message says so,
			// and nothing is written to the license folder.
			assertFalse(LicenseManager.isKeyValid());
			assertFalse(LicenseManager.isFullyLicensed());
			assertEquals("License Key is INVALID", LicenseManager.getKeyStatusMessage());
			assertFalse(keyFile.exists());
			frame.menuBar.updateMenuState();
			JMenu file = frame.getJMenuBar().getMenu(0);
			// The save items are counted so that the test also fails when one of the three is
			// missing from the menu, and not only when one is enabled.
			int saveItems = 0;
			for (int i = 0; i < file.getItemCount(); i++)
				if (file.getItem(i) != null && List.of("Save", "Save As ...", "Save All ...").contains(file.getItem(i).getText())) {
					assertFalse(file.getItem(i).isEnabled(), file.getItem(i).getText());
					saveItems++;
				}
			assertEquals(3, saveItems);
			assertTrue(frame.getTitle().endsWith("(UNLICENSED: File Save Disabled)"));
		} finally {
			frame.dispose();
		}
	}

	/**
	 * Searches depth-first for a button with the given text; when a nested container holds it,
	 * that container is searched a second time to return the match.
	 */
	private static java.awt.Component find(java.awt.Container parent, String text) {
		for (java.awt.Component c : parent.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				return c;
			if (c instanceof java.awt.Container && find((java.awt.Container) c, text) != null)
				return find((java.awt.Container) c, text);
		}
		return null;
	}
}
