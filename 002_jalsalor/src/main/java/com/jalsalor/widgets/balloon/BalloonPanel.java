/*
 * A plain panel for use inside a Balloon that paints its background with the balloon's current
 * alpha, so it fades in together with the balloon.
 */
package com.jalsalor.widgets.balloon;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Special type of Panel to be used inside of a Balloon.
 *
 */
final class BalloonPanel extends JPanel {

    private final Balloon outer;
    private Balloon balloon;

    BalloonPanel(final Balloon outerClass, final Balloon b) {
        outer = outerClass;
        balloon = b;
        // Stays out of the focus order.
        setFocusable(false);
    }

    @Override
    protected void paintComponent(final Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // Paints this panel as transparent as the balloon's current alpha.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, balloon.alpha));
        super.paintComponent(g);
        // Restores the opaque composite after painting, so later painting is not faded.
        g2.setComposite(Balloon.opaqueComposite);

    }

}
