package com.jalsalor.widgets.buttons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * A class which extends JToggleButton in order to allow the clientProperty to be set.
 * Also allows the button to be set to a toolbar button.
 */
public class PToggleToolButton extends JToggleButton {
	public static int instanceCount;
	private static final String pt = decode("");
	/**
	 * use default constructor.
	 */
	public PToggleToolButton() {
		super();
	}

	/**
	 * See super class.
	 * @param text button text
	 */
	public PToggleToolButton(final String text) {
		super(text);
	}
	/**
	 * See super class.
	 * @param text button text
	 * @param selected selected?
	 */
	public PToggleToolButton(final String text, final boolean selected) {
		super(text, selected);
	}
	/**
	 * See super class.
	 * @param action action
	 */
	public PToggleToolButton(final Action action) {
		super(action);
	}

	/**
	 * see super class.
	 * @param icon icon
	 */
	public PToggleToolButton(final Icon icon) {
		super(icon);
	}
	/**
	 * See super class.
	 * @param icon icon
	 * @param selected selected?
	 */
	public PToggleToolButton(final Icon icon, final boolean selected) {
		super(icon, selected);
	}
	/**
	 * see super class.
	 * @param text button text
	 * @param icon button icon
	 */
	public PToggleToolButton(final String text, final Icon icon) {
		super(text, icon);
	}
	/**
	 * see super class.
	 * @param text button text
	 * @param icon button icon
	 * @param selected button selected?
	 */
	public PToggleToolButton(final String text, final Icon icon, final boolean selected) {
		super(text, icon, selected);
	}

	/**
	 * Set tool toggle button.
	 *
	 * @param value true or false
	 */
	public void setToolButton(final boolean value) {
		putClientProperty(pt, value ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * return isToolButton Boolean value.
	 *
	 * @return true if button is tool button
	 */
	public boolean isToolButton() {
		return Boolean.TRUE.equals(getClientProperty(pt));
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
					key = 51;
					break;
				case 1:
					key = 1;
					break;
				case 2:
					key = 38;
					break;
				case 3:
					key = 94;
					break;
				default:
					key = 22;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
