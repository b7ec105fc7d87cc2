package com.jalsalor.widgets.chart;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.chart.renderers.DefaultValuePointRenderer;
import com.jalsalor.widgets.util.NSNColors;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Font;

/**
 * Constants for charting
 */
public interface ChartConstants {

    //Model value constants
    /**
     * Constant that presents value label orientation is horizontal. 
     */
    int VALUE_LABEL_ORIENTATION_HORIZONTAL = 0;
    /**
     * Constant that presents value label orientation is vertical. 
     */
    int VALUE_LABEL_ORIENTATION_VERTICAL = 90;
    /**
     * Constant that presents value label orientation is rotated. 
     */
    int VALUE_LABEL_ORIENTATION_ROTATED = 45;
    /**
     * Symbol of the value marker is presented as circle
     */
    int VALUE_MARKER_TYPE_CIRCLE = 0;

    /**
     * Symbol of the value marker is presented as square
     */
    int VALUE_MARKER_TYPE_SQUARE = 1;

    /**
     * Symbol of the value marker is presented as triangle
     */
    int VALUE_MARKER_TYPE_TRIANGLE = 2;

    /**
     * Symbol of the value marker is presented by a custom icon
     */
    int VALUE_MARKER_TYPE_CUSTOM_ICON = 3;

    /**
     * Value is not defined in point. The special object that will be checked and the point will be skipped. Should be
     * used as initial value of primitive double to flush data in initial model to initialize double values.
     */
    Double VALUE_NOT_DEFINED = Double.MAX_VALUE;

    /**
     * Value is not showed. The special object that will be checked and the point will be skipped. Should be used as
     * member of ValuePoint
     */
    Double VALUE_NOT_SHOWN = Double.MAX_VALUE;

    /**
     * Plot the vertical and horizontal grid lines of a chart.
     */
    int GRID_VISIBILITY_ALL = 0;

    /**
     * Plot the horizontal grid lines.
     */
    int GRID_VISIBILITY_HORIZONTAL_ONLY = 1;

    /**
     * Plot the vertical grid lines.
     */
    int GRID_VISIBILITY_VERTICAL_ONLY = 2;

    /**
     * Plot the shorter of the vertical and horizontal grid lines.
     * Selecting this will plot horizontal grid lines, or vertical grid lines depending on which will occur with a smaller gap between them.
     */
    int GRID_VISIBILITY_VERTICAL_HORIZONTAL_MINIMUM = 3;

    /**
     * Do not show any grid lines.
     */
    int GRID_VISIBILITY_NONE = 4;

    //Basic colors for line charts
    /**
     * Basic color for line chart solid color
     */
    public static final Color GRAPH_YELLOW_SOLID = NSNColors.getYellow();
    /**
     * Basic color for line chart gradient end color
     */
    public static final Color GRAPH_YELLOW_GRADIENT = new Color(255, 183, 12);

    /**
     * Basic color for line chart solid color
     */
    public static final Color GRAPH_LIGHT_YELLOW_SOLID = new Color(255, 224, 102);
    /**
     * Basic color for line chart gradient end color
     */
    public static final Color GRAPH_LIGHT_YELLOW_GRADIENT = new Color(232, 194, 98);

    /**
     * Basic color for line chart solid color
     */
    public static final Color GRAPH_ORANGE_SOLID = NSNColors.getOrange();
    /**
     * Basic color for line chart gradient end color
     */
    public static final Color GRAPH_ORANGE_GRADIENT = new Color(255, 127, 5);

    /**
     * Basic color for line chart solid color
     */
    public static final Color GRAPH_LIGHT_ORANGE_SOLID = new Color(255, 194, 102);
    /**
     * Basic color for line chart gradient end color
     */
    public static final Color GRAPH_LIGHT_ORANGE_GRADIENT = new Color(240, 168, 96);

    /**
     * Basic color for line chart solid color
     */
    public static final Color GRAPH_PURPLE_SOLID = new Color(119, 54, 118);
    /**
     * Basic color for line chart gradient end color
     */
    public static final Color GRAPH_PURPLE_GRADIENT = new Color(102, 0, 102);

    /**
     * Basic color for line chart solid color
     */
    public static final Color GRAPH_LIGHT_PURPLE_SOLID = new Color(163, 102, 163);
    /**
     * Basic color for line chart gradient end color
     */
    public static final Color GRAPH_LIGHT_PURPLE_GRADIENT = new Color(136, 85, 138);

    /**
     * Basic color for line chart solid color
     */
    public static final Color GRAPH_LIGHT_GREY_SOLID = NSNColors.getLightGray();
    /**
     * Basic color for line chart gradient end color
     */
    public static final Color GRAPH_LIGHT_GREY_GRADIENT = new Color(131, 131, 131);

    /**
     * Basic color for line chart solid color
     */
    public static final Color GRAPH_GREY_SOLID = NSNColors.getMidGray();
    /**
     * Basic color for line chart gradient end color
     */
    public static final Color GRAPH_GREY_GRADIENT = new Color(78, 78, 78);

    /**
     * Basic color for line chart solid color
     */
    public static final Color GRAPH_DARK_GREY_SOLID = NSNColors.getDarkGray();
    /**
     * Basic color for line chart gradient end color
     */
    public static final Color GRAPH_DARK_GREY_GRADIENT = new Color(26, 26, 26);

