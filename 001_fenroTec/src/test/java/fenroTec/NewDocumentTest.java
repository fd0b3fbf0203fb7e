/*
 * One test opens File > New twice: the options dialog is first shut with its close box, then
 * answered with chosen banks. banks() turns a document's bank list into one string; the new
 * document, and the same document saved and read back from disk, must both give the expected
 * string. OpenPcgTest uses banks() as well. The window is disposed in finally, so a failing assert
 * leaves no window open.
 */
package fenroTec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import common.ChildWindow;
import common.FileType;
import common.synth.SynthSettings;

class NewDocumentTest {

	@Test
	void fileNewMakesTheChosenBanksWhichSaveAndReopen(@TempDir Path home) throws Exception {
		System.setProperty("user.home", home.toString());
		SynthSettings.showTipsAtStartup = false;
		SynthSettings.loadLastFileOnStartup = false;
		FenroTec frame = new FenroTec();
		try {
			// the dialog's close box makes no document, as Cancel does
			var closed = DialogAnswer.next("kronos.factory New PCG File (3.x) Options",
					d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
			// The first item of the first menu; the answer thread is already waiting for the
			// dialog it opens.
			frame.getJMenuBar().getMenu(0).getItem(0).doClick(); // File > New ...
			closed.get(20, TimeUnit.SECONDS);
			assertEquals(0, frame.getDesktopPane().getAllFrames().length);

			var chosen = DialogAnswer.next("kronos.factory New PCG File (3.x) Options", d -> {
				tick(d, "Program Banks", "I-A");
				tick(d, "Program Banks", "U-B");
				tick(d, "Combi Banks", "U-A");
				tick(d, "Drum Kit Banks", "Int");
				tick(d, "Wave Sequence Banks", "U-C");
				tick(d, "Other Settings", "Global Settings");
				button(d, null, "OK").doClick();
			});
			frame.getJMenuBar().getMenu(0).getItem(0).doClick(); // File > New ...
			chosen.get(20, TimeUnit.SECONDS);

			// Each bank type is followed by its child count: two program banks of 128, one combi
			// bank of 128, a drum kit bank of 40 and a wave sequence bank of 32, plus global
			// settings, with no set lists since none were ticked.
			String expected = "P[I-A 128, U-B 128] C[U-A 128] D[I 40] W[U-C 32] global true setlists false";
			// The new document is the window that is selected on the desktop.
			KronosSynthModel doc = (KronosSynthModel) ((ChildWindow) frame.getDesktopPane().getSelectedFrame()).getSynth();
			assertEquals(expected, banks(doc));

			File file = home.resolve("NEW.PCG").toFile();
			doc.setFile(file);
			doc.save(); // the save step behind the licence check
			SynthSettings.sampleLoadOption = 0;
			SynthSettings.karmaLoadOption = 0;
			// importFrom returns true when the file is read in, and the banks are then compared
			// again.
			KronosSynthModel back = new KronosSynthModel(file, FileType.KRONOS_PCG);
			assertTrue(back.importFrom(null));
			assertEquals(expected, banks(back));
		} finally {
			frame.dispose();
		}
	}

	/** The banks of the document with their sizes, in order. */
	static String banks(KronosSynthModel m) {
		StringBuilder s = new StringBuilder("P[");
		// Each group is listed only if the model has it, so a missing group gives empty brackets,
		// as "D[]"; ", " goes before every bank but the first.
		for (int i = 0; m.hasProgramBank() && i < m.getProgramBank().getChildCount(); i++)
			s.append(i > 0 ? ", " : "").append(m.getProgramBankAt(i).getBankType()).append(' ').append(m.getProgramBankAt(i).getChildCount());
		s.append("] C[");
		for (int i = 0; m.hasCombiBank() && i < m.getCombiBank().getChildCount(); i++)
			s.append(i > 0 ? ", " : "").append(m.getCombiBankAt(i).getBankType()).append(' ').append(m.getCombiBankAt(i).getChildCount());
		s.append("] D[");
		for (int i = 0; m.hasDrumKitBank() && i < m.getDrumKitBank().getChildCount(); i++)
			s.append(i > 0 ? ", " : "").append(m.getDrumKitBankAt(i).getBankType()).append(' ').append(m.getDrumKitBankAt(i).getChildCount());
		s.append("] W[");
		for (int i = 0; m.hasWaveSequenceBank() && i < m.getWaveSequenceBank().getChildCount(); i++)
			s.append(i > 0 ? ", " : "").append(m.getWaveSequenceBankAt(i).getBankType()).append(' ').append(m.getWaveSequenceBankAt(i).getChildCount());
		// The last two parts are flags for global settings and set lists.
		return s.append("] global ").append(m.hasGlobalSettings()).append(" setlists ").append(m.hasSetListBank()).toString();
	}

	private static void tick(JDialog d, String panel, String box) {
		AbstractButton b = button(d, panel, box);
		// Clicks only a box that is not ticked, so a box already ticked stays ticked.
		if (!b.isSelected())
			b.doClick();
	}

	/** The button with this text, inside the panel with this title if one is given. */
	private static AbstractButton button(JDialog d, String panel, String text) {
		// The search starts at the content pane; a panel title narrows it to the first component
		// with a titled border of that title.
		java.awt.Container scope = d.getContentPane();
		if (panel != null)
			scope = (java.awt.Container) DialogAnswer.find(scope, c -> c instanceof JComponent
					&& ((JComponent) c).getBorder() instanceof TitledBorder
					&& panel.equals(((TitledBorder) ((JComponent) c).getBorder()).getTitle()));
		// Within that scope the first button whose text equals the given text is taken, so a text
		// such as U-A belongs to the panel it was asked for.
		return (AbstractButton) DialogAnswer.find(scope, c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()));
	}
}
