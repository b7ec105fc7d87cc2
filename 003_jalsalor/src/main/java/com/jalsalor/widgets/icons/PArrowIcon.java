/*
 * Draws a solid triangular arrow pointing NORTH, SOUTH, EAST or WEST inside an icon of a given
 * size, built from stacked lines that start as one pixel at the tip and grow by one pixel on each
 * side per step. Every constructor chains into the Dimension constructor, which checks size and
 * orientation. Unless turned off, each line is drawn darker than the one before, except when the
 * arrow color is the look-and-feel white.
 */
package com.jalsalor.widgets.icons;

import com.jalsalor.laf.NetLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class PArrowIcon implements SwingConstants, Icon {


    /**
     * Per-row change added to each RGB channel, times the step direction; a 7-row arrow ends 84
     * below its start color.
     */
    private static final int INCREMENT = 14;

    /**
     * This is the icon size.
     */
    private Dimension myIconSize;

    /**
     * This is the arrow size.
     */
    private int myArrowSize;

    /**
     * This is the arrow orientation.
     */
    private int myOrientation;

    private Color myArrowColor;

    private boolean myUseGradientColor = true;

    /**
     * A 13×13 icon with a 7-step arrow pointing SOUTH in the control-info color.
     */
    public PArrowIcon() {
        this(13, 13, 7, NetLookAndFeel.getControlInfo(), SOUTH);
    }

    public PArrowIcon(int iconSize, int arrowSize) {
        this(iconSize, arrowSize, NetLookAndFeel.getControlInfo(), SOUTH);
    }


    public PArrowIcon(int iconwidth, int iconHeight, int arrowSize) {
        this(iconwidth, iconHeight, arrowSize, NetLookAndFeel.getControlInfo(), SOUTH);
    }

    /**
     * Only this constructor replaces a null color with the control-info color; the others store
     * the color as given.
     */
    public PArrowIcon(int iconSize, int arrowSize, Color color) {
        this(iconSize, iconSize, arrowSize, color == null ? NetLookAndFeel.getControlInfo() : color, SOUTH);
    }


    public PArrowIcon(int iconSize, int arrowSize, Color color, int orientation) {
        this(iconSize, iconSize, arrowSize, color, orientation);
    }

    public PArrowIcon(int iconwidth, int iconHeight, int arrowSize, Color color, int orientation) {
        this(new Dimension(iconwidth, iconHeight), arrowSize, color, orientation);
    }

    /**
     * The Dimension is kept by reference, so later changes to it change the icon size. Negative
     * sizes are rejected while zero passes.
     */
    public PArrowIcon(Dimension iconSize, int arrowSize, Color color, int orientation) {
        if (arrowSize < 0 || iconSize.height < 0 || iconSize.width < 0) {
            throw new IllegalArgumentException("Size must be > 0");
        }
        if (orientation != NORTH && orientation != SOUTH && orientation != EAST && orientation != WEST) {
            throw new IllegalArgumentException("Orientation must be one of SwingConstants definitions NORTH," +
                    " SOUTH, EAST or WEST.");
        }
        myIconSize = iconSize;
        myArrowSize = arrowSize;
        myArrowColor = color;
        myOrientation = orientation;
    }

    /**
     * Unlike the constructors, this does not check the value; zero or less makes paintIcon draw
     * nothing, since its loops never run.
     */
    public void setArrowSize(int arrowSize) {
        myArrowSize = arrowSize;
    }

    public void setUseGradientColor(boolean useGradientColor) {
        myUseGradientColor = useGradientColor;

    }

    public int getIconHeight() {
        return myIconSize.height;
    }

    public int getIconWidth() {
        return myIconSize.width;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int top;
        int i;
        final Color origColor = g.getColor();

        g.setColor(myArrowColor);

        // The cross-axis center: width/2 for NORTH and SOUTH, height/2 for EAST and WEST.
        final int midpoint = (myOrientation == EAST || myOrientation == WEST ? getIconHeight()
                : getIconWidth()) / 2;
        // get the size of half the arrowSize
        final int halfArrowHeight = myArrowSize / 2;

        // A white arrow skips the gradient steps and is drawn in one flat color.
        boolean isWhite = NetLookAndFeel.getWhite().equals(myArrowColor);
        switch (myOrientation) {
            case NORTH:
                // Default 13×13 icon, arrowSize 7: midpoint 6, top = 6 - 3 = 3, rows grow downward
                // to y+9, each spanning midpoint ± i. The last row is 13 pixels wide, so larger
                // arrow sizes draw past that icon's edges.
                top = getIconHeight() / 2 - halfArrowHeight;

                for (i = 0; i < myArrowSize; i++) {
                    g.drawLine(x + midpoint - i, y + top, x + midpoint + i, y + top);
                    // The first line, the tip, keeps the exact arrow color; each later line steps
                    // darker.
                    if (!isWhite && myUseGradientColor) {
                        g.setColor(incrementColor(g.getColor(), -1));
                    }
                    top++;
                }
                break;

            case EAST:
                // Tip column at x + 6 + 3 = x+9 in the default icon; columns move left, so the
                // arrow points right.
                top = getIconWidth() / 2 + halfArrowHeight;
                for (i = 0; i < myArrowSize; i++) {
                    g.drawLine(x + top, y + midpoint - i, x + top, y + midpoint + i);
                    if (!isWhite && myUseGradientColor) {
                        g.setColor(incrementColor(g.getColor(), -1));
                    }
                    top--;
                }
                break;

            case SOUTH:
                // Tip row at y+9 in the default icon; rows move up, so the arrow points down.
                top = getIconHeight() / 2 + halfArrowHeight;
                for (i = 0; i < myArrowSize; i++) {
                    g.drawLine(x + midpoint - i, y + top, x + midpoint + i, y + top);
                    if (!isWhite && myUseGradientColor) {
                        g.setColor(incrementColor(g.getColor(), -1));
                    }
                    top--;
                }
                break;

            case WEST:
                top = getIconWidth() / 2 - halfArrowHeight;
                for (i = 0; i < myArrowSize; i++) {
                    g.drawLine(x + top, y + midpoint - i, x + top, y + midpoint + i);
                    if (!isWhite && myUseGradientColor) {
                        g.setColor(incrementColor(g.getColor(), -1));
                    }
                    top++;
                }
                break;
            default:
                g.setColor(origColor);
                throw new IllegalArgumentException("Orientation must be one of SwingConstants definitions NORTH," +
                        " SOUTH, EAST or WEST.");
        }
        g.setColor(origColor);
    }

    /**
     * Shifts red, green and blue by direction × 14, clamped to 0–255, keeping alpha; (100,150,200)
     * with -1 gives (86,136,186).
     */
    private Color incrementColor(Color color, int direction) {
        return new Color(Math.min(255, Math.max(color.getRed() + direction * INCREMENT, 0)),
                Math.min(255, Math.max(color.getGreen() + (direction) * INCREMENT, 0)),
                Math.min(255, Math.max(color.getBlue() + (direction) * INCREMENT, 0)),
                color.getAlpha());
    }

    public void setArrowColor(Color arrowColor) {
        myArrowColor = arrowColor;
    }
}
