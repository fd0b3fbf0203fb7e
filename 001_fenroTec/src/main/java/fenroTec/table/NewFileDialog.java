/*
 * Builds a modal dialog of six option panels beside OK, Cancel, All and None buttons, and blocks
 * in show until a button, Escape or the close box hides it. The small listener classes in this
 * package reach back into its package-visible fields: OK clears cancelled, Cancel and Escape set
 * it, and All and None call setAllSelected on the five selection panels. The caller then reads
 * isCancelled and, if it is false, calls getSelectedItems, which gathers what those five panels
 * report.
 */
package fenroTec.table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import common.BaseFrame;
import common.ui.ContentPanel;
import fenroTec.FenroTec;

public final class NewFileDialog
{
	BankSelectPanel programOptions;

	CombinationBanksPanel combiOptions;

	DrumKitBanksPanel setListOptions;

	WaveSequenceBankPanel songOptions;

	OtherSettingsPanel sampleOptions;

	private InformationPanel miscOptions;

	/**
	 * Package-visible so the button and key handlers can hide and dispose the window they were
	 * created for.
	 */
	JDialog dialog;

	private JFrame owner;

	boolean cancelled = true;		// until OK: the close box cancels, as Cancel does

	public final boolean isCancelled()
	{
		return cancelled;
	}

	/**
	 * Displays the options dialog for a new PCG file.
	 */
	public final void show(FenroTec owner)
	{
		// Each call builds fresh panels and a fresh window, so choices from an earlier showing are
		// not carried over.
		this.owner = owner;
		// Construct the gui elements.
		programOptions = new BankSelectPanel();
		combiOptions = new CombinationBanksPanel();
		setListOptions = new DrumKitBanksPanel();
		songOptions = new WaveSequenceBankPanel();
		sampleOptions = new OtherSettingsPanel();
		miscOptions = new InformationPanel();

		// Construct the options panel.
		JPanel optionsPanel = new JPanel();
		// The three rows are fixed and the column count comes from the component count: six panels
		// give two columns, filled row by row, with program and combi on the first row.
		optionsPanel.setLayout(new GridLayout(3, 0));
		optionsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		optionsPanel.add(programOptions);
		optionsPanel.add(combiOptions);
		optionsPanel.add(setListOptions);
		optionsPanel.add(songOptions);
		optionsPanel.add(sampleOptions);
		optionsPanel.add(miscOptions);

		// Construct the buttons panel.
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new CancelListener2(this));

		JButton okButton = new JButton("OK");
		// In the vertical BoxLayout a button can widen up to its maximum size, so capping OK, All
		// and None at Cancel's preferred size gives the button column one width.
		okButton.setMaximumSize(cancelButton.getPreferredSize());
		okButton.addActionListener(new OkListener2(this));

		JButton allButton = new JButton("All");
		allButton.setMaximumSize(cancelButton.getPreferredSize());
		allButton.addActionListener(new SelectAllListener2(this));

		JButton noneButton = new JButton("None");
		noneButton.setMaximumSize(cancelButton.getPreferredSize());
		noneButton.addActionListener(new SelectNoneListener2(this));

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		buttonPanel.add(Box.createVerticalStrut(10));
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createVerticalStrut(10));
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createVerticalStrut(80));
		buttonPanel.add(allButton);
		buttonPanel.add(Box.createVerticalStrut(10));
		buttonPanel.add(noneButton);

		// Non-opaque panels let the content panel's own painting show behind the options and the
		// buttons.
		optionsPanel.setOpaque(false);
		programOptions.setOpaque(false);
		combiOptions.setOpaque(false);
		setListOptions.setOpaque(false);
		songOptions.setOpaque(false);
		sampleOptions.setOpaque(false);
		miscOptions.setOpaque(false);
		buttonPanel.setOpaque(false);

		// Modal, so the setVisible(true) at the end of show does not return until a handler or the
		// close box hides the window.
		dialog = new JDialog(this.owner, "kronos.factory New PCG File (3.x) Options", true);

		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		ContentPanel contentPanel = new ContentPanel();
		contentPanel.setLayout(new BorderLayout(10, 10));
		dialog.setContentPane(contentPanel);
		dialog.getContentPane().add(optionsPanel, BorderLayout.CENTER);
		dialog.getContentPane().add(buttonPanel, BorderLayout.EAST);
		// pack must come before positioning, because the centering below reads the packed size.
		dialog.pack();
		dialog.setResizable(false);

		Dimension ownerSize = this.owner.getSize();
		Dimension dialogSize = dialog.getSize();
		// Centers the dialog on the owner. With the owner at x 100 and 800 wide and the dialog 400
		// wide, x is 100 + (800 - 400) / 2 = 300. A dialog larger than the owner gets a negative
		// offset.
		dialog.setLocation(this.owner.getX() + ((ownerSize.width - dialogSize.width) / 2), this.owner.getY()
				+ ((ownerSize.height - dialogSize.height) / 2));
		// Only the top edge is clamped, which keeps the title bar on screen when the dialog is
		// taller than the space above it. A negative x is left as it is.
		if (dialog.getY() < 0)
		{
			dialog.setLocation(dialog.getX(), 0);
		}
		BaseFrame.enableHelpKey(dialog.getRootPane(), "FileNew");

		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child has focus. The input map and
		// the action map are linked through the shared ESCAPE key.
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		dialog.getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "ESCAPE");
		dialog.getRootPane().getActionMap().put("ESCAPE", new EscapeAction(this));

		dialog.setVisible(true);
	}

	/**
	 * Requires that show has run, because the panels read here are created there. Returns the five
	 * selection panels' results joined in program, combi, set list, song, sample order. The
	 * information panel adds nothing, and the Vector is empty when all five return empty
	 * collections.
	 */
	public final Vector getSelectedItems()
	{
		// Prepare the placeholder for the selected items...
		Vector items = new Vector();

		// Get the selected items.
		items.addAll(programOptions.getSelectedBanks());
		items.addAll(combiOptions.getSelectedBanks());
		items.addAll(setListOptions.getSelectedBanks());
		items.addAll(songOptions.getSelectedBanks());
		items.addAll(sampleOptions.getSelectedSettings());

		// Return the results when done.
		return items;
	}
}
