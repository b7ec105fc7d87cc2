package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Column chart renderer class. Handles Number or Date x values, sizing the
 * columns by their sample density.
 * 
 */
public class ColumnGraphRenderer extends AbstractBaseGraphRenderer
{
    /**
     * Shared mutable rectangle reused for every column; a copy must be made before it is kept.
     */
    protected Rectangle2D.Double myColumnrectangle = new Rectangle2D.Double();

    public void init(Chart chart)
    {
        super.init(chart);
    }

    /**
     * Width in pixels of the space for one column or cluster. It is the smallest gap between x
     * values, scaled to pixels and multiplied by "columnwidthpct".
     */
    protected double getPreferredColumnWidth(Object[] xValues, GraphArea area)
    {
        double sampleGap = 0;

        // Various data types should be supported. Each data type in the x values 
        // should be at the same data type.

        Object sampleValue = null;
        // An empty array leaves sampleValue null, which takes the equal-split branch below.
        if (xValues.length > 0)
        {
            sampleValue = xValues[0];
        }

        boolean noColumnWidth = false;
        if (sampleValue instanceof Number)
        {
            sampleGap = getSampleDensityForNumber(xValues);
        }
        else if (sampleValue instanceof Date)
        {
            sampleGap = getSampleDensityForDate(xValues);
        }
        else
        {
            noColumnWidth = true;
        }

        // The "columnwidthpct" property must be a Double, or the cast fails.
        double columnWidthPct = ((Double) myChart.getProperty("columnwidthpct")).doubleValue();

        // axis 2 is the horizontal (x) axis
        if ((myChart.getAxis(2).getValues() == null) && (!noColumnWidth))
        {
            // Density scaling is used only when axis 2 has no explicit value list. For example, a
            // gap of 2, 5 pixels per unit and 0.8 gives floor(8.0) = 8.
            return Math.floor(sampleGap * getPixelsPerXAxisUnit(area) * columnWidthPct);
        }
        else
        {
            double rightHandSideSpacerXDistance = area.getBounds().width - area.getAdjustedGraphXEnd();
            // Splits the usable width into length-1 gaps. For example, 5 values across 400 pixels
            // at 0.5 gives floor(100 * 0.5) = 50.
            if (xValues.length > 1)
            {
                double columnWidth =
                        Math.floor(((area.getBounds().width - area.getAdjustedGraphXStart() - rightHandSideSpacerXDistance) / (Math.max(xValues.length - 1,
                                                                                                                      1.0))) *
                                   columnWidthPct);
                return columnWidth;
            }
            else
            {
                // With one or zero values the divisor is 1, so the whole width from the adjusted
                // start is used.
                double columnWidth =
                        Math.floor(((area.getBounds().width - area.getAdjustedGraphXStart()) / (Math.max(xValues.length - 1,
                                                                                                 1.0))) *
                                   columnWidthPct);
                return columnWidth;
            }
        }
    }

    /**
     * Paints a single graph column
     * 
     * @param g2d the Graphics2D object
     * @param xyPair single xyPair to be drawn
     * @param xySeries a series of XYPairs to draw
     * @param columnSpacingWidth the calculated column width
     * @param area the area of the chart on which graphs, tickers, chart widget, labels are drawn
     * @return the value point of the painted column
     */
    private List paintGraphColumn(Graphics2D g2d, XYPair xyPair, XYSeries xySeries, double columnSpacingWidth, GraphArea area)
    {
        double columnWidth = columnSpacingWidth;
        double columnXPosition = area.getXAxisPositionForValue(xyPair.getX());
        // The column is centred on the x position of the pair.
        double columnSpacingXPosition = columnXPosition - (columnWidth / 2);
        double columnEndXPosition = columnXPosition + (columnWidth / 2);
        double columnEarlyEndXPosition;

        List xyPairValuePoint = new ArrayList();

        double yPositionHeight = area.getLeftYAxisPositionForValue(new Double(0));

        // Edge clipping works the same way as in the clustered renderer.
        if (columnSpacingXPosition < area.getBounds().x)
        {
            columnWidth -= area.getBounds().x - columnSpacingXPosition;
            columnEarlyEndXPosition = columnSpacingXPosition = area.getBounds().x;
        }
        else if (columnEndXPosition > area.getBounds().x + area.getBounds().width)
        {
            columnWidth -= columnEndXPosition - area.getBounds().x - area.getBounds().width;
            columnEarlyEndXPosition = columnSpacingXPosition;
        }
        else
        {
            columnEarlyEndXPosition = columnSpacingXPosition;
        }

        double yPosition;
        if (xySeries.getUseLeftYAxis())
        {
            yPosition = area.getLeftYAxisPositionForValue(xyPair.getY());
        }
        else
        {
            yPosition = area.getRightYAxisPositionForValue(xyPair.getY());
        }
        double heightCorrected = area.getLeftYAxisPositionForValue(new Double(0)) - yPosition;
        if (heightCorrected < 0)
        {
            myColumnrectangle.setFrame(columnEarlyEndXPosition, yPositionHeight, columnWidth, yPosition - yPositionHeight);
        }
        else
        {
            myColumnrectangle.setFrame(columnEarlyEndXPosition, yPosition, columnWidth, heightCorrected);
        }

        // The label point is the column's left edge at the value's y.
        xyPairValuePoint.add(new Point((int) columnEarlyEndXPosition, (int) yPosition));

        Paint currentPaint = g2d.getPaint();
        Color seriesColor = xySeries.getColor();

        if (myChart.getProperty("gradientpaint") == Boolean.TRUE)
        {
            Rectangle gradientRectangle = myColumnrectangle.getBounds();
            GradientPaint gradientPaint = new GradientPaint(0, (float) gradientRectangle.y, seriesColor, 0, (float) gradientRectangle.y + gradientRectangle.height, seriesColor.brighter());
            g2d.setPaint(gradientPaint);
        }
        else
        {
            g2d.setColor(seriesColor);
        }
        g2d.fill(myColumnrectangle);
        g2d.setPaint(currentPaint);

        Color borderColor = (Color) myChart.getProperty("columnbordercolor");
        if (borderColor != null)
        {
            g2d.setColor(borderColor);
        }
        else
        {
            Color seriesBorderColor = xySeries.getColor();
            g2d.setColor(seriesBorderColor.darker());
        }
        g2d.draw(myColumnrectangle);

        if (hasTooltips())
        {
            area.addToolTip((Shape) myColumnrectangle.clone(), xyPair.getY().toString());
        }

        return xyPairValuePoint;
    }

