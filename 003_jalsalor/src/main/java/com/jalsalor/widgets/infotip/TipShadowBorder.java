/*
 * Paints a drop shadow around an info tip and, when its last mouse location lies directly above or
 * below it, a triangular arrow centred on the invoker. The insets and the painting apply the same
 * position test, so a mouse above the tip both widens the top inset to 8 and shifts the shadow
 * down.
 */
package com.jalsalor.widgets.infotip;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.geom.GeneralPath;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Renders a shadow under the tip.  The shadow size is 4 pixels at the top and 7 pixels
 * everywhere else.
 */
public class TipShadowBorder extends AbstractBorder {
    /**
     * Direction codes for paintArrow: DEFAULT_ARROW points up out of the top edge, and any other
     * value points down out of the bottom edge.
     */
    public static final int DEFAULT_ARROW = 0;
    public static final int LEFT_DOWN_ARROW = 1;

    private Insets myShadowSize;

    public TipShadowBorder() {
        super();
        myShadowSize = new Insets(4, 7, 7, 7);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.top = 4;
        insets.left = 7;
        insets.bottom = 7;
        insets.right = 7;
        if (c instanceof InfoTip) {
            InfoTip tip = (InfoTip) c;
            Point lastMousePoint = tip.getLasMouseLocation();
            Point tipLocation = tip.getLastTipLocation();
            // The x tests are strict, so a mouse exactly on the left or right edge keeps a top of
            // 4; with the tip at (100,200) and 150 wide, a mouse at (120,180) gives 8.
            if ((lastMousePoint.y < tipLocation.y) && (lastMousePoint.x > tipLocation.x) &&
                    lastMousePoint.x < (tipLocation.x + tip.getWidth())) {
                insets.top = 8;
            } else {
                insets.top = 4;
            }
        }
        return insets;
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color[] shadow = (Color[]) UIManager.get("Balloon.dropShadow");

        boolean isInvokerAboveTip = false;
        boolean isInvokerBelowTip = false;
        Point tipLocation = null;
        if (c instanceof InfoTip) {
            InfoTip tip = (InfoTip) c;
            Point lastMousePoint = tip.getLasMouseLocation();
            tipLocation = tip.getLastTipLocation();
            isInvokerAboveTip = ((lastMousePoint.y < tipLocation.y) &&
                    (lastMousePoint.x > tipLocation.x) &&
                    (lastMousePoint.x < (tipLocation.x + tip.getWidth())));
            isInvokerBelowTip = ((lastMousePoint.y > (tipLocation.y + tip.getHeight())) &&
                    (lastMousePoint.x > tipLocation.x) &&
                    (lastMousePoint.x < (tipLocation.x + tip.getWidth())));
            // Below: the height shrinks by 7, so the bottom shadow band is not painted. Above: the
            // shadow starts 4 pixels lower and still ends at the same place.
            if (isInvokerBelowTip) {
                height -= myShadowSize.bottom;
            } else if (isInvokerAboveTip) {
                y += myShadowSize.top;
                height -= myShadowSize.top;
            }
        }
        NetUtils.drawDropShadow((Graphics2D)g, shadow, myShadowSize, x, y, width, height, 14);
        if (c instanceof InfoTip) {
            InfoTip tip = (InfoTip) c;
            // An invoker 40 wide with the tip's x at -10 gives an arrow x of 10 + 20 = 30.
            int arrowXLocation = (-tipLocation.x + (tip.getInvoker().getWidth() / 2));
            // The above case needs only the width test; the below case also compares screen
            // positions, so the invoker's top must lie under the tip's bottom edge.
            if (isInvokerAboveTip && (tip.getInvoker().getWidth() < tip.getWidth())) {
                paintArrow((Graphics2D) g, tip, tip.getInsets(), arrowXLocation, DEFAULT_ARROW);
            // draw an arrow at the bottom of the tip if the invoker lies below it and is narrower than the tip
            } else if (isInvokerBelowTip && (tip.getInvoker().getWidth() < tip.getWidth()) &&
                    tip.getInvoker().getLocationOnScreen().getY() > (tip.getLocationOnScreen().getY() +
                            tip.getHeight())) {
                paintArrow((Graphics2D) g, tip, tip.getInsets(), arrowXLocation, LEFT_DOWN_ARROW);
            }
        }
    }

    /**
     * Fills an 18-pixel-wide triangle centred on xLocation, either from y = -1 to one pixel into
     * the top inset, or from the inner bottom edge to 7 pixels below it. Colour and anti-aliasing
     * are restored afterwards, so later painting with g2d is unaffected.
     */
    private void paintArrow(Graphics2D g2d, InfoTip infoTip, Insets insets, int xLocation, int arrowDirection) {
        Object oldAa = NetUtils.antiAliasingOn(g2d);

        GeneralPath path = new GeneralPath();
        if (arrowDirection == DEFAULT_ARROW) {
            path.moveTo(xLocation, -1f);
            path.lineTo(xLocation - 9, insets.top + 1);
            path.lineTo(xLocation + 9, insets.top + 1);
        } else {
            path.moveTo(xLocation, infoTip.getHeight() - insets.bottom + 7);
            path.lineTo(xLocation - 9, infoTip.getHeight() - insets.bottom);
            path.lineTo(xLocation + 9, infoTip.getHeight() - insets.bottom);
        }
        Color oldColor = g2d.getColor();
        // If the look and feel may replace the background, the up arrow takes the gradient's first
        // colour and the down arrow its second; otherwise both use the tip's background.
        if (NetUtils.lookAndFeelCanReplace(infoTip.getBackground())) {
            Color[] color = (Color[]) UIManager.get("Balloon.backgroundGradient");
            if (arrowDirection == DEFAULT_ARROW) {
                g2d.setColor(color[0]);
            } else {
                g2d.setColor(color[1]);
            }
        } else {
            g2d.setColor(infoTip.getBackground());
        }
        g2d.fill(path);
        g2d.setColor(oldColor);

        NetUtils.setAntialiasing(g2d, oldAa);
    }
}
