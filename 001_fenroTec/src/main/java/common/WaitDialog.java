package common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The "please wait" window shown while a BackgroundTask works. It is not
 * modal, as it is shown from the worker thread before the work starts.
 */
final class WaitDialog extends JDialog
{
	private WaitDialog(Window owner, boolean indeterminate)
	{
		super(owner, BaseFrame.getProgramNameStatic());
		// A modal dialog would make setVisible block its caller until the dialog is hidden.
		setModal(false);
		// The user cannot close the dialog; only setVisible(false) removes it.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		JProgressBar progressBar = new JProgressBar(0, 100);
		progressBar.setIndeterminate(indeterminate);
		progressBar.setPreferredSize(new Dimension(300, 20));

		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel("Please wait..."), BorderLayout.NORTH);
		panel.add(progressBar, BorderLayout.CENTER);
		setContentPane(panel);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Creates a wait dialog over the window of the given component.
	 * @param parent the component the task works for
	 * @param indeterminate true to show a busy progress bar
	 * @return the dialog, or null if the component is not in a window
	 */
	static WaitDialog create(Component parent, boolean indeterminate)
	{
		// A Window is its own owner. A component not yet placed in a window has no ancestor, and
		// then no dialog is made.
		Window owner = (parent instanceof Window) ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
		if (owner == null) {
			return null;
		}
		return new WaitDialog(owner, indeterminate);
	}

	/**	Shows or hides the dialog on the event dispatch thread	*/
	@Override
	public final void setVisible(final boolean b)
	{
		// Swing must be touched on the event dispatch thread. From any other thread the change is
		// queued, so it happens after this call returns.
		if (SwingUtilities.isEventDispatchThread()) {
			super.setVisible(b);
			// Hiding also disposes the dialog, releasing its native resources.
			if (!b) {
				dispose();
			}
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// This calls JDialog's method directly rather than this override.
					WaitDialog.super.setVisible(b);
					if (!b) {
						dispose();
					}
				}
			});
		}
	}
}
