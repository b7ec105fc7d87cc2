/*
 * Selection background for trees that draws a double gradient from the painter's colors, then
 * outlines the area with a rounded rectangle in the UIManager color MenuItem.selectionBorderColor.
 */
package com.jalsalor.laf.painters;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class TreeSelectionBackgroundPainter extends SelectionBackgroundPainter {
    public TreeSelectionBackgroundPainter(Color[] colors) {
        super(colors);
    }

    public void paintBackground(Graphics g, JComponent c) {
        // The gradient covers the component's width minus two and height minus one, with 1 and 0
        // passed as the trailing arguments.
        GradientUtils.drawDoubleGradient(c, g, getColors(), c.getWidth() - 2, c.getHeight() - 1, 1, 0);
    }

    public void paintBorderContour(Graphics g, JComponent comp, int width, int height) {
        NetUtils.drawRoundedRect(g, UIManager.getColor("MenuItem.selectionBorderColor"), 0, 0, width - 1, height - 1, 7);
    }

    public static class UIResource extends TreeSelectionBackgroundPainter implements javax.swing.plaf.UIResource {
        public UIResource(Color[] colors) {
            super(colors);
        }
    }
}
