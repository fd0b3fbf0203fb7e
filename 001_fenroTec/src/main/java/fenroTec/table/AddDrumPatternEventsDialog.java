/*
 * Shows a non-resizable dialog with one spinner that asks how many drum pattern events to add,
 * centred over the calling child window; the caller reads the chosen count back through
 * getEventCount.
 */
package fenroTec.table;

import common.BaseDialog;
import common.FormPanel;
import common.BaseFrame;
import common.ChildWindow;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Dialog asks for the number of Drum Pattern Events to add.
 */
public final class AddDrumPatternEventsDialog extends BaseDialog
{
    private FormPanel form = new FormPanel();
    private JSpinner spinner;
    private SpinnerNumberModel spinnerModel;
    
    public AddDrumPatternEventsDialog (ChildWindow parent,
            int maxEvents)
    {
        super (parent.getMainWindow(), "Add Drum Pattern Events");

        // The spinner starts at 1 and steps by 1 between 1 and maxEvents; the SpinnerNumberModel
        // constructor throws IllegalArgumentException when maxEvents is below 1, because the start
        // value would then fall outside the range.
        spinnerModel = new SpinnerNumberModel (1, 1, maxEvents, 1);
        spinner = new JSpinner (spinnerModel);
        
        form.addRow ("Number of Drum Pattern Events", spinner);
        form.setBorder (BorderFactory.createTitledBorder (BorderFactory.createEtchedBorder()));
        form.setOpaque (false);
        
        JPanel okCancelPanel = new JPanel();
        okCancelPanel.setBorder (BorderFactory.createEmptyBorder (10, 10, 10, 10));
        okCancelPanel.add (form);
        okCancelPanel.setOpaque (false);

        setContentPane (okCancelPanel);
        setResizable (false);
        pack();

        Dimension size = getSize();

        // Centres the dialog on the parent in screen coordinates: a parent at x 100 that is 800
        // wide, with a 300-wide dialog, gives 100 + 400 - 150 = 350. pack() must run first so that
        // getSize() holds the real size.
        setLocation (
                (int) (
                        ((parent.getLocationOnScreen().getX() +
                                ((parent.getWidth() / 2) -
                                        (size.width / 2)))
                        )
                ), (int) (
                        (parent.getLocationOnScreen().getY() +
                        ((parent.getHeight() / 2) -
                            (size.height / 2)))));

        // A dialog wider than a parent near the left screen edge can get a negative x from the
        // centring above, so x is pinned to 0 and y is kept.
        if (getX() < 0)
        {
            setLocation (0, getY());
        }

        BaseFrame.enableHelpKey (getRootPane(), "AddDrumPatternEvents");

    }

    public final int getEventCount()
    /**
     * @return number of drum pattern events
     */
    {
        return spinnerModel.getNumber().intValue();
    }
}