    /**
     * Basic color for line chart solid color
     */
    public static final Color GRAPH_RED_SOLID = NSNColors.getDarkRed();
    /**
     * Basic color for line chart gradient end color
     */
    public static final Color GRAPH_RED_GRADIENT = new Color(129, 24, 49);

    /**
     * Basic color for line chart solid color
     */
    public static final Color GRAPH_GREEN_SOLID = new Color(51, 204, 51);
    /**
     * Basic color for line chart gradient end color
     */
    public static final Color GRAPH_GREEN_GRADIENT = new Color(1, 192, 11);

    /**
     * Basic color for line chart solid color
     */
    public static final Color GRAPH_VANILLA_SOLID = new Color(255, 240, 178);
    /**
     * Basic color for line chart gradient end color
     */
    public static final Color GRAPH_VANILLA_GRADIENT = new Color(232, 220, 152);

    /**
     * Basic color for line chart solid color
     */
    public static final Color GRAPH_LIGHT_GREEN_SOLID = new Color(193, 123, 140);
    /**
     * Basic color for line chart gradient end color
     */
    public static final Color GRAPH_LIGHT_GREEN_GRADIENT = new Color(173, 103, 120);

    /**
     * Basic color for line chart solid color
     */
    public static final Color GRAPH_LIGHT_VIOLET_RED_SOLID = new Color(133, 224, 133);
    /**
     * Basic color for line chart gradient end color
     */
    public static final Color GRAPH_LIGHT_VIOLET_RED_GRADIENT = new Color(113, 204, 113);

    /**
     * Light blue graph color
     */
    public static final Color GRAPH_BLUE_LIGHT = Color.decode("#00C9FF");
    /**
     * Blue graph color
     */
    public static final Color GRAPH_BLUE = Color.decode("#00A1CC");

    /**
     * Gray graph color
     */
    public static final Color GRAPH_GRAY = Color.decode("#474747");

    /**
     * Whitish blue, used for background
     */
    public static final Color GRAPH_BACKGROUND_LIGHT_GRAY = new Color(238, 238, 255);

    /**
     * Light gray, used for background
     */
    public static final Color GRAPH_BACKGROUND_DARK_GRAY = Color.lightGray;

    /**
     * White, used for background
     */
    public static final Color GRAPH_BACKGROUND_WHITE = Color.white;

    /**
     * Graph border color
     */
    public static final Color DEFAULT_GRAPH_BORDER_COLOR = Color.decode("#D7D7D7");
    /**
     * Chart background color
     */
    public static final Color DEFAULT_CHART_BACKGROUND_COLOR = null;
    /**
     * Graph background color
     */
    public static final Color DEFAULT_GRAPH_BACKGROUND_COLOR = Color.WHITE;
    /**
     * Default chart title label color
     */
    public static final Color DEFAULT_CHART_TITLE_LABEL_COLOR = new Color(27, 27, 27);

    /**
     * Default chart axis label color 
     */
    public static final Color DEFAULT_CHART_AXIS_LABEL_COLOR = DEFAULT_CHART_TITLE_LABEL_COLOR;

    /**
     * Default chart value label color on axis
     */
    public static final Color DEFAULT_CHART_AXIS_VALUE_LABEL_COLOR = new Color(64, 64, 64);

    /**
     * Default chart value description color on axis 
     */
    public static final Color DEFAULT_CHART_AXIS_VALUE_DESCRIPTION_COLOR = DEFAULT_CHART_AXIS_VALUE_LABEL_COLOR;

    /**
     * Default graph grid color
     */
    public static final Color DEFAULT_GRAPH_AREA_GRID_COLOR = Color.decode("#CCCCCC");

    /**
     * Default graph axis color
     */
    public static final Color DEFAULT_CHART_AXIS_COLOR = DEFAULT_GRAPH_AREA_GRID_COLOR;

    /**
     * Default highlight RGB color
     */
    public static final Color DEFAULT_CHART_HIGHLIGHT_COLOR = new Color(255, 255, 180);

    //Default chart colors
    /**
     * Default pallette of colors
     */
    public static final Color[][] NOKIA_CHART_COLORS = {
        { GRAPH_BLUE_LIGHT, GRAPH_BLUE },
        { GRAPH_GRAY, Color.decode("#333333") },
        { Color.decode("#A8BBC0"), Color.decode("#86969A") },
        { Color.decode("#D8D9DA"), Color.decode("#ADAEAE") },

        { Color.decode("#0B6DAF"), Color.decode("#09578C") },
        { Color.decode("#68717A"), Color.decode("#535A62") },
        { Color.decode("#CCF4FF"), Color.decode("#B2E3F0") },
        { Color.decode("#FF9900"), Color.decode("#FF7F05") },
        { Color.decode("#FFCC00"), Color.decode("#FFB70C") },
        { Color.decode("#124191"), Color.decode("#0D2D65") },
        { Color.decode("#00A1CC"), Color.decode("#0084A9") }, { Color.decode("#B3B8BC"), Color.decode("#868A8D") } };
    /**
     * Default color for zoom bounding box
     */
    public static final Color DEFAULT_CHART_ZOOM_BOUNDING_BOX_COLOR = new Color(175, 175, 175, 125);

