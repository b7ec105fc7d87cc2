package com.jalsalor.laf.util;

import com.jalsalor.laf.painters.ButtonGradientPainter;
import com.jalsalor.laf.painters.LinearGradientPainter;
import com.jalsalor.laf.painters.ProgressBarPainter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/**
 * Utility class for drawing gradients.
 *
 */
public class GradientUtils
{
    /**
     * Draws gradient using height and width specified. Width and height must be > 0, otherwise
     * nothing is drawn. Passed UIManager key that is expected to point to an array of Color objects.
     *
     * @param gc The component to draw the gradient for.
     * @param g The Graphics reference to draw the gradient into.
     * @param uiKey The key to get the color map from.
     * @param x The x position to draw the gradient.
     * @param y The y position to draw the gradient.
     * @param width The width of the gradient.
     * @param height The height of the gradient.
     */
    public static void drawDoubleGradient(JComponent gc, Graphics g, String uiKey,
                                          int x, int y, int width, int height)
    {
        // Passes width and height before x and y to match the order of the Color[] overload.
        drawDoubleGradient(gc, g, (Color[]) UIManager.get(uiKey), width, height, x, y);
    }


    /**
     * Draws gradient over the whole component. Passed UIManager key that is expected to point to
     * an array of Color objects.
     *
     * @param gc The component to draw the gradient for.
     * @param g The Graphics reference to draw the gradient into.
     * @param uiKey The key to get the color map from.
     */
    public static void drawDoubleGradient(JComponent gc, Graphics g, String uiKey)
    {
        drawDoubleGradient(gc, g, (Color[]) UIManager.get(uiKey), gc.getWidth(), gc.getHeight(), 0, 0);
    }

    /**
     * Draws gradient. Width and height must be > 0, otherwise nothing is drawn.
     *
     * @param gc The component to draw the gradient for.
     * @param g The Graphics reference to draw the gradient into.
     * @param colors The color map to use to draw the gradient.
     * @param width The width of the gradient.
     * @param height The height of the gradient.
     * @param x The x position to draw the gradient.
     * @param y The y position to draw the gradient.
     */
    public static void drawDoubleGradient(JComponent gc, Graphics g, Color[] colors,
                                          int width, int height, int x, int y)
    {
        // Other Graphics kinds, a missing colour array and empty sizes are ignored without
        // painting.
        if ((colors != null) && (g instanceof Graphics2D))
        {
            if ((width > 0) && (height > 0))
            {
                // The final true selects the vertical arrangement; drawHorizontalDoubleGradient
                // passes false.
                ButtonGradientPainter.INSTANCE.paint(gc, (Graphics2D) g, colors, x, y,
                        width, height, true);
            }
        }
    }

    /**
     * Draws gradient using height and width specified, arranged horizontally. Width and height
     * must be > 0, otherwise nothing is drawn. Passed UIManager key that is expected to point to
     * an array of Color objects.
     *
     * @param gc The component to draw the gradient for.
     * @param g The Graphics reference to draw the gradient into.
     * @param uiKey The key to get the color map from.
     * @param x The x position to draw the gradient.
     * @param y The y position to draw the gradient.
     * @param width The width of the gradient.
     * @param height The height of the gradient.
     */
    public static void drawHorizontalDoubleGradient(JComponent gc, Graphics g,
                                                    String uiKey, int x, int y, int width, int height)
    {
        // The cast fails with a ClassCastException if the key maps to something other than a Color
        // array.
        Color[] colors = (Color[]) UIManager.get(uiKey);
        if ((colors != null) && (g instanceof Graphics2D))
        {
            if ((width > 0) && (height > 0))
            {
                ButtonGradientPainter.INSTANCE.paint(gc, (Graphics2D) g, colors, x, y,
                        width, height, false);
            }
        }
    }

    /**
     * Draws horizontal gradient using height and width specified. Width and height must be > 0,
     * otherwise nothing is drawn. Passed UIManager key that is expected to point to an array of
     * Color objects.
     *
     * @param gc The component to draw the gradient for.
     * @param g The Graphics reference to draw the gradient into.
     * @param uiKey The key to get the color map from.
     * @param x The x position to draw the gradient.
     * @param y The y position to draw the gradient.
     * @param width The width of the gradient.
     * @param height The height of the gradient.
     */
    public static void drawHorizontalGradient(JComponent gc, Graphics g, String uiKey,
                                              int x, int y, int width, int height)
    {
        drawHorizontalGradient(gc, g, (Color[]) UIManager.get(uiKey), x, y, width, height);
    }

