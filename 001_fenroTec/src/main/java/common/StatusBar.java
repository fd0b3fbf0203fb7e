package common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The status bar at the bottom of the main window. It shows the file of
 * the selected document window, its description and file type, and the
 * titles of the tables shown in the left/top and right/bottom panes.
 */
public final class StatusBar extends JPanel
{
	private JLabel messageLabel;
	private JLabel descriptionLabel;
	private JLabel settingsLabel;
	private JLabel leftInfoLabel;
	private JLabel rightInfoLabel;

	StatusBar(boolean visible)
	{
		super(new BorderLayout());

		messageLabel = createLabel();
		descriptionLabel = createLabel();
		settingsLabel = createLabel();
		leftInfoLabel = createLabel();
		rightInfoLabel = createLabel();

		JPanel infoPanel = new JPanel(new GridLayout(1, 4));
		infoPanel.add(descriptionLabel);
		infoPanel.add(settingsLabel);
		infoPanel.add(leftInfoLabel);
		infoPanel.add(rightInfoLabel);

		add(messageLabel, BorderLayout.CENTER);
		add(infoPanel, BorderLayout.EAST);

		setVisible(visible);
	}

	private static JLabel createLabel()
	{
		JLabel label = new JLabel(" ");
		label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
			BorderFactory.createEmptyBorder(0, 3, 0, 3)));
		label.setMinimumSize(new Dimension(20, 18));
		return label;
	}

	/**	Show a message in the main field	*/
	public final void showMessage(String message)
	{
		messageLabel.setText(message);
	}

	/**	Show the file name of the selected document	*/
	public final void setFileName(String fileName)
	{
		messageLabel.setText(fileName);
		messageLabel.setToolTipText(fileName);
	}

	/**	Show the description of the selected document	*/
	public final void setDescription(String description)
	{
		descriptionLabel.setText(description);
	}

	/**	Show the file type of the selected document	*/
	public final void setSettings(FileType settings)
	{
		settingsLabel.setText(settings == null ? " " : FileType.getFileDescription(settings));
	}

	/**	Show the information of the left/top pane	*/
	public final void setLeftInfo(String info)
	{
		leftInfoLabel.setText(info);
	}

	/**	Show the information of the right/bottom pane	*/
	public final void setRightInfo(String info)
	{
		rightInfoLabel.setText(info);
	}

	/**	Clear all fields	*/
	public final void clear()
	{
		messageLabel.setText(" ");
		messageLabel.setToolTipText(null);
		descriptionLabel.setText(" ");
		settingsLabel.setText(" ");
		leftInfoLabel.setText(" ");
		rightInfoLabel.setText(" ");
	}
}
