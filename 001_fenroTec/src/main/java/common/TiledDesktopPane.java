/*
 * Desktop pane that tiles a background image loaded from the class path across its whole area,
 * falling back to normal painting when the image cannot be loaded.
 */
package common;

import java.awt.Graphics;
import java.awt.Image;

import javax.imageio.ImageIO;
import javax.swing.JDesktopPane;

public final class TiledDesktopPane extends JDesktopPane
{
	private Image backgroundImage;

	public TiledDesktopPane()
	{
		try
		{
			this.backgroundImage = ImageIO.read(ClassLoader.getSystemResource("images/MainFrame.gif"));
		}
		catch (Exception e)
		{
			AppLog.logError("Application Error", e);
			this.backgroundImage = null;
		}
	}

	@Override
    protected final void paintComponent(Graphics g)
	{
		if (this.backgroundImage == null)
		{
			super.paintComponent(g);
			return;
		}

		int width = getWidth();
		int height = getHeight();
		int xStart = 0;
		int yStart = 0;

		int bgWidth = this.backgroundImage.getWidth(this);
		int bgHeight = this.backgroundImage.getHeight(this);

		// Tiles start at the origin; a 64-pixel-wide image on a 200-pixel-wide pane draws at x 0,
		// 64, 128 and 192, the last one clipped.
		for (int i = xStart; i < width; i += bgWidth)
			for (int j = yStart; j < height; j += bgHeight)
				g.drawImage(this.backgroundImage, i, j, this);
	}
}
