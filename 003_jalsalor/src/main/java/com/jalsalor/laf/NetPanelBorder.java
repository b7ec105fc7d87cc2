package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * NetPanelBorder paints the visible edges of a panel as configured by its
 * client properties, and optionally an outline and drop shadow for curved
 * sheets.
 * 
 */
public class NetPanelBorder extends AbstractBorder {
    /**
     * The colors are read from UIManager once on first paint and kept for the life of this border.
     */
    private Color myFullShadowColor;
    private Color myShadowColor;

    /**
     * Defines the beginning and the end of the upper and lower edge lines.
     */
    private static final int LINE_OFFSET = 18;

    /**
     * Return the insets for the border.
     */
    public Insets getBorderInsets(Component comp) {
        // A new Insets object is created on every call.
        return handleInsets(comp, null);
    }

    /**
     * Reinitialize the insets parameter with this Border's current Insets.
     * 
     * @param comp
     *            the component for which this border insets value applies
     * @param insets
     *            the Insets object to be reinitialized
     */
    public Insets getBorderInsets(Component comp, Insets insets) {
        return handleInsets(comp, insets);
    }

    /**
     * Is this border opaque?
     */
    public boolean isBorderOpaque() {
        return false;
    }

    /**
     * Paint the border for the given component.
     * 
     * @param comp
     *            Component whose border should be painted.
     * @param g
     *            The graphics context used to paint the border.
     * @param x
     *            The x coordinate of the rectangular bounds for the border.
     * @param y
     *            The y coordinate of the rectangular bounds for the border.
     * @param width
     *            The width of the rectangular bounds for the border.
     * @param height
     *            The height of the rectangular bounds for the border.
     */
    public void paintBorder(Component comp, Graphics g, int x, int y, int width,
            int height) {
        // The colors are looked up once on first use.
        if (myFullShadowColor == null) {
            myFullShadowColor = UIManager.getColor("Panel.borderFullShadow");
            myShadowColor = UIManager.getColor("Panel.borderShadow");
        }

        // Components other than JPanel paint no edges and no curved sheet.
        boolean visibleUpperEdge = false;
        boolean visibleLowerEdge = false;
        boolean visibleLeadingEdge = false;
        boolean visibleTrailingEdge = false;
        boolean curvedSheet = false;
        // Defaults to true when the property is absent.
        boolean paintSheetOutline = true;

        if (comp instanceof JPanel) {
            JPanel panel = (JPanel) comp;
            visibleUpperEdge = ClientPropertyUtil.booleanValue(panel,
                    "visibleUpperEdge");
            visibleLowerEdge = ClientPropertyUtil.booleanValue(panel,
                    "visibleLowerEdge");
            visibleLeadingEdge = ClientPropertyUtil.booleanValue(panel,
                    "visibleLeadingEdge");
            visibleTrailingEdge = ClientPropertyUtil.booleanValue(panel,
                    "visibleTrailingEdge");
            curvedSheet = ClientPropertyUtil.booleanValue(panel,
                    "OrangeTouch.curvedSheet");
            paintSheetOutline = ClientPropertyUtil.booleanValue(panel,
                    "OrangeTouch.paintSheetOutline", true);
        }

        // Remember the original color to replace it later.
        Color oldColor = g.getColor();
        // Index of the last pixel; width 100 gives xmax = 99.
        int xmax = width - 1;
        int ymax = height - 1;
        // Drawing below uses coordinates relative to the border origin. The translation is undone
        // at the end.
        g.translate(x, y);

        // Choose the components sides, of which the border is
        // to be painted, depending on the dedicated client properties
        // and the component orientation.
        boolean shadeLeft = false;
        boolean shadeRight = false;

        ComponentOrientation panelOrientation = comp.getComponentOrientation();
        // Leading and trailing are mapped to left and right by orientation. If both are set, both
        // sides are painted.
        if (visibleLeadingEdge) {
            if (panelOrientation.isLeftToRight()) {
                shadeLeft = true;
            }
            else {
                shadeRight = true;
            }
        }
        if (visibleTrailingEdge) {
            if (panelOrientation.isLeftToRight()) {
                shadeRight = true;
            }
            else {
                shadeLeft = true;
            }
        }

        if (visibleUpperEdge) {
            // At first, paint a full shadow in row 0, than
            // a simple shadow in row 1, so that theses
            // two lines look more "wide" than they really are.
            g.setColor(myFullShadowColor);

            // The upper line is shortened by LINE_OFFSET on both ends.
            g.drawLine(LINE_OFFSET, 0, xmax - LINE_OFFSET, 0);
            g.setColor(myShadowColor);
            // Example: width 100 draws the lines from x 18 to x 81.
            g.drawLine(LINE_OFFSET, 1, xmax - LINE_OFFSET, 1);
        }

        // Paint the lower line(s) if wanted, with the shadows
        // in reversed order.
        if (visibleLowerEdge) {
            g.setColor(myShadowColor);

            // The lower line is shortened by LINE_OFFSET on both ends.
            g.drawLine(LINE_OFFSET, ymax, xmax - LINE_OFFSET, ymax);
            g.setColor(myFullShadowColor);
            g.drawLine(LINE_OFFSET, ymax - 1, xmax - LINE_OFFSET, ymax - 1);
        }

        // Additionally paint the left and / or right border, if it is desired.
        if (shadeLeft) {
            g.setColor(myFullShadowColor);
            g.drawLine(0, 0, 0, ymax);

            g.setColor(myShadowColor);
            // The inner vertical line starts and ends one row inside where an upper or lower edge
            // is painted, so it does not overlap those rows.
            g.drawLine(1, visibleUpperEdge ? 1 : 0, 1, visibleLowerEdge ? ymax - 1
                    : ymax);
        }

        if (shadeRight) {
            g.setColor(myFullShadowColor);
            g.drawLine(xmax, 0, xmax, ymax);

            g.setColor(myShadowColor);
            g.drawLine(xmax - 1, visibleUpperEdge ? 1 : 0, xmax - 1,
                    visibleLowerEdge ? ymax - 1 : ymax);
        }

        // Finally add the outline and a drop shadow on the bottom of the
        // panel if it is a curved sheet.
        if (curvedSheet) {
            if (paintSheetOutline) {
                // The outline is 9 pixels shorter, leaving a strip for the drop shadow below it.
                PBorderFactory.getBlueBorder().paintBorder(comp, g, x, y, width, height - 9);
            }
            NetUtils.drawCurvedDropShadow((Graphics2D) g, x + 4, height - 9, width - 9);
        }

        // Finish painting and reset color.
        g.translate(-x, -y);
        g.setColor(oldColor);
    }

