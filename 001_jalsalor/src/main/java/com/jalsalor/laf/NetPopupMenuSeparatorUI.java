/*
 * Paints a popup-menu separator as a one-pixel line, using one shared delegate for every
 * separator. The full width is first drawn in a background colour, which is the parent's when the
 * separator's own background is a UI default, and then the foreground line is drawn between
 * insets. The preferred size is 1 pixel high and 0 wide.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalPopupMenuSeparatorUI;

public class NetPopupMenuSeparatorUI extends MetalPopupMenuSeparatorUI {
    
    private static NetPopupMenuSeparatorUI thePopupMenuSeparatorUI;
    
    static {
        // The delegate keeps no per-component state, so createUI hands out this single instance.
        thePopupMenuSeparatorUI = new NetPopupMenuSeparatorUI();
    }

    
    public static ComponentUI createUI(JComponent comp) {
        return thePopupMenuSeparatorUI;
    }

    
    public void paint(Graphics g, JComponent comp) {
        int width = comp.getWidth();
        
        Container parent = comp.getParent();
        Color background = (parent != null && (comp.getBackground() instanceof UIResource))
                            ? parent.getBackground()
                            : comp.getBackground();

        g.setColor(background);
        g.drawLine(0, 0, width, 0);

        g.setColor(comp.getForeground());
        // For a width of 100 the foreground spans x 6 to 92, leaving the background line visible
        // at both ends.
        g.drawLine(6, 0, width - 8, 0);
    }

    
    public Dimension getPreferredSize(JComponent comp) {
        return new Dimension(0, 1);
    }
}
