package fenroTec.table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import common.BaseFrame;

/**
	Modal dialog used to rename a synth node.

	<ul>
		<li type="disc"> The parent common.BaseFrame is specified by the first parameter of the showDialog() method.</li>
		<li type="disc"> The area the dialog is centered on is specified by the second parameter.</li>
		<li type="disc"> The common.synth.SynthNode instance to be edited is specified by the third parameter.</li>
		<li type="disc"> This class extends nothing.</li>
	</ul>
*/
public final class RenameDialog
{
	/**
	 * Set only by OkListener and null until then.
	 */
	String newName = null;
	int selectedIndex = 0;
	int selectedSubIndex = 0;
	JDialog dialog;
	RenamePanel renamePanel;
	boolean confirmed = false;
	private int maxLength;
	/**
	 * Node being renamed. Its document must be a KronosSynthModel, since RenamePanel and
	 * BankChangeListener cast it.
	 */
	common.synth.SynthNode source;

	// ----------------------------------------------------------------------------------------
	/**
		Shows the dialog and waits until it is closed.
		
	 	@param baseFrame reference to base frame
	 	@param bounds boundary rectangle the dialog is centered on
	 	@param node the node to be edited
	 	@return true if the dialog was confirmed with OK
	*/
	public final boolean showDialog(
		common.BaseFrame baseFrame,
		Rectangle bounds,
		common.synth.SynthNode node)
	{
		this.source = node;
		// The same limit is applied again in getNewName.
		maxLength = source.getMaxLength();
		String label = source.getLabel();
		
		renamePanel = new RenamePanel(this,source, label);

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new GridLayout(1, 2));
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		centerPanel.add(renamePanel);
		
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new CancelListener(this));
		JButton okButton = new JButton("OK");
		// Lets OK stretch to Cancel's preferred width in the vertical box, so both buttons match.
		okButton.setMaximumSize(cancelButton.getPreferredSize());
		okButton.addActionListener(new OkListener(this));
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		buttonPanel.add(Box.createVerticalStrut(10));
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createVerticalStrut(10));
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createVerticalStrut(10));
		buttonPanel.add(Box.createVerticalGlue());
		
		centerPanel.setOpaque(false);
		renamePanel.setOpaque(false);
		buttonPanel.setOpaque(false);
		
		
		// Modal, so setVisible(true) below blocks until OK, Cancel, Escape or the close button
		// disposes the dialog.
		dialog = new JDialog(baseFrame, "Rename " + label, true);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		
		common.ui.ContentPanel contentPanel = new common.ui.ContentPanel();
		contentPanel.setLayout(new BorderLayout(10,10));
		dialog.setContentPane(contentPanel);

		dialog.getContentPane().add(centerPanel, BorderLayout.CENTER);

		// Escape cancels the dialog
		AbstractAction cancelAction = new CancelAction(this, "Cancel");
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
		dialog.getRootPane().getActionMap().put("ESCAPE", cancelAction);
		
		
		dialog.getContentPane().add(buttonPanel, BorderLayout.EAST);
		dialog.pack();
		dialog.setResizable(false);
		
		Dimension size = dialog.getSize();
		// Centres the dialog on bounds. For example, x 100, width 800 and a dialog 300 wide give
		// 100 + 400 - 150 = 350.
		dialog.setLocation(
			(int)(bounds.getX()+bounds.width/2-size.width/2),
			(int)(bounds.getY()+bounds.height/2-size.height/2));
		// Only a negative x is clamped to zero; y is left as computed.
		if(dialog.getX()<0){
			dialog.setLocation(0,dialog.getY());
		}
		
		BaseFrame.enableHelpKey(dialog.getRootPane(), "EditRename");
		dialog.setVisible(true);
		// Reached after the modal dialog closes; true once OK has run.
		return confirmed;
	}

	// ----------------------------------------------------------------------------------------
	public final String getNewName()
	{
		// Truncates to maxLength and keeps the result. For example, a limit of 16 cuts a
		// 20-character name to its first 16. Call only after OK, since newName is null before
		// that.
		if (newName.length() > maxLength)
		{
			newName = newName.substring(0, maxLength);
		}

		return newName;
	}

	// ----------------------------------------------------------------------------------------
	public final int getSelectedIndex()
	{
		// 0 unless OK ran with a bank combo present.
		return selectedIndex;
	}

	// ----------------------------------------------------------------------------------------
	public final int getSelectedSubIndex()
	{
		return selectedSubIndex;
	}

	// ----------------------------------------------------------------------------------------
}
