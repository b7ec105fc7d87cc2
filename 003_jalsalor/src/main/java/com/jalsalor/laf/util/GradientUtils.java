/*
 * Static helpers that fill rectangles, shapes and outlines with color gradients. Each entry point
 * either reads a Color[] from UIManager by key or takes the array directly. It returns without
 * drawing when the array is null, when the Graphics is not a Graphics2D, or, for rectangles, when
 * the area is empty. Otherwise it hands the work to one of the shared painter instances, and no
 * state is kept between calls.
 */
package com.jalsalor.laf.util;

import com.jalsalor.laf.painters.ButtonGradientPainter;
import com.jalsalor.laf.painters.GradientBackgroundPainter;
import com.jalsalor.laf.painters.GradientOutlinePainter;
import com.jalsalor.laf.painters.GradientShapePainter;
import com.jalsalor.laf.painters.LinearGradientPainter;
import com.jalsalor.laf.painters.ProgressBarPainter;

import java.awt.Color;
import java.awt.Container;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class GradientUtils {

    public static void drawDoubleGradient(JComponent comp, Graphics g, String key, int x, int y, int width, int height) {
        // The UIManager value is cast without a check, so a key mapped to anything other than a
        // Color[] throws ClassCastException, while an absent key yields null and nothing is drawn.
        Color[] gradient = (Color[]) UIManager.get(key);
        drawDoubleGradient(comp, g, gradient, width, height, x, y);
    }

    public static void drawDoubleGradient(JComponent comp, Graphics g, String key) {
        Color[] gradient = (Color[]) UIManager.get(key);
        drawDoubleGradient(comp, g, gradient, comp.getWidth(), comp.getHeight(), 0, 0);
    }

    /**
     * Unlike its siblings, this overload takes width and height before x and y. The final true
     * flag sent to the painter is what separates it from drawHorizontalDoubleGradient, which
     * passes false.
     */
    public static void drawDoubleGradient(JComponent comp, Graphics g, Color[] gradient, int width, int height, int x, int y) {
        if (gradient == null || !(g instanceof Graphics2D)) {
            return;
        }
        // Zero or negative sizes stop here before reaching the painter.
        if (width <= 0 || height <= 0) {
            return;
        }
        ButtonGradientPainter.INSTANCE.paint(comp, (Graphics2D) g, gradient, x, y, width, height, true);
    }

    public static void drawHorizontalDoubleGradient(JComponent comp, Graphics g, String key, int x, int y, int width, int height) {
        Color[] gradient = (Color[]) UIManager.get(key);
        if (gradient == null || !(g instanceof Graphics2D)) {
            return;
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        ButtonGradientPainter.INSTANCE.paint(comp, (Graphics2D) g, gradient, x, y, width, height, false);
    }

    public static void drawHorizontalGradient(JComponent comp, Graphics g, String key, int x, int y, int width, int height) {
        Color[] gradient = (Color[]) UIManager.get(key);
        drawHorizontalGradient(comp, g, gradient, x, y, width, height);
    }

    public static void drawHorizontalGradient(JComponent comp, Graphics g, Color[] gradient, int x, int y, int width, int height) {
        if (gradient == null || !(g instanceof Graphics2D)) {
            return;
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        LinearGradientPainter.INSTANCE.paint(comp, (Graphics2D) g, gradient, x, y, width, height, false);
    }

    public static void drawHorizontalGradient(JComponent comp, Graphics g, String key, Shape shape) {
        Color[] gradient = (Color[]) UIManager.get(key);
        drawHorizontalGradient(comp, g, gradient, shape);
    }

    public static void drawHorizontalGradient(JComponent comp, Graphics g, Color[] gradient, Shape shape) {
        if (gradient == null || !(g instanceof Graphics2D)) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        Rectangle rect = shape.getBounds();
        // very large shapes are filled with a plain two-color gradient instead of the painter
        if (rect.width > 10000 || rect.height > 10000) {
            // Anti-aliasing and paint are saved, then restored in reverse order, so the caller's
            // Graphics2D gets both settings back.
            final Object oldAa = NetUtils.antiAliasingOn(g);
            final Paint oldPaint = g2d.getPaint();
            // The paint runs from gradient[0] at the left bound to gradient[1] at the right bound,
            // so the array needs at least two entries; for bounds x=0, width=12000 the blend spans
            // all 12000 pixels.
            g2d.setPaint(new GradientPaint(rect.x, rect.y, gradient[0], rect.x + rect.width, rect.y, gradient[1]));
            g2d.fill(shape);
            g2d.setPaint(oldPaint);
            NetUtils.setAntialiasing(g, oldAa);
            return;
        }
        // Shape overloads have no zero-size check, so empty bounds go straight to the painter.
        GradientShapePainter.INSTANCE.paint(comp, g2d, gradient, shape, false);
    }

    public static void drawVerticalGradient(JComponent comp, Graphics g, Color[] gradient, Shape shape) {
        if (gradient == null || !(g instanceof Graphics2D)) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        Rectangle rect = shape.getBounds();
        // very large shapes are filled with a plain two-color gradient instead of the painter
        if (rect.width > 10000 || rect.height > 10000) {
            final Object oldAa = NetUtils.antiAliasingOn(g);
            final Paint oldPaint = g2d.getPaint();
            // Same fallback as the horizontal case, but the paint runs from gradient[0] at the top
            // bound to gradient[1] at the bottom bound.
            g2d.setPaint(new GradientPaint(rect.x, rect.y, gradient[0], rect.x, rect.y + rect.height, gradient[1]));
            g2d.fill(shape);
            g2d.setPaint(oldPaint);
            NetUtils.setAntialiasing(g, oldAa);
            return;
        }
        GradientShapePainter.INSTANCE.paint(comp, g2d, gradient, shape, true);
    }

    public static void drawVerticalGradient(JComponent comp, Graphics g, String key, int x, int y, int width, int height) {
        Color[] gradient = (Color[]) UIManager.get(key);
        drawVerticalGradient(comp, g, gradient, x, y, width, height);
    }

    public static void drawVerticalGradient(JComponent comp, Graphics g, String key, Shape shape) {
        Color[] gradient = (Color[]) UIManager.get(key);
        drawVerticalGradient(comp, g, gradient, shape);
    }

    public static void drawVerticalBackgroundGradient(final Container comp, final Graphics g) {
        // Only this overload checks for a null container.
        if (comp == null) {
            return;
        }
        drawVerticalBackgroundGradient(comp, g, SwingUtilities.getLocalBounds(comp));
    }

    public static void drawVerticalBackgroundGradient(final Container comp, final Graphics g, final Shape shape) {
        // Uses depth 0; all four background variants end in the four-argument overload.
        drawVerticalBackgroundGradient(comp, g, shape, 0);
    }

    public static void drawVerticalBackgroundGradient(final Container comp, final Graphics g, final int depth) {
        drawVerticalBackgroundGradient(comp, g, SwingUtilities.getLocalBounds(comp), depth);
    }

    public static void drawVerticalBackgroundGradient(final Container comp, final Graphics g, final Shape shape,
        final int depth) {
        if (!(g instanceof Graphics2D)) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        // No color array is read here, unlike the other helpers, so colors and depth handling are
        // left to GradientBackgroundPainter.
        GradientBackgroundPainter.paintBackground(comp, g2d, shape, depth);
    }

    public static void drawVerticalGradient(JComponent comp, Graphics g, Color[] gradient, int x, int y,
        int width, int height) {
        if (gradient == null || !(g instanceof Graphics2D)) {
            return;
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        LinearGradientPainter.INSTANCE.paint(comp, (Graphics2D) g, gradient, x, y, width, height, true);
    }

    public static void drawVerticalGradientOutline(JComponent comp, Graphics g, String resourceKey, Shape outline) {
        Color[] colors = (Color[]) UIManager.get(resourceKey);
        drawVerticalGradientOutline(comp, g, colors, outline);
    }

    public static void drawVerticalGradientOutline(final JComponent comp, final Graphics g,
        final Color[] gradient, Shape outline) {
        if (gradient == null || !(g instanceof Graphics2D)) {
            return;
        }
        // Outline variants check only the color array and the graphics type; the last flag is true
        // here and false in the horizontal outline method.
        GradientOutlinePainter.INSTANCE.paint(comp, (Graphics2D) g, gradient, outline, true);
    }

    public static void drawHorizontalGradientOutline(JComponent comp, Graphics g, String resourceKey, Shape outline) {
        Color[] colors = (Color[]) UIManager.get(resourceKey);
        drawHorizontalGradientOutline(comp, g, colors, outline);
    }

    public static void drawHorizontalGradientOutline(JComponent comp, Graphics g, Color[] gradient, Shape outline) {
        if (gradient == null || !(g instanceof Graphics2D)) {
            return;
        }
        GradientOutlinePainter.INSTANCE.paint(comp, (Graphics2D) g, gradient, outline, false);
    }

    public static void drawToggleButtonGradient(JComponent comp, Graphics g, int x, int y, int width, int height) {
        // The colors come from a fixed UIManager key and are drawn as a vertical gradient, so a
        // missing key draws nothing.
        Color[] gradient = (Color[]) UIManager.get("ToggleButton.largeSelectedGradient");
        drawVerticalGradient(comp, g, gradient, x, y, width, height);
    }

    public static void drawProgressBarGradient(JComponent comp, Graphics g, String key, boolean vertical,
        boolean leftToRight, boolean determinate, int x, int y, int width, int height) {
        Color[] gradient = (Color[]) UIManager.get(key);
        if (gradient == null || !(g instanceof Graphics2D)) {
            return;
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        // The painter receives its options as one Object array, with the booleans autoboxed, in
        // the order colors, vertical, leftToRight, determinate.
        Object[] args = {gradient, vertical, leftToRight, determinate};
        ProgressBarPainter.INSTANCE.paint(comp, (Graphics2D) g, x, y, width, height, args);
    }

    public static void drawDoubleGradientBackground(final Graphics g, final JComponent comp, final Shape shape,
        final Color[] colors) {
        // colors must be non-null and hold at least two entries; only colors[0] and colors[1] are
        // read.
        Color topColor = colors[0];
        // The first pass fills the whole shape with the top color alone, because both gradient
        // stops are equal.
        drawVerticalGradient(comp, g, new Color[]{topColor, topColor}, shape);
        Area area = new Area(shape);
        int height = (int) shape.getBounds().getHeight();
        // The removed band is anchored at the component origin, not at the shape bounds. It spans
        // the component width and a third of the shape height by integer division, so for a shape
        // 100 high the top 33 rows keep the flat color and the colors[0] to colors[1] gradient
        // covers the rest.
        area.subtract(new Area(new Rectangle(0, 0, comp.getWidth(), height / 3)));
        drawVerticalGradient(comp, g, new Color[]{topColor, colors[1]}, area);
    }

    public static void drawDoubleGradientBackground(final Graphics g, final JComponent comp, final Shape shape,
        final String resourceKey) {
        drawDoubleGradientBackground(g, comp, shape, (Color[]) UIManager.get(resourceKey));
    }

    public static void drawLargeToggleButtonBackground(final Graphics g, final JComponent comp, final Shape shape) {
        // Reads a fixed key and delegates, so the array stored under it must meet the two-entry
        // requirement of drawDoubleGradientBackground.
        final Color[] colors = (Color[])
                UIManager.get("ToggleButton.largeButtonGradient");
        drawDoubleGradientBackground(g, comp, shape, colors);
    }
}
