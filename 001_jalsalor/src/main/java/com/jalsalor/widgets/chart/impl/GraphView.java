/*
 * Paints a chart's plot inside a Swing component: backgrounds, axes with tick marks, grid lines
 * and labels, highlighted X ranges, missing-data bands, the series of every shown graph model,
 * notes, and a zoom box drawn by dragging. Each paint pass first lays out the axes, which writes
 * the pixel ends of the plot into shared fields. Only then are shown models grouped by renderer
 * and the renderers ordered by priority; they draw through a GraphPaintArea that maps values to
 * pixels using those fields. Renderers register tooltip shapes while painting, and an InfoTip
 * later asks which shape holds the mouse. Chart properties read from the parent ChartView drive
 * most choices, and sparkline mode shrinks the margins and skips tick labels and notes.
 */
package com.jalsalor.widgets.chart.impl;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.chart.AxisType;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.GraphRenderer;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.renderers.AbstractBaseGraphRenderer;
import com.jalsalor.widgets.chart.renderers.AbstractColumnGraphRenderer;
import com.jalsalor.widgets.chart.renderers.ContourGraphRenderer;
import com.jalsalor.widgets.chart.renderers.PieChartRenderer;
import com.jalsalor.widgets.icons.PArrowIcon;
import com.jalsalor.widgets.infotip.InfoTip;
import com.jalsalor.widgets.infotip.InfoTipEvent;
import com.jalsalor.widgets.infotip.VetoableInfoTipListener;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.RectangularShape;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The <code>GraphView</code> is internal component that paints the graph.
 */
public class GraphView extends JComponent implements VetoableInfoTipListener, Accessible {

    /** Color used for missing data */
    private static final Color MISSING_DATA_TEXT_COLOR = new Color(0x99, 0x99, 0x99);

    /** Text used for missing data */
    private static final String MISSING_DATA_STR = "Missing Data";

    /** Color used for missing data background color */
    private static final Color MISSING_DATA_BACKGROUND_COLOR = new Color(0xE6, 0xE6, 0xE6);

    /** Start point x for graph area */
    public static final double START_X_POINT_GRAPH_AREA = 0;

    /** Start point y for graph area */
    public static final double START_Y_POINT_GRAPH_AREA = 0;

    /** How much value line should extend ends */
    public static final double AXIS_VALUE_LINE_EXTENDED_LENGTH = 3;

    /**
     * The gap between the end of the axis line and the value label of the axis.
     */
    public static final double AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP = 8;

    /** Space around graph area */
    private static final int GRAPH_MARGINAL = 12;

    /**
     * Margin used instead of GRAPH_MARGINAL when the sparkline chart property is TRUE. Highlight
     * painting also subtracts it from GRAPH_MARGINAL, giving the 10 pixel slack it allows past the
     * axis ends.
     */
    private static final int SPARKLINE_MARGINAL = 2;

    /** If graph is paint inside area needs to remove sides from graph area */
    private static final int GRAPH_AREA_MARGINAL_WIDTH = GRAPH_MARGINAL;

    /** If graph is paint inside area needs to remove sides from graph area */
    private static final int GRAPH_AREA_MARGINAL_HEIGHT = 15;

    /**
     * Width that getGraphArea takes off the component in sparkline mode, instead of
     * GRAPH_AREA_MARGINAL_WIDTH.
     */
    private static final int SPARKLINE_AREA_MARGINAL_WIDTH = SPARKLINE_MARGINAL;

    /** If graph is paint inside area needs to remove sides from graph area */
    private static final int SPARKLINE_AREA_MARGINAL_HEIGHT = SPARKLINE_MARGINAL;

    /** Distance between the value marker line and the description */
    private static final int DESCRIPTION_VALUE_DISTANCE = 12;

    /** Keeps track of the different areas where this graph view is painted */
    protected class GraphPaintArea implements GraphArea {
        /**
         * Recomputed on every call from the current component size and axis layout. Renderers
         * therefore see the plot rectangle of the ongoing paint pass, without the left Y-axis
         * label strip and without the X-axis strip below.
         */
        public Rectangle getBounds() {
            return calculateBackgroundGridArea(getGraphArea());
        }

        /**
         * Every value-to-pixel query delegates to the enclosing view, so it uses the axis ends
         * written by the latest axis layout pass. Before the first paint those fields still hold
         * 0.
         */
        public double getXAxisPositionForValue(Object value) {
            return GraphView.this.getXAxisPositionForValue(value);
        }

        /**
         * The left and right Y queries share the same vertical span and differ only in which axis
         * model scales the value. The call throws if that model is null.
         */
        public double getLeftYAxisPositionForValue(Object value) {
            return GraphView.this.getYAxisPositionForValue(value, true);
        }

        public double getRightYAxisPositionForValue(Object value) {
            return GraphView.this.getYAxisPositionForValue(value, false);
        }

        /**
         * The adjusted ends already include the axis end space, so renderers placing columns or
         * points can keep them inside the inset range.
         */
        public double getAdjustedGraphXStart() {
            return GraphView.this.getAdjustedGraphXStart();
        }

        public double getAdjustedGraphXEnd() {
            return GraphView.this.getAdjustedGraphXEnd();
        }

        /**
         * addValueTooltip ignores a shape equal to one already registered, so the first text given
         * for an area wins.
         */
        public void addToolTip(Shape area, String toolTip) {
            GraphView.this.addValueTooltip(area, toolTip);
        }

        /**
         * Empties both tooltip maps and requests a repaint. Renderers may then register fresh
         * areas.
         */
        public void removeToolTips() {
            GraphView.this.myGraphValueTooltips.clear();
            GraphView.this.myHighlightedAreaToolTips.clear();
            GraphView.this.repaint();
        }

        /**
         * Converts the value range to a pixel rectangle at once, so it must be called after the
         * axis layout for the current size.
         */
        public void addHighlightToolTip(Object start, Object end, String toolTip) {
            GraphView.this.addHighLightToolTip(start, end, toolTip);
        }

        /**
         * Returns the X axis model's list itself, which is null when no highlights are set.
         */
        public java.util.List<AxisModel.HighlightedDataArea> getHighLightedAreas() {
            return myXAxisModel.getHighLightedData();
        }
    }

    /** Parent chart view */
    private ChartView myChartView;

    /** X axis model */
    private AxisModel myXAxisModel;

    /** Y Left axis model */
    private AxisModel myYLeftAxisModel;

    /** Y Right axis model */
    private AxisModel myYRightAxisModel;

    /** Y Left location start point x */
    private double myYLeftStartX;

    /**
     * Holds the location of the left y axis start point when space at axis end
     * is in use.
     */
    private double mySpaceAdjustedLeftX;

    /** Y Left location start Y */
    private double myYLeftStartY;

    /** Y Right location end point x */
    private double myYRightEndX;

    /**
     * Holds the location of the right y axis end point when space at axis end is
     * in use.
     */
    private double mySpaceAdjustedRightX;

    /** Y Right axis end point y */
    private double myYRightEndY;

    /** Helper line for drawing different axis lines */
    private Line2D.Double myAxisLine = new Line2D.Double();

    /** Tooltips and their corresponding areas for graph values */
    private Map<Shape, Object> myGraphValueTooltips = new HashMap<Shape, Object>();

    /** Tooltips and their corresponding areas for highlighted segments */
    private Map<Shape, Object> myHighlightedAreaToolTips = new HashMap<Shape, Object>();

    /** Flag that indicates if the graph tooltip is active */
    private boolean myHasGraphTooltip;

    /** Component listener */
    private ComponentListener myComponentListener;

    /** Is graph using extended value lines */
    private boolean myUseExtendedValueLines;

    /** Value label font */
    private Font myAxisLabelFont;

    /** Axis value line length */
    private double myAxisValueLineLength;

    /** Spacing amount at axis end */
    private int myAxisEndSpaceAmount = 0;

    /** Paint area of the graph view component */
    private GraphPaintArea myGraphPaintArea;

    /** Tooltip for graph component */
    private InfoTip myInfoTip;

    /** Keeps track of the draw priorities of different graph renderers */
    private Object[][] myPriorityArray;

    /**
     * True from the first drag event with zooming allowed until the next mouse release. While it
     * is true, paintGraph draws myHorizontalZoomBoundingBox and updateZoomBoundingBox leaves the
     * box anchor where it is.
     */
    private boolean myIsZooming;

    /**
     * Margin in pixels around the plot, either SPARKLINE_MARGINAL or GRAPH_MARGINAL. It is read
     * again from the sparkline property at the start of each paint, so toggling that property
     * takes effect on the next repaint.
     */
    private int myGraphMargin;

    /** Is component dirty (internal) */
    private boolean myIsDirty;

    /** Is graph painting ongoing */
    private boolean myIsPainting;

    /** Rectangle showing the horizontal zoomed area in a line graph. */
    private Rectangle myHorizontalZoomBoundingBox;

    /**
     * Creates a new graph view for the given chart view and axis models
     * 
     * @param chartView
     *            the parent chart view
     * @param xAxisModel
     *            axis X model
     * @param yLeftAxisModel
     *            axis Y left model
     * @param yRightAxisModel
     *            axis Y right model
     */
    public GraphView(ChartView chartView, AxisModel xAxisModel, AxisModel yLeftAxisModel, AxisModel yRightAxisModel) {
        // The chart view must be stored first, because every chart property lookup below goes
        // through it, including the margin and the font.
        myChartView = chartView;
        myXAxisModel = xAxisModel;
        myYLeftAxisModel = yLeftAxisModel;
        myYRightAxisModel = yRightAxisModel;
        myGraphMargin =
                        Boolean.TRUE.equals(getChartProperty("sparkline")) ? SPARKLINE_MARGINAL
                                                                           : GRAPH_MARGINAL;

        // Reads the axis value font now, because getRequiredAxisSpace and label layout use
        // myAxisLabelFont from the first paint on.
        updateValueLabelFont();
        // The InfoTip starts with empty text. This view registers as the tip's listener so that,
        // for each mouse position, it decides whether the tip appears and what it says.
        myInfoTip = new InfoTip(this, "");
        myInfoTip.setTipContentActive(false);
        myInfoTip.setDisplayStrategy(2);
        myInfoTip.setShowDelay(250);
        myInfoTip.addInfoTipListener(this);
        myGraphPaintArea = new GraphPaintArea();

        // Casts the graphtooltip property to Boolean. With tooltips on, a non-null tooltip text
        // registers the component with Swing's tooltip manager, while getToolTipText still returns
        // null, so only the InfoTip shows text.
        myHasGraphTooltip = (Boolean)myChartView.getChartProperty("graphtooltip");
        if (myHasGraphTooltip) {
            setToolTipText("");
        }
        initListeners();
        // The value line length is read only here. It sets the tick mark length and enters every
        // axis space computation, so later changes to the property are not picked up by this view.
        myAxisValueLineLength = (Double)myChartView.getChartProperty("valuelinelengthkey");
        myUseExtendedValueLines = (Boolean)getChartProperty("longlineforlabel");
        // The parent chart view receives this component's mouse events directly.
        addMouseListener(myChartView);
        // Installs the drag and release handlers that build the horizontal zoom box and discard
        // it.
        addZoomBoundingBoxListener();
    }

