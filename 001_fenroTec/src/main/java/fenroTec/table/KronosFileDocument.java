package fenroTec.table;

import common.FileSelectAction;

import java.awt.Component;

/**
 * Path entry with a browse button that picks a directory (the startup
 * directory of the preferences).
 */
final class KronosFileDocument extends FileSelectAction {

	KronosFileDocument(Component parentComponent, String dialogTitle,
			String helpId) {
		super(parentComponent, dialogTitle, helpId);
	}

	@Override
	protected KronosFileChooser buildFileChooser() {
		// Browsing uses a KronosFileChooser, and a new one is returned on each call.
		return new KronosFileChooser();
	}
}
