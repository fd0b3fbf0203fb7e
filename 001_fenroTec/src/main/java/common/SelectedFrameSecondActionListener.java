/*
 * Switches the desktop's selected internal frame to its vertical split view, then has the main
 * window refresh its active frame.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectedFrameSecondActionListener implements ActionListener
{
    private BaseFrame mainWindow;

    SelectedFrameSecondActionListener(BaseFrame mainWindow)
    {
        this.mainWindow = mainWindow;
    }

    public final void actionPerformed(ActionEvent e)
    {    
        ChildWindow frame = (ChildWindow) this.mainWindow.desktopPane.getSelectedFrame();
       
        // The selected frame is null when no internal frame is selected, so the click is ignored
        // and nothing is refreshed.
        if (frame != null) {
        
            frame.showVerticalSplitView();
            this.mainWindow.refreshActiveFrame();
        }
    }
}
