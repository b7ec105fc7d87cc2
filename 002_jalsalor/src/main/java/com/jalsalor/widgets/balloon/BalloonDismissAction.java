package com.jalsalor.widgets.balloon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that closes this Balloon. <br>The method
 * <code>close()</code> will be called.
 *
 */
class BalloonDismissAction extends AbstractAction {

    private final Balloon balloon;

    BalloonDismissAction(final Balloon balloon) {
        this.balloon = balloon;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Closes directly, whereas BalloonCloseAction goes through the balloon's UI close request.
        balloon.close();
    }

}