    /**
     * Default pairs of solid and gradient colors for series; a separate palette is used on Orange Touch.
     */
    public static final Color[][] DEFAULT_CHART_COLORS = SystemUtils.isOrangeTouch() ? new Color[][] {
        { GRAPH_YELLOW_SOLID, GRAPH_YELLOW_GRADIENT }, { GRAPH_ORANGE_SOLID, GRAPH_ORANGE_GRADIENT },
            { GRAPH_PURPLE_SOLID, GRAPH_PURPLE_GRADIENT },

            { GRAPH_LIGHT_YELLOW_SOLID, GRAPH_LIGHT_YELLOW_GRADIENT },
            { GRAPH_LIGHT_ORANGE_SOLID, GRAPH_LIGHT_ORANGE_GRADIENT },
            { GRAPH_LIGHT_PURPLE_SOLID, GRAPH_LIGHT_PURPLE_GRADIENT },

            { GRAPH_VANILLA_SOLID, GRAPH_VANILLA_GRADIENT }, { GRAPH_RED_SOLID, GRAPH_RED_GRADIENT },
            { GRAPH_GREEN_SOLID, GRAPH_GREEN_GRADIENT },

            { GRAPH_LIGHT_GREY_SOLID, GRAPH_LIGHT_GREY_GRADIENT }, { GRAPH_GREY_SOLID, GRAPH_GREY_GRADIENT },
            { GRAPH_DARK_GREY_SOLID, GRAPH_DARK_GREY_GRADIENT }, } : NOKIA_CHART_COLORS;

    //Chart parameters
    /**
     * Chart parameter to present background color of axis area of the chart. Value of parameter should be instance of Color.
     *
     * @see ChartConstants
     */
    public static final String CHART_AXIS_COLOR_KEY = "axiscolor";

    /**
     * Chart parameter to present border color of graph area of the chart. Value of parameter should be instance of Color.
     *
     * @see ChartConstants
     */
    public static final String GRAPH_BORDER_COLOR_KEY = "bordercolor";

    /**
     * Chart parameter to present background color of  chart. Value of parameter should be instance of Color.
     *
     * @see ChartConstants
     */
    public static final String CHART_BACKGROUND_COLOR_KEY = "chartbackgroundcolor";

    /**
     * Chart parameter to present background color of graph area of the chart. Value of parameter should be instance of Color.
     *
     * @see ChartConstants
     */
    public static final String GRAPH_BACKGROUND_COLOR_KEY = "graphbackgroundcolor";

    /**
     * Chart parameter to present column border color of column type chart. Value of parameter should be instance of Color.
     *
     * @see ChartConstants
     */
    public static final String CHART_COLUMN_BORDER_COLOR_KEY = "columnbordercolor";
    /**
     * Chart parameter to present column border color of stacked area type chart. Value of parameter should be instance of Color.
     *
     * @see ChartConstants
     */
    public static final String CHART_STACKED_AREA_BORDER_COLOR_KEY = "stackedareacolor";

    /**
     * Chart parameter to present graph grid line basic color. Value of parameter should be instance of Color.
     *
     * @see ChartConstants
     */
    public static final String GRAPH_AREA_GRID_COLOR_KEY = "gridcolor";

    /**
     * Chart parameter to presents hide x axis parameter. Value of parameter should be instance of Boolean. 
     * False - for showing x axis of the chart, True - for hiding x axis of the chart.
     *
     * @see ChartConstants
     */
    public static final String GRAPH_HIDE_X_AXIS = "hidexaxis";

    /**
     * Chart parameter to presents hide y axis parameter. Value of parameter should be instance of Boolean. 
     * False - for showing y axis of the chart, True - for hiding y axis of the chart.
     *
     * @see ChartConstants
     */
    public static final String GRAPH_HIDE_Y_AXIS = "hideyaxis";

    /**
     * Chart parameter to presents extra margins of chart plot area from the side of the chart. Value of parameter should be instance of Double as multiplication factor larger than 0.0.
     *
     * @see ChartConstants
     */
    public static final String CHART_MARGIN_KEY = "chartMargin";

    /**
     * Chart constant parameter that is used to check is chart sparkline with small space around chart and without axises or not. 
     * Values: false, true.
     */
    public static final String CHART_SPARKLINE_KEY = "sparkline";

    /**
     * Chart parameter to presents highlight RGB color. Value of parameter should be instance of Color.
     *
     * @see ChartConstants
     */
    public static final String CHART_HIGHLIGHT_COLOR_KEY = "ChartHighLightColor";

    /**
     * Chart parameter to presents highlight description. Value of parameter should be instance of String.
     *
     * @see ChartConstants
     */
    public static final String CHART_HIGHLIGHT_DESCRIPTION_KEY = "ChartHighLightDescription";

    /**
     * Chart parameter to presents gradient paint of column, area graphs fill and tick marker of every graph. Value of parameter should be instance of GradientPaint.
     *
     * @see ChartConstants
     */
    public static final String CHART_GRADIENT_PAINT_KEY = "gradientpaint";

    /**
     * Chart parameter to presents title font. Value of parameter should be instance of Font.
     *
     * @see ChartConstants
     */
    public static final String CHART_TITLE_FONT_KEY = "titlefont";

