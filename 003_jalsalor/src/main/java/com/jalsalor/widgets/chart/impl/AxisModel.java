package com.jalsalor.widgets.chart.impl;

import com.jalsalor.widgets.chart.Axis;
import com.jalsalor.widgets.chart.AxisListener;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.FontMetrics;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.text.DateFormatter;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

/**
 * Class AxisModel represents model for the axis data
 *
 */
public class AxisModel implements Axis {

    /** Required label size has not yet been calculated */
    private static final double REQUIRED_LABEL_SIZE_NOT_CALCULATED = -100;

    /**
     * The axis is either discrete or continuous: when myAxisValues is non-null it takes precedence
     * over the min/max range and the line count in every lookup, and setting min or max clears it
     * again.
     */
    private String myAxisLabel;
    private List   myAxisValues;
    private Object myMinimumValue;
    private Object myMaximumValue;
    /**
     * Number of value lines across the min/max range; the continuous label and position maths
     * divides by this minus one, so it must be at least 2 when no value list is set.
     */
    private int    myAxisValueLineCount;
    /**
     * Used as a modulus in isPlaceForValueLabel, so a value of zero throws ArithmeticException for
     * any inner line index.
     */
    private int    myAxisValueLabelInterval;
    private int    myValueLabelOrientation;

    /**
     * May stay null; labels then fall back to toString(), and setMaxValue installs a default
     * formatter only while this is still null.
     */
    private InternationalFormatter myAxisValueFormatter  = null;

    /** The required space to display the axis value labels */
    private double myRequiredLabelSize  = REQUIRED_LABEL_SIZE_NOT_CALCULATED;

    /**
     * Listeners are notified in registration order, and the index loop in fireAxisModelUpdated
     * reads the size on each pass, so a listener added during notification is also called in that
     * same round.
     */
    private List<AxisListener> myListeners  = new ArrayList<AxisListener>();

    /** the type of the axis */
    private int    myType;

    /**
     * Stays null until the first markMissingData call, and getMissingData returns that null as it
     * is.
     */
    private List<MissingDataArea> myMissingData;

    private List<HighlightedDataArea> myHighlightedData;

    /** The descriptions of the axis. */
    private Map    myValueDescriptions  = new HashMap();

    /** The description for the start of the axis */
    private String myStartDescription;

    /** The description for the end of the axis */
    private String myEndDescription;

    /** the state, whether updates are processed or not */
    private boolean myIsUpdatingBlocked  = false;

    /**
     * Default constructor
     */
    public AxisModel()
    {
        //set the default values: horizontal labels (0) and bottom axis type (2)
        setValueLabelOrientation(0);

        // Assigned directly rather than through setType so the default needs no listener and fires
        // no update.
        myType                  = 2;
    }

    /**
     * Constructor with minimum and maximum range values
     * @param axisLabel - label of the axis
     * @param horizontalAxis true if axis value is horizontal
     * @param min - minimum value of the axis range
     * @param max - maximum value of the axis range
     * @param valueLineCount - count of draw able axis value lines
     * @param valueLabelInterval - defines every nth label that is drawn
     * @param horizontalLabels - if true axis value is drawn horizontally
     * @param dataFormatter - formatter used, if null, then default is taken
     */
    public AxisModel( String axisLabel,
                      boolean horizontalAxis,
                      Object min,
                      Object max,
                      int valueLineCount,
                      int valueLabelInterval,
                      boolean horizontalLabels,
                      InternationalFormatter dataFormatter)
    {
        // Minimum and maximum values should be of same instanceof
        if(!min.getClass().equals(max.getClass()))
        {
            // Both arguments are dereferenced here, so a null min or max ends in
            // NullPointerException instead of this message.
            throw new IllegalArgumentException("Minimum and maximum values cannot be of different class.");
        }
        // Only Number or Date data types are supported for minimum and maximum value
        if(!(min instanceof Number) && !(min instanceof Date))
        {
            // Only min is tested; max is already known to have the same class from the check
            // above.
            throw new IllegalArgumentException("Only Number or Date datatypes are supported for minimum and maximum value");
        }

        myMinimumValue          = min;
        myMaximumValue          = max;
        myAxisLabel             = axisLabel;
        // 2 = bottom axis, 0 = left axis
        myType                  = (horizontalAxis ? 2 : 0);
        myAxisValueLineCount    = valueLineCount;
        myAxisValueLabelInterval = valueLabelInterval;
        // label orientation in degrees: 0 = horizontal, 90 = vertical
        setValueLabelOrientation((horizontalLabels ? 0 : 90));
        myAxisValueFormatter = dataFormatter;
    }

