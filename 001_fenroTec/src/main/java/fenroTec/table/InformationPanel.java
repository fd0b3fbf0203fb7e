/*
 * Shows a fixed titled note above the new PCG file options; the panel keeps no state and has
 * nothing to call.
 */
package fenroTec.table;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
	Panel with a short note on the options of a new PCG file.
*/
final class InformationPanel extends JPanel
{
	// ------------------------------------------------------------------------------------------
	InformationPanel()
	{
		setLayout(new BorderLayout());

		setBorder(
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				"Information"));

		// The HTML markup makes the label break its text at each br tag, and the centre position
		// lets the label fill the panel.
		JLabel text = new JLabel("<html>Select the banks and data the new PCG file holds.<br>"
			+ "Banks left out can be added later from the<br>"
			+ "right-click menu of the tree or the table.</html>");
		add(text, BorderLayout.CENTER);
	}
}
