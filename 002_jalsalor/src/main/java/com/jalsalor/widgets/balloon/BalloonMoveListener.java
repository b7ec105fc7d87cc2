/*
 * Restarts the balloon's closeTimer whenever the balloon is moved, so its countdown starts again
 * from the beginning after a move. With the shared counter at 0, the restart happens only when the
 * timer exists and is already running.
 */
package com.jalsalor.widgets.balloon;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Timer;

/**
 * Special handling if the balloon is moved: a running timer of the balloon is
 * restarted.
 *
 */
class BalloonMoveListener extends ComponentAdapter {

    private final Balloon balloon;

    BalloonMoveListener(final Balloon balloon) {
        this.balloon = balloon;
    }

    @Override
    public void componentMoved(final ComponentEvent e) {
        int counter = Balloon.sharedCounter;
        Timer timer = balloon.closeTimer;
        if (counter == 0) {
            // A balloon without a close timer has nothing to restart.
            if (timer == null) {
                return;
            }
            timer = balloon.closeTimer;
        }
        if (counter == 0) {
            // A stopped timer stays stopped, so a move does not bring it back.
            if (!timer.isRunning()) {
                return;
            }
            timer = balloon.closeTimer;
        }
        timer.restart();
    }

}
