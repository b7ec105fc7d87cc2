package com.jalsalor.widgets.chart.impl;

import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;

import java.awt.Color;
import java.awt.geom.Area;

/**
 *  Class ChartColumn is used to store x and y value which are used to draw columns to the
 *  current chart object
 */
public class ChartColumn
{
    /** Column area */
    private Area myArea;

    /** Column x value */
    private double myXPos;

    /** Column y value */
    private double myYPos;

    /** Column double pair */
    private XYPair myXYPair;

    /** Column width */
    private double myWidth;

    /** Column color */
    private Color myColor;

    /** Column gradient color */
    private Color myGradientColor;

    /** Column axis */
    private boolean myUseLeftYAxis    = true;

    /**
     * ChartColumn Constructor
     * @param chart the chart the column belongs to
     * @param xyPair data that contains x and y values for column
     * @param xySeries the series the column belongs to
     * @param preferredWidth width of the column
     * @param graphArea the graph area used to determine the column position
     * @param barSize unused
     */
    public ChartColumn(Chart chart, XYPair xyPair, XYSeries xySeries, double preferredWidth, GraphArea graphArea, double barSize)
    {
        // The y position depends on which y axis the series uses, so myUseLeftYAxis below must be
        // read from the same series to stay consistent with it.
        myYPos = xySeries.getUseLeftYAxis() ? graphArea.getLeftYAxisPositionForValue(xyPair.getY()) : graphArea.getRightYAxisPositionForValue(xyPair.getY());
        myUseLeftYAxis = xySeries.getUseLeftYAxis();
        // The pixel position is cut down to an int before half the width is subtracted, so the
        // column starts on a whole pixel shifted by width/2, e.g. 100.7 and width 11 gives 94.5.
        myXPos = (int)graphArea.getXAxisPositionForValue(xyPair.getX()) - (preferredWidth/2);

        myWidth = preferredWidth;
        myXYPair = xyPair;
        myColor = xySeries.getColor();
        myGradientColor = xySeries.getGradientColor();
    }

    /**
     * Instance method which returns the width of the column
     * @return the width of the column
     */
    public double getWidth()
    {
        return myWidth;
    }

    /**
     * Instance method which returns the axis horizontal position in pixels of the column
     * @return the axis horizontal position in pixels of the column
     */
    public double getXPos()
    {
        return myXPos;
    }

    /**
     * Instance method which returns the axis vertical position in pixels of the column
     * @return the axis vertical position in pixels of the column
     */
    public double getYPos()
    {
        return myYPos;
    }

    /**
     * Instance method which returns the x and y values of the column as an XYPair object
     * @return the x and y values of the column as an XYPair object
     */
    public XYPair getXYPair()
    {
        return myXYPair;
    }

    /**
     * Instance method which returns the color associated to a ChartColumn object
     * @return the color associated to a ChartColumn object
     */
    public Color getColor()
    {
        return myColor;
    }

    /**
     * Instance method which returns true if the ChartColumn uses left y axis
     * @return true if the graph uses left y axis
     */
    public boolean getUseLeftAxis()
    {
        return myUseLeftYAxis;
    }

    /**
     * Instance method which may be used to get a Color associated to a ChartColumn object.
     * If gradientColor is not set, it may be null
     * @return the gradient sub color associated to a ChartColumn object
     */
    public Color getGradientColor()
    {
        return myGradientColor;
    }

    /**
     * Instance method which is used to store the original drawn Area of a ChartColumn object
     * @param area the original drawn area to be stored
     */
    public void setArea(Area area)
    {
        myArea = area;
    }

    /**
     * Returns the Area stored into a ChartColumn object
     * @return Area stored into a ChartColumn object
     */
    public Area getArea()
    {
        return myArea;
    }

    /**
     * This method returns the corner radius for the column of the given width.
     *
     * @return the corner radius for the column
     */
    public static double getCornerRadius(double columnWidth)
    {
        // Rounding grows in steps with column width: up to 16 px gives 3, up to 30 gives 5, up to
        // 44 gives 6, and anything wider gives 7.
        if(columnWidth <= 16){
            return 3.0;
        }
        else if(columnWidth <= 30){
            return 5.0;
        }
        else if(columnWidth <= 44){
            return 6.0;
        }
        else
        {
            return 7.0;
        }
    }
}
