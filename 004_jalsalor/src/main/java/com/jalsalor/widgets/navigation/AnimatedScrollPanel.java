/*
 * Shows a vertical stack of components in a viewport between an up button and a down button, and
 * hides both buttons when the whole stack fits. Scrolling starts from a button click, which looks
 * for the component just beyond the visible edge, or from the mouse entering a component that is
 * partly out of view. With animation on, a Swing Timer moves the view position toward
 * myTargetScrollPosition one step per tick. It speeds up while far from the target and slows down
 * within a buffer zone. A non-null myScrollAnimationTimer marks a running animation, and
 * refreshScrollButtons sets each button's enabled state from the view position once a scroll ends.
 */
package com.jalsalor.widgets.navigation;

import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A component used to display a vertical list of components with scroll up and scroll down buttons. If all components
 * cannot be displayed on the available space (i.e. the panel has a fixed height) then the scroll buttons are
 * displayed. 
 */
public class AnimatedScrollPanel extends JPanel {

  /**
   * Milliseconds between animation steps; the speeds below are pixels per step, so going from
   * MIN_SPEED to MAX_SPEED takes (24 - 2) / 0.8 = 27.5, that is 28 accelerating steps.
   */
  private static final int TIMER_DELAY = 30;
  private static final float MIN_SPEED = 2;
  private static final float MAX_SPEED = 24;
  private static final float SPEED_CHANGE = 0.8f;
  /**
   * Top inset of the up button and bottom inset of the down button.
   */
  private static final int SCROLL_BUTTON_SPACE = 1;
  /**
   * Distance from the target inside which each step slows down instead of speeding up.
   */
  private static final float BUFFER_ZONE_PIXELS = 8f;

  /**
   * Values of myScrollDirection; a button click compares against them to decide whether to extend
   * a running animation or replace it.
   */
  private static final int SCROLL_UP = 0;
  private static final int SCROLL_DOWN = 1;
  
  /**
   * Panel containing vertically laid out components.
   */
  protected JPanel myComponentPanel = new JPanel();

  /**
   * Current step size, applied as (int) mySpeed, so 2.8 moves 2 pixels; every place that stops the
   * timer resets it to MIN_SPEED.
   */
  protected float mySpeed = MIN_SPEED;

  /*
   * Timer callbacks which advance the scroll animation one step.
   */
  private transient ActionListener myAnimateScrollDownListener = new ActionListener() {
    // A Swing Timer fires on the event dispatch thread, so each step may touch the viewport
    // directly.
    public void actionPerformed(ActionEvent event) {
      animateScrollDown();
    }
  };
  private transient ActionListener myAnimateScrollUpListener = new ActionListener() {
    public void actionPerformed(ActionEvent event) {
      animateScrollUp();
    }
  };
  /**
   * The arrow icons are kept so refreshScrollButtons can put them back after they were cleared
   * with setIcon(null).
   */
  private Icon myScrollDownIcon;
  private Icon myScrollUpIcon;
  private AbstractButton myScrollDownButton;
  private AbstractButton myScrollUpButton;
  private JViewport myComponentPanelViewPort = new JViewport();

  /*
   * List of all components in this panel.
   */
  private List myComponentList;
  /**
   * Added to each component in loadComponents and removed in setComponentList, so hovering over a
   * component can scroll it into view.
   */
  private transient MouseListener myMouseOverListener = new MouseAdapter() {
    public void mouseEntered(MouseEvent event) {
      AnimatedScrollPanel.this.mouseEntered(event.getComponent());
    }
  };
  /**
   * Non-null only while an animated scroll is running.
   */
  private Timer myScrollAnimationTimer = null;
  private boolean myEnableAnimation = true;
  private int myBottomSpace = 6;
  /**
   * Index in myComponentList of the component being scrolled to; repeated clicks in the same
   * direction move it one component further.
   */
  private int myCurrentScrollComponentIndex;
  private int myInterComponentSpace = 6;

  private int myScrollDirection;
  /**
   * View y that the running animation moves toward; reset to 0 when an animation finishes.
   */
  private int myTargetScrollPosition = 0;
  private int myTopSpace = 6;

