/*
 * Forwards a click, such as the toolbar's Tips and Tricks button, to mainWindow.initMidi(),
 * ignoring the event's contents.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowTipsListener implements ActionListener
{
    private BaseFrame mainWindow;

    ShowTipsListener(BaseFrame mainWindow)
    {
        this.mainWindow = mainWindow;
    }

    public final void actionPerformed(ActionEvent e)
    {
        this.mainWindow.initMidi(); // the initMidi() hook shows the tips dialog
    }
}