    /**
     * Two listeners share myIsZooming and myHorizontalZoomBoundingBox: dragging creates and grows
     * the box, and releasing discards it. Both act only while the AllowZoom property is TRUE, and
     * that property is cast to Boolean on each event.
     */
    private void addZoomBoundingBoxListener() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // A release ends the zoom drag; the box is dropped and the repaint removes its
                // overlay.
                if ((Boolean)myChartView.getProperty("AllowZoom") && myIsZooming) {
                    myHorizontalZoomBoundingBox = null;
                    myIsZooming = false;
                    repaint();
                }
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                if ((Boolean)myChartView.getProperty("AllowZoom")) {
                    // Sets the box anchor on the first drag event only, clamped into the plot.
                    // Later drag events keep that anchor.
                    updateZoomBoundingBox(e);
                    Rectangle paintAreaRect = myGraphPaintArea.getBounds();
                    int boxLowerRightX, boxLowerRightY;
                    // The dragged corner is kept no further right than the plot's right edge and
                    // no lower than its bottom edge. Example: with plot x 50 and width 400, a
                    // mouse at x 600 gives a corner x of 450.
                    if (e.getX() < paintAreaRect.x + paintAreaRect.width) {
                        boxLowerRightX = e.getX();
                    } else {
                        boxLowerRightX = paintAreaRect.x + paintAreaRect.width;
                    }

                    if (e.getY() < paintAreaRect.y + paintAreaRect.height) {
                        boxLowerRightY = e.getY();
                    } else {
                        boxLowerRightY = paintAreaRect.y + paintAreaRect.height;
                    }

                    // A new Rectangle replaces the old one on each drag event, keeping the anchor
                    // and moving only the opposite corner.
                    myHorizontalZoomBoundingBox =
                                    new Rectangle(myHorizontalZoomBoundingBox.x, myHorizontalZoomBoundingBox.y,
                                                  boxLowerRightX - myHorizontalZoomBoundingBox.x, boxLowerRightY
                                                                                                  - myHorizontalZoomBoundingBox.y);
                    repaint();
                }
            }
        });
    }

    /**
     * Acts only when no zoom is in progress, so the first drag event fixes the anchor. The mouse
     * point is first capped at the plot's right and bottom edges, then raised to at least its left
     * and top edges. Example: a plot at (50, 20) sized 400 by 200 and a mouse at (30, 250) give an
     * anchor of (50, 220).
     */
    private void updateZoomBoundingBox(MouseEvent e) {
        if (!myIsZooming) {
            Rectangle paintAreaRect = myGraphPaintArea.getBounds();
            int boxTopLeftX = 0, boxTopLeftY = 0;
            if (e.getX() < paintAreaRect.x + paintAreaRect.width) {
                boxTopLeftX = e.getX();
            } else {
                boxTopLeftX = paintAreaRect.x + paintAreaRect.width;
            }

            if (e.getY() < paintAreaRect.y + paintAreaRect.height) {
                boxTopLeftY = e.getY();
            } else {
                boxTopLeftY = paintAreaRect.y + paintAreaRect.height;
            }

            boxTopLeftX = boxTopLeftX > paintAreaRect.x ? boxTopLeftX : paintAreaRect.x;
            boxTopLeftY = boxTopLeftY > paintAreaRect.y ? boxTopLeftY : paintAreaRect.y;

            // Starts as a zero-size rectangle at the anchor; the drag handler then sets its size.
            myHorizontalZoomBoundingBox = new Rectangle(new Point(boxTopLeftX, boxTopLeftY));
            myIsZooming = true;
        }
    }

    /**
     * Derives a font whose size is the axisvaluefont size plus the look-and-feel font size
     * increment. For example, size 10 with an increment of 2 becomes 12. The property must hold a
     * non-null Font.
     */
    protected void updateValueLabelFont() {
        myAxisLabelFont = (Font)myChartView.getChartProperty("axisvaluefont");
        int fontSize = myAxisLabelFont.getSize() + NetLookAndFeel.getFontSizeIncrement();
        myAxisLabelFont = myAxisLabelFont.deriveFont((float)fontSize);
    }

    /**
     * Listens on the parent chart view, not on this component, and repaints whenever the chart
     * view is resized or shown. clear removes this same listener instance.
     */
    private void initListeners() {
        myComponentListener = new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                repaint();
            }

            @Override
            public void componentShown(ComponentEvent e) {
                repaint();
            }
        };
        myChartView.addComponentListener(myComponentListener);
    }

    /**
     * Stops listening component events and clears all tooltip data
     */
    public void destroy() {
        // Delegates wholly to clear. The view can still paint afterwards but no longer repaints
        // when the chart view is resized.
        clear();
    }

    /**
     * Clears all tooltip data and stops listening component events of the
     * chart view
     */
    public void clear() {
        // With the tooltip areas dropped, no InfoTip appears until the next paintGraphs lets
        // renderers register areas again.
        myGraphValueTooltips.clear();
        myChartView.removeComponentListener(myComponentListener);
        myHighlightedAreaToolTips.clear();
    }

    /**
     * Sets axis X model
     * 
     * @param axisModel
     *            the model
     */
    public void setXAxisModel(AxisModel axisModel) {
        // Replacing a model does not trigger a repaint. Axis positions change only after the next
        // paint pass lays out the axes again.
        myXAxisModel = axisModel;
    }

    /**
     * Sets Axis Y left model
     * 
     * @param axisModel
     *            the model
     */
    public void setYLeftAxisModel(AxisModel axisModel) {
        // With a null model the left side draws a plain border line instead of a scaled axis, and
        // left-axis position queries throw.
        myYLeftAxisModel = axisModel;
    }

    /**
     * Sets Axis Y right model
     * 
     * @param axisModel
     *            the model
     */
    public void setYRightAxisModel(AxisModel axisModel) {
        // With a null model no right tick marks or labels are drawn, right-axis queries throw, and
        // calculateRightEndLocation computes the right end.
        myYRightAxisModel = axisModel;
    }

    /**
     * Calculates the x axis position for the value
     * 
     * @param value
     *            the value that points to the axis
     * @return the position of the value on X- axis
     */
    public double getXAxisPositionForValue(Object value) {
        // Maps a value to a pixel x. It asks the X model for the value's offset within the
        // adjusted span between the two inset axis ends, then adds the left inset end. Example:
        // adjusted ends 60 and 460 give a 400 pixel span; if the model places the value at 100,
        // the result is 160.
        double adjustment = 0;
        if (myXAxisModel != null) {
            adjustment = myXAxisModel.getValuePositionAtAxis(value, mySpaceAdjustedRightX - mySpaceAdjustedLeftX);
        } else {
            throw new IllegalStateException("X axis model is not set");
        }
        return mySpaceAdjustedLeftX + adjustment;
    }

    /**
     * Calculates the y axis position for the value
     * 
     * @param value
     *            the value that points to the axis
     * @param axisAlignYLeft
     *            tells if the query is done for axis align Y
     * @return the position of the value on Y- axis
     */
    public double getYAxisPositionForValue(Object value, boolean axisAlignYLeft) {
        // Pixel y grows downward, so the model's offset is measured up from the bottom end
        // myYRightEndY. Both axes use the same span from the plot top to its bottom. Example: top
        // 12 and bottom 212 give a span of 200, and an offset of 50 gives y 162.
        double adjustment = 0;
        if (axisAlignYLeft) {
            if (myYLeftAxisModel != null) {
                adjustment = myYLeftAxisModel.getValuePositionAtAxis(value, myYRightEndY - myYLeftStartY);
            } else {
                throw new IllegalStateException("Left Y axis model not in use");
            }
            return myYRightEndY - adjustment;
        } else {
            if (myYRightAxisModel != null) {
                adjustment = myYRightAxisModel.getValuePositionAtAxis(value, myYRightEndY - myYLeftStartY);
            } else {
                throw new IllegalStateException("Right Y axis model not in use");
            }
            return myYRightEndY - adjustment;
        }
    }

    /**
     * Gets the y axis starting point x coordinate
     * 
     * @return the y axis start x coordinate
     */
    public double getGraphXStart() {
        // Like the other getters here, returns the value written by the latest paint pass.
        return myYLeftStartX;
    }

    /**
     * Gets the (originally calculated) left y axis starting point x coordinate
     * adjusted by the space at axis end
     * 
     * @return the y axis x coordinate
     */
    public double getAdjustedGraphXStart() {
        // Equals the left axis start plus myAxisEndSpaceAmount, the first x at which values are
        // placed.
        return mySpaceAdjustedLeftX;
    }

    /**
     * Gets the y axis starting point y coordinate
     * 
     * @return the y axis start y coordinate
     */
    public double getGraphYStart() {
        return myYLeftStartY;
    }

    /**
     * Gets the y axis ending point x coordinate
     * 
     * @return the y axis end x coordinate
     */
    public double getGraphXEnd() {
        return myYRightEndX;
    }

    /**
     * Gets the (originally calculated) right y axis ending point x coordinate
     * adjusted by the space at axis end
     * 
     * @return the y axis x coordinate
     */
    public double getAdjustedGraphXEnd() {
        // Equals the right end minus myAxisEndSpaceAmount, the last x at which values are placed.
        return mySpaceAdjustedRightX;
    }

    /**
     * Gets the y axis ending point y coordinate
     * 
     * @return the y axis end y coordinate
     */
    public double getGraphYEnd() {
        // The bottom of the plot, where the X axis sits and its tick marks start.
        return myYRightEndY;
    }

    /**
     * Sets whether graph painting is ongoing; while it is, the dirty flag is
     * not changed.
     * 
     * @param paint
     *            tells if painting is ongoing
     */
    public void setGraphPaintingEnabled(boolean paint) {
        // While this is true, setDirty ignores every call, so the dirty flag keeps the value it
        // had when painting started.
        myIsPainting = paint;
    }

    /**
     * Convinience method for getting chart property
     * 
     * @param key
     *            the property key
     * @return the property or null if not found
     */
    public Object getChartProperty(Object key) {
        return myChartView.getChartProperty(key);
    }

    /**
     * Tells if graph value tooltips are shown
     * 
     * @return true if showing graph value tooltips
     */
    public boolean hasGraphTooltips() {
        return myHasGraphTooltip;
    }

    /**
     * Adds a tooltip for the given graph value area For example if only two
     * highest bars (of many others) needs tooltips then this method should be
     * used
     * 
     * @param graphValueArea
     *            the area of the graph bar
     * @param graphValue
     *            the text for tooltip
     */
    public void addValueTooltip(Shape graphValueArea, Object graphValue) {
        // Shapes are the map keys, so a shape equal to one already present keeps its first
        // tooltip. Rectangle keys compare by position and size.
        if (!myGraphValueTooltips.containsKey(graphValueArea)) {
            myGraphValueTooltips.put(graphValueArea, graphValue);
        }
    }

    /**
     * Adds a tooltip for the given graph area starting from start value and
     * ending to end value
     * 
     * @param start
     *            the starting value
     * @param end
     *            the ending value
     * @param value
     *            the tooltip
     */
    public void addHighLightToolTip(Object start, Object end, Object value) {
        // Converts both values to pixel x using the current axis layout and stores a rectangle
        // that starts at the top of the plot. Rectangles compare by value, so repeating the same
        // range keeps the first tooltip.
        double startx = getXAxisPositionForValue(start);
        double endx = getXAxisPositionForValue(end);
        Shape graphArea =
                        new Rectangle((int)startx, (int)this.getGraphYStart(), (int)(endx - startx),
                                      (int)this.getGraphYEnd());
        if (!myHighlightedAreaToolTips.containsKey(graphArea)) {
            myHighlightedAreaToolTips.put(graphArea, value);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
     */
    @Override
    public String getToolTipText(MouseEvent event) {
        // Returning null keeps Swing's own tooltip empty; tooltip text is shown only through the
        // InfoTip.
        return null;
    }

    /**
     * Gets dirty flag
     * 
     * @return true if this component needs painting
     */
    public boolean isDirty() {
        return myIsDirty;
    }

    /**
     * Sets dirty flag
     * 
     * @param isDirty
     *            is this component needs repainting
     */
    public void setDirty(boolean isDirty) {
        // Calls made while painting is flagged on are ignored.
        if (!myIsPainting) {
            myIsDirty = isDirty;
        }
    }

    /**
     * Paints the actual graph area
     * 
     * @param g
     *            Graphics to draw with
     */
    private void paintGraph(Graphics g) {
        // The margin is refreshed first because getGraphArea and every axis computation below read
        // it.
        myGraphMargin =
                        Boolean.TRUE.equals(getChartProperty("sparkline")) ? SPARKLINE_MARGINAL
                                                                           : GRAPH_MARGINAL;

        int width = getWidth();
        int height = getHeight();
        // A component with zero width or height paints nothing and leaves the axis layout fields
        // unchanged.
        if (width > 0 && height > 0) {
            Rectangle graphArea = getGraphArea();

            Graphics2D g2d = null;
            g2d = (Graphics2D)g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // A chartbackgroundcolor fills the whole component. Without one, a vertical gradient
            // is drawn only when the chart view's view exists and is opaque; otherwise the area is
            // left untouched.
            Color background = (Color)myChartView.getChartProperty("chartbackgroundcolor");
            if (background != null) {
                g2d.setColor(background);
                g2d.fillRect(0, 0, width, height);
            } else if (myChartView.getView() != null && myChartView.getView().isOpaque()) {
                GradientUtils.drawVerticalBackgroundGradient(this, g2d, new Rectangle(0, 0, width, height));
            }

            // The graph background is a rounded rectangle reaching 10 pixels past the axis ends on
            // each side, one pixel inside the border that paintGraphBorders draws. The ends are
            // computed here first because the axes are laid out only later in this pass.
            Color color = (Color)myChartView.getChartProperty("graphbackgroundcolor");
            boolean containsPieChart = containsPieChart();
            if (color != null) {
                g2d.setColor(color);
                calculateLeftEndLocation(graphArea);
                calculateRightEndLocation(graphArea);
                int backgroundWidth = (int)myYRightEndX - (int)myYLeftStartX + 20;
                if (backgroundWidth > 0) {
                    Object oldAa = NetUtils.antiAliasingOn(g2d);
                    // With a left Y model the axis sits at the edge of the left axis space rather
                    // than at the margin, so the rectangle shifts right by the axis space minus
                    // the margin. Example: area x 12, margin 12 and axis space 40 give a start of
                    // 24, so the rectangle begins at 14 plus 28, which is 42. That is ten pixels
                    // left of the axis at 52.
                    int chartXPosition = (int)myYLeftStartX - 10;
                    if (myYLeftAxisModel != null) {
                        chartXPosition += (getRequiredAxisSpace(myYLeftAxisModel) - myGraphMargin);
                        backgroundWidth -= (getRequiredAxisSpace(myYLeftAxisModel) - myGraphMargin);
                    }
                    if (myYRightAxisModel != null) {
                        backgroundWidth -=
                                        (getRequiredAxisSpace(myYRightAxisModel) + myGraphMargin - 42.);
                    }

                    // A pie chart gets the whole graph area filled instead of the rounded plot
                    // background.
                    if (containsPieChart) {
                        g2d.fill(graphArea);
                    } else {
                        g2d.fillRoundRect(chartXPosition, (int)myYLeftStartY - 11, backgroundWidth, (int)myYRightEndY
                                                                                                    - (int)myYLeftStartY
                                                                                                    + 23, 9, 9);
                    }
                    NetUtils.setAntialiasing(g2d, oldAa);
                }
            }
            // Renderers are told their axis maxima before anything that depends on the scaling is
            // painted.
            calculateAxisMaxValue();
            boolean containsContourChart = containsContourChart();
            if (!containsPieChart && !containsContourChart) {
                // The bands take the adjusted X range that the axis pass sets, so with bands to paint
                // the axes are first laid out without drawing (empty clip); they are painted over the
                // bands below.
                if (myXAxisModel.getHighLightedData() != null) {
                    Graphics2D layoutGraphics = (Graphics2D)g2d.create(0, 0, 0, 0);
                    paintAxis(layoutGraphics, graphArea);
                    layoutGraphics.dispose();
                }
                // With false, bands are filled across the plot behind the axes and graphs. Contour
                // graphs skip this fill and get edge lines on top later instead.
                paintHighLightedData(g2d, false);
            }

            // Pie charts have no axes, so no axis layout or border is painted for them.
            if (!containsPieChart) {
                paintAxis(g2d, graphArea);
            }
            // Missing-data bands are split by layer: BOTTOM areas go under the graphs and TOP
            // areas over them.
            paintMissingData(g2d, ChartConstants.DRAW_LAYER.BOTTOM);
            paintGraphs(g2d);
            if (containsContourChart) {
                paintHighLightedData(g2d, true);
            }
            paintMissingData(g2d, ChartConstants.DRAW_LAYER.TOP);
            // The zoom overlay spans the full plot height and uses only the box's x and width, so
            // zooming is horizontal.
            if ((Boolean)myChartView.getProperty("AllowZoom") && myIsZooming) {
                g2d.setColor((Color)myChartView.getProperty("ZoomBoundingBoxColor"));
                g2d.fillRect(myHorizontalZoomBoundingBox.x, myGraphPaintArea.getBounds().y,
                             myHorizontalZoomBoundingBox.width, myGraphPaintArea.getBounds().height);
            }
        }
    }

    /**
     * True when any graph model, shown or hidden, uses a pie renderer.
     */
    private boolean containsPieChart() {
        for (int i = 0; i < myChartView.getGraphModels().size(); i++) {
            GraphModel model = (GraphModel)myChartView.getGraphModels().get(i);
            if (model.getGraphRenderer() instanceof PieChartRenderer) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any graph model, shown or hidden, uses a contour renderer.
     */
    private boolean containsContourChart() {
        for (int i = 0; i < myChartView.getGraphModels().size(); i++) {
            GraphModel model = (GraphModel)myChartView.getGraphModels().get(i);
            if (model.getGraphRenderer() instanceof ContourGraphRenderer) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first model whose renderer is a column renderer, or null. That model's x values
     * decide the half-column inset at the axis ends.
     */
    private GraphModel getColumnGraphModel() {
        for (int i = 0; i < myChartView.getGraphModels().size(); i++) {
            GraphModel model = (GraphModel)myChartView.getGraphModels().get(i);
            GraphRenderer renderer = model.getGraphRenderer();
            if (renderer instanceof AbstractColumnGraphRenderer) {
                return model;
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     * 
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    @Override
    public void paintComponent(Graphics g) {
        paintGraph(g);
    }

    /**
     * Paints a red error cross over the graph area
     * 
     * @param g
     *            the graphics to paint with
     * @param graphArea
     *            the area to paint the cross on
     */
    protected void paintError(Graphics2D g, Rectangle graphArea) {
        // Draws the two diagonals of a box that runs from the margin-shifted left edge to the top
        // of the X-axis strip.
        g.setColor(Color.red);
        int x1 = graphArea.x + myGraphMargin;
        int y1 = graphArea.y;
        int x2 = graphArea.width + myGraphMargin;
        int y2 = graphArea.height - (int)getRequiredAxisSpace(myXAxisModel);

        g.drawLine(x1, y1, x2, y2);
        g.drawLine(x1, y2, x2, y1);
    }

    /**
     * Paint axis
     * 
     * @param g
     *            the graphics to paint on
     * @param graphArea
     *            the area to paint
     */
    protected void paintAxis(Graphics2D g, Rectangle graphArea) {

        // Antialiasing is turned off so one-pixel axis lines stay sharp. The previous hint is
        // restored before the borders are drawn.
        Object oldAa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        NetLookAndFeel.toggleTextAntialiasing(g);
        /* Paint axis */
        Color borderColor = (Color)myChartView.getChartProperty("bordercolor");

        // The axis end space insets the placement of values from the axis ends. With
        // spaceonaxisend on, the default spaceamount means an automatic gap, and any other amount
        // gets half a column width added. Without it, column charts with more than two x values
        // get half a column, and those with two or fewer get the automatic gap. When neither
        // branch applies, the field keeps its value from earlier passes.
        GraphModel columnGraphModel = getColumnGraphModel();
        int preferredHalfColumnWidth = getPreferredHalfColumnWidth(graphArea, columnGraphModel);
        if ((Boolean)getChartProperty("spaceonaxisend")) {
            int axisSpaceAmount = (Integer)getChartProperty("spaceamount");
            if (axisSpaceAmount == ChartConstants.DEFAULT_GRAPH_HORIZONTAL_AXIS_SPACE_AMOUNT) {
                myAxisEndSpaceAmount = calculateXAxisAutomaticGap(graphArea);
            } else {
                myAxisEndSpaceAmount = axisSpaceAmount + preferredHalfColumnWidth;
            }
        } else if (null != columnGraphModel) {
            Object[] xValues = columnGraphModel.toSeries().getXValues().toArray();
            if (xValues.length > 2) {
                myAxisEndSpaceAmount = preferredHalfColumnWidth;
            } else {
                myAxisEndSpaceAmount = calculateXAxisAutomaticGap(graphArea);
            }
        }

        // The order matters: the Y axis passes write the axis end fields and adjusted x ends,
        // which the X pass then reads for its spacing.
        paintLeftYAxis(g, graphArea, borderColor);
        paintRightYAxis(g, graphArea, borderColor);
        if (!(Boolean)getChartProperty("hidexaxis")) {
            paintAxisValueLines(g, myXAxisModel, graphArea, (Color)getChartProperty("gridcolor"));
        }

        // Restore old anti-aliasing hint
        NetUtils.setAntialiasing(g, oldAa);
        paintGraphBorders(g, graphArea);
    }

    /**
     * Half of the column renderer's preferred width for the model's x values, truncated to int; 0
     * when there is no column model.
     */
    private int getPreferredHalfColumnWidth(Rectangle graphArea, GraphModel columnGraphModel) {
        if (columnGraphModel != null) {
            Object[] xValues = columnGraphModel.toSeries().getXValues().toArray();
            return (int)(((AbstractColumnGraphRenderer)columnGraphModel.getGraphRenderer()).getPreferredColumnWidth(xValues,
                                                                                                                    graphArea) / 2);
        }
        return 0;
    }

    /**
     * Does nothing unless highlights exist and the ShowHighLight property is TRUE. Each area's
     * start and end values become pixel x positions, and its start marker color takes precedence
     * over the ChartHighLightColor property.
     */
    private void paintHighLightedData(Graphics2D g, boolean isContourGraph) {
        if (myXAxisModel.getHighLightedData() != null
            && (Boolean)getChartProperty("ShowHighLight")) {
            java.util.List<AxisModel.HighlightedDataArea> hlData = myXAxisModel.getHighLightedData();
            for (int x = 0; x < hlData.size(); x++) {
                AxisModel.HighlightedDataArea area = hlData.get(x);
                double xstart = getXAxisPositionForValue(area.getStartObj());
                double xend = getXAxisPositionForValue(area.getEndObj());
                Color color = area.getStartMarker().getColor();
                if (color != null) {
                    g.setColor(color);
                } else {
                    g.setColor((Color)getChartProperty("ChartHighLightColor"));
                }

                String highlightType = (String)getChartProperty("HighlighType");
                boolean sparkline = Boolean.TRUE.equals(getChartProperty("sparkline"));
                int y1 = (int)myYLeftStartY + 1;

                // The Lines type draws a vertical edge at each end of the range: 1 pixel wide in
                // sparkline mode and 2 otherwise, reaching offset pixels above the plot top and
                // below its bottom. An edge is skipped when it lies 10 or more pixels right of the
                // adjusted end.
                if ("Lines".equals(highlightType)) {
                    if (isContourGraph) {
                        g.setColor(NetUtils.getColor(g.getColor(), 0xC8));
                    }

                    Stroke oldStroke = g.getStroke();
                    g.setStroke(new BasicStroke(sparkline ? 1 : 2));
                    int offset = sparkline ? 1 : 4;
                    int y2 = y1 + myGraphPaintArea.getBounds().height + offset;
                    Object oldAa = NetUtils.antiAliasingOff(g);
                    if (xstart < getAdjustedGraphXEnd() + GRAPH_MARGINAL - SPARKLINE_MARGINAL) {
                        g.drawLine((int)xstart, y1 - offset, (int)xstart, y2);
                    }
                    // The end edge x is the start plus one plus the rounded range width. Example:
                    // start 100.4 and end 150.0 give 100 plus 1 plus 50, which is 151.
                    int highlightEndXLocation = (int)xstart + 1 + (int)Math.round(xend - xstart);
                    if (highlightEndXLocation < getAdjustedGraphXEnd() + GRAPH_MARGINAL
                                                                - SPARKLINE_MARGINAL) {
                        g.drawLine(highlightEndXLocation, y1 - offset, highlightEndXLocation, y2);
                    }
                    NetUtils.setAntialiasing(g, oldAa);
                    // The fill that follows uses a color derived from the line color through
                    // NetUtils.getColor.
                    g.setColor(NetUtils.getColor(g.getColor(), 0x2D));
                    g.setStroke(oldStroke);
                }
                // The fill is clamped to 10 pixels beyond each adjusted end, and its end never
                // comes before its start, so the width is never negative. Example: a range from 30
                // to 500 with adjusted ends 50 and 400 fills from 40 to 410, a width of 370.
                if (!isContourGraph) {
                    double fillEnd = Math.min(xend, getAdjustedGraphXEnd() + GRAPH_MARGINAL - SPARKLINE_MARGINAL);
                    double fillStart = Math.max(xstart, getAdjustedGraphXStart() - GRAPH_MARGINAL + SPARKLINE_MARGINAL);
                    fillEnd = Math.max(fillEnd, fillStart);
                    g.fillRect((int)fillStart + 1, y1, (int)Math.round(fillEnd - fillStart),
                               myGraphPaintArea.getBounds().height);
                }
                g.setColor(MISSING_DATA_TEXT_COLOR);
            }
        }
    }

    /**
     * Paints each missing-data area of the given layer as a MISSING_DATA_BACKGROUND_COLOR band
     * inset 2 pixels on each side. Its text, or MISSING_DATA_STR when none is set, is written
     * vertically in the middle. The graphics color is restored afterwards.
     */
    private void paintMissingData(Graphics2D g, ChartConstants.DRAW_LAYER layer) {
        if (myXAxisModel.getMissingData() != null) {
            java.util.List<AxisModel.MissingDataArea> missingData = myXAxisModel.getMissingData();
            Color oldColor = g.getColor();
            for (int i = 0; i < missingData.size(); i++) {
                AxisModel.MissingDataArea area = missingData.get(i);
                if (area.getLayer() == layer) {
                    g.setColor(MISSING_DATA_BACKGROUND_COLOR);
                    double startX = getXAxisPositionForValue(area.getStart());
                    double endX = getXAxisPositionForValue(area.getEnd());
                    String missingDataText = area.getText() != null ? area.getText() : MISSING_DATA_STR;
                    g.fillRect((int)startX + 2, (int)myYLeftStartY + 1,
                               (int)Math.round(endX - startX) - 4,
                               (int)(myYRightEndY - myYLeftStartY - 1));
                    g.setColor(MISSING_DATA_TEXT_COLOR);
                    // Rotating a quarter turn counter-clockwise about the band's bottom center
                    // turns the drawing x direction into upward, so xLoc plus yPos places the text
                    // yPos pixels above the bottom. yPos is half of the plot height left over
                    // after the text width, which centers the text. Example: height 200 and text
                    // 80 wide give yPos 60, so the text runs from 60 to 140 pixels above the
                    // bottom.
                    AffineTransform t = g.getTransform();
                    double xLoc = startX + (endX - startX) / 2;
                    double yPos =
                                    (myYRightEndY - myYLeftStartY - SwingUtilities.computeStringWidth(g.getFontMetrics(),
                                                                                                      missingDataText)) / 2;
                    g.rotate(-Math.PI / 2, xLoc, myYRightEndY);
                    g.drawString(missingDataText, (int)(xLoc + yPos), (int)myYRightEndY + g.getFont().getSize()
                                                                                          / 2);
                    g.setTransform(t);
                }
            }
            g.setColor(oldColor);
        }
    }

    /**
     * Paint axis value lines (i.e. the tiny value lines similar to the scale on
     * a ruler) and labels
     * 
     * @param g
     *            the graphics to paint on
     * @param axisModel
     *            the axis to take values from
     * @param graphArea
     *            the area that the graph is drawn on
     */
    protected void paintAxisValueLines(Graphics2D g, AxisModel axisModel, Rectangle graphArea,
                                       Color gridColor) {
        // Draws one axis's tick marks and labels; for a vertical axis it also writes the axis
        // layout fields. For the X axis, marks hang down from the bottom edge by the value line
        // length and are spaced evenly across the adjusted span. Example: adjusted ends 60 and 460
        // with 5 value lines give a spacing of 100.
        double axisLinePos = 0;
        double axisLineX1Pos = 0, axisLineX2Pos = 0;
        double axisLineY1Pos = 0, axisLineY2Pos = 0;
        g.setColor((Color)myChartView.getChartProperty("axiscolor"));

        double axisScale;
        if (axisModel.getType() == AxisType.HORIZONTAL) {
            axisLineY1Pos = myYRightEndY;
            axisLineY2Pos = myYRightEndY + myAxisValueLineLength;

            /* Calculate the position of the axis */
            axisScale =
                            (mySpaceAdjustedRightX - mySpaceAdjustedLeftX) / (axisModel.getValueLineCount() - 1.0);
            axisLinePos = mySpaceAdjustedLeftX;
            drawAxisEndsDescriptions(g);
        } else {
            // For a vertical axis the top is the graph area top and the bottom sits above the
            // X-axis strip. Marks are spaced evenly between them, and drawing starts at the
            // bottom.
            double requiredXAxisHeight = getRequiredAxisSpace(myXAxisModel);
            double requiredYAxisWidth = getRequiredAxisSpace(axisModel);

            double x1, y1, x2, y2;

            // The left axis stands at the graph area x plus its required width, and its marks
            // start 10 pixels less than the value line length to the left of it. This pass writes
            // the left start x and y and the adjusted left x.
            if (axisModel.equals(myYLeftAxisModel)) {
                x1 = graphArea.x + requiredYAxisWidth;
                y1 = graphArea.y;
                y2 = graphArea.getHeight() - requiredXAxisHeight;
                axisLineX1Pos = x1 - myAxisValueLineLength + 10.;
                axisLineX2Pos = x1;
                myYLeftStartX = x1;
                myYLeftStartY = y1;
                mySpaceAdjustedLeftX = x1 + myAxisEndSpaceAmount;
            } else {
                // y axis
                x1 = graphArea.getWidth() - requiredYAxisWidth;
                y1 = graphArea.y;

                x2 = graphArea.getWidth() - requiredYAxisWidth;
                y2 = graphArea.getHeight() - requiredXAxisHeight;
                axisLineX1Pos = x1;
                axisLineX2Pos = x1 + myAxisValueLineLength;
                myYRightEndX = x2;
                mySpaceAdjustedRightX = x2 - myAxisEndSpaceAmount;
                myYRightEndY = y2;
            }

            /* Calculate the position of the axis */
            axisScale = (y2 - y1) / (axisModel.getValueLineCount() - 1.0);
            axisLinePos = y2;
        }

        /* Paint axis value lines and labels */
        int gapForLabels = 6;
        // Chooses how often X labels are shown from the component width. When all labels, each
        // with a 6 pixel gap, would need at least the width, the interval becomes the rounded-up
        // ratio plus one. Example: 30 values of 40 pixels need 1380; a width of 600 gives a ratio
        // of 2.3, rounded up to 3, so every 4th label is shown. This runs on every axis pass, Y
        // passes included.
        double requiredSpace = 0;
        if (null != myXAxisModel) {
            if (null != myXAxisModel.getValues()) {
                requiredSpace =
                                myXAxisModel.getValues().size()
                                        * (myXAxisModel.getRequiredAxisValueLabelLenght(getFontMetrics(myAxisLabelFont)) + gapForLabels);
            }
            double availableSpace = getSize().getWidth();

            if (requiredSpace >= availableSpace) {
                int factor = (int)Math.ceil(requiredSpace / availableSpace);
                myXAxisModel.setValueLabelInterval(factor + 1);
            } else {
                myXAxisModel.setValueLabelInterval(1);
            }
        }

        // Sparklines skip ticks, grid lines and labels, but the layout fields above are still
        // written.
        if (!Boolean.TRUE.equals(getChartProperty("sparkline"))) {
            paintAxisValueLinesAndLabels(g, axisModel, axisLinePos, axisLineX1Pos, axisLineX2Pos, axisLineY1Pos,
                                         axisLineY2Pos, axisScale, gridColor);
        }
    }

    /**
     * Splits the span between the left axis and the right end into one more part than there are X
     * value lines, dropping fractions. Example: width 588, margin 12, 30 pixels of extra label
     * space and no right axis put the end at 546. A left axis space of 40 puts the start at 52,
     * and the 494 pixel span over 5 parts gives 98.
     */
    private int calculateXAxisAutomaticGap(Rectangle graphArea) {
        int values = myXAxisModel.getValueLineCount() + 1;
        double requiredLeftYAxisWidth = myYLeftAxisModel != null
                                                                ? getRequiredAxisSpace(myYLeftAxisModel)
                                                                : 0;
        double requiredRightYAxisWidth = myYRightAxisModel != null
                                                                 ? getRequiredAxisSpace(myYRightAxisModel)
                                                                 : 0;
        double graphAreaEnd = (double)graphArea.width - myGraphMargin - calculateXAxisExtraSpace()
                              - requiredRightYAxisWidth;
        double graphAreaStart = graphArea.x + requiredLeftYAxisWidth;
        return ((int)((graphAreaEnd - graphAreaStart)) / values);
    }

    /**
     * Paints the borders for the graph area (drop-shadows etc.)
     * 
     * @param g
     *            the graphics to draw on
     * @param graphArea
     *            the graph area
     */
    protected void paintGraphBorders(Graphics2D g, Rectangle graphArea) {
        // The border and drop shadow use the same frame as the background: 10 pixels outside each
        // axis end, 12 above the top and 12 below the bottom. Nothing is drawn when the ends leave
        // no positive width.
        int width = (int)myYRightEndX - (int)myYLeftStartX + 20;
        if (width > 0) {
            NetUtils.drawCurvedDropShadow(g, (int)myYLeftStartX - 7, (int)myYRightEndY + 13, width - 6, true);
            NetUtils.drawRoundedRect(g,
                                     (Color)getChartProperty("bordercolor"),
                                     (int)myYLeftStartX - 10,
                                     (int)myYLeftStartY - 12,
                                     width,
                                     (int)myYRightEndY - (int)myYLeftStartY + 24,
                                     9);
        }
    }

    /**
     * Writes the X model's optional start and end descriptions below the value labels. Each is
     * placed past the tick length, the label gap, the description distance, the font size
     * increment and the text's own height. The previous color is restored.
     */
    private void drawAxisEndsDescriptions(Graphics2D g) {
        Color oldColor = g.getColor();
        g.setColor(ChartConstants.DEFAULT_CHART_AXIS_VALUE_DESCRIPTION_COLOR);
        float xLoc, yLoc;
        if (myXAxisModel.getStartDescription() != null) {
            GlyphVector startDesc =
                            myAxisLabelFont.createGlyphVector(g.getFontRenderContext(),
                                                              myXAxisModel.getStartDescription());

            // The start description is centered on the left axis start x, not on the adjusted
            // start.
            xLoc = (float)(myYLeftStartX - startDesc.getVisualBounds().getWidth() / 2);
            yLoc =
                            (float)(myYRightEndY + startDesc.getVisualBounds().getHeight()
                                    + DESCRIPTION_VALUE_DISTANCE + myAxisValueLineLength
                                    + NetLookAndFeel.getFontSizeIncrement()
                                    + AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP);
            g.drawGlyphVector(startDesc, xLoc, yLoc);
        }

        if (myXAxisModel.getEndDescription() != null) {
            GlyphVector endDesc =
                            myAxisLabelFont.createGlyphVector(g.getFontRenderContext(),
                                                              myXAxisModel.getEndDescription());
            // The end description is centered on the right end x, not on the adjusted end.
            xLoc = (float)(myYRightEndX - endDesc.getVisualBounds().getWidth() / 2);
            yLoc =
                            (float)(myYRightEndY + endDesc.getVisualBounds().getHeight()
                                    + DESCRIPTION_VALUE_DISTANCE + myAxisValueLineLength
                                    + NetLookAndFeel.getFontSizeIncrement()
                                    + AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP);
            g.drawGlyphVector(endDesc, xLoc, yLoc);
        }
        g.setColor(oldColor);
    }

    /**
     * Paints an axis value label and possibly axis value description
     * 
     * @param graphics
     *            the graphics to paint on
     * @param axisModel
     *            the axis model
     * @param scaleLabelText
     *            the axis value label text
     * @param scaleLineX
     *            the x coordinate of the axis scale line
     * @param scaleLineY
     *            the y coordinate of the axis scale line
     * @param axisValueIndex
     *            the index of the axis value label text
     */
    protected void paintAxisValueLabelAndDesc(Graphics2D graphics, AxisModel axisModel,
                                              String scaleLabelText, double scaleLineX, double scaleLineY,
                                              int axisValueIndex) {
        // Places the label at the tick end and rotates the graphics about that point by the
        // model's orientation in degrees, reduced modulo 360. The text is then offset within the
        // rotated frame. The original transform is restored before the optional description is
        // drawn, so the description is never rotated.
        GlyphVector glyphVector =
                        myAxisLabelFont.createGlyphVector(graphics.getFontRenderContext(), scaleLabelText);
        float xLabel = (float)scaleLineX;
        float yLabel = (float)(scaleLineY);

        AffineTransform origTransform = graphics.getTransform();

        int rotation = axisModel.getValueLabelOrientation() % 360;

        // X labels start the label gap plus half the text height below the tick end. Steep angles,
        // over 20 and under 160 or over 200 and under 340, keep the text start at the pivot,
        // except that above 180 the text moves back a full width so it ends there. Other angles
        // center the text on the tick. Example: a label 40 wide at 0 degrees moves back 20.
        if (axisModel.getType() == AxisType.HORIZONTAL) {

            yLabel += AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP;

            yLabel += glyphVector.getVisualBounds().getHeight() / 2;

            graphics.rotate(Math.toRadians(rotation), xLabel, yLabel);

            // Adjust the position based on the value label orientation.
            yLabel += (float)glyphVector.getVisualBounds().getHeight() / 2;

            if ((rotation > 20 && rotation < 160) || (rotation > 200 && rotation < 340)) {
                if (rotation > 180) {
                    xLabel -= (float)glyphVector.getVisualBounds().getWidth();
                }
            } else {
                xLabel -= (float)glyphVector.getVisualBounds().getWidth() / 2;
            }
        } else {
            // Y labels move away from the axis by the gap plus half the text height, to the left
            // for the left axis and to the right for the right axis. Near-vertical angles,
            // strictly between 70 and 110 or between 250 and 290, center the text. Otherwise
            // left-axis text is right-aligned against the pivot unless it is turned between 90 and
            // 270, and right-axis text starts at the pivot, moving forward a full width when
            // turned strictly between 90 and 270.
            if (axisModel.equals(myYLeftAxisModel)) {
                xLabel -= AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP;
                xLabel -= glyphVector.getVisualBounds().getHeight() / 2;
            } else {
                xLabel += AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP;
                xLabel += glyphVector.getVisualBounds().getHeight() / 2;
            }

            graphics.rotate(Math.toRadians(rotation), xLabel, yLabel);

            // Adjust the position based on the value label orientation.
            yLabel += (float)glyphVector.getVisualBounds().getHeight() / 2;
            if ((rotation > 70 && rotation < 110) || (rotation > 250 && rotation < 290)) {
                xLabel -= glyphVector.getVisualBounds().getWidth() / 2;
            } else if ((rotation >= 90 && rotation <= 270) || (!axisModel.equals(myYLeftAxisModel))) {
                if (rotation > 90 && rotation < 270 && axisModel.equals(myYRightAxisModel)) {
                    xLabel += glyphVector.getVisualBounds().getWidth();
                }
            } else {
                xLabel -= glyphVector.getVisualBounds().getWidth();
            }
        }

        Color oldColor = graphics.getColor();
        graphics.setColor(ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_COLOR);
        graphics.drawGlyphVector(glyphVector, xLabel, yLabel);
        graphics.setTransform(origTransform);
        // A description is drawn only for horizontal labels that have one at this index. It goes
        // at the label's x and y, shifted down by DESCRIPTION_VALUE_DISTANCE plus the font size
        // increment.
        if (axisModel.getValueLabelOrientation() == ChartConstants.VALUE_LABEL_ORIENTATION_HORIZONTAL && axisModel.getValueDescription(axisValueIndex) != null) {
            GlyphVector descVector =
                            myAxisLabelFont.createGlyphVector(graphics.getFontRenderContext(),
                                                              axisModel.getValueDescription(axisValueIndex));
            graphics.setColor(ChartConstants.DEFAULT_CHART_AXIS_VALUE_DESCRIPTION_COLOR);
            graphics.drawGlyphVector(descVector, xLabel, yLabel + DESCRIPTION_VALUE_DISTANCE
                                                         + NetLookAndFeel.getFontSizeIncrement());
        }
        graphics.setColor(oldColor);
    }

    /**
     * Calculating maximum values for all renderers.
     */
    private void calculateAxisMaxValue() {
        // Groups the series of shown models by renderer and orders each renderer once by its
        // priority. Every renderer then gets all its series so it can set its axis maximum before
        // painting.
        java.util.Map<GraphRenderer, List<XYSeries>> rendererSeriesMap = new HashMap<GraphRenderer, List<XYSeries>>();
        myPriorityArray = new Object[2][myChartView.getGraphModels().size()];
        for (int i = 0; i < myChartView.getGraphModels().size(); i++) {
            GraphModel model = (GraphModel)myChartView.getGraphModels().get(i);
            if (model.isGraphShown()) {
                if (rendererSeriesMap.containsKey(model.getGraphRenderer())) {
                    List<XYSeries> rendererSeries = rendererSeriesMap.get(model.getGraphRenderer());
                    rendererSeries.add(model.toSeries());
                } else {
                    List<XYSeries> rendererSeries = new ArrayList<XYSeries>();
                    rendererSeries.add(model.toSeries());
                    rendererSeriesMap.put(model.getGraphRenderer(), rendererSeries);
                    // Every renderer of a shown model must extend AbstractBaseGraphRenderer, or
                    // this cast throws.
                    AbstractBaseGraphRenderer rend = (AbstractBaseGraphRenderer)model.getGraphRenderer();
                    searchPlace(model.getGraphRenderer(), getPriority(rend), 0);
                }
            }
        }
        // Walks the priority table from its last slot down, in the same order paintGraphs uses.
        // Slots past the number of distinct renderers stay null and are skipped.
        for (int i = myChartView.getGraphModels().size() - 1; i >= 0; i--) {
            if (myPriorityArray[1][i] != null) {
                GraphRenderer rend = (GraphRenderer)myPriorityArray[1][i];
                rend.setAxisMaxValue(rendererSeriesMap.get(rend));
            }
        }
    }

    /**
     * Paints the actual graphs in this <code>GraphView</code>
     * 
     * @param g
     *            the Graphics to paint with
     */
    protected void paintGraphs(Graphics2D g) {
        // With graph tooltips on, the old tooltip areas are dropped so renderers register areas
        // for the current layout.
        if (myHasGraphTooltip) {
            myGraphValueTooltips.clear();
            myHighlightedAreaToolTips.clear();
        }
        // Rebuilds, from the current models, the same grouping and priority table as
        // calculateAxisMaxValue. Example: renderers with priorities 5, 1 and 3 are stored as 1, 3,
        // 5 and painted as 5, 3, then 1, so the lowest number ends up on top.
        java.util.Map<GraphRenderer, List<XYSeries>> rendererSeriesMap = new HashMap<GraphRenderer, List<XYSeries>>();
        myPriorityArray = new Object[2][myChartView.getGraphModels().size()];
        for (int i = 0; i < myChartView.getGraphModels().size(); i++) {
            GraphModel model = (GraphModel)myChartView.getGraphModels().get(i);
            if (model.isGraphShown()) {
                if (rendererSeriesMap.containsKey(model.getGraphRenderer())) {
                    List<XYSeries> rendererSeries = rendererSeriesMap.get(model.getGraphRenderer());
                    rendererSeries.add(model.toSeries());
                } else {
                    List<XYSeries> rendererSeries = new ArrayList<XYSeries>();
                    rendererSeries.add(model.toSeries());
                    rendererSeriesMap.put(model.getGraphRenderer(), rendererSeries);
                    AbstractBaseGraphRenderer rend = (AbstractBaseGraphRenderer)model.getGraphRenderer();
                    searchPlace(model.getGraphRenderer(), getPriority(rend), 0);
                }
            }
        }
        for (int i = myChartView.getGraphModels().size() - 1; i >= 0; i--) {
            if (myPriorityArray[1][i] != null) {
                GraphRenderer rend = (GraphRenderer)myPriorityArray[1][i];
                rend.paintGraphs(rendererSeriesMap.get(rend), g, myGraphPaintArea);
            }
        }

        // Thresholds are drawn after every graph, in the map's iteration order, which HashMap
        // leaves unspecified.
        Iterator<Map.Entry<GraphRenderer, List<XYSeries>>> iterator =
                        rendererSeriesMap.entrySet().iterator();
        iterator = rendererSeriesMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<GraphRenderer, List<XYSeries>> entry = iterator.next();
            GraphRenderer rend = entry.getKey();
            rend.paintThresholds(rendererSeriesMap.get(rend), g, myGraphPaintArea);
        }

        // Sparklines leave out notes.
        boolean sparkline = Boolean.TRUE.equals(getChartProperty("sparkline"));
        if (!sparkline) {
            paintNotes(g);
        }
    }

    /**
     * Draws each series note as a balloon with a small arrow and white bold text, for every model
     * with a note, shown or not. Without a note position the balloon points at the series' highest
     * X and highest Y values, 12 pixels to the left. With a position, its coordinates are
     * percentages of the component size. Example: position (50, 25) on a 400 by 200 component
     * gives (200, 50).
     */
    protected void paintNotes(Graphics2D g) {
        // Paint the Notes on the graph.
        for (int i = 0; i < myChartView.getGraphModels().size(); i++) {
            GraphModel model = (GraphModel)myChartView.getGraphModels().get(i);
            XYSeries series = model.toSeries();
            if (series.getNote() != null) {
                String note = series.getNote();
                Point notePosition = series.getNotePosition();
                double x, y;
                if (notePosition == null) {
                    x = this.getXAxisPositionForValue(series.getHighestXAsNumber())
                        - GRAPH_MARGINAL;
                    y = this.getYAxisPositionForValue(series.getHighestYAsNumber(), true);
                } else {
                    x = notePosition.getX() * getWidth() / 100;
                    y = notePosition.getY() * getHeight() / 100;

                }
                // The bold font is set on the shared graphics and is not reset, so later drawing
                // on this graphics stays bold.
                g.setFont(g.getFont().deriveFont(Font.BOLD));
                int width = SwingUtilities.computeStringWidth(getFontMetrics(g.getFont()), note);
                int height = getFontMetrics(this.getFont()).getHeight();
                int margin = 4;
                Object oldAa = NetUtils.antiAliasingOn(g);
                int noteTotalWidth = width + margin * 2 + 5;
                // The note x is pulled left so the balloon ends no later than 36 pixels past the
                // right axis end. Example: a right end of 500 and text 60 wide give a total width
                // of 73, so x is at most 463.
                double notex = Math.min(x, getGraphXEnd() + GRAPH_AREA_MARGINAL_WIDTH * 3
                                           - noteTotalWidth);
                // The balloon sits above the point by the text height plus 12 plus the margin. The
                // arrow icon is painted at an offset from the point, and the text baseline is one
                // line height above the point.
                RectangularShape roundRect =
                                NetUtils.getRoundedRect(this, (int)notex - margin - 2, (int)y - height
                                                                                       - GRAPH_AREA_MARGINAL_WIDTH
                                                                                       - margin,
                                                        noteTotalWidth,
                                                        height + 2 * margin, 10);

                GradientUtils.drawVerticalGradient(this, g, "Balloon.backgroundGradient",
                                                   roundRect);
                PArrowIcon callout =
                                new PArrowIcon(9, 5, NetLookAndFeel.getBlack(),
                                               5);
                callout.paintIcon(this, g, (int)x + 8, (int)y - 11);
                NetUtils.setAntialiasing(g, oldAa);

                g.setColor(Color.WHITE);
                g.drawString(note, (int)notex, (int)y - height);
            }
        }
    }

    private int getPriority(AbstractBaseGraphRenderer renderer) {
        return renderer.getPriority();
    }

    /**
     * Inserts a renderer into the priority table, which is kept in ascending priority from the
     * given index. At the first empty slot the renderer is stored. At the first slot with a larger
     * priority it takes that slot, and the displaced renderer is inserted again from there. Equal
     * priorities keep insertion order because only a strictly larger priority is displaced.
     * Setting y to the model count ends the loop after a placement. The table has one slot per
     * model, enough for every distinct renderer.
     */
    private void searchPlace(GraphRenderer rend, int x, int index) {
        for (int y = index; y < myChartView.getGraphModels().size(); y++) {
            if (myPriorityArray[0][y] != null) {
                int arrayPriority = (Integer)myPriorityArray[0][y];
                if (x < arrayPriority) {
                    GraphRenderer tempRenderer = (GraphRenderer)myPriorityArray[1][y];
                    myPriorityArray[1][y] = rend;
                    myPriorityArray[0][y] = x;
                    searchPlace(tempRenderer, arrayPriority, y);
                    y = myChartView.getGraphModels().size();
                }
            } else {
                myPriorityArray[0][y] = x;
                myPriorityArray[1][y] = rend;
                y = myChartView.getGraphModels().size();
            }
        }
    }

    /**
     * With a left Y model, paintAxisValueLines draws ticks and labels and sets the layout fields;
     * the grid is drawn from this side only when no right model exists. Without one, the ends come
     * from the margin and a single border-colored line is drawn on the left down to the top of the
     * X-axis strip.
     */
    private void paintLeftYAxis(Graphics2D graphics, Rectangle graphArea, Color borderColor) {
        if (myYLeftAxisModel != null) {
            if (paintGraphGrid() && myYRightAxisModel == null) {
                paintAxisValueLines(graphics, myYLeftAxisModel, graphArea,
                                    (Color)getChartProperty("gridcolor"));
            } else {
                paintAxisValueLines(graphics, myYLeftAxisModel, graphArea, null);
            }
        } else {
            calculateLeftEndLocation(graphArea);
            mySpaceAdjustedLeftX = myYLeftStartX + myAxisEndSpaceAmount;

            double x2 = (double)graphArea.x + myGraphMargin;
            double y2 = graphArea.height - getRequiredAxisSpace(myXAxisModel);
            graphics.setColor(borderColor);
            myAxisLine.setLine(myYLeftStartX, myYLeftStartY, x2, y2);
            graphics.draw(myAxisLine);
        }

    }

    /**
     * The right axis draws the grid whenever paintGraphGrid allows it, which with two Y axes
     * requires equal line counts. Without a right model it only computes the right end.
     */
    private void paintRightYAxis(Graphics2D graphics, Rectangle graphArea, Color borderColor) {
        if (myYRightAxisModel != null) {
            if (paintGraphGrid()) {
                paintAxisValueLines(graphics, myYRightAxisModel, graphArea,
                                    (Color)getChartProperty("gridcolor"));
            } else {
                paintAxisValueLines(graphics, myYRightAxisModel, graphArea, null);
            }
        } else {
            calculateRightEndLocation(graphArea);
        }
    }

    /**
     * The left end used when no left axis space is reserved: the margin inside the graph area.
     */
    private void calculateLeftEndLocation(Rectangle graphArea) {
        myYLeftStartX = (double)graphArea.x + myGraphMargin;
        myYLeftStartY = graphArea.y;
    }

    /**
     * The right end x is the graph area width when the Y axis is hidden. Otherwise the margin is
     * taken off, and with non-vertical X labels the label extra space as well, so the last label
     * fits. The bottom sits above the X-axis strip, and the adjusted right x applies the current
     * end space.
     */
    private void calculateRightEndLocation(Rectangle graphArea) {
        double x2;
        if ((Boolean)getChartProperty("hideyaxis")) {
            x2 = graphArea.width;
        } else {
            if (myXAxisModel.getValueLabelOrientation() != ChartConstants.VALUE_LABEL_ORIENTATION_VERTICAL) {
                x2 = (double)graphArea.width - myGraphMargin - calculateXAxisExtraSpace();
            } else {
                x2 = (double)graphArea.width - myGraphMargin;
            }
        }

        double y2 = graphArea.height - getRequiredAxisSpace(myXAxisModel);
        myYRightEndX = x2;
        myYRightEndY = y2;
        mySpaceAdjustedRightX = x2 - myAxisEndSpaceAmount;
    }

    private void paintAxisValueLinesAndLabels(Graphics2D graphics, AxisModel axisModel,
                                              double axisLinePos, double axisLineX1Pos, double axisLineX2Pos,
                                              double axisLineY1Pos, double axisLineY2Pos, double axisScale,
                                              Color gridColor) {
        // gridvisibility and showVerticalAxisLabels must both be set, since both are unboxed here.
        int gridVisibility = (Integer)myChartView.getChartProperty("gridvisibility");
        Boolean showVerticalAxisLabels = (Boolean)myChartView.getChartProperty("showVerticalAxisLabels");

        // Each value line index yields one tick. A null label text means no label at that index.
        for (int scaleLineIndex = 0; scaleLineIndex < axisModel.getValueLineCount(); scaleLineIndex++) {
            String scaleLabelText = axisModel.getAxisValueLabel(scaleLineIndex);

            /* Paint axis line value */
            if (axisModel.getType() == AxisType.HORIZONTAL) {
                // X ticks get vertical grid lines in the ALL, VERTICAL_ONLY and
                // VERTICAL_HORIZONTAL_MINIMUM modes when a grid color is passed. They get tick
                // marks in the same modes, 3 pixels longer where a label exists and extended lines
                // are on.
                if (gridColor != null
                    && (gridVisibility == ChartConstants.GRID_VISIBILITY_ALL
                        || gridVisibility == ChartConstants.GRID_VISIBILITY_VERTICAL_ONLY || gridVisibility == ChartConstants.GRID_VISIBILITY_VERTICAL_HORIZONTAL_MINIMUM)) {
                    drawVerticalGridLine(graphics, axisLinePos, axisLineY2Pos, gridColor);
                }

                // Draw the value mark, but make it 3 px longer if there's a
                // label and extended value lines are in use.

                if (myXAxisModel != null
                    && (gridVisibility == ChartConstants.GRID_VISIBILITY_ALL
                        || gridVisibility == ChartConstants.GRID_VISIBILITY_VERTICAL_ONLY || gridVisibility == ChartConstants.GRID_VISIBILITY_VERTICAL_HORIZONTAL_MINIMUM)) {

                    if (scaleLabelText != null && myUseExtendedValueLines) {
                        myAxisLine.setLine(axisLinePos, axisLineY1Pos, axisLinePos, axisLineY2Pos
                                                                                    + AXIS_VALUE_LINE_EXTENDED_LENGTH);
                        graphics.draw(myAxisLine);
                    } else {
                        myAxisLine.setLine(axisLinePos, axisLineY1Pos, axisLinePos, axisLineY2Pos);
                        graphics.draw(myAxisLine);
                    }
                }

                /* Paint axis line value label */
                if (scaleLabelText != null) {
                    paintAxisValueLabelAndDesc(graphics, axisModel, scaleLabelText, axisLinePos, axisLineY2Pos,
                                               scaleLineIndex);
                }
                axisLinePos += axisScale;
            } else {
                // Vertical-axis ticks get horizontal grid lines in the ALL and HORIZONTAL_ONLY
                // modes. In VERTICAL_HORIZONTAL_MINIMUM mode only index 0, the bottom line, gets
                // one, passed an offset of 24.
                if (gridColor != null
                    && (gridVisibility == ChartConstants.GRID_VISIBILITY_ALL
                        || gridVisibility == ChartConstants.GRID_VISIBILITY_HORIZONTAL_ONLY || (scaleLineIndex == 0 && gridVisibility == ChartConstants.GRID_VISIBILITY_VERTICAL_HORIZONTAL_MINIMUM))) {
                    int xOffset = gridVisibility == ChartConstants.GRID_VISIBILITY_VERTICAL_HORIZONTAL_MINIMUM ? 24 : 0;
                    paintHorizontalGridLine(graphics, axisModel, gridColor, xOffset, axisLinePos,
                                            axisLineX2Pos);
                }
                // Tick marks on a vertical axis are drawn only in the ALL and HORIZONTAL_ONLY
                // modes.
                if (myXAxisModel != null
                    && (gridVisibility == ChartConstants.GRID_VISIBILITY_ALL || gridVisibility == ChartConstants.GRID_VISIBILITY_HORIZONTAL_ONLY)) {

                    // Increase the mark by three pixels if we have a longer
                    // axis line here
                    if (scaleLabelText != null && myUseExtendedValueLines) {

                        /*
                         * If it is the left Y Axis, LineX1 has been extended;
                         * otherwise, LineX2 needs extending.
                         */

                        if (axisModel.equals(myYLeftAxisModel)) {
                            myAxisLine.setLine(axisLineX1Pos - AXIS_VALUE_LINE_EXTENDED_LENGTH,
                                               axisLinePos, axisLineX2Pos, axisLinePos);
                            graphics.draw(myAxisLine);
                        } else {
                            myAxisLine.setLine(axisLineX1Pos, axisLinePos, axisLineX2Pos
                                                                           + AXIS_VALUE_LINE_EXTENDED_LENGTH,
                                               axisLinePos);
                            graphics.draw(myAxisLine);
                        }
                    } else {
                        myAxisLine.setLine(axisLineX1Pos, axisLinePos, axisLineX2Pos, axisLinePos);
                        graphics.draw(myAxisLine);
                    }
                }

                /* Paint axis line value label */
                if (showVerticalAxisLabels) {
                    if (scaleLabelText != null) {
                        if (axisModel.equals(myYLeftAxisModel)) {
                            paintAxisValueLabelAndDesc(graphics, axisModel, scaleLabelText, axisLineX1Pos, axisLinePos,
                                                       scaleLineIndex);
                        } else {
                            paintAxisValueLabelAndDesc(graphics, axisModel, scaleLabelText, axisLineX2Pos, axisLinePos,
                                                       scaleLineIndex);
                        }
                    }
                }
                // Ticks climb from the bottom, so each step subtracts the spacing.
                axisLinePos -= axisScale;
            }
        }
    }

    /**
     * Runs from the bottom edge, which is the tick start minus the tick length, up to the plot
     * top.
     */
    private void drawVerticalGridLine(Graphics2D graphics, double axisLinePos, double axisLineY2Pos,
                                      Color gridColor) {
        Color oldColor = graphics.getColor();
        graphics.setColor(gridColor);
        myAxisLine.setLine(axisLinePos, axisLineY2Pos - myAxisValueLineLength, axisLinePos,
                           myYLeftStartY);
        graphics.draw(myAxisLine);
        graphics.setColor(oldColor);
    }

    /**
     * For the left axis the line runs from the axis to the width minus the margin and the X label
     * extra space, with both ends stretched by xOffset. For the right axis it spans the two axis
     * ends and xOffset is not used.
     */
    private void paintHorizontalGridLine(Graphics2D graphics, AxisModel axisModel, Color gridColor,
                                         int xOffset, double grapLineYPos, double scaleLineX2Pos) {
        Color oldColor = graphics.getColor();
        graphics.setColor(gridColor);
        double graphLineX1Pos = 0, graphLineX2Pos = 0;

        if (axisModel.equals(myYLeftAxisModel)) {
            graphLineX1Pos = scaleLineX2Pos - xOffset;
            graphLineX2Pos =
                            getGraphArea().width - myGraphMargin - calculateXAxisExtraSpace() + xOffset;
        } else {
            graphLineX1Pos = myYLeftStartX;
            graphLineX2Pos = myYRightEndX;
        }

        myAxisLine.setLine(graphLineX1Pos, grapLineYPos, graphLineX2Pos, grapLineYPos);
        graphics.draw(myAxisLine);
        graphics.setColor(oldColor);
    }

    /**
     * Gets the the area that the graph is drawn in
     * 
     * @return the rectangle.
     */
    private Rectangle getGraphArea() {
        // Builds the plot frame inside the component. x is the margin. y is the margin plus half
        // the larger required space of any Y axis whose labels are not horizontal. Width and
        // height take off 12 and 15 pixels, or 2 each for sparklines. Example: margin 12 and a
        // rotated left axis needing 40 give y 32.
        Rectangle area = new Rectangle();
        area.x = myGraphMargin;
        double yLeftMaxHeight = -1, yRightMaxHeight = -1;
        boolean leftChanged = false;
        boolean rightChanged = false;
        if (myYLeftAxisModel != null) {
            if (myYLeftAxisModel.getValueLabelOrientation() != ChartConstants.VALUE_LABEL_ORIENTATION_HORIZONTAL) {
                yLeftMaxHeight = getRequiredAxisSpace(myYLeftAxisModel) / 2;
                leftChanged = true;
            }
        }
        if (myYRightAxisModel != null) {
            if (myYRightAxisModel.getValueLabelOrientation() != ChartConstants.VALUE_LABEL_ORIENTATION_HORIZONTAL) {
                yRightMaxHeight = getRequiredAxisSpace(myYRightAxisModel) / 2;
                rightChanged = true;
            }
        }
        if (leftChanged == false && rightChanged == false) {
            area.y = myGraphMargin;
        } else {
            if (yLeftMaxHeight > yRightMaxHeight) {
                area.y = myGraphMargin + (int)yLeftMaxHeight;
            } else {
                area.y = myGraphMargin + (int)yRightMaxHeight;
            }
        }
        boolean sparkline = Boolean.TRUE.equals(getChartProperty("sparkline"));
        area.width = getWidth() - (sparkline
                                                           ? SPARKLINE_AREA_MARGINAL_WIDTH
                                                           : GRAPH_AREA_MARGINAL_WIDTH);
        area.height = getHeight()
                      - (sparkline
                                               ? SPARKLINE_AREA_MARGINAL_HEIGHT
                                               : GRAPH_AREA_MARGINAL_HEIGHT);
        return area;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Component#getBackground()
     */
    @Override
    public Color getBackground() {
        // Falls back to a fixed color decoded by NetUtils when no background is set.
        return super.getBackground() != null
                                            ? super.getBackground()
                                            : NetUtils.decodeColor("#EBEBEB");
    }

    /**
     * Gets the required space for the axis lines and values.<br>
     * The required space depends on the axis type and the orientation of the
     * value descriptions.
     * 
     * @param axisModel
     *            the axis model
     * @return the required space in pixles
     */
    private double getRequiredAxisSpace(AxisModel axisModel) {
        // Space an axis strip must reserve: zero for a hidden axis. Otherwise it is the tick
        // length, plus the model's label size for the X axis, or for Y axes when
        // showVerticalAxisLabels is TRUE, plus 3 more when long lines for labels are on. Example:
        // tick length 5, label size 30 and long lines give 38.
        if (axisModel.getType() == AxisType.HORIZONTAL && (Boolean)getChartProperty("hidexaxis")) {
            return 0;
        }
        if (((axisModel.getType() == AxisType.LEFT_VERTICAL || axisModel.getType() == AxisType.RIGHT_VERTICAL) && (Boolean)getChartProperty("hideyaxis"))) {
            return 0;
        }

        double reqSpace = myAxisValueLineLength;

        if (axisModel.getType() == AxisType.HORIZONTAL
            || Boolean.TRUE.equals(getChartProperty("showVerticalAxisLabels"))) {
            Object prototypeValue = getChartProperty("yaxisprototypevalue");
            reqSpace += axisModel.getRequiredAxisValueLabelSize(getFontMetrics(myAxisLabelFont),
                                                                prototypeValue);
        }

        // Add the extended value line length if the chart uses longer value
        // lines for labels.
        if (((Boolean)getChartProperty("longlineforlabel")).booleanValue()) {
            reqSpace += AXIS_VALUE_LINE_EXTENDED_LENGTH;
        }

        return reqSpace;
    }

    /**
     * Should the grid be painted.
     * 
     * @return true if there is a color defined for the graph grid (line)
     */
    private boolean paintGraphGrid() {
        // With both Y axes present, a grid is drawn only when their value line counts match, so
        // one set of grid lines serves both scales.
        Object gridColor = getChartProperty("gridcolor");
        if (gridColor != null) {
            if (myYLeftAxisModel != null && myYRightAxisModel != null) {
                return myYLeftAxisModel.getValueLineCount() == myYRightAxisModel.getValueLineCount();
            }
            return true;
        }
        return false;
    }

    /**
     * Calculates the extra space needed by the x axis
     * 
     * @return the extra space in pixels
     */
    private double calculateXAxisExtraSpace() {
        // Room the X labels need at the right end, measured with the axis font and the prototype
        // value; zero for vertical labels.
        double space = 0;
        FontMetrics fm = getFontMetrics(myAxisLabelFont);
        if (myXAxisModel.getValueLabelOrientation() != ChartConstants.VALUE_LABEL_ORIENTATION_VERTICAL) {
            Object prototypeValue = getChartProperty("yaxisprototypevalue");
            space = myXAxisModel.getRequiredAxisValueLabelSize(fm, prototypeValue);
        }
        return space;
    }

    /**
     * Calculates the area of the graph background gradient is added to this
     * area
     * 
     * @param graphArea
     *            the gray background area of the graph
     * 
     * @return the area that will be used for painting the gradient
     */
    protected Rectangle calculateBackgroundGridArea(Rectangle graphArea) {
        // A rectangle from the left axis, or from the graph area x when there is no left model, to
        // the right end x, and from the graph area top down to the X-axis strip. Renderers get
        // this as their bounds.
        double requiredXAxisHeight = getRequiredAxisSpace(myXAxisModel);
        // Without a left Y model, no space is reserved for the left axis.
        double requiredLeftYAxisWidth = myYLeftAxisModel != null
                                                                ? getRequiredAxisSpace(myYLeftAxisModel)
                                                                : 0;
        double leftX = graphArea.x + requiredLeftYAxisWidth;
        double leftY = graphArea.y;
        double width = myYRightEndX - leftX;
        double height = graphArea.height - leftY - requiredXAxisHeight;
        return new Rectangle((int)leftX, (int)leftY, (int)width, (int)height);
    }

    /*
     * (non-Javadoc)
     * @see javax.accessibility.Accessible#getAccessibleContext()
     */
    public AccessibleContext getAccessibleContext() {
        // Created on the first request and reused after that; its role reports the view as a
        // canvas.
        if (accessibleContext == null) {
            accessibleContext = new AccessibleGraphView();
        }
        return accessibleContext;
    }

    /** Accessible GraphView object */
    public class AccessibleGraphView extends AccessibleJComponent {

        public AccessibleGraphView() {
            super();
        }

        /*
         * (non-Javadoc)
         * @see
         * javax.swing.JComponent.AccessibleJComponent#getAccessibleRole()
         */
        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.CANVAS;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.jalsalor.widgets.infotip.VetoableInfoTipListener#infoTipWillBecomeInvisible
     * (com.jalsalor.widgets.infotip.InfoTipEvent)
     */
    public void infoTipWillBecomeInvisible(InfoTipEvent event) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.jalsalor.widgets.infotip.VetoableInfoTipListener#infoTipWillBecomeVisible
     * (com.jalsalor.widgets.infotip.InfoTipEvent)
     */
    public boolean infoTipWillBecomeVisible(InfoTipEvent event) {
        // Vetoes the tip when graph tooltips are off. Otherwise value areas are searched before
        // highlight areas, and highlight areas count only while ShowHighLight is TRUE. The first
        // area containing the mouse sets the tip label's text from its value's toString and lets
        // the tip show. HashMap order decides among overlapping areas.
        if (!myHasGraphTooltip) {
            return false;
        }

        Point mousePoint = event.getMouseLocation();
        Iterator<Shape> it = myGraphValueTooltips.keySet().iterator();
        // search for graph value tooltips
        while (it.hasNext()) {
            Shape graphShape = it.next();
            if (graphShape.contains(mousePoint.x, mousePoint.y)) {
                ((JLabel)myInfoTip.getTipContent()).setText(myGraphValueTooltips.get(graphShape).toString());
                return true;
            }
        }
        // search for highlighted area tooltips
        Iterator<Shape> i = myHighlightedAreaToolTips.keySet().iterator();
        if ((Boolean)getChartProperty("ShowHighLight")) {
            while (i.hasNext()) {
                Shape graphShape = i.next();
                if (graphShape.contains(mousePoint.x, mousePoint.y)) {
                    ((JLabel)myInfoTip.getTipContent()).setText(myHighlightedAreaToolTips.get(graphShape).toString());
                    return true;
                }
            }
        }
        return false;
    }
}
