/*
 * Responds to a check-box menu item. When the item is checked, it opens the auxiliary frame with
 * the library view settings and the stored bounds from SynthSettings. When it is unchecked, it
 * hides the frame, removes it from the desktop, disposes it and clears the reference. The active
 * frame is refreshed in either case.
 */
package common;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

import common.synth.SynthSettings;

final class ToggleAuxiliaryFrameListener implements ItemListener
{
    private BaseFrame mainWindow;

    ToggleAuxiliaryFrameListener(BaseFrame mainWindow)
    {
        this.mainWindow = mainWindow;
    }

    public final void itemStateChanged(ItemEvent e)
    {
        // The cast assumes the event source is a JCheckBoxMenuItem.
        JCheckBoxMenuItem cbmi = (JCheckBoxMenuItem) e.getSource();
        boolean visible = cbmi.isSelected();

        // Checking the item again while an auxiliary frame already exists opens nothing, because
        // of the null check.
        if (visible) {

            // Auxiliary frame
            if (this.mainWindow.auxiliaryFrame == null)
                this.mainWindow.openAuxiliary(SynthSettings.libraryViewNoSplit, SynthSettings.libraryViewHorizontalSplit, SynthSettings.libraryFirstPaneTreeView, SynthSettings.librarySecondPaneTreeView).setBounds(SynthSettings.auxiliaryFrameX, SynthSettings.auxiliaryFrameY, SynthSettings.auxiliaryFrameWidth, SynthSettings.auxiliaryFrameHeight);
        }
        else {

            // Close the auxiliary window
            if (this.mainWindow.auxiliaryFrame != null) {

                this.mainWindow.auxiliaryFrame.setVisible(false);
                // The frame leaves the desktop before updateTaskbarBadge runs. The field is
                // cleared after dispose, so the next check of the item opens a fresh frame.
                this.mainWindow.desktopPane.remove(this.mainWindow.auxiliaryFrame);

                this.mainWindow.updateTaskbarBadge();

                this.mainWindow.auxiliaryFrame.dispose();
                this.mainWindow.auxiliaryFrame = null;
            }
        }

        this.mainWindow.refreshActiveFrame();
    }
}
