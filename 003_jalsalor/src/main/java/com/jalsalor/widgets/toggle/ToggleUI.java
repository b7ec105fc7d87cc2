package com.jalsalor.widgets.toggle;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

/**
 * This class implements the UI for a toggle.
 * 
 */


public class ToggleUI extends MetalButtonUI
{
  private static final String PROPERTY_PREFIX = "Toggle.";
  
  // These static ints are used for indicating the state of the knob
  public static final int KNOB_STATE_RIGHT = 0;
  /**
   * The MOVING states are only set by changeState and are left again only when moveToLeft or
   * moveToRight reaches its goal.
   */
  public static final int KNOB_STATE_MOVING_LEFT = 1;
  public static final int KNOB_STATE_LEFT = 2;
  public static final int KNOB_STATE_MOVING_RIGHT = 3;
  
  /**
   * A new UI starts with the knob on the left. Only the Toggle(boolean, boolean) constructor sets
   * it from the selection.
   */
  private int knobState = KNOB_STATE_LEFT;
  
  // 150 ms (0.15 sec) is the animation duration
  private final static double DURATION = 150;
  // 10 ms is how often the timer is fired
  private final static int TIMER_DELAY = 10;
  private int myKnobXPosition;
  /**
   * Stays 0 until the first animation, then is computed once and reused for this UI.
   */
  private int myPixelsPerUpdate;
  
  // The timer that informs the code when progress should be made
  private Timer myAnimationTimer;  
  // The listener to process buttons
  private BasicToggleListener myToggleListener;
  
  /**
   * 
   * @param comp The component that will have a ToggleUI as the view
   * @return A new ToggleUI instance
   */
  public static ComponentUI createUI(JComponent comp)
  {
    return new ToggleUI();
  }

  /**
   * installDefaults is called once a toggle is initialized. This is where colors, insets, borders,
   * are set and colors.  Anything here typically only gets ran once per view.
   */
  public void installDefaults(AbstractButton button)
  {
    super.installDefaults(button);
    NetUtils.setCursor(button);

    // Enable rollover so the hover state can be painted
    button.setRolloverEnabled(true);
    // This is good practice, especially if the background is gradient or image
    button.setOpaque(false);
    // This sets the default border for a toggle
    LookAndFeel.installBorder(button, PROPERTY_PREFIX + "border");
    // This sets the default margin space and font for a toggle
    NetUtils.setMarginAndFont(button, PROPERTY_PREFIX);
    
    // Only make one timer and attach one listener
    myAnimationTimer = new Timer(TIMER_DELAY, new ToggleKnobListener(button));
    // Each tick moves the knob one fixed step, so coalesced ticks would slow the animation; every
    // event is delivered.
    myAnimationTimer.setCoalesce(false);
  }
 
  public void installListeners(AbstractButton b)
  {
    super.installListeners(b);
    // myToggleListener is created by createButtonListener during super.installListeners, so this
    // must come after that call.
    b.addKeyListener(myToggleListener);
  }
  
  public void uninstallListeners(AbstractButton b)
  {
    super.uninstallListeners(b);
    // Removes the same instance that was added, so the key listener is not left behind when the UI
    // is swapped.
    b.removeKeyListener(myToggleListener);
  }
  
  /**
   * This sets the state of the knob but does not adjust the position.
   * Setting the state with this method will only paint on the right side or the left side.  
   *  The animation phase is started through the listener's changeState()
   *
   * @param state The state we are going to be in. Can only be:
   * KNOB_STATE_LEFT, KNOB_STATE_MOVING_LEFT, KNOB_STATE_MOVING_RIGHT, and KNOB_STATE_RIGHT
   */
  public void setState(int state)
  {
    // Only stores the value; it neither moves the knob nor repaints.
    if (knobState != state) {
      knobState = state;
    }
  }
  
  /**
   * Get the current state of the knob.  This can only return:
   * KNOB_STATE_LEFT, KNOB_STATE_MOVING_LEFT, KNOB_STATE_MOVING_RIGHT, and KNOB_STATE_RIGHT
   *
   * @return The values of: KNOB_STATE_LEFT, KNOB_STATE_MOVING_LEFT, KNOB_STATE_MOVING_RIGHT, and KNOB_STATE_RIGHT
   */
  public int getState()
  {
    return knobState;
  }

