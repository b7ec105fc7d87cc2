package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.impl.ChartColumn;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Renderer for column chart.
 * 
 */
public class ColumnGraphRenderer extends AbstractColumnGraphRenderer {

    /**
     * Series painted in the last pass, replaced by each call to createColumnData.
     */
    protected List<XYSeries> myXYSeriesList = new ArrayList<XYSeries>();

    /**
     * Columns keyed by x value; every series that shares an x value adds its column to the same
     * group, in series order.
     */
    protected Map<Object, List<ChartColumn>> myColumnGroups = new HashMap<Object, List<ChartColumn>>();

    /**
     * Per x value, the smallest y pixel position seen so far, starting at the zero axis. Screen y
     * grows downward, so this is the top of the tallest positive column.
     */
    protected Map<Object, Double> myPosLimits = new HashMap<Object, Double>();

    /**
     * Per x value, the largest y pixel position seen, starting at the zero axis; this is the
     * bottom of the deepest negative column.
     */
    protected Map<Object, Double> myNegLimits = new HashMap<Object, Double>();

    /** Initialization **/
    @Override
    public void init(Chart aChart) {
        super.init(aChart);
        myDrawPriority = 4;
    }

    /**
     * Rebuilds all groups, limits and value points from scratch, then computes each column's
     * visible shape. Must run before any painting that reads getArea().
     */
    protected void createColumnData(List<XYSeries> aXYSeries, Graphics2D g2, GraphArea aGraphArea,
            double axisPosition) {
        myColumnGroups.clear();
        myPosLimits.clear();
        myNegLimits.clear();
        myXYSeriesToValuePoints.clear();
        // Create column groups by x values, init pos limits to 0-scale
        // x-values are used as a key to point values
        for (XYSeries xySerie : aXYSeries) {
            for (Object val : xySerie.getXValues()) {
                // The first series that holds an x value creates its group. Both limits start at
                // the axis, so a group with no positive columns keeps posLimit equal to
                // axisPosition.
                if (null == myColumnGroups.get(val)) {
                    myColumnGroups.put(val, new ArrayList<ChartColumn>());
                    myPosLimits.put(val, axisPosition);
                    myNegLimits.put(val, axisPosition);
                }
            }
        }

        int iSize = aXYSeries.size();
        ArrayList<Point> valuePoints;
        // Go through XYSeries in collection
        for (int i = 0; i < iSize; i++) {
            XYSeries xySerie = aXYSeries.get(i);
            valuePoints = new ArrayList<Point>();
            // Width depends on the number of distinct x values across all series, so every column
            // in a group gets the same width.
            double colWidth = getPreferredColumnWidth(myColumnGroups.keySet().toArray(), aGraphArea);
            List<XYPair> xyPairs = xySerie.getXYPairs();
            int size = xyPairs.size();
            // Go through XYPairs in series
            for (int j = 0; j < size; j++) {
                XYPair xyPair = xyPairs.get(j);
                // Create a column object for each point
                ChartColumn column = new ChartColumn(myChart, xyPair, xySerie, colWidth, aGraphArea,
                        axisPosition);
                // Update group pos limits
                Object xVal = xyPair.getX();
                // Only one limit can change per column, because a y above the axis can never also
                // be below it. A column exactly on the axis changes neither limit.
                if (column.getYPos() < myPosLimits.get(xVal)) {
                    myPosLimits.put(xVal, column.getYPos());
                } else if (column.getYPos() > myNegLimits.get(xVal)) {
                    myNegLimits.put(xVal, column.getYPos());
                }
                // Add column to correct group
                myColumnGroups.get(xVal).add(column);
                // Create a value point to xySerie collection
                Point xyPosPoint = new Point((int)column.getXPos(), (int)column.getYPos());
                // Pixel positions are truncated to int here, while the column keeps its double
                // position.
                valuePoints.add(xyPosPoint);
            }
            myXYSeriesToValuePoints.put(xySerie, valuePoints);
        }

        // Keeps a reference to the caller's list; the list is not copied.
        myXYSeriesList = aXYSeries;

        // Needs the limits complete for every group, so it runs only after all series are
        // processed.
        defineColumnAreas(axisPosition);
    }

