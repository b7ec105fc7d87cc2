package com.jalsalor.widgets.chart;

/**
 * Types of {@link Axis} implementations
 * 
 *
 */
public interface AxisType {

	/**
	 * Left vertical axis
	 */
	public static final int LEFT_VERTICAL = 0;
	
	/**
	 * Right vertical axis
	 */
	public static final int RIGHT_VERTICAL = 1;
	
	/**
	 * Horizontal axis
	 */
	public static final int HORIZONTAL = 2;
	
}
