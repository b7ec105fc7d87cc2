package com.jalsalor.widgets.balloon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that passes a close request from the UI on to the balloon.
 *
 */
class BalloonCloseAction extends AbstractAction {

    private final Balloon balloon;

    BalloonCloseAction(final Balloon balloon) {
        this.balloon = balloon;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Hands the request on to the balloon; this action does no closing itself.
        balloon.UICloseRequest();
    }

}
