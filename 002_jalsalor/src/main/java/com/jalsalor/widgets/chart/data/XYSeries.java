package com.jalsalor.widgets.chart.data;

import com.jalsalor.widgets.chart.ValuePointModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Random;

/**
 * This is a model class containing the series name and the x,y pair values
 */

public class XYSeries extends Observable {
	protected String myName;
	protected java.util.List myPairs;
	protected Color myColor;
	protected int myValueMarkerType;
	protected Object myUserObject;
	protected Color myThresholdColor;
	protected Object myThresholdValue;

	protected String myToolTip;
	protected ValuePointModel myValuePointModel;

	private boolean useLeftYAxis = true;

	private static final String[] MESSAGES;

	static {
		String[] messages = new String[4];
		messages[0] = decode("");
		messages[1] = decode("");
		messages[2] = decode("");
		messages[3] = decode("");
		MESSAGES = messages;
	}

	/**
	 * Decodes a message string that is stored in scrambled form.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ decodeKey(i));
		}
		return new String(chars).intern();
	}

	private static int decodeKey(int index) {
		switch (index % 5) {
			case 0:
				return 46;
			case 1:
				return 52;
			case 2:
				return 42;
			case 3:
				return 110;
			default:
				return 97;
		}
	}

	/**
	 * Creates a new XYSeries based on the data array provided.
	 * @param seriesName
	 * @param data two dimensional array with x-values in first array and y-values in second
	 * @return a new XYSeries object
	 * @throws IllegalArgumentException if the size of x and y arrays do not match
	 */
	public static XYSeries create(final String seriesName, final double[][] data) {
		if (data[0].length != data[1].length) {
			throw new IllegalArgumentException(MESSAGES[0]);
		}
		XYSeries plainXYLineSeries = new XYSeries(seriesName);
		for (int i = 0; i < data[0].length; i++) {
			XYPair xyPair = new XYPair(data[0][i], data[1][i]);
			plainXYLineSeries.addXYPair(xyPair);
		}
		return plainXYLineSeries;
	}

	/**
	 * Creates a new XYSeries based on the data array provided.
	 * @param seriesName
	 * @param color the color to use for this series
	 * @param data two dimensional array with x-values in first array and y-values in second
	 * @return a new XYSeries object
	 * @throws IllegalArgumentException if the size of x and y arrays do not match
	 */

	public static XYSeries create(final String seriesName, final Color color, final double[][] data) {
		XYSeries plainXYLineSeries = create(seriesName, data);
		plainXYLineSeries.setColor(color);
		return plainXYLineSeries;
	}

	/**
	 * Creates a new XYSeries based on the data array provided.
	 * @param seriesName
	 * @param data the array of x and y pairs, x value coming first.
	 * @return a new XYSeries object
	 * @throws IllegalArgumentException if the length of the array is not even
	 */
	public static XYSeries create(final String seriesName, final double[] data) {
		if ((data.length % 2) != 0) {
			throw new IllegalArgumentException(MESSAGES[0]);
		}
		XYSeries plainXYLineSeries = new XYSeries(seriesName);
		for (int i = 0; i < data.length; i = i + 2) {
			XYPair xyPair = new XYPair(data[i], data[i + 1]);
			plainXYLineSeries.addXYPair(xyPair);
		}
		return plainXYLineSeries;
	}

	/**
	 * Creates a new XYSeries based on the data array provided.
	 * @param seriesName
	 * @param data the array of x and y pairs, x value coming first.
	 * @return a new XYSeries object
	 * @throws IllegalArgumentException if the length of the array is not even
	 */
	public static XYSeries create(final String seriesName, final long[] data) {
		if ((data.length % 2) != 0) {
			throw new IllegalArgumentException(MESSAGES[0]);
		}
		XYSeries plainXYLineSeries = new XYSeries(seriesName);
		for (int i = 0; i < data.length; i = i + 2) {
			XYPair xyPair = new XYPair(data[i], data[i + 1]);
			plainXYLineSeries.addXYPair(xyPair);
		}
		return plainXYLineSeries;
	}

