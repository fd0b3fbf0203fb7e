/*
 * Modal dialog that shows the bundled help/license.html page in a read-only, vertically scrolling
 * editor pane above a Close button. getContentPane and setContentPane are overridden: the real
 * content pane is a ContentPanel, and whatever is passed to setContentPane goes into its center.
 * The Close button, the Escape key and a window close request all dispose the dialog. With an
 * owner, the dialog is sized to half the owner's width and centered over it.
 */
package common;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

public final class HelpDialog extends JDialog
{
	/**
	 * Stays null with the no-argument constructor, which skips the sizing and centering below.
	 */
	private Window owner = null;
	private JEditorPane editorPane = null;
	private JScrollPane scrollPane;

	public HelpDialog()
	{
		initialize();
	}

	public HelpDialog(BaseFrame aFrame, String title)
	{
		super(aFrame, title);
		owner = aFrame;
		initialize();
	}

	/**
	 * Holds the pane last passed to setContentPane, not the dialog's real content pane; it is null
	 * until initialize sets it.
	 */
	private Container contentPane;

	@Override
	public final Container getContentPane() {
		return contentPane;
	}

	private void initialize()
	{
		setModal(true);

		// Closing is handled instead by DialogCloseListener, which disposes the dialog.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		JPanel contentPanel = new common.ui.ContentPanel();
		contentPanel.setLayout(new BorderLayout(10, 10));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// install an Action to close the dialog when the user
		// clicks the Close JButton
		Action actionClose = new CloseAction(this, "Close");

		// set up a JPanel at the bottom of the dialog
		// containing nothing but a JButton labeled "Close"
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		buttonPanel.setOpaque(false);
		buttonPanel.add(new JButton(actionClose));
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);

		editorPane = new JEditorPane();
		editorPane.setEditable(false);
		editorPane.setPreferredSize(new Dimension(600, 400));
		scrollPane = new JScrollPane(editorPane, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		URL page = ClassLoader.getSystemResource("help/license.html");
		try
		{
			editorPane.setPage(page);
		} catch(IOException ex)
		{
			// If the page cannot be loaded, a short HTML message is shown in its place.
			editorPane.setContentType("text/html");
			editorPane.setText("<html>Page not found.</html>");
		}

		// The real content pane must be installed through the superclass first, because the
		// overridden setContentPane adds its argument to super.getContentPane().
		super.setContentPane(contentPanel);
		setContentPane(scrollPane);

		addWindowListener(new DialogCloseListener(this));

		// setup an InputMap and ActionMap binding
		// the "ESCAPE" key to the close button Action
		KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKey, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", actionClose);

		pack();

		// Center the dialog over its owner window
		if(owner != null)
		{
			// Width becomes half the owner's and height keeps the packed value. Example: an owner
			// at x -400 with width 800 gives width 400 and x -400 + (800 - 400) / 2 = -200, which
			// is clamped to 0; y is not clamped.
			setSize((owner.getWidth() / 2), this.getHeight());
			Dimension dialogSize = this.getSize();
			this.setLocation(owner.getX() + ((owner.getWidth() - dialogSize.width) / 2),
					owner.getY() + ((owner.getHeight() - dialogSize.height) / 2));
			if(getX() < 0)
				this.setLocation(0, getY());
		}

		BaseFrame.enableHelpKey(getRootPane(), "License");
	}

	@Override
	public final void setContentPane(Container pane) {
				this.contentPane = pane;
		super.getContentPane().add(this.contentPane, BorderLayout.CENTER);
	}
} // end HelpDialog
