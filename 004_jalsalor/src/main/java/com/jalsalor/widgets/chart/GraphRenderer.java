/*
 * Drawing strategy that ChartFactory hands to a ChartView; the line, column, clustered column and
 * stacked area renderers each implement it.
 */
package com.jalsalor.widgets.chart;

import com.jalsalor.widgets.chart.data.XYSeries;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.List;

public interface GraphRenderer {

	public void init(Chart chart);
	
	public void paintGraphs(List seriesToPaint, Graphics2D graphics2D, GraphArea graphArea);
	
	public void paintThresholds(List thresholdsToPaint, Graphics2D graphics2D, GraphArea graphArea);
	
	/**
	 * Supplies the swatch drawn beside a series in the legend box.
	 */
	public Image getLegendBoxImage( XYSeries series, Dimension boxSize );
	
}
