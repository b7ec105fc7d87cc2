package com.jalsalor.widgets.buttons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButton;

/**
 * Use radio buttons when presenting the user with two to seven options in situations 
 * where only one of them must be true at any given time. 
 * A radio button is either selected, on or off. 
 */

public class PRadioButton extends JRadioButton {
	
	public PRadioButton() {
		super();
		init();
	}

	public PRadioButton(Icon icon) {
		super(icon);
		init();
	}

	public PRadioButton(Action a) {
		super(a);
		init();
	}

	public PRadioButton(Icon icon, boolean selected) {
		super(icon, selected);
		init();
	}

	public PRadioButton(String text) {
		super(text);
		init();
	}

	public PRadioButton(String text, boolean selected) {
		super(text, selected);
		init();
	}

	public PRadioButton(String text, Icon icon) {
		super(text, icon);
		init();
	}

	public PRadioButton(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
		init();
	}
	
	private void init() {
		// Radio-button borders are off by default in Swing, so every constructor turns them on.
		setBorderPainted(true);
	}

	/**
	 * Sets the unmodified value of the radio button
	 * 
	 * @param unmodifiedValue
	 */
	public void setUnmodifiedValue(Object unmodifiedValue) {
		Object oldValue = getClientProperty("BlueTouch.unmodifiedValue");
		putClientProperty("BlueTouch.unmodifiedValue", unmodifiedValue);
		// Revalidates when the value changes or when the old value was null, so setting null twice
		// still repaints.
		if (oldValue == null || !oldValue.equals(unmodifiedValue)) {
			revalidate();
			repaint();
		}
	}
	
	public Object getUnmodifiedValue() {
		return getClientProperty("BlueTouch.unmodifiedValue");
	}

	public boolean isModified() {
		// Only an explicit Boolean.TRUE counts; a missing or non-Boolean property means not
		// modified.
		return Boolean.TRUE.equals(getClientProperty("BlueTouch.isModified"));
	}
	
	public void setReadOnly(boolean readOnly) {
	    // Stored only as a client property; this class has no getter for it.
	    putClientProperty("OrangeTouch.readOnly", readOnly);
	}
	
	/**
	 * Sets the size variant of the button. small -- reducing font size by one value compared with mini
	 * -- further reducing font size by two value compared with default size
	 *  
	 * @param sizeVariant
	 */
	public void setSizeVariant(String sizeVariant) {
		putClientProperty("JComponent.sizeVariant", sizeVariant);
	}
}
