package com.jalsalor.widgets.chart;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.chart.renderers.DefaultValuePointRenderer;

import java.awt.Color;
import java.awt.Font;

/** 
 * The set of constants which are used in the Graph components. These constants
 * provide a set of predefined values that can be overriden by the user.
 */
public interface ChartConstants {
	
	/** Defines the horizontal orientation, which is also the default one for the value labels */
	public static final int VALUE_LABEL_ORIENTATION_HORIZONTAL = 0;
	/** Defines the vertical orientation for the value labels */
	public static final int VALUE_LABEL_ORIENTATION_VERTICAL = 90;
	/** Defines the rotation of the value labels by 45 degrees */
	public static final int VALUE_LABEL_ORIENTATION_ROTATED = 45;
	
	/** Defines the circle marker type */
	public static final int VALUE_MARKER_TYPE_CIRCLE = 0;
	/** Defines the square marker type */
	public static final int VALUE_MARKER_TYPE_SQUARE = 1;
	/** Defines the triangle marker type */
	public static final int VALUE_MARKER_TYPE_TRIANGLE = 2;
	
	/** 
	 * Represents the constant value for an undefined Double value. For example,
	 * if a data set of X/Y pairs does not have a value for a certain value of X,
	 * the use of the VALUE_NOT_DEFINED as the value of Y signalizes to the
	 * graph renderer that the point has to be ignored and that the value of Y
	 * has not been defined.
	 */
	public static final Double VALUE_NOT_DEFINED = new Double(Double.MIN_VALUE);
	
	/** When rendering both the horizontal and vertical lines in a chart */
	public static final int GRID_VISIBILITY_ALL = 0;
	/** When rendering horizontal lines in a chart */
	public static final int GRID_VISIBILITY_HORIZONTAL_ONLY = 1;
	/** When rendering vertical lines in a chart */
	public static final int GRID_VISIBILITY_VERTICAL_ONLY = 2;
	/** When not rendering any lines in a chart */
	public static final int GRID_VISIBILITY_NONE = 3;
	
	/** The white graph a chart backgroud color */
	public static final Color GRAPH_BACKGROUND_WHITE = Color.white;
	/** A very light gray color that can be used for a graph background */
	public static final Color GRAPH_BACKGROUND_LIGHT_GRAY = new Color(238, 238, 255);
	/** A dark gray color that can be used for a graph background */
	public static final Color GRAPH_BACKGROUND_DARK_GRAY = Color.lightGray;
	
	/**
	 * The key to define the GradientPaint that is used as the paint object which is
	 * used as the chart background
	 */
	public static final String CHART_GRADIENT_PAINT_KEY = "gradientpaint";
	
	/** The key to define the color used for the axis */
	public static final String CHART_AXIS_COLOR_KEY = "axiscolor";
	/** The key to define the graph border color */
	public static final String GRAPH_BORDER_COLOR_KEY = "bordercolor";
	/** The key to define the color of the chart background */
	public static final String CHART_BACKGROUND_COLOR_KEY = "chartbackgroundcolor";
	/** The key to define the color of the graph rendering area */
	public static final String GRAPH_BACKGROUND_COLOR_KEY = "graphbackgroundcolor";
	/** The key that defined the outline border color of the column in the column graph */
	public static final String CHART_COLUMN_BORDER_COLOR_KEY = "columnbordercolor";
	/** The key that defined the outline border color of the stacked area in the stacked area graph */
	public static final String CHART_STACKED_AREA_BORDER_COLOR_KEY = "stackedareacolor";
	/** The key to define the font used by the chart title */
	public static final String CHART_TITLE_FONT_KEY = "titlefont";
	/** The key to define the font used by the chart axis labels */
	public static final String CHART_AXIS_LABEL_FONT_KEY = "axisfont";
	/** The key to define the font used by the chart axis values */
	public static final String CHART_AXIS_VALUE_LABEL_FONT_KEY = "axisvaluefont";
	/** The key that defines the column width percentage (0.0 to 1.0) used by the column graph */
	public static final String CHART_COLUMN_WIDTH_PERCENTAGE_KEY = "columnwidthpct";
	/** The key to define the line width of line graphs (Float value expected) */ 
	public static final String GRAPH_LINE_WIDTH_KEY = "linewidth";
	/** 
	 * The key that defines the default size of the marker used by the line graph when drawing its
	 * vertices and the marker used at the corresponding X/Y value (Double value expected)
	 */
	public static final String GRAPH_VALUE_MARKER_SIZE_KEY = "valuemarker";
	/**
	 * The key that defines the size of the marker used by the line graph when drawing its
	 * vertices, if the vertex is located above a user-defined threshold (Double value expected)
	 */
	public static final String GRAPH_VALUE_OVER_THRESHOLD_MARKER_SIZE_KEY = "thresholdmarker";
	/** The key that defines the color of the background rendering area grid */
	public static final String GRAPH_AREA_GRID_COLOR_KEY = "gridcolor";
	/**  
	 * The key that changes the behavior of the value label rendering for the column graph; when the
	 * value is set to true, no extra spaces will be added to the start and the end of the graph rendering
	 * area, and the X coordinates of the labels will be calculated accordingly. This feature adds a lot of unused space. 
	 * By default this key has the value of false.
	 */
	public static final String GRAPH_SPACE_ON_HORIZONTAL_AXIS_ENDS_KEY = "spaceonaxisend";
	/**
	 * The key that changes the behavior of the value label rendering for the column graph. Works properly only if the
	 * key GRAPH_SPACE_ON_HORIZONTAL_AXIS_ENDS_KEY is set to a boolean false value. In this case, it describes the number
	 * of spaces that the renderer adds for the unused columns.
	 */
	public static final String GRAPH_HORIZONTAL_AXIS_SPACE_AMOUNT_KEY = "spaceamount";
	
