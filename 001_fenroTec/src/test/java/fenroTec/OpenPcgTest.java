/*
 * A document made in code, with one renamed program, is saved and then opened through the main
 * window, and its banks and that program's fields must come back. Two more files must be refused:
 * each shows a message box that the answer thread reads and disposes, and the open call returns
 * null.
 */
package fenroTec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import common.FileType;
import common.synth.SynthSettings;
import common.undo.RenameCommand;
import fenroTec.model.combi.BlockType;
import fenroTec.program.KronosProgram;
import fenroTec.program.ProgramBank2;

class OpenPcgTest {

	@Test
	void opensItsOwnFileAndRefusesOasysAndForeignFiles(@TempDir Path home) throws Exception {
		System.setProperty("user.home", home.toString());
		SynthSettings.showTipsAtStartup = false;
		SynthSettings.loadLastFileOnStartup = false;
		SynthSettings.sampleLoadOption = 0;
		SynthSettings.karmaLoadOption = 0;
		FenroTec frame = new FenroTec();
		try {
			// The document starts with no file: program bank U-A and combi bank I-B, set only when
			// setFile is called.
			KronosSynthModel doc = new KronosSynthModel(null, FileType.KRONOS_PCG, new Vector<>(List.of(ProgramBank2.U_A, BlockType.I_B)));
			// redo applies the rename at once, setting the name and the two numbers read back
			// below.
			new RenameCommand(doc.getProgramBankAt(0).getProgram(7), "Warm Strings", 4, 2).redo();
			File own = home.resolve("OWN.PCG").toFile();
			doc.setFile(own);
			doc.save();

			// The opened document is the synth of the window that createDocumentFrame returns.
			KronosSynthModel opened = (KronosSynthModel) frame.createDocumentFrame(own, false, true, false, false).getSynth();
			assertEquals("P[U-A 128] C[I-B 128] D[] W[] global false setlists false", NewDocumentTest.banks(opened));
			KronosProgram program = opened.getProgramBankAt(0).getProgram(7);
			assertEquals("Warm Strings", program.getName());
			assertEquals(4, program.getOrder()); // category
			assertEquals(2, program.getRank()); // sub category

			File oasys = home.resolve("OASYS.PCG").toFile();
			Files.write(oasys.toPath(), new byte[] { 'K', 'O', 'R', 'G', 0x70, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 'P', 'C', 'G', '1' });
			// Queued before the call, because the refusal message is modal and blocks it until
			// disposed.
			var message = DialogAnswer.next("kronos.factory", d -> d.dispose());
			assertNull(frame.createDocumentFrame(oasys, false, true, false, false));
			assertTrue(message.get(20, TimeUnit.SECONDS).startsWith("OASYS.PCG: Is an OASYS PCG File"));

			File text = home.resolve("notes.PCG").toFile();
			// A plain text file with a PCG name must be refused for what it holds, not for its
			// name.
			Files.writeString(text.toPath(), "not a patch file");
			message = DialogAnswer.next("kronos.factory", d -> d.dispose());
			assertNull(frame.createDocumentFrame(text, false, true, false, false));
			assertEquals("notes.PCG: Is not a supported File", message.get(20, TimeUnit.SECONDS));
		} finally {
			frame.dispose();
		}
	}
}
