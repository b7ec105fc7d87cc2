package com.jalsalor.widgets.buttons;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * HELP button.
 *
 */
public class PHelpButton extends JButton {
	private static final String buttonName;
	
	private static final String helpButtonKey;
	static{
		buttonName = decode("");
		helpButtonKey = decode("");
	}

	/**
	 * Creates a help button.
	 */
	public PHelpButton() {
		super();
		setName(buttonName);
		putClientProperty(helpButtonKey, Boolean.TRUE);
		updateUI();
	}

	/**
	 * Creates a help button.
	 * @param action the action to be performed on clicking
	 */
	public PHelpButton(final Action action) {
		super(action);
		setName(buttonName);
		putClientProperty(helpButtonKey, Boolean.TRUE);
		updateUI();
	}

	/**
	 * No text used, Used for icon only buttons
	 * @see javax.swing.AbstractButton#getText()
	 */
	public String getText() {
		return "";
	}

	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 91;
					break;
				case 1:
					key = 32;
					break;
				case 2:
					key = 86;
					break;
				case 3:
					key = 77;
					break;
				default:
					key = 72;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
