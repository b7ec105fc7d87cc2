package com.jalsalor.widgets.icons;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.util.NetUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;

import javax.swing.Icon;

/**
 * An overflow icon is typically used when a view is unable to
 * display the complete view of a ui concept.<br>
 * For example a table might not be able to display all rows of data at the same 
 * time, therefore it is said to overflow.<br>
 * <p>
 * An overflow icon can be painted using the same logic that is used to paint any 
 * other icon, and is defined itself in the same way as any other icon.<br>
 * This approach lets the user change the color of the overflow icon at will.
 * 
 */
public class OverflowIcon implements Icon
{

    /**
     * This 2-pixel stroke is used only for the check mark; the frame lines are drawn with whatever
     * stroke the Graphics already has.
     */
    private BasicStroke myStroke = new BasicStroke(2.0F);

    /**
     * While this is null, the icon is drawn in the Graphics object's current color.
     */
    private Color myColor;

    public OverflowIcon()
    {
    }

    public void setColor(Color color)
    {
        myColor = color;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        Object oldAa = NetUtils.antiAliasingOn(g);
        int width = getIconWidth();
        int height = getIconHeight();
        // The white copy is drawn one pixel lower first and the colored copy over it, so only the
        // lower edge shows as a shade.
        if (c.isEnabled()) // draw a white shade at one pixel lower if the component is enabled
        {
            doPaintIcon(g, NetLookAndFeel.getWhite(), x, y + 1, width, height);
        }
        doPaintIcon(g, myColor, x, y, width, height);
        NetUtils.setAntialiasing(g, oldAa);
    }

    private void doPaintIcon(Graphics g, Color color, int x, int y, int width, int height)
    {
        // Color, stroke and clip are saved here and restored at the end, so the caller's Graphics
        // comes back unchanged.
        Color oldColor = g.getColor();
        Graphics2D graphics2d = (Graphics2D) g;
        Stroke oldStroke = graphics2d.getStroke();
        Shape oldClip = g.getClip();
        if (color != null)
        {
            g.setColor(color);
        }
        // Strokes are drawn in pairs of adjacent lines so the 1-pixel default stroke makes edges 2
        // pixels thick; with width 15, the top runs from x to x+13.
        g.drawLine(x, y + 1, x + width - 2, y + 1);
        g.drawLine(x, y, x + width - 2, y);
        g.drawLine(x, y + height - 3, x + 6, y + height - 3);
        g.drawLine(x, y + height - 2, x + 6, y + height - 2);
        g.drawLine(x, y, x + width - 2, y);
        g.drawLine(x, y + height - 2, x + 6, y + height - 2);
        g.drawLine(x + width - 3, y, x + width - 3, y + 6);
        g.drawLine(x + width - 2, y, x + width - 2, y + 6);
        g.drawLine(x + 1, y, x + 1, y + height - 3);
        g.drawLine(x, y, x, y + height - 3);
        graphics2d.setStroke(myStroke);
        // The check mark is offset by 1,1 and clipped to the band starting 5 pixels above the
        // bottom edge, so the wide stroke cannot spill above it.
        g.translate(1, 1);
        g.clipRect(x, y + getIconHeight() - 5, x + getIconWidth(), 8);
        // The check mark has two legs that meet at (width-5, height-2); with 15x12 that point is
        // (10, 10), relative to x and y before the 1,1 translate.
        g.drawLine(
            x + getIconWidth() - 8,
            y + getIconHeight() - 5,
            x + getIconWidth() - 5,
            y + getIconHeight() - 2);
        g.drawLine(
            x + getIconWidth() - 5,
            y + getIconHeight() - 2,
            x + getIconWidth() - 2,
            y + getIconHeight() - 5);
        g.translate(-1, -1);
        graphics2d.setStroke(oldStroke);
        g.setClip(oldClip);
        g.setColor(oldColor);
    }

    /**
     * The icon's width in pixels.
     * 
     * @return the width in pixels
     */
    public int getIconWidth()
    {
        // The size is fixed; the drawing coordinates in doPaintIcon assume 15x12.
        return 15;
    }

    /**
     * The icon's height in pixels.
     * 
     * @return the height in pixels
     */
    public int getIconHeight()
    {
        return 12;
    }
}
