package com.jalsalor.laf.painters;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

/**
 * Paints gradient outlines of shapes.
 */
public class GradientOutlinePainter extends TranslucentImagePainter {

  /**
   * Shared instance with a cache of 32 entries.
   */
  public static final GradientOutlinePainter INSTANCE = new GradientOutlinePainter(32);

  public GradientOutlinePainter(int cacheCount) {
    super(cacheCount);
  }

  /**
   * Paint a shape outline with the given gradient coordinates
   * 
   * @param c
   *          component to paint for
   * @param g
   *          graphics to paint to
   * @param gradient
   *          gradient, where index 0 is start color, and 1 end
   * @param shape
   *          shape coordinates along gradient will be calculated mapped to
   * @param isVertical
   *          is this a vertical gradient
   */
  public void paint(Component c, Graphics2D g, Color gradient[], Shape shape, boolean isVertical) {

    Rectangle bounds = shape.getBounds();
    // The image is 1 px larger than the bounds because a stroked outline reaches the far edge of
    // the shape.
    int imageWidth = (int) bounds.getWidth() + 1;
    int imageHeight = (int) bounds.getHeight() + 1;

    // Holds the tree lock during painting, which serializes access to the shared image cache.
    synchronized (c.getTreeLock()) {
      // Every entry, including the shape, becomes part of the cache identity in the superclass.
      Object[] args = new Object[] {gradient[0], gradient[1], isVertical, shape};
      paint(c, g, bounds.x, bounds.y, imageWidth, imageHeight, args);
    }
  }

  @Override
  protected void paintToImage(Component c, Graphics g, int width, int height, Object[] attributes) {
    Graphics2D g2 = (Graphics2D) g;
    Color gradient[] = new Color[] {(Color) attributes[0], (Color) attributes[1]};
    Shape shape = (Shape) attributes[3];
    boolean isVertical = (Boolean) attributes[2];
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    Composite oldComposite = g2.getComposite();
    // With Src the transparent color replaces the pixels instead of blending, which clears what is
    // left in a reused image.
    g2.setComposite(AlphaComposite.Src);
    Rectangle bounds = shape.getBounds();
    // fill with transparent color to use alpha in painting
    g2.setColor(TRANSPARENT_COLOR);
    g2.fillRect(0, 0, width, height);
    // set back old composite
    g2.setComposite(oldComposite);

    Area area = new Area(shape);
    // The shape is moved to the image origin, because the image is later drawn at the bounds
    // position.
    area.transform(AffineTransform.getTranslateInstance(-bounds.x, -bounds.y));
    if (isVertical) {
      drawVerticalGradientOutline(g2, gradient, bounds.height, area);
    } else {
      drawHorizontalGradientOutline(g2, gradient, bounds.width, area);

    }
  }

  private void drawHorizontalGradientOutline(Graphics2D g2, Color colors[], int width, Shape area) {
    // The gradient ends at width - 1, so the last stroked column gets exactly the end color.
    g2.setPaint(new GradientPaint(0, 0, colors[0], width - 1, 0, colors[1]));
    g2.draw(area);
  }

  private void drawVerticalGradientOutline(Graphics2D g2, Color colors[], int height, Shape area) {
    g2.setPaint(new GradientPaint(0, 0, colors[0], 0, height - 1, colors[1]));
    g2.draw(area);
  }
}
