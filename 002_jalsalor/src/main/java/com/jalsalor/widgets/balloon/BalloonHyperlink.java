/*
 * A hyperlink for use inside a Balloon that paints with the balloon's current alpha, so it fades
 * in along with the balloon.
 */
package com.jalsalor.widgets.balloon;

import com.jalsalor.widgets.hyperlink.Hyperlink;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;

/**
 * Special type of Clickable Label to be used as a Hyperlink inside of a
 * Balloon.
 *
 */
final class BalloonHyperlink extends Hyperlink {

    private final Balloon outer;
    private Balloon balloon;

    BalloonHyperlink(final Balloon outerClass, final Balloon b) {
        outer = outerClass;
        balloon = b;
        setFocusable(false);
        // Leaves 35 pixels empty on the left and 12 at the bottom around the link text.
        setBorder(BorderFactory.createEmptyBorder(0, 35, 12, 0));
        setOpaque(false);
    }

    @Override
    protected void paintComponent(final Graphics g) {

        Graphics2D g2 = (Graphics2D) g;
        // This composite makes the link text as transparent as the balloon at this point in the
        // fade.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, balloon.alpha));
        super.paintComponent(g);
        // Restores the opaque composite, so later painting on the shared Graphics is not faded.
        g2.setComposite(Balloon.opaqueComposite);

    }

}