    /**
     * Chart parameter to presents title text color. Value of parameter should be instance of Color.
     *
     * @see ChartConstants
     */
    public static final String CHART_TITLE_COLOR_KEY = "titletextcolor";

    /**
     * Chart parameter to presents that vertical axis labels should be presented vertically. Value of parameter should be instance of Boolean.
     * False - axis labels are presented horizontally. True - vertical axis labels are presented vertically.
     *
     * @see ChartConstants
     */
    public static final String CHART_SHOW_VERTICAL_AXIS_LABELS_KEY = "showVerticalAxisLabels";
    /**
     * Chart parameter to presents font of axis labels. Value of parameter should be instance of Font.
     *
     * @see ChartConstants
     */
    public static final String CHART_AXIS_LABEL_FONT_KEY = "axisfont";

    /**
     * Chart parameter that presents prototype value of y axis labels. This value is used to calculate the size of
     * the labels of y axes. Value of parameter should be instance of Double.
     *
     * @see ChartConstants
     */
    public static final String CHART_Y_AXIS_LABEL_PROTOTYPE_VALUE_KEY = "yaxisprototypevalue";

    /**
     * Chart parameter to presents text font of numbers on axis labels. Value of parameter should be instance of Font.
     *
     * @see ChartConstants
     */
    public static final String CHART_AXIS_VALUE_LABEL_FONT_KEY = "axisvaluefont";

    /**
     * Chart parameter to presents text color of numbers on axis labels. Value of parameter should be instance of Color.
     *
     * @see ChartConstants
     */
    public static final String CHART_AXIS_VALUE_LABEL_FONT_COLOR_KEY = "axisvaluetextcolor";

    /**
     * Chart parameter to presents width column in percents from distance between labels on axis.  Value of parameter should be instance of Double in range 0.0 ... 1.0.
     *
     * @see ChartConstants
     */
    public static final String CHART_COLUMN_WIDTH_PERCENTAGE_KEY = "columnwidthpct";

    /**
     * Chart parameter to presents width of line of line graph. Value of parameter should be instance of Float.
     *
     * @see ChartConstants
     */
    public static final String GRAPH_LINE_WIDTH_KEY = "linewidth";
    /**
     * Chart parameter to presents diameter of graph value marker (circle, square, triangle) or in other word size of marker of graph point. Value of parameter should be instance of Double.
     *
     * @see ChartConstants
     */
    public static final String GRAPH_VALUE_MARKER_SIZE_KEY = "valuemarker";
    /**
     * Chart parameter to presents size of graph over threshold value marker (circle, square, triangle) or in other word size of marker of graph point 
     * that is drawn when value are over some defined threshold value. Value of parameter should be instance of Double. 
     *
     * @see ChartConstants
     */
    public static final String GRAPH_VALUE_OVER_THRESHOLD_MARKER_SIZE_KEY = "thresholdmarker";
    /**
     * Chart parameter to presents that graph data column should be drew little narrower and for this reason space is added to horizontal axis. Usually it is used in area graph
     * that should be drawn over axis (horizontal markers aligned in middle of area space) or if column graph data is drawn directly to axis (peaks of  column of area graph aligned in middle of axis). 
     * Value of parameter should be instance of Boolean.
     *
     * @see ChartConstants
     */
    public static final String GRAPH_SPACE_ON_HORIZONTAL_AXIS_ENDS_KEY = "spaceonaxisend";

    /**
     * Chart parameter to presents that extra space is added to horizontal axis on both side. It is type of rule what amount of space can be added to horizontal axis.
     * If -1 value is given enough space is added to avoid collision of text what is presented on axis numbers. If 0 value is given no space is added to horizontal axis. 
     * If in percent it is given - chart area is increased on both side by extra pixel. For example, 0.1 will add 10% of width of graph area on both side of area of plot graph, 1.0 will increase on both side by 100%.
     * If real number above 1 is given chart plot area will be increased on 1 pixel on both side of chart plot area. For example, 2 will add 2 pixels on both side of chart plot area. 
     * If value is negative chart plot area will be decreased.
     *
     * @see ChartConstants
     */
    public static final String GRAPH_HORIZONTAL_AXIS_SPACE_AMOUNT_KEY = "spaceamount";

    /**
     * Graph Chart parameter to presents that tool tip of graph data exists 
     */
    public static final String GRAPH_VALUE_TOOLTIP_KEY = "graphtooltip";

    /**
     * Graph Chart parameter to presents that static value point label exists 
     */
    public static final String GRAPH_VALUE_POINT_LABEL_KEY = "graphvaluepointlabel";

    /**
     * Graph Chart parameter to presents the renderer of static value point labels.
     */
    public static final String GRAPH_VALUE_POINT_LABEL_RENDERER_KEY = "graphvaluepointlabelrenderer";

    /**
     * Graph Chart parameter to presents that static value point label presents model of presenting labels.
     */
    public static final String GRAPH_VALUE_POINT_LABEL_MODEL_KEY = "graphvaluepointlabelmodel";

    /**
     *  Graph Chart parameter from pixel length of value point line when value point line connects value point and its label. Must be positive value or 0 value. 
     *  Value 0 means that the length is minimum for presenting text of label from value point.
     *  Value is represented by Double value as real number in length of the point from axis painted point coordinate to another point with 
     *  ceiling coordinate. Value of parameter should be instance of Double.
     */
    public static final String GRAPH_AXIS_VALUE_LINE_LENGTH_KEY = "valuelinelengthkey";

