/*
 * Menu item for one file-history entry; it shows a blank icon and places its tool tip to the right
 * of the item's numbered prefix.
 */
package common;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * Create the correct tool tip location for the history popup.
 */
final class HistoryMenuItem extends JMenuItem {
  private FileHistory history;
  
  /**
   * Constructor
   */
  public HistoryMenuItem ( FileHistory history, String label ) {
    super ( label );
    this.history = history;
    setIcon ( new ImageIcon ( ClassLoader.getSystemResource ( "images/Blank.gif" ) ) );
  }
  
  @Override
  public final Point getToolTipLocation ( MouseEvent event ) { 
    Graphics g = getGraphics();
    FontMetrics fm = g.getFontMetrics ( g.getFont() );
    String digits = "88: ";
    // Labels are numbered from 1, so up to nine entries need one digit and 8: is measured, while
    // longer lists measure 88: as a two-digit sample; the tip sits that width plus a fixed 20
    // pixels in, at the item's top.
    if ( FileHistory.labels.size() <= 9 ) {
      digits = "8: ";
    }
    int x = fm.stringWidth ( digits ) + 20;
    return new Point ( x, 0 );
  }
  
}