    /**
     * Constructor with axis value list parameter
     * @param axisLabel - label of the axis
     * @param horizontalAxis true if axis value is horizontal
     * @param axisValues - values as a list
     * @param valueLabelInterval - defines every nth label that is drawn
     * @param horizontalLabels - if true axis label is drawn horizontally
     * @param dataFormatter - formatter used, if null, then default is taken
     */
    public AxisModel( String axisLabel,
                      boolean horizontalAxis,
                      List axisValues,
                      int valueLabelInterval,
                      boolean horizontalLabels,
                      InternationalFormatter dataFormatter)
    {
        myAxisLabel             = axisLabel;
        myType                  = (horizontalAxis ? 2 : 0);
        // The caller's list is stored as given here, unlike setValues, which copies it; later
        // changes to the caller's list show through this axis.
        myAxisValues            = axisValues;
        myAxisValueLabelInterval = valueLabelInterval;
        setValueLabelOrientation((horizontalLabels ? 0 : 90));
        myAxisValueFormatter = dataFormatter;
    }

    /**
     * Instance method which returns the label associated to the axis
     * @return the label associated to the axis
     */
    @Override
    public String getLabel()
    {
        return myAxisLabel;
    }
    // methods from axis interface

    /**
     * Returns location type of the axis.
     * @return location type of the axis
     * @see com.jalsalor.widgets.chart.Axis, getType()
     */
    @Override
    public int getType()
    {
        return myType;
    }

    /**
     * Instance method which returns the current minimum value associated to the axis
     * @return minimum value associated to the axis
     * @see com.jalsalor.widgets.chart.Axis, getMinValue()
     */
    @Override
    public Object getMinValue()
    {
        return myMinimumValue;
    }

    /**
     * Instance method which returns the current maximum value associated to the axis
     * @return maximum value associated to the axis
     * @see com.jalsalor.widgets.chart.Axis, getMaxValue()
     */
    @Override
    public Object getMaxValue()
    {
        return myMaximumValue;
    }

    /**
     * Instance method which returns the number of element lines used to display
     * the axis range containing the min and max values
     * @return number of element lines used to display the axis range
     * containing the min and max value
     * @see com.jalsalor.widgets.chart.Axis, getValueLineCount()
     */
    @Override
    public int getValueLineCount()
    {
        // With a value list, the list size wins over myAxisValueLineCount, which keeps whatever
        // value it had before.
        if( myAxisValues != null )
        {
            return myAxisValues.size();
        }
        return myAxisValueLineCount;
    }

    /**
     * Instance method which returns the label interval used in each axis.
     *
     * @return the label interval used in each axis
     * @see com.jalsalor.widgets.chart.Axis, getValueLabelInterval()
     */
    @Override
    public int getValueLabelInterval()
    {
        return myAxisValueLabelInterval;
    }

    /**
     * Instance method which returns the label text orientation of the axis
     * @return the label text orientation of the axis: horizontal or vertical
     * @see com.jalsalor.widgets.chart.Axis, getValueLabelOrientation()
     */
    @Override
    public int getValueLabelOrientation()
    {
        return myValueLabelOrientation;
    }

    /**
     * Set the current minimum value of the axis
     * @param minValue min value to be set
     * @see com.jalsalor.widgets.chart.Axis, setMinValue()
     */
    @Override
    public void setMinValue(Object minValue)
    {
        // Reference comparison: an equal but distinct Number or Date still counts as a change,
        // clears the value list and fires an update.
        if(myMinimumValue != minValue)
        {
            myMinimumValue = minValue;
            //set required axis value label size as dirty, because of the new min value
            myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;

            //if we had axis value list, we need to remove that, because of new min value, list cannot
            //anymore be the same
            myAxisValues = null;

            fireAxisModelUpdated();
        }
    }

    /**
     * Set the current maximum value of the axis
     * @param maxValue max value to be set
     * @see com.jalsalor.widgets.chart.Axis, setMaxValue()
     */
    @Override
    public void setMaxValue(Object maxValue)
    {
        if(myMaximumValue != maxValue)
        {
            myMaximumValue = maxValue;
            //set required axis value label size as dirty, because of the new max value
            myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;

            // A formatter is picked only on the max side and only once; setting min alone never
            // installs one.
            if(myAxisValueFormatter == null)
            {
                //we just determine some default axisValue formatters
                if(maxValue instanceof Double)
                {
                    // The "0" pattern rounds Double labels to whole numbers, e.g. 2.6 shows as
                    // "3".
                    myAxisValueFormatter = new NumberFormatter(new DecimalFormat("0"));
                }
                else if(maxValue instanceof Integer)
                {
                    myAxisValueFormatter = new NumberFormatter();
                }
                else if(maxValue instanceof Date)
                {
                    myAxisValueFormatter = new DateFormatter();
                }
                else if(maxValue instanceof Long)
                {
                    myAxisValueFormatter = new NumberFormatter();
                }
            }

            //if we had axis value list, we need to remove that, because of new max value, list cannot
            //anymore be the same
            myAxisValues = null;

            fireAxisModelUpdated();
        }
    }

