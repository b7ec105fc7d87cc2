package com.jalsalor.widgets.slidingpanel;

import static com.jalsalor.widgets.slidingpanel.SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_BECOMING_HIDDEN;
import static com.jalsalor.widgets.slidingpanel.SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_BECOMING_VISIBLE;
import static com.jalsalor.widgets.slidingpanel.SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_HIDDEN;
import static com.jalsalor.widgets.slidingpanel.SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_VISIBLE;

import com.jalsalor.widgets.PPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

/**
 * This class implements one component for sliding panel.
 */
public class SlidingPanel extends PPanel implements ActionListener {

  /** Timer's delay */
  protected static final int TIMER_DELAY = 33;

  /**
   * After we are closer than BUFFER_ZONE_PIXELS from the boundary ready size, change speed.
   * By changing speed we smoothen the opening and closing of sliding panel.
   */

  /** Min speed for Sliding panel */
  protected static final float MIN_SPEED = 1.0f;

  /** Max speed for sliding panel. */
  protected static final float MAX_SPEED = 4.0f;

  /** How fast the speed increases or decreases in sliding pane. */
  protected static final float SPEED_CHANGE = 0.5f;

  /** Distance from a boundary size within which sliding speed changes. */
  protected static final float BUFFER_ZONE_PIXELS = 16.0f;

  /**
   * Timer for doing animation.
   */
  protected Timer myAnimationTimer;

  /** Current state of sliding panel, defaults to hidden */
  protected int myState = SLIDINGPANEL_STATE_HIDDEN;

  /** Current size of sliding panel */
  protected Dimension mySize = new Dimension();

  /** Preferred size of sliding panel */
  protected Dimension myPreferredSize = new Dimension();

  /** Moving speed of sliding panel. Speed is pixels/timestep */
  protected float mySpeed = 1.0f;

  /**
   * State listeners, all must be unique.
   */
  protected final List<SlidingPanelStateListener> myStateChangeListeners = new ArrayList<SlidingPanelStateListener>();

  public SlidingPanel() {
    super();

    /** Create the timer */
    myAnimationTimer = new Timer(TIMER_DELAY, this);
    // Coalescing is off, so queued ticks are not merged and each one advances the animation by one
    // step.
    myAnimationTimer.setCoalesce(false);
  }

  /**
   * Show the Sliding panel.
   */
  public void showPanel() {
    // The panel must be visible before it grows, so that its height changes can be seen.
    setVisible(true);
    setState(SLIDINGPANEL_STATE_BECOMING_VISIBLE);
    myAnimationTimer.start();
  }
  
  /**
   * Hide the sliding panel.
   */
  public void hidePanel() {
    // The panel is made invisible only when the timer fires in the HIDDEN state, after the height
    // has reached 0.
    setState(SLIDINGPANEL_STATE_BECOMING_HIDDEN);
    myAnimationTimer.start();
  }
  
  /**
   * Check if sliding panel is visible.
   * 
   * @return <code>true</code> if sliding panel is visible, <code>false</code> otherwise.
   */
  public boolean isPanelVisible() {
    return (myState == SLIDINGPANEL_STATE_VISIBLE);
  }

  /**
   * Adds a SlidingPanelStateListener.
   * 
   * @param listener SlidingPanelStateListener to be added.  Null ignored.
   */
  public synchronized void addStateListener(SlidingPanelStateListener listener) {
    // Ensure we don't add a null listener
    if (listener == null) {
      return;
    }
    // Only have one of each type of listener in list.
    if (!myStateChangeListeners.contains(listener)) {
      myStateChangeListeners.add(listener);
    }
  }

  /**
   * Removes SlidingPanelStateListener.
   * 
   * @param listener SlidingPanelStateListener to be removed.
   */
  public synchronized void removeStateListener(SlidingPanelStateListener listener) {
    myStateChangeListeners.remove(listener);
  }

  /**
   * Informs all registered listeners about a state change.
   * 
   * @param event EventObject that is passed to the listener.
   */
  public void fireStateChanged(SlidingPanelStateChangeEvent event) {
    // If event is null, or there are no listeners, return
    if ((null == event) || (myStateChangeListeners.isEmpty())) {
      return;
    }
    // Indexed loop over the live list; a listener that throws does not stop the others from being
    // told.
    for (int i = 0; i < myStateChangeListeners.size(); i++) {
      try {
        myStateChangeListeners.get(i).stateChanged(event);
      }
      catch (Exception ex) {}
    }
  }
  
