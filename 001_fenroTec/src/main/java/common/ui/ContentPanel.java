/*
 * Panel whose background is a brushed image loaded once from the classpath when the class loads;
 * setImage then refuses any other image.
 */
package common.ui;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

public class ContentPanel extends ImagePanel
{
   private static Image brushedImage;
   
   static
   {
      URL url = ClassLoader.getSystemResource("images/brushed.gif");
      brushedImage = (new ImageIcon(url)).getImage();
   }
   
   public ContentPanel()
   {
      super(brushedImage);
   }
   
   @Override
   public final void setImage(Image image)
   {
      if (brushedImage == image)
         super.setImage(image);
   }
}
