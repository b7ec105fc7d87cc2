package com.jalsalor.widgets.icons;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An empty icon that always has certain width and hight.
 */
public class PEmptyIcon implements Icon {

    /**
     * Shared instances; the class has no setters, so they can be reused anywhere.
     */
    public final static PEmptyIcon ICON_16 = new PEmptyIcon(16, 16);
    public final static PEmptyIcon ICON_18 = new PEmptyIcon(18, 18);
    public final static PEmptyIcon ICON_20 = new PEmptyIcon(20, 20);
    public final static PEmptyIcon ICON_32 = new PEmptyIcon(32, 32);

    private int myHeight;
    private int myWidth;

    /**
     * The default constructor with zero-sized icon
     */
    public PEmptyIcon() {
        this(0, 0);
    }

    /**
     * @param size the size for the icon
     */
    public PEmptyIcon(Dimension size) {
        // The size is read once; later changes to the Dimension do not affect the icon.
        myHeight = size.height;
        myWidth = size.width;
    }

    /**
     * @param height the icon height (y)
     * @param width  the icon width (x)
     */
    public PEmptyIcon(int height, int width) {
        // Height is the first argument here, the reverse of Dimension(width, height).
        myHeight = height;
        myWidth = width;
    }

    /**
     * @return the icon height
     */
    public int getIconHeight() {
        return myHeight;
    }

    /**
     * @return the icon width
     */
    public int getIconWidth() {
        return myWidth;
    }

    /**
     * No painting is needed
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
    }
}
