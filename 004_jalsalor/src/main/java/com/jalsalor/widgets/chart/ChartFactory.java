package com.jalsalor.widgets.chart;

import com.jalsalor.widgets.chart.data.XYDataSet;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.impl.AxisModel;
import com.jalsalor.widgets.chart.impl.ChartView;
import com.jalsalor.widgets.chart.renderers.ClusteredColumnGraphRenderer;
import com.jalsalor.widgets.chart.renderers.ColumnGraphRenderer;
import com.jalsalor.widgets.chart.renderers.LineGraphRenderer;
import com.jalsalor.widgets.chart.renderers.StackedAreaGraphRenderer;

import java.awt.Color;
import java.util.Random;

/**
 * Creates various charts with default properties and look. The Axis, AxisValue and AxisLabels
 * are created also by default factory methods.
 */
public class ChartFactory {
	
	/** a set of colors that will be used whenever the Series do not have a color set */
	protected static final Color[] DEFAULT_CHART_COLORS = 
	{
		new Color(0, 207, 0),
		new Color(255, 153, 0),
		new Color(0, 218, 204),
		new Color(74, 121, 184),
		new Color(91, 0, 133),
		new Color(217, 0, 0), 
	};

	/**
	 * Creates a chart (rendering panel really) with a default properties and values set, that
	 * renders all series in the given data set as lines with vertices that correspond to the
	 * data values. The resulting chart automatically creates the axis and axis values based
	 * on the data set.
	 * @param parent the parent of this chart for later reference
	 * @param xTitle the title of the X axis; if null, it will not be rendered
	 * @param yTitle the title of the Y axis; if null, it will not be rendered
	 * @param xyDataSet the data being rendered using the view
	 * @param showLegend true when the legend is shown
	 * @param automaticRepaintEnabled true when automatic repaint as new data points are added to the data set is enabled
	 * 
	 */
	public static Chart createXYLineChart(Object parent, String xTitle, String yTitle, XYDataSet xyDataSet, boolean showLegend, boolean automaticRepaintEnabled)
	{
		// The cast holds because createDefaultView always returns a ChartView.
		ChartView chartView = (ChartView) createDefaultView(parent, xTitle, yTitle, xyDataSet, new LineGraphRenderer(), showLegend, automaticRepaintEnabled);
		
		return chartView;
	}
	
	/**
	 * Creates a chart (rendering panel really) with a default properties and values set, that
	 * renders all series in the given data set as columns that correspond to the	data values. 
	 * The resulting chart automatically creates the axis and axis values based on the data set. 
	 * @param parent the parent of this chart for later reference
	 * @param xTitle the title of the X axis; if null, it will not be rendered
	 * @param yTitle the title of the Y axis; if null, it will not be rendered
	 * @param xyDataSet the data being rendered using the view
	 * @param showLegend true when the legend is shown
	 * @param automaticRepaintEnabled true when automatic repaint as new data points are added to the data set is enabled 
	 */
	public static Chart createXYColumnChart(Object parent, String xTitle, String yTitle, XYDataSet xyDataSet, boolean showLegend, boolean automaticRepaintEnabled)
	{
		ChartView chartView = (ChartView) createDefaultView(parent, xTitle, yTitle, xyDataSet, new ColumnGraphRenderer(), showLegend, automaticRepaintEnabled);
		
		// Column charts set this key to true, replacing the default of false from ChartConstants.
		chartView.setProperty(ChartConstants.GRAPH_SPACE_ON_HORIZONTAL_AXIS_ENDS_KEY, true);
		
		return chartView;
	}

	/**
	 * Creates a chart (rendering panel really) with a default properties and values set, that
	 * renders all series in the given data set as areas with vertices that correspond to the
	 * data values. The series are stacked on top of each other. The resulting 
	 * chart automatically creates the axis and axis values based on the data set. 
	 * @param parent the parent of this chart for later reference
	 * @param xTitle the title of the X axis; if null, it will not be rendered
	 * @param yTitle the title of the Y axis; if null, it will not be rendered
	 * @param xyDataSet the data being rendered using the view
	 * @param showLegend true when the legend is shown
	 * @param automaticRepaintEnabled true when automatic repaint as new data points are added to the data set is enabled
	 */
	public static Chart createXYStackedAreaChart(Object parent, String xTitle, String yTitle, XYDataSet xyDataSet, boolean showLegend, boolean automaticRepaintEnabled)
	{
		ChartView chartView = (ChartView) createDefaultView(parent, xTitle, yTitle, xyDataSet, new StackedAreaGraphRenderer(), showLegend, automaticRepaintEnabled);
		
		return chartView;
	}

