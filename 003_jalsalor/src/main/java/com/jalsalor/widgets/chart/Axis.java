package com.jalsalor.widgets.chart;

import com.jalsalor.widgets.chart.impl.AxisModel;

import java.util.List;

import javax.swing.text.InternationalFormatter;

/**
 * Values are typed Object so one interface can cover number, long and date axes; each
 * implementation decides which types it accepts.
 */
public interface Axis {

	/**
	 * Can only be set, if {@link #setValues} is not used.
	 * 
	 * @param value 
	 */
	public void setMinValue(Object value);
	
	/**
	 * Can only be set, if {@link #setValues} is not used.
	 * 
	 * @param value
	 */
	public void setMaxValue(Object value);
	
	/**
	 * Can only be set, if {@link #setMinValue} and {@link #setMaxValue} are not used.<br>
	 * Depending on the axis type the values may be useless. E.g. for date axis:
	 * you have just a time interval but not distinct values.
	 * 
	 * @param values
	 */
	public void setValues(List<?> values);

	/**
	 * These setters carry no documented ranges; any checks belong to the implementation.
	 */
	public void setValueLineCount(int count);
	public void setValueLabelInterval(int interval);
	public void setValueLabelOrientation(int orientation);
	public void setLabel(String label);
	public void setDataFormatter(InternationalFormatter formatter) ;
		
	/**
	 * Mark an area of the axis as missing data.<br>
	 * The area between this event and the last event is marked as missing.<br>
	 * 
	 * @param from not inclusive
	 * @param to not inclusive
	 */
	public void markMissingData(Object from, Object to);
	
	/**
	 * same as above<br>
	 * Additional information can be put in the marked area, e.g. why it's missing.
	 * 
	 * @param from not inclusive
	 * @param to not inclusive
	 * @param description can be null to provide the same visualization of marking but without description
	 */
	public void markMissingData(Object from, Object to, String description);
	
	/**
	 * @return a copy of the list
	 */
	public List<AxisModel.HighlightedDataArea> getHighLightedData();
	
	/**
	 * @param markedValue
	 * @param timestamp
	 */
	public void markHighlightedData(Object markedValue, Object timestamp);
	
	/**
	 * These return what was set; min and max may be null when the axis was built from setValues.
	 */
	public Object getMinValue();
	public Object getMaxValue();	
	public List<?> getValues();
	public int getValueLineCount();
	public int getValueLabelInterval();
	public int getValueLabelOrientation() ;
	public String getLabel();
	public InternationalFormatter getDataFormatter();
	public int getType();
	
	/**
	 * @param value
	 * @param description
	 */
	public void setValueDescription(Object value, String description) ;

	/**
	 * @param index position of the value in the value list (as order of values is insignificant, the order when the values were added)
	 * @param description
	 */
	public void setValueDescription(int index, String description) ;

	/**
	 * @param description that is shown on the top left of the diagram
	 */
	public void setStartDescription(String description);
	
	/**
	 * @param description that is shown on the bottom right of the diagram
	 */
	public void setEndDescription(String description);
}
