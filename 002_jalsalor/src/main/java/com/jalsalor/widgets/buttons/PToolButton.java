package com.jalsalor.widgets.buttons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A class which extends JButton in order to allow the clientProperty to be set.
 * Also allows the button to be set to a toolbar button.
 */
public class PToolButton extends JButton {
	private static final String toolButtonKey = decode("");
	/**
	 * use default constructor.
	 */
	public PToolButton() {
	}

	/**
	 * See super class.
	 * @param text button text
	 */
	public PToolButton(final String text) {
		super(text);
	}

	/**
	 * See super class.
	 * @param action action
	 */
	public PToolButton(final Action action) {
		super(action);
	}

	/**
	 * see super class.
	 * @param icon icon
	 */
	public PToolButton(final Icon icon) {
		super(icon);
	}

	/**
	 * see super class.
	 * @param text button text
	 * @param icon button icon
	 */
	public PToolButton(final String text, final Icon icon) {
		super(text, icon);
	}

	/**
	 * Set tool button.
	 *
	 * @param value true or false
	 */
	public void setToolButton(final boolean value) {
		putClientProperty(toolButtonKey, value ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * return isToolButton Boolean value.
	 *
	 * @return true if button is tool button
	 */
	public boolean isToolButton() {
		return Boolean.TRUE.equals(getClientProperty(toolButtonKey));
	}

	/** {@inheritDoc} */
	protected void init(final String text, final Icon icon) {
		super.init(text, icon);
		setToolButton(true);
	}

	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 44;
					break;
				case 1:
					key = 121;
					break;
				case 2:
					key = 100;
					break;
				case 3:
					key = 120;
					break;
				default:
					key = 10;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
