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

	public abstract boolean hasExtension(File paramFile, FileType paramFileType);

	public final File getDirectory()
	{
		return this.directory;
	}

	public final File getFile()
	{
		return this.file;
	}

	public final boolean chooseDirectory(Component paramComponent, File paramFile, String helpId)
	{
		this.directory = paramFile;
		this.file = null;
		setDialogTitle("Select a directory");
		setFileSelectionMode(1);
		if (this.directory != null)
			setSelectedFile(this.directory);

		BaseFrame.enableHelpKey2(this, helpId);
		if (showDialog(paramComponent, "Select") == 0)
		{
			if (getSelectedFile().exists())
				this.directory = getSelectedFile();
			else
				this.directory = getCurrentDirectory();
			return true;
		}

		return false;
	}

	public final boolean chooseFile(Component paramComponent, String paramString, File paramFile, FileType paramExtension, String helpId)
	{
		if (paramFile.isDirectory())
		{
			this.directory = paramFile;
			this.file = null;
		}
		else if (paramFile.exists())
		{
			this.directory = paramFile.getParentFile();
			this.file = paramFile;
		}
		else
		{
			this.directory = new File(SynthSettings.DEFAULT_DIRECTORY);
			this.file = null;
		}

		setDialogTitle(paramString);
		if (this.directory != null)
			setCurrentDirectory(this.directory);
		if (this.file != null) {
			setSelectedFile(this.file);
		}
		configure();
		onExtensionChange(paramExtension);
		BaseFrame.enableHelpKey2(this, helpId);
		if (showDialog(paramComponent, "OK") == 0)
		{
			this.file = getSelectedFile();
			this.directory = getSelectedFile().getParentFile();
			return true;
		}

		return false;
	}
	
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
		BaseFrame.enableHelpKey2(this, helpId);
		int selection = showOpenDialog(parent);
		if (selection == JFileChooser.APPROVE_OPTION) {
			this.file=getSelectedFile();
			this.directory = getSelectedFile().getParentFile();
			return true;
		} else {
			return false;
		}

	}

	public final boolean chooseSaveFile(Component paramComponent, String paramString, File paramFile1, File paramFile2, FileType paramFileType, String helpId)
	{
		this.directory = paramFile1;
		this.file = paramFile2;
		this.extension = paramFileType;
		setDialogTitle(paramString);
		if (this.directory != null)
			setCurrentDirectory(this.directory);
		if (this.file != null)
			setSelectedFile(this.file);
		configure();
		onExtensionChange(paramFileType);
		BaseFrame.enableHelpKey2(this, helpId);
		addPropertyChangeListener(this);
		if (showSaveDialog(paramComponent) == 0)
		{
			this.file = getSelectedFile();
			this.extension = this.extension;
			this.directory = getSelectedFile().getParentFile();
			if (!hasExtension(this.file, this.extension)) {
				this.file = new File(this.file.getAbsolutePath() + FileType.getExtension(this.extension));
			}

			if ((this.file.getAbsoluteFile().exists()) && (JOptionPane.showConfirmDialog(paramComponent, 
					"The file \"" + this.file.getName() + "\" exists! Overwrite?", 
					BaseFrame.getProgramNameStatic(), 
					0) != JOptionPane.YES_OPTION))
			{
				return false;
			}
			return true;
		}

		return false;
	}

	protected abstract void onExtensionChange(FileType paramFileType);

	protected abstract void configure();

	public final FileType getExtension()
	{
		return this.extension;
	}

	@Override
    public void propertyChange(PropertyChangeEvent paramPropertyChangeEvent)
	{
		String localObject = paramPropertyChangeEvent.getPropertyName();
		if ((((String) localObject).equals("fileFilterChanged")) && ((getFileFilter() instanceof FileTypeFilter)) && 
				(((FileTypeFilter) getFileFilter()).getFileType() != FileType.EMPTY))
		{
			if (this.file == null) {
				this.extension = (FileType) ((FileTypeFilter) getFileFilter()).getFileType();
				return;
			}
			String localObject2 = this.file.getParent();
			String localObject3 = this.file.getName();
			// Drop the old four-character extension before appending the new one.
			if (hasExtension(this.file, this.extension)) {
				localObject3 = ((String) localObject3).substring(0, ((String) localObject3).length() - 4);
			}

			this.extension = (FileType) ((FileTypeFilter) getFileFilter()).getFileType();

			String localObject1 = (String) localObject3 + FileType.getExtension(this.extension);
			File localFile = new File((String) localObject2 + File.separator + (String) localObject1);
			this.file = localFile;
			this.directory = new File((String) localObject2);
			setSelectedFile(this.file);
		}
	}
}
