package fenroTec.table;

import common.FileChooserDialog;
import common.FileType;
import common.FileTypeFilter;

import java.io.File;

/**
 * The file chooser of kronos.factory: Kronos .PCG files and .exw workspaces.
 */
public final class KronosFileChooser extends FileChooserDialog {

	/** Filter for Kronos PCG files. */
	private FileTypeFilter pcgFilter = new FileTypeFilter("pcg",
			"Kronos " + FileType.getFileDescription(FileType.KRONOS_PCG),
			FileType.KRONOS_PCG);

	/** Filter for workspace files. */
	private FileTypeFilter workspaceFilter = new FileTypeFilter("exw",
			"Workspace File", FileType.EXW);

	@Override
	protected void configure() {
		resetChoosableFileFilters();
		addChoosableFileFilter(pcgFilter);
		addChoosableFileFilter(workspaceFilter);
	}

	@Override
	protected void onExtensionChange(FileType type) {
		if (type == FileType.EXW)
			setFileFilter(workspaceFilter);
		else
			setFileFilter(pcgFilter);
	}

	@Override
	public boolean hasExtension(File file, FileType type) {
		return file.getName().toLowerCase().endsWith(
				FileType.getExtension(type).toLowerCase());
	}
}
