package common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.swing.JMenu;

/**
 * Maintain a list of file names for quick re-open purposes
 */
public final class FileHistory { 
 /** Separator character between path elements. */
  private static final String fileSeparator = System.getProperty ( "file.separator" );
  /** The shortened menu labels of the history entries. */
  static ArrayList labels = new ArrayList ( FileHistory.maxItems );
  /** The list of the last nn files accessed. */
  static ArrayList tooltips = new ArrayList ( FileHistory.maxItems );
  /** The path to the History file */
  private static String historyFilePath;
  /**
   * Upper bound on history entries, read from the itemnames.max system property. It defaults to 9,
   * and zero or negative values fall back to 9.
   */
  private static int maxItems;
  private JMenu menu;
  /** The host form that owns this menu. */
  FileHistoryHost host;

  /**
   * Constructor
   * @param host The window that hosts this menu, and is responsible for opening the selected file.
   * @param historyFilePath The path to the history file for the host.
   */
  public FileHistory ( BaseFrame host, String historyFilePath ) {
    this.host = host;
    // These fields are static, so all instances share one list and one history file, and the last
    // instance built sets the path.
    FileHistory.historyFilePath = historyFilePath;
    String propertyValue = System.getProperty ( "itemnames.max", "9" );
    try {
      maxItems = Integer.parseInt ( propertyValue );
    } catch ( NumberFormatException nfe ) {
                           AppLog.logError ( "Application Error", nfe );
                           // A non-numeric property value ends the application.
                           System.exit ( 1 );
    }
    if ( maxItems <= 0 ) {
      maxItems = 9;
    }
    menu = host.getHistoryMenu();
  }
  
  /**
   * Get the most recent file name out of the stored list.
   * @param ignored Ignored.
   * @return The most recent file name.
   */
  public static String getMostRecent ( int ignored ) {
    // Entry 0 is the most recently added path. Returns null when the history is empty.
    if ( ! tooltips.isEmpty() ) {
      return (String) ( tooltips.get ( 0 ) );
    }
    return null;
  }

 /**
  * Reads in the names of the last maxItems files opened.
  */
  public final void load() {
    // A missing history file leaves the lists and the menu unchanged.
    if ( ! ( ( new File ( historyFilePath ) ).exists() ) ) {
      return;
    }
    try {
      FileInputStream fileIn = new FileInputStream ( historyFilePath );
      ObjectInputStream in = new ObjectInputStream ( fileIn );
      int n = in.readInt();
      // Only the first maxItems entries are read, and any further entries in the file are ignored.
      if ( n > maxItems ) {
        n = maxItems;
      }
      if ( n > 0 ) {
        // The separator sits directly above the first history item, and addEntry relies on that
        // position when it removes it.
        menu.addSeparator();
      }
      for ( int i = 0; i < n; i++ ) {
        // Labels and paths alternate in the file, in the same order save writes them.
        labels.add ( in.readObject() );
        tooltips.add ( in.readObject() );
        HistoryMenuItem menuItem = new HistoryMenuItem ( this, ( i + 1 ) + ": " + (String) labels.get ( i ) );
        menuItem.setToolTipText ( (String) ( tooltips.get ( i ) ) );
        menuItem.addActionListener ( new HistoryItemListener ( this, i ) );
        menu.add ( menuItem );  
      }
      in.close();
      fileIn.close();
    } catch ( Exception e ) {
      // Any read failure is only logged. Entries already added stay in the lists and the menu.
      AppLog.logError ( "Trouble reading file history entries", e );
    }
  } // End of load method.