    /**
     * Smallest absolute gap between neighbouring values in array order, not sorted. Fewer than two
     * values gives 0.
     */
    private double getSampleDensityForNumber(Object[] xValues)
    {
        double sampleGap = 0;
        for (int i = 0; (i + 1) < xValues.length; i++)
        {
            double preValue = ((Number) xValues[i]).doubleValue();
            double nextValue = ((Number) xValues[i + 1]).doubleValue();
            double distance = Math.abs(nextValue - preValue);
            if ((i == 0) || (distance < sampleGap))
            {
                sampleGap = distance;
            }
        }
        return sampleGap;
    }

    private double getSampleDensityForDate(Object[] xValues)
    {
        double sampleGap = 0;
        for (int i = 0; (i + 1) < xValues.length; i++)
        {
            Date preValue = (Date) xValues[i];
            Date nextValue = (Date) xValues[i + 1];
            // The gap is in milliseconds.
            double distance = Math.abs(nextValue.getTime() - preValue.getTime());
            if ((i == 0) || (distance < sampleGap))
            {
                sampleGap = distance;
            }
        }

        return sampleGap;
    }

    /**
     * Returns the rate of pixels per unit. One unit depends on the dataset and
     * it needs to be obtained reading the maximum and minimum values to compare
     * them with the pixels available in the Graph area
     * 
     * @param area the area of the chart on which graphs, tickers, chart widget, labels are drawn
     * @return the pixel per unit value
     */
    private double getPixelsPerXAxisUnit(GraphArea area)
    {
        double pixelsPerUnit;
        Object minValue = null;
        Object maxValue = null;
        double graphWidth = area.getBounds().width;
        java.util.List axisValues = myChart.getAxis(2).getValues();
        if ((axisValues != null) && (axisValues.size() > 0))
        {
            minValue = axisValues.get(0);
            maxValue = axisValues.get(axisValues.size() - 1);
        }
        else
        {
            minValue = myChart.getAxis(2).getMinValue();
            maxValue = myChart.getAxis(2).getMaxValue();
        }

        // Null or mixed-type limits cannot be scaled, so an exception is thrown.
        if ((minValue == null) || (maxValue == null))
        {
            throw new IllegalStateException("Cannot calculate pixels per unit rate due to incompatible axis value data");
        }
        else if ((minValue instanceof Number) && (maxValue instanceof Number))
        {
            Number minxnumber = (Number) minValue;
            Number maxnumber = (Number) maxValue;
            pixelsPerUnit = (graphWidth) / (maxnumber.doubleValue() - minxnumber.doubleValue());
        }
        else if ((minValue instanceof Date) && (maxValue instanceof Date))
        {
            Date mindate = (Date) minValue;
            Date maxdate = (Date) maxValue;
            pixelsPerUnit = (graphWidth) / (maxdate.getTime() - mindate.getTime());
        }
        else
        {
            throw new IllegalStateException("Cannot calculate pixels per unit rate due to incompatible axis value data");
        }

        return pixelsPerUnit;
    }

    /**
     * the given array of series are rendered on the graph area.
     * 
     * @param xySeries a series of XYPairs to draw
     * @param g2d The Graphics2D instance.
     * @param area the area of the chart on which graphs, tickers, chart widget, labels are drawn
     */
    public void paintGraphs(java.util.List xySeries, Graphics2D g2d, GraphArea area)
    {
        for (int i = 0; i < xySeries.size(); i++)
        {
            XYSeries series = (XYSeries) xySeries.get(i);
            // Width is computed separately for each series from its own x values.
            double columnSpacingWidth = getPreferredColumnWidth(series.getXValues().toArray(), area);

            List valuePoints = series.getXYPairs();
            List valuePointList = new ArrayList();
            for (int j = 0; j < valuePoints.size(); j++)
            {
                XYPair xyPair = (XYPair) valuePoints.get(j);
                valuePointList.addAll(paintGraphColumn(g2d, xyPair, series, columnSpacingWidth, area));
            }

            // Replaces any earlier points for this series, so labels reflect only this paint.
            myXYSeriesToValuePoints.put(series, valuePointList);
        }

        paintStaticValuePointLabel(xySeries, g2d);
    }

    /**
     * Draws a reference to the chart type and color in the legend box.
     * 
     * @param s XYSeries to retrieve reference color
     * @param d Dimension of legend box color reference
     * @return Image to place in legend box
     */
    public Image getLegendBoxImage(XYSeries s, Dimension d)
    {
        Image i = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_ARGB);

        Graphics g = i.getGraphics();
        g.setColor(s.getColor());
        int width = d.width;
        // The bar is half the box height, centred vertically.
        int height = d.height / 2;
        g.fillRect(0, (d.height / 2) - (height / 2), width, height);
        g.dispose();

        return i;
    }
}
