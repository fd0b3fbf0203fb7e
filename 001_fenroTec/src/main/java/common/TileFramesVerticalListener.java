/*
 * Arranges the desktop pane's internal frames one above another, each using the pane's full width.
 * A lone frame is maximized instead. Otherwise every non-iconified frame is un-maximized and given
 * an equal share of the height, placed top to bottom in getAllFrames order, while iconified frames
 * are left where they are. The active frame is refreshed afterwards, unless there are no frames or
 * all of them are iconified.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

final class TileFramesVerticalListener implements ActionListener
{
    private BaseFrame mainWindow;

    TileFramesVerticalListener(BaseFrame mainWindow)
    {
        this.mainWindow = mainWindow;
    }

    public final void actionPerformed(ActionEvent e)
    {
        JInternalFrame[] frames = this.mainWindow.desktopPane.getAllFrames();

        // With no frames the method returns before refreshActiveFrame is reached.
        if (frames.length == 0)
            return;

        if (frames.length == 1) {

            // Maximize it

            try {

                // The frame may veto being maximized; the veto is only logged and the frame is
                // left as it was.
                frames[0].setMaximum(true);

            } catch (PropertyVetoException x) {
                AppLog.logError("Application Error", x);
            }
        }
        else {

            // Tile all frames that are not iconified

            int restoredFrameCount = 0;

            for (int i = 0; i < frames.length; i++)
            {                    
                if (!frames[i].isIcon())
                    restoredFrameCount++;
            }

            // If every frame is iconified, returning here avoids the division by zero when the
            // height is computed below.
            if (restoredFrameCount == 0)
                return;

            // Integer division: a desktop 700 px high with 3 restored frames gives 233 px each,
            // placed at y = 0, 233 and 466, leaving 1 px unused at the bottom.
            int frameHeight, frameWidth;
            int dyLocation;

            // Tile up and down

            frameWidth = this.mainWindow.desktopPane.getWidth();
            frameHeight = this.mainWindow.desktopPane.getHeight() / restoredFrameCount;

            // Make sure all frames are restored down
            dyLocation = 0;

            for (int i = 0; i < frames.length; i++) {

                if (!frames[i].isIcon()) {

                    // A maximized frame is restored before it is placed; if the restore is vetoed,
                    // the veto is logged and placement continues anyway.
                    if (frames[i].isMaximum()) {

                        try {

                            frames[i].setMaximum(false);

                        } catch (PropertyVetoException x) {

                            AppLog.logError("Application Error", x);
                        }
                    }

                    frames[i].setLocation(0, dyLocation);
                    frames[i].setSize(frameWidth, frameHeight);

                    // The offset advances only for frames that were placed, so iconified frames
                    // leave no gaps between the tiles.
                    dyLocation += frameHeight;
                }
            }
        }

        // Must update the mainWindow
        this.mainWindow.refreshActiveFrame();
    }
}