	/** When set to true, a Swing tooltip is shown for the value graphs */
	public static final String GRAPH_VALUE_TOOLTIP_KEY = "graphtooltip";
	/** When set to true, the static value point labels are displayed on the graph */
	public static final String GRAPH_VALUE_POINT_LABEL_KEY = "graphvaluepointlabel";
	/** Key for ValuePointRenderer implementation. Default renderer will be used if not set. */
	public static final String GRAPH_VALUE_POINT_LABEL_RENDERER_KEY = "graphvaluepointlabelrenderer";
	/** Key for ValuePointModel implementation. Default implementation will be used if not set. */
	public static final String GRAPH_VALUE_POINT_LABEL_MODEL_KEY = "graphvaluepointlabelmodel";
	
	/** Values for this key are of Boolean type */
	public static final String CHART_LONG_VALUE_LINE_FOR_LABEL_KEY = "longlineforlabel";
	/** When set to true, the legend for the graph is drawn */
	public static final String CHART_SHOW_LEGEND_KEY = "showlegend";
	/** When set to true, the x axis and its values of a chart is drawn */
	public static final String CHART_SHOW_XAXIS_KEY = "showxaxis";
	/** When set to true, the left y axis and values of a chart is drawn */
	public static final String CHART_SHOW_LEFT_YAXIS_KEY = "showleftyaxis";
	/** When set to true, the right y axis and values of a chart is drawn */
	public static final String CHART_SHOW_RIGHT_YAXIS_KEY = "showrightyaxis";
	/** Number of columns in legend box */
	public static final String CHART_LEGEND_BOX_COLUMN_COUNT_KEY = "legendboxcolumncount";
	/** When set to true, the first series is displayed in the top left corner of the legend box */
	public static final String CHART_LEGEND_BOX_FIRST_SERIES_ON_TOP_LEFT_CORNER_KEY = "firstseriesontopleftcorner";
	/** When set to false, the legend box will not show checkboxes for the series */
	public static final String CHART_LEGEND_BOX_SHOW_CHECKBOX = "legendboxshowcheckbox";
	/** Orientation of the value labels under the axis value points */
	public static final String GRAPH_VALUE_LABEL_ORIENTATION_KEY = "valuetextalign";
	/** Value of type Integer which is one of the grid visibility constant values defined above */
	public static final String GRAPH_GRID_VISIBILITY_KEY = "gridvisibility";
	/** The value specifies the horizontal length (positive or negative) of horizontal lines drawn for each axis value */
	public static final String GRAPH_AXIS_VALUE_LINE_LENGTH_KEY = "valuelinelengthkey";

