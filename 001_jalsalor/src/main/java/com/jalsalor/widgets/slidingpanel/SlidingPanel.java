package com.jalsalor.widgets.slidingpanel;

import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.util.ImageUtils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

/**
 * Panel capable of sliding opening and closure.
 *
 */
public class SlidingPanel extends PPanel implements ActionListener {

  /** Animation threads timer delay time */
  protected static final int TIMER_DELAY = 33;
  /** Minimum speed of the sliding animation */
  protected static final float MIN_SPEED = 1;
  /** Maximum speed of the sliding animation */
  protected static final float MAX_SPEED = 6;
  /** Speed change during the sliding animation */
  protected static final float SPEED_CHANGE = 0.5f;
  /** Buffer zone - the part of opening and closing animation when the animation speed is changing */
  protected static final float BUFFER_ZONE_PIXELS = 36;

  /** Animation/timer thread */
  protected Timer myAnimationTimer;
  /** Panel state: 0 hidden, 1 visible, 2 hiding, 3 showing */
  protected int myState = SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_HIDDEN;
  /** Panel size, used only in animation */
  protected Dimension mySize = new Dimension();
  /** Preferred size of this panel */
  protected Dimension myPreferredSize = new Dimension();
  /** Current speed, used only in animation */
  protected float mySpeed = MIN_SPEED;
  /** List of state change listeners */
  protected final List<SlidingPanelStateListener> myStateChangeListeners = new ArrayList<>();
  /** Image used for optimized drawing - set to null if not used */
  private SoftReference<BufferedImage> myImage;
  /** Indicates whether or not optimized drawing should be utilized */
  private boolean myUseOptimisedPainting = false;
  /** Indicates whether or not preferred size was set at the time of adding the panel to its parent */
  private boolean myWasPreferredSizeSet = false;

  /**
   * Default constructor.
   */
  public SlidingPanel() {
    // Initialize timer
    myAnimationTimer = new Timer(TIMER_DELAY, this);
    // Each tick moves the height by at most the current speed, so dropping ticks would make the
    // slide jump; coalescing is off so every tick is delivered.
    myAnimationTimer.setCoalesce(false);
  }

  /**
   * Use to manipulate timer delay.
   *
   * @param timerDelay new timer delay
   */
  public void setTimerDelay(final int timerDelay) {
    myAnimationTimer.setDelay(timerDelay);
  }

  /**
   * Use to enable or disable optimized painting - off screen drawing during hiding and showing animations.
   * By default optimized painting is disabled.
   *
   * @param optimized if true optimized drawing will be utilized
   */
  public void setOptimizedPainting(final boolean optimized) {
    myUseOptimisedPainting = optimized;
  }

  /**
   * Show this panel.
   */
  public void showPanel() {
    setVisible(true);
    // A snapshot is taken only when the preferred size has a real area; with zero width or height
    // there is nothing to draw and no image is made.
    if (myUseOptimisedPainting && myState != SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_VISIBLE && myPreferredSize.height > 0 && myPreferredSize.width > 0) {
      Dimension oldSize = getSize();
      // The content is laid out and painted at the full preferred size, so the image shows the
      // final look while the real size is still growing from zero.
      setSize(myPreferredSize);
      // Draw image of preferred size of this panel to reduce lagging visual shortcomings when the panel is resized
      createTempImageIfNeeded();
      BufferedImage image = myImage.get();
      if (null != image) {
        Graphics2D g2d = image.createGraphics();
        doLayout();
        super.paint(g2d);
        g2d.dispose();
      }
      // The old size is restored right away; only the picture keeps the full layout, and the
      // animation starts from the current height.
      setSize(oldSize);
    }
    // Showing
    setState(SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_BECOMING_VISIBLE);
    // The timer keeps running until actionPerformed sees state 1 and stops it.
    myAnimationTimer.start();
  }

  /**
   * Hide this panel.
   */
  public void hidePanel() {
    // The current look is captured once, before the height starts to shrink, and painted unchanged
    // for the whole slide.
    if (myUseOptimisedPainting && myState != SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_HIDDEN && getHeight() > 0 && getWidth() > 0) {
      // Draw panel to image to reduce lagging visual shortcomings in processor intensive environments
      createTempImageIfNeeded();
      BufferedImage image = myImage.get();
      if (null != image) {
        Graphics2D g2d = image.createGraphics();
        super.paint(g2d);
        g2d.dispose();
      }
    }
    // Hiding
    setState(SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_BECOMING_HIDDEN);
    // The timer keeps running until actionPerformed sees state 0, hides the component and stops.
    myAnimationTimer.start();
  }