  /**
   * We do not need a bounding box, so don't paint anything
   */
  protected void paintFocus(Graphics g, AbstractButton btn, Rectangle viewRect, 
    Rectangle textRect, Rectangle iconRect)
  {
    // Do nothing, no bounding box needed
  }

  /**
   * Nothing needs to happen when a button is depressed.  Since the behavior is different, 
   * painting can be avoided. 
   */
  protected void paintButtonPressed(Graphics g, AbstractButton comp)
  {
    // Do nothing
  }
  
  /**
   * Paint text with drop shadow or highlight in enabled mode, or
   * with the disabled text color in disabled mode.
   */
  protected void paintText(Graphics g, JComponent comp, Rectangle textRect, String text)
  {      
    AbstractButton button = (AbstractButton) comp;
    ButtonModel model = button.getModel();
    FontMetrics fontMetrics = g.getFontMetrics();
    int mnemIndex = button.getDisplayedMnemonicIndex();
    Color textShadowColor = NetTheme.getTextShadowColor();
    Color textHighlightColor = UIManager.getColor(PROPERTY_PREFIX + "textColor"); 
    int accelIndex = -1;
      
    if (model.isEnabled()) {
      g.setColor(button.getForeground());
      NetUtils.paintText(g, text, mnemIndex, 
        textRect.x + getTextShiftOffset(),
        textRect.y + fontMetrics.getAscent() + getTextShiftOffset(),
        textShadowColor, textHighlightColor, accelIndex);      
    } 
    else {
      // In disabled mode, text is drawn in the disabled text color without a highlight
      textShadowColor = UIManager.getColor(PROPERTY_PREFIX + "disabledText");         
      NetUtils.paintText(g, text, mnemIndex, 
        textRect.x + getTextShiftOffset(), 
        textRect.y + fontMetrics.getAscent() + getTextShiftOffset(), 
        textShadowColor, null, accelIndex);        
    }
  }
  
  /**
   * This is how the button response to user input such as a mouse click or arming.
   * 
   * Create a button listener for this particular button.
   */
  protected BasicButtonListener createButtonListener(AbstractButton b)
  {
    myToggleListener = new BasicToggleListener(b, PROPERTY_PREFIX);
    
    return myToggleListener;
  }

  /**
   * Paints the background gradient, the text and the knob of the toggle.
   * 
   * @param g the graphics context
   * @param comp The component
   */
  
  public void update(Graphics g, JComponent comp)
  {
    NetLookAndFeel.toggleTextAntialiasing( g );
    
    AbstractButton btn = (AbstractButton) comp;
    ButtonModel model = btn.getModel();
    Toggle toggle = (Toggle) comp;
    boolean enabled = model.isEnabled();  
    
    // The same on/normal split as in ToggleBorder, so the fill and the outline change colors
    // together.
    boolean on = knobState == KNOB_STATE_LEFT;
    boolean normal = knobState == KNOB_STATE_LEFT || knobState == KNOB_STATE_MOVING_RIGHT;
    Shape oldClip = g.getClip();
    int xPosition;
    
    // At rest, the knob is snapped to its end: x = 2 on the left, or width / 2 on the right (for
    // example 40 for an 80 px toggle). While the timer runs, the position set by the move methods
    // is kept.
    if (!myAnimationTimer.isRunning()) {        
      xPosition = on ? 10 : 0;
      g.clipRect(xPosition, 0, comp.getWidth() - 10, comp.getHeight()); 
      myKnobXPosition = on ? 2 : comp.getWidth() / 2;
    }
    
    String keyName;
    
    // paint the background
    if (toggle.isAlternate()) {
      if (enabled) {
        keyName = "Toggle." + (normal ? "onGradient" : "offGradient");
      } else {
        keyName = "Toggle." + (on ? "disabledOnGradient" : "disabledOffGradient");
      }
    } else {
      keyName = "Toggle." + (enabled ? "normalGradient" : "disabledNormalGradient" );
    }
          
    // This fill and the text are drawn under the rest clip; the clip is restored before the knob
    // so the knob is never cut.
    GradientUtils.drawVerticalGradient(comp, g, keyName, NetUtils.getButtonOutlineForFill(comp));
    
    paint(g, comp); // paints the text

    g.setClip(oldClip);
    
    // The knob gradient is drawn last so it covers the background and the text beneath it.
    keyName = "Toggle." + (model.isPressed() ? "knobPressedGradient" : "knobGradient");
    Shape outline = NetUtils.getOutline(btn, myKnobXPosition, 1, comp.getWidth() / 2 - 2, comp.getHeight() - 4);
    GradientUtils.drawVerticalGradient(comp, g, keyName, outline);
  }

