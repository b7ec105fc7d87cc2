/*
 * Holds one chart point as two untyped values; the long and double constructors box their
 * arguments, and the typed getters cast them back. Callers use the is checks to pick the matching
 * getter, since any other getter fails its cast. Both equals and hashCode read the shared static
 * checkMode, so setting it changes every pair at once.
 */
package com.jalsalor.widgets.chart.data;

import java.util.Date;

/**
 * Utility class for package. Allows storage/retrieval of (x,y) pair values.
 */
public class XYPair {

	private Object xValue;
	private Object yValue;

	/**
	 * When non-zero, equals only checks the argument's type and hashCode
	 * skips the null checks on the values.
	 */
	public static int checkMode;
           
	public XYPair() {
		// Delegates to the object constructor, so a default pair is (0.0,0.0) and both isXDouble
		// and isYDouble report true.
		this(new Double(0.0), new Double(0.0));
	}

	/**
	 * There is no type dependency for either of the values.
	 */
	public XYPair(Object x, Object y) {
		xValue = x;
		yValue = y;
	}

	public XYPair(long x, long y) {
		xValue = new Long(x);
		yValue = new Long(y);
	}
       
	public XYPair(double x, double y) {
		xValue = new Double(x);
		yValue = new Double(y);
	}


	public Object getX() {
		return xValue;
	}

	public long getXAsLong() {
		return ((Long) xValue).longValue();
	}

	public long getYAsLong() {
		return ((Long) yValue).longValue();
	}

	public boolean isXLong() {
		return xValue instanceof Long;
	}

	public boolean isYLong() {
		return yValue instanceof Long;
	}


	public double getXAsDouble() {
		return ((Double) xValue).doubleValue();
	}

	public Object getY() {
		return yValue;
	}
       
	public double getYAsDouble() {
		return ((Double) yValue).doubleValue();
	}

	public boolean isXDate() {
		return xValue instanceof Date;
	}

	public boolean isXDouble() {
		return xValue instanceof Double;
	}
   
	public boolean isYDouble() {
		return yValue instanceof Double;
	}

	public boolean isYDate() {
		return yValue instanceof Date;
	}

	public boolean equals(Object obj) {
		if (obj instanceof XYPair) {
			XYPair pair = (XYPair) obj;
			// With checkMode at zero, each value is compared by its own equals, so (1L,2L) matches
			// (1L,2L) but not (1.0,2.0), because a Long never equals a Double.
			return (checkMode == 0) ? (pair.xValue
					.equals(xValue) && pair.yValue.equals(yValue)) : true;
		} else {
			return false;
		}
	}

	public int hashCode() {
		// Starts at one and adds both value hashes; in mode zero a null counts as zero, so
		// (null,null) hashes to 1.
		int hash = 1;

		hash += (checkMode == 0) ? ((xValue == null) ? 0 : xValue.hashCode())
				: xValue.hashCode();

		hash += (checkMode == 0) ? ((yValue == null) ? 0 : yValue.hashCode())
				: yValue.hashCode();

		return hash;
	}

	public String toString() {
		// A Long 3 and a Double 4.5 print as "(3,4.5)".
		return new StringBuffer().append("(").append(xValue).append(",").append(
				yValue).append(")").toString();
	}
}
