package common;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JComponent;

import common.synth.DragDropTree;
import common.synth.SynthTable;

/*
 * This class is used by the BaseFrame to "hook" up the firing of various possible
 * actions for the various components present on the window. The action command is
 * looked up in the action map of the component that last held the permanent focus.
*/

public final class FocusAwareActionListener implements ActionListener, PropertyChangeListener

{
    private BaseFrame mainWindow;
    private JComponent focusedComponent;

    public FocusAwareActionListener(BaseFrame mainWindow)
    {
        this.mainWindow = mainWindow;

        focusedComponent = null;

        KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // Listening to permanentFocusOwner ignores temporary focus shifts, such as to a menu, so
        // the target stays the component the user worked in before clicking.
        focusManager.addPropertyChangeListener("permanentFocusOwner", this);

	}

    public final void actionPerformed(ActionEvent e)
    {
        // Commands are dropped until a table or tree has held permanent focus at least once.
        if (focusedComponent == null)
            return;

        String command = e.getActionCommand();
        Action action = focusedComponent.getActionMap().get(command);

        if (action != null)
            action.actionPerformed(new ActionEvent(focusedComponent, ActionEvent.ACTION_PERFORMED, null));

        // The selected frame is re-activated after every command, even when the focused component
        // had no action for it.
        ChildWindow selectedFrame = (ChildWindow) mainWindow.desktopPane.getSelectedFrame();
        mainWindow.onFrameActivated(selectedFrame);
    }

    public final void propertyChange(PropertyChangeEvent e)
    {
        Object newFocus = e.getNewValue();

        // Only the SynthTable and DragDropTree are tracked as action targets
        if ((newFocus instanceof SynthTable) || (newFocus instanceof DragDropTree))
            focusedComponent = (JComponent)newFocus;
    }
}
