/*
 * Selection background that is itself a Color holding the value of colors[3], so the array needs
 * at least four entries. It fills the whole component with that color and draws no border contour.
 */
package com.jalsalor.laf.painters;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public class SelectionBackgroundPainter extends Color implements BackgroundPainter {
    private Color[] myColors;

    public SelectionBackgroundPainter(Color[] colors) {
        super(colors[3].getRGB());
        myColors = colors;
    }

    Color getPrimaryColor() {
        return this;
    }

    public Color[] getColors() {
        return myColors;
    }

    public void paintBackground(Graphics g, JComponent c) {
        g.setColor(this);
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
    }

    public void paintBorderContour(Graphics g, JComponent comp, int width, int height) {
    }

    /**
     * Implements UIResource so Swing treats the painter as a look-and-feel default.
     */
    public static class UIResource extends SelectionBackgroundPainter implements javax.swing.plaf.UIResource {
        public UIResource(Color[] colors) {
            super(colors);
        }
    }
}