    /**
     * Graph Chart parameter to presents whether long value point lines are used for labels. Value of parameter should be instance of Boolean.
     */
    public static final String CHART_LONG_VALUE_LINE_FOR_LABEL_KEY = "longlineforlabel";

    /**
     * Chart parameter that presents that legend box should be shown (sign that legend is shown). Boolean parameter.
     */
    public static final String CHART_SHOW_LEGEND_KEY = "showlegend";

    /**
     * Chart parameter that presents that axis of X should be shown (sign that axis is shown). Boolean parameter.
     */
    public static final String CHART_SHOW_XAXIS_KEY = "showxaxis";

    /**
     * Chart parameter that presents that left axis of Y should be shown (sign that axis is shown). Boolean parameter.
     */
    public static final String CHART_SHOW_LEFT_YAXIS_KEY = "showleftyaxis";

    /**
     * Chart parameter that presents that right axis of Y should be shown (sign that axis is shown). Boolean parameter.
     */
    public static final String CHART_SHOW_RIGHT_YAXIS_KEY = "showrightyaxis";

    /**
     * Chart parameter that presents number of columns in the legend box. Instance of Integer value should be added.
     */
    public static final String CHART_LEGEND_BOX_COLUMN_COUNT_KEY = "legendboxcolumncount";

    /**
     * Chart parameter that presents is first series should be shown as first on the top left corner
     * or continuing with column and row. From left to right. Boolean parameter.
     */
    public static final String CHART_LEGEND_BOX_FIRST_SERIES_ON_TOP_LEFT_CORNER_KEY =
            "firstseriesontopleftcorner";

    /**
     * Chart parameter that presents that legend box should show checkboxes (Boolean).
     */
    public static final String CHART_LEGEND_BOX_SHOW_CHECKBOX = "legendboxshowcheckbox";

    /**
     * Chart parameter that presents that symbols on value markers should present on point. Should be given as boolean.
     * False - graph line without symbols at data points.
     * True - every data point presented by symbol that is connected by line to other symbols
     * presenting data points.
     */
    public static final String CHART_SHOW_VALUE_MARKERS = "showValueMarkers";

    /**
     * Parameter that presents graph label orientation: VALUE_LABEL_ORIENTATION_HORIZONTAL
     * VALUE_LABEL_ORIENTATION_VERTICAL, VALUE_LABEL_ORIENTATION_ROTATED
     *
     * @see ChartConstants
     */
    public static final String GRAPH_VALUE_LABEL_ORIENTATION_KEY = "valuetextalign";

    /**
     * Parameter that presents graph grid visibility: all vertical and horizontal lines (GRID_VISIBILITY_ALL), 
     * only vertical lines (GRID_VISIBILITY_VERTICAL_ONLY), only horizontal lines (GRID_VISIBILITY_HORIZONTAL_ONLY). Value type is Integer.
     *
     * @see ChartConstants
     */
    public static final String GRAPH_GRID_VISIBILITY_KEY = "gridvisibility";

    /**
     * Chart parameter that presents that function of paintIfOutline should be used (Boolean).
     */
    public static final String CHART_PAINT_OUTLINE_KEY = "paintOutline";

    //Chart default values
    /**
     * Default value to present value label orientation. Initial value is VALUE_LABEL_ORIENTATION_HORIZONTAL
     */
    public static final Integer DEFAULT_VALUE_LABEL_ORIENTATION = ChartConstants.VALUE_LABEL_ORIENTATION_HORIZONTAL;

    /**
     * Default axis labels font. Value of parameter should be instance of Font.
     *
     * @see ChartConstants
     */
    public static final Font DEFAULT_CHART_AXIS_LABEL_FONT = NetTheme.getInfoTextFont();

    /**
     * Default chart title font. Value of parameter should be instance of Font.
     *
     * @see ChartConstants
     */
    public static final Font DEFAUT_CHART_TITLE_FONT = DEFAULT_CHART_AXIS_LABEL_FONT.deriveFont(18.0f);

    /**
     * Default value labels font. Value of parameter should be instance of Font.
     *
     * @see ChartConstants
     */
    public static final Font DEFAULT_CHART_AXIS_VALUE_LABEL_FONT = DEFAULT_CHART_AXIS_LABEL_FONT.deriveFont(12.0f);

    /**
     * Default width of column in column type charts in percent. Value of parameter should be instance of Double in range 0...1.
     *
     * @see ChartConstants
     */
    public static final Double DEFAULT_CHART_COLUMN_WIDTH_PCT = new Double(0.5);

    /**
     * Default size of value marker (circle, triangle, or square) in line graph. Value of parameter should be instance of Double.
     *
     * @see com.jalsalor.widgets.chart.ChartConstants
     *
     */
    public static final Double DEFAULT_GRAPH_VALUE_MARKER_SIZE = new Double(8.0);

    /**
     * Default size of line in line graph. Value of parameter should be instance of Float
     *
     *  @see com.jalsalor.widgets.chart.ChartConstants
     */
    public static final Float DEFAULT_GRAPH_LINE_WIDTH = new Float(2.0f);