    /**
     * Builds stacked-looking shapes inside each group. Each column is drawn from the axis to the
     * group's outer limit, minus the part covered by taller columns. Areas of earlier columns are
     * then reduced by the later column's area, so that no two areas overlap.
     */
    protected void defineColumnAreas(double axisPosition) {
        // Create reusable structures
        Rectangle2D.Double clip = new Rectangle2D.Double();
        RoundRectangle2D.Double rect = new RoundRectangle2D.Double();
        // Loop through groups = bars and calculate each bar shape
        for (Object key : myColumnGroups.keySet()) {
            List<ChartColumn> group = myColumnGroups.get(key);
            int gSize = group.size();
            if (gSize > 0) {
                double posLimit = myPosLimits.get(key);
                double negLimit = myNegLimits.get(key);
                ChartColumn defCol = group.get(0);
                double colXPos = defCol.getXPos();
                double colWidth = defCol.getWidth();
                // Rounded corners are sized from the column width. The rectangle is extended one
                // radius past the axis, and that extra part is clipped off again, so only the far
                // end looks rounded.
                double radius = ChartColumn.getCornerRadius(colWidth);
                double diameter = 2 * radius;
                // Create initial shapes for pos/neg whole axis vertical
                // areas
                clip.setRect(colXPos, axisPosition, colWidth, radius);
                // Strip of one radius just below the axis; cutting it leaves a flat edge on
                // positive columns.
                Area nullPosClip = new Area(clip);
                clip.setRect(colXPos, axisPosition - radius, colWidth, radius);
                // Strip of one radius just above the axis, used the same way for negative columns.
                Area nullNegClip = new Area(clip);
                // Loop columns in column set and calculate each one's drawing
                // area
                for (int i = 0; i < gSize; i++) {
                    ChartColumn column = group.get(i);
                    double colYPos = column.getYPos();
                    if (colYPos == axisPosition) {
                        // A zero-height column keeps whatever area it had before; a new
                        // ChartColumn presumably has none, so it is not painted.
                        continue; // no need to subtract anything
                    } else {
                        Area colArea = null;
                        if (colYPos < axisPosition) {
                            // Calculate pos column area as a rounded
                            // rectangle from axis to limit (upside down)
                            rect.setRoundRect(colXPos, posLimit, colWidth, (axisPosition - posLimit)
                                    + radius, diameter, diameter);
                            colArea = new Area(rect);
                            // subtract nullClip to hide underside
                            colArea.subtract(nullPosClip);
                            // subtract intersecting columns area if any
                            if (colYPos > posLimit) {
                                // Removes the part beyond this column's own value, e.g. posLimit
                                // 20, colYPos 50 removes the band 20..50, leaving 50 to the axis
                                // plus the rounded top that was cut off.
                                clip.setRect(colXPos, posLimit, colWidth, (colYPos - posLimit));
                                Area intersectingArea = new Area(clip);
                                colArea.subtract(intersectingArea);
                            }
                        } else if (colYPos > axisPosition) {
                            // Calculate neg column area
                            rect.setRoundRect(colXPos, axisPosition - radius, colWidth, (negLimit
                                    - axisPosition) + radius, diameter, diameter);
                            colArea = new Area(rect);
                            colArea.subtract(nullNegClip);
                            // subtract intersecting columns area if any
                            if (colYPos < negLimit) {
                                clip.setRect(colXPos, colYPos, colWidth, (negLimit - colYPos));
                                Area intersectingArea = new Area(clip);
                                colArea.subtract(intersectingArea);
                            }
                        }
                        // Update previous column areas as this area might
                        // intersect
                        // with earlier ones (never with later ones)
                        for (int j = 0; j < i; j++) {
                            // Earlier columns lose any overlap with this one; a column fully
                            // covered gets a null area and is skipped when painting.
                            Area prevColArea = group.get(j).getArea();
                            if (prevColArea != null) {
                                prevColArea.subtract(colArea);
                                if (prevColArea.isEmpty()) {
                                    group.get(j).setArea(null);
                                }
                            }
                        }
                        column.setArea(colArea);
                    }
                }
            }
        }
    }

