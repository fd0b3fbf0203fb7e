/*
 * Shows a fixed-size dialog with one spinner for how many drum patterns to add. The dialog is
 * centred over the given child window, and getCount returns the chosen number.
 */
package fenroTec.table;

import common.BaseDialog;
import common.BaseFrame;
import common.ChildWindow;
import common.FormPanel;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public final class AddDrumPatternsDialog extends BaseDialog {
	private JSpinner			countSpinner;
	private SpinnerNumberModel	countModel;
	private FormPanel			formPanel	= new FormPanel();

	public AddDrumPatternsDialog(ChildWindow sp, int currentDrumPatternCount) {
		super(sp.getMainWindow(), "Add Drum Patterns");
		// The spinner starts at 1 and runs from 1 to currentDrumPatternCount in steps of 1. A
		// count below 1 puts the start value outside that range, and SpinnerNumberModel rejects it
		// with IllegalArgumentException.
		countModel = new SpinnerNumberModel(1, 1, currentDrumPatternCount, 1);
		countSpinner = new JSpinner(countModel);
		formPanel.addRow("Number of Drum Patterns", countSpinner);
		formPanel.setBorder(BorderFactory
				.createTitledBorder(BorderFactory.createEtchedBorder()));
		formPanel.setOpaque(false);
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(formPanel);
		panel.setOpaque(false);
		this.setContentPane(panel);
		this.setResizable(false);
		pack();
		//center over the parent window
		Dimension mywin = getSize();
		double x = sp.getLocationOnScreen().getX();
		double y = sp.getLocationOnScreen().getY();
		// pack() must run first so that getSize() holds the real dialog size. For example, a
		// parent at x 100 with width 800 and a dialog 200 wide gives 100 + 400 - 100 = 400.
		int posx = (int) (x + (sp.getWidth() / 2) - (mywin.width / 2));
		int posy = (int) (y + (sp.getHeight() / 2) - (mywin.height / 2));
		this.setLocation(posx, posy);
		// Only a negative x is pulled back to the screen edge; y keeps its computed value.
		if (this.getX() < 0)
			this.setLocation(0, this.getY());
		BaseFrame.enableHelpKey(getRootPane(), "AddDrumPatternBanks");
	}

	public final int getCount() {
		return countModel.getNumber().intValue();
	}
}