	/**
	 * Creates a new XYSeries based on the data array provided.
	 * @param seriesName
	 * @param data two dimensional array of long values with x-values in first array and y-values in second
	 * @return a new XYSeries object
	 * @throws IllegalArgumentException if the size of x and y arrays do not match
	 */
	public static XYSeries create(final String seriesName, final long[][] data) {
		if (data[0].length != data[1].length) {
			throw new IllegalArgumentException(MESSAGES[0]);
		}
		XYSeries plainXLongYLongLineSeries = new XYSeries(seriesName);
		for (int i = 0; i < data[0].length; i++) {
			XYPair xLongyLongPair = new XYPair(data[0][i], data[1][i]);
			plainXLongYLongLineSeries.addXYPair(xLongyLongPair);
		}
		return plainXLongYLongLineSeries;
	}

	/**
	 * Creates a new XYSeries based on the data array provided.
	 * @param seriesName
	 * @param color the color to use for this series
	 * @param data two dimensional array of long values with x-values in first array and y-values in second
	 * @return a new XYSeries object
	 * @throws IllegalArgumentException if the size of x and y arrays do not match
	 */
	public static XYSeries create(final String seriesName, final Color color, final long[][] data) {
		XYSeries plainXLongYLongLineSeries = create(seriesName, data);
		plainXLongYLongLineSeries.setColor(color);
		return plainXLongYLongLineSeries;
	}

	/**
	 * Creates a new XYSeries based on the data array provided.
	 * @param seriesName
	 * @param xValues List of x-values (Numbers)
	 * @param yValues List of y-values (Numbers)
	 * @return a new XYSeries object
	 * @throws IllegalArgumentException if the size of x and y arrays do not match
	 */
	public static XYSeries create(final String seriesName, final List xValues, final List yValues) {
		if (xValues.size() != yValues.size()) {
			throw new IllegalArgumentException(MESSAGES[0]);
		}
		XYSeries plainXYLineSeries = new XYSeries(seriesName);
		for (int i = 0; i < xValues.size(); i++) {
			XYPair xyPair = new XYPair(xValues.get(i), yValues.get(i));
			plainXYLineSeries.addXYPair(xyPair);
		}
		return plainXYLineSeries;
	}

	/**
	 * Creates a new XYSeries based on the data array provided.
	 * @param seriesName
	 * @param color The color to use for this series
	 * @param xValues List of x-values (Numbers)
	 * @param yValues List of y-values (Numbers)
	 * @return a new XYSeries object
	 * @throws IllegalArgumentException if the size of x and y arrays do not match
	 */
	public static XYSeries create(final String seriesName, final Color color, final List xValues, final List yValues) {
		XYSeries plainXYLineSeries = create(seriesName, xValues, yValues);
		plainXYLineSeries.setColor(color);
		return plainXYLineSeries;
	}

	/**
	 * Note: In the most case you would use the static <code>create</code> methods of this class.
	 * For example:
	 * <pre><code>
	 * List[] data = ...
	 * XYSeries s = XYSeries.create("SeriesName", data[0], data[1]);
	 * </pre></code>
	 * @param name The series name
	 */
	public XYSeries(String name) {
		if (name == null || name.length() == 0) {
			throw new IllegalArgumentException(MESSAGES[3]);
		}
		myName = name;
		myPairs = new ArrayList();
		myValueMarkerType = 1;
	}

	/**
	 * Add value pair to this series.
	 * @param xyPair The value pair to be added to this series
	 */
	public void addXYPair(XYPair xyPair) {
		myPairs.add(xyPair);
		setChanged();
		notifyObservers();
	}

	/**
	 * Returns <code>XYPair</code> at the front of the array. This is useful if the same x-value is used for
	 * all y-values.
	 *
	 * @return The first pair at the front or <code>null</code> if there is no data
	 */
	public XYPair getFirstPair() {
		return myPairs.size() > 0 ? (XYPair) myPairs.get(0) : null;
	}

	/**
	 * Returns <code>XYPair</code> at the end of the array. This is useful if the same x-value is used for
	 * all y-values.
	 *
	 * @return The last pair at the end or <code>null</code> if there is no data
	 */
	public XYPair getLastPair() {
		return myPairs.size() > 0 ? (XYPair) myPairs.get(myPairs.size() - 1) : null;
	}

	/**
	 * Replaces data of this series with new values.
	 * @param xValues List of Numbers
	 * @param yValues List of Numbers
	 * @throws IllegalArgumentException if sizes of xValues and yValues lists do not match.
	 */

