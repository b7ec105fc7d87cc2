package com.jalsalor.widgets.buttons;

import com.jalsalor.widgets.ClientProperties;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A tool button with additional features for the blue touch laf.
 * 
 */
public class PToolButton extends JButton {

	/**
     * Creates a tool button with no set text or icon.
     */
	public PToolButton() {
		super();
	}
	
	/**
	 * Creates a button with text.
	 * 
	 * @param text the text of the button
     */
	public PToolButton(String text) {
		super(text);
	}

	/**
	 * Creates a button where properties are taken from the
     * Action supplied.
     *
     * @param a the Action used to specify the new button
     */
	public PToolButton(Action a) {
		super(a);
	}
	
	/**
	 * Creates a button with an icon.
	 * 
	 * @param icon the Icon image to display on the button
     */
    public PToolButton(Icon icon) {
		super(icon);
	}

    /**
     * Creates a button with initial text and an icon.
     *
     * @param text the text of the button
     * @param icon  the Icon image to display on the button
     */
    public PToolButton(String text, Icon icon) {
		super(text, icon);
	}

    /**
	 * Sets the tool button style of this button to true.
	 * 
	 * @param toolButton if TRUE, the button will have the tool button style
	 */
	public void setToolButton(boolean toolButton) {
		putClientProperty("toolButton", toolButton);
	}	
	
	/**
	 * Checks if this button appears with the tool button style.
	 * 
	 * @return TRUE if the button has the tool button style, FALSE otherwise
	 */
	public boolean isToolButton() {
		return Boolean.TRUE.equals(getClientProperty("toolButton"));
	}
    
	/**
	 * Sets the size variant of this button.
	 * Allowed values are "regular", "small", "mini", "large".
	 * 
	 * @param sizeVariant
	 */
	public void setSizeVariant(String sizeVariant) {
		putClientProperty("JComponent.sizeVariant", sizeVariant);
	}
	
    /**
     * Runs from every JButton constructor, so each PToolButton starts with tool button style
     * turned on.
     */
    @Override
    protected void init(String text, Icon icon) {
    	super.init(text, icon);
    	
    	// Applied after the base init; callers can still turn it off afterwards with
    	// setToolButton(false).
    	setToolButton(true);
    }
    
    
    /**
     * Sets the minimalistic status of this button to true if parameter is set to true.
     * 
     * @param minimalistic if TRUE, the button will have the minimalistic style
     */
    public void setMinimalistic(boolean minimalistic) {
    	// The boolean is autoboxed and stored under a shared key constant that the look and feel
    	// reads.
    	putClientProperty(ClientProperties.IS_MINIMALISTIC, minimalistic);
    }
}
