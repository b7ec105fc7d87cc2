package com.jalsalor.widgets.slidingpanel;

import javax.swing.event.ChangeEvent;

/**
 * This class is the event passed to listeners of a SlidingPanel when its
 * state changes.
 * 
 *
 */
public class SlidingPanelStateChangeEvent extends ChangeEvent
{

  /** Flag showing that sliding panel is currently hidden */
  public static final int SLIDINGPANEL_STATE_HIDDEN = 0;
  /** Flag showing that sliding panel is currently expanded */
  public static final int SLIDINGPANEL_STATE_VISIBLE = 1;
  /** Flag showing that sliding panel is in the process of collapsing */
  public static final int SLIDINGPANEL_STATE_BECOMING_HIDDEN = 2;
  /** Flag showing that sliding panel is in the process of expanding */
  public static final int SLIDINGPANEL_STATE_BECOMING_VISIBLE = 3;

  /** Current state of the sliding panel */
  private int slidingPanelState;
  /** Non-zero values switch the sliding panel to its alternate control flow. */
  public static int flags;
  
  /**
   * Constructor 
   * 
   * @param aSource 
   * @param state
   */
  public SlidingPanelStateChangeEvent(Object aSource, int state)
  {
    super(aSource);
    slidingPanelState = state; 
  }  
  
  /**
   * accessor 
   * 
   * @return int slidingPanelState
   */    
  public int getSlidingPanelState()
  { 
    return slidingPanelState;
  }    

}
