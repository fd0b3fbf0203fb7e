/*
 * Offers check boxes for program banks, seven internal (I-A to I-G) and fourteen upper (U-A to
 * U-GG), plus All and None buttons. The buttons' listeners call setAllSelected. Callers read the
 * choice through getSelectedBanks, which maps each ticked box to its ProgramBank2 constant. The
 * boxes themselves hold all selection state.
 */
package fenroTec.table;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import fenroTec.program.ProgramBank2;

/**
	Panel containing the check boxes used to select program banks.
*/
final class BankSelectPanel extends JPanel
{
	/**
	 * Seven internal bank boxes, all starting unticked; the last one, I-G, is hidden in the
	 * constructor.
	 */
	private JCheckBox internalBankA = new JCheckBox("I-A", false);
	private JCheckBox internalBankB = new JCheckBox("I-B", false);
	private JCheckBox internalBankC = new JCheckBox("I-C", false);
	private JCheckBox internalBankD = new JCheckBox("I-D", false);
	private JCheckBox internalBankE = new JCheckBox("I-E", false);
	private JCheckBox internalBankF = new JCheckBox("I-F", false);
	private JCheckBox internalBankG = new JCheckBox("I-G", false);
	
	/**
	 * Fourteen upper bank boxes: single letters A to G, followed by doubled letters AA to GG.
	 */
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
	 * Shortcut buttons placed after all boxes; they only change box states and never read them.
	 */
	private JButton allButton = new JButton("All");
	private JButton noneButton = new JButton("None");


	// ------------------------------------------------------------------------------------------
	public final void setAllSelected(boolean selected)
	{
		// Touches all 21 boxes, the hidden I-G included, though getSelectedBanks never reads that
		// one.
		internalBankA.setSelected(selected);
		internalBankB.setSelected(selected);
		internalBankC.setSelected(selected);
		internalBankD.setSelected(selected);
		internalBankE.setSelected(selected);
		internalBankF.setSelected(selected);
		internalBankG.setSelected(selected);
		
		upperBankA.setSelected(selected);
		upperBankB.setSelected(selected);
		upperBankC.setSelected(selected);
		upperBankD.setSelected(selected);
		upperBankE.setSelected(selected);
		upperBankF.setSelected(selected);
		upperBankG.setSelected(selected);
		upperBankAA.setSelected(selected);
		upperBankBB.setSelected(selected);
		upperBankCC.setSelected(selected);
		upperBankDD.setSelected(selected);
		upperBankEE.setSelected(selected);
		upperBankFF.setSelected(selected);
		upperBankGG.setSelected(selected);
	}
	
	// ------------------------------------------------------------------------------------------
	BankSelectPanel()
	{
		// Each button gets its own listener holding this panel, which calls back into
		// setAllSelected with true or false.
		allButton.addActionListener(new SelectAllListener(this));
		noneButton.addActionListener(new SelectNoneListener(this));
		
		// Zero rows lets GridLayout derive the row count from seven columns: 23 components (21
		// boxes and two buttons) give (23 + 6) / 7 = 4 rows, so the internal banks fill the first
		// row, the upper banks the next two, and the buttons start the fourth.
		setLayout(new GridLayout(0, 7, 5, 5));
	
		setBorder(
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				"Program Banks"));
	
		// Add order sets each grid position, so it must follow the seven-column rows described
		// above.
		add(internalBankA);
		add(internalBankB);
		add(internalBankC);
		add(internalBankD);
		add(internalBankE);
		add(internalBankF);
		add(internalBankG);
		
		add(upperBankA);
		add(upperBankB);
		add(upperBankC);
		add(upperBankD);
		add(upperBankE);
		add(upperBankF);
		add(upperBankG);
		add(upperBankAA);
		add(upperBankBB);
		add(upperBankCC);
		add(upperBankDD);
		add(upperBankEE);
		add(upperBankFF);
		add(upperBankGG);
		
		add(allButton);
		add(noneButton);
		
		// Non-opaque boxes let the panel's background show through behind each label.
		internalBankA.setOpaque(false);
		internalBankB.setOpaque(false);
		internalBankC.setOpaque(false);
		internalBankD.setOpaque(false);
		internalBankE.setOpaque(false);
		internalBankF.setOpaque(false);
		internalBankG.setOpaque(false);
		// Hidden but still added, so it keeps its grid cell; getSelectedBanks skips it.
		internalBankG.setVisible(false);
		
		upperBankA.setOpaque(false);
		upperBankB.setOpaque(false);
		upperBankC.setOpaque(false);
		upperBankD.setOpaque(false);
		upperBankE.setOpaque(false);
		upperBankF.setOpaque(false);
		upperBankG.setOpaque(false);
		upperBankAA.setOpaque(false);
		upperBankBB.setOpaque(false);
		upperBankCC.setOpaque(false);
		upperBankDD.setOpaque(false);
		upperBankEE.setOpaque(false);
		upperBankFF.setOpaque(false);
		upperBankGG.setOpaque(false);
	}

	// ------------------------------------------------------------------------------------------
	public final Vector getSelectedBanks()
	{
		// Builds a fresh Vector on each call, in panel order: the six visible internal banks, then
		// the fourteen upper banks. It is empty when nothing is ticked. Example: ticking I-B and
		// U-AA gives [I_B, U_AA].
		Vector vector = new Vector();

		if (internalBankA.isSelected())
		{
			vector.add(ProgramBank2.I_A);
		}
		if (internalBankB.isSelected())
		{
			vector.add(ProgramBank2.I_B);
		}
		if (internalBankC.isSelected())
		{
			vector.add(ProgramBank2.I_C);
		}
		if (internalBankD.isSelected())
		{
			vector.add(ProgramBank2.I_D);
		}
		if (internalBankE.isSelected())
		{
			vector.add(ProgramBank2.I_E);
		}
		if (internalBankF.isSelected())
		{
			vector.add(ProgramBank2.I_F);
		}
		// the hidden I-G box is not collected

		if (upperBankA.isSelected())
		{
			vector.add(ProgramBank2.U_A);
		}
		if (upperBankB.isSelected())
		{
			vector.add(ProgramBank2.U_B);
		}
		if (upperBankC.isSelected())
		{
			vector.add(ProgramBank2.U_C);
		}
		if (upperBankD.isSelected())
		{
			vector.add(ProgramBank2.U_D);
		}
		if (upperBankE.isSelected())
		{
			vector.add(ProgramBank2.U_E);
		}
		if (upperBankF.isSelected())
		{
			vector.add(ProgramBank2.U_F);
		}
		// U-G is collected, unlike the internal G box.
		if (upperBankG.isSelected())
		{
			vector.add(ProgramBank2.U_G);
		}
		if (upperBankAA.isSelected())
		{
			vector.add(ProgramBank2.U_AA);
		}
		if (upperBankBB.isSelected())
		{
			vector.add(ProgramBank2.U_BB);
		}
		if (upperBankCC.isSelected())
		{
			vector.add(ProgramBank2.U_CC);
		}
		if (upperBankDD.isSelected())
		{
			vector.add(ProgramBank2.U_DD);
		}
		if (upperBankEE.isSelected())
		{
			vector.add(ProgramBank2.U_EE);
		}
		if (upperBankFF.isSelected())
		{
			vector.add(ProgramBank2.U_FF);
		}
		if (upperBankGG.isSelected())
		{
			vector.add(ProgramBank2.U_GG);
		}
		return vector;
	}
}