    /**
     * Default size of over thresholds value marker in line graph. Value of parameter should be instance of Double
     *
     *  @see com.jalsalor.widgets.chart.ChartConstants
     */
    public static final Double DEFAULT_GRAPH_VALUE_OVER_THRESHOLD_MARKER_SIZE = new Double(12.0);

    /**
     * Default value to present whether to show tool tips or not. Value of parameter should be instance of Boolean.
     *
     * @see com.jalsalor.widgets.chart.ChartConstants
     */
    public static final Boolean DEFAULT_GRAPH_SHOW_VALUE_TOOLTIP = true;

    /**
     * Default value to present whether to show static label or not. Value of parameter should be instance of Boolean.
     *
     * @see com.jalsalor.widgets.chart.ChartConstants
     */
    public static final Boolean DEFAULT_GRAPH_SHOW_STATIC_VALUE_POINT_LABEL = false;

    /**
     * Default value to present  default renderer of static labels on graph.
     *  Value of parameter should be instance of ValuePointRenderer.
     *
     * @see com.jalsalor.widgets.chart.ChartConstants
     */
    public static final ValuePointRenderer DEFAULT_GRAPH_STATIC_VALUE_POINT_LABEL_RENDERER =
            new DefaultValuePointRenderer();

    /**
     * Default value to present  default model of static labels on graph. It holds and gives values of static labels on graph.
     *  Value of parameter should be instance of ValuePointModel.
     *
     * @see com.jalsalor.widgets.chart.ChartConstants
     */
    public static final ValuePointModel DEFAULT_GRAPH_STATIC_VALUE_POINT_LABEL_MODEL = new ValuePointModel();

    /**
     * Default value to present whether to show long labels lines or not. Value of parameter should be instance of Boolean.
     *
     * @see com.jalsalor.widgets.chart.ChartConstants
     */
    public static final Boolean DEFAULT_CHART_LONG_VALUE_LINE_FOR_LABEL = false;

    /**
     * Default value to present that legend box should be shown. False - not shown. True - shown. 
     * Value of parameter should be instance of Boolean.
     *
     * @see com.jalsalor.widgets.chart.ChartConstants
     */
    public static final Boolean DEFAULT_CHART_SHOW_LEGEND = true;

    /**
     * Default value to present that X axis should be shown. False - not shown. True - shown. 
     * Should pass Boolean value. Value of parameter should be instance of Boolean.
     *
     * @see com.jalsalor.widgets.chart.ChartConstants
     */
    public static final Boolean DEFAULT_CHART_SHOW_XAXIS = true;

    /**
     * Default value to present that left Y axis should be shown. False - not shown. True - shown. 
     * Should pass Boolean value. Value of parameter should be instance of Boolean.
     *
     * @see com.jalsalor.widgets.chart.ChartConstants
     */
    public static final Boolean DEFAULT_CHART_SHOW_LEFT_YAXIS = true;

    /**
     * Default value to present that right Y axis should be shown. False - not shown. True - shown. 
     * Should pass Boolean value. Value of parameter should be instance of Boolean.
     *
     * @see com.jalsalor.widgets.chart.ChartConstants
     */
    public static final Boolean DEFAULT_CHART_SHOW_RIGHT_YAXIS = true;

    /**
     * Default value to present does legend box should show checkboxes. Initial value is true.
     */
    public static final Boolean DEFAULT_CHART_LEGEND_BOX_SHOW_CHECKBOX = true;

    /**
     * Default value to present number of columns in legend box. Initial value is 2.
     */
    public static final Integer DEFAULT_CHART_LEGEND_BOX_COLUMN_COUNT = 2;

    /**
     * Constant that presents maximum number series in one graph. 
     *
     * @see ChartConstants
     */
    public static final Integer MAX_GRAPH_ITEM_COUNT = 12;

    /**
     * Default graph area space around minimum and maximum value. Value of parameter should be instance of Boolean.
     * False - extra space is added to plot area. True - space is not added to plot area.
     *
     * @see com.jalsalor.widgets.chart.ChartConstants
     */
    public static final Boolean DEFAULT_GRAPH_SPACE_ON_HORIZONTAL_AXIS_ENDS = Boolean.FALSE;

    /**
     * Default graph area space around minimum and maximum value. Value of parameter should be instance of Integer.
     * -1 - extra space is automatically added to area plot area to prevent overlap between chart value labels. In other case space width is given what is added to plot area.
     *
     * @see com.jalsalor.widgets.chart.ChartConstants
     */
    public static final Integer DEFAULT_GRAPH_HORIZONTAL_AXIS_SPACE_AMOUNT = -1;

    /**
     * Default value length of value lines. Positive value or 0 value. 
     * Value 0 means minimum length that covers width of text label. 
     * Value is represented by Double value as real number in length of the point from axis painted point coordinate to another point with 
     * ceiling coordinate. Value of parameter should be instance of Double.
     *
     * @see com.jalsalor.widgets.chart.ChartConstants
     */
    public static final Double DEFAULT_GRAPH_AXIS_VALUE_LINE_LENGTH = new Double(28.0);

