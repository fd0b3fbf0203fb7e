package common;

import javax.swing.JMenu;

/**
 * The interface between a file history menu and the form that
 * owns the menu.
 */
public interface FileHistoryHost { 
  /**
   * Menu to which the separator and the history items are appended.
   */
  public JMenu getHistoryMenu(); 
  /**
   * Called with the full path of the chosen history entry.
   */
  public void openEntry ( String path ); 
} // End of FileHistoryHost interface.
