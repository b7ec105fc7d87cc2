package com.jalsalor.widgets.buttons;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 * 
 * Check box that paints its border by default.
 */
public class PCheckBox extends JCheckBox {

	public PCheckBox() {
		super();
		init();
	}

	public PCheckBox(Icon icon) {
		super(icon);
		init();
	}

	public PCheckBox(Icon icon, boolean selected) {
		super(icon, selected);
		init();
	}

	public PCheckBox(String text) {
		super(text);
		init();
	}
	
	public PCheckBox(Action a) {
		super(a);
		init();
	}

	public PCheckBox(String text, boolean selected) {
		super(text, selected);
		init();
	}

	public PCheckBox(String text, Icon icon) {
		super(text, icon);
		init();
	}

	public PCheckBox(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
		init();
	}
	
	private void init() {
		// Checkbox borders are off by default in Swing, so every constructor turns them on.
		setBorderPainted(true);
	}

	/**
	 * Sets the unmodified value of the checkbox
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
	
	/**
	 * Sets the size variant of the button. small -- reducing font size by one value compared with mini
	 * -- further reducing font size by two value compared with default size 
	 * @param sizeVariant
	 */
	public void setSizeVariant(String sizeVariant) {
		putClientProperty("JComponent.sizeVariant", sizeVariant);
	}
	
	public void setReadOnly(boolean readOnly) {
	    putClientProperty("OrangeTouch.readOnly", readOnly);
	}
	
	public boolean isReadOnly() {
	    // An unset property reads as false.
	    return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly", false);
	}	
	
}