  protected int getKnobXPosition() {
    return myKnobXPosition;
  }
  
  protected void setKnobXPosition(int knobXPosition) {
    myKnobXPosition = knobXPosition;
  }
  
  private int getPixelsPerUpdate() {
    return myPixelsPerUpdate;
  }
  
  private void setPixelsPerUpdate(int pixelsPerUpdate) {
    myPixelsPerUpdate = pixelsPerUpdate;
  }

  public Timer getAnimationTimer() {
    return myAnimationTimer;
  }
  
  /**
   * Handles the movement of the knob on a state change, this method is called once per timer tick.
   * It detects at what state to stop, sets the state and makes sure the knob arrives at the correct position.
   */
  private void moveToLeft() {
    int knobXPositionGoal = 2;
    
    // The goal is checked before stepping, so the clamped final position is painted once before
    // the state settles and the timer stops.
    if (myKnobXPosition <= knobXPositionGoal) {
      setState(KNOB_STATE_LEFT);
      myAnimationTimer.stop();
      return;
    } 
    
    myKnobXPosition -= myPixelsPerUpdate;
    
    // Clamps an overshoot. For example, at x = 4 with a step of 4, x becomes 0 and is reset to 2.
    if ( myKnobXPosition < knobXPositionGoal )
    {
      myKnobXPosition = knobXPositionGoal;
    }
  }
  
  /**
   * Handles the movement of the knob on a state change, this method is called once per timer tick.
   * It detects at what state to stop.
   * 
   * @param toggle The Toggle operating on
   */
  private void moveToRight(Toggle toggle) {
    // The goal follows the current width, so a resize during the animation moves the stopping
    // point.
    int knobXPositionGoal = toggle.getWidth() / 2;

    if (myKnobXPosition >= knobXPositionGoal)
    {
      setState(KNOB_STATE_RIGHT);
      myAnimationTimer.stop();
      return;
    } 
    
    myKnobXPosition += myPixelsPerUpdate;
    
    // Clamps an overshoot so the knob never passes width / 2.
    if ( myKnobXPosition > knobXPositionGoal )
    {
      myKnobXPosition = knobXPositionGoal;
    }
  }

  /**
   * Listener for the toggle. When the user releases the spacebar, 
   * this will cause a change in state. It also responds to mouse releases.
   */
  protected static class BasicToggleListener extends BasicButtonListener implements KeyListener {
    private String myPropertyPrefix;
    private Toggle myToggle;
    
    /**
     * Construct a ToggleListener with a button and a prefix to set the properties.
     * 
     * @param btn A button is needed in order to store the button information locally
     * @param propertyPrefix This will be a prefix used for all the colors and properties
     * that will be set to colors and properties found in the UIManager.
     */
    public BasicToggleListener(AbstractButton btn, String propertyPrefix) {
      // The cast throws ClassCastException unless the button is a Toggle.
      super(btn);
      
      myToggle = (Toggle) btn;
      myPropertyPrefix = propertyPrefix;
    }
    
    /**
     * A property listener is added to the toggle by the BasicButtonListener, and 
     * this method will be invoked every time a property changes. This is primaraly used to make sure
     * that any colors, insets, etc... are always picked up from the UIManager.  
     */
    public void propertyChange(PropertyChangeEvent event) {
      JComponent source = (JComponent) event.getSource();
      String propertyName = event.getPropertyName();
      
      // If the size of the font is manipulated, this makes sure that the new size is
      // properly set along with the correct margin
      if ("JComponent.sizeVariant".equals(propertyName) && source instanceof AbstractButton) {
        NetUtils.setMarginAndFont((AbstractButton) source, myPropertyPrefix);
      }
      
      source.revalidate();
      source.repaint();
    }
       
