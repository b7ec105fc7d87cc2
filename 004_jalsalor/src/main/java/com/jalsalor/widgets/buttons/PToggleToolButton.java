/*
 * Toggle button that marks itself as a tool button through the "toolButton" client property, set
 * to true in init, which the JToggleButton constructors run; isToolButton reads the flag back.
 */
package com.jalsalor.widgets.buttons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

public class PToggleToolButton extends JToggleButton {

	public PToggleToolButton() {
		super();
	}

	public PToggleToolButton(String text) {
		super(text);
	}

	public PToggleToolButton(String text, boolean selected) {
		super(text, selected);
	}

	public PToggleToolButton(Action a) {
		super(a);
	}

	public PToggleToolButton(Icon icon) {
		super(icon);
	}
	
	public PToggleToolButton(Icon icon, boolean selected) {
		super(icon, selected);
	}

	public PToggleToolButton(String text, Icon icon) {
		super(text, icon);
	}
	
	public PToggleToolButton(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
	}
	
	public void setToolButton(boolean toolButton) {
       putClientProperty("toolButton", toolButton);
    }
    
    /**
     * @return true if the button is set to be the toolbar button, otherwise false
     */
    public boolean isToolButton() {
	   // Only a Boolean TRUE counts; a missing or other value gives false.
	   return Boolean.TRUE.equals(getClientProperty("toolButton"));
	}

    protected void init(String text, Icon icon){
        // Runs during superclass construction, before any constructor body here.
        super.init(text, icon);
        setToolButton(true);
    }	
}