  /**
   * Constructor for AnimatedScrollPanel.
   * 
   */
  public AnimatedScrollPanel() {
    // With a null list nothing is loaded; components come later through setComponentList.
    this(null);
  }

  /**
   * Constructor for AnimatedScrollPanel.
   * 
   * @param list
   */
  public AnimatedScrollPanel(List list) {

    setLayout(new GridBagLayout());
    // The icons must be loaded before the buttons are created, because the create methods read
    // myScrollUpIcon and myScrollDownIcon.
    myScrollUpIcon = WidgetResources.getImageIcon("PAnimatedScrollPanel.UpEnabledIcon");
    myScrollUpButton = createScrollUpButton();
    myScrollDownIcon = WidgetResources.getImageIcon("PAnimatedScrollPanel.DownEnabledIcon");
    myScrollDownButton = createScrollDownButton();
    myComponentPanel.setLayout(new GridBagLayout());
    myComponentPanel.setOpaque(false);
    setOpaque(false);
    myComponentPanelViewPort.setView(myComponentPanel);
    myComponentPanelViewPort.setOpaque(false);

    // Grid rows: 0 holds the up button, 1 the viewport, 2 the down button; only the viewport gets
    // weighty 1.0, so it takes all extra height.
    GridBagConstraints c = new GridBagConstraints();

    c.gridheight = 1;
    c.gridwidth = 1;
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.insets.left = 2;
    c.insets.right = 2;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets.top = SCROLL_BUTTON_SPACE;
    add(myScrollUpButton, c);
    c.gridy = 2;
    // The constraints object is reused, so the top inset left over from the up button is cleared
    // here.
    c.insets.top = 0;
    c.insets.bottom = SCROLL_BUTTON_SPACE;
    add(myScrollDownButton, c);
    // Horizontal and bottom insets are cleared so the viewport spans the full width and height of
    // its row.
    c.insets.left = 0;
    c.insets.right = 0;
    c.insets.bottom = 0;
    c.gridy = 1;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.BOTH;
    add(myComponentPanelViewPort, c);

    if (list != null) {
      loadComponents(list);
    }

    // Runs last because it attaches listeners to the buttons created above.
    setupListeners();
  }

  /**
   * Set the amount of space to leave at the bottom of the last button in the vertical list.
   * 
   * @param space the number of pixels above the bottom of the panel.
   */
  public void setBottomSpace(int space) {
    myBottomSpace = space;
  }

  /**
   * Get the amount of space to leave at the bottom of the last button in the vertical list.
   * 
   * @return int the number of pixels above the bottom of the panel.
   */
  public int getBottomSpace() {
    return myBottomSpace;
  }

  /**
   * Set the list of components that this panel displays.
   * 
   * @param list the list of components
   */
  public void setComponentList(List list) {
    // A running animation is stopped first so its timer does not keep moving the view over the old
    // components.
    if (myScrollAnimationTimer != null) {
      myScrollAnimationTimer.stop();
      myScrollAnimationTimer = null;
      mySpeed = MIN_SPEED;
    }

    myComponentPanel.removeAll();

    // The hover listener is removed from the previous components so they no longer trigger
    // scrolling here.
    if (myComponentList != null) {

      for (int i = 0; i < myComponentList.size(); i++) {

        ((Component) myComponentList.get(i)).removeMouseListener(myMouseOverListener);
      }
    }

    loadComponents(list);
    myComponentPanel.revalidate();
    myComponentPanel.repaint();
    // Deferred with invokeLater so the layout started by revalidate has given the component panel
    // its new height before refreshGUI compares heights.
    scheduleRefreshGUI();
  }

  /**
   * When <code>true</code> enable animation when scolling.
   * 
   * @param enableAnimation <code>true</code> for animation enabled.
   */
  public void setEnableAnimation(boolean enableAnimation) {
    myEnableAnimation = enableAnimation;
  }

  /**
   * Set the amount of space between each button.
   * 
   * @param space the number of pixels.
   */
  public void setInterComponentSpace(int space) {
    myInterComponentSpace = space;
  }

  /**
   * Get the amount of space between each button.
   * 
   * @return int the number of pixels.
   */
  public int getInterComponentSpace() {
    return myInterComponentSpace;
  }

