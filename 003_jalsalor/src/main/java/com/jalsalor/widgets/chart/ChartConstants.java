/*
 * Gathers the chart module's shared defaults: palette colors paired as solid and gradient shades,
 * property key strings, and a default value for many of those keys. As interface fields they are
 * implicitly public static final and are set once, when the interface is initialized. The colors
 * and fonts read from NSNColors and NetTheme are therefore fixed at that moment. ChartFactory
 * reads the palette, graph type names, pie sizes and legend settings from here and stores them on
 * each chart through setProperty.
 */
package com.jalsalor.widgets.chart;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.chart.renderers.DefaultValuePointRenderer;
import com.jalsalor.widgets.util.NSNColors;

import java.awt.Color;
import java.awt.Font;

/**
 * A collection of default values for graphs, such as colors and fonts.
 */
public interface ChartConstants {
  // value label orientation
  int VALUE_LABEL_ORIENTATION_HORIZONTAL = 0;
  int VALUE_LABEL_ORIENTATION_VERTICAL = 90;
  int VALUE_LABEL_ORIENTATION_ROTATED = 45;

  // value marker type
  int VALUE_MARKER_TYPE_CIRCLE = 0;
  int VALUE_MARKER_TYPE_SQUARE = 1;
  int VALUE_MARKER_TYPE_TRIANGLE = 2;

  // value not defined
  Double VALUE_NOT_DEFINED = Double.MAX_VALUE;
  /**
   * Both sentinels hold Double.MAX_VALUE, so a value equal to one also equals the other and the
   * two cannot be told apart by value.
   */
  Double VALUE_NOT_SHOWN = Double.MAX_VALUE;

  // grid visibility
  int GRID_VISIBILITY_ALL = 0;
  int GRID_VISIBILITY_HORIZONTAL_ONLY = 1;
  int GRID_VISIBILITY_VERTICAL_ONLY = 2;
  int GRID_VISIBILITY_NONE = 3;

  /**
   * Each palette color is a SOLID shade plus a GRADIENT shade; some SOLID shades come from
   * NSNColors, the rest are fixed RGB values.
   */
  Color GRAPH_YELLOW_SOLID = NSNColors.getYellow();
  Color GRAPH_YELLOW_GRADIENT = new Color(255, 183, 12);

  Color GRAPH_LIGHT_YELLOW_SOLID = new Color(255, 224, 102);
  Color GRAPH_LIGHT_YELLOW_GRADIENT = new Color(232, 194, 98);

  Color GRAPH_ORANGE_SOLID = NSNColors.getOrange();
  Color GRAPH_ORANGE_GRADIENT = new Color(255, 127, 5);

  Color GRAPH_LIGHT_ORANGE_SOLID = new Color(255, 194, 102);
  Color GRAPH_LIGHT_ORANGE_GRADIENT = new Color(240, 168, 96);

  Color GRAPH_PURPLE_SOLID = new Color(119, 54, 118);
  Color GRAPH_PURPLE_GRADIENT = new Color(102, 0, 102);

  Color GRAPH_LIGHT_PURPLE_SOLID = new Color(163, 102, 163);
  Color GRAPH_LIGHT_PURPLE_GRADIENT = new Color(136, 85, 138);

  Color GRAPH_LIGHT_GREY_SOLID = NSNColors.getLightGray();
  Color GRAPH_LIGHT_GREY_GRADIENT = new Color(131, 131, 131);

  Color GRAPH_GREY_SOLID = NSNColors.getMidGray();
  Color GRAPH_GREY_GRADIENT = new Color(78, 78, 78);

  Color GRAPH_DARK_GREY_SOLID = NSNColors.getDarkGray();
  Color GRAPH_DARK_GREY_GRADIENT = new Color(26, 26, 26);

  Color GRAPH_RED_SOLID = NSNColors.getDarkRed();
  Color GRAPH_RED_GRADIENT = new Color(129, 24, 49);

  Color GRAPH_GREEN_SOLID = new Color(51, 204, 51);
  Color GRAPH_GREEN_GRADIENT = new Color(1, 192, 11);

  Color GRAPH_VANILLA_SOLID = new Color(255, 240, 178);
  Color GRAPH_VANILLA_GRADIENT = new Color(232, 220, 152);

  Color GRAPH_BACKGROUND_LIGHT_GRAY = new Color(238, 238, 255);
  Color GRAPH_BACKGROUND_DARK_GRAY = Color.lightGray;
  Color GRAPH_BACKGROUND_WHITE = Color.white;

