/*
 * Base painter whose images support translucency. It creates an ARGB buffered image when no
 * graphics configuration is given, and otherwise a translucent volatile image compatible with that
 * configuration.
 */
package com.jalsalor.laf.painters;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

public abstract class TranslucentImagePainter extends CachedImagePainter {
   protected static final Color TRANSPARENT_COLOR = new Color(0, 0, 0, 0);

   public TranslucentImagePainter(int cacheCount) {
      super(cacheCount);
   }

   protected Image createImage(Component c, int w, int h, GraphicsConfiguration config) {
      Image result = null;
      if (config == null) {
         result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
      }
      else {
         result = config.createCompatibleVolatileImage(w, h, Transparency.TRANSLUCENT);
      }

      Graphics2D graphics = (Graphics2D)result.getGraphics();
      // The SRC rule writes the fill color's alpha straight into the image, so every pixel becomes
      // fully transparent. Under the default SRC_OVER rule, a transparent fill would leave the
      // pixels unchanged.
      graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC));
      graphics.setColor(TRANSPARENT_COLOR);
      graphics.fillRect(0, 0, w, h);
      graphics.dispose();

      return result;
   }
}
