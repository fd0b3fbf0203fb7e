package common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import common.synth.SynthSettings;
import fenroTec.table.KronosFileChooser;

/**
 * Represents the GUI input for a pathname
 */
public abstract class FilePathPanel extends JPanel {
 /** Component displaying path to entry */
  protected JTextField pathField;
  /** Parent component for dialog boxes */
  protected Component parentComponent;
  /** Title for the file dialog box */
  protected String dialogTitle;
 /** The saved chooser state */
  private ChooserState chooserState;
  /** The type of file being selected */
  private FileType fileType;
  /** The title to display for error dialogs */
  private String errorTitle;
  /** Button to browse */
  private JButton browseButton;
  
  /**
   * Constructor
   * @param parentComponent The component to act as host for the FileChooser.
   * @param errorTitle The title to display for error box popups.
   * @param dialogTitle The title to display for the file dialog box.
   * @param type Type of file selectable via this panel.
   */
  public FilePathPanel ( Component parentComponent, String errorTitle, String dialogTitle, FileType type ) {
    // BorderLayout puts the path field in the centre and the browse button at the east edge.
    super ( new BorderLayout() );
    pathField = new JTextField ( SynthSettings.DEFAULT_PATH );
    pathField.setBorder ( BorderFactory.createLoweredBevelBorder() );
    browseButton = new JButton ( "..." );
    browseButton.addActionListener ( new BrowseButtonListener ( this ) );
    fileType = type;
    this.errorTitle = errorTitle;
    add ( pathField, "Center" );
    add ( browseButton, "East" );
    this.parentComponent = parentComponent;
    this.dialogTitle = dialogTitle;
  }
  
  /**
   * A new chooser is built on each browse. The returned type is assigned to a FileChooserDialog in
   * browse.
   */
  protected abstract KronosFileChooser buildFileChooser();
  
  /**
   * Retrieves the currently selected path
   * @return The value of the path.
   */
  public final String getPath() {
    return pathField.getText();
  }
  
  /**
   * Browse the file system for a file.
   * 
   * If a path has been entered, the FileChooser starts from it.  Otherwise
   * the default path is used.
   */
  protected void browse() {
    FileChooserDialog fc = buildFileChooser();
    File startPath;
    // An empty field starts the chooser at the default path. Otherwise it starts at whatever text
    // was typed, whether or not that path exists.
    if ( pathField.getText().equals ( "" ) ) {
      startPath = new File ( SynthSettings.DEFAULT_PATH );
    } else {
        startPath = new File ( pathField.getText() );
    }
    // A false result means nothing was chosen, and the field keeps its text.
    if ( fc.chooseFile ( parentComponent, dialogTitle, startPath, fileType, "") ) {
      //The file selected must exist.
      if ( fc.getFile().exists() ) {
          ChooserState cs = chooserState;
          // The field always receives the absolute form of the chosen path.
          pathField.setText ( fc.getFile().getAbsolutePath() );
          return;
      }
      // A chosen file that does not exist is reported, and the field keeps its old text.
      JOptionPane.showMessageDialog ( parentComponent, "File \"" + fc.getFile().getAbsolutePath() + "\" does not exist", errorTitle, JOptionPane.ERROR_MESSAGE );
    }
  }
  
  /**
   * Sets the path for this panel.
   * @param path The path.
   */
  public final void setPath ( String path ) {
    pathField.setText ( path );
  }

} // End of FilePathPanel class.
