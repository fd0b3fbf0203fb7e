package common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * FileTypeFilter is a convenience class for creating file filters
 * by file extension.
 */
public class FileTypeFilter extends FileFilter {
 /** The extension type associated with this filter. */
  private String extension;
 /** The human readable type description for the extension. */
  private String description;
  /** Accept-all flag; never set, so always false. */
  private boolean acceptAll = false;
  /**
   * Set by the constructor and returned unchanged by getFileType. Because several types share one
   * extension, this is what tells filters with the same extension apart.
   */
  private FileType fileType = null;

 /**
  * Creates a file filter that matches files against a 
  * specified extension.
  * @param extension The extension to filter against.
  * @param description The description associated with the extension.
  */
  public FileTypeFilter ( String extension, String description, FileType type ) {
    this.extension = extension;
    this.description = description;
    this.fileType = type;
  }

 /**
  * Returns true for directories and for files with the filter's extension; false otherwise.
  * @param file The file to check against the filter.
  */
  @Override
  public boolean accept ( File file ) {
    // Directories always pass, so the chooser can still navigate into them.
    if ( file.isDirectory() ) {
      return true;
    }
    String ext = null;
    String s = file.getName();
    int i = s.lastIndexOf ( '.' );
    // A dot at index 0 or as the last character yields no extension. Example: ".syx" and "a." are
    // both rejected.
    if ( i > 0 &&  i < s.length() - 1 ) {
      // The name's extension is lower-cased and taken without its dot. The stored extension must
      // therefore be lower case with no leading dot to match, so a stored ".syx" never matches.
      ext = s.substring ( i + 1 ).toLowerCase();
    }
    if ( ext != null ) {
      boolean all = acceptAll;
      return ( ext.equals ( extension ) );
    }
    return false;
  }

 /**
  * Returns the type description for the extension associated with this filter.
  * @return The description for the extension.
  */
  @Override
  public String getDescription() { return description; }
  public final FileType getFileType() { return fileType; }
  
} // End of FileTypeFilter subclass.
