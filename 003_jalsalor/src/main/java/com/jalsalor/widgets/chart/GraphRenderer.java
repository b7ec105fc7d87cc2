/*
 * Defines what a chart needs from a renderer: binding to a Chart, seeing the series list through
 * setAxisMaxValue, painting graphs and thresholds into a GraphArea, and supplying a legend image
 * per series.
 */
package com.jalsalor.widgets.chart;

import com.jalsalor.widgets.chart.data.XYSeries;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.List;

public interface GraphRenderer {
    
    void init(Chart chart);
    void setAxisMaxValue(List<XYSeries> seriesList);
    void paintGraphs(List<XYSeries> seriesList, Graphics2D graphics, GraphArea graphArea);
    void paintThresholds(List<XYSeries> seriesList, Graphics2D graphics, GraphArea graphArea);
    Image getLegendBoxImage(XYSeries series, Dimension size);

}