	/** a default value for the value label orientation */
	public static final Integer DEFAULT_VALUE_LABEL_ORIENTATION = new Integer(VALUE_LABEL_ORIENTATION_HORIZONTAL);
	/** a default color for the chart axis */
	public static final Color DEFAULT_CHART_AXIS_COLOR = Color.black;
	/** a default border color for the graph area */
	public static final Color DEFAULT_GRAPH_BORDER_COLOR = new Color(204, 204, 204);
	/** a default background color for the chart */
	public static final Color DEFAULT_CHART_BACKGROUND_COLOR = Color.white;
	/** a default background color for the graph */
	public static final Color DEFAULT_GRAPH_BACKGROUND_COLOR = null;
	/** the font of the axis label font for the chart */
	public static final Font DEFAULT_CHART_AXIS_LABEL_FONT = NetLookAndFeel.getUserTextFont();
	/** the font to be used for a chart title */
	public static final Font DEFAUT_CHART_TITLE_FONT = DEFAULT_CHART_AXIS_LABEL_FONT.deriveFont(Font.BOLD);
	/** the default font to be used to print the axis values */
	public static final Font DEFAULT_CHART_AXIS_VALUE_LABEL_FONT = DEFAULT_CHART_AXIS_LABEL_FONT.deriveFont(10F);
	/**
	 * The default color of the description for X/Y value axis (e.g. seconds).
	 */
	public static final Color DEFAULT_CHART_AXIS_VALUE_DESCRIPTION_COLOR = new Color(0,0,102);
	/** the default value labels color */
	public static final Color DEFAULT_CHART_AXIS_VALUE_LABEL_COLOR = Color.black;
	/** the default column width percentage used by the column graph */
	public static final Double DEFAULT_CHART_COLUMN_WIDTH_PCT = new Double(0.5);
	/** the default marker size for the line graph when drawing its vertices */
	public static final Double DEFAULT_GRAPH_VALUE_MARKER_SIZE = new Double(5);
	/** the default value for a line width in the line graph renedering */
	public static final Float DEFAULT_GRAPH_LINE_WIDTH = new Float(1.0);
	/** the size of the marker used by the line graph when drawing its vertices, if the vertex is located above a user-defined threshold */
	public static final Double DEFAULT_GRAPH_VALUE_OVER_THRESHOLD_MARKER_SIZE = new Double(12);
	/** the grid color for the background of the rendering area */
	public static final Color DEFAULT_GRAPH_AREA_GRID_COLOR = new Color(204, 204, 204);
	/** show tooltips on the x/y value graphs */
	public static final Boolean DEFAULT_GRAPH_SHOW_VALUE_TOOLTIP = true;
	/** do not show labels of the value points using the static ValuePointRenderer */
	public static final Boolean DEFAULT_GRAPH_SHOW_STATIC_VALUE_POINT_LABEL = false;
	/** default renderer for the ValuePointLabels*/
	public static final ValuePointRenderer DEFAULT_GRAPH_STATIC_VALUE_POINT_LABEL_RENDERER = new DefaultValuePointRenderer();
	/** default model for the ValuePointLabels*/
	public static final ValuePointModel DEFAULT_GRAPH_STATIC_VALUE_POINT_LABEL_MODEL = new ValuePointModel();
	/** the default value for from CHART_LONG_VALUE_LINE_FOR_LABEL_KEY */
	public static final Boolean DEFAULT_CHART_LONG_VALUE_LINE_FOR_LABEL = false;
	/** The default value for the legend show option */
	public static final Boolean DEFAULT_CHART_SHOW_LEGEND = true;
	/** The default value for whether the x axis and values will be drawn */
	public static final Boolean DEFAULT_CHART_SHOW_XAXIS = true;
	/** The default value for whether the left y axis and values will be drawn */
	public static final Boolean DEFAULT_CHART_SHOW_LEFT_YAXIS = true;
	/** The default value for whether the right y axis and values will be drawn */
	public static final Boolean DEFAULT_CHART_SHOW_RIGHT_YAXIS = true;
	/** Legend box has checkboxes before series name */ 
	public static final Boolean DEFAULT_CHART_LEGEND_BOX_SHOW_CHECKBOX = true;
	/** the number of columns in the legend box */
	public static final Integer DEFAULT_CHART_LEGEND_BOX_COLUMN_COUNT = new Integer(2);
	/** the default value for the space on horizontal axis ends boolean value */ 
	public static final Boolean DEFAULT_GRAPH_SPACE_ON_HORIZONTAL_AXIS_ENDS = Boolean.FALSE;
	/** the default value for the space on horizontal axis ends number of spaces */
	public static final Integer DEFAULT_GRAPH_HORIZONTAL_AXIS_SPACE_AMOUNT = new Integer(-1);
	/** the default value for the value line length */
	public static final Double DEFAULT_GRAPH_AXIS_VALUE_LINE_LENGTH = new Double(5);
	/** the default value for whether the first series is placed in the top left corner of the legend box */ 
	public static final Boolean DEFAULT_CHART_LEGEND_BOX_FIRST_SERIES_ON_TOP_LEFT_CORNER = Boolean.FALSE;
}
