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
 * An <code>Painter</code> implementation to be used to paint gradient shapes.
 * 
 */
public class GradientShapePainter extends TranslucentImagePainter {

    /** The shared instance of this painter */
    public static final GradientShapePainter INSTANCE = new GradientShapePainter(32);

    /**
     * Creates a new instance of this painter.
     * 
     * @param cacheSize
     *            the maximum number of cached images
     */
    public GradientShapePainter(int cacheSize) {

        super(cacheSize);
    }

    /**
     * Paints the given shape with the given gradient attributes.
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
        // Unlike the outline painter, the image matches the bounds exactly because a fill does not
        // extend past them.
        int imageWidth = bounds.width;
        int imageHeight = bounds.height;
        synchronized (c.getTreeLock()) {
            Object[] args = new Object[] {gradient, isVertical, shape};
            paint(c, g, bounds.x, bounds.y, imageWidth, imageHeight, args);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void paintToImage(Component c, Graphics g, int w, int h, Object[] args) {

        g.setColor(TRANSPARENT_COLOR);
        Graphics2D g2 = (Graphics2D)g;
        Composite oldComposite = g2.getComposite();
        // Clearing with Src makes every pixel fully transparent before the fill, so only the shape
        // area ends up colored.
        g2.setComposite(AlphaComposite.Src);
        g2.fillRect(0, 0, w, h);
        g2.setComposite(oldComposite);
        Color[] gradient = (Color[])args[0];
        boolean isVertical = (Boolean)args[1];
        Shape shape = (Shape)args[2];
        Rectangle bounds = shape.getBounds();
        Area area = new Area(shape);
        // The shape is translated to the image origin; the gradient then spans its full bounds
        // from the first to the second color.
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
        // The gradient runs over the full height, from the first color at the top to the second at
        // the bottom.
        g2.setPaint(new GradientPaint(0, 0, colors[0], 0, h, colors[1]));
        g2.fill(shape);
    }

    private void drawHorizontalGradient(Graphics2D g2, Color[] colors, Shape shape) {

        int w = shape.getBounds().width;
        g2.setPaint(new GradientPaint(0, 0, colors[0], w, 0, colors[1]));
        g2.fill(shape);
    }
}
