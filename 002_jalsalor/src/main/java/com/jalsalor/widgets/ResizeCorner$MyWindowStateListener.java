package com.jalsalor.widgets;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

/**
 * Enables resizing only while the parent window is in its normal state.
 */
public class ResizeCorner$MyWindowStateListener 
    implements WindowStateListener {
    /** parent field */
    private final ResizeCorner owner;
    
    // -- Constructors --------------------------------------------------------

    public ResizeCorner$MyWindowStateListener(ResizeCorner o) {
        owner = o;
    }

    // -- Instance methods ---------------------------------------------

    public void windowStateChanged(WindowEvent e) {
        int windowState = e.getNewState();
        if (windowState != Frame.NORMAL) {
            ResizeCorner.disableResizeFor(owner);
            return;
        }
        ResizeCorner.enableResizeFor(owner);
    }

}
