/*
 * Paints clustered column charts. Every series' XYPairs are grouped by x value, so columns from
 * different series that share an x sit side by side within one slot centered on that x.
 * paintGraphs rebuilds the grouping map and sorts the distinct x values by pixel position to get
 * one slot width from getPreferredColumnWidth. It then paints each cluster and lets the base class
 * draw value point labels. Each column is filled flat or with a gradient, outlined, optionally
 * given a tooltip and recorded as a value point for its series. The grouping map is cleared before
 * and after each paint.
 */
package com.jalsalor.widgets.chart.renderers;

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
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Cluster column graph renderer class, which paints the columns of all series sharing an x value side by side.
 * 
 * 
 */
public class ClusteredColumnGraphRenderer extends ColumnGraphRenderer
{
    /**
     * Keys are x values matched by equals and hashCode; each value is a List of ColumnInfo in the
     * order the series were given.
     */
    private Map myColumnClusters;

    public ClusteredColumnGraphRenderer()
    {
        myColumnClusters = new HashMap();
    }

    /**
     * Splits a slot of width columnSpacingWidth, centered on the cluster's x pixel, evenly among
     * the cluster's columns, trimming the slot where it crosses the area's left or right edge.
     */
    private void paintGraphClusteredColumns(Graphics2D g2d, Object xCluster, List columnClusters, double columnSpacingWidth, GraphArea area)
    {
        double columnSpacingWidthAdjusted = columnSpacingWidth;
        double columnClusterXPosition = area.getXAxisPositionForValue(xCluster);
        double columnClusterSpacingXPosition = columnClusterXPosition - (columnSpacingWidthAdjusted / 2);
        double columnClusterSpacingEndXPosition = columnClusterXPosition + (columnSpacingWidthAdjusted / 2);
        double columnEarlyEndXPosition;

        double yPositionViewableZeroSmoker = 0;
        double yPositionViewableInfinitySmoker = 0;

        // Y pixel of value 0 on the column's axis, set per column below; columns grow up or down
        // from this baseline.
        double yPositionHeight = area.getLeftYAxisPositionForValue(new Double(0));

        // Worked example: center 105 and slot 20 give a start of 95 against area x 100, so the
        // slot loses 5 pixels and starts at 100, and three columns get 5 pixels each.
        if (columnClusterSpacingXPosition < area.getBounds().x)
        {
            columnSpacingWidthAdjusted -= area.getBounds().x - columnClusterSpacingXPosition;
            columnEarlyEndXPosition = columnClusterSpacingXPosition = area.getBounds().x;
        }
        else if (columnClusterSpacingEndXPosition > area.getBounds().x + area.getBounds().width)
        {
            // On the right edge the start stays and only the width shrinks; for example, a slot
            // ending at 310 against an edge at 300 keeps 10 of its 20 pixels.
            columnSpacingWidthAdjusted -= columnClusterSpacingEndXPosition - area.getBounds().x - area.getBounds().width;
            columnEarlyEndXPosition = columnClusterSpacingXPosition;
        }
        else
        {
            columnEarlyEndXPosition = columnClusterSpacingXPosition;
        }

        // Columns share the trimmed width equally. The list is never empty, because a cluster is
        // only created together with its first ColumnInfo.
        double columnWidth = columnSpacingWidthAdjusted / columnClusters.size();
        double columnXPosition = columnEarlyEndXPosition;

        for (int i = 0; i < columnClusters.size(); i++)
        {
            ColumnInfo info = (ColumnInfo) columnClusters.get(i);

            double yPosition;
            if (info.getUseLeftYAxis())
            {
                yPosition = area.getLeftYAxisPositionForValue(info.getYValue());
                yPositionHeight = area.getLeftYAxisPositionForValue(new Double(0));
            }
            else
            {
                yPosition = area.getRightYAxisPositionForValue(info.getYValue());
                yPositionHeight = area.getRightYAxisPositionForValue(new Double(0));
            }

            // Height is measured from the zero of the axis the value uses.
            double heightCorrected = yPositionHeight - yPosition;
            // Pixel y grows downward. With baseline 200, a value pixel of 150 gives height 50 from
            // y 150, while a value pixel of 230 gives -30, so the frame starts at the baseline
            // with height 30.
            if (heightCorrected < 0)
            {
                myColumnrectangle.setFrame(columnXPosition, yPositionHeight, columnWidth, yPosition - yPositionHeight);
            }
            else
            {
                myColumnrectangle.setFrame(columnXPosition, yPosition, columnWidth, heightCorrected);
            }

            // The value point is recorded at the cluster's center x, not the column's own x, and
            // appended to any list already stored for the series.
            if (myXYSeriesToValuePoints.get(info.getXYSeries()) == null)
            {
                myXYSeriesToValuePoints.put(info.getXYSeries(), new ArrayList());
            }
            ((List) myXYSeriesToValuePoints.get(info.getXYSeries())).add(new Point((int) columnClusterXPosition,
                                                                                   (int) yPosition));

            // The paint is saved before filling and restored after, since the gradient branch
            // replaces it.
            Paint currentPaint = g2d.getPaint();
            Color seriesColor = info.getColumnColor();

            if (myChart.getProperty("gradientpaint") == Boolean.TRUE)
            {
                Rectangle gradientRectangle = myColumnrectangle.getBounds();
                // Vertical gradient running from the series color at the column top to its
                // brighter shade at the bottom.
                GradientPaint gradientPaint = new GradientPaint(0, (float) gradientRectangle.y, seriesColor, 0, (float) gradientRectangle.y + gradientRectangle.height, seriesColor.brighter());
                g2d.setPaint(gradientPaint);
            }
            else
            {
                g2d.setColor(seriesColor);
            }
            g2d.fill(myColumnrectangle);
            g2d.setPaint(currentPaint);

            // A chart-wide border color wins; otherwise the outline is a darker shade of the
            // column color.
            Color borderColor = (Color) myChart.getProperty("columnbordercolor");
            if (borderColor != null)
            {
                g2d.setColor(borderColor);
            }
            else
            {
                Color seriesBorderColor = info.getColumnColor();
                g2d.setColor(seriesBorderColor.darker());
            }
            g2d.draw(myColumnrectangle);

            if (hasTooltips())
            {
                // The rectangle is cloned because myColumnrectangle is reset for the next column
                // and would otherwise change the stored tooltip shape.
                area.addToolTip((Shape) myColumnrectangle.clone(), info.getYValue().toString());
            }

            // Columns are placed left to right in series order within the cluster.
            columnXPosition += columnWidth;
        }
    }

