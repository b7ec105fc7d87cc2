package com.jalsalor.widgets.balloon;

/**
 * Listener of balloon activity
 */
public interface BalloonListener {
    /**
     * Fired as soon as user closed balloon
     */
    public void userClosedBalloon();
}
