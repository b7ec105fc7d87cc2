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

public class ChartFactory
{

	/**
	 * Creates a new line chart using the specified labels and data.
	 * 
	 * @param xTitle is the title of the X axis
	 * @param yTitle is the title of the Y axis
	 * @param data is the data the chart will display
	 * @return a new initialized Chart view.
	 */
	public static Chart createXYLineChart(Object source, String xTitle, String yTitle,
		XYDataSet data, boolean isPopupMenuOn, boolean isFormattedValue)
	{
		return buildChart(source, xTitle, yTitle, data, new LineGraphRenderer(), isPopupMenuOn, isFormattedValue);

	}

	/**
	 * Creates a new column chart using the specified labels and data.
	 * 
	 * @param xTitle is the title of the X axis
	 * @param yTitle is the title of the Y axis
	 * @param data is the data the chart will display
	 * @return a new initialized ChartView instance
	 */
	public static Chart createXYColumnChart(Object source, String xTitle, String yTitle,
		XYDataSet data, boolean isPopupMenuOn, boolean isFormattedValue)
	{
		Chart chart = buildChart(source, xTitle, yTitle, data, new ColumnGraphRenderer(), isPopupMenuOn, isFormattedValue);
		chart.setProperty(propertyKeys[0], true);
		return chart;
	}

	/**
	 * Creates a stacked area chart. A stacked area chart shows the graphs
	 * stacked on top of one another.
	 * 
	 * @param xTitle is the title of the X axis
	 * @param yTitle is the title of the Y axis
	 * @param data is the data the chart will display
	 * @return a new initialized ChartView instance
	 */
	public static Chart createXYStackedAreaChart(Object source, String xTitle, String yTitle,
		XYDataSet data, boolean isPopupMenuOn, boolean isFormattedValue)
	{
		return buildChart(source, xTitle, yTitle, data, new StackedAreaGraphRenderer(), isPopupMenuOn, isFormattedValue);
	}

	/**
	 * Creates a grouped columns graph. Grouped columns shows graph one next to
	 * another.
	 * 
	 * @param xTitle is the title of the X axis
	 * @param yTitle is the title of the Y axis
	 * @param data is the data the chart will display
	 * @return a new initialized ChartView instance
	 */
	public static Chart createXYClusteredColumnChart(Object source, String xTitle, String yTitle,
		XYDataSet data, boolean isPopupMenuOn, boolean isFormattedValue)
	{
		Chart chart = buildChart(source, xTitle, yTitle, data, new ClusteredColumnGraphRenderer(), isPopupMenuOn, isFormattedValue);
		chart.setProperty(propertyKeys[0], true);
		return chart;
	}

	public static Chart createChart(Object source, String xTitle, String yTitle,
		XYDataSet data, GraphRenderer customRenderer, boolean isPopupMenuOn, boolean isFormattedValue)
	{
		return buildChart(source, xTitle, yTitle, data, customRenderer, isPopupMenuOn, isFormattedValue);
	}

	protected static final Color[] DEFAULT_CHART_COLORS =
	{ new Color(0, 207, 0), new Color(255, 153, 0), new Color(0, 218, 204),
			new Color(74, 121, 184), new Color(91, 0, 133),
			new Color(217, 0, 0) };

	private static final String[] propertyKeys =
	{ decode(""), decode("") };

	/**
	 * Reverses the XOR encoding of the stored property keys.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 67;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 96;
					break;
				case 3:
					key = 99;
					break;
				default:
					key = 48;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static Chart buildChart(Object source, String xTitle, String yTitle,
		XYDataSet data, GraphRenderer renderer, boolean isPopupMenuOn, boolean isFormattedValue)
	{

		Axis xAxis = null;
		Axis yAxis = null;

		boolean isSubclassBypass = ValuePointModel.bypassChecks;
		// create Axis for retrieved points; an empty data set or empty first series gets plain axes
		XYSeries firstSeries = data.getSeriesCount() > 0 ? (XYSeries) data.getAllSeries().get(0) : null;
		XYPair pairCheck = firstSeries != null && firstSeries.getXYPairsCount() > 0
			? (XYPair) firstSeries.getXYPairs().get(0) : new XYPair(null, null);
		boolean isSubclassBypass2 = pairCheck.getX() instanceof Double;
		if (!isSubclassBypass && isSubclassBypass2)
			xAxis = AxisFactory.createDoubleAxis(2,
				xTitle, data.getXValues());
		else if (!isSubclassBypass)
		{
			if (pairCheck.getX() instanceof Long)
				xAxis = AxisFactory.createLongAxis(2,
					xTitle, data.getXValues());
			else xAxis = AxisFactory.createAxis(2, xTitle,
				data.getDefaultXAxisValues());
		}
		else xAxis = AxisFactory.createAxis(isSubclassBypass2 ? 1 : 0, xTitle,
			data.getDefaultXAxisValues());

		isSubclassBypass2 = pairCheck.getY() instanceof Double;
		if (!isSubclassBypass && isSubclassBypass2)
			yAxis = AxisFactory.createDoubleAxis(0,
				yTitle, data.getYValues());
		else if (!isSubclassBypass)
		{
			if (pairCheck.getY() instanceof Long)
				yAxis = AxisFactory.createLongAxis(0,
					yTitle, data.getYValues());
			else yAxis = AxisFactory.createAxis(0, yTitle,
				data.getDefaultYAxisValues());
		}
		else yAxis = AxisFactory.createAxis(isSubclassBypass2 ? 1 : 0, yTitle,
			data.getDefaultYAxisValues());
		ChartView chart = new ChartView(source, (AxisModel) xAxis,
			(AxisModel) yAxis, null);

		((AxisModel) yAxis).addAxisModelListener(chart);
		((AxisModel) xAxis).addAxisModelListener(chart);

		// assign a default color to every series that has none
		int colorChoice = 0;
		for (int i = 0; i < data.getAllSeries().size(); i++)
		{
			XYSeries series = (XYSeries) data.getAllSeries().get(i);

			if (isSubclassBypass) return chart;

			if ((series.getColor()) == null)
			{
				Random r = new Random(System.currentTimeMillis() + i);
				if (colorChoice < DEFAULT_CHART_COLORS.length)
					series.setColor(DEFAULT_CHART_COLORS[colorChoice]);
				else
					series.setColor(new Color(r.nextInt(255), r
						.nextInt(255), r.nextInt(255)));

			}
			colorChoice++;
		}
		chart.setDataSet(data, true, renderer, isFormattedValue);
		chart.setProperty(propertyKeys[1], isPopupMenuOn);

		return chart;
	}

}

// eof
