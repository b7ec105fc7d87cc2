package com.jalsalor.widgets.chart;

import java.util.List;

import javax.swing.text.InternationalFormatter;

/**
 * Chart axis holding either discrete values or a min/max range with value lines, labels and
 * formatting.
 */
public interface Axis {

	/**
	 * Sets the the minimum axis value
	 * 
	 * @param minValue
	 */
	void setMinValue(Object minValue);
	
	/**
	 * Sets the maximum axis value
	 * 
	 * @param maxValue
	 */
	void setMaxValue(Object maxValue);
	
	/**
	 * Sets all values this axis should contain
	 * 
	 * @param values
	 */
	void setValues(List values);
	
	/**
	 * Sets the number of value lines in this axis
	 * 
	 * @param valueLineCount
	 */
	void setValueLineCount(int valueLineCount);
	
	/**
	 * Sets the interval for value labels (e.g. each 5th)
	 * 
	 * @param valueLabelInterval
	 */
	void setValueLabelInterval(int valueLabelInterval);
	
	/**
	 * Sets the orientation of the value labels in this axis
	 * 
	 * @param orientation
	 */
	void setValueLabelOrientation(int orientation);
	
	/**
	 * Sets the text label for this axis
	 * 
	 * @param label
	 */
	void setLabel(String label);
	
	/**
	 * Sets a formatter for formatting displayed data
	 * 
	 * @param formatter
	 */
	void setDataFormatter(InternationalFormatter formatter);
	
	/**
	 * Marks a data for illustrating missing data at the given position. An empty
	 * LabelIconDescription will be used here
	 * 
	 * @param type type of the object this instance should be assigned to
	 * @param position index or coordinate 
	 */
	void markMissingData(Object type, Object position);
	
	/**
	 * Marks a data for illustrating missing data at the given position with a custom 
	 * LabelIconDescription
	 * 
	 * @param type type of the object this instance should be assigned to
	 * @param position index or coordinate
	 * @param toolTip tool tip text for missing data
	 */
	void markMissingData(Object type, Object position, String toolTip);
	
	/**
	 * Sets a description for an axis value. This description will be displayed as a tool tip by some renderers
	 * 
	 * @param forAxisValue axis value
	 * @param valueDescription tool tip description
	 */
	void setValueDescription(Object forAxisValue, String valueDescription);
	
	/**
	 * Sets a description for an axis value. This description will be displayed as a tool tip by some renderers
	 * 
	 * @param forAxisIndex axis index for which the tool tip shall be applied
	 * @param valueDescription tool tip description
	 */
	void setValueDescription(int forAxisIndex, String valueDescription);
	
	/**
	 * Sets a description for the start of the axis (axis begin)
	 * 
	 * @param startValueDescription axis begin description 
	 */
	void setStartDescription(String startValueDescription);
	
	/**
	 * Sets a description for the end of the axis (axis end)
	 * 
	 * @param endValueDescription axis end description
	 */	
	void setEndDescription(String endValueDescription);
	
	/**
	 * Implementations may hold a Double or Long, depending on how they were built.
	 */
	Object getMinValue();
	
	Object getMaxValue();
	
	/**
	 * Discrete values for category or date axes; range axes may leave this unset.
	 */
	List getValues();

	/**
	 * Number of lines drawn, counting both ends; a 0 to 40 axis with step 10 has 5.
	 */
	int getValueLineCount();
	
	/**
	 * A label is shown on every n-th value line; 1 labels each line.
	 */
	int getValueLabelInterval();
	
	int getValueLabelOrientation();
	
	String getLabel();
	
	/**
	 * Used to turn axis values into label text; may be a number or date formatter.
	 */
	InternationalFormatter getDataFormatter();
	
	/**
	 * @return axis type (e.g. AxisType.LEFT_VERTICAL).
	 */
	int getType();
}
