package com.jalsalor.widgets.buttons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButton;

/**
 * Radio button with additional features for the blue touch laf.
 * 
 */
public class PRadioButton extends JRadioButton {

	/**
     * Creates an initially unselected radio button
     * with no set text.
     */
	public PRadioButton() {
		super();
		
		init();
	}
	
	/** 
	 * Creates a radio button with the specified icon,
     * and with no text.
     *
     * @param icon  the Icon image to display
	 */
	public PRadioButton(Icon icon) {
		 super(icon);
		 
		 init();
	}
    
    /** 
     * Creates a radio button where properties are taken from the
     * Action supplied.
     *
     * @param a the action to be used for this Button
	 */
    public PRadioButton(Action a) {
    	super(a);
    	
    	init();
    }
    
    /**
     * Creates a radio button with the specified image
     * and selection state, but no text.
     *
     * @param icon  the Icon image to display
     * @param selected  if true, the button is initially selected;
     *                  otherwise, the button is initially unselected
     */
    public PRadioButton(Icon icon, boolean selected) {
    	super(icon, selected);
    	
    	init();
    }
    
    /**
     * Creates an unselected radio button with the specified text.
     *
     * @param text  the string displayed on the radio button
     */
    public PRadioButton(String text) {
    	super(text);
    	
    	init();
    }
    
    /**
     * Creates a radio button with text and specified
     * selection state.
     *
     * @param text the String displayed on the radio button
     * @param selected  if true, the button is initially selected;
     *                  otherwise, the button is initially unselected
     */
    public PRadioButton(String text, boolean selected) {
    	super(text, selected);
    	
    	init();
    }
    
    /**
     * Creates a radio button that has the specified
     * text and image, and that is initially unselected.
     *
     * @param text the String displayed on the radio button
     * @param icon  the image that the button should display
     */
    public PRadioButton(String text, Icon icon) {
    	super(text, icon);
    	
    	init();
    }
    
    /**
     * Creates a radio button that has the specified
     * text, image, and selection state.
     *
     * @param text the String displayed on the radio button
     * @param icon  the image that the button should display
     * @param selected  if true, the button is initially selected;
     *                  otherwise, the button is initially unselected
     */
    public PRadioButton(String text, Icon icon, boolean selected) {
    	super(text, icon, selected);
    	
        init();
    }
    
    
    /**
     * Initializes the radio button for use with the blue touch laf.
     */
    private void init() {
    	// The look and feel only draws the border when this flag is set; JRadioButton leaves it
    	// false by default.
    	setBorderPainted(true);
    }
        
    /**
     * Sets an unmodified value for this radio button.
     * 
     * @param unmodifiedValue   the unmodified value for this radio button
     */
    public void setUnmodifiedValue(Object unmodifiedValue) {
    	// Stored as a client property so the look and feel can read it by key; passing null
    	// removes the property.
    	putClientProperty("BlueTouch.unmodifiedValue", unmodifiedValue);
    }
    
    /**
     * Returns the unmodified value of this radio button.
     * 
     * @return   the unmodified value of this radio button 
     */
    public Object getUnmodifiedValue() {
    	// Returns null until setUnmodifiedValue has been called.
    	return getClientProperty("BlueTouch.unmodifiedValue");
    }
    
    /**
     * Checks whether this radio button has been modified or not.
     * 
     * @return TRUE if modified, FALSE otherwise
     */
    public boolean isModified() {
    	// The flag is only read here and set elsewhere under this key; a missing or non-Boolean
    	// property counts as unmodified.
    	return Boolean.TRUE.equals(getClientProperty("BlueTouch.isModified"));
    }
    
    /**
     * Sets the size variant of this radio button.
     * Allowed values are "regular", "small", "mini", "large".
     * 
     * @param sizeVariant
     */
    public void setSizeVariant(String sizeVariant) {
    	// The value is stored as given and not checked; reading a string outside the listed set is
    	// left to the look and feel.
    	putClientProperty("JComponent.sizeVariant", sizeVariant);
    }
}