	public void setValues(java.util.List xValues, java.util.List yValues) {
		if (xValues.size() != yValues.size()) {
			throw new IllegalArgumentException(MESSAGES[2]);
		}
		// Remove old values if set
		if (myPairs.size() > 0) {
			myPairs.clear();
		}
		for (int i = 0; i < xValues.size(); i++) {
			myPairs.add(new XYPair(xValues.get(i), yValues.get(i)));
		}
		setChanged();
		notifyObservers();
	}

	/**
	 * Get XYPairs of this XYSeries. Returned list contains objects of <code>XYPair</code>
	 * @return The value pairs of this XYSeries
	 */
	public java.util.List getXYPairs() {
		return myPairs;
	}

	/**
	 * Get number of XYPairs in this series
	 * @return Number of x and y pair values in this series
	 */
	public int getXYPairsCount() {
		return myPairs.size();
	}

	/**
	 * Returns highest x value in this series as Number.
	 *
	 * @return The highest x value as a Number.
	 */
	public Number getHighestXAsNumber() {
		Number number;
		if (((XYPair) myPairs.get(0)).isXDouble()) {
			number = new Double(-Double.MAX_VALUE);
			for (int i = 0; i < myPairs.size(); i++) {
				XYPair pair = (XYPair) myPairs.get(i);
				if (pair.getXAsDouble() > number.doubleValue()) {
					number = new Double(pair.getXAsDouble());
				}
			}
		} else {
			number = new Long(Long.MIN_VALUE);
			for (int i = 0; i < myPairs.size(); i++) {
				XYPair pair = (XYPair) myPairs.get(i);
				if (pair.getXAsLong() > number.longValue()) {
					number = new Long(pair.getXAsLong());
				}
			}
		}
		return number;
	}

	/**
	 * Returns highest y value in this series.
	 *
	 * @return The highest y value as a Number
	 */
	public Number getHighestYAsNumber() {
		Number number;
		if (((XYPair) myPairs.get(0)).isYDouble()) {
			number = new Double(-Double.MAX_VALUE);
			for (int i = 0; i < myPairs.size(); i++) {
				XYPair pair = (XYPair) myPairs.get(i);
				if (pair.getYAsDouble() > number.doubleValue()) {
					number = new Double(pair.getYAsDouble());
				}
			}
		} else {
			number = new Long(Long.MIN_VALUE);
			for (int i = 0; i < myPairs.size(); i++) {
				XYPair pair = (XYPair) myPairs.get(i);
				if (pair.getYAsLong() > number.longValue()) {
					number = new Long(pair.getYAsLong());
				}
			}
		}
		return number;
	}

	/**
	 * Returns smallest x value in this series as Number.
	 *
	 * @return The smallest x value as a Number
	 */
	public Number getSmallestXAsNumber() {
		Number number;
		if (((XYPair) myPairs.get(0)).isXDouble()) {
			number = new Double(Double.MAX_VALUE);
			for (int i = 0; i < myPairs.size(); i++) {
				XYPair pair = (XYPair) myPairs.get(i);
				if (pair.getXAsDouble() < number.doubleValue()) {
					number = new Double(pair.getXAsDouble());
				}
			}
		} else {
			number = new Long(Long.MAX_VALUE);
			for (int i = 0; i < myPairs.size(); i++) {
				XYPair pair = (XYPair) myPairs.get(i);
				if (pair.getXAsLong() < number.longValue()) {
					number = new Long(pair.getXAsLong());
				}
			}
		}
		return number;
	}

	/**
	 * Returns smallest y value in this series.
	 *
	 * @return The smallest y value as a Number
	 */
	public Number getSmallestYAsNumber() {
		Number number;
		if (((XYPair) myPairs.get(0)).isYDouble()) {
			number = new Double(Double.MAX_VALUE);
			for (int i = 0; i < myPairs.size(); i++) {
				XYPair pair = (XYPair) myPairs.get(i);
				if (pair.getYAsDouble() < number.doubleValue()) {
					number = new Double(pair.getYAsDouble());
				}
			}
		} else {
			number = new Long(Long.MAX_VALUE);
			for (int i = 0; i < myPairs.size(); i++) {
				XYPair pair = (XYPair) myPairs.get(i);
				if (pair.getYAsLong() < number.longValue()) {
					number = new Long(pair.getYAsLong());
				}
			}
		}
		return number;
	}

