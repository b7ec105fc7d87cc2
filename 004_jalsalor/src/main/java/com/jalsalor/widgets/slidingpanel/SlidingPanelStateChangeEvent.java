package com.jalsalor.widgets.slidingpanel;

import javax.swing.event.ChangeEvent;

/**
 * Change event that carries the sliding panel's new state; its source is the panel.
 */
public class SlidingPanelStateChangeEvent extends ChangeEvent {

    //
    ///////////////////////////////////////////////////////////////////////////
    // Constants/data
    //
    public static final int SLIDINGPANEL_STATE_HIDDEN = 0;
    /**
     * Other values can reach the constructor; actionPerformed ignores any state it does not
     * handle.
     */
    public static final int SLIDINGPANEL_STATE_VISIBLE = 1;
    public static final int SLIDINGPANEL_STATE_BECOMING_HIDDEN = 2;
    public static final int SLIDINGPANEL_STATE_BECOMING_VISIBLE = 3;
    private int mySlidingPanelState;

    //
    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    //
    public SlidingPanelStateChangeEvent(Object object, int state) {

        //call superclass constructor
        super(object);

        //save event values
        mySlidingPanelState = state;
    }

    //
    ///////////////////////////////////////////////////////////////////////////
    // Public methods
    //
    /**
     * Return the state of the sliding panel for this change event.
     */
    public int getSlidingPanelState() {
        return mySlidingPanelState;
    }
}
