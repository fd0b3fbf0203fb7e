package common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * The splash screen shown while the main window starts. It shows the splash
 * image and the version, and stays up for at least the given time.
 */
final class SplashWindow extends JWindow implements ActionListener
{
	/**	True once the minimum display time has passed	*/
	private boolean timeUp = false;
	/**	True once the main window asked to close the splash	*/
	private boolean closeRequested = false;

	SplashWindow(BaseFrame owner, int displayTime, ImageIcon image, String version)
	{
		super(owner);

		JLabel imageLabel = new JLabel(image);
		JLabel versionLabel = new JLabel(version, SwingConstants.CENTER);
		versionLabel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		getContentPane().add(imageLabel, BorderLayout.CENTER);
		getContentPane().add(versionLabel, BorderLayout.SOUTH);
		pack();

		// Centre on the screen
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = getSize();
		setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);

		Timer timer = new Timer(displayTime, this);
		timer.setRepeats(false);
		timer.start();

		setVisible(true);
	}

	/**	The minimum display time has passed	*/
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		timeUp = true;
		if (closeRequested) {
			dispose();
		}
	}

	/**	Close the splash screen, once it has been shown long enough	*/
	final void close()
	{
		closeRequested = true;
		if (timeUp) {
			dispose();
		}
	}
}