	/**
	 * Returns highest x value in this series.
	 * @return The highest x value as a double
	 */
	public double getHighestX() {
		Double xValue = new Double(0d);
		if (((XYPair) myPairs.get(0)).isXDouble()) {
			xValue = new Double(-Double.MAX_VALUE);
			for (int i = 0; i < myPairs.size(); i++) {
				XYPair pair = (XYPair) myPairs.get(i);
				if (pair.getXAsDouble() > xValue.doubleValue()) {
					xValue = new Double(pair.getXAsDouble());
				}
			}
		} else if (((XYPair) myPairs.get(0)).isXLong()) {
			xValue = new Double(getHighestXAsNumber().doubleValue());
		}
		return xValue.doubleValue();
	}

	/**
	 * Returns highest y value in this series.
	 * @return The highest y value as a double
	 */
	public double getHighestY() {
		Double yValue = new Double(0d);
		if (((XYPair) myPairs.get(0)).isYDouble()) {
			yValue = new Double(-Double.MAX_VALUE);
			for (int i = 0; i < myPairs.size(); i++) {
				XYPair pair = (XYPair) myPairs.get(i);
				if (pair.getYAsDouble() > yValue.doubleValue()) {
					yValue = new Double(pair.getYAsDouble());
				}
			}
		} else if (((XYPair) myPairs.get(0)).isYLong()) {
			yValue = new Double(getHighestYAsNumber().doubleValue());
		}
		return yValue.doubleValue();
	}

	/**
	 * Returns smallest x value in this series.
	 * @return The smallest x value as a double
	 */

	public double getSmallestX() {
		Double smallestXValue = new Double(Double.MAX_VALUE);
		if (((XYPair) myPairs.get(0)).isXDouble()) {
			for (int i = 0; i < myPairs.size(); i++) {
				XYPair pair = (XYPair) myPairs.get(i);
				if (pair.getXAsDouble() < smallestXValue.doubleValue()) {
					smallestXValue = new Double(pair.getXAsDouble());
				}
			}
		} else if (((XYPair) myPairs.get(0)).isXLong()) {
			smallestXValue = new Double(getSmallestXAsNumber().doubleValue());
		}
		return smallestXValue.doubleValue();
	}

	/**
	 * Returns smallest y value in this series.
	 * @return The smallest y value as a double
	 */

	public double getSmallestY() {
		Double smallest = new Double(Double.MAX_VALUE);
		if (((XYPair) myPairs.get(0)).isYDouble()) {
			for (int i = 0; i < myPairs.size(); i++) {
				XYPair pair = (XYPair) myPairs.get(i);
				if (pair.getYAsDouble() < smallest.doubleValue()) {
					smallest = new Double(pair.getYAsDouble());
				}
			}
		} else if (((XYPair) myPairs.get(0)).isYLong()) {
			smallest = new Double(getSmallestYAsNumber().doubleValue());
		}
		return smallest.doubleValue();
	}

	/**
	 * Returns all x values in a list
	 * @return The List of x values as Numbers
	 */
	public List getXValues() {
		List xValues = new ArrayList(myPairs.size());
		for (int i = 0; i < myPairs.size(); i++) {
			xValues.add(((XYPair) myPairs.get(i)).getX());
		}
		return xValues;
	}

	/**
	 * Returns all y values in a list
	 * @return The List of y vaues as Numbers
	 */
	public List getYValues() {
		List yValues = new ArrayList(myPairs.size());
		for (int i = 0; i < myPairs.size(); i++) {
			yValues.add(((XYPair) myPairs.get(i)).getY());
		}
		return yValues;
	}

	/**
	 * Checks if the x values in this series are Date values
	 * @return true if x values are Dates, false otherwise
	 */
	public boolean isXDateType() {
		boolean xDate = myPairs.size() > 0 ? ((XYPair) myPairs.get(0)).isXDate() : false;
		return xDate;
	}

	/**
	 * Checks if the y values in this series are Date values
	 * @return true if y values are Dates, false otherwise
	 */
	public boolean isYDateType() {
		boolean yDate = myPairs.size() > 0 ? ((XYPair) myPairs.get(0)).isYDate() : false;
		return yDate;
	}

	/**
	 * Get the name of this XYSeries
	 * @return The name of this XYSeries
	 */
	public String getName() {
		return myName;
	}

