package com.jalsalor.widgets.chart.impl;

import com.jalsalor.widgets.chart.Axis;
import com.jalsalor.widgets.chart.AxisListener;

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
 * <p>
 * AxisModel implements Axis interface.
 * </p>
 */
public class AxisModel
        implements Axis
    {

    /**
     * Sentinel meaning the label size must be recomputed; it is a negative value, so any measured
     * width of zero or more replaces it in the max search.
     */
    private static final double REQUIRED_LABEL_SIZE_NOT_CALCULATED = -100.0;

    private String myAxisLabel;

    /**
     * When non-null this list drives the axis as a category axis and takes precedence over the
     * minimum and maximum values in every lookup.
     */
    private List myAxisValues;

    private Object myMinimumValue;

    private Object myMaximumValue;

    private int myAxisValueLineCount;

    private int myAxisValueLabelInterval;

    private int myValueLabelOrientation;

    private InternationalFormatter myAxisValueFormatter = null;

    private double myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;

    private List myListeners = new ArrayList();

    private int myType;

    private List myMissingData;

    private Map myValueDescriptions = new HashMap();

    private String myStartDescription;

    private String myEndDescription;

    /**
     * <p>
     * Default constuctor. Sets axis tick label orientation horizontal and the
     * axis type linear.
     * </p>
     */
    public AxisModel()
        {
        // 0 = horizontal labels
        setValueLabelOrientation( 0 );
        // 2 = linear axis
        myType = 2;
        }

    /**
     * <p>
     * Create axis model with given parameters.
     * </p>
     * 
     * @param axisLabel
     *            Label for the axis
     * @param linear
     *            Type of the axis >>true for linear axis >>false for category
     *            axis
     * @param minimumValue
     *            Minimum value on axis
     * @param maximumValue
     *            Maximum value on axis
     * @param lineCount
     *            How many line will are drawn on axis
     * @param labelInterval
     *            How often labels are drawn
     * @param labelsHorizontal
     *            Are labels horizontal or vertical
     * @param dataFormatter
     *            Formatter which is used to parse values
     */
    public AxisModel(String axisLabel, boolean linear, Object minimumValue, Object maximumValue, int lineCount,
            int labelInterval, boolean labelsHorizontal, InternationalFormatter dataFormatter)
        {
        // Both bounds must share one class, so later casts in the position and label code can
        // treat them alike; a null bound throws NullPointerException here.
        if( !minimumValue.getClass().equals( maximumValue.getClass() ) )
            {
            throw new IllegalArgumentException( "Minimum and maximum values cannot be of different class." );
            }
        if( !(minimumValue instanceof Number || minimumValue instanceof Date) )
            {
            throw new IllegalArgumentException(
                    "Only Number or Date datatypes are supported for minimum and maximum value" );
            }
        myMinimumValue = minimumValue;
        myMaximumValue = maximumValue;
        myAxisLabel = axisLabel;

        // 2 = linear axis, 0 = category axis
        myType = linear ? 2 : 0;

        // Used as the number of lines between min and max; the label math divides by lineCount -
        // 1, so a value of 1 makes that divisor zero.
        myAxisValueLineCount = lineCount;
        myAxisValueLabelInterval = labelInterval;

        // 0 = horizontal labels, 90 = vertical labels
        setValueLabelOrientation( labelsHorizontal ? 0
                : 90 );
        myAxisValueFormatter = dataFormatter;
        }

    /**
     * <p>
     * Create axis model with given parameters.
     * </p>
     * 
     * @param axisLabel
     *            Label for the axis
     * @param linear
     *            Type of the axis >>true for linear axis >>false for category
     *            axis
     * @param values
     *            Values on axis
     * @param labelInterval
     *            How often labels are drawn
     * @param labelsHorizontal
     *            Are labels horizontal or vertical
     * @param dataFormatter
     *            Formatter which is used to parse values
     */
    public AxisModel(String axisLabel, boolean linear, List values, int labelInterval, boolean labelsHorizontal,
            InternationalFormatter dataFormatter)
        {
        myAxisLabel = axisLabel;

        // 2 = linear axis, 0 = category axis
        myType = linear ? 2 : 0;

        // The caller's list is kept as given here, unlike setValues, which stores a fixed-size
        // copy.
        myAxisValues = values;
        myAxisValueLabelInterval = labelInterval;
        // 0 = horizontal labels, 90 = vertical labels
        setValueLabelOrientation( labelsHorizontal ? 0
                : 90 );
        myAxisValueFormatter = dataFormatter;
        }

    // ********************************
    // Methods which implement Axis.
    // ********************************
    /**
     * {@inheritDoc}
     */
    public String getLabel()
        {
        return myAxisLabel;
        }

    /**
     * {@inheritDoc}
     */
    public int getType()
        {
        return myType;
        }

    /**
     * {@inheritDoc}
     */
    public Object getMinValue()
        {
        return myMinimumValue;
        }

    /**
     * {@inheritDoc}
     */

    public Object getMaxValue()
        {
        return myMaximumValue;
        }

    /**
     * {@inheritDoc}
     */
    public int getValueLineCount()
        {
        // A category axis has one line per value, so the stored line count is ignored then.
        if( myAxisValues != null )
            {
            return myAxisValues.size();
            }
        return myAxisValueLineCount;
        }

    /**
     * {@inheritDoc}
     */
    public int getValueLabelInterval()
        {
        return myAxisValueLabelInterval;
        }

    /**
     * {@inheritDoc}
     */
    public int getValueLabelOrientation()
        {
        return myValueLabelOrientation;
        }

    /**
     * {@inheritDoc}
     */
    public void setMinValue( Object object )
        {
        // Compared by reference, so an equal but distinct object still resets the cache and
        // notifies listeners.
        if( myMinimumValue != object )
            {
            myMinimumValue = object;
            myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
            // axis values are cleared when a minimum value is set
            myAxisValues = null;
            fireAxisModelUpdated();
            }
        }

    /**
     * {@inheritDoc}
     */
    public void setMaxValue( Object object )
        {
        if( myMaximumValue != object )
            {
            myMaximumValue = object;
            myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
            // A default formatter is picked from the maximum's class only when none was supplied;
            // any other class leaves the formatter null and labels fall back to toString.
            if( myAxisValueFormatter == null )
                {
                if( myMaximumValue instanceof Double )
                    {
                    // We parse Double value to string by using NumberFormatter,
                    // but we
                    // use DecimalFormat
                    // because we don't need decimal point or values after
                    // decimal
                    // point
                    myAxisValueFormatter = new NumberFormatter( new DecimalFormat( "0" ) );
                    } else if( myMaximumValue instanceof Integer )
                    {
                    myAxisValueFormatter = new NumberFormatter();
                    } else if( myMaximumValue instanceof Date )
                    {
                    myAxisValueFormatter = new DateFormatter();
                    } else if( myMaximumValue instanceof Long )
                    {
                    myAxisValueFormatter = new NumberFormatter();
                    }
                }
            // axis values are cleared when a maximum value is set
            myAxisValues = null;
            fireAxisModelUpdated();
            }
        }

    /**
     * {@inheritDoc}
     */
    public void setValues( List values )
        {
        // A snapshot of the values is taken, so later changes to the caller's list do not alter
        // the axis; the result cannot grow or shrink.
        myAxisValues = Arrays.asList( values.toArray() );
        // reset required label size
        myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
        // clear minimum and maximum values
        myMinimumValue = null;
        // Both bounds are cleared, so getPixelsPerValueUnit uses the first and last list entries
        // instead.
        myMaximumValue = null;
        fireAxisModelUpdated();
        }

    /**
     * {@inheritDoc}
     */
    public void setValueLineCount( int object )
        {
        if( myAxisValueLineCount != object )
            {
            myAxisValueLineCount = object;
            fireAxisModelUpdated();

            }

        }

    /**
     * {@inheritDoc}
     */
    public void setValueLabelInterval( int object )
        {
        if( myAxisValueLabelInterval != object )
            {
            myAxisValueLabelInterval = object;
            fireAxisModelUpdated();

            }

        }

    /**
     * {@inheritDoc}
     */
    public void setValueLabelOrientation( int object )
        {
        if( myValueLabelOrientation != object )
            {
            myValueLabelOrientation = object;
            myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
            fireAxisModelUpdated();
            }

        }

    /**
     * {@inheritDoc}
     */
    public String getAxisValueLabel( int labelIndex )
        {
        // Positions skipped by the label interval return null, so callers must expect null for
        // unlabeled lines.
        if( isPlaceForValueLabel( labelIndex ) )
            {
            return getValueLabel( labelIndex );
            }
        return null;
        }

    /**
     * {@inheritDoc}
     */
    public InternationalFormatter getDataFormatter()
        {
        return myAxisValueFormatter;
        }

    /**
     * {@inheritDoc}
     */
    public List getValues()
        {
        return myAxisValues;
        }

    /**
     * {@inheritDoc}
     */
    public void setDataFormatter( InternationalFormatter formatter )
        {
        if( myAxisValueFormatter != formatter )
            {
            myAxisValueFormatter = formatter;
            fireAxisModelUpdated();
            }
        }

    /**
     * {@inheritDoc}
     */
    public void setLabel( String label )
        {
        // Null-aware comparison so listeners are notified only when the label really changes,
        // including a change to or from null.
        if( ((myAxisLabel == null) && (label != null)) || ((myAxisLabel != null) && (!myAxisLabel.equals( label ))) )
            {
            myAxisLabel = label;
            fireAxisModelUpdated();
            }
        }

    /**
     * {@inheritDoc}
     */
    public double getRequiredAxisValueLabelSize( FontMetrics fontMetrics )
        {
        // Calculate required label size in pixels
        if( myRequiredLabelSize == REQUIRED_LABEL_SIZE_NOT_CALCULATED )
            {
            // linear axis (2) with vertical labels (90)
            if( (myType == 2)
                    && (myValueLabelOrientation == 90) )
                {
                // Vertical labels on a linear axis are rotated, so the space they need across the
                // axis is the font height rather than a text width.
                myRequiredLabelSize = fontMetrics.getHeight();
                } else
                {
                if( myAxisValues != null )
                    {
                    // if there is given set of data to be painted on axis. 
                    // all the data are drawn so we must take all values
                    // into consideration when calculating required room for labels
                    int labelSize = 0;
                    // Every category is drawn, so the widest one sets the space needed; for
                    // example, widths 12, 30 and 18 give 30.
                    for( int i = 0; i < myAxisValues.size(); i++ )
                        {
                        labelSize = getLabelWidth( myAxisValues.get( i ), fontMetrics );
                        if( labelSize > myRequiredLabelSize )
                            {
                            myRequiredLabelSize = labelSize;
                            }
                        }
                    } else
                    {
                    // we take only minimum and maximum parameters into consideration
                    // when calculating required label size because we know that labels 
                    // are evenly located between min and max values
                    int minLabelWidth = getLabelWidth( myMinimumValue, fontMetrics );
                    int maxLabelWidth = getLabelWidth( myMaximumValue, fontMetrics );
                    if( minLabelWidth > maxLabelWidth )
                        {
                        myRequiredLabelSize = minLabelWidth;
                        } else
                        {
                        myRequiredLabelSize = maxLabelWidth;
                        }
                    }
                }
            }
        return myRequiredLabelSize;
        }

    /**
     * {@inheritDoc}
     */
    public double getValuePositionAtAxis( Object label, double axisLength )
        {
        if( myAxisValues != null )
            { // Axis is set as category axis
            int labelIndex = myAxisValues.indexOf( label );
            // For n values the first maps to 0 and the last to axisLength; for example, 5 values
            // on 200 pixels give 50 pixels per step.
            if( labelIndex != -1 )
                {
                // Label is found from axis values
                if( myAxisValues.size() == 1 )
                    {
                    // If only one axis-value, return value is not infinity
                    return (axisLength / myAxisValues.size()) * labelIndex;
                    } 
                return (axisLength / (myAxisValues.size() - 1)) * labelIndex;
                } else
                {
                // Label is not found
                throw new IndexOutOfBoundsException( "Value is not found from the axis scale, value: " + label );
                }
            } else
            {// Axis is set as linear axis
            // Only the minimum's type is checked; mixing a Number label with a Date axis throws
            // below.
            if( (label instanceof Number) && (myMinimumValue instanceof Number) )
                {
                // Both given and axis value are a Number
                return getNumberPosition( (Number)label, axisLength );
                } else if( (label instanceof Date) && (myMinimumValue instanceof Date) )
                {
                // Both given and axis value are a Date
                return getDatePosition( (Date)label, axisLength );
                } else
                {
                // Both given and axis value are not of the same type
                // or are not supported datatypes
                throw new IllegalArgumentException(
                        "Value is not of same type as the axis scale, value class: " + label.getClass().getName() );
                }
            }
        }

    /**
     * {@inheritDoc}
     */
    public double getPixelsPerValueUnit( double axisLength )
        {
        Object min;
        Object max;
        // An empty value list falls back to the min/max bounds, which are null after setValues, so
        // it throws.
        if( (myAxisValues != null) && (myAxisValues.size() > 0) )
            {
            min = myAxisValues.get( 0 );
            max = myAxisValues.get( myAxisValues.size() - 1 );
            } else
            {
            min = myMinimumValue;
            max = myMaximumValue;
            }
        if( (min != null) && (max != null) )
            {
            if( (min instanceof Number) && (max instanceof Number) )
                {
                // Equal min and max give a zero divisor and an infinite or NaN rate rather than an
                // exception.
                return axisLength / (((Number)max).doubleValue() - ((Number)min).doubleValue());
                } else if( (min instanceof Date) && (max instanceof Date) )
                {
                // Date spans are in milliseconds, so the rate is pixels per millisecond.
                return axisLength / (((Date)max).getTime() - ((Date)min).getTime());
                }
            }
        throw new IllegalStateException( "Cannot calculate pixels per unit rate due to incompatible axis value data" );
        }

    /**
     * {@inheritDoc}
     */
    public boolean isConstantLineDensity()
        {
        return myAxisValues != null;
        }

    // ********************************
    // Public methods
    // ********************************

    public void setType( int type )
        {
        // Sets the type directly, without clearing the cached label size or notifying listeners.
        myType = type;
        }

    /**
     * {@inheritDoc}
     */
    public void setStartDescription( String aDescription )
        {
        myStartDescription = aDescription;
        }

    /**
     * {@inheritDoc}
     */
    public String getStartDescription()
        {
        return myStartDescription;
        }

    /**
     * {@inheritDoc}
     */
    public void setEndDescription( String aDescription )
        {
        myEndDescription = aDescription;
        }

    /**
     * {@inheritDoc}
     */
    public String getEndDescription()
        {
        return myEndDescription;
        }

    /**
     * {@inheritDoc}
     */
    public void setValueDescription( Object aValue, String aDescription )
        {
        // This method is only useful for categorized data
        if( myAxisValues != null )
            {
            for( int i = 0; i < myAxisValues.size(); i++ )
                {
                // Every matching entry gets the description, not just the first; a null entry in
                // the list throws here.
                if( myAxisValues.get( i ).equals( aValue ) )
                    {
                    setValueDescription( i, aDescription );
                    }
                }
            }
        }

    /**
     * {@inheritDoc}
     */
    public void setValueDescription( int aValue, String aDescription )
        {
        // This method is only useful for categorized data
        if( (myAxisValues != null) && ((aValue) < myAxisValues.size()) )
            myValueDescriptions.put( new Integer( aValue ), aDescription );

        fireAxisModelUpdated();
        }

    /*
     * Get the description for the nth value, null if not defined.
     */
    protected String getValueDescription( int aValue )
        {
        String description = null;

        if( myValueDescriptions != null )
            description = (String)myValueDescriptions.get( new Integer( aValue ) );
        return description;
        }

    /**
     * {@inheritDoc}
     */
    public void addAxisModelListener( AxisListener axisModelListener )
        {
        myListeners.add( axisModelListener );
        }

    /**
     * {@inheritDoc}
     */
    public void markMissingData( Object aStart, Object anEnd )
        {
        if( myMissingData == null )
            myMissingData = new ArrayList();

        // Areas accumulate; nothing in this class removes them.
        myMissingData.add( new MissingDataArea( aStart, anEnd ) );
        fireAxisModelUpdated();
        }

    /**
     * {@inheritDoc}
     */
    public void markMissingData( Object aStart, Object anEnd, String aText )
        {
        if( myMissingData == null )
            myMissingData = new ArrayList();

        myMissingData.add( new MissingDataArea( aStart, anEnd, aText ) );
        fireAxisModelUpdated();
        }

    protected List getMissingData()
        {
        return myMissingData;
        }

    /**
     * {@inheritDoc}
     */
    public void removeAxisModelListener( AxisListener axisModelListener )
        {
        myListeners.remove( axisModelListener );
        }

    // Private methods for info retrieving
    private String getValueLabel( int labelIndex )
        {
        Object labelValue = null;
        if( myAxisValues != null )
            {
            // Axis associated data is a list
            labelValue = myAxisValues.get( labelIndex );
            } else if( (myMaximumValue instanceof Number) && (myMinimumValue instanceof Number) )
            {
            // Min and max values are Numbers
            labelValue = getLabelForNumber( labelIndex );
            } else if( (myMaximumValue instanceof Date) && (myMinimumValue instanceof Date) )
            {
            // Min and max values are dates
            labelValue = getLabelForDate( labelIndex );
            } else
            {
            throw new IllegalArgumentException(
                    "Datatypes of minimum and maximum value do not match or datatypes are "
                            + "not supported, minimum value class: " + myMinimumValue.getClass().getName()
                            + " ,maximum value class: " + myMaximumValue.getClass().getName() );
            }
        if( myAxisValueFormatter != null )
            {
            return getFormattedValueLabel( labelValue );
            }
        // With no formatter, a null list entry makes this throw NullPointerException.
        return labelValue.toString();
        }

    private int getLabelWidth( Object label, FontMetrics fontMetrics )
        {
        int labelWidth = 0;
        try
            {
            // valueToString parses only values which are not null
            if( myAxisValueFormatter != null )
                {
                labelWidth = fontMetrics.stringWidth( myAxisValueFormatter.valueToString( label ) );
                } else
                {
                labelWidth = fontMetrics.stringWidth( label.toString() );
                }
            } catch( ParseException e )
            {
            // A value the formatter rejects is measured by its plain text instead.
            labelWidth = fontMetrics.stringWidth( label.toString() );
            }
        return labelWidth;
        }

    private Object getLabelForNumber( int labelIndex )
        {
        Object label = null;
        Number minimum = (Number)myMinimumValue;
        Number maximum = (Number)myMaximumValue;
        if( labelIndex == 0 )
            {
            // First label
            label = minimum;
            } else
            {
            // Labels are evenly spaced: min 0, max 100 and 5 lines give 25 per index, so index 2
            // is 50.0. Labels past index 0 are Doubles even for Integer bounds.
            double diff = ((maximum.doubleValue() - minimum.doubleValue()) / (myAxisValueLineCount - 1)) * labelIndex;
            label = new Double( minimum.doubleValue() + diff );
            }
        return label;
        }

    private Object getLabelForDate( int labelIndex )
        {
        Object label = null;
        Date minimum = (Date)myMinimumValue;
        Date maximum = (Date)myMaximumValue;
        if( labelIndex == 0 )
            {
            // First label
            label = minimum;
            } else
            {
            // Integer millisecond division truncates the step, so later labels may fall slightly
            // short of the exact position.
            long diff = ((maximum.getTime() - minimum.getTime()) / (myAxisValueLineCount - 1)) * labelIndex;
            // Returned as a Date, like the first label, so every label is formatted the same way.
            label = new Date( diff + minimum.getTime() );
            }
        return label;
        }

    private String getFormattedValueLabel( Object label )
        {
        if( (label instanceof Number) && (((Number)label).doubleValue() == 0.0) )
            {
            // Zero always prints as "0", whatever the formatter would have produced.
            return "0";
            } else
            {
            String labelAsString = null;
            try
                {
                // valueToString parses only values which are not null
                labelAsString = myAxisValueFormatter.valueToString( label );
                } catch( Throwable e )
                {
                labelAsString = label.toString();
                }
            return labelAsString;
            }
        }

    private double getNumberPosition( Number aValue, double axisLength )
        {
        double position = 0.0;
        Number axisValue = (Number)myMinimumValue;
        double steps = aValue.doubleValue() - axisValue.doubleValue();
        // A value equal to the minimum returns 0 without computing the rate, so it stays valid
        // even when min equals max.
        if( steps != 0 )
            {
            position = steps * getPixelsPerValueUnit( axisLength );
            }
        return position;
        }

    private double getDatePosition( Date aDate, double axisLength )
        {
        double position = 0.0;
        Date axisValue = (Date)myMinimumValue;
        // Difference in milliseconds, matching the per-millisecond rate.
        double steps = aDate.getTime() - axisValue.getTime();
        if( steps != 0 )
            {
            position = steps * getPixelsPerValueUnit( axisLength );
            }
        return position;
        }

    private boolean isPlaceForValueLabel( int labelIndex )
        {
        boolean isPlace = false;
        int lineCount = 0;
        if( myAxisValues != null )
            {
            lineCount = myAxisValues.size();
            } else
            {
            lineCount = myAxisValueLineCount;
            }
        // Place label only on interval positions if there is enough space after label
        if( labelIndex == 0 ||
        // First valueLabel
                labelIndex == lineCount - 1 ||
                // Last valueLabel
                // Middle valueLabel which is in interval and there is enough space after this label
                ((labelIndex % myAxisValueLabelInterval == 0) && (lineCount - labelIndex >= myAxisValueLabelInterval)) )
            {
            isPlace = true;
            }
        return isPlace;
        }

    /**
     * Notifies all axis listeners that the axis has been updated.
     */
    private void fireAxisModelUpdated()
        {
        // Indexed iteration over the live list, so a listener added or removed during notification
        // changes the walk.
        for( int i = 0; i < myListeners.size(); i++ )
            {
            ((AxisListener)myListeners.get( i )).axisUpdated( this );
            }
        }

    /**
     * Non-static inner class, so each instance holds a reference to its owning AxisModel.
     */
    public class MissingDataArea
        {
        Object myStart;
        Object myEnd;
        String myText;

        public MissingDataArea(Object aStart, Object anEnd)
            {
            myStart = aStart;
            myEnd = anEnd;
            }

        public MissingDataArea(Object aStart, Object anEnd, String aText)
            {
            myStart = aStart;
            myEnd = anEnd;
            myText = aText;
            }

        public Object getStart()
            {
            return myStart;
            }

        public Object getEnd()
            {
            return myEnd;
            }
        
        public String getText()
            {
            return myText;
            }
        }
    }
