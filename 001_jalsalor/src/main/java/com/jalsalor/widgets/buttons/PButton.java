package com.jalsalor.widgets.buttons;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * 
 * When to use
 * <p>
 * 
 * Use buttons for binary functions (No/yes or On/Off) and invoking actions.
 * There are two types of buttons
 * <ol>
 * <li>Push Button: Produce immediate effect in the application upon clicking.
 * <li>Toggle Button: Used to switch something between on/Off or yes/NO.
 * </ol>
 * How to use
 * <p>
 * 
 * <ol>
 * <li>A button must have title text,Custom icons are optional.
 * <li>For Toggle Button, you must show the current state of "key value" and
 * should change when chosen.For choice of two buttons use toggle button.
 * <li>With button set :<br>
 * You should not include more than six buttons in a button set, Consider
 * grouping options To prevent user errors, you should not to place
 * high-consequence button (e.g. Delete) or Abort.
 * </ol>
 * Specialized Buttons
 * <p>
 * 
 * Specialized buttons are available for certain cases
 * <ol>
 * <li>Default button: To navigate the window.
 * <li>Cancel button: To dismiss the dialog box.
 * <li>Help button: Ask contextually what means.
 * </ol>
 * 
 * The read only state can be set either through the client property directly,
 * or through the convenient setReadOnly method
 */
public class PButton extends JButton {

	public PButton() {
		super();
	}

	public PButton(Action a) {
		super(a);
	}

	public PButton(Icon icon) {
		super(icon);
	}

	public PButton(String text, Icon icon) {
		super(text, icon);
	}

	public PButton(String text) {
		super(text);
	}
	
	/**
	 * Shape and state flags are stored as client properties read by the look and feel; they take
	 * effect only if the UI delegate honours them.
	 */
	public void setRounded(boolean rounded) {
	    putClientProperty("OrangeTouch.roundedOutline", rounded);
	}
	
	/**
	 * Sets the size variant of the button. small -- reducing font size by one value compared with mini
	 * -- further reducing font size by two value compared with default size 
	 * @param sizeVariant
	 */

	public void setSizeVariant(String sizeVariant) {
		putClientProperty("JComponent.sizeVariant", sizeVariant);
	}
	
	public void setReadOnly(boolean readOnly) {
	    putClientProperty("OrangeTouch.readOnly", readOnly);
	}
	
	public boolean isReadOnly() {
	    // Returns the stored flag; an unset property is read through ClientPropertyUtil, which
	    // decides the default.
	    return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly");
	}
	
		/**
		 * Sets the default button of window flag
		 * 
		 * @param defaultButton  The value of defaultButton property
		 */
	    public void setDefaultButton(boolean defaultButton) {
	    	// Only marks the button for styling; it does not register it as the root pane's
	    	// default button.
	    	putClientProperty("OrangeTouch.defaultButton", defaultButton);
	    }
}
