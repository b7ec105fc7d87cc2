package com.jalsalor.widgets.slidingpanel;

import javax.swing.event.ChangeEvent;

/**
 * Event class for sliding panel state change notifies.
 */
public class SlidingPanelStateChangeEvent extends ChangeEvent {
  /** Sliding panel is hidden. */
  public static final int SLIDINGPANEL_STATE_HIDDEN = 0;

  /** Sliding panel is visible. */
  public static final int SLIDINGPANEL_STATE_VISIBLE = 1;

  /** Sliding panel is becoming hidden. */
  public static final int SLIDINGPANEL_STATE_BECOMING_HIDDEN = 2;

  /** Sliding panel is becoming visible. */
  public static final int SLIDINGPANEL_STATE_BECOMING_VISIBLE = 3;

  /** Current state. */
  private int mySlidingPanelState;

  /**
   * Creates sliding panel state change event.
   * 
   * @param source Source object which made the state change.
   * @param state new state for sliding panel.
   */
  public SlidingPanelStateChangeEvent(Object source, int state) {
    // The state is fixed when the event is made, so it holds the value at the moment of the change
    // even if the panel has moved on since.
    super(source);

    mySlidingPanelState = state;
  }

  /**
   * Returns Sliding panel state.
   * 
   * @return SlidingPanel's state
   */
  public int getSlidingPanelState() {
    // One of the four SLIDINGPANEL_STATE constants, 0 to 3.
    return mySlidingPanelState;
  }
}
