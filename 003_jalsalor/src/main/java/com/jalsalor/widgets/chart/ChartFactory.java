/*
 * Builds configured Chart views, one public method per supported graph kind. Every public method
 * delegates to createDefaultView, which picks the axis types from the data set's first XY pair and
 * creates a ChartView that listens to both axes. It then fills in missing series colors, attaches
 * the data set with or without a renderer, and sets the legend and accessory mouse properties. The
 * calling method then tags the view with its GRAPH_TYPE_KEY value and any kind-specific settings,
 * such as axis end spacing for column and contour charts or the legend layout for pies. The class
 * keeps no state between calls.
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
import java.awt.Font;
import java.util.Random;

/**
 * A <tt>ChartFactory</tt> is a collection of standard charts.
 *
 */
public class ChartFactory {

/*=============================================================================================\
  Public Static Methods
\=============================================================================================*/

  /**
   * Create an XY line graph
   */
  public static Chart createXYLineChart(Object chartTitle, String xLabel, String yLabel,
                                        XYDataSet dataSet, boolean showLegend, boolean dynamicUpdates) {
    // Line graphs set no horizontal axis end spacing, unlike the column, clustered column and
    // contour factories.
    Chart view = createDefaultView(chartTitle, xLabel, yLabel, dataSet, new LineGraphRenderer(), showLegend, dynamicUpdates);
    view.setProperty(ChartConstants.GRAPH_TYPE_KEY, ChartConstants.GRAPH_TYPE_LINE_GRAPH);
    return view;
  }

  /**
   * Create an XY column graph
   */
  public static Chart createXYColumnChart(Object chartTitle, String xLabel, String yLabel,
                                          XYDataSet dataSet, boolean showLegend, boolean dynamicUpdates) {
    Chart view = createDefaultView(chartTitle, xLabel, yLabel, dataSet, new ColumnGraphRenderer(), showLegend, dynamicUpdates);
    // Column charts ask for space at the ends of the horizontal axis.
    view.setProperty(ChartConstants.GRAPH_SPACE_ON_HORIZONTAL_AXIS_ENDS_KEY, true);
    view.setProperty(ChartConstants.GRAPH_TYPE_KEY, ChartConstants.GRAPH_TYPE_COLUMN_GRAPH);
    return view;
  }

  /**
   * Create an XY Stacked Area chart
   */
  public static Chart createXYStackedAreaChart(Object chartTitle, String xLabel, String yLabel,
                                               XYDataSet dataSet, boolean showLegend, boolean dynamicUpdates) {
    Chart view = createDefaultView(chartTitle, xLabel, yLabel, dataSet, new StackedAreaGraphRenderer(), showLegend, dynamicUpdates);
    view.setProperty(ChartConstants.GRAPH_TYPE_KEY, ChartConstants.GRAPH_TYPE_STACKED_AREA_GRAPH);
    return view;
  }

  /**
   * Create an XY Clustered column chart
   */
  public static Chart createXYClusteredColumnChart(Object chartTitle, String xLabel, String yLabel,
                                                   XYDataSet dataSet, boolean showLegend, boolean dynamicUpdates) {
    Chart view = createDefaultView(chartTitle, xLabel, yLabel, dataSet, new ClusteredColumnGraphRenderer(), showLegend, dynamicUpdates);
    view.setProperty(ChartConstants.GRAPH_SPACE_ON_HORIZONTAL_AXIS_ENDS_KEY, true);
    view.setProperty(ChartConstants.GRAPH_TYPE_KEY, ChartConstants.GRAPH_TYPE_CLUSTERED_COLUMN_GRAPH);
    return view;
  }

  /**
   * Create an XY Contour chart
   */
  public static Chart createContourChart(Object chartTitle, String xLabel, String yLabel,
                                                   XYDataSet dataSet, boolean showLegend, boolean dynamicUpdates) {
    // Contour charts use the same horizontal axis end spacing as column charts.
    Chart view = createDefaultView(chartTitle, xLabel, yLabel, dataSet, new ContourGraphRenderer(), showLegend, dynamicUpdates);
    view.setProperty(ChartConstants.GRAPH_SPACE_ON_HORIZONTAL_AXIS_ENDS_KEY, true);
    view.setProperty(ChartConstants.GRAPH_TYPE_KEY, ChartConstants.GRAPH_TYPE_CONTOUR_CHART);
    return view;
  }