  Color DEFAULT_GRAPH_BORDER_COLOR = new Color(204, 204, 204);
  /**
   * The default chart background is null rather than a color, so whatever reads this default has
   * to accept a missing color.
   */
  Color DEFAULT_CHART_BACKGROUND_COLOR = null;
  Color DEFAULT_GRAPH_BACKGROUND_COLOR = Color.WHITE;
  Color DEFAULT_CHART_TITLE_LABEL_COLOR = new Color(27, 27, 27);
  /**
   * Alias constants refer to the same Color instance as the constant they copy, so the axis label
   * and title label defaults are one object.
   */
  Color DEFAULT_CHART_AXIS_LABEL_COLOR = DEFAULT_CHART_TITLE_LABEL_COLOR;
  Color DEFAULT_CHART_AXIS_VALUE_LABEL_COLOR = new Color(64, 64, 64);
  Color DEFAULT_CHART_AXIS_VALUE_DESCRIPTION_COLOR = DEFAULT_CHART_AXIS_VALUE_LABEL_COLOR;

  /**
   * Decodes to RGB 204, 204, 204, the same components as DEFAULT_GRAPH_BORDER_COLOR, and is reused
   * just below as the axis color.
   */
  Color DEFAULT_GRAPH_AREA_GRID_COLOR = Color.decode("#CCCCCC");
  Color DEFAULT_CHART_AXIS_COLOR = DEFAULT_GRAPH_AREA_GRID_COLOR;
  Color DEFAULT_CHART_HIGHLIGHT_COLOR = new Color(255,255,180);

  /**
   * Default palette, one row per series position: column 0 is the solid color and column 1 its
   * gradient partner. ChartFactory gives series i row i when that series has no color of its own.
   * The 12 rows therefore cover the first 12 series, and later series get random colors instead.
   */
  Color DEFAULT_CHART_COLORS[][] = {{GRAPH_YELLOW_SOLID, GRAPH_YELLOW_GRADIENT},
      {GRAPH_ORANGE_SOLID, GRAPH_ORANGE_GRADIENT},
      {GRAPH_PURPLE_SOLID, GRAPH_PURPLE_GRADIENT},
      {GRAPH_LIGHT_YELLOW_SOLID, GRAPH_LIGHT_YELLOW_GRADIENT},
      {GRAPH_LIGHT_ORANGE_SOLID, GRAPH_LIGHT_ORANGE_GRADIENT},
      {GRAPH_LIGHT_PURPLE_SOLID, GRAPH_LIGHT_PURPLE_GRADIENT},
      {GRAPH_VANILLA_SOLID, GRAPH_VANILLA_GRADIENT},
      {GRAPH_RED_SOLID, GRAPH_RED_GRADIENT},
      {GRAPH_GREEN_SOLID, GRAPH_GREEN_GRADIENT},
      {GRAPH_LIGHT_GREY_SOLID, GRAPH_LIGHT_GREY_GRADIENT},
      {GRAPH_GREY_SOLID, GRAPH_GREY_GRADIENT},
      {GRAPH_DARK_GREY_SOLID, GRAPH_DARK_GREY_GRADIENT},
      };

  /**
   * Property names used as keys with setProperty on a chart; several DEFAULT_ constants below hold
   * the value for one of them, e.g. DEFAULT_CHART_SHOW_LEGEND for CHART_SHOW_LEGEND_KEY.
   */
  String CHART_AXIS_COLOR_KEY = "axiscolor";
  String GRAPH_BORDER_COLOR_KEY = "bordercolor";
  String CHART_BACKGROUND_COLOR_KEY = "chartbackgroundcolor";
  String GRAPH_BACKGROUND_COLOR_KEY = "graphbackgroundcolor";
  String CHART_COLUMN_BORDER_COLOR_KEY = "columnbordercolor";
  String CHART_STACKED_AREA_BORDER_COLOR_KEY = "stackedareacolor";
  String GRAPH_AREA_GRID_COLOR_KEY = "gridcolor";
  String CHART_HIGHLIGHT_COLOR_KEY = "ChartHighLightColor";
  String CHART_GRADIENT_PAINT_KEY = "gradientpaint";
  String CHART_TITLE_FONT_KEY = "titlefont";
  String CHART_TITLE_COLOR_KEY = "titletextcolor";
  String CHART_AXIS_LABEL_FONT_KEY = "axisfont";
  String CHART_AXIS_VALUE_LABEL_FONT_KEY = "axisvaluefont";
  String CHART_AXIS_VALUE_LABEL_FONT_COLOR_KEY = "axisvaluetextcolor";