    /**
     * Paints the column graph.
     * 
     * @param aXYSeries
     *            Data Set.
     * @param g2
     *            Graphics context to be used for painting the graph.
     * @param aGraphArea
     *            Graph area to paint to.
     */
    @Override
    public void paintGraphs(List<XYSeries> aXYSeries, Graphics2D g2, GraphArea aGraphArea) {
        // Pixel y of value 0 on the left axis; all column shapes are measured from here.
        double axisPosition = aGraphArea.getLeftYAxisPositionForValue(new Double(0.0));
        createColumnData(aXYSeries, g2, aGraphArea, axisPosition);

        // Highlight data is prepared after the columns are rebuilt for this paint.
        paintHighLightData(aGraphArea);

        // Set aliasing and paint Column graph
        Object originalAliasingHint = NetUtils.antiAliasingOn(g2);

        for (Object key : myColumnGroups.keySet()) {
            List<ChartColumn> group = myColumnGroups.get(key);
            int gSize = group.size();
            for (int i = 0; i < gSize; i++) {
                ChartColumn col = group.get(i);
                if (col.getArea() != null) {
                    // Save state upon entrance
                    Paint originalPaint = g2.getPaint();
                    // Identity comparison: only the shared Boolean.TRUE instance enables
                    // gradients, not just any Boolean that equals true.
                    if (myChart.getProperty("gradientpaint") == Boolean.TRUE) {
                        Color[] gColors = new Color[] {col.getColor(), col.getGradientColor()};
                        GradientUtils.drawHorizontalGradient(myChart.getView(), g2, gColors, col.getArea());
                    } else {
                        g2.setColor(col.getColor());
                        g2.fill(col.getArea());
                    }
                    // Add border
                    paintColumnBorder(g2, col.getArea());
                    // Restore state upon exit
                    g2.setPaint(originalPaint);
                    // Add tool tip for whole column
                    if (hasTooltips()) {
                        // The tooltip region is the visible clipped area, so covered parts of a
                        // column give no tooltip.
                        aGraphArea.addToolTip(col.getArea(), myTooltipFormatter.createTooltipText(col.getXYPair(), col
                                .getUseLeftAxis()));
                    }
                }
            }
        }

        // Return original aliasing hint
        NetUtils.setAntialiasing(g2, originalAliasingHint);
        // Paint value points if required
        paintStaticValuePointLabel(aXYSeries, g2);
    }

    /**
     * A hook for customer specific border painting.
     * 
     * @param g2
     *            Graphics to paint to.
     * @param col
     *            Column area to which the border belongs.
     */
    protected void paintColumnBorder(Graphics2D g2, Area col) {
        // Leave blank.
    }

    /**
     * Legend swatch is a bar at full width and half height, centred vertically, e.g. a 20x10 box
     * gives a 20x5 bar at y 2.
     */
    @Override
    public Image getLegendBoxImage(XYSeries aXYSeries, Dimension aLegendBoxSize) {
        Image legendImage = new BufferedImage(aLegendBoxSize.width, aLegendBoxSize.height, BufferedImage.TYPE_INT_ARGB);

        Graphics g = legendImage.getGraphics();
        g.setColor(aXYSeries.getColor());

        int shapeWidth = aLegendBoxSize.width;
        int shapeHeight = (aLegendBoxSize.height / 2);
        int shapeX = 0;
        int shapeY = (aLegendBoxSize.height / 2) - (shapeHeight / 2);

        g.fillRect(shapeX, shapeY, shapeWidth, shapeHeight);

        g.dispose();
        return legendImage;
    }
}