    /**
     * Adds one ColumnInfo per XYPair under its x key; a repeated x within one series adds a second
     * column to the same cluster.
     */
    private void initializeColumnClusterData(XYSeries series)
    {
        Object x = null;
        Object y = null;
        List columns = series.getXYPairs();
        Color seriesColor = series.getColor();
        boolean useLeftYAxis = series.getUseLeftYAxis();

        for (int i = 0; i < columns.size(); i++)
        {
            x = ((XYPair) columns.get(i)).getX();
            y = ((XYPair) columns.get(i)).getY();

            if (myColumnClusters.containsKey(x))
            {
                ((List) myColumnClusters.get(x)).add(new ColumnInfo(y, seriesColor, useLeftYAxis, series));
            }
            else
            {
                List columnClusterData = new ArrayList();
                columnClusterData.add(new ColumnInfo(y, seriesColor, useLeftYAxis, series));
                myColumnClusters.put(x, columnClusterData);
            }
        }
    }

    public void paintGraphs(List xySeries, Graphics2D g2d, GraphArea area)
    {
        // Clearing first keeps clusters from an earlier paint out of this one.
        myColumnClusters.clear();

        for (int i = 0; i < xySeries.size(); i++)
        {
            XYSeries series = (XYSeries) xySeries.get(i);
            initializeColumnClusterData(series);
        }

        // One width for all clusters, computed from the distinct x values in x-axis order.
        Object[] xValues = myColumnClusters.keySet().toArray();
        // Sorting by pixel position puts the x values in axis order before getPreferredColumnWidth
        // measures the smallest gap between neighbours; for example, numbers 3, 1, 2 become 1, 2,
        // 3.
        final GraphArea sortArea = area;
        Arrays.sort(xValues, new Comparator()
        {
            public int compare(Object a, Object b)
            {
                return Double.compare(sortArea.getXAxisPositionForValue(a), sortArea.getXAxisPositionForValue(b));
            }
        });
        double columnSpacingWidth = getPreferredColumnWidth(xValues, area);

        // Clusters are painted in the map's iteration order; each cluster's position comes from
        // its own x value, so this order does not move any column.
        Iterator iter = myColumnClusters.keySet().iterator();
        while (iter.hasNext())
        {
            Object xCluster = iter.next();
            paintGraphClusteredColumns(g2d, xCluster, (java.util.List) myColumnClusters.get(xCluster), columnSpacingWidth, area);
        }

        // Labels are painted after all columns so they appear on top of them.
        paintStaticValuePointLabel(xySeries, g2d);

        myColumnClusters.clear();
    }

    /**
     * Draws a reference to the chart type and color in the legend box.
     * 
     * @param s
     *            XYSeries to retrieve reference color
     * @param d
     *            Dimension of legend box color reference
     * @return Image to place in legend box
     */
    public Image getLegendBoxImage(XYSeries s, Dimension d)
    {
        // The legend swatch is a band one third of the box height, vertically centered; a
        // 30-pixel-high box gets a 10-pixel band starting at y 10.
        Image i = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_ARGB);

        Graphics g = i.getGraphics();
        g.setColor(s.getColor());
        int width = d.width;
        int height = d.height / 3;
        g.fillRect(0, (d.height / 2) - (height / 2), width, height);
        g.dispose();

        return i;
    }

    /**
     * Holds what one column needs: its y value, fill color, which y axis maps it, and the owning
     * series for value-point bookkeeping.
     */
    private class ColumnInfo
    {
        private Object myYValue;
        private Color myColumnColor;
        private boolean myUseLeftYAxis;
        private XYSeries myXYSeries;

        protected ColumnInfo(Object yValue, Color color, boolean useLeftYAxis, XYSeries series)
        {
            myYValue = yValue;
            myColumnColor = color;
            myUseLeftYAxis = useLeftYAxis;
            myXYSeries = series;
        }

        protected Object getYValue()
        {
            return myYValue;
        }

        protected Color getColumnColor()
        {
            return myColumnColor;
        }

        protected boolean getUseLeftYAxis()
        {
            return myUseLeftYAxis;
        }

        protected XYSeries getXYSeries()
        {
            return myXYSeries;
        }
    }
}
