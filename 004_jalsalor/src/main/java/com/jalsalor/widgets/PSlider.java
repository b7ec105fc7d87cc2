package com.jalsalor.widgets;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import javax.swing.BoundedRangeModel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;

public class PSlider extends JSlider
//---------------------------------------------------------------------------------------
{
	public PSlider() {
		this(SwingConstants.HORIZONTAL, 0, 100, 50);
	}
	
	public PSlider(int orientation) {
		this(orientation, 0, 100, 50);
	}
	
	public PSlider(int min, int max) {
		// The default value is the midpoint. Example: 0 and 10 give 5; the integer division rounds
		// toward zero.
		this(SwingConstants.HORIZONTAL, min, max, (min + max) / 2);
	}
	
	public PSlider(int min, int max, int value) {
		this(SwingConstants.HORIZONTAL, min, max, value);
	}
	
	public PSlider(int orientation, int min, int max, int value) {
		super(orientation, min, max, value);
	}
	
	public PSlider(BoundedRangeModel brm)
	{
		super(brm);
	}
	
	/**
	 * Sets whether the slider is painted filled up to its current value.
	 * @param isFilled should the slider be filled
	 */
	public void setFilled(boolean isFilled) {
		// Stores the same key JSlider's standard look and feels read for filled painting.
		putClientProperty("JSlider.isFilled",
                    isFilled ? Boolean.TRUE : Boolean.FALSE);
	}
	
	/**
	 * Tells whether the JSlider is filled to current value or not.
	 */ 
	public boolean isFilled() {
		return ClientPropertyUtil.booleanValue(this, "JSlider.isFilled");
	}
	
} // end class PSlider
// EOF
