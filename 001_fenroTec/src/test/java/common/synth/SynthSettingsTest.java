/*
 * Saves a set of preference values with SynthSettings.save, overwrites the static fields with
 * different values, then loads the file again and expects the saved values back, as at the next
 * start. save() takes no path, so it writes to the path given to the failed first load().
 */
package common.synth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SynthSettingsTest {

	@Test
	void preferencesAreKeptAcrossARestart(@TempDir Path config) throws Exception {
		String path = config.resolve("kronos.factory_Properties.cfg").toString();
		// first start: no settings file yet, the path is kept for save()
		assertThrows(IOException.class, () -> SynthSettings.load(path));
		// values as the Preferences dialog writes them
		SynthSettings.sampleLoadOption = 1;
		SynthSettings.karmaLoadOption = 0;
		SynthSettings.globalSettingsFile = "C:\\Kronos Files\\GLOBAL=1.PCG";
		SynthSettings.updateCombisAfterProgramMove = false;
		SynthSettings.defaultViewNoSplit = true;
		SynthSettings.save();

		// Each field gets a value different from the saved one, so a load that skipped any field
		// fails the matching assertion below.
		SynthSettings.sampleLoadOption = 2;
		SynthSettings.karmaLoadOption = 2;
		SynthSettings.globalSettingsFile = "";
		SynthSettings.updateCombisAfterProgramMove = true;
		SynthSettings.defaultViewNoSplit = false;
		SynthSettings.load(path); // the next start

		assertEquals(1, SynthSettings.sampleLoadOption);
		assertEquals(0, SynthSettings.karmaLoadOption);
		assertEquals("C:\\Kronos Files\\GLOBAL=1.PCG", SynthSettings.globalSettingsFile);
		assertEquals(false, SynthSettings.updateCombisAfterProgramMove);
		assertEquals(true, SynthSettings.defaultViewNoSplit);
	}
}
