package com.jalsalor.widgets.slidingpanel;

import com.jalsalor.widgets.PPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

/**
 * A panel which can be made to "slide" in or out vertically when shown. This
 * class maintains a state, so it can register listeners and fire events when
 * the state of the panel changes.
 */
public class SlidingPanel
    extends PPanel
    implements ActionListener {

    //
    ///////////////////////////////////////////////////////////////////////////
    // Constants/data
    //
    protected static final int TIMER_DELAY = 33;
    /**
     * Pixels added per timer tick as a float; each step casts it to int, so 1.5 moves one pixel
     * and 4.0 moves four.
     */
    protected static final float MIN_SPEED = 1.0f;
    protected static final float MAX_SPEED = 4.0f;
    protected static final float SPEED_CHANGE = 0.5f;
    /**
     * Height band at each end of the travel where the speed ramps up or down instead of staying
     * constant.
     */
    protected static final float BUFFER_ZONE_PIXELS = 16f;

    /**
     * Drives the animation; one tick every TIMER_DELAY milliseconds, about 30 ticks per second.
     */
    protected Timer myAnimationTimer;
    /**
     * One of the SLIDINGPANEL_STATE_* values; starts as HIDDEN, which is zero.
     */
    protected int myState = 0;
    protected Dimension mySize = new Dimension();
    /**
     * Full height the panel slides to, captured in addNotify before the sizes are pinned.
     */
    protected Dimension myPreferredSize = new Dimension();
    protected float mySpeed = MIN_SPEED;
    /**
     * Holds SlidingPanelStateListener instances only; add and remove are synchronized, but firing
     * reads the list without the lock.
     */
    protected final List myStateChangeListeners = new ArrayList();

    //
    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    //
    public SlidingPanel() {
        super();

        //set up timer for animation
        myAnimationTimer = new Timer(TIMER_DELAY, this);
        // Each tick must run separately; merged ticks would skip animation steps and make the
        // slide uneven.
        myAnimationTimer.setCoalesce(false);
    }

    //
    ///////////////////////////////////////////////////////////////////////////
    // Public methods
    //

    /**
     * Motion to show the panel animated with a "slide in".
     */
    public void showPanel() {
        //make sure the panel is visible and start the animation timer
        setVisible(true);
        // The state must change before the timer starts, because the first tick picks the
        // direction from myState.
        setState(SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_BECOMING_VISIBLE);
        myAnimationTimer.start();
    }

    /**
     * Motion to hide the panel with a "slide out" on the bottom.
     */
    public void hidePanel() {
        //start the animation timer
        setState(SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_BECOMING_HIDDEN);
        // The panel stays visible while it shrinks; the tick that finds the state HIDDEN calls
        // setVisible(false).
        myAnimationTimer.start();
    }

    /**
     * Determine if the panel is visible.
     */
    public boolean isPanelVisible() {
        // Returns false while the panel is still sliding in, even though it is already showing.
        return (myState == SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_VISIBLE);
    }

    /**
     * Add listener for state changes on the the sliding panel.
     */
    public synchronized void addStateListener(SlidingPanelStateListener listener) {
        //skip null values
        if (listener == null) {
            // Null listeners are ignored, and duplicates are skipped, so each listener is notified
            // once.
            return;
        }

        //add only if not already in the list
        if (!myStateChangeListeners.contains(listener)) {
            myStateChangeListeners.add(listener);
        }
    }

    /**
     * Remove listener for state changes on the the sliding panel.
     */
    public synchronized void removeStateListener(SlidingPanelStateListener listener) {
        myStateChangeListeners.remove(listener);
    }

    /**
     * Fire state change event.
     */
    public void fireStateChanged(SlidingPanelStateChangeEvent event) {
        //bail if nothing happening
        if (null == event || myStateChangeListeners.isEmpty()) {
            // An exception thrown by one listener is swallowed, so the listeners after it are
            // still notified.
            return;
        }

        //fire away
        for (int i = 0; i < myStateChangeListeners.size(); i++) {
            try {
                ((SlidingPanelStateListener) myStateChangeListeners.get(i)).stateChanged(event);
            } catch (Exception e) { }
        }
    }

    /**
     * Timer callback on the event thread: it takes one animation step, or stops the timer once a
     * resting state is reached.
     */
    public void actionPerformed(ActionEvent event) {
        //test the current animation state
        switch (myState) {
            case SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_BECOMING_VISIBLE:
            case SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_BECOMING_HIDDEN: {
                //animate the visibility of the panel
                if (myState == SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_BECOMING_HIDDEN) {
                    //panel should shrink
                    animateHiding();
                } else {
                    //panel should expand
                    animateShowing();
                }
                break;
            }
            case SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_HIDDEN: {
                //immediately stop animation and reset speed
                myAnimationTimer.stop();
                // The panel is only hidden after the timer has ended the animation, so it stays
                // visible while shrinking.
                setVisible(false);
                // Resetting the speed makes the next slide start slowly again.
                mySpeed = MIN_SPEED;
                break;
            }
            case SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_VISIBLE: {
                //immediately stop animation and reset speed
                myAnimationTimer.stop();
                mySpeed = MIN_SPEED;
                break;
            }
        }
    }

    //
    ///////////////////////////////////////////////////////////////////////////
    // Overridden Component methods
    //
    public void addNotify() {
        // The peer must exist before getPreferredSize can report the layout's natural size.
        super.addNotify();

        //reset the preferred size
        setPreferredSize(null);

        //get the real "preferred" size of the panel after the initial layout
        //(since we are overriding the preferred size in this method to
        //animate this panel at runtime)
        myPreferredSize = getPreferredSize();

        //set initial state and then set size to have no height initially
        setState(SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_HIDDEN);
        // The natural width is kept and only the height animates, starting from zero.
        mySize.width = myPreferredSize.width;
        mySize.height = 0;

        //start out of view
        setSize(mySize);
        // Preferred, minimum and maximum are all pinned so the parent layout cannot stretch the
        // collapsed panel.
        setPreferredSize(mySize);
        setMinimumSize(mySize);
        setMaximumSize(mySize);
        setVisible(false);
        revalidate();
    }

    /**
     * Puts back the natural size, so the next addNotify measures the true preferred size again.
     */
    public void removeNotify() {
        //immediately hide the panel
        setVisible(false);
        setState(SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_HIDDEN);
        super.removeNotify();
        setSize(myPreferredSize);
        setMinimumSize(myPreferredSize);
        setPreferredSize(myPreferredSize);
        setMaximumSize(myPreferredSize);
    }

    //
    ///////////////////////////////////////////////////////////////////////////
    // Private methods
    //
    /**
     * Perform shrinking animation on the panel.
     */
    private void animateHiding() {
        //don't bother if already at zero height
        this.mySize = getSize(this.mySize);
        // Reaching zero height only changes the state; the next tick stops the timer and hides the
        // panel.
        if (mySize.height == 0) {
            //animation is over
            setState(SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_HIDDEN);
            return;
        }

        //shrink height
        int newHeight = mySize.height - (int) mySpeed;
        if (newHeight <= 0) {
            //done
            newHeight = 0;
        } else if (newHeight >= myPreferredSize.height - BUFFER_ZONE_PIXELS) {
            //step 1:  was at min, but now in buffer zone so change speed
            mySpeed += SPEED_CHANGE;
            mySpeed = (float) Math.min(mySpeed, MAX_SPEED);
        } else if (newHeight <= BUFFER_ZONE_PIXELS) {
            //step 2:  in buffer zone, so change speed
            mySpeed -= SPEED_CHANGE;
            mySpeed = (float) Math.max(mySpeed, MIN_SPEED);
        }

        //move to next size
        mySize.height = newHeight;
        setSize(mySize);
        setPreferredSize(mySize);
        // The minimum size is left as it is, pinned at zero height in addNotify.
        setMaximumSize(mySize);
        revalidate();
    }

    /**
     * Perform expanding animation on the panel.
     */
    private void animateShowing() {
        //don't bother if already at full height
        this.mySize = getSize(this.mySize);
        // The step clamps to the preferred height, so reaching it ends the slide on the next tick.
        if (mySize.height >= myPreferredSize.height) {
            //animation is over
            setState(SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_VISIBLE);
            return;
        }

        //expand height
        int newHeight = mySize.height + (int) mySpeed;
        if (newHeight > myPreferredSize.height) {
            //done
            newHeight = myPreferredSize.height;
        } else if (newHeight <= BUFFER_ZONE_PIXELS) {
            //step 1:  in buffer zone, so change speed
            mySpeed += SPEED_CHANGE;
            mySpeed = (float) Math.min(mySpeed, MAX_SPEED);
        } else if (newHeight >= myPreferredSize.height - BUFFER_ZONE_PIXELS) {
            //step 2:  was at min speed, but now in buffer zone so change speed
            mySpeed -= SPEED_CHANGE;
            mySpeed = (float) Math.max(mySpeed, MIN_SPEED);
        }

        //move to next size
        mySize.height = newHeight;
        setSize(mySize);
        setPreferredSize(mySize);
        setMaximumSize(mySize);
        revalidate();
    }

    /**
     * Change the local state variable.
     */
    private void setState(int newState) {
        //state has changed so fire event to registered listeners
        if (myState != newState) {
            // A listener is told only about a real change; setting the same state twice fires
            // nothing.
            myState = newState;
            fireStateChanged(new SlidingPanelStateChangeEvent(this, myState));
        }
    }
}
