package com.jalsalor.widgets.chart;

import com.jalsalor.widgets.chart.impl.AxisModel;

import java.util.List;

import javax.swing.text.InternationalFormatter;

/**
 * Interface for the charts.
 */
public interface Axis {

    /**
     * Method to set the minimum value for an axis.
     *
     * @param obj wrapper object for the min value
     */
    void setMinValue(Object obj);

    /**
     * Method to set the maximum value for an axis.
     *
     * @param obj wrapper object for the max value
     */
    void setMaxValue(Object obj);

    /**
     * Method to set the values to be drawn in the chart.
     *
     * @param elements elements to be drawn
     */
    void setValues(List<?> elements);

    /**
     * Method to set the number of lines to be drawn in the chart
     *
     * @param count number of value lines
     */
    void setValueLineCount(int count);

    /**
     * Method to have every Nth value for the value lines.
     *
     * @param labelInterval every Nth value
     */
    void setValueLabelInterval(int labelInterval);

    /**
     * Method to set the value label orientation on the axis.
     *
     * @param valueLabelOrientation the value label orientation
     */
    void setValueLabelOrientation(int valueLabelOrientation);

    /**
     * Method to set Label for the axis to show.
     *
     * @param label label for the axis
     */
    void setLabel(String label);

    /**
     * Method to use a given {@link javax.swing.text.InternationalFormatter} to format the values
     * of the axis.
     *
     * @param formatter formatter for axis
     */
    void setDataFormatter(InternationalFormatter formatter);

    /**
     * Method to mark a interval as missing.
     *
     * @param x1 start value of interval
     * @param x2 end value of interval
     */
    void markMissingData(Object x1, Object x2);

    /**
     * Method to mark a interval as missing.
     *
     * @param x1          start value of interval
     * @param x2          end value of interval
     * @param description description of missing value
     */
    void markMissingData(Object x1, Object x2, String description);

    /**
     * Method to mark a interval as missing.
     *
     * @param x1        start value of interval
     * @param x2        end value of interval
     * @param drawLayer layer on that the missing value should be drawn
     */
    void markMissingData(Object x1, Object x2, ChartConstants.DRAW_LAYER drawLayer);

    /**
     * Method to mark a interval as missing.
     *
     * @param x1          start value of interval
     * @param x2          end value of interval
     * @param description description of missing value
     * @param drawLayer   layer on that the missing value should be drawn
     */
    void markMissingData(Object x1, Object x2, String description, ChartConstants.DRAW_LAYER drawLayer);

    /**
     * Returns a list of {@link com.jalsalor.widgets.chart.impl.AxisModel.HighlightedDataArea}.
     *
     * @return list of {@link com.jalsalor.widgets.chart.impl.AxisModel.HighlightedDataArea}.
     */
    List<AxisModel.HighlightedDataArea> getHighLightedData();

    /**
     * Adds a highlighted (extra-emphasized) data range.
     *
     * @param x1 the first x value
     * @param x2 the second x value
     */
    void markHighlightedData(Object x1, Object x2);

    /**
     * Returns the minimum value.
     *
     * @return minimum value
     */
    Object getMinValue();

    /**
     * Returns the maximum value.
     *
     * @return maximum value
     */
    Object getMaxValue();

    /**
     * Returns the data values.
     *
     * @return data values
     */
    List<?> getValues();

    /**
     * Returns the number of value lines.
     *
     * @return number of value lines
     */
    int getValueLineCount();

    /**
     * Returns the value label interval, i.e. every Nth label is shown.
     *
     * @return the value label interval
     */
    int getValueLabelInterval();

    /**
     * Returns the value label orientation.
     *
     * @return the axis value label orientation
     */
    int getValueLabelOrientation();

    /**
     * Returns the axis label.
     *
     * @return the axis label
     */
    String getLabel();

    /**
     * Returns the axis value label formatter.
     *
     * @return the value label format
     */
    InternationalFormatter getDataFormatter();

    /**
     * Returns the axis type.
     *
     * @return the axis type
     */
    int getType();

    /**
     * Sets the axis value line description.
     *
     * @param valueLineValue       the value line value
     * @param valueLineDescription the value line description
     */
    void setValueDescription(Object valueLineValue, String valueLineDescription);

    /**
     * Sets the axis value line description.
     *
     * @param valueLineIndex       the value line index
     * @param valueLineDescription the value line description
     */
    void setValueDescription(int valueLineIndex, String valueLineDescription);

    /**
     * Sets the start description for this axis. This text is meant for the additional short description
     * below the axis itself. Setting this text, the given text would be drawn on the very left side of the axis.
     *
     * @param startDescription the text which should be drawn on the left of the axis
     */
    void setStartDescription(final String startDescription);

    /**
     * Sets the end description for this axis. This text is meant for the additional short description
     * below the axis itself. Setting this text, the given text would be drawn on the very right side of the axis.
     *
     * @param endDescription the text which should be drawn on the right of the axis
     */
    void setEndDescription(final String endDescription);

}
