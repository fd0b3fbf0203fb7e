/*
 * Reacts to checking or unchecking a check box menu item. When checked, it opens the secondary
 * window with the default split and pane views from SynthSettings, unless one is already open.
 * When unchecked, it closes that window.
 */
package common;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

import common.synth.SynthSettings;

/**
 * Window &gt; View (S) Synthesizer Data: opens or closes the window of the
 * secondary synthesizer.
 */
final class ControllerViewListener implements ItemListener
{
    private BaseFrame mainWindow;

    ControllerViewListener(BaseFrame mainWindow)
    {
        this.mainWindow = mainWindow;
    }

    public final void itemStateChanged(ItemEvent e)
    {
        JCheckBoxMenuItem cbmi = (JCheckBoxMenuItem) e.getSource();

        if (cbmi.isSelected()) {

            // Secondary frame
            if (this.mainWindow.secondaryFrame == null)
                this.mainWindow.openSecondary(SynthSettings.defaultViewNoSplit, SynthSettings.defaultViewHorizontalSplit,
                    SynthSettings.defaultFirstPaneTreeView, SynthSettings.defaultSecondPaneTreeView);
        }
        else
            this.mainWindow.closeSecondary();

        // Runs in both cases, so the main window reflects the opened or closed window.
        this.mainWindow.refreshActiveFrame();
    }
}