    /**
     * Instance method which sets the data values belonging to the axis
     * @param values list of values to be set
     * @see com.jalsalor.widgets.chart.Axis, setValues()
     */
    @Override
    public void setValues(List values)
    {
        // A fixed-size snapshot of the given list, so later changes by the caller don't reach the
        // axis; a null list throws NullPointerException.
        myAxisValues = Arrays.asList(values.toArray());
        //set required axis value label size as dirty, because new axis values were set
        myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
        //reset min and max values, because they are not any more valid
        myMinimumValue  = null;
        // Min and max are cleared without any formatter change, so a formatter picked earlier for
        // a min/max range remains in use for the list values.
        myMaximumValue  = null;

        fireAxisModelUpdated();
    }

    /**
     * Instance method which sets the number of axis value lines belonging to the axis
     * @param count of the number of axis value lines to be set
     * @see com.jalsalor.widgets.chart.Axis, setValueLineCount()
     */
    @Override
    public void setValueLineCount(int count)
    {
        if(myAxisValueLineCount != count)
        {
            myAxisValueLineCount = count;
            fireAxisModelUpdated();
        }
    }

    /**
     * Instance method which sets the label interval of axis values belonging to the axis
     * @param labelInterval of the axis values to be set
     * @see com.jalsalor.widgets.chart.Axis, setValueLabelInterval()
     */
    @Override
    public void setValueLabelInterval(int labelInterval)
    {
        if(myAxisValueLabelInterval != labelInterval)
        {
            myAxisValueLabelInterval = labelInterval;
            fireAxisModelUpdated();
        }
    }

    /**
     * Instance method which sets the label text orientation of the axis
     * @param orientation - the label text orientation of the axis to be set, 0 for horizontal or 90 for vertical
     * @see com.jalsalor.widgets.chart.Axis, setValueLabelOrientation()
     */
    @Override
    public void setValueLabelOrientation(int orientation)
    {
        if(myValueLabelOrientation != orientation)
        {
            myValueLabelOrientation = orientation;
            //set required axis value label size as dirty, because the orientation was changed
            myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;

            fireAxisModelUpdated();
        }
    }

    /**
     * Instance method which returns axis value label text of a single element line
     *
     * @param valueLineIndex index of the value line from  which the axis value label
     * text is returned
     *
     * @return axis value label text of the given element line
     */
    public String getAxisValueLabel(int valueLineIndex)
    {
        if(isPlaceForValueLabel(valueLineIndex))
        {
            return getValueLabel(valueLineIndex);
        }
        return null;
    }

    /**
     * Instance method which returns label formatter associated with the axis
     * @return label formatter associated with the axis
     */
    @Override
    public InternationalFormatter getDataFormatter()
    {
        return myAxisValueFormatter;
    }

    /**
     * Returns the axis values.
     */
    @Override
    public List<?> getValues() {
        return myAxisValues;
    }

    /**
     * Instance method which sets label text formatter associated with the axis
     * @param formatter label text formatter associated with the axis to be set
     */
    @Override
    public void setDataFormatter( InternationalFormatter formatter )
    {
        if(myAxisValueFormatter != formatter)
        {
            myAxisValueFormatter = formatter;

            fireAxisModelUpdated();
        }
    }

    /**
     * Instance method which sets the label text of this axis
     * @param label - label text ot be set
     */
    @Override
    public void setLabel( String label )
    {
        // Null-aware comparison: an update fires only when the label really changes, including
        // from or to null.
        if( (myAxisLabel == null && label != null) || (myAxisLabel != null && !myAxisLabel.equals(label)) )
        {
            myAxisLabel = label;
            fireAxisModelUpdated();
        }
    }

