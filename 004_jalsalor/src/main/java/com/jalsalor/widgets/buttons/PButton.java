package com.jalsalor.widgets.buttons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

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
     * Sets whether the button shall be the default button
     * 
     * @param defaultButton decides if the button shall be the default one
     */
    public void setDefaultButton(boolean defaultButton) {
        // Stored as a client property so a look and feel reading this key can style the button.
        putClientProperty("OrangeTouch.defaultButton", defaultButton);
    }
    
}