    /**
     * Default value to present that standard legend box does present series first on the top left of legend box.
     * True means that first series presented on the left top corner of legend box next to first are series are presented in horizontal way.
     * Initial value is Boolean.TRUE.
     */
    public static final Boolean DEFAULT_CHART_LEGEND_BOX_FIRST_SERIES_ON_TOP_LEFT_CORNER = Boolean.TRUE;

    //Chart's default data
    /**
     * Default for whether accessory mouse functions (such as zooming with the mouse wheel) are allowed on charts.
     */
    public static boolean DEFAULT_CHART_ALLOW_ACCESSORY_MOUSE_FUNCTIONS = Boolean.FALSE;

    /**
     * Default for whether horizontal zoom is allowed on charts.
     */
    public static boolean DEFAULT_CHART_ALLOW_HORIZONTAL_ZOOM = Boolean.FALSE;

    /**
     * Position of legend box on bottom side of chart.
     */
    public static final String CHART_LEGEND_BOX_LOCATION_SOUTH = "South";

    /**
     * Position of legend box on top side of chart.
     */
    public static final String CHART_LEGEND_BOX_LOCATION_NORTH = "North";

    /**
     * Position of legend box on top right corner of chart.
     */
    public static final String CHART_LEGEND_BOX_LOCATION_NORTH_EAST = "NorthEast";

    /**
     * Position of legend box on right side of chart.
     */
    public static final String CHART_LEGEND_BOX_LOCATION_EAST = "East";

    /**
     * Position of legend box on left side of chart.
     */
    public static final String CHART_LEGEND_BOX_LOCATION_WEST = "West";

    /**
     * Parameter that presents where legend box should be located.
     */
    public static final String CHART_LEGEND_BOX_LOCATION = "Location";

    /**
     * Layers that can be drawn for annotations. Layer order - bottom, top.
     */
    enum DRAW_LAYER {
        /**
         * Declaration order sets the ordinals, BOTTOM is 0 and TOP is 1, and values() returns them
         * in that order. Any code that walks the layers with values() or compares them by ordinal
         * gets bottom before top, so adding a layer or reordering these constants changes that
         * order.
         */
        BOTTOM, TOP
    }

    /**
     * Chart parameter to presents that highlight functionality of the chart. Value of parameter should be instance of Boolean.
     * True - for showing highlight attribute in the chart, False - for hiding highlight attribute in the chart.
     *
     * @see ChartConstants
     */
    public static final String CHART_SHOW_HIGHTLIGHT_KEY = "ShowHighLight";

    /**
     * Chart parameter to presents that highlight functionality of the chart in the legend box. Value of parameter should be instance of Boolean.
     * True - for showing "volatile" attribute on chart's legend box, False - for hiding "volatile" attribute on chart's legend box.
     *
     * @see ChartConstants
     */
    public static final String CHART_SHOW_HIGHTLIGHT_LEGEND_KEY = "ShowHighlightLegend";

    /**
     * Default value to present does chart should show highlight.
     */
    public static final Boolean DEFAULT_CHART_SHOW_HIGHLIGHT = Boolean.TRUE;

    /**
     * Chart parameter to presents tooltip associated with the highlighted functionality of the chart. Value of parameter should be instance of
     * String.
     *
     * @see ChartConstants
     */
    public static final String CHART_HIGHLIGHT_TOOLTIP_KEY = "HighLightToolTipKey";

    /**
     * Highlight feature, the type to use to VFD style rendering of parts of the chart.
     */
    public static final String CHART_HIGHLIGHT_TYPE_KEY = "HighlighType";

    /**
     * Highlight feature, the type to use to VFD style rendering of parts of the chart is filled rectangle rendering.
     */
    public static final String CHART_HIGHLIGHT_TYPE_FILLED_RECTANGLE = "FilledRectangle";

    /**
     * Highlight feature, the type to use to VFD style rendering of parts of the chart is lines rendering.
     */
    public static final String CHART_HIGHLIGHT_TYPE_LINES = "Lines";

    /**
     * Default value for the tooltip associated with the chart highlight. Value of parameter should be instance of
     * String.
     *
     * @see ChartConstants
     */
    public static final String DEFAULT_CHART_HIGHLIGHT_TOOLTIP = "Volatile Data";

    /**
     * Defines the graph type tag that can be used to complete a graph for the generic sub-tags.
     *
     * @see ChartConstants
     */
    public static final String GRAPH_TYPE_KEY = "GraphType";

    /**
     * Line graph element that presents graph where data is shown as line.
     */
    public static final String GRAPH_TYPE_LINE_GRAPH = "LineGraph";

    /**
     * Column graph element that presents graph where data is shown in column and every column presents data of a series.
     */
    public static final String GRAPH_TYPE_COLUMN_GRAPH = "ColumnGraph";

    /**
     * A column chart that places columns for each series next to each other at each X axis value
     */
    public static final String GRAPH_TYPE_CLUSTERED_COLUMN_GRAPH = "ClusteredColumnGraph";

    /**
     * Graph tag that presents that area graph should paint graph behind previous added graphs.
     */
    public static final String GRAPH_TYPE_CASCADED_AREA_GRAPH = "CascadedAreaGraph";

    /**
     * Graph tag that presents that data is painted over data of previous added graphs and area is added as painted to last painted graph.
     */
    public static final String GRAPH_TYPE_STACKED_AREA_GRAPH = "StackedAreaGraph";

