/*
 * Path panel whose browse action opens a subclass-built chooser in directory mode, starting from
 * the path field's text, and writes the approved directory's absolute path back into the field.
 */
package common;

import java.awt.Component;
import java.io.File;

import fenroTec.table.KronosFileChooser;

public abstract class FileSelectAction extends FilePathPanel
{
	public FileSelectAction(Component parentComponent, String dialogTitle, String helpId)
	{
		super(parentComponent, dialogTitle, helpId, null);
	}

	@Override
	protected abstract KronosFileChooser buildFileChooser();

	@Override
    protected final void browse()
	{
		KronosFileChooser chooser = buildFileChooser();
		if (chooser.chooseDirectory(this.parentComponent, new File(this.pathField.getText()), this.dialogTitle))
			this.pathField.setText(chooser.getDirectory().getAbsolutePath());
	}
}