	/**
	 * Get the color used in this series
	 * @return The color of this series
	 */
	public Color getColor() {
		return myColor;
	}

	/**
	 * Set the color for this series.
	 *
	 * @param color The color for this series
	 */
	public void setColor(Color color) {
		myColor = color;
		setChanged();
		notifyObservers();
	}

	/**
	 * Get the type of the marker for this series.
	 *
	 * @return The type of the marker for this series
	 */
	public int getValueMarkerType() {
		return myValueMarkerType;
	}

	/**
	 * Set the type of the marker for this series.
	 *
	 * @param valueMarkerType The type of the marker for this series
	 */
	public void setValueMarkerType(int valueMarkerType) {
		myValueMarkerType = valueMarkerType;
		setChanged();
		notifyObservers();
	}

	/**
	 * Get the user object for this series. This can be anything that user wants to be associated with this object,
	 * i.e. some id or reference on some other object. No standard Object methods (like toString()) are called on this object.
	 * @return The userObject
	 */
	public Object getUserObject() {
		return myUserObject;
	}

	public void setUserObject(Object userObject) {
		myUserObject = userObject;
		setChanged();
		notifyObservers();
	}

	/**
	 * Returns the threshold color
	 *
	 * @return the color to use for the threshold
	 */
	public Color getThresholdColor() {
		return myThresholdColor;
	}

	/**
	 * Sets the color to use for the threshold value.
	 * @param color Color to use for the threshold
	 */
	public void setThresholdColor(Color color) {
		myThresholdColor = color;
		setChanged();
		notifyObservers();
	}

	/**
	 * Returns the value to use as a threshold
	 *
	 * @return the value to use as threshold
	 */
	public Object getThresholdValue() {
		return myThresholdValue;
	}

	/**
	 * Sets the value to use as a threshold value. If the value is an array, its length has to match
	 * the number of value pairs in this series.
	 * @param thresholdValue the value to use as chart threshold
	 */
	public void setThresholdValue(Object thresholdValue) {
		if (thresholdValue instanceof Object[]) {
			int lenght = ((Object[]) thresholdValue).length;
			if (lenght != getXYPairsCount()) {
				throw new IllegalArgumentException(MESSAGES[1]);
			}
		}
		myThresholdValue = thresholdValue;
		setChanged();
		notifyObservers();
	}

	public void randomizeSeriesColor() {
		Random r = new Random(System.currentTimeMillis() + ((long) myName.hashCode()));
		myColor = new Color(r.nextInt(255), r.nextInt(255), r.nextInt(255));
	}

	/**
	 * Returns the text of the tooltip
	 * @return the text of the tooltip
	 */
	public String getToolTipText() {
		return myToolTip;
	}

	/**
	 * Sets the tooltip text
	 * @param tooltip the tooltip text
	 */
	public void setToolTipText(String tooltip) {
		myToolTip = tooltip;
		setChanged();
		notifyObservers();
	}

	/**
	 * Gets a flag indicating if series uses left y-axis or right
	 * @return true if series uses left y-axis, false if it uses right y-axis
	 */
	public boolean getUseLeftYAxis() {
		return useLeftYAxis;
	}

	/**
	 * Sets a flag indicating if series uses left y-axis or right
	 * @param isLeftYAxis true if series uses left y-axis, false if it uses right y-axis
	 */
	public void setUseLeftYAxis(boolean isLeftYAxis) {
		useLeftYAxis = isLeftYAxis;
		setChanged();
		notifyObservers();
	}

	/**
	 * Sets the value point model for this series
	 * @param model
	 */
	public void setValuePointModel(ValuePointModel model) {
		myValuePointModel = model;
	}

	/**
	 * Gets the value point model of this series
	 * @return Instance of the ValuePointModel or null if none is set
	 */
	public ValuePointModel getValuePointModel() {
		return myValuePointModel;
	}

	/**
	 * Returns string representation of x/y-value pairs in this series.
	 */
	public String toString() {
		StringBuffer buff = new StringBuffer("");
		for (Iterator iter = myPairs.iterator(); iter.hasNext();) {
			buff.append((XYPair) iter.next()).append("");
		}
		if (myPairs.size() > 0) {
			buff.deleteCharAt(buff.length() - 1);
		}
		buff.append("");
		return buff.toString();
	}

}
