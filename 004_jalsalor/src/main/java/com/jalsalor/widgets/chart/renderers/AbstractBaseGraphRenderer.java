/*
 * Shared base for graph renderers. init stores the chart, reads the tooltip flag and creates the
 * series-to-points map that subclasses fill while painting. After painting, a subclass calls
 * paintStaticValuePointLabel. When the chart's value-point-label property is on, it passes each
 * recorded series and its point list to the chart's configured ValuePointRenderer. paintThresholds
 * draws one dashed horizontal line across the graph area for each series that has a single
 * threshold value. init must run before any painting, since every other method reads the chart and
 * the map it sets.
 */
package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.GraphRenderer;
import com.jalsalor.widgets.chart.ValuePointModel;
import com.jalsalor.widgets.chart.ValuePointRenderer;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Provides basic core GraphRenderer level functionalities like painting thresholds and value point labels.
 *
 */
public abstract class AbstractBaseGraphRenderer implements GraphRenderer
{
    /**
     * Set by init; every property lookup below goes through it.
     */
    protected Chart myChart;
    /**
     * Maps each XYSeries to a List of Points; paintValuePointLabel pairs the i-th point with the
     * i-th XYPair of that series, so both lists must line up by index.
     */
    protected Map myXYSeriesToValuePoints;
    /**
     * Shared by all instances: a 1-pixel stroke with butt caps and a dash pattern of 5-pixel
     * dashes and 5-pixel gaps, starting at phase 0.
     */
    private static Stroke theDashedStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, new float[]{5.0f}, 0);
    /**
     * One line object is reset and redrawn for each series rather than allocated per threshold.
     */
    private Line2D.Double myThresholdLine = new Line2D.Double();
    private boolean myShowTooltips;

    public void init(Chart chart)
    {
        myChart = chart;
        myXYSeriesToValuePoints = new HashMap();

        // The property must hold a Boolean, because the cast and unboxing throw on null or on any
        // other type.
        myShowTooltips = (Boolean) myChart.getProperty("graphtooltip");
    }

    protected boolean hasTooltips()
    {
        return myShowTooltips;
    }

    protected void paintStaticValuePointLabel(List series, Graphics2D g2d)
    {
        // The same unboxing rule applies as for the tooltip flag. Labels are painted for every
        // series in the map, in the map's iteration order rather than the order of the given list.
        if ((Boolean) myChart.getProperty("graphvaluepointlabel"))
        {
            Iterator i = myXYSeriesToValuePoints.keySet().iterator();
            while (i.hasNext())
            {
                XYSeries xySeries = (XYSeries) i.next();
                paintValuePointLabel(xySeries, (List) myXYSeriesToValuePoints.get(xySeries), g2d);
            }
        }
    }

    protected void paintValuePointLabel(XYSeries xySeries, List valuePoint, Graphics2D g2d)
    {
        ValuePointModel valuePointModel;
        // A series' own model takes precedence over the chart-wide default model.
        if (xySeries.getValuePointModel() != null)
        {
            valuePointModel = xySeries.getValuePointModel();
        }
        else
        {
            valuePointModel = (ValuePointModel) myChart.getProperty("graphvaluepointlabelmodel");
        }

        ValuePointRenderer valuePointRenderer = (ValuePointRenderer) myChart.getProperty("graphvaluepointlabelrenderer");

        // The graphics color is switched to the series color for the labels and restored
        // afterward, so later painting is unaffected.
        Color currentColor = g2d.getColor();
        g2d.setColor(xySeries.getColor());
        for (int i = 0; i < valuePoint.size(); i++)
        {
            Point point = (Point) valuePoint.get(i);
            valuePointRenderer.paintValuePointLabel((XYPair) xySeries.getXYPairs().get(i), g2d, (int) point.getX(),
                                                    (int) point.getY(), valuePointModel);
        }
        g2d.setColor(currentColor);
    }

    /**
     * Paints a dashed horizontal threshold line for each series that has a threshold value,
     * using the threshold color of the series or, if none is set, the series color.
     *
     * @param xySeries a series of XYPairs to draw a threshold line for.
     * @param g2d The Graphics2D instance.
     * @param area GraphArea where the graph is painted.
     *
     */
    public void paintThresholds(List xySeries, Graphics2D g2d, GraphArea area)
    {
        for (int i = 0; i < xySeries.size(); i++)
        {
            XYSeries series = (XYSeries) xySeries.get(i);
            if (series.getThresholdValue() != null)
            {
                if (series.getThresholdColor() != null)
                {
                    g2d.setColor(series.getThresholdColor());
                }
                else
                {
                    g2d.setColor(series.getColor());
                }

                // An array threshold skips only this series, so later series still get their
                // threshold line.
                if (series.getThresholdValue() instanceof Object[])
                {
                    // multiple threshold values are not drawn
                    continue;
                }
                else
                {
                    double threshold;
                    if (series.getUseLeftYAxis())
                    {
                        threshold = area.getLeftYAxisPositionForValue(series.getThresholdValue());
                    }
                    else
                    {
                        threshold = area.getRightYAxisPositionForValue(series.getThresholdValue());
                    }

                    // No line is drawn when the threshold maps exactly to the bottom edge of the
                    // area; for example, bounds y 10 and height 200 give 210.
                    if (threshold != (area.getBounds().y + area.getBounds().height))
                    {
                        // The caller's stroke is saved and put back so only the threshold line is
                        // dashed; the color set above stays in place.
                        Stroke currentLineStroke = g2d.getStroke();
                        g2d.setStroke(theDashedStroke);
                        myThresholdLine.setLine(area.getBounds().x, threshold, area.getBounds().x + area.getBounds().width,
                                                threshold);
                        g2d.draw(myThresholdLine);
                        g2d.setStroke(currentLineStroke);
                    }
                }
            }
        }
    }
}
