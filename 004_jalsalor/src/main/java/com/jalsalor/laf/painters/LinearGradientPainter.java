/*
 * Paints a single two-color gradient, top to bottom when vertical or left to right otherwise, into
 * the strip that GradientPainter stretches to full size. args[0] is the Color array, of which only
 * the first two entries are read, and args[1] is a Boolean direction flag. INSTANCE sets this
 * class's shared cache to 16 entries.
 */
package com.jalsalor.laf.painters;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class LinearGradientPainter extends GradientPainter
{
    public final static LinearGradientPainter INSTANCE = new LinearGradientPainter(16);

    public LinearGradientPainter(int cacheSize)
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
            drawVerticalGradient(g2, colors,
                                 w, h);
        }
        else
        {
            drawHorizontalGradient(g2, colors,
                                   w, h);

        }
    }

    private void drawVerticalGradient(Graphics2D g,
                                      Color[] colors,
                                      int w, int h)
    {
        // The gradient ends at row h-1, so colors[1] falls exactly on the strip's last row; in
        // this mode the strip is one pixel wide.
        g.setPaint(new GradientPaint(0, 0, colors[0], 0, h-1, colors[1]));
        g.fillRect(0, 0, w, h);
    }

    private void drawHorizontalGradient(Graphics2D g,
                                        Color[] colors,
                                        int w, int h)
    {
        // In horizontal mode the strip is w×1, and colors[1] falls on column w-1.
        g.setPaint(new GradientPaint(0, 0, colors[0], w-1, 0, colors[1]));
        g.fillRect(0, 0, w, h);
    }


}