    /**
     * Instance method which returns the size in pixels required to display the longest axis value label.
     *
     * @param fontMetrics metrics of the font used to display the axis value
     * label
     *
     * @return the required size in pixels to display the longest axis value label
     */
    public double getRequiredAxisValueLabelSize(FontMetrics fontMetrics)
    {
        // The result is cached until min, max, values or orientation reset it; a change of font or
        // formatter does not invalidate the cache.
        if(SystemUtils.isEqual(myRequiredLabelSize, REQUIRED_LABEL_SIZE_NOT_CALCULATED))
        {
            // Bottom axis with horizontal labels: only the text height matters, not the widths of
            // the label strings.
            if(myType == 2 && myValueLabelOrientation == 0)
            {
                // if the axis is at the bottom and the label direction is horizontal we just take the height of the fontMetrics
                myRequiredLabelSize = fontMetrics.getHeight();
            }
            else if(myAxisValues != null)
            {
                int requiredSize    = 0;
                for(int i = 0; i < myAxisValues.size(); i++)
                {
                    requiredSize    = getLabelWidth(myAxisValues.get(i), fontMetrics);
                    // The running maximum starts from the sentinel -100, so the first real width
                    // always replaces it; an empty list leaves -100 cached, and the next call
                    // computes it again.
                    if(requiredSize > myRequiredLabelSize)
                    {
                        myRequiredLabelSize = requiredSize;
                    }
                }
            } else {
                //we didn't have axis value list, so we need to calc the required label size from min and max values
                int requiredSizeMinValue =  getLabelWidth(myMinimumValue, fontMetrics);
                int requiredSizeMaxValue =  getLabelWidth(myMaximumValue, fontMetrics);

                if(requiredSizeMinValue > requiredSizeMaxValue)
                {
                    myRequiredLabelSize = requiredSizeMinValue;
                } else {
                    myRequiredLabelSize = requiredSizeMaxValue;
                }
            }
        }
        return myRequiredLabelSize;
    }

    /**
     * Instance method which returns the length in pixels required to display the longest axis value label.
     *
     * @param fontMetrics metrics of the font used to display the axis value
     * label
     *
     * @return the required length in pixels to display the longest axis value label
     */
    public double getRequiredAxisValueLabelLenght(FontMetrics fontMetrics) {
        // Computed fresh on each call with no caching; this mirrors getRequiredAxisValueLabelSize
        // with the vertical-label case (orientation 90) as the height-only case.
        int myRequiredLabelLenght = 0;
        if(myType == 2 && myValueLabelOrientation == 90)
        {
            // if the axis is at the bottom and the label direction is vertical we just take the height of the fontMetrics
            myRequiredLabelLenght = fontMetrics.getHeight();
        }
        else if(myAxisValues != null)
        {
            int requiredSize    = 0;
            for(int i = 0; i < myAxisValues.size(); i++)
            {
                requiredSize    = getLabelWidth(myAxisValues.get(i), fontMetrics);
                if(requiredSize > myRequiredLabelLenght)
                {
                    myRequiredLabelLenght = requiredSize;
                }
            }
        } else {
            //we didn't have axis value list, so we need to calc the required label size from min and max values
            int requiredSizeMinValue =  getLabelWidth(myMinimumValue, fontMetrics);
            int requiredSizeMaxValue =  getLabelWidth(myMaximumValue, fontMetrics);

            if(requiredSizeMinValue > requiredSizeMaxValue)
            {
                myRequiredLabelLenght = requiredSizeMinValue;
            } else {
                myRequiredLabelLenght = requiredSizeMaxValue;
            }
        }
        return myRequiredLabelLenght;
    }

    /**
     * Instance method which returns the position of the given value at the current axis
     * @param value - to be checked
     * @param axisLength - the length of the axis for which to determine the position
     *
     * @return position of the given value at the current axis in pixels
     *
     * @throws IndexOutOfBoundsException in case of object value is not found from the axis scale
     * @throws IllegalArgumentException in case of value and mix and max values datatypes
     * doesn't match and if datatypes are not supported
     */
    public double getValuePositionAtAxis(Object value, double axisLength)
    {
        //checked if we have value list
        if(myAxisValues != null)
        {
            //we found value index
            int indexOfValue = myAxisValues.indexOf(value);
            // Positions are spread evenly by index whatever the values are, e.g. 5 values on 400
            // px gives index 3 at 400/4*3 = 300.
            if(indexOfValue != -1)
            {
                //here we handle that case that value list size is only 1 value
                if(myAxisValues.size() == 1)
                {
                    // A single-value list always yields index 0, so the result is 0; dividing by
                    // size instead of size-1 avoids dividing by zero.
                    return (axisLength / (myAxisValues.size())) * indexOfValue;
                }
                else
                {
                    return (axisLength/(myAxisValues.size() - 1)) * indexOfValue;
                }
            }
            //if we arrive here, we didn't find value from the axis values list
            throw new IndexOutOfBoundsException("Value is not found from the axis scale, value: " + value );

        }
        // Only the type of min is checked here; max is assumed to match, which the range
        // constructor ensures.
        if((value instanceof Number) && (myMinimumValue instanceof Number)) {

            return getNumberPosition((Number)value, axisLength);

        } else if((value instanceof Date) && (myMinimumValue instanceof Date)) {
            return getDatePosition((Date)value, axisLength);
        } else {

            // A null value reaches this branch and throws NullPointerException from getClass()
            // instead of the intended message.
            throw new IllegalArgumentException("Value is not of same type as the axis scale, value class: " + value.getClass().getName());
        }
    }

