/*
 * Builds a modal dialog for entering a user name and licence key, with a status panel and four
 * buttons, and keeps the status in step with LicenseManager. Validate Key goes to
 * LicenseValidateListener and Use Login Name to ActionTextListener, and each is given the dialog
 * itself. Activate, Manual Activation Request and Close come back to actionPerformed, which tells
 * them apart by action command. updateStatus reads LicenseManager into the labels and button
 * states; it runs once while the dialog is built and again after each activation.
 */
package common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import com.license4j.ValidationStatus;

/**
 * Help &gt; Register and Activate: the user enters a user name and a licence
 * key, validates the key (a valid key is saved in the licence folder) and
 * activates the licence.
 */
final class LicenseDialog extends JDialog implements ActionListener
{
	/**	The registered user name	*/
	JTextField userNameField;
	/**	The licence key	*/
	JTextComponent licenseText;
	/**	The status of the key last validated in this dialog	*/
	ValidationStatus validationStatus = null;

	private JLabel keyStatusLabel;
	private JLabel activationFileLabel;
	private JLabel activationStatusLabel;
	private JButton activateButton;
	private JButton manualButton;
	private BaseFrame frame;

	LicenseDialog(BaseFrame frame, String programName)
	{
		super(frame, "Register and Activate " + programName, true);
		this.frame = frame;

		JPanel contentPanel = new JPanel(new BorderLayout(10, 10));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// User name and key
		JPanel userPanel = new JPanel(new BorderLayout(5, 5));
		// The field is prefilled with LicenseManager.getHardwareId() only when hasKeyStatus() is
		// true; otherwise it starts empty. The key area below follows the same rule with
		// getLicenseKey().
		userNameField = new JTextField(LicenseManager.hasKeyStatus() ? LicenseManager.getHardwareId() : "", 30);
		JButton userButton = new JButton("Use Login Name");
		userButton.addActionListener(new ActionTextListener(this));
		userPanel.add(new JLabel("User Name:"), BorderLayout.WEST);
		userPanel.add(userNameField, BorderLayout.CENTER);
		userPanel.add(userButton, BorderLayout.EAST);

		JTextArea keyArea = new JTextArea(LicenseManager.hasKeyStatus() ? LicenseManager.getLicenseKey() : "", 6, 40);
		keyArea.setLineWrap(true);
		licenseText = keyArea;
		JPanel keyPanel = new JPanel(new BorderLayout(5, 5));
		keyPanel.add(new JLabel("License Key:"), BorderLayout.NORTH);
		keyPanel.add(new JScrollPane(keyArea), BorderLayout.CENTER);

		JPanel entryPanel = new JPanel(new BorderLayout(5, 5));
		entryPanel.add(userPanel, BorderLayout.NORTH);
		entryPanel.add(keyPanel, BorderLayout.CENTER);

		// Status
		keyStatusLabel = new JLabel();
		activationFileLabel = new JLabel();
		activationStatusLabel = new JLabel();
		// Four rows, one for each label added below: key status, activation file, activation
		// status and licence folder.
		JPanel statusPanel = new JPanel(new GridLayout(4, 1));
		statusPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Status"));
		statusPanel.add(keyStatusLabel);
		statusPanel.add(activationFileLabel);
		statusPanel.add(activationStatusLabel);
		statusPanel.add(new JLabel("License folder: " + LicenseManager.getLicenseFolder()));

		// Buttons
		JButton validateButton = new JButton("Validate Key");
		validateButton.addActionListener(new LicenseValidateListener(this));
		activateButton = new JButton("Activate");
		activateButton.setActionCommand("Activate");
		activateButton.addActionListener(this);
		manualButton = new JButton("Manual Activation Request");
		manualButton.setActionCommand("Manual");
		manualButton.addActionListener(this);
		JButton closeButton = new JButton("Close");
		closeButton.setActionCommand("Close");
		closeButton.addActionListener(this);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(validateButton);
		buttonPanel.add(activateButton);
		buttonPanel.add(manualButton);
		buttonPanel.add(closeButton);

		contentPanel.add(entryPanel, BorderLayout.NORTH);
		contentPanel.add(statusPanel, BorderLayout.CENTER);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(contentPanel);

		// The labels get their text before pack(), so the packed size fits the messages; empty
		// labels would give too small a dialog.
		updateStatus();
		pack();

		// Centre over the main window
		Dimension size = getSize();
		// The dialog is centred on the main window, e.g. frame x 100 and width 800 with dialog
		// width 400 gives 100 + (800 - 400) / 2 = 300.
		setLocation(frame.getX() + (frame.getWidth() - size.width) / 2, frame.getY() + (frame.getHeight() - size.height) / 2);
		// A dialog wider than the frame can get a negative position, e.g. frame x 0, width 300,
		// dialog 500 gives -100, so it is clamped to 0.
		if (getX() < 0)
			setLocation(0, getY());
		if (getY() < 0)
			setLocation(getX(), 0);

		BaseFrame.enableHelpKey(getRootPane(), "License");
	}

	/**
	 * Returns the login name of the user.
	 */
	String defaultUserName()
	{
		return System.getProperty("user.name");
	}

	/**
	 * Shows the state of the key and of the activation.
	 */
	void updateStatus()
	{
		// Once validationStatus is set, its message replaces the stored key status, so the label
		// shows the result of the last validation in this dialog.
		if (validationStatus != null)
			keyStatusLabel.setText(LicenseManager.getValidationMessage(validationStatus));
		else
			keyStatusLabel.setText(LicenseManager.getKeyStatusMessage());
		activationFileLabel.setText(LicenseManager.getActivationFileMessage());
		activationStatusLabel.setText(LicenseManager.getActivationStatusMessage());
		// Activate and Manual Activation Request share one condition: enabled only while the key
		// is valid and the activation is not.
		activateButton.setEnabled(LicenseManager.isKeyValid() && !LicenseManager.isActivationValid());
		manualButton.setEnabled(LicenseManager.isKeyValid() && !LicenseManager.isActivationValid());
	}

	/**	Activate, Manual Activation Request and Close	*/
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		if ("Activate".equals(command)) {
			// The wait cursor stays on the main window during the activateLicense call; afterwards
			// updateStatus refreshes the labels and may disable both activation buttons.
			CursorUtil.setWaitCursor(frame);
			LicenseManager.activateLicense();
			CursorUtil.resetCursor(frame);
			updateStatus();
		} else if ("Manual".equals(command)) {
			LicenseManager.writeManualActivationRequest();
			// The path is the licence folder string joined directly to the file name, so the
			// folder string has to end with a separator.
			JOptionPane.showMessageDialog(this, "The activation request was written to\n"
				+ LicenseManager.getLicenseFolder() + "Manual Activation Code.txt",
				frame.getProgramName(), JOptionPane.INFORMATION_MESSAGE);
		} else {
			// Any command other than Activate and Manual is handled as Close, which hides and
			// disposes the dialog.
			setVisible(false);
			dispose();
		}
	}
}