  /**
   * Return true if this panel is visible and not animating into hiding, false otherwise.
   *
   * @return true if this panel is visible and not animating into hiding, false otherwise
   */
  public boolean isPanelVisible() {
    return myState == SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_VISIBLE;
  }

  /**
   * Add SlidingPanelStateListener to this panel.
   *
   * @param listener state listener
   */
  public synchronized void addStateListener(final SlidingPanelStateListener listener) {
    if (null == listener) {
      return;
    }
    if (!myStateChangeListeners.contains(listener)) {
      myStateChangeListeners.add(listener);
    }
  }

  /**
   * Remove SlidingPanelStateListener from this panel.
   *
   * @param listener state listener
   */
  public synchronized void removeStateListener(final SlidingPanelStateListener listener) {
    myStateChangeListeners.remove(listener);
  }

  /**
   * Fire a stateChangeEvent if panel state has changed.
   *
   * @param event new state_changed_event
   */
  public void fireStateChanged(final SlidingPanelStateChangeEvent event) {
    // Listeners are called in order; one that throws does not stop the others from being notified.
    if (null == event || myStateChangeListeners.isEmpty()) {
      return;
    }
    for (int i = 0; i < myStateChangeListeners.size(); i++) {
      try {
        myStateChangeListeners.get(i).stateChanged(event);
      }
      catch (Exception ex) {
        // Ignore exceptions from single listener
      }
    }
  }

