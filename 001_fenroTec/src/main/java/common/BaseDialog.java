package common;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import common.ui.ContentPanel;

/**
 * Base of the modal OK/Cancel dialogs. A subclass sets its own content pane,
 * which is shown above the OK and Cancel buttons. OK calls applyChanges()
 * and closes the dialog; Cancel, Escape and the close box close it without
 * applying anything.
 */
public class BaseDialog extends JDialog implements ActionListener
{
	/**	The main window that owns the dialog	*/
	protected BaseFrame owner;

	/**	False once the user pressed OK	*/
	private boolean cancelled = true;

	private Container contentPane;

	public BaseDialog(BaseFrame owner, String title)
	{
		super(owner, title, true);
		this.owner = owner;

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		JPanel basePanel = new ContentPanel();
		basePanel.setLayout(new BorderLayout(10, 10));
		basePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JButton okButton = new JButton("OK");
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.setActionCommand("Cancel");
		cancelButton.addActionListener(this);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setOpaque(false);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);

		super.setContentPane(basePanel);
		getRootPane().setDefaultButton(okButton);

		// the ESCAPE key cancels
		KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		getRootPane().registerKeyboardAction(this, "Cancel", escapeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Applies the choices made in the dialog; called when OK is pressed.
	 */
	public void applyChanges()
	{
		// Nothing to apply in a plain dialog
	}

	/**
	 * Returns true unless the dialog was closed with OK.
	 */
	public final boolean isCancelled()
	{
		return cancelled;
	}

	/**	OK and Cancel	*/
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if ("OK".equals(e.getActionCommand())) {
			applyChanges();
			cancelled = false;
		}
		setVisible(false);
		dispose();
	}

	@Override
	public Container getContentPane()
	{
		return contentPane;
	}

	@Override
	public void setContentPane(Container pane)
	{
		if (this.contentPane != null) {
			super.getContentPane().remove(this.contentPane);
		}
		this.contentPane = pane;
		super.getContentPane().add(this.contentPane, BorderLayout.CENTER);
	}
}
