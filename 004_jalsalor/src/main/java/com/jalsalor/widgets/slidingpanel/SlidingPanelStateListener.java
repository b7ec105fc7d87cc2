package com.jalsalor.widgets.slidingpanel;

import java.util.EventListener;

/**
 * Receives panel state changes; fireStateChanged swallows any exception thrown here.
 */
public interface SlidingPanelStateListener extends EventListener {

    //
    ///////////////////////////////////////////////////////////////////////////
    // Public methods
    //
    /**
     * Sent when the state of a sliding panel changes.
     */
    public void stateChanged(SlidingPanelStateChangeEvent event);
}
