package com.jalsalor.widgets.buttons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * A JToggleButton with additional features for the blue touch laf.
 * 
 */
public class PToggleButton extends JToggleButton {

	/**
	* Creates an initially unselected toggle button
	* without setting the text or image.
	*/
	public PToggleButton() {
		super();
	}

	/**
	* Creates an initially unselected toggle button
	* with the specified text.
	*
	* @param text  the string displayed on the toggle button
	*/
	public PToggleButton(String text) {
		super(text);
	}

	/**
	* Creates a toggle button with text
	* and specifies whether it is selected or not.
	*
	* @param text the string displayed on the toggle button
	* @param selected  if true, the button is initially selected;
	*                  otherwise, the button is initially unselected
	*/
	public PToggleButton(String text, boolean selected) {
		super(text, selected);
	}

	/**
	* Creates a toggle button where properties are taken from the
	* Action supplied.
	*
	* @param a the Action used to specify the new toggle button
	*/
	public PToggleButton(Action a) {
		super(a);
	}

	/**
	* Creates an initially unselected toggle button
	* where the button state is unselected but in which the image is
	* set.
	*
	* @param icon the image that the button should display
	*/
	public PToggleButton(Icon icon) {
		super(icon);
	}

	/**
	* Creates a toggle button where the image
	* is set and the state is selected.
	*
	* @param icon the image that the button should display
	* @param selected  if true, the button is initially selected;
	*                  otherwise, the button is initially unselected
	*/
	public PToggleButton(Icon icon, boolean selected) {
		super(icon, selected);
	}

	/**
	* Creates an initially unselected toggle button
	* where both the image and the text are set.
	*
	* @param text the text of the ToggleButton
	* @param icon  the image that the button should display
	*/
	public PToggleButton(String text, Icon icon) {
		super(text, icon);
	}

	/**
	* Creates a toggle button with text
	* and image and selection state.
	*
	* @param text the text of the toggle button
	* @param icon  the image that the button should display
	* @param selected  if true, the button is initially selected;
	*                  otherwise, the button is initially unselected
	*/
	public PToggleButton(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
	}


	/**
	 * Sets the visual variant of the toggle button (which controls different border colors).
	 * 
	 * Allowed values are "default", "primary", "positive", "negative", "info", "warning"
	 * 
	 * @param visualVariant
	 */
	public void setVisualVariant(String visualVariant) {
		// Uses the "OrangeTouch" key prefix, not the "BlueTouch" one used for other properties;
		// the look and feel reads this exact key.
		putClientProperty("OrangeTouch.visualVariant", visualVariant);
	}

	/**
	 * Sets the size variant of the toggle button.
	 * 
	 * Allowed values are "regular", "small", "mini", "large"
	 * 
	 * @param sizeVariant
	 */
	public void setSizeVariant(String sizeVariant) {
		// The value is not checked here, so a string outside the listed set passes through
		// unchanged.
		putClientProperty("JComponent.sizeVariant", sizeVariant);
	}

	/**
	 * Return the position of this toggle button into a segment of a
	 * segmented button.
	 * 
	 * Allowed values are null (no segmentation), "first", "middle" or "last".
	 * 
	 * @return a segment identifier
	 */
	public String getSegmentPosition() {
		// The cast throws ClassCastException if something other than a String was stored under
		// this key.
		return (String) getClientProperty("JToggleButton.segmentPosition");
	}

	/**
	 * For grouping of toggle buttons (segmentation).
	 * 
	 * Allowed values are null (no segmentation), "first", "middle" or "last".
	 * 
	 * @param segmentPosition
	 */
	public void setSegmentPosition(String segmentPosition) {
		// Passing null removes the property, which means the button is not part of a segment.
		putClientProperty("JToggleButton.segmentPosition", segmentPosition);
	}
}
