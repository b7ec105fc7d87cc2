/*
 * Draws the chart as a ring of slices, one per series, sized by each series' first y value, with
 * optional labels and an outline around the hovered slice. makeSlices rebuilds the slice list only
 * when the series list changes. paintGraphs then recomputes the ring geometry and each slice's
 * angles on every paint, storing them on the slices. drawPieLabels and drawRollOver read those
 * stored angles afterwards, and mouseMoved uses the slices to update hover state. Angles are in
 * degrees running clockwise on screen from 3 o'clock, so -90 is 12 o'clock.
 */
package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.impl.PieSlice;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Arc2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds per-paint geometry in fields, so each drawing helper depends on paintGraphs having set the
 * radii, margins and strokes first in the same paint.
 */
public class PieChartRenderer extends AbstractBaseGraphRenderer implements MouseMotionListener {
    private static final int LABEL_BOUNDS_OFFSET = 1;
    private static final int MAX_ALLOWABLE_LABEL_STACK = 3;
    /**
     * Radii in pixels; the ring is the band between the outer and inner radius, 65 px thick for a
     * large pie and 25 px for a small one.
     */
    private static final int LARGE_OUTER_CIRCLE_RADIUS = 165;
    private static final int LARGE_INNER_CIRCLE_RADIUS = 100;
    private static final int SMALL_OUTER_CIRCLE_RADIUS = 55;
    private static final int SMALL_INNER_CIRCLE_RADIUS = 30;
    private static final int LABEL_OFFSET = 10;
    private static final int SPACE_OFFSET = 5;
    private static final int MARGIN_OFFSET = 10;
    private BasicStroke myOuterSliceStroke;
    private BasicStroke myInnerSliceStroke;
    private final BasicStroke myRollOverStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
    private BasicStroke myOuterSliceHoveredStroke;
    private BasicStroke myInnerSliceHoveredStroke;
    /**
     * Rebuilt only in makeSlices; their start and end angles are overwritten on every paint.
     */
    private List<PieSlice> mySlices = new ArrayList<PieSlice>();
    private int myOuterCircleRadius;
    private int myInnerCircleRadius;
    private int myXMargin;
    private int myYMargin;
    private double myThickness;
    /**
     * The series list the slices were last built from, compared with equals to detect a change.
     */
    private List<XYSeries> myXySeries;

    /**
     * Bounds of labels already drawn in the current paint; a later label is moved until it clears
     * these, so earlier labels keep their place.
     */
    private List<Rectangle> myLabelBounds = new ArrayList<Rectangle>();
    /**
     * Set in drawLabel and read by computeLabelCoordinate, so label coordinates can only be
     * computed after drawLabel has run.
     */
    private FontMetrics myFontMetricsPlain;
    private FontMetrics myFontMetricsBold;
    /**
     * Sum of all slice values, used to turn a value into degrees.
     */
    private double myPieSize;

