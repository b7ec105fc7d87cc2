/*
 * Builds ready-to-use Chart objects. Every public method goes through createDefaultView, which
 * picks axis kinds from the first pair of the first series, creates a ChartView registered as
 * listener on both axes, colors any uncolored series and attaches the data set. The caller then
 * stamps a "GraphType" property plus any type-specific settings. The sparkline methods build a
 * normal chart first and then strip its decoration with setSparklineProperties, so the order of
 * property calls matters where keys repeat.
 */
package com.jalsalor.widgets.chart;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.chart.data.XYDataSet;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.impl.AxisModel;
import com.jalsalor.widgets.chart.impl.ChartView;
import com.jalsalor.widgets.chart.renderers.CascadedAreaGraphRenderer;
import com.jalsalor.widgets.chart.renderers.CascadedColumnGraphRenderer;
import com.jalsalor.widgets.chart.renderers.ClusteredColumnGraphRenderer;
import com.jalsalor.widgets.chart.renderers.ColumnGraphRenderer;
import com.jalsalor.widgets.chart.renderers.ContourGraphRenderer;
import com.jalsalor.widgets.chart.renderers.LineGraphRenderer;
import com.jalsalor.widgets.chart.renderers.PieChartRenderer;
import com.jalsalor.widgets.chart.renderers.StackedAreaGraphRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Random;

public class ChartFactory
{

    public static Chart createXYLineChart(Object chartTitle, String xAxisTitle, String yAxisTitle, XYDataSet dataSet,
            boolean showLegend, boolean dynamicUpdates)
    {
        // Line charts need no setting beyond GraphType, unlike the column and contour variants,
        // which also set "spaceonaxisend".
        Chart view = createDefaultView(chartTitle, xAxisTitle, yAxisTitle, dataSet, new LineGraphRenderer(), showLegend,
                dynamicUpdates);
        view.setProperty("GraphType", "LineGraph");
        return view;
    }

    public static Chart createXYColumnChart(Object chartTitle, String xAxisTitle, String yAxisTitle, XYDataSet dataSet,
            boolean showLegend, boolean dynamicUpdates)
    {
        Chart view = createDefaultView(chartTitle, xAxisTitle, yAxisTitle, dataSet, new ColumnGraphRenderer(),
                showLegend, dynamicUpdates);
        view.setProperty("spaceonaxisend", true);
        view.setProperty("GraphType", "ColumnGraph");
        return view;
    }

    public static Chart createXYStackedAreaChart(Object chartTitle, String xAxisTitle, String yAxisTitle,
            XYDataSet dataSet, boolean showLegend, boolean dynamicUpdates)
    {
        Chart view = createDefaultView(chartTitle, xAxisTitle, yAxisTitle, dataSet, new StackedAreaGraphRenderer(),
                showLegend, dynamicUpdates);
        view.setProperty("GraphType", "StackedAreaGraph");
        return view;
    }

    public static Chart createXYClusteredColumnChart(Object chartTitle, String xAxisTitle, String yAxisTitle,
            XYDataSet dataSet, boolean showLegend, boolean dynamicUpdates)
    {
        Chart view = createDefaultView(chartTitle, xAxisTitle, yAxisTitle, dataSet, new ClusteredColumnGraphRenderer(),
                showLegend, dynamicUpdates);
        view.setProperty("spaceonaxisend", true);
        view.setProperty("GraphType", "ClusteredColumnGraph");
        return view;
    }

    public static Chart createContourChart(Object chartTitle, String xAxisTitle, String yAxisTitle, XYDataSet dataSet,
            boolean showLegend, boolean dynamicUpdates)
    {
        Chart view = createDefaultView(chartTitle, xAxisTitle, yAxisTitle, dataSet, new ContourGraphRenderer(),
                showLegend, dynamicUpdates);
        view.setProperty("spaceonaxisend", true);
        view.setProperty("GraphType", "ContourChart");
        return view;
    }

    /**
     * GraphType is chosen with instanceof, so subclasses of the two cascaded renderers get the
     * cascaded labels too. Any other renderer, or a null one, becomes "OtherGraphType"; a null
     * renderer also makes createDefaultView attach the data set without a renderer.
     */
    public static Chart createChart(Object chartTitle, String xAxisTitle, String yAxisTitle, XYDataSet dataSet,
            GraphRenderer renderer, boolean showLegend, boolean dynamicUpdates)
    {
        Chart view = createDefaultView(chartTitle, xAxisTitle, yAxisTitle, dataSet, renderer, showLegend,
                dynamicUpdates);
        if (renderer instanceof CascadedAreaGraphRenderer)
        {
            view.setProperty("GraphType", "CascadedAreaGraph");
        }
        else if (renderer instanceof CascadedColumnGraphRenderer)
        {
            view.setProperty("GraphType", "CascadedColumnGraph");
        }
        else
        {
            view.setProperty("GraphType", "OtherGraphType");
        }
        return view;
    }

