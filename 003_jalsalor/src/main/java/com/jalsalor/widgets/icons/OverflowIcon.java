/*
 * Paints a fixed 17×14 glyph: an open frame with two-pixel top and left edges, short stubs along
 * the bottom and right, and a small downward chevron at the lower right. paintIcon turns
 * antialiasing on and restores it afterwards, while doPaintIcon saves and restores color, stroke
 * and clip around each pass.
 */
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

public class OverflowIcon implements Icon {
    private BasicStroke myStroke = new BasicStroke(2.0F);
    /**
     * Null leaves the Graphics' current color in place, because doPaintIcon only sets a non-null
     * color.
     */
    private Color myColor;

    public void setColor(Color color) {
        myColor = color;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Object oldAa = NetUtils.antiAliasingOn(g);
        int width = getIconWidth();
        int height = getIconHeight();
        if (c.isEnabled()) {
            // The white pass comes first, so the main pass at y covers most of it and leaves a
            // one-pixel white edge below each stroke.
            doPaintIcon(g, NetLookAndFeel.getWhite(), x, y + 1, width, height);
        }

        doPaintIcon(g, myColor, x, y, width, height);
        NetUtils.setAntialiasing(g, oldAa);
    }

    private void doPaintIcon(Graphics g, Color color, int x, int y, int width, int height) {
        Color oldColor = g.getColor();
        // Requires a Graphics2D; any other Graphics makes this cast throw ClassCastException.
        Graphics2D graphics2d = (Graphics2D)g;
        Stroke oldStroke = graphics2d.getStroke();
        Shape oldClip = g.getClip();
        if (color != null) {
            g.setColor(color);
        }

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
        // Limits drawing to rows from y+9 down, so the two-pixel stroke cannot spread above the
        // chevron's top.
        g.clipRect(x, y + getIconHeight() - 5, x + getIconWidth(), 8);
        // With the 17×14 size the chevron runs from (x+9,y+9) to (x+12,y+13) to (x+15,y+9).
        g.drawLine(x + getIconWidth() - 8, y + getIconHeight() - 5, x + getIconWidth() - 5, y + getIconHeight() - 1);
        g.drawLine(x + getIconWidth() - 5, y + getIconHeight() - 1, x + getIconWidth() - 2, y + getIconHeight() - 5);
        graphics2d.setStroke(oldStroke);
        g.setClip(oldClip);
        g.setColor(oldColor);
    }

    public int getIconWidth() {
        return 17;
    }

    public int getIconHeight() {
        return 14;
    }
}
