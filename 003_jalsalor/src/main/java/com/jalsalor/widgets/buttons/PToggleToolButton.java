package com.jalsalor.widgets.buttons;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * A toggle button with tool button styling.
 * 
 */
public class PToggleToolButton extends PToggleButton {

	/**
	* Creates an initially unselected toggle tool button
	* without setting the text or image.
	*/
	public PToggleToolButton() {
		super();
	}

	/**
	* Creates an initially unselected toggle tool button
	* with the specified text.
	*
	* @param text  the string displayed on the toggle button
	*/
	public PToggleToolButton(String text) {
		super(text);
	}

	/**
	* Creates a toggle tool button with text
	* and specifies whether it is selected or not.
	*
	* @param text the string displayed on the toggle button
	* @param selected  if true, the button is initially selected;
	*                  otherwise, the button is initially unselected
	*/
	public PToggleToolButton(String text, boolean selected) {
		super(text, selected);
	}

	/**
	* Creates a toggle tool button where properties are taken from the
	* Action supplied.
	*
	* @param a the Action used to specify the new toggle button
	*/
	public PToggleToolButton(Action a) {
		super(a);
	}

	/**
	* Creates an initially unselected toggle tool button
	* where the button state is unselected but in which the image is
	* set.
	*
	* @param icon the image that the button should display
	*/
	public PToggleToolButton(Icon icon) {
		super(icon);
	}

	/**
	* Creates a toggle tool button where the image
	* is set and the state is selected.
	*
	* @param icon the image that the button should display
	* @param selected  if true, the button is initially selected;
	*                  otherwise, the button is initially unselected
	*/
	public PToggleToolButton(Icon icon, boolean selected) {
		super(icon, selected);
	}

	/**
	* Creates an initially unselected toggle tool button
	* where both the image and the text are set.
	*
	* @param text the text of the toggle tool button
	* @param icon  the image that the button should display
	*/
	public PToggleToolButton(String text, Icon icon) {
		super(text, icon);
	}

	/**
	* Creates a toggle tool button with text
	* and image and selection state.
	*
	* @param text the text of the toggle tool button
	* @param icon  the image that the button should display
	* @param selected  if true, the button is initially selected;
	*                  otherwise, the button is initially unselected
	*/
	public PToggleToolButton(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
	}
	
	
	/**
	 * Sets the tool button style of this button to true.
	 * 
	 * @param toolButton if TRUE, the button will have the tool button style
	 */
	public void setToolButton(boolean toolButton) {
		// The boolean is autoboxed to Boolean, which is the type isToolButton compares against.
		putClientProperty("toolButton", toolButton);
	}	
	
	/**
	 * Checks if this button appears with the tool button style.
	 * 
	 * @return TRUE if the button has the tool button style, FALSE otherwise
	 */
	public boolean isToolButton() {
		// False both when the property is missing and when it holds Boolean.FALSE.
		return Boolean.TRUE.equals(getClientProperty("toolButton"));
	}
	
	
	/**
	 * AbstractButton's init runs from every superclass constructor, so this override sets tool
	 * button style for each constructor without repeating the call.
	 */
	@Override
	protected void init(String text, Icon icon) {
		// The base init must run first; the client property is added to the fully set up button.
		super.init(text, icon);

		setToolButton(true);
	}
}
