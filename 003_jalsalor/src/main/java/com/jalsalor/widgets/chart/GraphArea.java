package com.jalsalor.widgets.chart;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Internal interface representing the graph area.
 */
public interface GraphArea {

    Rectangle getBounds();
    /**
     * Fixes the position of the X value inside the graph area according the given x value
     * @param x This value must be a valid value present on the X axis!
     * @return The x position of the given x value inside the graph area
     */
    double getXAxisPositionForValue(Object x);
    /**
     * Returns a position for a value on the left Y axis, in the same coordinate space as the X
     * position.
     */
    double getLeftYAxisPositionForValue(Object y);
    double getRightYAxisPositionForValue(Object y);
    /**
     * Start and end of the usable X range, for renderers that need the span of the drawing area.
     */
    double getAdjustedGraphXStart();
    double getAdjustedGraphXEnd();
    void addToolTip(Shape shape, String toolTipText);
    /**
     * The tooltip is tied to a data point by its x and y values rather than by a shape.
     */
    void addHighlightToolTip(Object x, Object y, String toolTipText);
    void removeToolTips();
}
