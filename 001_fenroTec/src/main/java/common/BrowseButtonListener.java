package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener for the browse button.
 */
final class BrowseButtonListener implements ActionListener {
  /** The owner of this object. */
  private FilePathPanel owner;
  
  /**
   * Constructor
   */
  BrowseButtonListener ( FilePathPanel owner ) {
    this.owner = owner; 
  }

  /**
   * Opens the file browser of the owning panel.
   * @param event The event which is causing the call.
   */
  @Override
  public final void actionPerformed ( ActionEvent event ) {
    // browse is protected and not final, so a subclass of FilePathPanel may replace what this
    // button does.
    owner.browse();
  }
  
}