 /**
  * Add the last file processed to the MRU list.
  */
  public final void addEntry ( String path ) {
    //if this menu item has been used before, then don't duplicate it.
    for ( int i = 0; i < tooltips.size(); i++ ) {
      // Removes every existing copy of the path. After each removal the scan restarts from index
      // 0, because later indexes have shifted.
      if ( ( (String) ( tooltips.get ( i ) ) ).equals ( path ) ) {
        // History items are the last labels.size() items of the menu. Example: 12 menu items and 4
        // labels put entry 1 at menu index 12 - 4 + 1 = 9.
        int delendum = menu.getItemCount() - labels.size() + i;
        menu.remove ( delendum );
        tooltips.remove ( i );
        labels.remove ( i );
        //if that was the last file in the MRU menu list, then remove the separator bar.
        if ( labels.isEmpty() ) {
          // The separator is the item just before the removed one.
          menu.remove ( delendum - 1 );
        }
        //And start all over again.
        i = -1;
      }
    }
    //If now empty, then add a separator line.
    if ( labels.isEmpty() ) { 
      // The first entry gets a new separator above it.
      menu.addSeparator();
    } else {
      //Remove the previous items from the history list
      int index = menu.getItemCount() - 1;
      for ( int i = 0; i < labels.size(); i++ ) {
        // Strips the old history items from the end of the menu, since they are rebuilt below with
        // new numbers.
        menu.remove ( index-- );
      }
    }
    //If full, then drop the tail.
    if ( labels.size() == maxItems ) {
      // Dropping the oldest entry keeps the list at maxItems after the insert.
      labels.remove ( maxItems - 1 );
      tooltips.remove ( maxItems - 1 );
    }
    //Add at the head of the list.
    labels.add ( 0, constructLabel ( path, fileSeparator.charAt ( 0 ) ) );
    // labels and tooltips must keep the same length and order, because listeners read paths from
    // tooltips by index.
    tooltips.add ( 0, path );
    //Now rebuild the menu items.
    for ( int i = 0; i < labels.size(); i++ ) {
      HistoryMenuItem menuItem = new HistoryMenuItem ( this, ( i + 1 ) + ": " + (String) labels.get ( i ) );
      menuItem.setToolTipText ( (String) ( tooltips.get ( i ) ) );
      menuItem.addActionListener ( new HistoryItemListener ( this, i ) );
      menu.add ( menuItem );
    }
  } // End of addEntry method.
  
 /**
  * Construct a shortened path string.
  * @param s The path to shorten.
  * @param fileSeparator The path element separator.
  * @return The trimmed path name.
  */
  private static String constructLabel ( String s, char fileSeparator ) {
    //If the path name isn't too long, then no processing is necessary.
    int len = s.length();
    // Paths of up to 50 characters are shown whole.
    if ( len <= 50 ) {
      return s;
    }
    //At this point, it looks like we have to trim it, but if there is only
    //one file separator, then we can't safely trim it, so leave it full length.
    //This is for the case of root-level files (e.g. C:\filename.syx).
    if ( s.indexOf ( fileSeparator ) == s.lastIndexOf ( fileSeparator ) ) {
      // A path with at most one separator is shown whole.
      return s;
    }
    //Find the earliest path separator within the last 44 characters.
    int separatorOffset = 0;
    // The scan runs downward, so the last match kept is the leftmost separator within the final 44
    // characters.
    for ( int i = len - 1; i >= len - 44; i-- ) {
      if ( s.charAt ( i ) == fileSeparator ) {
        separatorOffset = i;
      }
    }
    if ( separatorOffset > 0 ) {
      //Take the first 3 characters, the elliptical notation,
      //and the tail starting at the separator.
      String s2 = s.substring ( 0, 3 ) + ".." + s.substring ( separatorOffset, len );
      // Example: for a 60 character path whose chosen separator is at index 20, the label is 3
      // characters, "..", then the last 40 characters, 45 in all.
      return s2;
    }
    //No separator within the last 44 characters, so keep those characters as they are.
    String s2 = s.substring ( 0, 3 ) + ".." + fileSeparator + ".." + s.substring ( len - 44, len );
    return s2;
    
  } // End of constructLabel method.
  
 /**
  * Save the names of the last maxItems files opened.
  */
  public static void save() {
    try {
      FileOutputStream fileOut = new FileOutputStream ( historyFilePath );
      ObjectOutputStream out = new ObjectOutputStream ( fileOut );
      int n = labels.size();
      // The count comes first, so load knows how many label and path pairs follow.
      out.writeInt ( n );
      for ( int i = 0; i < n; i++ ) {
        out.writeObject ( labels.get ( i ) );
        out.writeObject ( tooltips.get ( i ) );
      }
      out.flush();
      out.close();
      fileOut.close();
    } catch ( Exception e ) {
                           // Failure is only logged. The file is opened for writing before any
                           // entry is written, so it may then hold only part of the list.
                           AppLog.logError ( "Application Error - Trouble saving file history entries", e );
    }
  } // End of save method.
} // End of FileHistory class.
