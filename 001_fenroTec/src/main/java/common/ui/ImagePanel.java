/*
 * Panel holding one image: setting it fires an "image" property change with the old and new
 * values, then repaints, and only an ImagePanelUI delegate is accepted.
 */
package common.ui;

import java.awt.Image;

import javax.swing.JPanel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.PanelUI;

public class ImagePanel extends JPanel
{
   private Image image;
   
   public ImagePanel()
   {
      super.setUI((ComponentUI)ImagePanelUI.createUI());
   }
   
   public ImagePanel(Image image)
   {
      this();
      setImage(image);
   }
   
   public final Image getImage()
   {
      return image;
   }
   
   public void setImage(Image image)
   {
      Image oldImage = this.image;
      this.image = image;
      firePropertyChange("image", oldImage, this.image);
      repaint();
   }
   
   @Override
   public void setUI(PanelUI ui)
   {
      // Other delegates, such as a look-and-feel default, are dropped silently.
      if (ui instanceof ImagePanelUI)
         super.setUI(ui);
   }
}
