package com.jalsalor.widgets.buttons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A class which extends JButton in order to allow a DEFAULT attribute to be set.
 *
 */
public class PButton extends JButton {
	private static final String defaultButtonKey = decode("");

	/**
	 * Use default constructor.
	 */
	public PButton() {
	}

	/**
	 * See super class.
	 * @param action action
	 */
	public PButton(final Action action) {
		super(action);
	}

	/**
	 * See super class.
	 * @param icon icon
	 */
	public PButton(final Icon icon) {
		super(icon);
	}

	/**
	 * See super class.
	 * @param text default button text
	 * @param icon default icon
	 */
	public PButton(final String text, final Icon icon) {
		super(text, icon);
	}

	/**
	 * See super class.
	 * @param text default button text
	 */
	public PButton(final String text) {
		super(text);
	}

	/**
	 * Stored as a client property so it isnt required everywhere to set.
	 * 
	 * @param value true to make default
	 */
	public void setDefaultButton(final boolean value) {
		putClientProperty(defaultButtonKey, Boolean.valueOf(value));
	}

	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 96;
					break;
				case 3:
					key = 48;
					break;
				default:
					key = 63;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