    /**
     * Axis titles are passed as null because a pie has no titled axes. The data set must not be
     * null, since the legend code calls getSeriesCount on it.
     */
    public static Chart createPieChart(Object chartTitle, XYDataSet dataSet, boolean showLegend, boolean dynamicUpdates,
            String pieSize)
    {
        Chart view = createDefaultView(chartTitle, null, null, dataSet, new PieChartRenderer(), showLegend,
                dynamicUpdates);
        view.setProperty("GraphType", "PieChart");
        view.setProperty("PieSize", pieSize);
        view.setProperty("showlegend", showLegend);

        // The legend box settings apply only when the legend is shown; otherwise the defaults from
        // createDefaultView remain.
        if (showLegend)
        {
            // Legend box settings
            int rowCount = "LargePie".equals(pieSize) ? ChartConstants.DEFAULT_LARGE_PIE_CHART_LEGEND_BOX_ROW_COUNT
                    : ChartConstants.DEFAULT_SMALL_PIE_CHART_LEGEND_BOX_ROW_COUNT;
            // Column count is the ceiling of series count over row count, e.g. 7 series with 3
            // rows gives 7/3 = 2, remainder 1, so 3 columns. An empty data set gets one column.
            int columnCount = dataSet.getSeriesCount() / rowCount;
            columnCount = dataSet.getSeriesCount() % rowCount == 0 && columnCount > 0 ? columnCount : columnCount + 1;
            // A large pie keeps the default axis value font, and any other pieSize value uses the
            // same font at 12 points.
            Font labelFont = "LargePie".equals(pieSize) ? ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_FONT
                    : ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_FONT.deriveFont(12f);

            view.setProperty("axisvaluefont", labelFont);
            view.setProperty("Location", "East");
            view.setProperty("legendboxshowcheckbox", false);
            view.setProperty("legendboxcolumncount", columnCount);
            view.setProperty("legendboxshowborder", false);
        }

        return view;
    }

    /**
     * The data set must be non-null and is changed in place, because series without a color get
     * one assigned here. Each axis is chosen separately from the first pair. A floating-point
     * value gives a double axis and an integer value gives a long axis, both built from the set's
     * unique values across all series in insertion order. Anything else gives a generic axis built
     * from the values of the series with the most entries.
     */
    private static Chart createDefaultView(Object chartTitle, String xAxisTitle, String yAxisTitle, XYDataSet dataSet,
            GraphRenderer renderer, boolean showLegend, boolean dynamicUpdates)
    {
        Axis horizontalAxis = null;
        Axis leftVerticalAxis = null;
        
        // An empty data set or empty first series gets plain axes without values, as with a pair
        // of neither number type; series added later to a live chart rebuild them (updateAxes).
        XYSeries firstSeries = dataSet.getSeriesCount() > 0 ? (XYSeries)dataSet.getAllSeries().get(0) : null;
        XYPair firstPair = firstSeries != null && firstSeries.getXYPairsCount() > 0 ? (XYPair)firstSeries.getXYPairs().get(0) : new XYPair(null, null);
        if (firstPair.isXFloatingPointNumber())
        {
            horizontalAxis = AxisFactory.createDoubleAxis(AxisType.HORIZONTAL, xAxisTitle, dataSet.getXValues());
        }
        else if (firstPair.isXIntegerNumber())
        {
            horizontalAxis = AxisFactory.createLongAxis(AxisType.HORIZONTAL, xAxisTitle, dataSet.getXValues());
        }
        else
        {
            horizontalAxis = AxisFactory.createAxis(AxisType.HORIZONTAL, xAxisTitle, dataSet.getDefaultXAxisValues());
        }

        if (firstPair.isYFloatingPointNumber())
        {
            leftVerticalAxis = AxisFactory.createDoubleAxis(AxisType.LEFT_VERTICAL, yAxisTitle, dataSet.getYValues());
        }
        else if (firstPair.isYIntegerNumber())
        {
            leftVerticalAxis = AxisFactory.createLongAxis(AxisType.LEFT_VERTICAL, yAxisTitle, dataSet.getYValues());
        }
        else
        {
            leftVerticalAxis = AxisFactory.createAxis(AxisType.LEFT_VERTICAL, yAxisTitle, dataSet.getDefaultYAxisValues());
        }
        // The fixed seed makes fallback colors repeat across calls: the first series past the
        // default palette always gets the same first random triple. The generator is drawn from
        // only when that fallback branch runs.
        Random r = new Random(3);

        // Instantiate the physical chart layer:
        ChartView view = new ChartView(chartTitle, (AxisModel)horizontalAxis, (AxisModel)leftVerticalAxis, null);
        ((AxisModel)leftVerticalAxis).addAxisModelListener(view);
        ((AxisModel)horizontalAxis).addAxisModelListener(view);

        // Colors are picked by the series' index in the data set, so reordering the series changes
        // which default each one gets. Colors a caller has already set are left untouched.
        for (int i = 0; i < dataSet.getAllSeries().size(); i++)
        {
            XYSeries series = (XYSeries)dataSet.getAllSeries().get(i);

            // If no color is assigned by user, then create one ourselves:
            if (series.getColor() == null)
            {
                if (i < ChartConstants.DEFAULT_CHART_COLORS.length)
                { // Use default colors
                    // Each palette row holds a pair of colors, and both are passed together to
                    // setColor.
                    series.setColor(ChartConstants.DEFAULT_CHART_COLORS[i][0],
                            ChartConstants.DEFAULT_CHART_COLORS[i][1]);
                }
                else
                { // Set colors by random
                    // Red and green are limited to 0–199 and blue to 0–254. The second color comes
                    // from NetUtils.darker with factor 0.85.
                    Color color = new Color(r.nextInt(200), r.nextInt(200), r.nextInt(255));
                    series.setColor(color, NetUtils.darker(color, 0.85));
                }
            }
        }

        // A null renderer is what createCompositeChart passes, so it selects the setDataSet
        // overload without a renderer.
        if (renderer != null)
        {
            // Add the data set with the given renderer:
            view.setDataSet(dataSet, true, renderer, dynamicUpdates);
        }
        else
        {
            view.setDataSet(dataSet, true, dynamicUpdates);
        }

        // These properties are set only after the data set is attached, so every chart type starts
        // with them before its factory adds its own settings.
        view.setProperty("showlegend", showLegend);
        view.setProperty("AllowAccessoryMouseFunctions", ChartConstants.DEFAULT_CHART_ALLOW_ACCESSORY_MOUSE_FUNCTIONS);

        return view;
    }

