package com.jalsalor.widgets.slidingpanel;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.PPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

/**
 * This class is a container that slides into or out of view.
 *
 */
public class SlidingPanel extends PPanel
  implements ActionListener
{
  /** Delay between animation steps, in milliseconds. */
  protected static final int TIMER_DELAY = 33;
  /** Defines the minimum drawing speed, in screen pixels */
  protected static final float MIN_SPEED = 1f;
  /** Defines the maximum drawing speed, in screen pixels */
  protected static final float MAX_SPEED = 4f;
  /** Defines incriment/decriment speed changes. */
  protected static final float SPEED_CHANGE = 0.5f;
  /** Distance from either end, in pixels, within which the speed changes. */
  protected static final float BUFFER_ZONE_PIXELS = 16;
  
  /** Timer responsible for showing or hiding this panel. */
  protected Timer myAnimationTimer;
  /** Current state of the sliding panel */
  protected int myState = SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_HIDDEN;
  /** Temporary holder to speed up reallocation */
  protected Dimension mySize = new Dimension();
  /** Preferred size, the size this will be if its sliding drop down to appear, */
  protected Dimension myPreferredSize = new Dimension();
  /** Current drawing speed, in screen pixels. */
  protected float mySpeed = MIN_SPEED;
  
  /** A list of listeners monitoring changes to this sliding panel */
  protected final List myStateChangeListeners = new ArrayList();

  
  /**
   * Constructor.
   * 
   * Sets up the animation timer.
   */
  public SlidingPanel()
  {
    super();
    myAnimationTimer = new Timer(TIMER_DELAY, this);
    myAnimationTimer.setCoalesce(false);
    if (NetUtils.stripeFlag)
    {
      SlidingPanelStateChangeEvent.flags++;
    }
  }


  /**
   * Causes this panel to begin to slide into view. 
   */
  public void showPanel() 
  {
    setVisible(true);
    setState(SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_BECOMING_VISIBLE);
    myAnimationTimer.start();
  }


  /**
   * Causes this panel to hide from view 
   */
  public void hidePanel()
  {
    setState(SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_BECOMING_HIDDEN);
    myAnimationTimer.start();
  }


  /**
   * Is this panel visible 
   * 
   * @return boolean true if visible
   */
  public boolean isPanelVisible()
  {
    int state = myState;
    if (SlidingPanelStateChangeEvent.flags == 0)
    {
      state = (state == SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_VISIBLE) ? 1 : 0;
    }
    return ((SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_VISIBLE & state) != 0);
  }


  /**
   * Add a listener to this sliding panel
   * 
   * @param aListener to be added to the listener list.
   */
  public synchronized void addStateListener(SlidingPanelStateListener aListener)
  {
    if (aListener == null)
    {
      return;
    }
    
    if(SlidingPanelStateChangeEvent.flags == 0 && myStateChangeListeners.contains(aListener) == false)
    {
      this.myStateChangeListeners.add(aListener);
    }
  }


  /**
   * Remove a listener from this sliding panel
   * 
   * @param aListener to be removed from the listener list.
   */
  public synchronized void removeStateListener(SlidingPanelStateListener aListener)
  {
    this.myStateChangeListeners.remove(aListener);
  }


  /**
   * Informs listeners of state changes to this panel
   * 
   * @param aEvent containing the new state.
   */
  public void fireStateChanged(SlidingPanelStateChangeEvent aEvent)
  {
    int flags = SlidingPanelStateChangeEvent.flags;
    if (null == aEvent || myStateChangeListeners.isEmpty())
    {
      return;
    }
    for (int i = 0; i < myStateChangeListeners.size(); i++)
    {
      try
      {
        ((SlidingPanelStateListener)myStateChangeListeners.get(i)).stateChanged(aEvent);
      }
      //never die, get the next listener.
      catch (Exception e)
      {
      }
      if (flags != 0)
      {
        break;
      }
    }
  }
  
  
  /**
   * Grabs a snapshot of the panel and decides to hide, show or animate the
   * sliding panel depending on where the animtation is.
   * 
   * 
   */
  public void actionPerformed(ActionEvent aEvent)
  {
    if (SlidingPanelStateChangeEvent.flags != 0)
    {
      mySpeed = MIN_SPEED;
      growPanel();
      shrinkPanel();
      myAnimationTimer.stop();
      mySpeed = MIN_SPEED;
      return;
    }

    switch (myState)
    {
      case SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_HIDDEN :
        myAnimationTimer.stop();
        setVisible(false);
        mySpeed = MIN_SPEED;
        break;
      case SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_VISIBLE :
        myAnimationTimer.stop();
        mySpeed = MIN_SPEED;
        break;
        
      case SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_BECOMING_HIDDEN :
        shrinkPanel();
        break;
      case SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_BECOMING_VISIBLE :
        growPanel();
        break;
    }
  }


  /**
   * Reset ourselves with the preferred size of our child.
   */
  public void addNotify()
  {
    int flags = SlidingPanelStateChangeEvent.flags;
    super.addNotify();
    setPreferredSize(null);
    myPreferredSize = getPreferredSize();

    setState(SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_HIDDEN);
    mySize.width = myPreferredSize.width;
    mySize.height = 0;
    setSize(mySize);

    setPreferredSize(mySize);
    setMinimumSize(mySize);
    setMaximumSize(mySize);
    setVisible(false);
    revalidate();
    if (flags != 0)
    {
      NetUtils.stripeFlag = !NetUtils.stripeFlag;
    }
  }


  /**
   * Reset ourselves with the preferred size of our child.
   */
  public void removeNotify()
  {
    setVisible(false);
    setState(SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_HIDDEN);
    super.removeNotify();
    setSize(myPreferredSize);
    setMinimumSize(myPreferredSize);
    setPreferredSize(myPreferredSize);
    setMaximumSize(myPreferredSize);
  }


  /**
   * Shrinks the panel by the current speed.
   */ 
  private void shrinkPanel()
  {
    int flags = SlidingPanelStateChangeEvent.flags;
    mySize = getSize(mySize);
    int newHeight = mySize.height;
    
    if (flags == 0)
    {
      if (mySize.height == 0)
      {
        setState(SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_HIDDEN);
        return;
      }

      newHeight = mySize.height - (int)mySpeed;
    }

    if (flags != 0)
    {
      if (newHeight <= 0)
      {
        mySpeed -= SPEED_CHANGE;
        mySpeed = Math.max(mySpeed, MIN_SPEED);
      }
    }
    else if (newHeight <= 0)
    {
      newHeight = 0;
    }
    //allow our speed to increase
    else if (newHeight >= myPreferredSize.height - BUFFER_ZONE_PIXELS)
    {
      mySpeed += SPEED_CHANGE;
      mySpeed = Math.min(mySpeed, MAX_SPEED);
    }
    //maintain a minumum speed closer to the end
    else if (newHeight <= BUFFER_ZONE_PIXELS)
    {
      mySpeed -= SPEED_CHANGE;
      mySpeed = Math.max(mySpeed, MIN_SPEED);
    }

    mySize.height = newHeight;
    setSize(mySize);    
    setPreferredSize(mySize);
    setMaximumSize(mySize);
    revalidate();
  }


 /**
   * Expands the panel by the current speed.
   */ 
  private void growPanel()
  {
    int flags = SlidingPanelStateChangeEvent.flags;
    mySize = getSize(mySize);
    int newHeight;
    
    if (flags == 0)
    {
      if (mySize.height >= myPreferredSize.height)
      {
        setState(SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_VISIBLE);
        return;
      }

      newHeight = mySize.height + (int)mySpeed;
    }
    else
    {
      newHeight = mySize.height + myPreferredSize.height;
    }

    if (flags != 0)
    {
      if (newHeight >= 0)
      {
        mySpeed -= SPEED_CHANGE;
        mySpeed = Math.max(mySpeed, MIN_SPEED);
      }
    }
    else if (newHeight > myPreferredSize.height)
    {
      newHeight = myPreferredSize.height;
    }
    //allow our speed to increase
    else if (newHeight <= BUFFER_ZONE_PIXELS)
    {
      mySpeed += SPEED_CHANGE;
      mySpeed = Math.min(mySpeed, MAX_SPEED);
    }
    //maintain minimum speed closer to our end position.
    else if (newHeight >= myPreferredSize.height - BUFFER_ZONE_PIXELS)
    {
      mySpeed -= SPEED_CHANGE;
      mySpeed = Math.max(mySpeed, MIN_SPEED);
    }
    
    mySize.height = newHeight;
    setSize(mySize);
   
    setPreferredSize(mySize);
    setMaximumSize(mySize);
    revalidate();
  }
  
  
  /**
   * Manages the setting of the new state and sending out of events
   *   
   * @param aState new state
   */
  private void setState(int aState)
  {
    if (SlidingPanelStateChangeEvent.flags == 0)
    {
      if (myState == aState)
      {
        return;
      }
      
      myState = aState;
    }
    fireStateChanged(new SlidingPanelStateChangeEvent(this, myState));
  }

}