	/**
	 * Creates a chart (rendering panel really) with a default properties and values set, that
	 * renders all series in the given data set as columns that correspond to the data values. 
	 * The series are drawn at the same X values, meaning that the data sets have to have the
	 * exact same X values. The resulting chart automatically creates the axis and axis values based
	 * on the data set.
	 * @param parent the parent of this chart for later reference
	 * @param xTitle the title of the X axis; if null, it will not be rendered
	 * @param yTitle the title of the Y axis; if null, it will not be rendered
	 * @param xyDataSet the data being rendered using the view
	 * @param showLegend true when the legend is shown
	 * @param automaticRepaintEnabled true when automatic repaint as new data points are added to the data set is enabled
	 */
	public static Chart createXYClusteredColumnChart(Object parent, String xTitle, String yTitle, XYDataSet xyDataSet, boolean showLegend,
			boolean automaticRepaintEnabled)
	{
		ChartView chartView = (ChartView) createDefaultView(parent, xTitle, yTitle, xyDataSet, new ClusteredColumnGraphRenderer(), showLegend, automaticRepaintEnabled);
		
		// As for the plain column chart, this replaces the default of false for this key.
		chartView.setProperty(ChartConstants.GRAPH_SPACE_ON_HORIZONTAL_AXIS_ENDS_KEY, true);
		
		return chartView;
	}
	
	/**
	 * Creates a chart (rendering panel really) with a default properties and values set, that
	 * renders all series in the given data set using the given graph renderer. 
	 * The resulting chart automatically creates the axis and axis values based
	 * on the data set.
	 * @param parent the parent of this chart for later reference
	 * @param xTitle the title of the X axis; if null, it will not be rendered
	 * @param yTitle the title of the Y axis; if null, it will not be rendered
	 * @param xyDataSet the data being rendered using the view
	 * @param graphRenderer the object that does all the graph drawing (see {@link GraphRenderer})
	 * @param showLegend true when the legend is shown
	 * @param automaticRepaintEnabled true when automatic repaint as new data points are added to the data set is enabled
	 */
	public static Chart createChart(Object parent, String xTitle, String yTitle, XYDataSet xyDataSet, GraphRenderer graphRenderer, boolean showLegend,
			boolean automaticRepaintEnabled)
	{
		ChartView chartView = (ChartView) createDefaultView(parent, xTitle, yTitle, xyDataSet, graphRenderer, showLegend, automaticRepaintEnabled);
		
		return chartView;
	}

	/** Default implementation of the view */
	private static Chart createDefaultView(Object parent, String xTitle, String yTitle, XYDataSet data, GraphRenderer graph, boolean showLegend, boolean automaticRepaintEnabled)
	{
		// We need first to determine what types of data we have to represent
		// Pick the first XYPair and determine the data types of x and y
		Axis xAxis = null;
		Axis yAxis = null;
		
		// The axis types are chosen from the first pair of the first series only, so every series
		// must hold the same X and Y types as that pair. An empty data set or empty first series
		// gets plain axes without values; series added later to a live chart rebuild them.
		XYSeries first = data.getSeriesCount() > 0 ? (XYSeries) data.getAllSeries().get(0) : null;
		XYPair pair = first != null && first.getXYPairsCount() > 0 ? (XYPair) first.getXYPairs().get(0) : new XYPair(null, null);
		
		// Axis direction 2 is the bottom (X) axis, 0 the left (Y) axis
		if( pair.getX() instanceof Double )
			xAxis = AxisFactory.createDoubleAxis(2, xTitle, data.getXValues());
		else if( pair.getX() instanceof Long )
			xAxis = AxisFactory.createLongAxis(2, xTitle, data.getXValues());
		else
			xAxis = AxisFactory.createAxis(2, xTitle, data.getDefaultXAxisValues());
		
		// Y is checked apart from X, so a chart may pair, for example, a Long X axis with a Double
		// Y axis.
		if( pair.getY() instanceof Double )
			yAxis = AxisFactory.createDoubleAxis(0, yTitle, data.getYValues());
		else if( pair.getY() instanceof Long )
			yAxis = AxisFactory.createLongAxis(0, yTitle, data.getYValues());
		else
			yAxis = AxisFactory.createAxis(0, yTitle, data.getDefaultYAxisValues());
			
		// The view is built with both axes first and registered as their listener before any data
		// is set, so axis changes reach the view.
		ChartView chartView = new ChartView(parent, (AxisModel) xAxis, (AxisModel) yAxis, null);
		
		((AxisModel)yAxis).addAxisModelListener(chartView);
		((AxisModel)xAxis).addAxisModelListener(chartView);
		
		// Assign default color to series which do not have one set
		for( int i = 0; i < data.getAllSeries().size(); i++ ) {
			XYSeries xys = (XYSeries) data.getAllSeries().get(i);

			if( xys.getColor() == null ) {
				// The seed adds the series index, so series coloured within the same millisecond
				// still get different random colours.
				Random seriesColorRandomizer = new Random( System.currentTimeMillis() + i );		
				// The first six uncoloured series take the fixed palette by index; from the
				// seventh on, each channel is random in 0 to 254, since nextInt(255) excludes 255.
				xys.setColor( i < DEFAULT_CHART_COLORS.length ? DEFAULT_CHART_COLORS[i] :
					new Color(
							seriesColorRandomizer.nextInt(255),
							seriesColorRandomizer.nextInt(255),
							seriesColorRandomizer.nextInt(255))
				);
			}
		}
		
		// Set data at the end to have Axis ready
		chartView.setDataSet( data, true, graph, automaticRepaintEnabled );
		// This runs after setDataSet, so the legend setting overrides whatever the data set step
		// left for that key.
		chartView.setProperty( ChartConstants.CHART_SHOW_LEGEND_KEY, showLegend );
		
		return chartView;
	}
}
