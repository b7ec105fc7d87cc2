/*
 * Renders a chart's axes, grid, highlighted and missing-data bands and graphs into an offscreen
 * image, and copies that image to the screen on each paint. paintComponent rebuilds the image only
 * when none exists or the dirty flag is set; resizing or showing the owning chart view sets the
 * flag. During a rebuild, paintAxis records the plot edges in shared fields. The value-to-pixel
 * methods and the GraphPaintArea adapter read those fields, so renderers must paint after the axis
 * pass. Renderers register hover shapes through the adapter, and infoTipWillBecomeVisible
 * hit-tests those shapes to fill the info tip.
 */
package com.jalsalor.widgets.chart.impl;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.GraphRenderer;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.renderers.AbstractBaseGraphRenderer;
import com.jalsalor.widgets.chart.renderers.AbstractColumnGraphRenderer;
import com.jalsalor.widgets.chart.renderers.PieChartRenderer;
import com.jalsalor.widgets.infotip.InfoTip;
import com.jalsalor.widgets.infotip.InfoTipEvent;
import com.jalsalor.widgets.infotip.VetoableInfoTipListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class GraphView extends JComponent implements VetoableInfoTipListener
{

    /**
     * Gray fill for bands with no data, and the gray for their rotated caption; MISSING_DATA_STR
     * is the caption used when a band carries no text of its own.
     */
    private static final Color MISSING_DATA_TEXT_COLOR = new Color(153, 153, 153);
    private static final String MISSING_DATA_STR = "Missing Data";
    private static final Color MISSING_DATA_BACKGROUND_COLOR = new Color(230, 230, 230);

    public static final double START_X_POINT_GRAPH_AREA = 0;

    public static final double START_Y_POINT_GRAPH_AREA = 0;

    /**
     * Extra pixels added to a value tick that has a label when "longlineforlabel" is on;
     * getRequiredAxisSpace adds the same amount so the longer tick still fits.
     */
    public static final double AXIS_VALUE_LINE_EXTENDED_LENGTH = 3;

    /**
     * Distance between a value tick and its label; it counts toward the reserved axis space and
     * toward every label and end-description offset.
     */
    public static final double AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP = 11;

    /**
     * Margin in pixels from the component edges, also used as padding between the plot and its
     * rounded background box and border.
     */
    private static final int GRAPH_MARGINAL = 12;

    /**
     * Vertical offset of a value description below its label, before the look-and-feel font
     * increment is added.
     */
    private static final int DESCRIPTION_VALUE_DISTANCE = 12;

    /**
     * Supplies chart properties and the list of graph models, and receives this component's mouse
     * events.
     */
    private ChartView myChartView;

    /**
     * X axis model; every position mapping and band painter requires it, and
     * getXAxisPositionForValue throws if it is null.
     */
    private AxisModel myXAxisModel;

    /**
     * Left and right Y axis models; null means that side has no axis, and the code then draws a
     * plain border line or only computes the edge.
     */
    private AxisModel myYLeftAxisModel;

    private AxisModel myYRightAxisModel;

    /**
     * Top-left corner of the plot, written by the axis pass or calculateLeftEndLocation;
     * mySpaceAdjustedLeftX is that x plus myAxisEndSpaceAmount and is the x origin for value
     * mapping.
     */
    private double myYLeftStartX;
    private double mySpaceAdjustedLeftX;

    private double myYLeftStartY;

    /**
     * Right edge and bottom edge of the plot (y grows downward); mySpaceAdjustedRightX is the
     * right edge minus myAxisEndSpaceAmount, so x values map into the inset range between the two
     * adjusted edges.
     */
    private double myYRightEndX;
    private double mySpaceAdjustedRightX;

    private double myYRightEndY;

    /**
     * One shared line shape; it is reset with setLine before every tick, grid or border line is
     * drawn.
     */
    private Line2D.Double myAxisLine = new Line2D.Double();

    /**
     * When false and an image already exists, paintGraph scales the old image to the new size
     * instead of rendering again.
     */
    private boolean myIsPainting;

    /**
     * Cached rendering; null forces a rebuild on the next paint. It also stays null when
     * allocation fails, and then the error cross is drawn instead of graphs.
     */
    private Image myGraphImage;

    /**
     * Hover shapes mapped to the value shown for them; entries are only added when the shape is
     * absent, so an equal shape keeps its first value.
     */
    private Map<Shape, Object> myGraphValueTooltips = new HashMap<Shape, Object>();

    /**
     * Highlight band rectangles mapped to their tip values; these are consulted only when
     * "ShowHighLight" is true.
     */
    private Map<Shape, Object> myHighlightedAreaToolTips = new HashMap<Shape, Object>();
    /**
     * Read once from "graphtooltip" at construction; when false, no info tip is ever shown and
     * paintGraphs keeps existing tooltip entries.
     */
    private boolean myHasGraphTooltip;

    /**
     * Kept so clear() can detach it from the chart view.
     */
    private ComponentListener myComponentListener;

    private boolean myUseExtendedValueLines;

    private Font myAxisLabelFont;

    /**
     * Tick length taken from "valuelinelengthkey"; it counts toward the reserved axis space and
     * offsets the end descriptions.
     */
    private double myAxisValueLineLength;

    /**
     * Pixels by which the x range is inset from both plot edges. paintAxis recomputes it, and it
     * keeps its previous value (initially 0) when "spaceonaxisend" is off and no column renderer
     * exists.
     */
    private int myAxisEndSpaceAmount = 0;

    /**
     * The single adapter handed to every renderer; its bounds are recomputed on each request.
     */
    private GraphPaintArea myGraphPaintArea;

    private boolean myIsDirty = false;

    private InfoTip myInfoTip;

    /**
     * Two parallel rows rebuilt on each pass: row 0 holds priorities and row 1 the renderers,
     * sorted ascending by priority. There is one slot per graph model, so trailing slots stay null
     * when models share renderers or are hidden.
     */
    private Object priorityArray[][];

    public GraphView(ChartView chartView, AxisModel xAxisModel, AxisModel yLeftAxisModel, AxisModel yRightAxisModel)
    {
        myChartView = chartView;
        myXAxisModel = xAxisModel;
        myYLeftAxisModel = yLeftAxisModel;
        myYRightAxisModel = yRightAxisModel;
        // The label font must be set before any axis space is measured, because
        // getRequiredAxisSpace measures labels with it.
        updateValueLabelFont();

        myInfoTip = new InfoTip(this, "");
        myInfoTip.setTipContentActive(false); // default no tips!
        myInfoTip.setDisplayStrategy(2);
        myInfoTip.setShowDelay(250);
        // Registering as listener lets infoTipWillBecomeVisible veto or fill each tip from the
        // shape under the mouse.
        myInfoTip.addInfoTipListener(this);

        // Painting enabled with no image, so the first paintComponent renders the chart.
        myIsPainting = true;
        myGraphImage = null;

        myGraphPaintArea = new GraphPaintArea();

        // The property is unboxed, so a missing "graphtooltip" value throws NullPointerException
        // here.
        myHasGraphTooltip = (Boolean) myChartView.getChartProperty("graphtooltip");
        if (myHasGraphTooltip)
        {
            // A non-null tooltip text registers the component with Swing's tooltip manager;
            // getToolTipText still returns null, so text only appears through the info tip.
            setToolTipText("");
        }

        initListeners();

        // These casts also unbox, so "valuelinelengthkey" and "longlineforlabel" must be present.
        myAxisValueLineLength = (Double) myChartView.getChartProperty("valuelinelengthkey");
        myUseExtendedValueLines = (Boolean) getChartProperty("longlineforlabel");
        // Mouse events on the graph are forwarded to the chart view's own handler.
        addMouseListener(myChartView);
    }

    protected void updateValueLabelFont()
    {
        // The axis value font is the chart's font enlarged by the look-and-feel increment; for
        // example, size 11 with an increment of 2 becomes 13.
        myAxisLabelFont = (Font) myChartView.getChartProperty("axisvaluefont");
        int fontSize = myAxisLabelFont.getSize() + NetLookAndFeel.getFontSizeIncrement();
        myAxisLabelFont = myAxisLabelFont.deriveFont((float) fontSize);
    }

    /**
     * Listens on the chart view rather than this component; any resize or show marks the image
     * stale and schedules a repaint that rebuilds it.
     */
    private void initListeners()
    {
        myComponentListener = new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e)
            {
                setDirty(true);
                repaint();
            }

            @Override
            public void componentShown(ComponentEvent e)
            {
                setDirty(true);
                repaint();
            }
        };
        myChartView.addComponentListener(myComponentListener);
    }

    public void destroy()
    {
        clear();
    }

    /**
     * Drops cached tooltips and the image and detaches the resize listener. The next
     * paintComponent still rebuilds because the image is null, but later resizes of the chart view
     * no longer mark the view dirty.
     */
    public void clear()
    {
        myGraphValueTooltips.clear();
        myGraphImage = null;

        myChartView.removeComponentListener(myComponentListener);
        myHighlightedAreaToolTips.clear();

    }

    /**
     * The axis model setters do not mark the view dirty; the new model is used only on the next
     * rebuild.
     */
    public void setXAxisModel(AxisModel axisModel)
    {
        myXAxisModel = axisModel;
    }

    public void setYLeftAxisModel(AxisModel axisModel)
    {
        myYLeftAxisModel = axisModel;
    }

    public void setYRightAxisModel(AxisModel axisModel)
    {
        myYRightAxisModel = axisModel;
    }

    /**
     * Asks the X model for the value's offset within the adjusted width and adds the adjusted left
     * edge. With edges 60 and 460 and a model offset of 100, the result is 160. The edges come
     * from the last axis pass.
     */
    public double getXAxisPositionForValue(Object value)
    {
        double adjustment = 0;
        if (myXAxisModel != null)
        {
            adjustment = myXAxisModel.getValuePositionAtAxis(value, mySpaceAdjustedRightX - mySpaceAdjustedLeftX);
            return mySpaceAdjustedLeftX + adjustment;
        }
        else
        {
            throw new IllegalStateException("X axis model is not set");
        }
    }

    /**
     * Y positions grow upward from the plot bottom, so the model's offset is subtracted from
     * myYRightEndY. With top 12, bottom 312 and an offset of 75 over the 300 height, the result is
     * 237.
     */
    public double getYAxisPositionForValue(Object value, boolean axisAlignYLeft)
    {
        double adjustment = 0;
        if (axisAlignYLeft)
        {
            if (myYLeftAxisModel != null)
            {
                adjustment = myYLeftAxisModel.getValuePositionAtAxis(value, myYRightEndY - myYLeftStartY);
                return myYRightEndY - adjustment;
            }
            else
            {
                throw new IllegalStateException("Left Y axis model not in use");
            }
        }
        else
        {
            if (myYRightAxisModel != null)
            {
                adjustment = myYRightAxisModel.getValuePositionAtAxis(value, myYRightEndY - myYLeftStartY);
                return myYRightEndY - adjustment;
            }
            else
            {
                throw new IllegalStateException("Right Y axis model not in use");
            }
        }
    }

    /**
     * Raw edges bound the drawn plot, while the adjusted x edges are narrowed by the axis end
     * inset that values map into.
     */
    public double getGraphXStart()
    {
        return myYLeftStartX;
    }

    public double getAdjustedGraphXStart()
    {
        return mySpaceAdjustedLeftX;
    }

    public double getGraphYStart()
    {
        return myYLeftStartY;
    }

    public double getGraphXEnd()
    {
        return myYRightEndX;
    }

    public double getAdjustedGraphXEnd()
    {
        return mySpaceAdjustedRightX;
    }

    public double getGraphYEnd()
    {
        return myYRightEndY;
    }

    /**
     * Disabling painting makes later rebuilds only rescale the existing image.
     */
    public void setGraphPaintingEnabled(boolean paint)
    {
        myIsPainting = paint;
    }

    public Object getChartProperty(Object key)
    {
        return myChartView.getChartProperty(key);
    }

    public boolean hasGraphTooltips()
    {
        return myHasGraphTooltip;
    }

    public void addValueTooltip(Shape graphValueArea, Object graphValue)
    {
        if (!myGraphValueTooltips.containsKey(graphValueArea))
            myGraphValueTooltips.put(graphValueArea, graphValue);
    }

    /**
     * Builds a rectangle from the mapped start and end x, with coordinates truncated to int, and
     * stores it once per equal rectangle for hover lookup.
     */
    public void addHighLightToolTip(Object start, Object end, Object value)
    {
        double startx = getXAxisPositionForValue(start);
        double endx = getXAxisPositionForValue(end);
        Shape graphArea = new Rectangle((int) startx, (int) getGraphYStart(), (int) (endx - startx),
                (int) getGraphYEnd());
        if (!myHighlightedAreaToolTips.containsKey(graphArea))
            myHighlightedAreaToolTips.put(graphArea, value);
    }

    public String getToolTipText(MouseEvent event)
    {
        // tooltips are shown through the info tip instead
        return null;
    }

    public boolean isDirty()
    {
        return myIsDirty;
    }

    public void setDirty(boolean isDirty)
    {
        myIsDirty = isDirty;
    }

    /**
     * Rebuilds myGraphImage in a fixed order: background, plot background, axis maxima, axes and
     * highlight bands, graphs, then missing-data bands. The order matters because each later step
     * reads plot edges written by the earlier steps.
     */
    private void paintGraph(Graphics g)
    {
        int width = getWidth();
        int height = getHeight();

        // BufferedImage rejects a zero or negative size, so an unsized component renders nothing
        // and keeps its old image.
        if ((width <= 0) || (height <= 0))
        {
            return;
        }

        if (!myIsPainting && myGraphImage != null)
        {
            // Only rescales the previous rendering, so axes and graphs are not re-laid out while
            // painting is disabled.
            myGraphImage = myGraphImage.getScaledInstance(width, height, Image.SCALE_FAST);
        }
        else
        {
            Rectangle graphArea = getGraphArea();

            Graphics2D g2d = null;
            // If the image cannot be allocated, drawing goes straight to the screen graphics. The
            // image stays null, so the branch below draws the error cross instead of the graphs.
            try
            {
                myGraphImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                g2d = (Graphics2D) myGraphImage.getGraphics();
            }
            catch (OutOfMemoryError e)
            {
                myGraphImage = null;
                g2d = (Graphics2D) g;
            }

            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            // Draw background
            Color background = (Color) myChartView.getChartProperty("chartbackgroundcolor");
            // A null "chartbackgroundcolor" falls back to a vertical gradient across the whole
            // component.
            if (background != null)
            {
                g2d.setColor(background);
                g2d.fillRect(0, 0, width, height);
            }
            else
            {
                GradientUtils.drawVerticalBackgroundGradient(this, g2d, new Rectangle(0, 0, width, height));
            }

            // "Void" the graph area
            Color color = (Color) myChartView.getChartProperty("graphbackgroundcolor");
            if (color != null)
            {

                g2d.setColor(color);
                // The axes have not been painted in this pass, so the plot edges for the
                // background box are computed here. The right edge uses myAxisEndSpaceAmount from
                // the previous pass.
                calculateLeftEndLocation(graphArea);
                calculateRightEndLocation(graphArea);

                // The box spans 10 pixels beyond each plot edge; with edges 24 and 524 it is 520
                // wide, starting at x 14.
                int backgroundWidth = (int) myYRightEndX - (int) myYLeftStartX + 20;
                if (backgroundWidth > 0)
                {
                    Object oldAa = NetUtils.antiAliasingOn(g2d);
                    int chartXPosition = (int) myYLeftStartX - 10;
                    if (myYLeftAxisModel != null)
                    {
                        // With a left axis, the box start moves right and the width shrinks by the
                        // axis space minus one margin. For an axis space of 40, both change by 28.
                        chartXPosition += getRequiredAxisSpace(myYLeftAxisModel) - GRAPH_MARGINAL;
                        backgroundWidth -= getRequiredAxisSpace(myYLeftAxisModel) - GRAPH_MARGINAL;
                    }

                    if (myYRightAxisModel != null)
                    {
                        backgroundWidth -= getRequiredAxisSpace(myYRightAxisModel) + GRAPH_MARGINAL - 42;
                    }

                    // a pie chart gets the plain graph area filled instead of the rounded background
                    if (containsPieChart())
                    {
                        g2d.fill(graphArea);
                    }
                    else
                    {
                        // The rounded box reaches one margin above the plot top and one below its
                        // bottom, with a corner arc of 9.
                        g2d.fillRoundRect(chartXPosition, (int) myYLeftStartY - GRAPH_MARGINAL, backgroundWidth,
                                (int) myYRightEndY - (int) myYLeftStartY + (2 * GRAPH_MARGINAL), 9, 9);
                    }

                    NetUtils.setAntialiasing(g2d, oldAa);
                }
            }

            if (myGraphImage != null)
            {
                // Every renderer gets its series for setAxisMaxValue before any axis is laid out
                // or graph painted.
                calculateAxisMaxValue();

                // Pie charts skip axes and highlight bands entirely, so the position fields keep
                // whatever the background step or an earlier pass left.
                if (!containsPieChart())
                {
                    // The bands take the adjusted X range that the axis pass sets, so with bands to
                    // paint the axes are first laid out without drawing (empty clip); they are
                    // painted over the bands.
                    if (myXAxisModel.getHighLightedData() != null)
                    {
                        // The zero-size graphics object is disposed right after the layout pass,
                        // leaving only the recorded plot edges as its effect.
                        Graphics2D layoutGraphics = (Graphics2D) g2d.create(0, 0, 0, 0);
                        paintAxis(layoutGraphics, graphArea);
                        layoutGraphics.dispose();
                    }
                    paintHighLightedData(g2d);

                    paintAxis(g2d, graphArea);
                }
                // Graphs are painted for every chart type, including pies, after the axes so they
                // sit on top of grid lines.
                paintGraphs(g2d);

                // Missing-data bands are painted last and cover any graph drawn in their x range.
                paintMissingData(g2d);
            }
            else
            {
                paintError(g2d, graphArea);
            }

            g2d.dispose();
        }
    }

    /**
     * Checks every graph model, whether shown or hidden; one pie renderer is enough to switch the
     * whole view to pie layout.
     */
    private boolean containsPieChart()
    {
        for (int i = 0; i < myChartView.getGraphModels().size(); i++)
        {
            GraphModel model = (GraphModel) myChartView.getGraphModels().get(i);
            if (model.getGraphRenderer() instanceof PieChartRenderer)
            {
                return true;
            }

        }
        return false;
    }

    /**
     * Returns the first model, shown or hidden, whose renderer draws columns, or null; its x
     * values drive the column-width based axis inset.
     */
    private GraphModel getColumnGraphModel()
    {
        for (int i = 0; i < myChartView.getGraphModels().size(); i++)
        {
            GraphModel model = (GraphModel) myChartView.getGraphModels().get(i);
            GraphRenderer renderer = model.getGraphRenderer();
            if (renderer instanceof AbstractColumnGraphRenderer)
            {
                return model;
            }
        }
        return null;
    }

    /**
     * A stale or missing image is rebuilt once and the dirty flag is cleared; otherwise the cached
     * image is only copied. After a failed allocation the image is null again, so the next paint
     * retries the rebuild.
     */
    public void paintComponent(Graphics g)
    {
        if ((myGraphImage == null) || isDirty())
        {
            paintGraph(g);
            setDirty(false);
        }

        g.drawImage(myGraphImage, 0, 0, this);
    }

    /**
     * Draws a red cross whose diagonals run between the margin-offset left x and the width plus
     * margin, and between the graph top and the height less the X axis space.
     */
    protected void paintError(Graphics2D g, Rectangle graphArea)
    {
        g.setColor(Color.red);
        int x1 = graphArea.x + GRAPH_MARGINAL;
        int y1 = graphArea.y;
        int x2 = graphArea.width + GRAPH_MARGINAL;
        int y2 = graphArea.height - (int) getRequiredAxisSpace(myXAxisModel);
        g.drawLine(x1, y1, x2, y2);
        g.drawLine(x1, y2, x2, y1);
    }

    protected void paintAxis(Graphics2D g, Rectangle graphArea)
    {

        // Draw the Y axis around the whole graph area

        Object oldAa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        // Axis and grid lines are drawn without antialiasing, and the previous hint is restored
        // after the X axis pass.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        NetLookAndFeel.toggleTextAntialiasing(g);

        Color borderColor = (Color) myChartView.getChartProperty("bordercolor");

        GraphModel columnGraphModel = getColumnGraphModel();
        // Zero when no column renderer exists.
        int preferredHalfColumnWidth = getPreferredHalfColumnWidth(graphArea, columnGraphModel);

        // With "spaceonaxisend" on, the default space amount selects the automatic gap. Any other
        // amount is used as given plus half a column; for example, 5 with 30-pixel columns gives
        // 20.
        if ((Boolean) getChartProperty("spaceonaxisend"))
        {
            int axisSpaceAmount = ((Integer) getChartProperty("spaceamount")).intValue();

            if (axisSpaceAmount == ChartConstants.DEFAULT_GRAPH_HORIZONTAL_AXIS_SPACE_AMOUNT.intValue())
            {
                myAxisEndSpaceAmount = calculateXAxisAutomaticGap(graphArea);
            }
            else
            {
                myAxisEndSpaceAmount = axisSpaceAmount + preferredHalfColumnWidth;
            }
        }
        else
        {
            // Without end spacing, column charts with more than two x values are inset by half a
            // column so edge columns fit; with two or fewer, the automatic gap is used.
            if (null != columnGraphModel)
            {
                Object xvalues[] = columnGraphModel.toSeries().getXValues().toArray();
                if (xvalues.length > 2)
                {
                    myAxisEndSpaceAmount = preferredHalfColumnWidth;
                }
                else
                {
                    myAxisEndSpaceAmount = calculateXAxisAutomaticGap(graphArea);
                }
            }
        }

        // The Y axes run first because they record the left and right plot edges that the X axis
        // pass divides into its tick spacing.
        paintLeftYAxis(g, graphArea, borderColor);
        paintRightYAxis(g, graphArea, borderColor);

        // Draw the X axis and its value lines

        paintAxisValueLines(g, myXAxisModel, graphArea, (Color) getChartProperty("gridcolor"));
        NetUtils.setAntialiasing(g, oldAa);

        // Borders are drawn last, from the edges recorded by the axis passes.
        paintGraphBorders(g, graphArea);
    }

    private int getPreferredHalfColumnWidth(Rectangle graphArea, GraphModel columnGraphModel)
    {
        if (columnGraphModel != null)
        {
            Object[] xvalues = columnGraphModel.toSeries().getXValues().toArray();
            // The width is cast to int before halving, so 31.6 becomes 31 and then 15.
            return (int) ((AbstractColumnGraphRenderer) columnGraphModel.getGraphRenderer())
                    .getPreferredColumnWidth(xvalues, graphArea) / 2;
        }
        return 0;
    }

    private void paintHighLightedData(Graphics2D g)
    {
        // Needs both highlight data and the "ShowHighLight" property, which is unboxed and must be
        // present.
        if (myXAxisModel.getHighLightedData() != null && (Boolean) getChartProperty("ShowHighLight"))
        {
            List<AxisModel.HighlightedDataArea> hlData = myXAxisModel.getHighLightedData();

            for (int x = 0; x < hlData.size(); x++)
            {
                g.setColor(((Color) getChartProperty("ChartHighLightColor")));

                AxisModel.HighlightedDataArea a = hlData.get(x);

                double xstart = getXAxisPositionForValue(a.getStartObj());
                double xend = getXAxisPositionForValue(a.getEndObj());
                // Each band runs from one pixel right of the mapped start x and one pixel below
                // the plot top, with the rounded x distance as width and the renderer bounds
                // height as height.
                g.fillRect((int) xstart + 1, (int) myYLeftStartY + 1, (int) Math.round(xend - xstart),
                        myGraphPaintArea.getBounds().height);

                g.setColor(MISSING_DATA_TEXT_COLOR);

            }
        }
    }

    /**
     * For each missing range, fills a gray band between the mapped x positions, then writes its
     * caption rotated to read bottom-up, centred in the band.
     */
    private void paintMissingData(Graphics2D g)
    {
        if (myXAxisModel.getMissingData() != null)
        {

            List<AxisModel.MissingDataArea> missingData = myXAxisModel.getMissingData();
            Color oldColor = g.getColor();

            for (int i = 0; i < missingData.size(); i++)
            {
                g.setColor(MISSING_DATA_BACKGROUND_COLOR);
                AxisModel.MissingDataArea area = missingData.get(i);
                double startX = getXAxisPositionForValue(area.getStart());
                double endX = getXAxisPositionForValue(area.getEnd());
                String missingDataText = area.getText() != null ? area.getText() : MISSING_DATA_STR;
                g.fillRect((int) startX + 1, (int) myYLeftStartY + 1, (int) Math.round(endX - startX),
                        (int) (myYRightEndY - myYLeftStartY - 1));
                g.setColor(MISSING_DATA_TEXT_COLOR);

                // The transform is saved before the rotation and restored after each caption, so
                // later bands and painting are not rotated.
                AffineTransform t = g.getTransform();
                double xLoc = startX + ((endX - startX) / 2.0);
                // After the -90 degree rotation about the band's bottom centre, rotated x runs
                // upward. A 300-pixel plot with an 80-pixel caption therefore starts the text 110
                // pixels above the bottom, centring it vertically.
                double yPos = (myYRightEndY - myYLeftStartY
                        - SwingUtilities.computeStringWidth(g.getFontMetrics(), missingDataText)) / 2.0;
                g.rotate(-Math.PI / 2.0, xLoc, myYRightEndY);
                // In the rotated frame, adding half the font size to y moves the baseline right so
                // the glyphs straddle the band's centre line.
                g.drawString(missingDataText, (int) (xLoc + yPos), (int) myYRightEndY
                        + g.getFont().getSize()
                        / 2);
                g.setTransform(t);
            }
            g.setColor(oldColor);
        }
    }

    /**
     * Lays out ticks for one axis and stores plot edges as a side effect. The left Y axis sets the
     * left and top edges, the right Y axis sets the right and bottom edges, and the type-2
     * (horizontal) layout reads them to space its ticks.
     */
    protected void paintAxisValueLines(Graphics2D g, AxisModel axisModel, Rectangle graphArea, Color gridColor)
    {
        double axisScale;
        double axisLinePos = 0;
        double axisLineX1Pos = 0;
        double axisLineX2Pos = 0;
        double axisLineY1Pos = 0;
        double axisLineY2Pos = 0;

        g.setColor((Color) myChartView.getChartProperty("axiscolor"));

        if (axisModel.getType() == 2)
        {
            axisLineY1Pos = myYRightEndY;
            axisLineY2Pos = myYRightEndY + myAxisValueLineLength;

            // Ticks are spread evenly across the adjusted range, so edges 60 and 460 with 5 lines
            // give a step of 100 and ticks at 60, 160, 260, 360, 460.
            axisScale = (mySpaceAdjustedRightX - mySpaceAdjustedLeftX) / (axisModel.getValueLineCount() - 1);
            axisLinePos = mySpaceAdjustedLeftX;

            drawAxisEndsDescriptions(g);
        }
        else
        {
            double requiredXAxisHeight = getRequiredAxisSpace(myXAxisModel);
            double requiredYAxisWidth = getRequiredAxisSpace(axisModel);

            double y1;
            double y2;
            if (axisModel.equals(myYLeftAxisModel))
            {
                // The left axis line sits past the left margin plus the space reserved for its
                // labels. Its tick starts left of the line by the tick length, less the label gap,
                // less one pixel.
                double x1 = graphArea.x + requiredYAxisWidth;
                y1 = graphArea.y;
                y2 = graphArea.getHeight() - requiredXAxisHeight;
                axisLineX1Pos = x1 - myAxisValueLineLength + AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP - 1;
                axisLineX2Pos = x1;

                myYLeftStartX = x1;
                myYLeftStartY = y1;

                mySpaceAdjustedLeftX = x1 + myAxisEndSpaceAmount;
            }
            else
            {
                // The right axis line sits its label space in from the right edge, and its ticks
                // extend outward to the right by the tick length.
                double x1= graphArea.getWidth()-requiredYAxisWidth;
                y1 = graphArea.y;
                double x2 = graphArea.getWidth() - requiredYAxisWidth;
                y2 = graphArea.getHeight() - requiredXAxisHeight;
                axisLineX1Pos = x1;
                axisLineX2Pos = x1 + myAxisValueLineLength;

                myYRightEndX = x2;
                mySpaceAdjustedRightX = x2 - myAxisEndSpaceAmount;
                myYRightEndY = y2;
            }

            // Vertical ticks start at the bottom and step upward; with top 12, bottom 312 and 7
            // lines, the step is 50.
            axisScale = (y2 - y1) / (axisModel.getValueLineCount() - 1);
            axisLinePos = y2;
        }

        int gapForLabels = 6;
        double requiredSpace = 0.0;
        double availableSpace = 0.0;

        if (null != myXAxisModel)
        {
            if (null != myXAxisModel.getValues())
            {
                // Labels are measured against the whole component width. With 40 values of 30
                // pixels plus the 6-pixel gap, 1440 is needed; a 600-wide view gives ceil(2.4) =
                // 3, so the interval is 4.
                requiredSpace = myXAxisModel.getValues().size()
                        * (myXAxisModel.getRequiredAxisValueLabelLenght(getFontMetrics(myAxisLabelFont)) + gapForLabels);
            }
            availableSpace = this.getSize().getWidth();

            // skip labels when they do not all fit next to each other
            if (requiredSpace >= availableSpace)
            {
                int factor = (int) Math.ceil(requiredSpace / availableSpace);

                myXAxisModel.setValueLabelInterval(factor + 1);

            }
            else
            {
                myXAxisModel.setValueLabelInterval(1);
            }
        }
        paintAxisValueLinesAndLabels(g, axisModel, axisLinePos, axisLineX1Pos, axisLineX2Pos, axisLineY1Pos,
                axisLineY2Pos, axisScale, gridColor);
    }

    /**
     * Splits the usable plot width into one more slot than there are value lines. With x 12, left
     * axis 40, width 600, extra space 30, no right axis and 9 lines, the result is (558 - 52) / 10
     * = 50.
     */
    private int calculateXAxisAutomaticGap(Rectangle graphArea)
    {
        int values = myXAxisModel.getValueLineCount() + 1;
        double requiredLeftYAxisWidth = myYLeftAxisModel != null ? getRequiredAxisSpace(myYLeftAxisModel) : 0;
        double requiredRightYAxisWidth = myYRightAxisModel != null ? getRequiredAxisSpace(myYRightAxisModel) : 0;
        double graphAreaEnd = (graphArea.width - GRAPH_MARGINAL - calculateXAxisExtraSpace() - requiredRightYAxisWidth);
        double graphAreaStart = graphArea.x + requiredLeftYAxisWidth;

        // The difference is cast to int before dividing, so the division is integer and truncates.
        return (int) (graphAreaEnd - graphAreaStart) / values;
    }

    /**
     * Draws a drop shadow under the plot and a rounded outline with the same geometry as the plot
     * background box: 10 pixels beyond each edge and one margin above and below.
     */
    protected void paintGraphBorders(Graphics2D g, Rectangle graphArea)
    {
        Color oldColor = g.getColor();
        g.setColor((Color) getChartProperty("axiscolor"));

        int width = (int) myYRightEndX - (int) myYLeftStartX + 20;

        if (width > 0)
        {
            NetUtils.drawCurvedDropShadow(g, (int) myYLeftStartX - ((int) AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP / 2),
                    (int) myYRightEndY + GRAPH_MARGINAL + 1, width - 10,
                    true);

            NetUtils.drawRoundedRect(g, ChartConstants.DEFAULT_CHART_AXIS_COLOR, (int) myYLeftStartX
                    - 10, (int) myYLeftStartY - GRAPH_MARGINAL, width, (int) myYRightEndY
                    - (int) myYLeftStartY + (2 * GRAPH_MARGINAL), 9);

        }
        g.setColor(oldColor);
    }

    /**
     * Centres the start description under the left plot edge and the end description under the
     * right edge. It places them below the bottom by the text height, margin, tick length, font
     * increment and label gap.
     */
    private void drawAxisEndsDescriptions(Graphics2D g)
    {
        Color oldColor = g.getColor();
        // Draw start desc
        g.setColor(ChartConstants.DEFAULT_CHART_AXIS_VALUE_DESCRIPTION_COLOR);
        if (myXAxisModel.getStartDescription() != null)
        {
            GlyphVector startDesc = myAxisLabelFont.createGlyphVector(g.getFontRenderContext(), myXAxisModel
                    .getStartDescription());

            float xLoc = (float) (myYLeftStartX - (startDesc.getVisualBounds().getWidth() / 2));

            float yLoc = (float) (myYRightEndY + startDesc.getVisualBounds().getHeight()
                    + (float) GRAPH_MARGINAL
                    + myAxisValueLineLength + NetLookAndFeel.getFontSizeIncrement() + AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP);
            g.drawGlyphVector(startDesc, xLoc, yLoc);

        }

        // Draw end desc
        if (myXAxisModel.getEndDescription() != null)
        {
            GlyphVector endDesc = myAxisLabelFont.createGlyphVector(g.getFontRenderContext(), myXAxisModel
                    .getEndDescription());

            float xLoc = (float) (myYRightEndX - (endDesc.getVisualBounds().getWidth() / 2));
            float yLoc = (float) (myYRightEndY + endDesc.getVisualBounds().getHeight()
                    + (float) GRAPH_MARGINAL
                    + myAxisValueLineLength + NetLookAndFeel.getFontSizeIncrement() + AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP);
            g.drawGlyphVector(endDesc, xLoc, yLoc);
        }

        g.setColor(oldColor);
    }

    protected void paintAxisValueLabelAndDesc(Graphics2D graphics, AxisModel axisModel, String scaleLabelText,
            double scaleLineX, double scaleLineY, int axisValueIndex)
    {
        // The label is placed at its tick, rotated about its anchor, and then aligned depending on
        // the angle.
        GlyphVector glyphVector = myAxisLabelFont.createGlyphVector(graphics.getFontRenderContext(), scaleLabelText);
        float xLabel = (float) scaleLineX;
        float yLabel = (float) scaleLineY;

        AffineTransform origTransform = graphics.getTransform();
        // Java's remainder keeps the sign, so an orientation of -90 stays -90 and fails every
        // positive range test below.
        int rotation = ((int) axisModel.getValueLabelOrientation()) % 360;
        if (axisModel.getType() == 2)
        {

            // Horizontal-axis labels drop below the tick by the gap plus half the text height
            // before rotating, then by another half height, so the baseline clears the tick.
            yLabel += AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP;
            yLabel += glyphVector.getVisualBounds().getHeight() / 2;

            graphics.rotate(Math.toRadians(rotation), xLabel, yLabel);

            yLabel += (float) glyphVector.getVisualBounds().getHeight() / 2;

            // Steep angles keep the label's start at the tick, or its end for angles past 180.
            // Shallow angles centre it; for example, a 40-wide label at 0 degrees moves 20 left.
            if (rotation > 20 && rotation < 160 || rotation > 200 && rotation < 340)
            {
                if (rotation > 180)
                {
                    xLabel -= (float) glyphVector.getVisualBounds().getWidth();
                }
            }
            else
            {
                xLabel -= (float) glyphVector.getVisualBounds().getWidth() / 2;
            }
        }
        else
        {
            if (axisModel.equals(myYLeftAxisModel))
            {
                // Vertical-axis labels move outward from the axis, left for the left axis and
                // right for the right axis, by the gap plus half the text height.
                xLabel -= AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP;
                xLabel -= glyphVector.getVisualBounds().getHeight() / 2;
            }
            else
            {
                xLabel += AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP;
                xLabel += glyphVector.getVisualBounds().getHeight() / 2;
            }

            graphics.rotate(Math.toRadians(rotation), xLabel, yLabel);

            yLabel += (float) glyphVector.getVisualBounds().getHeight() / 2;

            // Near-vertical labels are centred on the anchor. Otherwise left-axis labels are
            // right-aligned toward the axis, and right-axis labels at 90 to 270 degrees move right
            // by their width.
            if (rotation > 70 && rotation < 110 || rotation > 250 && rotation < 290)
            {
                xLabel -= glyphVector.getVisualBounds().getWidth() / 2;
            }
            else if ((rotation < 90 || rotation > 270) && axisModel.equals(myYLeftAxisModel))
            {
                xLabel -= glyphVector.getVisualBounds().getWidth();
            }
            else if (rotation > 90 && rotation < 270 && axisModel.equals(myYRightAxisModel))
            {
                xLabel += glyphVector.getVisualBounds().getWidth();
            }
        }
        Color oldColor = graphics.getColor();
        graphics.setColor(ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_COLOR);
        graphics.drawGlyphVector(glyphVector, xLabel, yLabel);
        // The transform is restored before the description is drawn, so descriptions are never
        // rotated.
        graphics.setTransform(origTransform);

        // Value descriptions appear only for unrotated labels, below the label position.
        if (((int) axisModel.getValueLabelOrientation()) == 0)
        {
            if (axisModel.getValueDescription(axisValueIndex) != null)
            {
                GlyphVector descVector = myAxisLabelFont.createGlyphVector(graphics.getFontRenderContext(), axisModel
                        .getValueDescription(axisValueIndex));
                graphics.setColor(ChartConstants.DEFAULT_CHART_AXIS_VALUE_DESCRIPTION_COLOR);
                graphics.drawGlyphVector(descVector, xLabel, yLabel + DESCRIPTION_VALUE_DISTANCE
                        + NetLookAndFeel.getFontSizeIncrement());
            }
        }
        graphics.setColor(oldColor);
    }

    /**
     * Groups the series of shown models by renderer and orders the renderers by priority. Each
     * renderer's setAxisMaxValue is then called with all its series before the axes are laid out.
     */
    private void calculateAxisMaxValue()
    {
        // Group graph models by their graph renderers
        Map<GraphRenderer, List<XYSeries>> rendererSeriesMap = new HashMap<GraphRenderer, List<XYSeries>>();

        priorityArray = new Object[2][myChartView.getGraphModels().size()];

        for (int i = 0; i < myChartView.getGraphModels().size(); i++)
        {
            GraphModel model = (GraphModel) myChartView.getGraphModels().get(i);

            if (model.isGraphShown())
            {
                if (rendererSeriesMap.containsKey(model.getGraphRenderer()))
                {
                    List<XYSeries> rendererSeries = rendererSeriesMap.get(model.getGraphRenderer());
                    rendererSeries.add(model.toSeries());
                }
                else
                {
                    List<XYSeries> rendererSeries = new ArrayList<XYSeries>();
                    rendererSeries.add(model.toSeries());
                    rendererSeriesMap.put(model.getGraphRenderer(), rendererSeries);
                    // Every shown renderer must extend AbstractBaseGraphRenderer to supply a
                    // priority; any other type makes this cast throw ClassCastException.
                    AbstractBaseGraphRenderer rend = (AbstractBaseGraphRenderer) model.getGraphRenderer();
                    searchPlace(model.getGraphRenderer(), getPriority(rend), 0);
                }
            }
        }
        // Walks the sorted array from the end, so the largest priority value comes first. For
        // priorities 3, 1 and 2 the calls run 3, 2, 1; null slots are skipped.
        for (int i = myChartView.getGraphModels().size() - 1; i >= 0; i--)
        {
            if (priorityArray[1][i] != null)
            {
                GraphRenderer rend = (GraphRenderer) priorityArray[1][i];
                rend.setAxisMaxValue(rendererSeriesMap.get(rend));
            }
        }
    }

    /**
     * Paints each renderer's series in the same priority order as calculateAxisMaxValue, so the
     * renderer with the smallest priority value ends up on top.
     */
    protected void paintGraphs(Graphics2D g)
    {
        if (myHasGraphTooltip)
        {
            // Tooltip shapes are rebuilt from scratch on each render, because renderers add them
            // again through the paint area while painting.
            myGraphValueTooltips.clear();
            myHighlightedAreaToolTips.clear();
        }

        // Group graph models by their graph renderers
        Map<GraphRenderer, List<XYSeries>> rendererSeriesMap = new HashMap<GraphRenderer, List<XYSeries>>();

        // Rebuilt independently of calculateAxisMaxValue, so models shown or hidden in between are
        // handled consistently within this pass.
        priorityArray = new Object[2][myChartView.getGraphModels().size()];

        for (int i = 0; i < myChartView.getGraphModels().size(); i++)
        {
            GraphModel model = (GraphModel) myChartView.getGraphModels().get(i);

            if (model.isGraphShown())
            {
                if (rendererSeriesMap.containsKey(model.getGraphRenderer()))
                {
                    List<XYSeries> rendererSeries = rendererSeriesMap.get(model.getGraphRenderer());
                    rendererSeries.add(model.toSeries());
                }
                else
                {
                    List<XYSeries> rendererSeries = new ArrayList<XYSeries>();
                    rendererSeries.add(model.toSeries());
                    rendererSeriesMap.put(model.getGraphRenderer(), rendererSeries);
                    AbstractBaseGraphRenderer rend = (AbstractBaseGraphRenderer) model.getGraphRenderer();
                    searchPlace(model.getGraphRenderer(), getPriority(rend), 0);
                }
            }
        }
        // Graphs that share a renderer are handed to it together in one call.
        for (int i = myChartView.getGraphModels().size() - 1; i >= 0; i--)
        {
            if (priorityArray[1][i] != null)
            {
                GraphRenderer rend = (GraphRenderer) priorityArray[1][i];
                rend.paintGraphs(rendererSeriesMap.get(rend), g, myGraphPaintArea);
            }
        }

        // paint thresholds so that they are on top of data graphs

        Iterator<Map.Entry<GraphRenderer, List<XYSeries>>> iterator = rendererSeriesMap.entrySet().iterator();
        // Thresholds are drawn after all graphs. They follow the map's iteration order, which is
        // not the priority order.
        while (iterator.hasNext())
        {
            Map.Entry<GraphRenderer, List<XYSeries>> entry = iterator.next();
            GraphRenderer rend = (GraphRenderer) entry.getKey();
            rend.paintThresholds(rendererSeriesMap.get(rend), g, myGraphPaintArea);
        }

        iterator = rendererSeriesMap.entrySet().iterator();
    }

    private int getPriority(AbstractBaseGraphRenderer renderer)
    {
        return renderer.getPriority();
    }

    /**
     * @param rend
     *            Is the Graph Renderer
     * @param x
     *            ist the saved pririty
     * @param index
     *            just the count for array search
     */
    private void searchPlace(GraphRenderer rend, int x, int index)
    {
        // Inserts into the ascending priority rows. An empty slot takes the renderer. A slot
        // holding a larger priority is taken over, and the displaced renderer is reinserted from
        // the same index; equal priorities stay after existing ones. Inserting 2 into [1, 3] gives
        // [1, 2, 3].
        for (int y = index; y < myChartView.getGraphModels().size(); y++)
        {
            if (priorityArray[0][y] != null)
            {
                int arrayPriority = (Integer) priorityArray[0][y];
                if (x < arrayPriority)
                {
                    GraphRenderer tempRenderer = (GraphRenderer) priorityArray[1][y];
                    priorityArray[1][y] = rend;
                    priorityArray[0][y] = x;
                    searchPlace(tempRenderer, arrayPriority, y);
                    // Setting y to the size ends the loop once the renderer is placed, since the
                    // displaced one has already been handled recursively.
                    y = myChartView.getGraphModels().size();
                }
            }
            else
            {
                priorityArray[0][y] = x;
                priorityArray[1][y] = rend;
                y = myChartView.getGraphModels().size();
            }

        }
    }

    private void paintLeftYAxis(Graphics2D graphics, Rectangle graphArea, Color borderColor)
    {
        if (myYLeftAxisModel != null)
        {
            // When both Y axes exist, grid lines come only from the right axis pass, so the left
            // pass draws ticks and labels without grid.
            if (paintGraphGrid() && myYRightAxisModel == null)
            {
                paintAxisValueLines(graphics, myYLeftAxisModel, graphArea, (Color) getChartProperty("gridcolor"));
            }
            else
            {
                paintAxisValueLines(graphics, myYLeftAxisModel, graphArea, null);
            }
        }
        else
        {
            // Without a left axis, the plot starts one margin in, and a plain vertical border line
            // is drawn from the top to just above the X axis labels.
            calculateLeftEndLocation(graphArea);
            mySpaceAdjustedLeftX = myYLeftStartX + myAxisEndSpaceAmount;

            double x2 = graphArea.x + GRAPH_MARGINAL;
            double y2 = graphArea.height - getRequiredAxisSpace(myXAxisModel);

            graphics.setColor(borderColor);
            myAxisLine.setLine(myYLeftStartX, myYLeftStartY, x2, y2);
            graphics.draw(myAxisLine);
        }
    }

    private void paintRightYAxis(Graphics2D graphics, Rectangle graphArea, Color borderColor)
    {
        if (myYRightAxisModel != null)
        {
            // The right axis draws the grid whenever paintGraphGrid allows, which with two axes
            // requires matching line counts.
            if (paintGraphGrid())
            {
                paintAxisValueLines(graphics, myYRightAxisModel, graphArea, (Color) getChartProperty("gridcolor"));
            }
            else
            {
                paintAxisValueLines(graphics, myYRightAxisModel, graphArea, null);
            }
        }
        else
        {
            // Without a right axis, only the right and bottom edges are computed; nothing is drawn
            // on that side.
            calculateRightEndLocation(graphArea);
        }
    }

    private void calculateLeftEndLocation(Rectangle graphArea)
    {
        myYLeftStartX = graphArea.x + GRAPH_MARGINAL;
        myYLeftStartY = graphArea.y;
    }

    private void calculateRightEndLocation(Rectangle graphArea)
    {
        double x2;
        if (myXAxisModel.getValueLabelOrientation() != 90)
        {
            // leave room for the widest label unless the labels are vertical
            x2 = graphArea.width - GRAPH_MARGINAL - calculateXAxisExtraSpace();
        }
        else
        {
            x2 = graphArea.width - GRAPH_MARGINAL;
        }
        // The bottom edge leaves room for the X axis ticks and labels below the plot.
        double y2 = graphArea.height - getRequiredAxisSpace(myXAxisModel);

        myYRightEndX = x2;
        myYRightEndY = y2;

        // The inset uses the current myAxisEndSpaceAmount, so calling this before paintAxis
        // recomputes it yields the previous pass's value.
        mySpaceAdjustedRightX = x2 - myAxisEndSpaceAmount;
    }

    private void paintAxisValueLinesAndLabels(Graphics2D graphics, AxisModel axisModel, double axisLinePos,
            double axisLineX1Pos, double axisLineX2Pos, double axisLineY1Pos, double axisLineY2Pos, double axisScale,
            Color gridColor)
    {
        // Grid visibility values 0 and 2 enable lines on the horizontal layout, and 0 and 1 on
        // vertical axes; any other value suppresses grid lines and ticks but still draws labels.
        int gridVisibility = ((Integer) myChartView.getChartProperty("gridvisibility")).intValue();

        for (int scaleLineIndex = 0; scaleLineIndex < axisModel.getValueLineCount(); scaleLineIndex++)
        {
            String scaleLabelText = axisModel.getAxisValueLabel(scaleLineIndex);
            if (axisModel.getType() == 2)
            {
                if (gridColor != null
                        && (gridVisibility == 0
                                || gridVisibility == 2))
                {
                    drawVerticalGridLine(graphics, axisLinePos, axisLineY2Pos, gridColor);
                }

                if (myXAxisModel != null)
                {
                    if (gridVisibility == 0
                            || gridVisibility == 2)
                    {

                        // The longer tick is used only for ticks that actually carry a label.
                        if (scaleLabelText != null && myUseExtendedValueLines)
                        {
                            myAxisLine.setLine(axisLinePos, axisLineY1Pos, axisLinePos, axisLineY2Pos
                                    + AXIS_VALUE_LINE_EXTENDED_LENGTH);
                            graphics.draw(myAxisLine);
                        }
                        else
                        {
                            myAxisLine.setLine(axisLinePos, axisLineY1Pos, axisLinePos, axisLineY2Pos);
                            graphics.draw(myAxisLine);
                        }
                    }
                }

                // A null label, as returned by the axis model, skips only the text; the tick
                // position still advances.
                if (scaleLabelText != null)
                {
                    paintAxisValueLabelAndDesc(graphics, axisModel, scaleLabelText, axisLinePos, axisLineY2Pos,
                            scaleLineIndex);
                }
                axisLinePos += axisScale;
            }
            else
            {
                if (gridColor != null
                        && (gridVisibility == 0
                                || gridVisibility == 1))
                {
                    paintHorizontalGridLine(graphics, axisModel, gridColor, axisLinePos, axisLineX2Pos);
                }

                if (myXAxisModel != null)
                {
                    if (gridVisibility == 0
                            || gridVisibility == 1)
                    {
                        if (scaleLabelText != null && myUseExtendedValueLines)
                        {
                            if (axisModel.equals(myYLeftAxisModel))
                            {
                                myAxisLine.setLine(axisLineX1Pos - AXIS_VALUE_LINE_EXTENDED_LENGTH, axisLinePos,
                                        axisLineX2Pos, axisLinePos);
                                graphics.draw(myAxisLine);
                            }
                            else
                            {
                                myAxisLine.setLine(axisLineX1Pos, axisLinePos, axisLineX2Pos
                                        + AXIS_VALUE_LINE_EXTENDED_LENGTH, axisLinePos);
                                graphics.draw(myAxisLine);
                            }
                        }
                        else
                        {
                            myAxisLine.setLine(axisLineX1Pos, axisLinePos, axisLineX2Pos, axisLinePos);
                            graphics.draw(myAxisLine);
                        }
                    }
                }

                if (scaleLabelText != null)
                {
                    if (axisModel.equals(myYLeftAxisModel))
                    {
                        paintAxisValueLabelAndDesc(graphics, axisModel, scaleLabelText, axisLineX1Pos, axisLinePos,
                                scaleLineIndex);
                    }
                    else
                    {
                        paintAxisValueLabelAndDesc(graphics, axisModel, scaleLabelText, axisLineX2Pos, axisLinePos,
                                scaleLineIndex);
                    }
                }

                // Vertical positions start at the bottom edge and move up one step per value line.
                axisLinePos -= axisScale;
            }
        }
    }

    private void drawVerticalGridLine(Graphics2D graphics, double axisLinePos, double axisLineY2Pos, Color gridColor)
    {
        Color oldColor = graphics.getColor();
        graphics.setColor(gridColor);
        // The line starts at the plot bottom, because axisLineY2Pos is the bottom plus the tick
        // length, and runs up to the plot top.
        myAxisLine.setLine(axisLinePos, axisLineY2Pos - myAxisValueLineLength, axisLinePos, myYLeftStartY);
        graphics.draw(myAxisLine);
        graphics.setColor(oldColor);
    }

    private void paintHorizontalGridLine(Graphics2D graphics, AxisModel axisModel, Color gridColor,
            double grapLineYPos, double scaleLineX2Pos)
    {
        Color oldColor = graphics.getColor();
        graphics.setColor(gridColor);
        double graphLineX1Pos = 0;
        double graphLineX2Pos = 0;
        // Left-axis grid lines run from the tick end to the same right edge
        // calculateRightEndLocation uses for non-vertical X labels. Right-axis grid lines run
        // between the recorded plot edges.
        if (axisModel.equals(myYLeftAxisModel))
        {
            graphLineX1Pos = scaleLineX2Pos;
            graphLineX2Pos = getGraphArea().width - GRAPH_MARGINAL - calculateXAxisExtraSpace();
        }
        else
        {
            graphLineX1Pos = myYLeftStartX;
            graphLineX2Pos = myYRightEndX;
        }
        myAxisLine.setLine(graphLineX1Pos, grapLineYPos, graphLineX2Pos, grapLineYPos);
        graphics.draw(myAxisLine);
        graphics.setColor(oldColor);
    }

    /**
     * Returns the component area inside the margins. Its top is pushed down by half the larger
     * reserved space of any rotated Y axis labels; for example, a left axis at 90 degrees needing
     * 40 pixels gives y = 12 + 20 = 32.
     */
    private Rectangle getGraphArea()
    {
        Rectangle area = new Rectangle();
        area.x = GRAPH_MARGINAL;
        double yLeftMaxHeight = -1.0;
        double yRightMaxHeight = -1.0;
        boolean leftChanged = false;
        boolean rightChanged = false;

        if (myYLeftAxisModel != null && myYLeftAxisModel.getValueLabelOrientation() != 0)
        {
            yLeftMaxHeight = getRequiredAxisSpace(myYLeftAxisModel) / 2.0;
            leftChanged=true;
        }
        if (myYRightAxisModel != null && myYRightAxisModel.getValueLabelOrientation() != 0)
        {
            yRightMaxHeight = getRequiredAxisSpace(myYRightAxisModel) / 2.0;
            rightChanged=true;
        }

        // A rotated axis always wins over an unrotated one, because the unrotated side keeps the
        // -1 sentinel.
        if(!leftChanged&&!rightChanged)
        {
            area.y=GRAPH_MARGINAL;
        }
        else if (yLeftMaxHeight > yRightMaxHeight)
        {
            area.y = GRAPH_MARGINAL + (int) yLeftMaxHeight;
        }
        else
        {
            area.y = GRAPH_MARGINAL + (int) yRightMaxHeight;
        }
        area.width = getWidth() - GRAPH_MARGINAL;
        area.height = getHeight() - GRAPH_MARGINAL;
        return area;
    }

    /**
     * Space reserved for an axis is the label gap plus the tick length plus the model's label
     * size, plus 3 more when long lines are on. For example, 11 + 5 + 30 + 3 gives 49.
     */
    private double getRequiredAxisSpace(AxisModel axisModel)
    {
        double reqSpace = AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP + myAxisValueLineLength
                + axisModel.getRequiredAxisValueLabelSize(getFontMetrics(myAxisLabelFont));
        if (((Boolean) getChartProperty("longlineforlabel")).booleanValue())
        {
            reqSpace += AXIS_VALUE_LINE_EXTENDED_LENGTH;
        }

        return reqSpace;
    }

    /**
     * The grid is drawn only when a grid color is set and either one Y axis is missing or both
     * have the same line count, so lines from both axes coincide.
     */
    private boolean paintGraphGrid()
    {
        Object gridColor = getChartProperty("gridcolor");
        if (gridColor != null)
        {
            if (myYLeftAxisModel == null || myYRightAxisModel == null)
            {
                return true;
            }
            else
            {
                return myYLeftAxisModel.getValueLineCount() == myYRightAxisModel.getValueLineCount();
            }
        }

        return false;
    }

    /**
     * Reserves the width of the widest X label at the right end, unless the X labels are vertical
     * at exactly 90 degrees.
     */
    private double calculateXAxisExtraSpace()
    {
        double space = 0.0;
        FontMetrics fm = getFontMetrics(myAxisLabelFont);
        if (myXAxisModel.getValueLabelOrientation() != 90)
        {
            space = myXAxisModel.getRequiredAxisValueLabelSize(fm);
        }

        return space;
    }

    /**
     * Inner plot rectangle handed to renderers. Without a left Y axis model it starts one margin
     * from the left edge. The right edge is taken from myYRightEndX as recorded by the last axis
     * pass.
     */
    protected Rectangle calculateBackgroundGridArea(Rectangle graphArea)
    {

        // The height excludes the top offset and the X axis space. With area height 388, top 12
        // and X axis space 40, it is 336.
        double requiredXAxisHeight = getRequiredAxisSpace(myXAxisModel);

        double requiredLeftYAxisWidth = myYLeftAxisModel != null ? getRequiredAxisSpace(myYLeftAxisModel) : GRAPH_MARGINAL;

        double leftX = graphArea.x + requiredLeftYAxisWidth;
        double leftY = graphArea.y;
        // The width ends at myYRightEndX from the last axis pass, so the bounds are only current
        // after paintAxis has run.
        double width = myYRightEndX - leftX;
        double height = graphArea.height - leftY - requiredXAxisHeight;

        return new Rectangle((int) leftX, (int) leftY, (int) width, (int) height);
    }

    /**
     * Adapter given to renderers: it exposes the plot bounds, value mapping and tooltip
     * registration by delegating to the enclosing view, so it always reflects the latest axis
     * pass.
     */
    protected class GraphPaintArea implements GraphArea
    {

        public Rectangle getBounds()
        {

            // Recomputed on every call from the current component size and the recorded right
            // edge.
            return calculateBackgroundGridArea(getGraphArea());
        }

        public double getXAxisPositionForValue(Object value)
        {
            return GraphView.this.getXAxisPositionForValue(value);
        }

        public double getLeftYAxisPositionForValue(Object value)
        {
            return GraphView.this.getYAxisPositionForValue(value, true);
        }

        public double getRightYAxisPositionForValue(Object value)
        {
            return GraphView.this.getYAxisPositionForValue(value, false);
        }

        public double getAdjustedGraphXStart()
        {
            return GraphView.this.getAdjustedGraphXStart();
        }

        public double getAdjustedGraphXEnd()
        {
            return GraphView.this.getAdjustedGraphXEnd();
        }

        /**
         * Shapes already registered keep their first tooltip.
         */
        public void addToolTip(Shape area, String toolTip)
        {
            GraphView.this.addValueTooltip(area, toolTip);
        }

        /**
         * Clearing tooltips also forces a full rebuild and repaint, during which renderers add
         * their shapes again.
         */
        public void removeToolTips()
        {
            GraphView.this.myGraphValueTooltips.clear();
            GraphView.this.myHighlightedAreaToolTips.clear();
            GraphView.this.setDirty(true);
            GraphView.this.repaint();
        }

        public void addHighlightToolTip(Object start, Object end, String toolTip)
        {
            GraphView.this.addHighLightToolTip(start, end, toolTip);
        }

        /**
         * Returns the X model's list itself, or null when it has none.
         */
        public List<AxisModel.HighlightedDataArea> getHighLightedAreas()
        {
            return myXAxisModel.getHighLightedData();
        }
    }

    // InfoTipListener methods

    public void infoTipWillBecomeInvisible(InfoTipEvent event)
    {

    }

    /**
     * Returning true shows the tip with the text just set on its label. Value shapes are checked
     * before highlight bands, and among overlapping shapes the map's iteration order decides which
     * one wins.
     */
    public boolean infoTipWillBecomeVisible(InfoTipEvent event)
    {
        if(!myHasGraphTooltip)
        {
            return false;
        }

        Point mousePoint = event.getMouseLocation();

        Iterator<Shape> it = myGraphValueTooltips.keySet().iterator();
        while (it.hasNext())
        {
            Shape graphShape = it.next();
            if (graphShape.contains(mousePoint.x, mousePoint.y))
            {
                ((JLabel) myInfoTip.getTipContent()).setText(myGraphValueTooltips.get(graphShape).toString());
                return true;
            }
        }

        Iterator<Shape> i = myHighlightedAreaToolTips.keySet().iterator();

        // Highlight band tips are offered only while "ShowHighLight" is on, which must be present
        // because it is unboxed.
        if ((Boolean) getChartProperty("ShowHighLight"))
        {
            while (i.hasNext())
            {
                Shape graphShape = i.next();
                if (graphShape.contains(mousePoint.x, mousePoint.y))
                {
                    ((JLabel) myInfoTip.getTipContent()).setText(myHighlightedAreaToolTips.get(graphShape).toString());
                    return true;
                }
            }
        }

        return false;
    }
}