  String CHART_COLUMN_WIDTH_PERCENTAGE_KEY = "columnwidthpct";
  String GRAPH_LINE_WIDTH_KEY = "linewidth";
  String GRAPH_VALUE_MARKER_SIZE_KEY = "valuemarker";
  String GRAPH_VALUE_OVER_THRESHOLD_MARKER_SIZE_KEY = "thresholdmarker";
  String GRAPH_SPACE_ON_HORIZONTAL_AXIS_ENDS_KEY = "spaceonaxisend";
  String GRAPH_HORIZONTAL_AXIS_SPACE_AMOUNT_KEY = "spaceamount";
  String GRAPH_VALUE_TOOLTIP_KEY = "graphtooltip";
  String GRAPH_VALUE_POINT_LABEL_KEY = "graphvaluepointlabel";
  String GRAPH_VALUE_POINT_LABEL_RENDERER_KEY = "graphvaluepointlabelrenderer";
  String GRAPH_VALUE_POINT_LABEL_MODEL_KEY = "graphvaluepointlabelmodel";
  String CHART_LONG_VALUE_LINE_FOR_LABEL_KEY = "longlineforlabel";
  String CHART_SHOW_LEGEND_KEY = "showlegend";
  String CHART_SHOW_XAXIS_KEY = "showxaxis";
  String CHART_SHOW_LEFT_YAXIS_KEY = "showleftyaxis";
  String CHART_SHOW_RIGHT_YAXIS_KEY = "showrightyaxis";
  String CHART_LEGEND_BOX_COLUMN_COUNT_KEY = "legendboxcolumncount";
  String CHART_LEGEND_BOX_FIRST_SERIES_ON_TOP_LEFT_CORNER_KEY = "firstseriesontopleftcorner";
  String CHART_LEGEND_BOX_SHOW_CHECKBOX = "legendboxshowcheckbox";
  String GRAPH_VALUE_LABEL_ORIENTATION_KEY = "valuetextalign";
  String GRAPH_GRID_VISIBILITY_KEY = "gridvisibility";
  String GRAPH_AXIS_VALUE_LINE_LENGTH_KEY = "valuelinelengthkey";

  /**
   * Holds 0, the horizontal orientation code, boxed as an Integer.
   */
  Integer DEFAULT_VALUE_LABEL_ORIENTATION = VALUE_LABEL_ORIENTATION_HORIZONTAL;
  Font DEFAULT_CHART_AXIS_LABEL_FONT = NetTheme.getInfoTextFont();
  /**
   * Title and axis value fonts are the NetTheme info text font resized to 18 and 12 points.
   */
  Font DEFAUT_CHART_TITLE_FONT = DEFAULT_CHART_AXIS_LABEL_FONT.deriveFont(18f);
  Font DEFAULT_CHART_AXIS_VALUE_LABEL_FONT = DEFAULT_CHART_AXIS_LABEL_FONT.deriveFont(12f);

  Double DEFAULT_CHART_COLUMN_WIDTH_PCT = new Double(0.5);
  Double DEFAULT_GRAPH_VALUE_MARKER_SIZE = new Double(8);
  Float DEFAULT_GRAPH_LINE_WIDTH = new Float(2.0F);
  Double DEFAULT_GRAPH_VALUE_OVER_THRESHOLD_MARKER_SIZE = new Double(12);
  Boolean DEFAULT_GRAPH_SHOW_VALUE_TOOLTIP = true;
  Boolean DEFAULT_GRAPH_SHOW_STATIC_VALUE_POINT_LABEL = false;
  /**
   * One renderer and one model instance exist for the whole program and are shared by every chart
   * that falls back to these defaults.
   */
  ValuePointRenderer DEFAULT_GRAPH_STATIC_VALUE_POINT_LABEL_RENDERER = new DefaultValuePointRenderer();
  ValuePointModel DEFAULT_GRAPH_STATIC_VALUE_POINT_LABEL_MODEL = new ValuePointModel();
  Boolean DEFAULT_CHART_LONG_VALUE_LINE_FOR_LABEL = false;
  Boolean DEFAULT_CHART_SHOW_LEGEND = true;
  Boolean DEFAULT_CHART_SHOW_XAXIS = true;
  Boolean DEFAULT_CHART_SHOW_LEFT_YAXIS = true;
  Boolean DEFAULT_CHART_SHOW_RIGHT_YAXIS = true;
  Boolean DEFAULT_CHART_LEGEND_BOX_SHOW_CHECKBOX = true;
  /**
   * Two legend columns by default; createPieChart replaces this with a count computed from the
   * series count when a legend is shown.
   */
  Integer DEFAULT_CHART_LEGEND_BOX_COLUMN_COUNT = 2;
  Boolean DEFAULT_GRAPH_SPACE_ON_HORIZONTAL_AXIS_ENDS = Boolean.FALSE;
  Integer DEFAULT_GRAPH_HORIZONTAL_AXIS_SPACE_AMOUNT = -1;
  Double DEFAULT_GRAPH_AXIS_VALUE_LINE_LENGTH = new Double(28);
  Boolean DEFAULT_CHART_LEGEND_BOX_FIRST_SERIES_ON_TOP_LEFT_CORNER = Boolean.TRUE;
  /**
   * A primitive boolean, so Boolean.FALSE is unboxed to false; ChartFactory stores it under
   * CHART_ALLOW_ACCESSORY_MOUSE_FUNCTIONS on every chart it builds.
   */
  boolean DEFAULT_CHART_ALLOW_ACCESSORY_MOUSE_FUNCTIONS = Boolean.FALSE;