  /**
   * Create an XY chart with the specified graph renderer
   */
  public static Chart createChart(Object chartTitle, String xLabel,
                                  String yLabel, XYDataSet dataSet,
                                  GraphRenderer renderer,
                                  boolean showLegend, boolean dynamicUpdates) {
    // A null renderer is accepted here: createDefaultView then attaches the data set without one.
    Chart view = createDefaultView(chartTitle, xLabel, yLabel, dataSet, renderer, showLegend, dynamicUpdates);

    // The type tag comes from the renderer's class. A null renderer, or any renderer other than
    // the two cascaded kinds, is tagged GRAPH_TYPE_OTHER_GRAPH; this includes a LineGraphRenderer
    // passed in here.
    if (renderer instanceof CascadedAreaGraphRenderer) {
      view.setProperty(ChartConstants.GRAPH_TYPE_KEY, ChartConstants.GRAPH_TYPE_CASCADED_AREA_GRAPH);
    } else if (renderer instanceof CascadedColumnGraphRenderer) {
      view.setProperty(ChartConstants.GRAPH_TYPE_KEY, ChartConstants.GRAPH_TYPE_CASCADED_COLUMN_GRAPH);
    } else {
      view.setProperty(ChartConstants.GRAPH_TYPE_KEY, ChartConstants.GRAPH_TYPE_OTHER_GRAPH);
    }
    
    
    return view;
  }

  /**
   * Create an XY pie chart
   *
   * @param pieSize - Large/Small
   */
  public static Chart createPieChart(Object chartTitle, XYDataSet dataSet, boolean showLegend,
                                     boolean dynamicUpdates, String pieSize) {
    // Pies pass null axis labels, but createDefaultView still builds both axes from the data.
    Chart view = createDefaultView(chartTitle, null, null, dataSet, new PieChartRenderer(), showLegend, dynamicUpdates);
    view.setProperty(ChartConstants.GRAPH_TYPE_KEY, ChartConstants.GRAPH_TYPE_PIE_CHART);
    // pieSize is stored as given; only an exact match with LARGE_PIE selects the large settings
    // below, so null or SMALL_PIE gets the small ones.
    view.setProperty(ChartConstants.PIE_SIZE_KEY, pieSize);
    // This stores the same legend flag that createDefaultView already set.
    view.setProperty(ChartConstants.CHART_SHOW_LEGEND_KEY, showLegend);

    if (showLegend) {
      // A large pie fits 15 legend rows per column, any other size 6.
      int rowCount = ChartConstants.LARGE_PIE.equals(pieSize) ?
      ChartConstants.DEFAULT_LARGE_PIE_CHART_LEGEND_BOX_ROW_COUNT :
      ChartConstants.DEFAULT_SMALL_PIE_CHART_LEGEND_BOX_ROW_COUNT;
      // The column count is a ceiling division, e.g. 16 series with 15 rows gives 1 + 1 = 2
      // columns, and 12 series with 6 rows gives exactly 2. Zero series give one column.
      int columnCount = dataSet.getSeriesCount() / rowCount;
      columnCount = (dataSet.getSeriesCount() % rowCount == 0 && columnCount > 0) ? columnCount : (columnCount + 1);

      // The large branch uses the 12-point axis value font constant itself; the small branch
      // derives a 12-point font from that same constant.
      Font labelFont = ChartConstants.LARGE_PIE.equals(pieSize) ? ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_FONT
                                                                : ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_FONT.deriveFont(12f);

      view.setProperty(ChartConstants.CHART_AXIS_VALUE_LABEL_FONT_KEY, labelFont);
      // The legend goes east of the pie, without checkboxes or a border, and uses the computed
      // column count.
      view.setProperty(ChartConstants.CHART_LEGEND_BOX_LOCATION, ChartConstants.CHART_LEGEND_BOX_LOCATION_EAST);
      view.setProperty(ChartConstants.CHART_LEGEND_BOX_SHOW_CHECKBOX, false);
      view.setProperty(ChartConstants.CHART_LEGEND_BOX_COLUMN_COUNT_KEY, columnCount);
      view.setProperty(ChartConstants.CHART_LEGEND_BOX_SHOW_BORDER, false);
    }

    return view;
  }

  /*=============================================================================================\
  Private methods
\=============================================================================================*/

