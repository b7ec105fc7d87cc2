package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.chart.Axis;
import com.jalsalor.widgets.chart.AxisType;
import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.util.WidgetResources;

import java.text.ParseException;

import javax.swing.UIManager;
import javax.swing.text.DefaultFormatter;

/**
 * Default implementation for tooltip text.
 * <p>
 * If an application needs to create tooltip text in a different way, it can
 * extend this class.
 * </p> 
 */
public class ChartTooltipFormatter
{
    /**
     * Creates tooltip formatter with standard/default implementation.
     * 
     * @param chart chart for which to show tooltips 
     */
    public ChartTooltipFormatter(Chart chart)
    {
        myChart = chart;
    }

    /**
     * Creates chart tooltip text (default implementation)
     * 
     * @param xyPair x, y pair for which to create the tooltip
     * @param useLeftAxis <code>true</code> matching left y axis is used.
     *      <code>false</code> if right y axis is used
     * @return formatted tooltip text
     */
    protected String createTooltipText(XYPair xyPair, boolean useLeftAxis)
    {
        // Axis index 2 is used as the x axis; indexes 0 and 1 are the left and right y axes.
        Axis axis = myChart.getAxis(AxisType.HORIZONTAL);
        Axis yAxis = myChart.getAxis(useLeftAxis ? AxisType.LEFT_VERTICAL : AxisType.RIGHT_VERTICAL); 

        String xValue  = getFormattedValue(xyPair.getX(), axis);
        String xAxisName = axis.getLabel(); 
        // A null x label becomes empty so the tooltip shows ": value" and not "null: value".
        xAxisName = xAxisName == null ? "" : xAxisName;

        String yValue  = getFormattedValue(xyPair.getY(), yAxis);
        String yAxisName = yAxis.getLabel();
        
        // A blank or whitespace-only y label falls back to the localized default label.
        if ((yAxisName == null)||(yAxisName.trim().length()==0))
            yAxisName = WidgetResources.getString("ChartDefaultYAxisLabelInTooltip");
        
        // The property is cast and unboxed directly, so it must be set to an Integer; null throws
        // NullPointerException.
        Integer gridVisibility = (Integer)myChart.getProperty("gridvisibility");
        boolean gridIsVertical = 
            ((gridVisibility.intValue() == ChartConstants.GRID_VISIBILITY_VERTICAL_ONLY)||
             (gridVisibility.intValue() == ChartConstants.GRID_VISIBILITY_VERTICAL_HORIZONTAL_MINIMUM));
        
        // Only an explicit Boolean.FALSE hides the y line; a null or missing property still shows
        // it.
        boolean yValuesAreUnimportant = gridIsVertical && 
                      Boolean.FALSE.equals(myChart.getProperty("showVerticalAxisLabels"));

        // Each label and value is preceded by its own font color tag, so the label and value
        // colors alternate.
        if (yValuesAreUnimportant)
            return String.format("<html>%s%s: %s%s"  , 
                                          TIP_LABEL_COLOR_TAG, xAxisName, 
                                          TIP_TEXT_COLOR_TAG , xValue);
        
        return String.format("<html>%s%s: %s%s<br>%s%s:  %s%s"  , 
                                      TIP_LABEL_COLOR_TAG, xAxisName, 
                                      TIP_TEXT_COLOR_TAG , xValue,

                                      TIP_LABEL_COLOR_TAG, yAxisName, 
                                      TIP_TEXT_COLOR_TAG , yValue);

    }

    /* 
     * Returns value formatted for display using axis data formatter. 
     * <p> 
     * If no formatter has been set for axis or value can not be formatted
     * then simple string representation of value is returned 
     * </p> 
     */
    private String getFormattedValue(Object value, Axis axis)
    {
        DefaultFormatter formatter = axis.getDataFormatter(); 
        if (formatter == null)
            return String.valueOf(value);

        try
        {
            // A formatter that cannot convert the value falls back to its plain string, so a
            // tooltip is always produced.
            return formatter.valueToString(value);

        } catch (ParseException pe)
        {
            return String.valueOf(value);
        }
    }

    private Chart                    myChart;
    /**
     * Tags are built once when the class loads, so later look-and-feel color changes are not
     * picked up.
     */
    protected static final String TIP_TEXT_COLOR_TAG  = 
        String.format("<font color=%s>", 
                      NetUtils.encodeColor(NetLookAndFeel.getWhite()));

    protected static final String TIP_LABEL_COLOR_TAG = 
        String.format("<font color=%s>", 
                      NetUtils.encodeColor(UIManager.getColor("Label.tipLabelForeground")));

}
