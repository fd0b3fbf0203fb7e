package common;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.imageio.ImageIO;

/**
 * Paints the backdrop of the main window's desktop (images/MainFrame.gif)
 * behind the tree or table of a document window, when View Backdrop In
 * Child Window is chosen.
 */
final class ViewportPainter
{
	/**	The backdrop, shared by all viewports	*/
	private static Image backdrop;
	private static boolean loaded = false;

	ViewportPainter()
	{
		if (!loaded) {
			loaded = true;
			try {
				backdrop = ImageIO.read(ClassLoader.getSystemResource("images/MainFrame.gif"));
			} catch (Exception e) {
				AppLog.logError("Application Error", e);
				backdrop = null;
			}
		}
	}

	/**
	 * Tiles the image (the backdrop if null) over the component.
	 */
	final void paint(Graphics g, Component c, Image image)
	{
		Image tile = (image != null) ? image : backdrop;
		if (tile == null) {
			g.setColor(c.getBackground());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
			return;
		}
		int tileWidth = tile.getWidth(c);
		int tileHeight = tile.getHeight(c);
		if (tileWidth <= 0 || tileHeight <= 0)
			return;
		for (int x = 0; x < c.getWidth(); x += tileWidth)
			for (int y = 0; y < c.getHeight(); y += tileHeight)
				g.drawImage(tile, x, y, c);
	}
}
