/*
 * Wraps a Swing file chooser for picking a directory, a file to open or a file to save,
 * remembering the chosen file and its parent directory. The file choose methods call the
 * subclass's configure() and onExtensionChange() before showing the dialog, and hasExtension()
 * decides whether a name already carries a type's extension. For saves the dialog also listens to
 * its own property changes: switching to a file-type filter swaps the current name's extension. On
 * approval a missing extension is appended, and an existing file needs an overwrite confirmation.
 */
package common;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import common.synth.SynthSettings;

public abstract class FileChooserDialog extends JFileChooser implements PropertyChangeListener
{
	private File directory;
	private File file;
	private FileType extension;

	public FileChooserDialog()
	{
		this.directory = null;
		this.file = null;
		this.extension = null;
	}

	public abstract boolean hasExtension(File file, FileType type);

	public final File getDirectory()
	{
		return this.directory;
	}

	public final File getFile()
	{
		return this.file;
	}

	/**
	 * Returns true on approval; a selected entry that does not exist falls back to the chooser's
	 * current directory.
	 */
	public final boolean chooseDirectory(Component parent, File directory, String helpId)
	{
		this.directory = directory;
		this.file = null;
		setDialogTitle("Select a directory");
		setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (this.directory != null)
			setSelectedFile(this.directory);

		BaseFrame.enableHelpKey(this, helpId);
		if (showDialog(parent, "Select") == JFileChooser.APPROVE_OPTION)
		{
			if (getSelectedFile().exists())
				this.directory = getSelectedFile();
			else
				this.directory = getCurrentDirectory();
			return true;
		}

		return false;
	}

	public final boolean chooseFile(Component parent, String dialogTitle, File defaultFile, FileType type, String helpId)
	{
		// defaultFile must not be null. A directory becomes the start folder, an existing file
		// also preselects itself, and anything else starts in the settings' default directory with
		// nothing selected.
		if (defaultFile.isDirectory())
		{
			this.directory = defaultFile;
			this.file = null;
		}
		else if (defaultFile.exists())
		{
			this.directory = defaultFile.getParentFile();
			this.file = defaultFile;
		}
		else
		{
			this.directory = new File(SynthSettings.DEFAULT_DIRECTORY);
			this.file = null;
		}

		setDialogTitle(dialogTitle);
		if (this.directory != null)
			setCurrentDirectory(this.directory);
		if (this.file != null) {
			setSelectedFile(this.file);
		}
		configure();
		onExtensionChange(type);
		BaseFrame.enableHelpKey(this, helpId);
		if (showDialog(parent, "OK") == JFileChooser.APPROVE_OPTION)
		{
			this.file = getSelectedFile();
			this.directory = getSelectedFile().getParentFile();
			return true;
		}

		return false;
	}
	
	/**
	 * Unlike chooseFile, the directory and default file are taken as given. The default file is
	 * stored but never preselected, and after a cancel getFile() still returns it.
	 */
	public final boolean chooseOpenFile(BaseFrame parent, String dialogTitle, File directory, File defaultFile, FileType type, String helpId) {


		this.directory = directory;
		this.file = defaultFile;

		setDialogTitle(dialogTitle);
		setFileSelectionMode(JFileChooser.FILES_ONLY);

		if (this.directory != null) {
			setCurrentDirectory(this.directory);
		}
		configure();
		onExtensionChange(type);
		BaseFrame.enableHelpKey(this, helpId);
		int selection = showOpenDialog(parent);
		if (selection == JFileChooser.APPROVE_OPTION) {
			this.file=getSelectedFile();
			this.directory = getSelectedFile().getParentFile();
			return true;
		} else {
			return false;
		}

	}

	public final boolean chooseSaveFile(Component parent, String dialogTitle, File directory, File defaultFile, FileType type, String helpId)
	{
		this.directory = directory;
		this.file = defaultFile;
		this.extension = type;
		setDialogTitle(dialogTitle);
		if (this.directory != null)
			setCurrentDirectory(this.directory);
		if (this.file != null)
			setSelectedFile(this.file);
		configure();
		onExtensionChange(type);
		BaseFrame.enableHelpKey(this, helpId);
		// Registers propertyChange so that filter switches while the dialog is open rename the
		// pending file; each call adds another registration.
		addPropertyChangeListener(this);
		if (showSaveDialog(parent) == JFileChooser.APPROVE_OPTION)
		{
			this.file = getSelectedFile();
			this.directory = getSelectedFile().getParentFile();
			// The type's extension text is appended to the absolute path only when hasExtension
			// says it is missing.
			if (!hasExtension(this.file, this.extension)) {
				this.file = new File(this.file.getAbsolutePath() + FileType.getExtension(this.extension));
			}

			// Returns false when the target exists and the user answers anything but Yes; file and
			// directory already hold the new choice.
			if ((this.file.getAbsoluteFile().exists()) && (JOptionPane.showConfirmDialog(parent, 
					"The file \"" + this.file.getName() + "\" exists! Overwrite?", 
					BaseFrame.getProgramNameStatic(), 
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION))
			{
				return false;
			}
			return true;
		}

		return false;
	}

	protected abstract void onExtensionChange(FileType type);

	protected abstract void configure();

	public final FileType getExtension()
	{
		return this.extension;
	}

	@Override
    public void propertyChange(PropertyChangeEvent event)
	{
		String property = event.getPropertyName();
		// Acts only on filter changes to a FileTypeFilter whose type is not EMPTY. With no current
		// file only the extension is recorded; otherwise the old extension is cut as four
		// characters, so an eight-character name keeps its first four, then the new extension is
		// added and the file is reselected.
		if ((property.equals("fileFilterChanged")) && ((getFileFilter() instanceof FileTypeFilter)) && 
				(((FileTypeFilter) getFileFilter()).getFileType() != FileType.EMPTY))
		{
			if (this.file == null) {
				this.extension = ((FileTypeFilter) getFileFilter()).getFileType();
				return;
			}
			String folder = this.file.getParent();
			String name = this.file.getName();
			// Drop the old four-character extension before appending the new one.
			if (hasExtension(this.file, this.extension)) {
				name = name.substring(0, name.length() - 4);
			}

			this.extension = ((FileTypeFilter) getFileFilter()).getFileType();

			String newName = name + FileType.getExtension(this.extension);
			this.file = new File(folder + File.separator + newName);
			this.directory = new File(folder);
			setSelectedFile(this.file);
		}
	}
}
