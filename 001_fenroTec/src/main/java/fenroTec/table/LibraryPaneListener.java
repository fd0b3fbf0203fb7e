/*
 * Keeps the library pane labels and the second library view combo in step with the split chosen in
 * PreferencesDialog, and runs for changes to any of the three library combos.
 */
package fenroTec.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LibraryPaneListener implements ActionListener
{
	private PreferencesDialog preferences;

	LibraryPaneListener(PreferencesDialog parent)
	{
		this.preferences = parent;
	}

	public final void actionPerformed(ActionEvent event)
	{

		// Indices follow the item order No Split, Horizontal Split, Vertical Split; an index of -1
		// (nothing selected) matches no case and changes nothing.
		switch (preferences.libraryPaneSplitCombo.getSelectedIndex())
		{
			case 0:
				preferences.secondLibraryViewCombo.setVisible(false);
				preferences.firstLibraryPaneLabel.setText("Library Pane");
				preferences.secondLibraryPaneLabel.setText("");
				break;
			case 1:
				preferences.secondLibraryViewCombo.setVisible(true);
				preferences.firstLibraryPaneLabel.setText("Left Library Pane");
				preferences.secondLibraryPaneLabel.setText("Right Library Pane");
				break;
			case 2:
				preferences.secondLibraryViewCombo.setVisible(true);
				preferences.firstLibraryPaneLabel.setText("Top Library Pane");
				preferences.secondLibraryPaneLabel.setText("Bottom Library Pane");
				break;
		}

	}
}
