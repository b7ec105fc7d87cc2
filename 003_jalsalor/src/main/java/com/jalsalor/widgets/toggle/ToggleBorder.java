package com.jalsalor.widgets.toggle;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.borders.BaseBorder;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.UIManager;

/**
 * Border used for the Toggle instance.  This is just a Border of 
 * specified widths.
 * 
 */


public class ToggleBorder extends BaseBorder
{
  /**
   * Constructs a Border instance with insets of 2 (top), 3 (left),
   * 4 (bottom) and 3 (right) pixels.
   */
  public ToggleBorder()
  {
    super(new Insets(2, 3, 4, 3));
  }
  
  /**
   * Method to draw the outline and the handle for the toggle 
   */
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    AbstractButton toggle = (AbstractButton) c;
    ButtonModel model = toggle.getModel();
    

    // Needs a Toggle using a ToggleUI; any other component throws ClassCastException when the
    // border paints.
    Toggle button = (Toggle) c;
    ToggleUI ui = (ToggleUI)button.getUI();
    
    boolean pressed = model.isPressed() && model.isArmed();
    boolean hover = model.isRollover();
    // "on" is true only while the knob rests on the left; during either animation it is false.
    boolean on = ui.getState() == ToggleUI.KNOB_STATE_LEFT;
    // "normal" covers the left rest state and the move away from it, so the alternate colors keep
    // the left-side look until the knob reaches the right.
    boolean normal = ui.getState() == ToggleUI.KNOB_STATE_LEFT || ui.getState() == ToggleUI.KNOB_STATE_MOVING_RIGHT;

    Color lineColor;
    // The saved clip is restored after the outline, so the clip below does not affect the knob or
    // the shadow.
    Shape oldClip = g.getClip();
            
    if (button.isAlternate()) {
      if (model.isEnabled()) {
        lineColor = UIManager.getColor(normal ? "Toggle.onOutline" : "Toggle.offOutline");         
      } 
      else {
        lineColor = UIManager.getColor(on ? "Toggle.disabledOnOutline" : "Toggle.disabledOffOutline");
      }
    } 
    else {
      lineColor = UIManager.getColor(model.isEnabled() ? "Toggle.outline" : "Toggle.disabledOutline");   
    }
    
    // Roundness of the edges of the toggle
    int rounding = NetTheme.getComponentOutlineRounding(toggle);
    int xPosition;
    
    // Only clip out when not animating
    if (!ui.getAnimationTimer().isRunning()) {        
      // At rest, the outline is clipped to width - 10 starting at x = 10 when on, or at x = 0 when
      // off. While animating, the outline is drawn unclipped.
      xPosition = on ? 10 : 0;
      g.clipRect(xPosition, 0, c.getWidth() - 10, c.getHeight());
    }
        
    NetUtils.drawButtonOutline(g, toggle, lineColor);
    g.setClip(oldClip);

    // Render handle
    if (model.isEnabled()) {
      if (hover && !pressed) {
        lineColor = NetTheme.getHoverColor();        
      }
      else if (toggle.isFocusOwner() && toggle.isFocusPainted()) {        
        lineColor = UIManager.getColor("Toggle.knobFocusColor");      
      }
      else {
        lineColor = UIManager.getColor("Toggle.knobOutline");
      }
    }
    else {
      lineColor = UIManager.getColor("Toggle.disabledKnobOutline");
    }
    
    // The knob outline sits 1 px left of the knob fill and is about half the toggle wide, so it
    // frames the gradient painted by ToggleUI.update.
    NetUtils.drawRoundedRect(g, lineColor, ui.getKnobXPosition() - 1, 1, c.getWidth() / 2 - 1, c.getHeight() - 5, rounding);

    // Draw drop shadow
    if (toggle.isEnabled()) {
      NetUtils.paintDropShadow((Graphics2D) g, toggle, x, y, width, height);  
    }
  }
} // Toggle Border class end
