package com.jalsalor.widgets.toggle;

import com.jalsalor.widgets.util.WidgetResources;

import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * A toggle can be used to get a choice from two possible options 
 * (values). A selected toggle starts with the knob on the left side,
 * an unselected one with the knob on the right side.
 * 
 */


public class Toggle extends JToggleButton
{
  /*
   * Here we give this class an identity or a class ID within the UIManager.
   */
  private static final String UI_CLASS_ID = "ToggleUI";
  /**
   * Only changes the border, gradient and outline colors; the knob state is held separately in
   * ToggleUI.
   */
  private boolean myAlternate = false;
  
  /**
   * Runs when the class loads, before any constructor calls updateUI, so UIManager.getUI can
   * resolve the "ToggleUI" ID to ToggleUI.
   */
  static
  {
    /**
     * This adds the toggle to the UIManager so that a look and feel can provide one.
     * A subclass could also provide a toggle ui.
     */    
    UIManager.put(UI_CLASS_ID, ToggleUI.class.getName());
  }
  
  /**
   * Create a default toggle.  The text is taken from WidgetResources.
   */
  public Toggle()
  {
    super(WidgetResources.getString("Toggle_Text"));
  }
  
  /**
   * Create a toggle with a boolean state.  This can be used to programatically create a normal ON or OFF toggle.
   * 
   * @param state boolean indicating whether the toggle is ON or OFF.  
   */
  public Toggle(boolean state)
  {
    this();
    setSelected(state);    
  }
  
  /**
   * Creates a Toggle with a boolean state and alternate rendering.  
   * This can also be used to programmatically create either an alternate ON or OFF toggle.
   * 
   * @param state boolean indicating whether the toggle is ON or OFF.
   * @param isAlternate boolean indicating whether Toggle should use alternate rendering.
   */
  public Toggle(boolean state, boolean isAlternate)
  {
    // The model is selected here, but the knob position is kept separately in ToggleUI, so it is
    // synced below.
    this();   
    setSelected(state);
    setAlternate(isAlternate);
    
    // Selected maps to the knob on the left and unselected to the right, as the class comment
    // states.
    int toggleState;
    if (state == true) {
      toggleState = ToggleUI.KNOB_STATE_LEFT;
    } else {
      toggleState = ToggleUI.KNOB_STATE_RIGHT;
    }
      
    // The cast assumes the installed UI is a ToggleUI; any other UI class throws
    // ClassCastException here.
    ToggleUI toggleUI = (ToggleUI)getUI();
    toggleUI.setState(toggleState);
  }
  
  /**
   * This returns the name of the toggle UI class. This should always be ToggleUI or a subclass of ToggleUI.
   * 
   * @return a string with the UI class name.
   */
  public String getUIClassID()
  {
    return UI_CLASS_ID;
  }
  
  /**
   * Restores the UI to the default.
   */
  public void updateUI()
  {
    // The cast throws if the UIManager maps "ToggleUI" to a class that is not a ToggleUI or a
    // subclass of it.
    setUI((ToggleUI)UIManager.getUI(this));
  }
  
  /**
   * Sets the size of the toggle.  This is a convenience method that provides the client property
   * mechanism to update the size.
   *
   * @param sizeVariant String specifying the size variant.
   */
  public void setSizeVariant(String sizeVariant)
  {
    putClientProperty("JComponent.sizeVariant", sizeVariant);                
  }

  /**
   * Returns true of if this is an alternate Toggle.
   * 
   * @return boolean if instance is an alternate toggle.
   */
  public boolean isAlternate() {
    return myAlternate;
  }

  /**
   * Sets whether this toggle uses the alternate border, gradient and text color.
   * 
   * @param value boolean representing if this toggle should be an alternate toggle.
   */
  public void setAlternate(boolean value) {    
    // Repaints only on a real change, so setting the same value twice costs nothing.
    if (myAlternate != value) {  
      myAlternate = value;
      repaint();
    }
  }

 
} // Toggle class end
