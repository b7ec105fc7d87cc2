/*
 * Fades a balloon in, one timer tick at a time, by raising the balloon's shared alpha field. With
 * Balloon.sharedCounter at 0, each tick clamps alpha at 1.0 and then stops fadeTimer, copies the
 * alpha into the balloon's BalloonBorder if it has one, and repaints. The child label, link and
 * panel read that same alpha when they paint.
 */
package com.jalsalor.widgets.balloon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to regularly fade in a balloon. Raises the alpha step by step
 * until the balloon is completely opaque, then stops the fade timer.
 *
 */
class BalloonFadeListener implements ActionListener {

    private final Balloon balloon;

    BalloonFadeListener(final Balloon b) {
        balloon = b;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        int counter = Balloon.sharedCounter;
        if (counter == 0) {
            // The first tick lifts alpha from 0 to 0.1 and later ticks add 0.2, so alpha runs 0.1,
            // 0.3, 0.5, 0.7, 0.9, then about 1.1, which is clamped to 1.0.
            if (balloon.alpha == 0.0F) {
                balloon.alpha = 0.1F;
                if (counter != 0) {
                    balloon.alpha += 0.2F;
                }
            } else {
                balloon.alpha += 0.2F;
            }
        } else {
            balloon.alpha += 0.2F;
        }
        boolean updateBorder;
        if (counter == 0) {
            // The fade timer is stopped only by this clamp, so the fade ends on the tick that
            // passes 1.0.
            if (balloon.alpha > 1.0F) {
                balloon.alpha = 1.0F;
                balloon.fadeTimer.stop();
            }
            if (counter != 0) {
                balloon.repaint();
                return;
            }
            // The border is updated only if it is a BalloonBorder, because the cast below would
            // otherwise fail.
            updateBorder = balloon.getBorder() instanceof BalloonBorder;
        } else {
            updateBorder = balloon.alpha != 1.0F;
        }
        if (updateBorder) {
            ((BalloonBorder)balloon.getBorder()).setAlpha(balloon.alpha);
        }
        balloon.repaint();

    }

}