    public static Chart createCompositeChart(Object chartTitle, String xAxisTitle, String yAxisTitle, XYDataSet dataSet,
            boolean showLegend, boolean dynamicUpdates)
    {
        // The composite chart is the only factory here that passes no renderer to
        // createDefaultView.
        Chart view = createDefaultView(chartTitle, xAxisTitle, yAxisTitle, dataSet, null, showLegend, dynamicUpdates);
        view.setProperty("GraphType", "CompositeGraph");
        return view;
    }

    /**
     * The series is wrapped in a new XYDataSet. A series with no pairs is skipped by XYDataSet.add
     * and leaves the chart with plain axes, and a null or empty name makes add throw
     * IllegalArgumentException.
     */
    public static Chart createXYLineSparkline(XYSeries series)
    {
        Chart sparkline = createXYLineChart(null, null, null, new XYDataSet(series), false, false);
        setSparklineProperties(sparkline);
        return sparkline;
    }

    public static Chart createXYColumnSparkline(XYDataSet dataSet)
    {
        // This overload takes a whole data set, unlike the other sparkline methods, which wrap a
        // single series. Legend and dynamic updates are always off.
        Chart sparkline = createXYColumnChart(null, null, null, dataSet, false, false);
        setSparklineProperties(sparkline);
        return sparkline;
    }

    public static Chart createXYColumnSparkline(XYSeries series)
    {
        Chart sparkline = createXYColumnChart(null, null, null, new XYDataSet(series), false, false);
        setSparklineProperties(sparkline);
        return sparkline;
    }

    public static Chart createXYStackedAreaSparkline(XYSeries series)
    {
        Chart sparkline = createXYStackedAreaChart(null, null, null, new XYDataSet(series), false, false);
        setSparklineProperties(sparkline);
        return sparkline;
    }

    /**
     * This must run after the chart is built, because it overrides properties the factory methods
     * set, such as the axis and legend options.
     */
    private static void setSparklineProperties(Chart sparkline)
    {
        sparkline.setProperty("sparkline", true);
        sparkline.setProperty("showleftyaxis", false);
        sparkline.setProperty("showrightyaxis", false);
        sparkline.setProperty("showxaxis", false);
        sparkline.setProperty("hidexaxis", true);
        sparkline.setProperty("hideyaxis", true);
        sparkline.setProperty("gridvisibility", ChartConstants.GRID_VISIBILITY_VERTICAL_HORIZONTAL_MINIMUM);
        sparkline.setProperty("showValueMarkers", false);
        sparkline.setProperty("chartMargin", new Insets(0, 0, 0, 0));
        sparkline.setProperty("bordercolor", null);
        sparkline.setProperty("linewidth", 1f);
        sparkline.setProperty("ShowHighlightLegend", false);
        sparkline.setProperty("graphtooltip", false);
        // This overrides the null border color set above, so a sparkline ends up with a white
        // border.
        sparkline.setProperty("bordercolor", Color.WHITE);
        // The fixed 70×30 preferred size, together with a null background and a non-opaque view,
        // lets the sparkline sit inline and show its parent's background.
        sparkline.getView().setPreferredSize(new Dimension(70, 30));
        sparkline.setProperty("chartbackgroundcolor", null); // use
                                                             // parentbackground
                                                             // when set to null
        sparkline.getView().setOpaque(false);
    }
}
