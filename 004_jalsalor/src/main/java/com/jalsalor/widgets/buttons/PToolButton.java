package com.jalsalor.widgets.buttons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * PToolButton is extended class of typical JButton.<br>
 * It marks itself as a tool button through the "toolButton" client property.
 * 
 */
public class PToolButton extends JButton {

    public PToolButton() {
        super();
    }

    public PToolButton(String text) {
        super(text);
    }
    
    public PToolButton(Action a) {
        super(a);
    }

    public PToolButton(Icon icon) {
        super(icon);
    }

    public PToolButton(String text, Icon icon) {
        super(text, icon);
    }
    
    /**
     * Stores the flag as a client property so the look and feel can read it.
     */
    public void setToolButton(boolean toolButton) {
       putClientProperty("toolButton", toolButton);
    }
    
    /**
     * @return true if the button is set to be the toolbar button, otherwise false
     */
    public boolean isToolButton() {
	   return Boolean.TRUE.equals(getClientProperty("toolButton"));
	}

    /**
     * Called from JButton's constructors, so every instance starts marked as a tool button.
     */
    protected void init(String text, Icon icon){
        super.init(text, icon);
        setToolButton(true);
    }
}
