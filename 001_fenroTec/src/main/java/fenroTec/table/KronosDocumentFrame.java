package fenroTec.table;

import common.AppLog;
import common.BaseFrame;
import common.ChildWindow;
import common.FileType;
import common.LicenseManager;

import java.io.File;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;
import javax.swing.undo.UndoableEditSupport;

import fenroTec.KronosSynthModel;

/**
 * The document window of a Kronos PCG file. It holds the KronosSynthModel of
 * the file and shows it in a tree and/or a table (see KronosDocumentViewer).
 */
public final class KronosDocumentFrame extends ChildWindow {

	/** Number of untitled documents opened so far. */
	private static int untitledCount = 0;

	/**
	 * Constructor.
	 * @param main the main window.
	 * @param file the PCG file, or null for a new document.
	 * @param type the file type (KRONOS_PCG or KRONOS_SYNTHESIZER).
	 * @param selectedItems the banks of a new document, or null.
	 * @param undoSupport the undo support.
	 * @param desktop the desktop pane.
	 * @param helpSet the help set.
	 * @param helpBroker the help broker.
	 * @param noSplit true for a single pane.
	 * @param horizontalSplit true for a horizontal split.
	 * @param primaryTree true to show a tree in the first pane.
	 * @param secondaryTree true to show a tree in the second pane.
	 */
	public KronosDocumentFrame(BaseFrame main, File file, FileType type,
			Vector selectedItems, UndoableEditSupport undoSupport,
			JDesktopPane desktop, HelpSet helpSet, HelpBroker helpBroker,
			boolean noSplit, boolean horizontalSplit, boolean primaryTree,
			boolean secondaryTree) {
		super(new KronosSynthModel(file, type, selectedItems), main,
				undoSupport, desktop, helpSet, helpBroker, noSplit,
				horizontalSplit, primaryTree, secondaryTree);
	}

	@Override
	public KronosDocumentViewer createView() {
		return new KronosDocumentViewer(this, synth, helpSet, helpBroker,
				undoSupport);
	}

	@Override
	public String getWindowTitle() {
		return getFileName(false);
	}

	@Override
	public String getFileName(boolean absolutePath) {
		File file = synth.getFile();
		if (file == null)
			return "";
		if (absolutePath)
			return file.getAbsolutePath();
		return file.getName();
	}

	@Override
	public String getDefaultFileName() {
		untitledCount++;
		return "Untitled" + untitledCount + FileType.getExtension(FileType.KRONOS_PCG);
	}

	@Override
	public boolean isSynthWindow() {
		return synth.getSettings() == FileType.KRONOS_SYNTHESIZER;
	}

	@Override
	public boolean isSecondarySynth() {
		return false;
	}

	@Override
	public boolean isLibraryWindow() {
		return synth.getSettings() == FileType.KRONOS_SYNTHESIZER_LIBRARY;
	}

	@Override
	public void loadFile(BaseFrame mainFrame, File file) {
		synth.setFile(file);
		try {
			// a document already read is read again from scratch
			if (synth.getChildCount() > 0)
				synth.reload();
			else
				((KronosSynthModel) synth).importFrom(mainFrame);
		} catch (Exception e) {
			AppLog.logError("Error Reading File", e);
			JOptionPane.showMessageDialog(mainFrame, file.getName() + ": "
					+ e.getMessage(), BaseFrame.getProgramNameStatic(),
					JOptionPane.ERROR_MESSAGE);
		}
		modified = false;
		setTitle(getWindowTitle());
		synth.notifyStructureChanged();
		synth.initialise();
	}

	@Override
	public boolean saveChanges(boolean saveAs) {
		File file = synth.getFile();
		if (saveAs || file == null) {
			KronosFileChooser chooser = getMainWindow().createFileChooser();
			File directory = (file == null) ? null : file.getAbsoluteFile().getParentFile();
			if (!chooser.chooseSaveFile(this, BaseFrame.getProgramNameStatic()
					+ " - Select the file to save to", directory, file,
					FileType.KRONOS_PCG, "FileSave"))
				return false;
			file = chooser.getFile();
		}
		return loadSynth(file, FileType.KRONOS_PCG);
	}

	/**
	 * Save the synth to the given file (the save step of File > Save).
	 * @param file the file.
	 * @param fileType the file type.
	 */
	@Override
	public boolean loadSynth(File file, FileType fileType) {
		if (!LicenseManager.isLicenseActive()) {
			JOptionPane.showMessageDialog(this,
					"File Save is disabled: the program is not licensed",
					BaseFrame.getProgramNameStatic(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		synth.setFile(file);
		try {
			((KronosSynthModel) synth).save();
		} catch (Exception e) {
			AppLog.logError("Error Saving File", e);
			JOptionPane.showMessageDialog(this, file.getName() + ": "
					+ e.getMessage(), BaseFrame.getProgramNameStatic(),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		modified = false;
		synth.initialise();
		setTitle(getWindowTitle());
		notifyListeners();
		return true;
	}
}
