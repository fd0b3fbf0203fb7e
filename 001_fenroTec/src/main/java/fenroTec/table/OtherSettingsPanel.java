/*
 * Offers three check boxes for choosing which extra data a new file gets. getSelectedSettings
 * turns the ticked boxes into a Vector of bank constants, and setAllSelected ticks or clears all
 * three at once.
 */
package fenroTec.table;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import fenroTec.model.drumpatterns.DrumPatternType;
import fenroTec.resources.BankType;
import fenroTec.setList.SetListBank;

/**
	Panel containing the check boxes used to select the other data of a new file:
	set lists, drum patterns and global settings.
*/
final class OtherSettingsPanel extends JPanel
{
	private JCheckBox setLists = new JCheckBox("Set Lists", false);
	private JCheckBox drumPatterns = new JCheckBox("Drum Patterns", false);
	private JCheckBox globalSettings = new JCheckBox("Global Settings", false);

	// ------------------------------------------------------------------------------------------
	OtherSettingsPanel()
	{
		// Zero rows with one column stacks the boxes vertically, with as many rows as are added
		// and 5-pixel gaps.
		setLayout(new GridLayout(0, 1, 5, 5));

		setBorder(
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				"Other Settings"));

		add(setLists);
		add(drumPatterns);
		add(globalSettings);

		// Non-opaque check boxes let the panel's background show through behind them.
		setLists.setOpaque(false);
		drumPatterns.setOpaque(false);
		globalSettings.setOpaque(false);
	}

	// ------------------------------------------------------------------------------------------
	public final void setAllSelected(boolean selected)
	{
		setLists.setSelected(selected);
		drumPatterns.setSelected(selected);
		globalSettings.setSelected(selected);
	}

	// ------------------------------------------------------------------------------------------
	public final Vector getSelectedSettings()
	{
		// Entries keep the fixed order set lists, drum patterns, global settings; an empty Vector
		// comes back when nothing is ticked.
		Vector vector = new Vector();

		if (setLists.isSelected())
		{
			vector.add(SetListBank.BANK);
		}
		if (drumPatterns.isSelected())
		{
			vector.add(DrumPatternType.BANK);
		}
		if (globalSettings.isSelected())
		{
			vector.add(BankType.BANK);
		}
		return vector;
	}
}
