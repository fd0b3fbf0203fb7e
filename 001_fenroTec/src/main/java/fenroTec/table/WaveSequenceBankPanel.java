/*
 * Shows a grid of wave sequence bank checkboxes with All and None buttons, and reports the ticked
 * banks as WaveSequenceType values. The buttons call back into setAllSelected through the two
 * small listener classes. getSelectedBanks reads the boxes each time a caller asks, so the
 * checkbox states are the only selection state the panel keeps.
 */
package fenroTec.table;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import fenroTec.waveSequence.WaveSequenceType;

final class WaveSequenceBankPanel extends JPanel
{
    /**
     * Every box starts unticked, so getSelectedBanks returns an empty vector until the user or
     * setAllSelected ticks one.
     */
    private JCheckBox internalBank  = new JCheckBox ("Int", false);
    /**
     * The six H- boxes are placed in the grid but hidden in the constructor; neither
     * setAllSelected nor getSelectedBanks reads or sets them.
     */
    private JCheckBox hBankB        = new JCheckBox ("H-B", false);
    private JCheckBox hBankC        = new JCheckBox ("H-C", false);
    private JCheckBox hBankD        = new JCheckBox ("H-D", false);
    private JCheckBox hBankE        = new JCheckBox ("H-E", false);
    private JCheckBox hBankF        = new JCheckBox ("H-F", false);
    private JCheckBox hBankG        = new JCheckBox ("H-G", false);
    private JCheckBox userA         = new JCheckBox ("U-A", false);
    private JCheckBox userB         = new JCheckBox ("U-B", false);
    private JCheckBox userC         = new JCheckBox ("U-C", false);
    private JCheckBox userD         = new JCheckBox ("U-D", false);
    private JCheckBox userE         = new JCheckBox ("U-E", false);
    private JCheckBox userF         = new JCheckBox ("U-F", false);
    private JCheckBox userG         =  new JCheckBox ("U-G", false);
    private JCheckBox userAA        =  new JCheckBox ("U-AA", false);
    private JCheckBox userBB        =  new JCheckBox ("U-BB", false);
    private JCheckBox userCC        =  new JCheckBox ("U-CC", false);
    private JCheckBox userDD        =  new JCheckBox ("U-DD", false);
    private JCheckBox userEE        =  new JCheckBox ("U-EE", false);
    private JCheckBox userFF        =  new JCheckBox ("U-FF", false);
    private JCheckBox userGG        =  new JCheckBox ("U-GG", false);
    private JButton selectAllButton = new JButton ("All");
    private JButton deselectAllButton  = new JButton ("None");

    /**
     * Sets Int and the fourteen U- boxes to the given state; the hidden H- boxes keep their own
     * state.
     */
    public final void setAllSelected (boolean selected)
    {
        internalBank.setSelected (selected);
        userA.setSelected (selected);
        userB.setSelected (selected);
        userC.setSelected (selected);
        userD.setSelected (selected);
        userE.setSelected (selected);
        userF.setSelected (selected);
        userG.setSelected (selected);
        userAA.setSelected (selected);
        userBB.setSelected (selected);
        userCC.setSelected (selected);
        userDD.setSelected (selected);
        userEE.setSelected (selected);
        userFF.setSelected (selected);
        userGG.setSelected (selected);
    }

    WaveSequenceBankPanel()
    {
        // Each listener holds a reference to this panel, so the buttons act on this instance's
        // boxes.
        selectAllButton.addActionListener (new SelectAllWaveBanksListener (this));
        deselectAllButton.addActionListener (new SelectNoneWaveBanksListener (this));
        

        // Zero rows lets GridLayout derive the row count from the 23 added components: (23 + 6) /
        // 7 = 4 rows of 7 cells, with 5-pixel gaps. GridLayout gives a cell to every component,
        // visible or not, so the hidden H- boxes leave six blank cells after Int on the first row.
        // U-A to U-G fill the second row, U-AA to U-GG the third, and the two buttons start the
        // fourth.
        setLayout (new GridLayout (0, 7, 5, 5));
        setBorder (BorderFactory.createTitledBorder (BorderFactory.createEtchedBorder(), "Wave Sequence Banks"));
        

        // The order of the add calls fixes each component's cell, so reordering them rearranges
        // the grid.
        add (internalBank);
        add (hBankB);
        add (hBankC);
        add (hBankD);
        add (hBankE);
        add (hBankF);
        add (hBankG);
        add (userA);
        add (userB);
        add (userC);
        add (userD);
        add (userE);
        add (userF);
        add (userG);
        add (userAA);
        add (userBB);
        add (userCC);
        add (userDD);
        add (userEE);
        add (userFF);
        add (userGG);
        add (selectAllButton);
        add (deselectAllButton);
        
        
        // Non-opaque boxes let the panel's background show through behind each checkbox.
        internalBank.setOpaque (false);
        hBankB.setOpaque (false);
        hBankC.setOpaque (false);
        hBankD.setOpaque (false);
        hBankE.setOpaque (false);
        hBankF.setOpaque (false);
        hBankG.setOpaque (false);
        hBankB.setVisible (false);
        hBankC.setVisible (false);
        hBankD.setVisible (false);
        hBankE.setVisible (false);
        hBankF.setVisible (false);
        hBankG.setVisible (false);

        userA.setOpaque (false);
        userB.setOpaque (false);
        userC.setOpaque (false);
        userD.setOpaque (false);
        userE.setOpaque (false);
        userF.setOpaque (false);
        userG.setOpaque (false);
        userAA.setOpaque (false);
        userBB.setOpaque (false);
        userCC.setOpaque (false);
        userDD.setOpaque (false);
        userEE.setOpaque (false);
        userFF.setOpaque (false);
        userGG.setOpaque (false);
    }

    public final Vector getSelectedBanks()
    {
        Vector vector = new Vector();

        if (internalBank.isSelected())
        {
            vector.add (WaveSequenceType.I);
        }

        if (userA.isSelected())
        {
            vector.add (WaveSequenceType.U_A);
        }

        if (userB.isSelected())
        {
            vector.add (WaveSequenceType.U_B);
        }

        if (userC.isSelected())
        {
            vector.add (WaveSequenceType.U_C);
        }

        if (userD.isSelected())
        {
            vector.add (WaveSequenceType.U_D);
        }

        if (userE.isSelected())
        {
            vector.add (WaveSequenceType.U_E);
        }

        if (userF.isSelected())
        {
            vector.add (WaveSequenceType.U_F);
        }

        if (userG.isSelected())
        {
            vector.add (WaveSequenceType.U_G);
        }

        if (userAA.isSelected())
        {
            vector.add (WaveSequenceType.U_AA);
        }

        if (userBB.isSelected())
        {
            vector.add (WaveSequenceType.U_BB);
        }

        if (userCC.isSelected())
        {
            vector.add (WaveSequenceType.U_CC);
        }

        if (userDD.isSelected())
        {
            vector.add (WaveSequenceType.U_DD);
        }

        if (userEE.isSelected())
        {
            vector.add (WaveSequenceType.U_EE);
        }

        if (userFF.isSelected())
        {
            vector.add (WaveSequenceType.U_FF);
        }

        if (userGG.isSelected())
        {
            vector.add (WaveSequenceType.U_GG);
        }

        return vector;
    }
}
