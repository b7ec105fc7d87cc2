/*
 * Paints button backgrounds as two joined gradients: top and bottom halves when vertical, left and
 * right halves when horizontal. The images are built through the cached-image path of the
 * superclasses. args[0] is the Color array and args[1] a Boolean direction flag; paintToImage
 * unpacks them and dispatches. INSTANCE sets this class's shared cache to 16 entries.
 */
package com.jalsalor.laf.painters;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Rendering of the button background as a double gradient,
 * vertical or horizontal.
 */
public class ButtonGradientPainter extends GradientPainter
{
    public final static ButtonGradientPainter INSTANCE = new ButtonGradientPainter(16);
        
    public ButtonGradientPainter(int cacheSize)
    {
        super(cacheSize);
    }
    
    protected void paintToImage(Component c,
                                Graphics g,
                                int w, int h,
                                Object[] args)
    {
        Graphics2D g2 = (Graphics2D)g;
        Color[] colors = (Color[])args[0];
        boolean vertical = ((Boolean)args[1]).booleanValue();
        if (vertical)
        {
            drawVerticalDoubleGradient(g2, colors, 
                                       w, h);
        }
        else
        {
            drawHorizontalDoubleGradient(g2, colors,
                                         w, h);
        }
    }

    private void drawVerticalDoubleGradient(Graphics2D g, 
                                            Color[] colors,
                                            int w, int h)
    {
        Color topInitial = null;
        Color topFinal = null;
        Color bottomInitial = null;
        Color bottomFinal = null;
        // middle is h/2 rounded up, so an odd height gives its extra row to the top half; e.g.
        // h=21 gives middle 11, top rows 0–10 and bottom rows 11–20.
        int middle = h/2;
        if (h % 2 != 0)
        {
            middle++;
        }
        // Four colors give explicit start and end colors for each half. Any other length reads two
        // colors: the top half ramps from colors[0] lightened by middle-1 per channel down to
        // colors[0], and the bottom half ramps from colors[1] to colors[1] darkened by the same
        // amount; e.g. h=21 shifts by 10.
        if (colors.length == 4)
        {
            topInitial = colors[0];
            topFinal = colors[1];
            bottomInitial = colors[2];
            bottomFinal = colors[3];
        }
        else
        {
            topInitial = incrementColor(colors[0], middle-1);
            topFinal = colors[0];
            bottomInitial = colors[1];
            bottomFinal = incrementColor(colors[1], -middle+1);
        }
        g.setPaint(new GradientPaint(0, 0, topInitial, 0, middle-1, topFinal));
        g.fillRect(0, 0, w, middle);
        g.setPaint(new GradientPaint(0, middle, bottomInitial, 0, (h-1), bottomFinal));
        g.fillRect(0, middle, w, h-middle);
    }

    private static Color incrementColor(Color color, int increment)
    {
        int red = incrementColorComponent(color.getRed(), increment);
        int green = incrementColorComponent(color.getGreen(), increment);
        int blue = incrementColorComponent(color.getBlue(), increment);
        return new Color(red, green, blue);
    }

    /**
     * Adds the increment and clamps to 0..255; e.g. 250+10 gives 255 and 5-10 gives 0.
     */
    private static int incrementColorComponent(int value, int increment)
    {
        value += increment;
        if (value < 0)
        {
            return 0;
        }
        else if (value > 255)
        {
            return 255;
        }
        return value;
    }

    private void drawHorizontalDoubleGradient(Graphics2D g, 
                                              Color[] colors,
                                              int w, int h)
    {
        // Horizontal mode always reads four colors. The left rectangle spans the truncated half
        // width and the right one starts at that column.
        float halfWidth = w/2F;
        g.setPaint(new GradientPaint(0, 0, colors[0], halfWidth, 0, colors[1]));
        g.fillRect(0, 0, (int)halfWidth, h);
        g.setPaint(new GradientPaint(halfWidth+1, 0, colors[2], w-1, 0, colors[3]));
        g.fillRect((int)halfWidth, 0, (int)(w-halfWidth), h);
    }
}
