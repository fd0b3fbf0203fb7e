/*
 * Opens the primary frame with the default view settings and the stored bounds from SynthSettings
 * when the check-box item is selected and no primary frame exists. When the item is deselected, it
 * calls closePrimary. The active frame is refreshed in either case.
 */
package common;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

import common.synth.SynthSettings;

final class TogglePrimaryFrameListener implements ItemListener
{
    private BaseFrame mainWindow;

    TogglePrimaryFrameListener(BaseFrame mainWindow)
    {
        this.mainWindow = mainWindow;
    }

    public final void itemStateChanged(ItemEvent e)
    {
        // The cast assumes the event source is a JCheckBoxMenuItem.
        JCheckBoxMenuItem cbmi = (JCheckBoxMenuItem) e.getSource();

        if (cbmi.isSelected()) {

            // Primary frame
            if (this.mainWindow.primaryFrame == null)
                this.mainWindow.openPrimary(SynthSettings.defaultViewNoSplit, SynthSettings.defaultViewHorizontalSplit, SynthSettings.defaultFirstPaneTreeView, SynthSettings.defaultSecondPaneTreeView).setBounds(SynthSettings.primaryFrameX, SynthSettings.primaryFrameY, SynthSettings.primaryFrameWidth, SynthSettings.primaryFrameHeight);
        }
        else 
            this.mainWindow.closePrimary();

        this.mainWindow.refreshActiveFrame();
    }
}
