/*
 * Help button: both constructors name it HelpButton, set the "help" client property to TRUE and
 * call updateUI; getText always returns an empty string.
 */
package com.jalsalor.widgets.buttons;

import javax.swing.Action;
import javax.swing.JButton;

public class PHelpButton extends JButton {

	private static final String DEFAULT_HELP_BUTTON_NAME = "HelpButton";

	public PHelpButton() {
		super();
		setName(DEFAULT_HELP_BUTTON_NAME);
		this.putClientProperty("help", Boolean.TRUE);
		updateUI();
	}
	
	public PHelpButton(Action a) {
		super(a);
		setName(DEFAULT_HELP_BUTTON_NAME);
		this.putClientProperty("help", Boolean.TRUE);
		updateUI();
	}
	
	public String getText() {
		return "";
	}
}