    /**
     * A keytyped event is not necessary and would only result in multiple changes or 
     * unexpected results and therefore only the keyReleased is taken into account
     */
    public void keyTyped(KeyEvent e) 
    {
      // Do nothing
    }                           
    
    /**
     * A keypressed event is not necessary and would only result in multiple changes or 
     * unexpected results and therefore only the keyReleased is taken into account
     */
    public void keyPressed(KeyEvent e) 
    {
      // Do nothing
    }                                    
    
    /**
     * This gives the listener the responsibility of getting the keyCode to compare
     * and check to see if the space bar has been released. Once this happens then
     * the state of the toggle is changed
     */
    public void keyReleased(KeyEvent e) {
      // Acts only on the release of the space key. The press and typed events are ignored, so
      // holding the key toggles once.
      if (e.getKeyCode() == KeyEvent.VK_SPACE) {
        changeState();
      }
    } 
    
    /**
     * When a mouseRelease occurs over a button (Toggle), 
     * changeState() is called only when the button model was armed
     * and therefore cleared.
     * 
     * @param e the mouse event to be handled
     */
    public void mouseReleased(MouseEvent e) {
      AbstractButton b = (AbstractButton) e.getSource();
      ButtonModel model = b.getModel();

      // Armed means the mouse is released over the button, so dragging off before release cancels
      // the toggle.
      if (model.isArmed()) {
        changeState();
        model.setPressed(false);
        model.setArmed(false);
      } else {
        model.setPressed(false);
      }
    }

    /**
     * Method that moves the knob or changes state only if the current UI is in an assumed rest state.
     */
    public void changeState() {
      ToggleUI ui = (ToggleUI) myToggle.getUI();
      Timer animationTimer = ui.getAnimationTimer();
  
      // Ignored while animating or disabled, so a click mid-move cannot reverse or restart the
      // knob.
      if (!animationTimer.isRunning() && myToggle.isEnabled()) {
        switch(ui.getState()) {
          // Starting from a rest state, the knob is first snapped to its exact end before moving.
          case KNOB_STATE_RIGHT:
            ui.setKnobXPosition(myToggle.getWidth() / 2);
            ui.setState(KNOB_STATE_MOVING_LEFT);
            break;
            
          case KNOB_STATE_LEFT:
            ui.setKnobXPosition(2);
            ui.setState(KNOB_STATE_MOVING_RIGHT);
            break;
          
          default:
            // Returns without starting the timer if the state is already a MOVING one.
            return;
        }
      
        if (ui.getPixelsPerUpdate() == 0) {
          // The step is based on the width at the first toggle, so the knob crosses in DURATION ms.
          // For example, a 100 px wide toggle gives ceil(48 / 15.0) = 4 px per 10 ms tick.
          ui.setPixelsPerUpdate((int) Math.ceil((myToggle.getWidth() / 2.0 - 2) / (DURATION / TIMER_DELAY)));
        }
        
        animationTimer.start();
      }
    }
  } // BasicToggleListener class end

  /**
   * When the timer increments, it runs the following code to move the knob
   * into a correct position 
   */
  protected static class ToggleKnobListener implements ActionListener {
    private Toggle myToggle;
    
    public ToggleKnobListener(AbstractButton button) {
      myToggle = (Toggle) button;
    }
    
    /**
     * The UI is fetched on each tick rather than cached, so it follows the UI currently installed
     * on the toggle.
     */
    public void actionPerformed(ActionEvent e) {      
      ToggleUI ui = (ToggleUI) myToggle.getUI();

      switch (ui.getState()) {
        case KNOB_STATE_MOVING_LEFT:
          ui.moveToLeft();
          break;
        case KNOB_STATE_MOVING_RIGHT:
          ui.moveToRight(myToggle);
          break;
        default:
          // In a rest state nothing moves, so the tick returns without repainting.
          return;
      }
      
      myToggle.repaint();
    }
  } // ToggleKnobListener class end
} // ToggleUI class end
