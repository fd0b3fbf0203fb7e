/*
 * Shows fifteen unticked check boxes for drum kit banks, one internal bank, seven single-letter
 * upper banks and seven double-letter ones, and turns the ticked ones into DrumGroup values. The
 * arrays boxes and banks are parallel, so boxes[i] selects banks[i]. setAllSelected ticks or
 * clears every box, and getSelectedBanks reads them back in box order.
 */
package fenroTec.table;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import fenroTec.drumkit.DrumGroup;

/**
	Panel containing the check boxes used to select drum kit banks.
*/
final class DrumKitBanksPanel extends JPanel
{
	private JCheckBox internalBank = new JCheckBox("Int", false);

	private JCheckBox upperBankA = new JCheckBox("U-A", false);
	private JCheckBox upperBankB = new JCheckBox("U-B", false);
	private JCheckBox upperBankC = new JCheckBox("U-C", false);
	private JCheckBox upperBankD = new JCheckBox("U-D", false);
	private JCheckBox upperBankE = new JCheckBox("U-E", false);
	private JCheckBox upperBankF = new JCheckBox("U-F", false);
	private JCheckBox upperBankG = new JCheckBox("U-G", false);
	private JCheckBox upperBankAA = new JCheckBox("U-AA", false);
	private JCheckBox upperBankBB = new JCheckBox("U-BB", false);
	private JCheckBox upperBankCC = new JCheckBox("U-CC", false);
	private JCheckBox upperBankDD = new JCheckBox("U-DD", false);
	private JCheckBox upperBankEE = new JCheckBox("U-EE", false);
	private JCheckBox upperBankFF = new JCheckBox("U-FF", false);
	private JCheckBox upperBankGG = new JCheckBox("U-GG", false);

	/**
	 * Field initialisers run top to bottom, so this array must stay below the boxes it lists, or
	 * it would hold nulls.
	 */
	private JCheckBox[] boxes = {
		internalBank,
		upperBankA, upperBankB, upperBankC, upperBankD,
		upperBankE, upperBankF, upperBankG,
		upperBankAA, upperBankBB, upperBankCC, upperBankDD,
		upperBankEE, upperBankFF, upperBankGG };

	/**
	 * Entries match boxes position by position; a new bank must go in at the same index in both
	 * arrays.
	 */
	private DrumGroup[] banks = {
		DrumGroup.I,
		DrumGroup.U_A, DrumGroup.U_B, DrumGroup.U_C, DrumGroup.U_D,
		DrumGroup.U_E, DrumGroup.U_F, DrumGroup.U_G,
		DrumGroup.U_AA, DrumGroup.U_BB, DrumGroup.U_CC, DrumGroup.U_DD,
		DrumGroup.U_EE, DrumGroup.U_FF, DrumGroup.U_GG };

	// ------------------------------------------------------------------------------------------
	DrumKitBanksPanel()
	{
		// With seven columns the fifteen boxes take three rows: Int and U-A to U-F, then U-G and
		// U-AA to U-FF, then U-GG alone, so the rows do not follow the bank groups.
		setLayout(new GridLayout(0, 7, 5, 5));

		setBorder(
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				"Drum Kit Banks"));

		for (int i = 0; i < boxes.length; i++)
		{
			boxes[i].setOpaque(false);
			add(boxes[i]);
		}
	}

	// ------------------------------------------------------------------------------------------
	public final void setAllSelected(boolean selected)
	{
		for (int i = 0; i < boxes.length; i++)
		{
			boxes[i].setSelected(selected);
		}
	}

	// ------------------------------------------------------------------------------------------
	public final Vector getSelectedBanks()
	{
		// The result is a raw Vector of DrumGroup in box order, and it is empty when nothing is
		// ticked; ticking U-AA and Int gives [I, U_AA].
		Vector vector = new Vector();

		for (int i = 0; i < boxes.length; i++)
		{
			if (boxes[i].isSelected())
			{
				vector.add(banks[i]);
			}
		}
		return vector;
	}
}