    /**
     * Calculates the insets for the component depending on whether or not it is
     * configured to have arcs.
     * 
     * @param comp
     *            the target component.
     * @param insets
     *            optional Insets objects for re-use.
     * @return the ready to use Insets instance after applying the needed
     *         values.
     */
    private Insets handleInsets(Component comp, Insets insets) {
        // Each visible edge reserves 2 pixels, matching the two lines painted for it.
        int top = 0;
        int left = 0;
        int bottom = 0;
        int right = 0;

        boolean visibleUpperEdge = false;
        boolean visibleLowerEdge = false;
        boolean visibleLeadingEdge = false;
        boolean visibleTrailingEdge = false;
        boolean curvedSheet = false;
        boolean paintSheetOutline = true;

        if (comp instanceof JPanel) {
            JPanel panel = (JPanel) comp;
            visibleUpperEdge = ClientPropertyUtil.booleanValue(panel,
                    "visibleUpperEdge");
            visibleLowerEdge = ClientPropertyUtil.booleanValue(panel,
                    "visibleLowerEdge");
            visibleLeadingEdge = ClientPropertyUtil.booleanValue(panel,
                    "visibleLeadingEdge");
            visibleTrailingEdge = ClientPropertyUtil.booleanValue(panel,
                    "visibleTrailingEdge");
            curvedSheet = ClientPropertyUtil.booleanValue(panel,
                    "OrangeTouch.curvedSheet");
            paintSheetOutline = ClientPropertyUtil.booleanValue(panel,
                    "OrangeTouch.paintSheetOutline", true);
        }

        if (visibleUpperEdge) {
            top = 2;
        }
        if (visibleLowerEdge) {
            bottom = 2;
        }

        ComponentOrientation panelOrientation = comp.getComponentOrientation();
        if (visibleLeadingEdge) {
            if (panelOrientation.isLeftToRight()) {
                left = 2;
            }
            else {
                right = 2;
            }
        }
        if (visibleTrailingEdge) {
            if (panelOrientation.isLeftToRight()) {
                right = 2;
            }
            else {
                left = 2;
            }
        }

        // Curved sheets reserve room for the outline and the drop shadow.
        if (curvedSheet) {
            // A curved sheet overrides the top, left and bottom insets computed from the edges.
            // The right inset still comes from the edges.
            if (paintSheetOutline) {
                // The arcs within the widget require a minimum outline.
                top = 3;
                left = 3;
                bottom = 3;
                // The bottom shadow occupies the space for a curved sheet.
                bottom = 12;
            }
            else {
                // Without an outline, only the 9 pixel shadow strip is reserved.
                bottom = 9;
            }
        }

        // A given Insets object is reused, with all four fields overwritten.
        if (insets == null) {
            return new Insets(top, left, bottom, right);
        }
        else {
            insets.top = top;
            insets.bottom = bottom;
            insets.left = left;
            insets.right = right;
            return insets;
        }
    }
}
