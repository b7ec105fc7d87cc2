/*
 * Paints a two-color linear gradient over the whole image, running top to bottom or left to right
 * depending on a flag.
 */
package com.jalsalor.laf.painters;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class LinearGradientPainter extends GradientPainter {
   public static final LinearGradientPainter INSTANCE = new LinearGradientPainter(16);

   public LinearGradientPainter(int cacheSize) {
      super(cacheSize);
   }

   /**
    * args[0] must be a Color array of at least two colors and args[1] a Boolean; a null flag
    * throws NullPointerException on unboxing.
    */
   protected void paintToImage(Component c, Graphics g, int w, int h, Object[] args) {
      Graphics2D    g2       = (Graphics2D) g;
      Color[] gradient = (Color[]) args[0];
      boolean       isVertical = ( (Boolean) args[1]).booleanValue();

      if (isVertical) {
         drawVerticalGradient(g2, gradient, w, h);
      }
      else {
         drawHorizontalGradient(g2, gradient, w, h);
      }
   }

   private void drawVerticalGradient(Graphics2D g2, Color[] colors, int w, int h) {
      // The gradient runs from colors[0] at row 0 to colors[1] at row h - 1, so for h = 20 the
      // last row, 19, gets exactly colors[1].
      g2.setPaint(new GradientPaint(0.0f, 0.0f, colors[0], 0.0f, h - 1, colors[1]));
      g2.fillRect(0, 0, w, h);
   }

   private void drawHorizontalGradient(Graphics2D g2, Color[] colors, int w, int h) {
      g2.setPaint(new GradientPaint(0.0f, 0.0f, colors[0], w - 1, 0.0f, colors[1]));
      g2.fillRect(0, 0, w, h);
   }
}
