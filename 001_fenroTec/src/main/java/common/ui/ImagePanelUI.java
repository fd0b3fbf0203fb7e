package common.ui;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * The look of an <code>ImagePanel</code>: its image is tiled over the
 * whole panel, below the panel's children.
 */
public class ImagePanelUI extends BasicPanelUI
{
   public static ComponentUI createUI()
   {
      return new ImagePanelUI();
   }

   @Override
   public void paint(Graphics g, JComponent c)
   {
      Image image = ((ImagePanel)c).getImage();
      if (image == null)
         return;
      int width = image.getWidth(c);
      int height = image.getHeight(c);
      if (width <= 0 || height <= 0)
         return;
      for (int y = 0; y < c.getHeight(); y += height)
         for (int x = 0; x < c.getWidth(); x += width)
            g.drawImage(image, x, y, c);
   }
}
