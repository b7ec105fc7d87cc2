package com.jalsalor.laf;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Classes which implements a border around a {@link JPanel} with set of rules
 * <p>
 * JPanel which has to use this border, can use <code>putClientProperty</code>
 * function of that panel to select regions where visibility has to be enabled.
 * <code>"visibleUpperEdge"</code>,
 * <code>"visibleLowerEdge"</code>,
 * <code>"visibleLeadingEdge"</code> and
 * <code>"visibleTrailingEdge"</code> as the key. Value
 * corresponding to those keys should be Boolean.TRUE if one intends to display
 * those borders<br>
 * </p>
 * 
 * @see {@link JPanel#putClientProperty(Object, Object)}
 * @see {@link AbstractBorder}
 */
public class NetPanelBorder extends AbstractBorder {

    // Rule : Dark gray line on top and then lighter gray under it.
    private Color myFullShadowColor;
    /**
     * Both colors are looked up from UIManager on the first paint, not at construction; a null
     * myFullShadowColor is what triggers that lookup.
     */
    private Color myShadowColor;

    /**
     * Computes border insets for this border based on JPanel's current visible
     * edge states
     */
    @Override
    public Insets getBorderInsets(Component aComponent) {
        // Passing null makes handleInsets allocate a fresh Insets for every call.
        return handleInsets(aComponent, null);
    }

    @Override
    public Insets getBorderInsets(Component aComponent, Insets anInsets) {
        return handleInsets(aComponent, anInsets);
    }

    @Override
    public boolean isBorderOpaque() {
        return true;
    }

    /**
     * Paints the panel border based on the current edge states of JPanel
     */
    @Override
    public void paintBorder(Component aComponent, Graphics aGraphics, int x, int y, int aWidth, int aHeight) {
        // Only the first color is tested, so both are fetched together once and then kept for the
        // life of this border instance.
        if (myFullShadowColor == null) {
            myFullShadowColor = UIManager.getColor("Panel.borderFullShadow");
            myShadowColor = UIManager.getColor("Panel.borderShadow");
        }
        boolean isUpperEdgeVisible = false;
        boolean isLowerEdgeVisible = false;
        boolean isLeadingEdgeVisible = false;
        boolean isTrailingEdgeVisible = false;
        // A component that is not a JPanel keeps all four flags false, so nothing is drawn;
        // handleInsets likewise gives it zero insets.
        if (aComponent instanceof JPanel) {
            JPanel panel = (JPanel) aComponent;
            isUpperEdgeVisible = ClientPropertyUtil.booleanValue(panel, "visibleUpperEdge");
            isLowerEdgeVisible = ClientPropertyUtil.booleanValue(panel, "visibleLowerEdge");
            isLeadingEdgeVisible = ClientPropertyUtil.booleanValue(panel, "visibleLeadingEdge");
            isTrailingEdgeVisible = ClientPropertyUtil.booleanValue(panel, "visibleTrailingEdge");
        }

        // Keep Color before start drawing the border
        Color savedColor = aGraphics.getColor();

        // drawLine includes both end points, so w and h are the last pixel column and row; a width
        // of 100 gives w = 99.
        int w = aWidth - 1;
        int h = aHeight - 1;

        // Draw in border-local coordinates from here on; the translate is undone before the color
        // is restored.
        aGraphics.translate(x, y);

        // xWest and xEast flag the physical left and right sides. Leading and trailing are mapped
        // through the orientation, so in right-to-left the leading edge is drawn on the right.
        int xWest = 0;
        int xEast = 0;

        ComponentOrientation o = aComponent.getComponentOrientation();
        if (isLeadingEdgeVisible) {
            if (o.isLeftToRight()) {
                xWest = 1;
            } else {
                xEast = 1;
            }
        }

        if (isTrailingEdgeVisible) {
            if (o.isLeftToRight()) {
                xEast = 1;
            } else {
                xWest = 1;
            }
        }

        // Each visible edge is two pixels: a dark outer line and a lighter inner line, matching
        // the inset of 2 in handleInsets.
        if (isUpperEdgeVisible) {
            aGraphics.setColor(myFullShadowColor);
            aGraphics.drawLine(0, 0, w, 0);

            aGraphics.setColor(myShadowColor);
            aGraphics.drawLine(0, 1, w, 1);
        }

        if (isLowerEdgeVisible) {
            aGraphics.setColor(myFullShadowColor);
            aGraphics.drawLine(0, h, w, h);

            aGraphics.setColor(myShadowColor);
            aGraphics.drawLine(0, h - 1, w, h - 1);
        }

        if (xWest != 0) {
            aGraphics.setColor(myFullShadowColor);
            aGraphics.drawLine(0, 0, 0, h);

            aGraphics.setColor(myShadowColor);
            // The inner line stops short of row 0 or row h when the horizontal edges are drawn, so
            // the lighter color does not cover their dark outer line.
            aGraphics.drawLine(1, isUpperEdgeVisible ? 1 : 0, 1, isLowerEdgeVisible ? h - 1 : h);
        }

        if (xEast != 0) {
            aGraphics.setColor(myFullShadowColor);
            aGraphics.drawLine(w, 0, w, h);

            aGraphics.setColor(myShadowColor);
            // Mirror of the west side, one column in from w.
            aGraphics.drawLine(w - 1, isUpperEdgeVisible ? 1 : 0, w - 1, isLowerEdgeVisible ? h - 1 : h);
        }

        // Restore Color to the original state
        aGraphics.translate(-x, -y);
        aGraphics.setColor(savedColor);
    }

    /**
     * Computes Inset values based on JPanel's current visible edge states
     *
     * @param aComponent
     *        a {@link JPanel} for which edge states will be considered for
     *        inset computation.
     * @param anInsets
     *        Insets object which should be modified to reflect the insets
     *        required by this border or if <code>null</code> a fresh Inset
     *        object should be created and returned to indicate the insets of
     *        the area which should be used for the border
     * @return the <code>anInsets</code> object which was passed or a newly
     *         created object
     */
    private Insets handleInsets(Component aComponent, Insets anInsets) {
        // By default left, top, bottom, right insets are 0.
        int il = 0, it = 0, ib = 0, ir = 0;

        boolean isUpperEdgeVisible = false;
        boolean isLowerEdgeVisible = false;
        boolean isLeadingEdgeVisible = false;
        boolean isTrailingEdgeVisible = false;
        if (aComponent instanceof JPanel) {
            JPanel component = (JPanel) aComponent;
            isUpperEdgeVisible = ClientPropertyUtil.booleanValue(component, "visibleUpperEdge");
            isLowerEdgeVisible = ClientPropertyUtil.booleanValue(component, "visibleLowerEdge");
            isLeadingEdgeVisible = ClientPropertyUtil.booleanValue(component, "visibleLeadingEdge");
            isTrailingEdgeVisible = ClientPropertyUtil.booleanValue(component, "visibleTrailingEdge");
        }

        // An inset of 2 per visible edge reserves exactly the two lines painted by paintBorder;
        // change both together.
        if (isUpperEdgeVisible) {
            it = 2;
        }

        if (isLowerEdgeVisible) {
            ib = 2;
        }

        // Same leading/trailing-to-left/right mapping as paintBorder; the two must stay in step.
        ComponentOrientation o = aComponent.getComponentOrientation();
        if (isLeadingEdgeVisible) {
            if (o.isLeftToRight()) {
                il = 2;
            } else {
                ir = 2;
            }
        }

        if (isTrailingEdgeVisible) {
            if (o.isLeftToRight()) {
                ir = 2;
            } else {
                il = 2;
            }
        }

        // The Insets constructor order is top, left, bottom, right. A passed-in object is
        // overwritten and returned rather than copied.
        if (anInsets == null) {
            anInsets = new Insets(it, il, ib, ir);
        } else {
            anInsets.top = it;
            anInsets.bottom = ib;
            anInsets.left = il;
            anInsets.right = ir;
        }
        return anInsets;
    }
}
