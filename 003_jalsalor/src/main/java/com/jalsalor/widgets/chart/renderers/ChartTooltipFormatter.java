package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.chart.Axis;
import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.util.WidgetResources;

import java.text.ParseException;

import javax.swing.UIManager;
import javax.swing.text.DefaultFormatter;

/**
 * Builds HTML tooltip text for one data point from the x axis and the chosen y axis, using each
 * axis's label and formatter.
 */
public class ChartTooltipFormatter {
    
    /**
     * String representation of the tag to set the colour of the text in the tooltip.
     */
    protected static final String TIP_TEXT_COLOR_TAG = String.format("<font color=%s>", NetUtils.encodeColor(NetLookAndFeel.getWhite()));
    
    /**
     * String representation of the tag to set the colour of the labels in the tooltip.
     */
    protected static final String TIP_LABEL_COLOR_TAG = String.format("<font color=%s>", NetUtils.encodeColor(UIManager.getColor("Label.tipLabelForeground")));
    
    /**
     * The chart this formatter is for.
     */
    private Chart myChart;
    
    
    public ChartTooltipFormatter(Chart chart) {
        myChart = chart;
    }
    
    /**
     * Returns the tooltip text to be used for a {@link XYPair} that must show
     * both values.  This method will form the string using a
     * combination of the x axis' label and formatter and the y axis' label and
     * formatter.
     *  
     * @param xyPair the {@link XYPair} to be used.
     * @param useLeftAxis {@code true} if the left y axis is to be used.
     * @return a string representing the provided {@link XYPair}'s x and y
     *         values, formatted into x and y labels and values.
     */
    protected String createTooltipText(XYPair xyPair, boolean useLeftAxis){
        
        Axis xAxis = myChart.getAxis(2);
        // Axis 2 is the x axis; 0 and 1 are the left and right y axes.
        Axis yAxis = myChart.getAxis((useLeftAxis ? 0 : 1));
        
        String xValue = getFormattedValue(xyPair.getX(), xAxis);
        String xAxisName = xAxis.getLabel();
        if (xAxisName == null) {
            xAxisName = ""; //$NON-NLS-1$
        }
        String yValue = getFormattedValue(xyPair.getY(), yAxis);
        String yAxisName = yAxis.getLabel();
        // A blank y label falls back to a resource string, so the line never begins with an empty
        // name and colon.
        if (yAxisName == null || yAxisName.trim().length() == 0) {
            // do not show empty Y-Label
            yAxisName = WidgetResources.getString("ChartDefaultYAxisLabelInTooltip");
        }
        
        // HTML lets the two label/value lines be coloured apart in a Swing tooltip.
        return String.format("<html>%s%s: %s%s<br>%s%s:  %s%s", TIP_LABEL_COLOR_TAG, xAxisName, 
                TIP_TEXT_COLOR_TAG, xValue, TIP_LABEL_COLOR_TAG, yAxisName,
                TIP_TEXT_COLOR_TAG, yValue);
    }
    
    /**
     * Returns the given {@code value} formatted as per the {@link Axis} {@code axis}. 
     * 
     * @param value the value to be formatted.
     * @param axis the axis whose formatter will be used.
     * @return the string representation of the provided {@code value}, formatted as per the
     *         {@link Axis} {@code axis}.
     */
    private String getFormattedValue(Object value, Axis axis) {
        
        String result; 
        DefaultFormatter formatter = axis.getDataFormatter();
        if (formatter == null) {
            result = String.valueOf(value);
        } else {
            try {
                // When formatting fails, the code falls back to String.valueOf, so the tooltip is
                // still built.
                result = formatter.valueToString(value);
            }
            catch (ParseException e) {
                // fall back to the plain string value
                result = String.valueOf(value);
            }
        }
        
        return result;
    } 
}
