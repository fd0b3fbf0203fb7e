package fenroTec.table;

import common.FilePathPanel;
import common.FileType;

import java.awt.Component;

/**
 * Path entry with a browse button that picks an existing file of one type
 * (the global settings PCG file of the preferences).
 */
final class TypedKronosFileDocument extends FilePathPanel {

	TypedKronosFileDocument(Component parentComponent, String errorTitle,
			String dialogTitle, FileType type) {
		super(parentComponent, errorTitle, dialogTitle, type);
	}

	@Override
	protected KronosFileChooser buildFileChooser() {
		// Browsing uses a KronosFileChooser, and a new one is returned on each call. The file type
		// is passed to FilePathPanel.
		return new KronosFileChooser();
	}
}