    /**
     * This method calculates the amount of pixels per one unit.
     * @param axisLength axis length in pixels
     * @return the amount of pixels for one unit on the axis
     */
    public double getPixelsPerValueUnit(double axisLength)
    {
        //we need to determine those object that are to be used to get the range
        Object minValue, maxValue;
        // In list mode the range is taken from the first and last entries, so the list is expected
        // to be sorted ascending and to hold Numbers or Dates.
        if(myAxisValues != null && myAxisValues.size() > 0)
        {
        // we determine min and max values from the axis values list
            minValue = myAxisValues.get(0);
            maxValue = myAxisValues.get(myAxisValues.size()-1);
        }
        else
        {
            //we didn't have axis value list, so we get max and min values from those fields
            minValue = myMinimumValue;
            maxValue = myMaximumValue;
        }
        if(minValue != null && maxValue != null)
        {
            if(minValue instanceof Number && maxValue instanceof Number)
            {
                Number minNumber    = (Number)minValue;
                Number maxNumber    = (Number)maxValue;

                double valueArea = maxNumber.doubleValue() - minNumber.doubleValue();

                // Equal min and max give valueArea 0, and a double division then returns Infinity
                // instead of throwing, e.g. 400/0.0.
                return axisLength / valueArea;
            }
            else if(minValue instanceof Date && maxValue instanceof Date)
            {
                Date minDate    = (Date)minValue;
                Date maxDate    = (Date)maxValue;

                // Millisecond range: one day on 864 px gives 864/86400000 = 0.00001 px per ms.
                double valueArea = maxDate.getTime() - minDate.getTime();

                return axisLength / valueArea;
            }
        }
        throw new IllegalStateException("Cannot calculate pixels per unit rate due to incompatible axis value data");
    }

    /**
     * Instance method which checks if the density (the value difference between the axisvalue lines)
     * is constant or not
     * @return the information if the value density is constant (always the same) or not (value difference
     * is different whenever a new datapoint is added)
     */
    public boolean isConstantLineDensity()
    {
        // True exactly when the axis is in discrete list mode.
        return myAxisValues != null;
    }

    /**
     * Sets the type of the axis
     * @param type type of the axis
     */
    public void setType( int type )
    {
        // Fires no update, unlike the other setters; listeners only see the new type on the next
        // change, and the cached label size is not reset.
        myType = type;
    }

    /**
     * Sets the description for the start of the axis scale.
     * @param description the description for the start of the axis scale
     * @see com.jalsalor.widgets.chart.Axis, setStartDescription()
     */
    @Override
    public void setStartDescription( String description )
    {
        // Fires no update and is not cleared when the range changes.
        myStartDescription = description;
    }

    /**
     * Return the description for the start of the axis scale.
     * @return the description for the start of the axis scale.
     */
    public String getStartDescription()
    {
        return myStartDescription;
    }

    /**
     * Sets the description for the end of the axis scale.
     * @param description the description for the end of the axis scale
     * @see com.jalsalor.widgets.chart.Axis, setEndDescription()
     */
    @Override
    public void setEndDescription( String description )
    {
        myEndDescription = description;
    }

    /**
     * Return the description for the end of the axis scale.
     * @return the description for the end of the axis scale
     */
    public String getEndDescription()
    {
        return myEndDescription;
    }


    /**
     * Sets the description for the one axis value on the scale. Note, that this only works
     * with the axis having discrete values only
     * @param value the value on the scale for which to set the description
     * @param description the description for the value
     * @see com.jalsalor.widgets.chart.Axis, setValueDescription()
     */
    @Override
    public void setValueDescription( Object value, String description )
    {
        if( myAxisValues != null )
        {
            for(int i = 0; i < myAxisValues.size(); i++)
            {
                Object axisValue = myAxisValues.get(i);

                // Every matching entry gets the description, so duplicate values in the list all
                // share it; a null entry in the list throws NullPointerException here.
                if(axisValue.equals(value))
                {
                    setValueDescription(i, description);
                }
            }
        }
    }