    /**
     * Draws horizontal gradient with the given colors.
     *
     * @param gc The component to draw the gradient for.
     * @param g The Graphics reference to draw the gradient into.
     * @param colors The color map to use to draw the gradient.
     * @param x The x position to draw the gradient.
     * @param y The y position to draw the gradient.
     * @param width The width of the gradient.
     * @param height The height of the gradient.
     */
    private static void drawHorizontalGradient(JComponent gc, Graphics g, Color[] colors,
                                               int x, int y, int width, int height)
    {
        if ((colors == null) || !(g instanceof Graphics2D))
        {
            return;
        }

        if ((width <= 0) || (height <= 0))
        {
            return;
        }

        // The final false gives the horizontal direction, true in drawVerticalGradient gives the
        // vertical one.
        LinearGradientPainter.INSTANCE.paint(gc, (Graphics2D) g, colors, x, y, width,
                height, false);
    }

    /**
     * Draws gradient using height and width specified. Width and height must be > 0, otherwise
     * nothing is drawn. Passed UIManager key that is expected to point to an array of Color objects.
     *
     * @param gc The component to draw the gradient for.
     * @param g The Graphics reference to draw the gradient into.
     * @param uiKey The key to get the color map from.
     * @param x The x position to draw the gradient.
     * @param y The y position to draw the gradient.
     * @param width The width of the gradient.
     * @param height The height of the gradient.
     */
    public static void drawVerticalGradient(JComponent gc, Graphics g, String uiKey,
                                            int x, int y, int width, int height)
    {
        drawVerticalGradient(gc, g, (Color[]) UIManager.get(uiKey), x, y, width, height);
    }

    /**
     * Draws vertical gradient with the given colors.
     *
     * @param gc The component to draw the gradient for.
     * @param g The Graphics reference to draw the gradient into.
     * @param colors The color map to use to draw the gradient.
     * @param x The x position to draw the gradient.
     * @param y The y position to draw the gradient.
     * @param width The width of the gradient.
     * @param height The height of the gradient.
     */
    public static void drawVerticalGradient(JComponent gc, Graphics g, Color[] colors,
                                            int x, int y, int width, int height)
    {
        if ((colors == null) || !(g instanceof Graphics2D))
        {
            return;
        }

        if ((width <= 0) || (height <= 0))
        {
            return;
        }

        LinearGradientPainter.INSTANCE.paint(gc, (Graphics2D) g, colors, x, y, width,
                height, true);
    }

    /**
     * Draws toggle button gradient using height and width specified.
     *
     * @param gc The component to draw the gradient for.
     * @param g The Graphics reference to draw the gradient into.
     * @param x The x position to draw the gradient.
     * @param y The y position to draw the gradient.
     * @param width The width of the gradient.
     * @param height The height of the gradient.
     */
    public static void drawToggleButtonGradient(JComponent gc, Graphics g, int x, int y,
                                                int width, int height)
    {
        // The colours are built fresh on each call and do not come from UIManager.
        Color[] colors = new Color[]{
                new ColorUIResource(210, 226, 248), new ColorUIResource(183, 202, 244),
        };
        drawVerticalGradient(gc, g, colors, x, y, width, height);
    }

    /**
     * Draws progress bar gradient using height and width specified. Width and height must be > 0,
     * otherwise nothing is drawn. Passed UIManager key that is expected to point to an array of
     * Color objects.
     *
     * @param gc The component to draw the gradient for.
     * @param g The Graphics reference to draw the gradient into.
     * @param uiKey The key to get the color map from.
     * @param vertical true if mapped vertically
     * @param notRounded true of the gradient is not rounded at all
     * @param leftRoundOnly true if the rounding is only at the left top/bottom corners
     * @param x The x position to draw the gradient.
     * @param y The y position to draw the gradient.
     * @param width The width of the gradient.
     * @param height The height of the gradient.
     */
    public static void drawProgressBarGradient(JComponent gc, Graphics g, String uiKey,
                                               boolean vertical, boolean notRounded, boolean leftRoundOnly,
                                               int x, int y, int width, int height)
    {
        Color[] colors = (Color[]) UIManager.get(uiKey);
        if ((colors == null) || !(g instanceof Graphics2D))
        {
            return;
        }

        if ((width <= 0) || (height <= 0))
        {
            return;
        }

        // The painter gets its options packed into one array in this order: colours, vertical,
        // notRounded, leftRoundOnly; the booleans are autoboxed.
        Object[] extraInfo = new Object[4];
        extraInfo[0] = colors;
        extraInfo[1] = vertical;
        extraInfo[2] = notRounded;
        extraInfo[3] = leftRoundOnly;

        ProgressBarPainter.INSTANCE.paint(gc, (Graphics2D) g, x, y, width, height, extraInfo);
    }
}