  /**
   * Set the amount of space to leave at the top of the first button in the vertical list.
   * 
   * @param space the number of pixels above the top of the panel.
   */
  public void setTopSpace(int space) {
    myTopSpace = space;
  }

  /**
   * Get the amount of space to leave at the top of the first button in the vertical list.
   * 
   * @return int the number of pixels above the top of the panel.
   */
  public int getTopSpace() {
    return myTopSpace;
  }

  /**
   * Set the width of the component panel.
   * 
   * @param width the new width.
   */
  public void setWidth(int width) {
    // Keeps the current height and changes only the width.
    myComponentPanel.setSize(width, myComponentPanel.getHeight());
  }

  public void mouseEntered(Component button) {

    // Ignored while an animation runs, so hovering never interrupts a scroll.
    if (myScrollAnimationTimer != null) {
      return;
    }

    // The first component scrolls to 0 and the last to the bottom; any other component scrolls
    // just far enough that it and one inter-component gap are visible. Example: view top 100,
    // extent 200, component at y 280 with height 40 and gap 6 gives 326 > 300, so the target is
    // 326 - 200 = 126.
    int buttonTopY = button.getY();
    int buttonBottomY = buttonTopY + button.getHeight();
    int currentViewTopY = myComponentPanelViewPort.getViewPosition().y;
    int currentViewBottomY = currentViewTopY + myComponentPanelViewPort.getExtentSize().height;

    myCurrentScrollComponentIndex = myComponentList.indexOf(button);

    if (myCurrentScrollComponentIndex == 0) {
      if (currentViewTopY > 0) {
        myScrollDirection = SCROLL_UP;
        scrollUp(0);
      }
    } else if (myCurrentScrollComponentIndex == myComponentList.size() - 1) {
      // The largest view y: component panel height minus visible height.
      int lastComponentScrollPosition = myComponentPanel.getHeight() - myComponentPanelViewPort.getExtentSize().height;
      if (currentViewTopY < lastComponentScrollPosition) {
        myScrollDirection = SCROLL_DOWN;
        scrollDown(lastComponentScrollPosition);
      }
    } else if ((buttonTopY - myInterComponentSpace) < currentViewTopY) {
      myScrollDirection = SCROLL_UP;
      scrollUp(buttonTopY - myInterComponentSpace);
    } else if ((buttonBottomY + myInterComponentSpace) > currentViewBottomY) {
      myScrollDirection = SCROLL_DOWN;
      scrollDown(buttonBottomY + myInterComponentSpace - myComponentPanelViewPort.getExtentSize().height);
    }
  }

  /**
   * Auto correct scroll buttons enabled state.
   */
  public void refreshGUI() {

    // Compares this panel's full height, not the viewport's, with the component panel's height.
    if (getHeight() >= myComponentPanel.getHeight()) {
      myScrollUpButton.setVisible(false);
      myScrollDownButton.setVisible(false);
    } else {
      myScrollUpButton.setVisible(true);
      myScrollDownButton.setVisible(true);
      // Deferred so the layout change caused by showing the buttons is done before the view
      // position is read.
      scheduleRefreshScrollButtons();
    }

  }

