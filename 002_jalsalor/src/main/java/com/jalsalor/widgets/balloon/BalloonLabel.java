/*
 * A text label for use inside a Balloon that paints its text with the balloon's current alpha, so
 * the text fades in together with the border.
 */
package com.jalsalor.widgets.balloon;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Special type of Label to be used inside of a Balloon. Used to render the
 * text.
 *
 */
final class BalloonLabel extends PLabel {

    private final Balloon outer;
    private Balloon balloon;

    BalloonLabel(final Balloon outerClass, final Balloon b) {
        outer = outerClass;
        balloon = b;

        // Gives the label the text label type and turns off its automatic tooltip.
        setLabelType(ClientProperties.LABEL_VALUE_TEXT);
        setAutoTooltipEnabled(false);
    }

    @Override
    protected void paintComponent(final Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // Applies the balloon's current alpha before the label paints.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, balloon.alpha));
        super.paintComponent(g);
        // Resets the composite, so siblings painted afterwards are not made transparent.
        g2.setComposite(Balloon.opaqueComposite);

    }

}
