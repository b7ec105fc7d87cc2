/*
 * Selection background for tables that fills the component bounds with the color from colors[3]
 * and leaves the border contour empty, as its parent does. The nested UIResource subclass marks
 * instances as look-and-feel defaults.
 */
package com.jalsalor.laf.painters;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public class TableSelectionBackgroundPainter extends SelectionBackgroundPainter {
    public TableSelectionBackgroundPainter(Color[] colors) {
        super(colors);
    }

    public void paintBackground(Graphics g, JComponent c) {
        g.setColor(this);
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
    }

    public void paintBorderContour(Graphics g, JComponent c, int width, int height) {
    }

    public static class UIResource extends TableSelectionBackgroundPainter implements javax.swing.plaf.UIResource {
        public UIResource(Color[] colors) {
            super(colors);
        }
    }
}
