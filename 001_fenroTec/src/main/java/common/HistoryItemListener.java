package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Opens a history entry selected from the file menu.
 */
final class HistoryItemListener implements ActionListener {
  /** The file history. */
  private FileHistory history;
  /** The index into the history list. */
  private int index;
  
  /**
   * Constructor
   * @param history The file history.
   * @param index The index into the history list.
   */
  HistoryItemListener ( FileHistory history, int index ) {
    this.history = history;
    this.index = index;
  }
  
  @Override
  public final void actionPerformed ( ActionEvent event ) {
    // Opens the path stored at this item's index. addEntry then rebuilds every item with new
    // indexes, so this index holds only until that call.
    history.host.openEntry ( (String) ( FileHistory.tooltips.get ( index ) ) );
    JMenuItem source = (JMenuItem) ( event.getSource() );
    // The tooltip holds the same full path that was just opened.
    String path = source.getToolTipText();
    history.addEntry ( path );
  }
  
}