    /**
     * Graph tag that presents that column graph should paint column behind(as background) previous added column graphs.
     */
    public static final String GRAPH_TYPE_CASCADED_COLUMN_GRAPH = "CascadedColumnGraph";

    /**
     * Graph element that presents that combines line graph and column graph.
     */
    public static final String GRAPH_TYPE_COMPOSITE_GRAPH = "CompositeGraph";

    /**
     * This keyword can be added in the series the presents data and then chart should be painted as pie chart. 
     * If this keyword is added several graphs should be added to chart.
     */
    public static final String GRAPH_TYPE_PIE_CHART = "PieChart";

    /**
     * Graph element that presents area graph that marks same heights of area by contour bands, like isobars.
     * This type of chart can contain subgraphs that draw isolines.
     */
    public static final String GRAPH_TYPE_CONTOUR_CHART = "ContourChart";

    /**
     * Graph tag that could be used to add other type of graph.
     *
     * @see ChartConstants
     */
    public static final String GRAPH_TYPE_OTHER_GRAPH = "OtherGraphType";

    /**
     * Chart parameter that allows certain functionality of certain mouse accessories, such as the mouse wheel.
     * Default is false. Value of parameter should be instance of Boolean.
     */
    public static final String CHART_ALLOW_ACCESSORY_MOUSE_FUNCTIONS = "AllowAccessoryMouseFunctions";

    /**
     * Chart parameter that sets the zoom bounding box color rendered on hover over a chart. Value
     * of parameter should be instance of Color.
     */
    public static final String CHART_ZOOM_BOUNDING_BOX_COLOR = "ZoomBoundingBoxColor";

    /**
     * Chart parameter to presents that zooming functionality of the chart. Value of parameter should be instance of Boolean.
     * True - for showing zooming functionality in the chart, False - for hiding zooming functionality in the chart.
     *
     * @see ChartConstants
     */
    public static final String CHART_ALLOW_ZOOM = "AllowZoom";

    /**
     * Graph tag that presents that pie chart should paint large pie and legend box of the chart
     * should be right side of the chart and should present each series as sample color and series name and value.
     */
    public static final String LARGE_PIE = "LargePie";

    /**
     * Graph tag that presents that pie chart should paint small pie and legend box of the chart
     * should be right side of the chart and should present each series as sample color and series name and value.
     */
    public static final String SMALL_PIE = "SmallPie";

    /**
     * Key to set and get value of pie chart size (LARGE_PIE or SMALL_PIE).
     */
    public static final String PIE_SIZE_KEY = "PieSize";

    /**
     * Chart parameter to presents that pie label type (type and value of data series) should be shown on the pie chart.
     * Value of parameter should be instance of Boolean.
     * True - for showing pie label should be shown on the pie chart, False - for hiding pie label should be shown on the pie chart.
     *
     * @see ChartConstants
     */
    public static final String PIE_CHART_SHOW_PIE_LABEL = "showpielabel";
    /**
     * Chart parameter to presents that legend box should have border around table-like box of the legend box.
     * Value of parameter should be instance of Boolean.
     * True - legend box should have border around table-like box of the legend box, False - for hiding border around table-like box of the legend box.
     *
     * @see ChartConstants
     */
    public static final String CHART_LEGEND_BOX_SHOW_BORDER = "legendboxshowborder";

    /**
     * Chart parameter to presents that color of legend box in chart with should be shown or painted. Value of parameter should be instance of Color.
     * Color is used to fill legend box and draw border around table-like box of the legend box showed.
     *
     * @see ChartConstants
     */
    public static final String CHART_LEGEND_BOX_BACKGROUND = "legendboxbackground";

    /**
     * Default value to present whether to show pie label or not.
     * Value of parameter should be instance of Boolean.
     *
     * @see com.jalsalor.widgets.chart.ChartConstants
     */
    public static final Boolean DEFAULT_PIE_CHART_SHOW_PIE_LABEL = true;

    /**
     * Default value to present that table-like box of legend box should be shown. False - not shown. True - shown.
     * Value of parameter should be instance of Boolean.
     *
     * @see com.jalsalor.widgets.chart.ChartConstants
     */
    public static final Boolean DEFAULT_CHART_LEGEND_BOX_SHOW_BORDER = true;

    /**
     * Default value to present that legend box should have 15 rows at Large Pie Chart and 6 rows at Small Pie chart.
     *
     * @see com.jalsalor.widgets.chart.ChartConstants
     */
    public static final int DEFAULT_LARGE_PIE_CHART_LEGEND_BOX_ROW_COUNT = 15, DEFAULT_SMALL_PIE_CHART_LEGEND_BOX_ROW_COUNT = 6;

    /**
     *  Used to darken slice color so boundaries between slices will be seen
     */
    public static final double DEFAULT_BRIGHTNESS_FACTOR = 0.85;

    /**
     * Maximum width of column in column cluster.
     */
    public static final double CHART_COLUMN_CLUSTER_MAX_WIDTH = 120;

    /**
     * Maximum width of column bar.
     */
    public static final double CHART_COLUMN_MAX_BAR_WIDTH = 60;

    /**
     * Default minimum width of column bar.
     */
    public static final double CHART_COLUMN_MIN_BAR_WIDTH = 8;

}