  protected void scheduleRefreshScrollButtons() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        refreshScrollButtons();
      }
    });
  }

  /**
   * Performs one timer step downward. Example: view 0, target 100, speed 2 gives 2, which is at
   * most 92, so the speed grows to 2.8; later steps grow by 0.8 up to 24 until the view passes 92,
   * then shrink back toward 2.
   */
  protected void animateScrollDown() {

    int viewTopY = myComponentPanelViewPort.getViewPosition().y;

    if (viewTopY < myTargetScrollPosition) {
      viewTopY += (int) mySpeed;

      // An overshoot is clamped to the target; the speed is left unchanged on that step.
      if (viewTopY > myTargetScrollPosition) {
        viewTopY = myTargetScrollPosition;
      } else {

        if (viewTopY <= (myTargetScrollPosition - (int) BUFFER_ZONE_PIXELS)) {
          mySpeed += SPEED_CHANGE;
          mySpeed = Math.min(mySpeed, MAX_SPEED);
        } else {
          mySpeed -= SPEED_CHANGE;
          mySpeed = Math.max(mySpeed, MIN_SPEED);
        }
      }

      myComponentPanelViewPort.setViewPosition(new Point(0, viewTopY));
    } else {
      // The target has been reached: the animation ends and the button states are recomputed from
      // the new position.
      myScrollAnimationTimer.stop();
      mySpeed = MIN_SPEED;
      myScrollAnimationTimer = null;
      myTargetScrollPosition = 0;
      refreshScrollButtons();
    }
  }

  protected void setupListeners() {
    myScrollUpButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        scrollUp();
      }
    });
    myScrollDownButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        scrollDown();
      }
    });
    // Resizing can make the stack fit or stop fitting, so the button visibility is recomputed on
    // every resize.
    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent event) {
        refreshGUI();
      }
    });
  }

  protected void scheduleRefreshGUI() {

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        refreshGUI();
      }
    });
  }

  /**
   * Mirror of animateScrollDown, moving the view upward, with the buffer zone above the target.
   */
  protected void animateScrollUp() {

    int viewTopY = myComponentPanelViewPort.getViewPosition().y;

    if (viewTopY > myTargetScrollPosition) {
      viewTopY -= (int) mySpeed;

      if (viewTopY < myTargetScrollPosition) {
        viewTopY = myTargetScrollPosition;
      } else {

        if (viewTopY >= (myTargetScrollPosition + (int) BUFFER_ZONE_PIXELS)) {
          mySpeed += SPEED_CHANGE;
          mySpeed = Math.min(mySpeed, MAX_SPEED);
        } else {
          mySpeed -= SPEED_CHANGE;
          mySpeed = Math.max(mySpeed, MIN_SPEED);
        }
      }

      myComponentPanelViewPort.setViewPosition(new Point(0, viewTopY));
    } else {
      myScrollAnimationTimer.stop();
      mySpeed = MIN_SPEED;
      myScrollAnimationTimer = null;
      myTargetScrollPosition = 0;
      refreshScrollButtons();
    }
  }

  /**
   * Without animation the view jumps straight to targetPos; with animation any running timer is
   * replaced, so each new scroll starts at MIN_SPEED.
   */
  protected void scrollDown(int targetPos) {

    if (!myEnableAnimation) {
      myComponentPanelViewPort.setViewPosition(new Point(0, targetPos));
      refreshScrollButtons();
    } else {
      if (myScrollAnimationTimer != null) {
        myScrollAnimationTimer.stop();
        mySpeed = MIN_SPEED;
        myScrollAnimationTimer = null;
      }

      myScrollAnimationTimer = new Timer(TIMER_DELAY, myAnimateScrollDownListener);
      // Coalescing is off, so pending ticks are delivered one by one instead of being merged into
      // one event.
      myScrollAnimationTimer.setCoalesce(false);
      myTargetScrollPosition = targetPos;
      myScrollAnimationTimer.start();
    }
  }

  protected void scrollDown() {

    // While a downward animation runs, a click only moves the target one component further and
    // keeps the current speed; an upward animation is stopped and a new downward search starts
    // from the current position.
    if (myScrollAnimationTimer != null) {

      if (myScrollDirection == SCROLL_DOWN) {
        if (myCurrentScrollComponentIndex < (myComponentList.size() - 1)) {
          myCurrentScrollComponentIndex++;

          if (myCurrentScrollComponentIndex == (myComponentList.size() - 1)) {
            // The last component takes the target to the bottom, so the down button is turned off
            // at once.
            myTargetScrollPosition = myComponentPanel.getHeight() - myComponentPanelViewPort.getExtentSize().height;
            myScrollDownButton.setEnabled(false);
            myScrollDownButton.setIcon(null);
          } else {
            Component but = (Component) myComponentList.get(myCurrentScrollComponentIndex);
            // Target that puts the component's bottom plus one gap at the bottom edge of the view.
            myTargetScrollPosition = but.getY() + but.getHeight() + myInterComponentSpace - myComponentPanelViewPort.getExtentSize().height;
          }
        }
        return;
      }
      myScrollAnimationTimer.stop();
      mySpeed = MIN_SPEED;
      myScrollAnimationTimer = null;
    }

    // Probes at x = 1 from one pixel below the visible bottom, myInterComponentSpace + 1 pixels
    // down; getComponentAt returns the panel itself inside gaps, so the loop steps over them.
    // Example: view y 0, extent 200, gap 6 probes y 201 to 207.
    int y = myComponentPanelViewPort.getViewPosition().y + myComponentPanelViewPort.getExtentSize().height + 1;
    int yEnd = y + myInterComponentSpace;
    Component nextButton = null;
    while (((nextButton == null) || nextButton == myComponentPanel) && (y <= yEnd)) {
      nextButton = myComponentPanel.getComponentAt(1, y);
      y++;
    }

    // If no component lies within that range, the click does nothing.
    if ((nextButton != myComponentPanel) && (nextButton != null)) {

      myCurrentScrollComponentIndex = myComponentList.indexOf(nextButton);
      myScrollDirection = SCROLL_DOWN;

      if (myCurrentScrollComponentIndex == (myComponentList.size() - 1)) {
        scrollDown(myComponentPanel.getHeight() - myComponentPanelViewPort.getExtentSize().height);
        myScrollDownButton.setEnabled(false);
        myScrollDownButton.setIcon(null);
      } else {
        scrollDown(nextButton.getY() + nextButton.getHeight() + myInterComponentSpace - myComponentPanelViewPort.getExtentSize().height);
      }
    }
  }

  /**
   * Same as scrollDown(int) but starts the upward step listener.
   */
  protected void scrollUp(int targetPos) {

    if (!myEnableAnimation) {
      myComponentPanelViewPort.setViewPosition(new Point(0, targetPos));
      refreshScrollButtons();
    } else {
      if (myScrollAnimationTimer != null) {
        myScrollAnimationTimer.stop();
        myScrollAnimationTimer = null;
        mySpeed = MIN_SPEED;
      }

      myScrollAnimationTimer = new Timer(TIMER_DELAY, myAnimateScrollUpListener);
      myScrollAnimationTimer.setCoalesce(false);
      myTargetScrollPosition = targetPos;
      myScrollAnimationTimer.start();
    }
  }

  protected void scrollUp() {

    // While an upward animation runs, a click only moves the target one component further up; a
    // downward animation is stopped and a new upward search starts.
    if (myScrollAnimationTimer != null) {

      if (myScrollDirection == SCROLL_UP) {
        if (myCurrentScrollComponentIndex > 0) {
          myCurrentScrollComponentIndex--;

          if (myCurrentScrollComponentIndex == 0) {
            myTargetScrollPosition = 0;
            myScrollUpButton.setEnabled(false);
            myScrollUpButton.setIcon(null);
          } else {
            // Target that leaves one gap above the component's top.
            myTargetScrollPosition = ((Component) myComponentList.get(myCurrentScrollComponentIndex)).getY() - myInterComponentSpace;
          }
        }
        return;
      }
      myScrollAnimationTimer.stop();
      mySpeed = MIN_SPEED;
      myScrollAnimationTimer = null;
    }

    // Probes from one pixel above the visible top, myInterComponentSpace + 1 pixels upward,
    // skipping the gaps between components.
    int y = myComponentPanelViewPort.getViewPosition().y - 1;
    int yEnd = y - myInterComponentSpace;
    Component previousButton = null;

    while (((previousButton == null) || previousButton == myComponentPanel) && (y >= yEnd)) {
      previousButton = myComponentPanel.getComponentAt(1, y);
      y--;
    }

    if ((previousButton != myComponentPanel) && (previousButton != null)) {

      myCurrentScrollComponentIndex = myComponentList.indexOf(previousButton);
      myScrollDirection = SCROLL_UP;

      // Reaching the first component scrolls to 0 and turns off the up button at once.
      if (myCurrentScrollComponentIndex == 0) {
        scrollUp(0);
        myScrollUpButton.setEnabled(false);
        myScrollUpButton.setIcon(null);
      } else {
        scrollUp(previousButton.getY() - myInterComponentSpace);
      }
    }
  }

  /**
   * Create a new button and initialize it to display a down arrow.
   * 
   * @return the new button
   */
  protected AbstractButton createScrollDownButton() {

    JButton but = new ScrollButton();
    but.setOpaque(false);
    but.setBackground(Color.WHITE);
    but.setName("PAnimatedScrollPanel.ScrollDownButton");

    but.setIcon(myScrollDownIcon);

    but.setPressedIcon(WidgetResources.getImageIcon("PAnimatedScrollPanel.DownPressedIcon"));
    but.setDisabledIcon(WidgetResources.getImageIcon("PAnimatedScrollPanel.DownDisabledIcon"));
    but.setRolloverIcon(WidgetResources.getImageIcon("PAnimatedScrollPanel.DownRolloverIcon"));

    // Minimum size equals preferred size, so GridBagLayout, which falls back to minimum sizes when
    // space is short, keeps the button at full size.
    but.setMinimumSize(but.getPreferredSize());
    return but;
  }

  /**
   * Create a new button and initialize it to display an up arrow.
   * 
   * @return the new button
   */
  protected AbstractButton createScrollUpButton() {

    JButton but = new ScrollButton();
    but.setOpaque(false);
    but.setBackground(Color.WHITE);
    but.setName("PAnimatedScrollPanel.ScrollUpButton");

    but.setIcon(myScrollUpIcon);

    but.setPressedIcon(WidgetResources.getImageIcon("PAnimatedScrollPanel.UpPressedIcon"));
    but.setDisabledIcon(WidgetResources.getImageIcon("PAnimatedScrollPanel.UpDisabledIcon"));
    but.setRolloverIcon(WidgetResources.getImageIcon("PAnimatedScrollPanel.UpRolloverIcon"));

    but.setMinimumSize(but.getPreferredSize());
    return but;
  }

  /**
   * Keeps the given list itself as myComponentList and places item i in grid row i. The first item
   * gets myTopSpace above it and each later item myInterComponentSpace. Only the last item gets
   * myBottomSpace below it, weighty 1.0 and a NORTH anchor, so extra height collects below it
   * instead of spreading the items apart.
   */
  private void loadComponents(List list) {

    myComponentList = list;
    GridBagConstraints bc = new GridBagConstraints();

    bc.gridheight = 1;
    bc.gridwidth = 1;
    bc.gridx = 0;
    bc.weightx = 1.0;
    bc.weighty = 0.0;
    bc.fill = GridBagConstraints.HORIZONTAL;

    int componentCount = list.size();

    for (int i = 0; i < componentCount; i++) {

      int top;
      int bottom;

      if (i == 0) {
        top = myTopSpace;
      } else {
        top = myInterComponentSpace;
      }

      if (i == (componentCount - 1)) {
        bottom = myBottomSpace;
        bc.weighty = 1.0;
        bc.anchor = GridBagConstraints.NORTH;
      } else {
        bottom = 0;
      }

      // One pixel of horizontal inset on each side of every component.
      bc.insets = new Insets(top, 1, bottom, 1);
      bc.gridy = i;
      Component c = (Component) list.get(i);
      myComponentPanel.add(c, bc);
      c.addMouseListener(myMouseOverListener);
    }
  }

  private void refreshScrollButtons() {

    // Up is enabled once the view top reaches myTopSpace. Down stays enabled while the view bottom
    // is above the panel height minus myBottomSpace. Example: height 500, bottom space 6, view top
    // 294 and extent 200 give 494, not below 494, so down is disabled.
    int currentViewTopY = myComponentPanelViewPort.getViewPosition().y;
    int currentViewBottomY = currentViewTopY + myComponentPanelViewPort.getExtentSize().height;

    if (currentViewTopY >= myTopSpace) {
      myScrollUpButton.setEnabled(true);
      myScrollUpButton.setIcon(myScrollUpIcon);
    } else {
      myScrollUpButton.setEnabled(false);
      // The icon is cleared on disable and restored from the stored field on enable.
      myScrollUpButton.setIcon(null);
    }

    if (currentViewBottomY < (myComponentPanel.getHeight() - myBottomSpace)) {
      myScrollDownButton.setEnabled(true);
      myScrollDownButton.setIcon(myScrollDownIcon);
    } else {
      myScrollDownButton.setEnabled(false);
      myScrollDownButton.setIcon(null);
    }
  }
}