  /**
   * Create an ChartView based on a DataSet and existing Graphic
   * View Renderer
   * @param xLabel The horizontal axis label
   * @param yLabel The vertical axis label
   * @param dynamicUpdates True if the chart is expected to update, false otherwise.
   */
  private static Chart createDefaultView(Object chartTitle, String xLabel,
                                         String yLabel, XYDataSet dataSet,
                                         GraphRenderer renderer,
                                         boolean showLegend, boolean dynamicUpdates) {

    // Builds the view shared by all factory methods. An empty data set or empty first series gets
    // plain axes without values; series added later to a live chart rebuild them (updateAxes).
    Axis horizontalAxis = null, leftVerticalAxis = null;
    // Only the first pair of the first series is inspected, and it decides the axis type for the
    // whole data set.
    XYSeries firstSeries = dataSet.getSeriesCount() > 0 ? (XYSeries) dataSet.getAllSeries().get(0) : null;
    XYPair firstPair = firstSeries != null && firstSeries.getXYPairsCount() > 0 ? (XYPair) firstSeries.getXYPairs().get(0) : new XYPair(null, null);

    ///////////////////////////////////////////////////////////
    // X values may be floating point numbers, integer numbers
    // or other objects
    ///////////////////////////////////////////////////////////
    if (firstPair.isXFloatingPointNumber()) {
      // Floating point X values get a double axis built from all X values of the data set. Integer
      // values get a long axis, and anything else gets a generic axis from the data set's default
      // X axis values.
      horizontalAxis = AxisFactory.createDoubleAxis(2, xLabel,
          dataSet.getXValues());
    } else if (firstPair.isXIntegerNumber()) {
      horizontalAxis = AxisFactory.createLongAxis(2, xLabel,
          dataSet.getXValues());
    } else {
      horizontalAxis = AxisFactory.createAxis(2, xLabel,
                                              dataSet.getDefaultXAxisValues());
    }


    ///////////////////////////////////////////////////////////
    // Y values may be floating point numbers, integer numbers
    // or other objects
    ///////////////////////////////////////////////////////////
    if (firstPair.isYFloatingPointNumber()) {
      // The vertical axis follows the same three-way choice, driven by the first pair's Y value.
      leftVerticalAxis = AxisFactory.createDoubleAxis(0, yLabel,
          dataSet.getYValues());
    } else if (firstPair.isYIntegerNumber()) {
      leftVerticalAxis = AxisFactory.createLongAxis(0, yLabel,
          dataSet.getYValues());
    } else {
      leftVerticalAxis = AxisFactory.createAxis(0, yLabel,
                                                dataSet.getDefaultYAxisValues());
    }

    // Both axes are cast to AxisModel, so AxisFactory must return AxisModel instances or a
    // ClassCastException follows; no right vertical axis is given.
    ChartView view = new ChartView(chartTitle, (AxisModel) horizontalAxis,
                                            (AxisModel) leftVerticalAxis, null);

    ((AxisModel) leftVerticalAxis).addAxisModelListener(view);
    ((AxisModel) horizontalAxis).addAxisModelListener(view);

    // setup the colors for the graphs
    XYSeries currentSeries;

    // Colors are filled in before the data set is handed to the view at the setDataSet call below.
    for (int i = 0; i < dataSet.getAllSeries().size(); i++) {
      currentSeries = (XYSeries) dataSet.getAllSeries().get(i);
      // Series that already have a color keep it but still use up their palette index: if series 0
      // is colored, series 1 still gets row 1, orange.
      if (currentSeries.getColor() == null) {
        if (i < ChartConstants.DEFAULT_CHART_COLORS.length) {
          currentSeries.setColor(ChartConstants.DEFAULT_CHART_COLORS[i][0],
                                 ChartConstants.DEFAULT_CHART_COLORS[i][1]);
        } else {
          // Past the 12 palette rows a random color is made, seeded from the current time plus the
          // index, so these colors change from run to run. Each channel is 0 to 254, and the
          // gradient partner is the color passed through NetUtils.darker with factor 0.85.
          Random r = new Random(System.currentTimeMillis() + i);
          Color color = new Color(r.nextInt(255), r.nextInt(255), r.nextInt(255));
          currentSeries.setColor(color, NetUtils.darker(color, ChartConstants.DEFAULT_BRIGHTNESS_FACTOR));
        }
      }
    }

    // A null renderer comes from createCompositeChart or from a createChart caller; the view then
    // gets the setDataSet overload without a renderer.
    if (renderer != null) {
      view.setDataSet(dataSet, true, renderer, dynamicUpdates);
    } else {
      view.setDataSet(dataSet, true, dynamicUpdates);
    }

    // The legend and accessory mouse properties are set on every chart built here; accessory mouse
    // functions start off, as false.
    view.setProperty(ChartConstants.CHART_SHOW_LEGEND_KEY, showLegend);
    view.setProperty(ChartConstants.CHART_ALLOW_ACCESSORY_MOUSE_FUNCTIONS, ChartConstants.DEFAULT_CHART_ALLOW_ACCESSORY_MOUSE_FUNCTIONS);

    return view;
  }

  /**
   * Builds a chart with no renderer, so createDefaultView uses the setDataSet overload without
   * one, and tags it as a composite graph.
   */
  public static Chart createCompositeChart(Object chartTitle, String xLabel,
      String yLabel, XYDataSet dataSet, boolean showLegend,boolean dynamicUpdates)
  {
    Chart view = createDefaultView(chartTitle, xLabel, yLabel, dataSet, null,
                                   showLegend, dynamicUpdates);
    view.setProperty(ChartConstants.GRAPH_TYPE_KEY, ChartConstants.GRAPH_TYPE_COMPOSITE_GRAPH);

    return view;
  }
}
