package com.jalsalor.laf;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalPopupMenuSeparatorUI;

/**
 * It's a look and feel for sepator in PopupMenu
 */
public class NetPopupMenuSeparatorUI extends MetalPopupMenuSeparatorUI {

    /**
     * The UI holds no state, so one instance is shared by every separator.
     */
    private static NetPopupMenuSeparatorUI thePopupMenuSeparatorUI = new NetPopupMenuSeparatorUI();

    /**
     * Create UI for component
     */
    public static ComponentUI createUI(JComponent c) {
        return thePopupMenuSeparatorUI;
    }

    /**
     * Paints component
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        int width = c.getWidth();
        // draw the on top border
        g.setColor(c.getForeground());
        // Two one-pixel lines: foreground on row 0 and background on row 1. The preferred height
        // of 2 must match.
        g.drawLine(0, 0, width, 0);

        // draw the on buttom border
        g.setColor(c.getBackground());
        g.drawLine(0, 1, width, 1);
    }

    /**
     * Get Preferred viewport Size
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        // A width of 0 leaves the separator's width to the menu layout.
        return new Dimension(0, 2);
    }
}