    /**
     * Sets the description for the one axis value on the scale by giving the index of the value
     * in the axis values. Note, that this only works with the axis having discrete values only
     * @param valueIndex the index of the value on the scale for which to set the description
     * @param description the description for the value
     * @see com.jalsalor.widgets.chart.Axis, setValueDescription()
     */
    @Override
    public void setValueDescription( int valueIndex, String description )
    {
        // Negative indexes are not rejected and are stored as keys. Descriptions are keyed by
        // index, not by value, so they are not cleared by setValues and move onto whatever value
        // sits at that index next.
        if(myAxisValues != null && valueIndex < myAxisValues.size())
        {
            myValueDescriptions.put(valueIndex, description);
        }

        // Fires even when nothing was stored, for example when the axis has no value list.
        fireAxisModelUpdated();
    }

    /**
     * Returns the description for the given index of the value on the scale.
     * @param valueIndex the index of the value for which to get the description.
     * @return the description for the given index of the value on the scale.
     */
    protected String getValueDescription (int valueIndex)
    {
        if(myValueDescriptions != null)
        {
            return (String)myValueDescriptions.get(valueIndex);
        }
        return null;
    }


    //////////////////////////////////////////////////////////////////
    //
    //        LISTENER METHODS
    //
    //////////////////////////////////////////////////////////////////

    /**
     * This method register a listener to this Object
     * @param listener which implements AxisModelListener
     */
    public void addAxisModelListener(AxisListener listener)
    {
        myListeners.add(listener);
    }

    /**
     * This method marks the given area found from the axis values to have missing data
     *
     * @param startValue the start value of missing data area
     * @param endValue the end value of the missing data area
     */
    @Override
    public void markMissingData( Object startValue, Object endValue )
    {
        if(myMissingData == null)
        {
            myMissingData   = new ArrayList<MissingDataArea>();
        }

        // Areas pile up with no removal method shown, and each call fires its own update.
        myMissingData.add( new MissingDataArea(startValue, endValue) );

        fireAxisModelUpdated();
    }

    /**
     * This method marks the given area found from the axis values to have missing data
     *
     * @param startValue the start value of missing data area
     * @param endValue the end value of the missing data area
     * @param text the text to drawn inside the missing data area
     */
    @Override
    public void markMissingData( Object startValue, Object endValue, String text )
    {
        if(myMissingData == null)
        {
            myMissingData   = new ArrayList<MissingDataArea>();
        }

        myMissingData.add( new MissingDataArea( startValue, endValue, text) );

        fireAxisModelUpdated();
    }

    /**
     * This method marks the given area from axis to be highlighted when drawn on the chart.
     *
     * @param startval
     *            the start value of the area to be marked
     * @param endVal
     *            the end value of the area to be marked
     */
    @Override
    public void markHighlightedData( Object startval, Object endVal )
    {
        if(myHighlightedData == null){
            myHighlightedData = new ArrayList<HighlightedDataArea>();
        }

        myHighlightedData.add(new HighlightedDataArea(startval, endVal));

        fireAxisModelUpdated();
    }


    /**
     * This method returns the list of areas which describe the missing data.
     * @return list of missing data areas, or null if no missing areas defined
     */
    protected List<MissingDataArea> getMissingData()
    {
        return myMissingData;
    }

    /**
     * This method removes a listener from this Object
     * Should be called when disposing a axis.
     * @param listener which implements AxisModelListener and already is registered
     */
    public void removeAxisModelListener(AxisListener listener)
    {
        myListeners.remove(listener);
    }

    /**
     * Method which can be used to specify whether listeners are notified of updates or not
     * @param updatingBlocked if true, listeners are not notified, otherwise they are
     */
    public void blockListenerUpdates(boolean updatingBlocked)
    {
        // Updates made while blocked are dropped, not queued; lifting the block does not fire any
        // catch-up event.
        myIsUpdatingBlocked = updatingBlocked;
    }

    //////////////////////////////////////////////////////////////////
    //
    //        PRIVATE HELPER METHODS
    //
    //////////////////////////////////////////////////////////////////

    /**
     * Instance method which is used for getting the axis value by the given value line index
     * @param index index of the axis values
     * @return string of axis value corresponding the index value
     */
    private String getValueLabel(int index)
    {
        Object axisValueLabel = null;

        if(myAxisValues != null)
        {
            // In list mode a label is the raw list entry; an index past the end throws
            // IndexOutOfBoundsException.
            axisValueLabel  = myAxisValues.get(index);
        }
        else if((myMaximumValue instanceof Number) && (myMinimumValue instanceof Number))
        {
            axisValueLabel = getLabelForNumber(index);
        }
        else if((myMaximumValue instanceof Date) && (myMinimumValue instanceof Date))
        {
            axisValueLabel = getLabelForDate(index);
        }
        else
        {
            // Also reached when min or max is null, for example after setValues; getClass() on the
            // null then throws NullPointerException before this exception is built.
            throw new IllegalArgumentException("Datatypes of minimum and maximum value do not match or datatypes are not supported, minimum value class: " +
            myMinimumValue.getClass().getName() + " ,maximum value class: " + myMaximumValue.getClass().getName() );
        }

        if(myAxisValueFormatter != null)
        {
            return getFormattedValueLabel(axisValueLabel);
        }
        // A null list entry with no formatter throws NullPointerException here.
        return axisValueLabel.toString();
    }


