/*
 * Adjusts the preferences dialog's pane controls to the chosen library split. Index 0 hides the
 * second-view combo and labels a single pane. Index 1 shows that combo with left and right labels,
 * and index 2 shows it with top and bottom labels. Any other index leaves the controls as they
 * were.
 */
package fenroTec.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PaneSwitchListener
	implements ActionListener
{
	private PreferencesDialog layoutHost;

	PaneSwitchListener(PreferencesDialog layoutHost)
	{
		this.layoutHost = layoutHost;
	}

	public final void actionPerformed(ActionEvent event)
	{
		switch (layoutHost.defaultLibrarySplitCombo.getSelectedIndex())
		{
		case 0:
			layoutHost.defaultSecondViewCombo.setVisible(false);
			layoutHost.firstPaneLabel.setText("Pane");
			layoutHost.secondPaneLabel.setText("");
			break;
		case 1:
			layoutHost.defaultSecondViewCombo.setVisible(true);
			layoutHost.firstPaneLabel.setText("Left Pane");
			layoutHost.secondPaneLabel.setText("Right Pane");
			break;
		case 2:
			layoutHost.defaultSecondViewCombo.setVisible(true);
			layoutHost.firstPaneLabel.setText("Top Pane");
			layoutHost.secondPaneLabel.setText("Bottom Pane");
			break;
		}
	}

}
