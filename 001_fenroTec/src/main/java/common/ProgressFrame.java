/*
 * Small frame with a status text line above an indeterminate progress bar, centred on its parent
 * window when first shown.
 */
package common;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public final class ProgressFrame extends JFrame
{
	private JProgressBar progressBar;
	private JLabel statusLabel;
	private JComponent owner;

	public ProgressFrame(ChildWindow parent, String title)
	{
		super(title);
		this.owner = parent;
		this.progressBar = new JProgressBar(0, 100);
		this.progressBar.setIndeterminate(true);
		this.progressBar.setMinimumSize(new Dimension(500, 30));
		this.progressBar.setPreferredSize(new Dimension(500, 30));
		this.progressBar.setMaximumSize(new Dimension(500, 30));
		this.statusLabel = new JLabel("");
		this.statusLabel.setPreferredSize(new Dimension(500, 30));
		getContentPane().add(this.statusLabel, "First");
		getContentPane().add(this.progressBar, "Last");
		pack();
		// Closing only hides the frame, so it can be shown again.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	@Override
    public final void setVisible(boolean b)
	{
		if (b)
		{
			// Centring runs only on the hidden-to-shown transition, so repeated setVisible(true)
			// calls keep a moved frame in place. Example: a parent at x=100 and 800 wide with this
			// 500-wide frame gives x=100+(800-500)/2=250; negative results are clamped to 0.
			if (!isVisible())
			{
				super.setVisible(true);
				Dimension size = getSize();
				setLocation(this.owner.getX() + (this.owner.getWidth() - size.width) / 2, this.owner.getY() + (this.owner.getHeight() - size.height) / 2);
				if (getX() < 0)
					setLocation(0, getY());
				if (getY() < 0)
					setLocation(getX(), 0);
			}
		}
		else
			super.setVisible(false);
	}

	public final void setStatus(String status)
	{
		this.statusLabel.setText(status);
	}
}
