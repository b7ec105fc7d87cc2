package com.jalsalor.widgets.balloon;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * AncestorListener for Balloons. <br>Attaches the Balloon again when an
 * ancestor is moved or added.
 *
 */
class BalloonAncestorListener implements AncestorListener {

    private final Balloon balloon;

    BalloonAncestorListener(final Balloon balloon) {
        this.balloon = balloon;
    }

    @Override
    public void ancestorRemoved(final AncestorEvent event) {
        /* NOP */
    }

    @Override
    public void ancestorMoved(final AncestorEvent event) {
        // Moving or adding an ancestor can shift the target on screen, so the balloon is attached
        // again; removal does nothing.
        balloon.attachBalloon();
    }

    @Override
    public void ancestorAdded(final AncestorEvent event) {
        balloon.attachBalloon();
    }

}
