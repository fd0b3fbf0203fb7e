/*
 * Shows fourteen unticked check boxes, seven internal combi banks and then seven upper ones, and
 * turns the ticked ones into BlockType values. The arrays boxes and banks run in parallel, so the
 * box at a given index stands for the bank at the same index. setAllSelected ticks or clears every
 * box, and getSelectedBanks reads them back in box order.
 */
package fenroTec.table;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import fenroTec.model.combi.BlockType;

/**
	Panel containing the check boxes used to select combi banks.
*/
final class CombinationBanksPanel extends JPanel
{
	private JCheckBox internalBankA = new JCheckBox("I-A", false);
	private JCheckBox internalBankB = new JCheckBox("I-B", false);
	private JCheckBox internalBankC = new JCheckBox("I-C", false);
	private JCheckBox internalBankD = new JCheckBox("I-D", false);
	private JCheckBox internalBankE = new JCheckBox("I-E", false);
	private JCheckBox internalBankF = new JCheckBox("I-F", false);
	private JCheckBox internalBankG = new JCheckBox("I-G", false);

	private JCheckBox upperBankA = new JCheckBox("U-A", false);
	private JCheckBox upperBankB = new JCheckBox("U-B", false);
	private JCheckBox upperBankC = new JCheckBox("U-C", false);
	private JCheckBox upperBankD = new JCheckBox("U-D", false);
	private JCheckBox upperBankE = new JCheckBox("U-E", false);
	private JCheckBox upperBankF = new JCheckBox("U-F", false);
	private JCheckBox upperBankG = new JCheckBox("U-G", false);

	/**
	 * Field initialisers run top to bottom, so this array must stay below the boxes it lists, or
	 * it would hold nulls.
	 */
	private JCheckBox[] boxes = {
		internalBankA, internalBankB, internalBankC, internalBankD,
		internalBankE, internalBankF, internalBankG,
		upperBankA, upperBankB, upperBankC, upperBankD,
		upperBankE, upperBankF, upperBankG };

	/**
	 * The bank for boxes[i] is banks[i]; a new bank needs an entry at the same position in both
	 * arrays.
	 */
	private BlockType[] banks = {
		BlockType.I_A, BlockType.I_B, BlockType.I_C, BlockType.I_D,
		BlockType.I_E, BlockType.I_F, BlockType.I_G,
		BlockType.U_A, BlockType.U_B, BlockType.U_C, BlockType.U_D,
		BlockType.U_E, BlockType.U_F, BlockType.U_G };

	// ------------------------------------------------------------------------------------------
	CombinationBanksPanel()
	{
		// Zero rows with seven columns lets rows grow as needed, so the internal banks fill the
		// first row and the upper banks the second; both gaps are 5 pixels.
		setLayout(new GridLayout(0, 7, 5, 5));

		setBorder(
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				"Combi Banks"));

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
		// The result is a raw Vector of BlockType in box order, and it is empty when nothing is
		// ticked; ticking U-A and I-B gives [I_B, U_A].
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
