/*
 * Paints the border of the tab overflow popup: with anti-aliasing on, it fills a rounded band near
 * the top and one near the bottom in the component's background colour, then draws a drop shadow
 * using the colour array stored under "PopupMenu.shadow", and finally restores the colour and
 * anti-aliasing.
 */
package com.jalsalor.laf.tabbedpane;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.borders.BaseBorder;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class OverflowPopupBorder extends BaseBorder
{
    public OverflowPopupBorder() {
        super(new Insets(0,4,4,4));
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        // The previous anti-aliasing state is kept so it can be restored before returning, leaving
        // the Graphics as the caller passed it.
        Object oldAa = NetUtils.antiAliasingOn(g);
        int rounding = NetTheme.getComponentOutlineRounding((JComponent)c);
        final JComponent jComp = (JComponent)c;
        
        Graphics2D g2d = (Graphics2D)g;
        Color oldColor = g2d.getColor();
        g2d.setColor(c.getBackground());
        final int newX = x+4;
        final int newWidth = width-7;
        
        // clear the corners
        g2d.fill(NetUtils.getRoundedRect(jComp, newX, y+1, newWidth, 9, rounding, 5));
        g2d.fill(NetUtils.getRoundedRect(jComp, newX, y+height-15, newWidth, 12, rounding, 1));
        
        final Color[] colors = (Color[])UIManager.get("PopupMenu.shadow");
        NetUtils.drawDropShadow(g2d, colors, new Insets(1, 4, 4, 4), x, y, width, height, rounding);
        
        NetUtils.setAntialiasing(g, oldAa);
        g2d.setColor(oldColor);
    }
}
