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
 * An <code>Painter</code> implementation to be used to paint a gradient outline for a given shape.
 * 
 */
public class GradientOutlinePainter extends TranslucentImagePainter {

    /** The shared instance of this painter */
    public static final GradientOutlinePainter INSTANCE = new GradientOutlinePainter(16);

    /**
     * Creates a new painter with the given maximum cache count.
     * 
     * @param cacheCount
     *            the maximum number of cached images
     */
    public GradientOutlinePainter(int cacheCount) {

        super(cacheCount);
    }

    /**
     * Paints the given shape outline with the given gradient.
     * 
     * @param c
     *            the component to paint the shape on
     * @param g
     *            the graphics object for the component
     * @param gradient
     *            an arry with gradient colors
     * @param shape
     *            the shape to be painted
     * @param isVertical
     *            indicates whether the gradient should be painted vertically or horizontally
     */
    public void paint(Component c, Graphics2D g, Color[] gradient, Shape shape, boolean isVertical) {

        Rectangle bounds = shape.getBounds();
        // The image is one pixel wider and taller than the bounds so the stroke on the right and
        // bottom edge is not cut off.
        int imageWidth = (int)bounds.getWidth() + 1;
        int imageHeight = (int)bounds.getHeight() + 1;

        // Painting runs under the component tree lock, serializing use of the shared image cache.
        synchronized (c.getTreeLock()) {
            // The arguments are read back by position in paintToImage: gradient colors,
            // orientation, then shape.
            Object[] args = new Object[] {gradient, isVertical, shape};
            paint(c, g, bounds.x, bounds.y, imageWidth, imageHeight, args);
        }
    }

    /** {@inheritDoc} */

    @Override
    protected void paintToImage(Component c, Graphics g, int width, int height,
                Object[] attributes) {

        Graphics2D g2 = (Graphics2D)g;

        Color[] gradient = (Color[])attributes[0];
        Shape shape = (Shape)attributes[2];
        boolean isVertical = (Boolean)attributes[1];
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Composite oldComposite = g2.getComposite();
        // Src replaces the pixels with the transparent color so nothing left over from a reused
        // image shows through.
        g2.setComposite(AlphaComposite.Src);
        Rectangle bounds = shape.getBounds();

        g2.setColor(TRANSPARENT_COLOR);
        g2.fillRect(0, 0, width, height);

        g2.setComposite(oldComposite);
        Area area = new Area(shape);
        // The shape is moved so its bounds start at the image origin, since the image is drawn at
        // the bounds' position.
        area.transform(AffineTransform.getTranslateInstance(-bounds.x, -bounds.y));

        if (isVertical) {
            drawVerticalGradientOutline(g2, gradient, bounds.height, area);
        } else {
            drawHorizontalGradientOutline(g2, gradient, bounds.width, area);
        }
    }

    private void drawHorizontalGradientOutline(Graphics2D g2, Color[] colors, int width, Shape area) {

        // The gradient ends at width minus one, so the final color lands on the last stroked
        // column.
        g2.setPaint(new GradientPaint(0, 0, colors[0], width - 1, 0, colors[1]));
        g2.draw(area);
    }

    private void drawVerticalGradientOutline(Graphics2D g2, Color[] colors, int height, Shape area) {

        g2.setPaint(new GradientPaint(0, 0, colors[0], 0, height - 1, colors[1]));
        g2.draw(area);
    }
}