    /**
     * Instance method which is used for getting the width of the given axis value label
     * @param labelText of which size to be calculated
     * @param fontMetrics - metrics of the font used to display the labelText
     * @return the width of the axis value label in pixels
     */
    private int getLabelWidth(Object labelText, FontMetrics fontMetrics)
    {
        int requiredWidth   = 0;
        try {
            if(myAxisValueFormatter != null)
            {
                requiredWidth  = fontMetrics.stringWidth(myAxisValueFormatter.valueToString(labelText));
            }
            else
            {
                requiredWidth   = fontMetrics.stringWidth(labelText.toString());
            }
        } catch (ParseException ex) {
            //in case we didn't get right type of labelText or formatter, we just take to string value
            //of the labelText
            requiredWidth   = fontMetrics.stringWidth(labelText.toString());
        }
        return requiredWidth;
    }

    /**
     * Instance method which is used for getting the value of the axis by the given value line index
     * @param index - of the value lines
     * @return value of the given value line when values are numbers
     */
    private Object getLabelForNumber(int index)
    {
        Object labelValue = null;

        Number minValue  = (Number) myMinimumValue;
        Number maxValue  = (Number) myMaximumValue;

        //if the index is 0, the axis value is that of the minValue
        if(index == 0)
        {
            labelValue = minValue;
        }
        else
        {
            // Even spacing across count-1 gaps: min 0, max 100, 5 lines gives 25 per step, so
            // index 2 is 50. A count of 1 divides by zero and gives Infinity or NaN.
            double valueScale = ((maxValue.doubleValue() - minValue.doubleValue())/(myAxisValueLineCount-1));
            double valueAtIndex = valueScale*(index);

            //if the minimum and maximum values are type of Long, then the type of the
            //axis values are Long
            if( (myMinimumValue instanceof Long) && (myMaximumValue instanceof Long) )
            {
                // The step is worked out in double and then cut down to long, so rounding can
                // leave inner labels short of the exact value; the last index is min +
                // (long)(max-min).
                labelValue = minValue.longValue() + (long)valueAtIndex;
            }
            else // here the axis value datatypes are double
            {
                // Only Long pairs keep an integral type; Integer, Float and other Numbers all come
                // out as Double.
                labelValue = new Double( minValue.doubleValue() + valueAtIndex );
            }
        }
        return labelValue;

    }

    /**
     * Instance method which is used for getting the value of the axis by the given value line index
     * @param index - of the value lines
     * @return value of the given value line when values are Date type
     */
    private Object getLabelForDate(int index)
    {
        Object labelValue = null;

        Date startDate  = (Date)myMinimumValue;
        Date endDate    = (Date)myMaximumValue;

        //if the index is 0, the axis value is that of the minValue
        if(index == 0)
        {
            labelValue = startDate;
        }
        else
        {
            // Integer division of the millisecond range, so the remainder is dropped; a count of 1
            // throws ArithmeticException.
            long timeScale      = (endDate.getTime() - startDate.getTime())/(myAxisValueLineCount-1);
            long valueAtIndex   = timeScale*(index);
            // The result is a Date, like the first label, so every label is formatted the same way.
            labelValue          = new Date(valueAtIndex + startDate.getTime());
        }
        return labelValue;
    }

    /**
     * Instance method which is used for formatting the given axis value
     * @param value used for getting the corresponding axisValue
     * @return formatted string of the axis value
     */
    private String getFormattedValueLabel(Object value)
    {
        String formattedValue   = null;

        //in case the value is 0, it should be 0, not 0,0 etc.
        if(value instanceof Number)
        {
            Number numValue = (Number)value;
            // The zero check runs before the formatter, so any Number equal to 0 prints as "0"
            // whatever the pattern is.
            if(SystemUtils.isEqual(numValue.doubleValue(), 0))
            {
                return "0";
            }
        }

        try
        {
            formattedValue   = myAxisValueFormatter.valueToString(value);
        }
        catch(Throwable t)
        {
            formattedValue = value.toString();
        }

        return formattedValue;

    }