  /**
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent event) {
    /** Take action depending on what state we are in */
    switch (myState) {
      // The first tick after reaching an end state stops the timer and resets the speed for the
      // next run.
      case SLIDINGPANEL_STATE_HIDDEN:
        /** Ensure timer is stopped and go invisible */
        myAnimationTimer.stop();
        setVisible(false);

        /** Reset the speed */
        mySpeed = MIN_SPEED;
        break;

      case SLIDINGPANEL_STATE_VISIBLE:
        /** Ensure timer is stopped */
        myAnimationTimer.stop();

        /** Reset the speed */
        mySpeed = MIN_SPEED;
        break;

      // Each tick changes the height by the integer part of the speed, e.g. 2.5 moves by 2 pixels.
      case SLIDINGPANEL_STATE_BECOMING_HIDDEN:
        animateHiding();
        break;

      case SLIDINGPANEL_STATE_BECOMING_VISIBLE:
        animateShowing();
        break;

      default:
        break;
    }
  }

  /**
   * Overridden as part of the implementation
   */
  public void addNotify() {
    super.addNotify();

    /**
     * If we are visible, nothing else needs to be done.
     */
    if (isPanelVisible()) {
      return;
    }
    /** Ensure we have no preferred size */
    setPreferredSize(null);

    /** Get preferred size and state to hidden */
    myPreferredSize = getPreferredSize();
    setState(SLIDINGPANEL_STATE_HIDDEN);

    /** Ensure we are currently of 0 height */
    mySize.width = myPreferredSize.width;
    // The panel is attached collapsed to 0 height at full width; min, preferred and max are all
    // pinned so layouts cannot stretch it.
    mySize.height = 0;
    setSize(mySize);
    setPreferredSize(mySize);
    setMinimumSize(mySize);
    setMaximumSize(mySize);

    /** Ensure we are currently invisible */
    setVisible(false);

    revalidate();
  }

  /**
   * Overriden as part of the implementation
   */
  public void removeNotify() {
    /** Check if visible */
    if (isPanelVisible()) {
      // A visible panel keeps its current sizes when it is removed.
      super.removeNotify();
      return;
    }
    /** Set invisible and state to not visible */
    setVisible(false);
    setState(SLIDINGPANEL_STATE_HIDDEN);

    super.removeNotify();

    /**
     * Reset size, together with the minimum, preferred and maximum sizes
     */
    setSize(myPreferredSize);
    setMinimumSize(myPreferredSize);
    setPreferredSize(myPreferredSize);
    setMaximumSize(myPreferredSize);
  }

  /** Handles animation for hiding. */
  private void animateHiding() {
    /** Get the current size and reduce the height by the current speed */
    mySize = getSize(mySize);
    Dimension size = mySize;

    /** Sanity check */
    if (size.height == 0) {
      setState(SLIDINGPANEL_STATE_HIDDEN);
      return;
    }
    int height = size.height - (int) mySpeed;

    /**
     * If our height is less than or equal to 0, then set to 0
     * Otherwise, if we are within the buffer zone of the preferred height, increase speed
     * Otherwise, if we are within the buffer zone of zero height, decrease speed
     */
    if (height <= 0) {
      height = 0;
    }
    else if (height >= myPreferredSize.height - BUFFER_ZONE_PIXELS) {
      mySpeed += SPEED_CHANGE;
      mySpeed = Math.min(mySpeed, MAX_SPEED);
    }
    else if (height <= BUFFER_ZONE_PIXELS) {
      mySpeed -= SPEED_CHANGE;
      mySpeed = Math.max(mySpeed, MIN_SPEED);
    }

    /** Set the new size */
    size.height = height;
    setSize(size);
    setPreferredSize(size);
    setMaximumSize(size);

    revalidate();
  }

  /** Handles animation for showing. */
  private void animateShowing() {
    /** Get the current size and increase the height by the current speed */
    mySize = getSize(mySize);
    Dimension size = mySize;

    /** Sanity check */
    if (size.height >= myPreferredSize.height) {
      setState(SLIDINGPANEL_STATE_VISIBLE);
      return;
    }

    int height = size.height + (int) mySpeed;

    /**
     * If our height is greater than the preferred height, set to the preferred
     * Otherwise, if we are within the buffer zone of zero height, increase speed
     * Otherwise, if we are within the buffer zone of the preferred height, decrease speed
     */
    if (height > myPreferredSize.height) {
      height = myPreferredSize.height;
    }
    else if (height <= BUFFER_ZONE_PIXELS) {
      mySpeed += SPEED_CHANGE;
      mySpeed = Math.min(mySpeed, MAX_SPEED);
    }
    else if (height >= myPreferredSize.height - BUFFER_ZONE_PIXELS) {
      mySpeed -= SPEED_CHANGE;
      mySpeed = Math.max(mySpeed, MIN_SPEED);
    }

    /** Set the new size */
    size.height = height;
    setSize(size);
    setPreferredSize(size);
    setMaximumSize(size);

    revalidate();
  }

  /**
   * Sets the state to a new value.
   * 
   * @param state the new state to be set
   */
  private void setState(int state) {
    // Listeners hear only real transitions; setting the same state again fires no event.
    if (myState != state) {
      /** Set the state */
      myState = state;

      /** Let the listeners know that the state has changed */
      fireStateChanged(new SlidingPanelStateChangeEvent(this, myState));
    }
  }
}
