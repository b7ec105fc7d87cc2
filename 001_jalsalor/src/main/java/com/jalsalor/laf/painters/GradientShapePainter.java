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
 * Paints gradient to a shape.
 */
public class GradientShapePainter extends TranslucentImagePainter {

  /**
   * Shared instance with a cache of 32 entries.
   */
  public static final GradientShapePainter INSTANCE = new GradientShapePainter(32);

  public GradientShapePainter(int cacheSize) {
    super(cacheSize);
  }

  /**
   * Paint a shape with the given gradient coordinates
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
  public void paint(final Component c, Graphics2D g, Color[] gradient, Shape shape,
      boolean isVertical) {

    Rectangle bounds = shape.getBounds();
    // Unlike the outline painter, no extra pixel is added, since a fill does not reach past the
    // bounds.
    int imageWidth = (int) bounds.width;
    int imageHeight = (int) bounds.height;

    synchronized (c.getTreeLock()) {
      // Colors, direction and shape go into the cache arguments, so any change to them produces a
      // different cached image.
      Object[] args = new Object[] {gradient[0], gradient[1], isVertical, shape};
      paint(c, g, bounds.x, bounds.y, imageWidth, imageHeight, args);
    }
  }

  @Override
  protected void paintToImage(Component c, Graphics g, int w, int h, Object[] args) {
    g.setColor(TRANSPARENT_COLOR);

    Graphics2D g2 = (Graphics2D) g;
    Composite oldComposite = g2.getComposite();
    // fill with transparent color with alpha set
    g2.setComposite(AlphaComposite.Src);
    g2.fillRect(0, 0, w, h);
    g2.setComposite(oldComposite);

    Color[] gradient = new Color[] {(Color) args[0], (Color) args[1]};
    boolean isVertical = (Boolean) args[2];
    Shape shape = (Shape) args[3];

    Rectangle bounds = shape.getBounds();
    Area area = new Area(shape);
    area.transform(AffineTransform.getTranslateInstance(-bounds.x, -bounds.y));
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    if (isVertical) {
      drawVerticalGradient(g2, gradient, area);
    } else {
      drawHorizontalGradient(g2, gradient, area);
    }
  }

  private void drawVerticalGradient(Graphics2D g2, Color[] colors, Shape shape) {
    int h = shape.getBounds().height;
    // The gradient runs across the full height of the shape after translation; for a 20 px tall
    // shape, rows 0 to 20.
    g2.setPaint(new GradientPaint(0, 0, colors[0], 0, h, colors[1]));
    g2.fill(shape);
  }

  private void drawHorizontalGradient(Graphics2D g2, Color[] colors, Shape shape) {
    int w = shape.getBounds().width;
    g2.setPaint(new GradientPaint(0, 0, colors[0], w, 0, colors[1]));
    g2.fill(shape);
  }
}