  /**
   * Invoked periodically by the timer thread.
   */
  @Override
  public void actionPerformed(final ActionEvent event) {
    // Timer events run on the event dispatch thread, so the state and size changes here happen on
    // the Swing thread.
    switch(myState) {
    case SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_HIDDEN: // hidden
      myAnimationTimer.stop();
      // Speed goes back to MIN_SPEED so the next animation starts slowly again.
      setVisible(false);
      mySpeed = MIN_SPEED;
      break;
    case SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_VISIBLE: // visible
      myAnimationTimer.stop();
      mySpeed = MIN_SPEED;
      break;
    case SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_BECOMING_HIDDEN: // hiding
      animateHiding();
      break;
    case SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_BECOMING_VISIBLE: // showing
      // There is no break here, but default does nothing, so the effect is the same as with one.
      animateShowing();
    default:
      break;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addNotify() {
    // A panel that is fully visible keeps its size when it is reattached; any other state is reset
    // to hidden with zero height.
    super.addNotify();
    if (isPanelVisible()) {
      return;
    }
    // An explicit preferred size is kept; otherwise the value read here is the one the layout
    // computes from the content.
    // This flag is read later to decide whether the preferred size is pinned again or released
    // once showing ends.
    myWasPreferredSizeSet = isPreferredSizeSet();
    if (!myWasPreferredSizeSet) {
      setPreferredSize(null);
    }
    myPreferredSize = getPreferredSize();

    // Hidden
    setState(SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_HIDDEN);
    mySize.width = myPreferredSize.width;
    mySize.height = 0;
    setSize(mySize);
    // Preferred, minimum and maximum are all fixed to the zero height, so the parent layout keeps
    // the panel collapsed.
    setPreferredSize(mySize);
    setMinimumSize(mySize);
    setMaximumSize(mySize);
    setVisible(false);
    revalidate();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void removeNotify() {
    // A visible panel is detached as it is; every other state is reset so the panel gets its full
    // size outside the parent.
    if (isPanelVisible()) {
      super.removeNotify();
      return;
    }
    setVisible(false);
    // Hidden
    setState(SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_HIDDEN);
    super.removeNotify();
    // Reset panel sice and preferred size
    setSize(myPreferredSize);

    setMinimumSize(myPreferredSize);
    // An explicit preferred size is restored only when one had been set before; otherwise it goes
    // back to the computed value.
    setPreferredSize(myWasPreferredSizeSet ? myPreferredSize : null);
    setMaximumSize(myPreferredSize);
  }

  /**
   * Method that performs the hiding animation.
   */
  private void animateHiding() {
    // mySize is reused as the output holder, so each tick avoids making a new Dimension.
    mySize = getSize(mySize);
    Dimension size = mySize;
    if (size.height == 0) {
      // Panel hidden
      setState(SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_HIDDEN);
      return;
    }
    // With 36 px zones, speed grows by 0.5 per tick near the full height, up to 6, and drops back
    // to 1 close to zero. (int) cuts off the fraction, so a speed of 1.5 moves 1 px.
    int height = size.height - (int)mySpeed;
    if (height <= 0) {
      height = 0;
    }
    else {
      // The acceleration zone comes first: if the panel is shorter than 72 px, the two zones
      // overlap and only acceleration happens.
      if (height >= myPreferredSize.height - BUFFER_ZONE_PIXELS) {
        // Accelerate sliding
        mySpeed = mySpeed + SPEED_CHANGE;
        mySpeed = Math.min(mySpeed, MAX_SPEED);
      }
      else if (height <= BUFFER_ZONE_PIXELS) {
        // Deccelerate sliding
        mySpeed = mySpeed - SPEED_CHANGE;
        mySpeed = Math.max(mySpeed, MIN_SPEED);
      }
    }
    size.height = height;
    setSize(size);
    setPreferredSize(size);
    setMaximumSize(size);
    revalidate();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void paint(final Graphics g) {
    // While the panel slides, the saved snapshot is drawn at 0,0 instead of the child components,
    // and it is clipped to the current size.
    if (myUseOptimisedPainting && myImage != null && (myState == SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_BECOMING_HIDDEN || myState == SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_BECOMING_VISIBLE)) {
      // The soft reference may have been cleared; drawImage with a null image is expected to draw
      // nothing.
      g.drawImage(myImage.get(), 0, 0, null);
    }
    else {
      super.paint(g);
    }
  }

  /**
   * Method that performs the showing animation.
   */
  private void animateShowing() {
    mySize = getSize(mySize);
    Dimension size = mySize;
    // The height that the end-of-show check compares against is the preferred size measured in
    // addNotify.
    if (size.height >= myPreferredSize.height) {
      // Panel visible
      setState(SlidingPanelStateChangeEvent.SLIDINGPANEL_STATE_VISIBLE);
      if (!myWasPreferredSizeSet) {
        setPreferredSize(null);
      }
      return;
    }
    // The height is capped at the preferred height, so the next tick meets the >= check and moves
    // to state 1.
    int height = size.height + (int)mySpeed;
    if (height > myPreferredSize.height) {
      height = myPreferredSize.height;
    }
    else {
      if (height <= BUFFER_ZONE_PIXELS) {
        // Accelerate sliding
        mySpeed = mySpeed + SPEED_CHANGE;
        mySpeed = Math.min(mySpeed, MAX_SPEED);
      }
      else if (height >= myPreferredSize.height - BUFFER_ZONE_PIXELS ) {
        // Deccelerate sliding
        mySpeed = mySpeed - SPEED_CHANGE;
        mySpeed = Math.max(mySpeed, MIN_SPEED);
      }
    }
    size.height = height;
    setSize(size);
    setPreferredSize(size);
    setMaximumSize(size);
    revalidate();
  }

  /**
   * Set panel state and notify listeners.
   *
   * @param state panel state
   */
  private void setState(final int state) {
    // Listeners are notified only when the state really changes; setting the same state twice
    // sends no event.
    if (myState == state) {
      return;
    }
    myState = state;
    fireStateChanged(new SlidingPanelStateChangeEvent(this, myState));
  }

  /**
   * Creates a temporary image for optimization of painting as is necessary.
   */
  private void createTempImageIfNeeded() {
    if (shouldCreateNewImage()) {
      // The image matches the current size. The soft reference lets the image be freed under
      // memory pressure; callers check get() for null.
      myImage = new SoftReference<>(ImageUtils.createCompatibleOpaqueImage(getWidth(), getHeight()));
    }
  }

  /**
   * Checks if a new image needs to be created or not.
   *
   * @return true if a new image needs to be created, false otherwise
   */
  private boolean shouldCreateNewImage() {
    if (myImage == null) {
      return true;
    }
    BufferedImage image = myImage.get();
    if (image == null) {
      return true;
    }
    // A size change forces a new image, so the snapshot never has a different size than the panel.
    return image.getWidth() != getWidth() || image.getHeight() != getHeight();
  }

}