    /**
     * Instance method which returns the position of the given value at the current axis assuming
     * that the axis values are typed as Number and not in axis values
     * @param value value to be checked position
     * @param axisLength - the length of the axis for which to determine the position
     * @return position of the given value at the current axis in pixels
     */
    private double getNumberPosition(Number value, double axisLength)
    {
        double position = 0;
        Number minValue  = (Number) myMinimumValue;
        double valueMultiplier = (value.doubleValue() - minValue.doubleValue());

        // A zero offset skips getPixelsPerValueUnit, so a value equal to min maps to 0 even when
        // the range is empty and the rate would be Infinity.
        if(!SystemUtils.isEqual(valueMultiplier, 0))
        {
            position = valueMultiplier * getPixelsPerValueUnit(axisLength);
        }

        return position;
    }

    /**
     * Instance method which returns the position of the given value at the current axis assuming
     * that the axis values are typed as Date and not existing in axis values
     * @param value value to be checked position
     * @param axisLength - the length of the axis for which to determine the position
     * @return position of the given value at the current axis in pixels
     */
    private double getDatePosition(Date value, double axisLength)
    {
        double position = 0;
        Date minValue  = (Date) myMinimumValue;
        // The millisecond difference is a long, widened to double before the scaling.
        double valueMultiplier = (value.getTime() - minValue.getTime());

        if(!SystemUtils.isEqual(valueMultiplier, 0))
        {
            position = valueMultiplier * getPixelsPerValueUnit(axisLength);
        }
        return position;
    }

    /**
     * Method which determines is there a place for the value axis axisValue label the given element line index
     * @param valueLineIndex - index of value line to be checked
     * @return boolean value that specifies if the axisValue label can be placed or not
     */
    private boolean isPlaceForValueLabel( int valueLineIndex )
    {

        boolean isPlace = false;
        int valueLineCount;
        if(myAxisValues != null)
        {
            valueLineCount = myAxisValues.size();
        }
        else
        {
            valueLineCount = myAxisValueLineCount;
        }
        // The first and last lines always get a label, whatever the interval is.
        if(valueLineIndex == 0 || valueLineIndex == valueLineCount -1)
        {
            isPlace = true;
        } else if(valueLineIndex % myAxisValueLabelInterval == 0 &&
        (valueLineCount-valueLineIndex) > myAxisValueLabelInterval) {

            isPlace = true;
        }
        return isPlace;
    }

    /**
     * Notifies the attached listener, that the axes data have been updated
     */
    private void fireAxisModelUpdated()
    {
        if(!myIsUpdatingBlocked)
        {
            for(int i = 0; i < myListeners.size(); i++)
            {
                // Each listener is called synchronously on the caller's thread.
                myListeners.get(i).axisUpdated(this);
            }
        }
    }

    /**
     *  Class MissingDataArea describes the missing data area
     */
    public static class MissingDataArea
    {

        Object myStart;
        Object myEnd;
        String myText;

        /**
         * Construtor
         * @param start start value of missing data area
         * @param end end value of missing data area
         */
        public MissingDataArea(Object start, Object end)
        {
            this.myStart = start;
            this.myEnd = end;
        }

        /**
         * Constructor
         * @param start start value of missing data area
         * @param end end value of missing data area
         * @param text text to be drawn into area
         */
        public MissingDataArea(Object start, Object end, String text)
        {
            this.myStart = start;
            this.myEnd = end;
            this.myText = text;
        }

        /**
         * Getter for start value of missing data area
         * @return start value of missing data area
         */
        public Object getStart()
        {
            return myStart;
        }

        /**
         * Getter for end value of missing data area
         * @return end value of missing data area
         */
        public Object getEnd()
        {
            return myEnd;
        }

        /**
         * Getter for text of missing data area
         * @return text to be drawn into area
         */
        public String getText()
        {
            return myText;
        }

    }

    /**
     * Holds a start and end value of an area to highlight; both are given as is and are not
     * checked against the axis type.
     */
    public static class HighlightedDataArea {

        private Object startObj;
        private Object endObj;

        /**
         * Constructor
         * @param start start value of the highlighted area
         * @param end end value of the highlighted area
         */
        public HighlightedDataArea(Object start, Object end)
        {
            setStartObj(start);
            setEndObj(end);
        }

        public void setStartObj(Object startObj) {
            this.startObj = startObj;
        }

        public Object getStartObj() {
            return startObj;
        }

        public void setEndObj(Object endObj) {
            this.endObj = endObj;
        }

        public Object getEndObj() {
            return endObj;
        }

     }

    // interface method
    /**
     * Returns the collection of high lighted data for this axis
     *
     * @return the high lighted data areas
     */
    @Override
    public List<HighlightedDataArea> getHighLightedData()
    {
        // Null until the first markHighlightedData call.
        return this.myHighlightedData;
    }
}
