/*
 * Tests whether a number falls in a half-open range, with min included and max excluded, and
 * carries the color tied to that range. Number inputs are turned into BigDecimal through their
 * double value.
 */
package com.jalsalor.widgets.chart.impl;

import java.awt.Color;
import java.math.BigDecimal;

public class GraphValueRange {
	private BigDecimal myRangeMaxValue;
	private BigDecimal myRangeMinValue;
	private Color myColor;
	
	public GraphValueRange(Number minValue, Number maxValue, Color color) {
		// BigDecimal.valueOf uses the double's string form, so 0.1 stays 0.1 rather than its full
		// binary expansion.
		this(BigDecimal.valueOf(minValue.doubleValue()), BigDecimal.valueOf(maxValue.doubleValue()), color);
	}
	
	public GraphValueRange(BigDecimal minValue, BigDecimal maxValue, Color color) {
		myRangeMaxValue = maxValue;
		myRangeMinValue = minValue;
		myColor = color;
	}
	
	public boolean belongsToRange(Number value) {
		return belongsToRange(BigDecimal.valueOf(value.doubleValue()));
	}
	
	public boolean belongsToRange(BigDecimal value) {
		// Example: with min 0 and max 10, the values 0 and 9.99 belong and 10 does not; compareTo
		// ignores scale, so 2.0 and 2.00 compare equal.
		return compareTo(value, myRangeMaxValue)==-1 && compareTo(myRangeMinValue, value)<1;
	}
	
	private int compareTo(BigDecimal n1, BigDecimal n2) {
		return n1.compareTo(n2);
	}
	
	public Color getColor() {
		return myColor;
	}

	public String toString(){
		return "min: " + myRangeMinValue + " max: " + myRangeMaxValue + " color: " + myColor;
	}
}
