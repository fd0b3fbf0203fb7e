package common;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JViewport;

/**
 * A viewport with a painted backdrop behind its (transparent) view.
 */
final class PaintedViewport extends JViewport
{
	private ViewportPainter painter;
	private Image image;

	/**
	 * @param painter paints the backdrop
	 * @param image the image to tile, or null for the desktop backdrop
	 */
	PaintedViewport(ViewportPainter painter, Image image)
	{
		this.painter = painter;
		this.image = image;
		// the backdrop moves with the view, so repaint it all on scrolling
		setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
	}

	@Override
	protected final void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		painter.paint(g, this, image);
	}
}