  /**
   * Legend locations are the same strings as the SOUTH, NORTH, EAST and WEST constraints of
   * java.awt.BorderLayout, and are stored under the CHART_LEGEND_BOX_LOCATION key.
   */
  String CHART_LEGEND_BOX_LOCATION_SOUTH = "South";
  String CHART_LEGEND_BOX_LOCATION_NORTH = "North";
  String CHART_LEGEND_BOX_LOCATION_EAST = "East";
  String CHART_LEGEND_BOX_LOCATION_WEST = "West";
  String CHART_LEGEND_BOX_LOCATION = "Location";

  String CHART_SHOW_HIGHTLIGHT_KEY = "ShowHighLight";
  Boolean DEFAULT_CHART_SHOW_HIGHLIGHT = Boolean.TRUE;

  String CHART_HIGHLIGHT_TOOLTIP_KEY = "HighLightToolTipKey";
  /**
   * Default text for the highlight tooltip, paired with CHART_HIGHLIGHT_TOOLTIP_KEY.
   */
  String DEFAULT_CHART_HIGHLIGHT_TOOLTIP = "Volatile Data";

  /**
   * Values stored under GRAPH_TYPE_KEY; each ChartFactory method sets one, and createChart uses
   * GRAPH_TYPE_OTHER_GRAPH for renderers it does not single out.
   */
  String GRAPH_TYPE_KEY = "GraphType";
  String GRAPH_TYPE_LINE_GRAPH = "LineGraph";
  String GRAPH_TYPE_COLUMN_GRAPH = "ColumnGraph";
  String GRAPH_TYPE_CLUSTERED_COLUMN_GRAPH = "ClusteredColumnGraph";
  String GRAPH_TYPE_CASCADED_AREA_GRAPH = "CascadedAreaGraph";
  String GRAPH_TYPE_STACKED_AREA_GRAPH = "StackedAreaGraph";
  String GRAPH_TYPE_CASCADED_COLUMN_GRAPH = "CascadedColumnGraph";
  String GRAPH_TYPE_COMPOSITE_GRAPH = "CompositeGraph";
  String GRAPH_TYPE_PIE_CHART = "PieChart";
  String GRAPH_TYPE_CONTOUR_CHART = "ContourChart";
  String GRAPH_TYPE_OTHER_GRAPH = "OtherGraphType";

  String CHART_ALLOW_ACCESSORY_MOUSE_FUNCTIONS = "AllowAccessoryMouseFunctions";

  /**
   * Pie size values for PIE_SIZE_KEY; ChartFactory tests only for LARGE_PIE, so any other value,
   * null included, is handled as a small pie.
   */
  String LARGE_PIE = "LargePie";
  String SMALL_PIE = "SmallPie";
  String PIE_SIZE_KEY = "PieSize";

  String PIE_CHART_SHOW_PIE_LABEL = "showpielabel";
  String CHART_LEGEND_BOX_SHOW_BORDER = "legendboxshowborder";

  Boolean DEFAULT_PIE_CHART_SHOW_PIE_LABEL = true;
  Boolean DEFAULT_CHART_LEGEND_BOX_SHOW_BORDER = true;
  /**
   * Legend rows per column for large and small pies, unboxed to int; createPieChart divides the
   * series count by one of them to get the legend column count.
   */
  int DEFAULT_LARGE_PIE_CHART_LEGEND_BOX_ROW_COUNT = Integer.valueOf(15);
  int DEFAULT_SMALL_PIE_CHART_LEGEND_BOX_ROW_COUNT = Integer.valueOf(6);

  // default brightness factor for deriving darker colors
  double DEFAULT_BRIGHTNESS_FACTOR = 0.85;

  //max width of 1 cluster of columns, when multi-series column chart is used
  double CHART_COLUMN_CLUSTER_MAX_WIDTH = 120.0;

  //max width of a single column, when multi-series column chart is used
  double CHART_COLUMN_MAX_BAR_WIDTH = 60.0;

  //min width of a single column, when multi-series column chart is used
  double CHART_COLUMN_MIN_BAR_WIDTH = 10.0;
}