    @Override
    public void paintGraphs(List<XYSeries> xySeries, Graphics2D graphics, GraphArea graphArea) {

        if (!xySeries.equals(myXySeries)) {
            makeSlices(xySeries);
        }
        myLabelBounds.clear();
        Font font;
        if (myChart.getProperty("PieSize").equals("SmallPie")) {
            font = NetTheme.getSmallChartTextFont().deriveFont(10.25f);
        } else {
            font = NetTheme.getSmallControlTextFont();
        }
        graphics.setFont(font);
        // The margins come from bold metrics because each label's name is drawn bold.
        computeMargin(xySeries, graphics.getFontMetrics(graphics.getFont().deriveFont(Font.BOLD)));
        Object pieChartSize = myChart.getProperty("PieSize");

        myOuterCircleRadius = pieChartSize.equals("LargePie") ? LARGE_OUTER_CIRCLE_RADIUS : SMALL_OUTER_CIRCLE_RADIUS;
        myInnerCircleRadius = pieChartSize.equals("LargePie") ? LARGE_INNER_CIRCLE_RADIUS : SMALL_INNER_CIRCLE_RADIUS;
        // Any PieSize other than "LargePie" gets the small radii.
        myThickness = myOuterCircleRadius - myInnerCircleRadius;
        myOuterSliceStroke = new BasicStroke((float) myThickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
        // The inner stroke is half the ring thickness; drawArc centres it so the gradient colour
        // covers the inner half of the band.
        myInnerSliceStroke = new BasicStroke((float) (myThickness / 2), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
        myOuterSliceHoveredStroke = new BasicStroke((float) myThickness + 2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
        myInnerSliceHoveredStroke = new BasicStroke((float) (myThickness / 2) + 2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        graphics.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        int currentValue = -90; // to start the pie chart at 12 o'clock
        int startAngle = 0;
        int arcLength = 0;
        PieSlice hoveredSlice = null;
        boolean isHoveredSlice = false;
        for (PieSlice slice : mySlices) {
            isHoveredSlice = false;
            startAngle = currentValue;
            // For example, values 1 and 3 give a total of 4, so the first slice gets
            // round(1*360/4) = 90 degrees, running from -90 to 0.
            arcLength = (int) Math.round(slice.getValue() * 360 / myPieSize);
            // A slice counts as hovered when its roll-over colour equals the theme hover colour.
            if (slice.getRollOverColor().equals(NetTheme.getHoverColor())) {
                hoveredSlice = slice;
                isHoveredSlice = true;
            }

            // the last slice closes the circle so that rounding errors leave no gap
            if (slice.equals(mySlices.get(mySlices.size() - 1))) {
                // Continuing the example, the last slice starts at 0 and gets 270 - 0 = 270
                // degrees, ending exactly at 270, which is -90 plus a full turn.
                arcLength = 270 - startAngle;
            }
            slice.setStartAngle(startAngle);
            // The arc angle stored on the slice is its end angle, not its length; drawRollOver and
            // the label code depend on this.
            slice.setArcAngle(arcLength + startAngle);
            drawArc(graphics, startAngle, arcLength, slice, isHoveredSlice);
            drawPieSliceBounds(startAngle, arcLength, slice);
            currentValue += arcLength;
        }

        // Labels are drawn after every slice so no arc is painted over them.
        if ((Boolean) myChart.getProperty("showpielabel")) {
            drawPieLabels(graphics, mySlices);
        }
        // The roll-over outline is drawn last so it sits above the slices and labels.
        if (null != hoveredSlice) {
            drawRollOver(graphics, hoveredSlice);
        }

    }

    /**
     * Groups slices by the quadrant of their mid angle and draws labels in the order I, II, III,
     * IV; a slice whose mid angle lies on an axis is labelled at once, before any group.
     */
    private void drawPieLabels(Graphics2D graphics, List<PieSlice> slices) {
        List<List<PieSlice>> sortedList = new ArrayList<List<PieSlice>>();
        for (int i = 0; i < 4; i++) {
            sortedList.add(new ArrayList<PieSlice>());
        }
        for (PieSlice slice : slices) {
            // Integer mid angle of the slice, e.g. a slice from 0 to 270 gives 135.
            int angle = (slice.getStartAngle() + slice.getArcAngle()) / 2;
            Quadrant quadrant = getQuadrant(angle);
            switch (quadrant) {
                case I:
                    sortedList.get(0).add(slice);
                    break;
                case II:
                    sortedList.get(1).add(0, slice);
                    break;
                case III:
                    sortedList.get(2).add(slice);
                    break;
                case IV:
                    sortedList.get(3).add(0, slice);
                    break;
                default:
                    drawLabel(graphics, slice);
                    break;
            }
        }
        for (List<PieSlice> list : sortedList) {
            for (PieSlice slice : list) {
                drawLabel(graphics, slice);
            }
        }

    }

    /**
     * The x margin leaves room left of the ring for the widest bold series name plus a percentage
     * of the width of "99.99%". The y margin leaves room for three label heights.
     */
    private void computeMargin(List<XYSeries> xySeries, FontMetrics fontMetrics) {

        int maxLength = 0;
        for (XYSeries series : xySeries) {
            maxLength = Math.max(fontMetrics.stringWidth(series.getName()), maxLength);
        }
        int percentWidth = fontMetrics.stringWidth("99.99%");
        myXMargin = maxLength + percentWidth + MARGIN_OFFSET + LABEL_OFFSET;
        myYMargin = (fontMetrics.getAscent() * MAX_ALLOWABLE_LABEL_STACK) + LABEL_OFFSET + MARGIN_OFFSET;
    }

    /**
     * One slice per series, taking only the first pair's y value; each percentage is the value
     * divided by the total.
     */
    private void makeSlices(List<XYSeries> xySeries) {
        mySlices.clear();

        myPieSize = 0.0d;
        for (XYSeries series : xySeries) {
            XYPair pair = series.getFirstPair();
            mySlices.add(new PieSlice(pair.getYAsDouble(), series.getName(), series.getColor(), series.getGradientColor()));
            myPieSize += pair.getYAsDouble();
        }

        for (PieSlice slice : mySlices) {
            slice.setPercentage(slice.getValue() / myPieSize);
        }

        // Caching the list here is what lets paintGraphs skip rebuilding while the same series are
        // shown.
        myXySeries = xySeries;

    }

    /**
     * Angles are negated because Arc2D measures counter-clockwise, while this class measures
     * clockwise on screen. A hovered slice gets a slightly larger arc and a stroke 2 px wider.
     */
    private void drawArc(Graphics2D g2D, int startAngle, int arcLength, PieSlice slice, boolean isHovered) {
        double _offSet = isHovered ? 1 : 0;
        // The arc's radius is outer minus half the thickness, so the full-thickness stroke spans
        // exactly inner to outer radius; for a large pie that is 132.5 px with a 65 px stroke
        // covering 100 to 165.
        Arc2D outerSliceRegion = new Arc2D.Double(myXMargin + myThickness / 2 - _offSet / 4, myYMargin + myThickness / 2 - _offSet / 4, myOuterCircleRadius * 2
                - myThickness + _offSet / 2, myOuterCircleRadius * 2 - myThickness + _offSet / 2, -startAngle, -arcLength, Arc2D.OPEN);
        // Radius is inner plus a quarter thickness, and the half-thickness stroke then covers
        // inner radius to mid-ring; for a large pie that is 116.25 px with a stroke covering 100
        // to 132.5.
        Arc2D innerSliceRegion = new Arc2D.Double(myXMargin + myThickness * 3 / 4 + _offSet / 4, myYMargin + myThickness * 3 / 4 + _offSet / 4, myInnerCircleRadius
                * 2 + myThickness / 2 - _offSet / 2, myInnerCircleRadius * 2 + myThickness / 2 - _offSet / 2, -startAngle, -arcLength, Arc2D.OPEN);
        g2D.setColor(slice.getPrimaryColor());
        g2D.setStroke(isHovered ? myOuterSliceHoveredStroke : myOuterSliceStroke);
        g2D.draw(outerSliceRegion);
        g2D.setColor(slice.getGradientColor());
        g2D.setStroke(isHovered ? myInnerSliceHoveredStroke : myInnerSliceStroke);
        g2D.draw(innerSliceRegion);

    }

    /**
     * Approximates the ring sector as a polygon with one point per degree, running along the outer
     * edge and then back along the inner edge, all around the common centre at margin plus outer
     * radius. The result is stored on the slice.
     */
    private void drawPieSliceBounds(int startAngle, int arcAngle, PieSlice slice) {
        double value;
        Polygon polygonSliceRegion = new Polygon();
        // The outer edge runs one degree past the slice's end angle; coordinates are truncated to
        // whole pixels.
        for (int i = startAngle; i <= (arcAngle + startAngle) + 1; i++) {
            value = i / (double) 360;
            polygonSliceRegion.addPoint((int) (myOuterCircleRadius + myXMargin + myOuterCircleRadius * Math.cos(2 * value * Math.PI)), (int) (myOuterCircleRadius
                    + myYMargin + myOuterCircleRadius * Math.sin(2 * value * Math.PI)));

        }

        for (int i = (arcAngle + startAngle) + 1; i >= startAngle; i--) {
            value = i / (double) 360;
            polygonSliceRegion.addPoint((int) (myInnerCircleRadius + myThickness + myXMargin + myInnerCircleRadius * Math.cos(2 * value * Math.PI)),
                    (int) (myInnerCircleRadius + myThickness + myYMargin + myInnerCircleRadius * Math.sin(2 * value * Math.PI)));

        }

        slice.setPolygonSlice(polygonSliceRegion);

    }

    private void drawRollOver(Graphics2D g2D, PieSlice slice) {
        int startAngle = slice.getStartAngle();
        // Recovers the arc length from the stored end angle.
        int arcLength = slice.getArcAngle() - slice.getStartAngle();
        g2D.setStroke(myRollOverStroke);
        g2D.setColor(slice.getRollOverColor());

        // The outline sits one pixel outside the outer edge and one pixel inside the inner edge,
        // so it frames the ring rather than covering it.
        Arc2D outerSliceRollOver = new Arc2D.Double(myXMargin - LABEL_BOUNDS_OFFSET, myYMargin - LABEL_BOUNDS_OFFSET, myOuterCircleRadius * 2 + 2 * LABEL_BOUNDS_OFFSET,
                myOuterCircleRadius * 2 + 2 * LABEL_BOUNDS_OFFSET, -startAngle, -arcLength, Arc2D.OPEN);

        g2D.draw(outerSliceRollOver);
        Arc2D innerSliceRollOver = new Arc2D.Double(myXMargin + myThickness + LABEL_BOUNDS_OFFSET, myYMargin + myThickness + LABEL_BOUNDS_OFFSET, myInnerCircleRadius * 2
                - 2 * LABEL_BOUNDS_OFFSET, myInnerCircleRadius * 2 - 2 * LABEL_BOUNDS_OFFSET, -startAngle, -arcLength, Arc2D.OPEN);

        g2D.draw(innerSliceRollOver);

        // Radial lines join the two outline arcs at the slice's start and end, closing the
        // outline.
        g2D.drawLine((int) outerSliceRollOver.getStartPoint().getX(), (int) outerSliceRollOver.getStartPoint().getY(), (int) innerSliceRollOver.getStartPoint().getX(),
                (int) innerSliceRollOver.getStartPoint().getY());
        g2D.drawLine((int) outerSliceRollOver.getEndPoint().getX(), (int) outerSliceRollOver.getEndPoint().getY(), (int) innerSliceRollOver.getEndPoint().getX(),
                (int) innerSliceRollOver.getEndPoint().getY());

    }

    /**
     * Places the label at the slice's mid angle and moves it until it no longer overlaps a label
     * already drawn. It then draws the name in bold and the percentage in plain text, and records
     * the label's box.
     */
    private void drawLabel(Graphics2D g2d, PieSlice slice) {
        g2d.setColor(ChartConstants.DEFAULT_CHART_AXIS_LABEL_COLOR);

        int angle = (slice.getStartAngle() + slice.getArcAngle()) / 2;
        int additionalOffset = 0;
        int angleOffset = 0;

        // Metrics are taken from the current font on each call; this method leaves the font set to
        // plain, which the next label then measures with.
        myFontMetricsPlain = g2d.getFontMetrics(g2d.getFont());
        myFontMetricsBold = g2d.getFontMetrics(g2d.getFont().deriveFont(Font.BOLD));
        Point labelPoint = computeLabelCoordinate(slice, angle, additionalOffset);
        // Label width is the bold name, a 5 px gap and the plain percentage; the box adds a 1 px
        // border on each side.
        int stringWidth = myFontMetricsBold.stringWidth(slice.getLabel()) + SPACE_OFFSET + myFontMetricsPlain.stringWidth(slice.getPercentString());
        Rectangle currentBounds = new Rectangle(labelPoint.x - LABEL_BOUNDS_OFFSET, labelPoint.y - myFontMetricsBold.getAscent() - LABEL_BOUNDS_OFFSET, stringWidth + 2
                * LABEL_BOUNDS_OFFSET, myFontMetricsBold.getAscent() + 2 * LABEL_BOUNDS_OFFSET);
        // move the label along the slice, then outwards, until it no longer overlaps labels already drawn
        for (Rectangle stringBounds : myLabelBounds) {
            // First the label slides clockwise within the slice, stopping one degree before the
            // slice's end angle.
            while (stringBounds.intersects(currentBounds) && (angleOffset + angle < slice.getArcAngle() - 1)) {

                angleOffset++;
                labelPoint = computeLabelCoordinate(slice, angleOffset + angle, additionalOffset);
                currentBounds.x = labelPoint.x - LABEL_BOUNDS_OFFSET;
                currentBounds.y = labelPoint.y - myFontMetricsBold.getAscent() - LABEL_BOUNDS_OFFSET;
            }
            // If it still overlaps, it is pushed outward one pixel at a time, measured at the
            // slice's mid angle.
            while (stringBounds.intersects(currentBounds)) {
                additionalOffset++;
                labelPoint = computeLabelCoordinate(slice, angle, additionalOffset);
                currentBounds.x = labelPoint.x - LABEL_BOUNDS_OFFSET;
                currentBounds.y = labelPoint.y - myFontMetricsBold.getAscent() - LABEL_BOUNDS_OFFSET;
            }
        }
        g2d.setFont(g2d.getFont().deriveFont(Font.BOLD));
        g2d.drawString(slice.getLabel(), labelPoint.x, labelPoint.y);
        g2d.setColor(ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_COLOR);
        g2d.setFont(g2d.getFont().deriveFont(Font.PLAIN));
        g2d.drawString(slice.getPercentString(), labelPoint.x + myFontMetricsBold.stringWidth(slice.getLabel()) + SPACE_OFFSET, labelPoint.y);
        myLabelBounds.add(currentBounds);

    }

    /**
     * Returns the text anchor for a label at the given angle, placed beyond the outer radius by a
     * gap plus any extra push. Text on the left half is shifted left by its width so it ends at
     * the anchor, and text on the bottom is shifted down by its height.
     */
    private Point computeLabelCoordinate(PieSlice slice, int angle, int additionalOffSet) {

        int xOffset = LABEL_OFFSET;
        int yOffset = LABEL_OFFSET;
        double value = angle / (double) 360;
        Quadrant quadrant = getQuadrant(angle);
        // Near the horizontal axis the vertical gap shrinks with the angle, e.g. at 180 it becomes
        // (int)(10 - 10*0.5) = 5. Near the vertical axis the horizontal gap shrinks the same way,
        // e.g. 7 at 90.
        if (angle > 350 || angle <= 15 || (angle > 165 && angle <= 195)) {
            yOffset = (int) (yOffset - yOffset * value);
        } else if ((angle > 75 && angle <= 105) || (angle > 255 && angle <= 285)) {
            xOffset = (int) (xOffset - xOffset * value);
        }

        // Small pies use half the gaps, e.g. 10 becomes 5.
        if (myChart.getProperty("PieSize").equals("SmallPie")) {
            yOffset /= 2;
            xOffset /= 2;

        }

        int textWidthOffset = 0;
        int textHeightOffset = 0;
        if (quadrant == Quadrant.II || quadrant == Quadrant.III || angle == 180) {
            textWidthOffset = myFontMetricsBold.stringWidth(slice.getLabel()) + SPACE_OFFSET + myFontMetricsPlain.stringWidth(slice.getPercentString());
        }

        if (angle > 45 && angle <= 135) {
            textHeightOffset = myFontMetricsBold.getAscent();
        }

        // x and y use separate gaps, so the anchor can lie on a slightly non-circular path around
        // the ring.
        int x = (int) (myOuterCircleRadius + myXMargin + (myOuterCircleRadius + Math.abs(xOffset) + additionalOffSet) * Math.cos(2 * value * Math.PI)) - textWidthOffset;

        int y = (int) (myOuterCircleRadius + myYMargin + (myOuterCircleRadius + Math.abs(yOffset) + additionalOffSet) * Math.sin(2 * value * Math.PI)) + textHeightOffset;

        return new Point(x, y);

    }

    private Quadrant getQuadrant(int angle) {

        if (angle > 0 && angle < 90) {

            return Quadrant.I;
        } else if (angle > 90 && angle < 180) {
            return Quadrant.II;
        } else if (angle > 180 && angle < 270) {
            return Quadrant.III;
        } else if ((angle > 270 && angle < 360) || (angle > -90 && angle < 0)) {
            return Quadrant.IV;
        } else if (angle == 0 || angle == 180) {
            return Quadrant.X_AXIS;
        } else if (angle == -90 || angle == 90 || angle == 270) {
            return Quadrant.Y_AXIS;
        }
        // Reached for angles below -90 or from 360 upward.
        return null;
    }

    /**
     * Draws a filled circle in the series colour on a transparent image; its diameter is half the
     * smaller side. For example, a 20 by 12 image gets a 6 px circle at (3, 3).
     */
    @Override
    public Image getLegendBoxImage(XYSeries xySeries, Dimension size) {
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        g.setBackground(new Color(0, 0, 0, 0));
        g.setColor(xySeries.getColor());
        int diameter = size.width < size.height ? size.width : size.height;
        g.fillOval(diameter / 4, diameter / 4, diameter / 2, diameter / 2);

        return image;
    }

    @Override
    public void mouseDragged(MouseEvent event) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // Every slice first leaves hover, and then only the first slice containing the pointer
        // enters it, so at most one slice is hovered.
        for (PieSlice slice : mySlices) {
            slice.doMouseExit();
        }
        for (PieSlice slice : mySlices) {
            if (slice.isInside(e.getPoint())) {
                slice.doMouseEntered();
                break;
            }

        }

    }

    @Override
    public void init(Chart chart) {
        myChart = chart;

    }

    /**
     * Pie charts draw no thresholds.
     */
    @Override
    public void paintThresholds(List<XYSeries> xySeries, Graphics2D graphics, GraphArea graphArea) {
    }

    private enum Quadrant {
        I,
        II,
        III,
        IV,
        X_AXIS,
        Y_AXIS

    }

}
