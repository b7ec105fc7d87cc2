/*
 * Renders a list of XY series as filled area shapes, one polygon per series, painted in list order
 * so later series cover earlier ones. For each series, buildSeriesPolygon traces the data points
 * into the shared areaPolygon field, and paintGraphs then outlines and fills that same polygon
 * before moving to the next series, so building must always come right before painting. Undefined
 * values split the area into separate pieces that drop to the zero line. getLegendBoxImage draws a
 * small hill-shaped icon in the series colour.
 */
package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Area renderer whose two chart properties, an outline colour and a gradient flag, are looked up
 * through the keys in propertyKeys.
 */
public class StackedAreaGraphRenderer extends AbstractBaseGraphRenderer {

    /**
     * Reused for every series; buildSeriesPolygon resets it, so it only ever holds the polygon of
     * the series currently being painted.
     */
    private Polygon areaPolygon = new Polygon();

    /**
     * Index 0 is the key for the outline colour property and index 1 is the key for the gradient
     * flag property, as read in paintGraphs.
     */
    private static final String[] propertyKeys;

    public StackedAreaGraphRenderer() {

    }

    /**
     * Traces the series into areaPolygon from left to right and records the plotted points in
     * myXYSeriesToValuePoints, keyed by the series. A series whose values are all undefined gets
     * an empty list.
     */
    private void buildSeriesPolygon(XYSeries series, GraphArea graphArea) {
        areaPolygon.reset();

        boolean missingDataArea = false;

        int seriesXValue = 0;
        XYPair nextPair = null;
        // Holds the previous pair's y value. It starts as zero, so the first pair is treated as
        // following a defined value.
        Object nextYValue = new Double(0);

        List xyPairs = series.getXYPairs();
        List<Point> valuePoints = new ArrayList<Point>();
        // loops over all xyPairs and create the Value points lists to fill the
        // area under line
        for (int i = 0; i < xyPairs.size(); i++) {
            XYPair pair = null;
            if (xyPairs.get(i) != null){
                pair = (XYPair) xyPairs.get(i);
            }else{
                // A null entry is skipped without updating nextYValue, so the next pair is
                // compared with the last non-null one.
                continue;
            }

            Number yValue = null;
            if (pair.isYLong()) {
                yValue = new Long(pair.getYAsLong());
            } else {
                yValue = new Double(pair.getYAsDouble());
            }

            Object x = ((XYPair) xyPairs.get(i)).getX();
            Object y = ((XYPair) xyPairs.get(i)).getY();

            // If a point falls exactly on the left bound of the graph area, it is moved one pixel
            // to the right.
            seriesXValue = (int) graphArea.getXAxisPositionForValue(x);
            if (seriesXValue == (int) graphArea.getBounds().getX())
                seriesXValue++;
            int seriesYValue = 0;
            if (series.getUseLeftYAxis()) {
                seriesYValue = (int) graphArea
                        .getLeftYAxisPositionForValue(y);
            } else {
                seriesYValue = (int) graphArea
                        .getRightYAxisPositionForValue(y);
            }

            // The previous value was undefined, so the area has to rise from the zero line here.
            // If this is the last pair, or the next pair is null or defined, one baseline vertex
            // at this x is enough.
            if (nextYValue == ChartConstants.VALUE_NOT_DEFINED) {
                if (i + 1 >= xyPairs.size() || xyPairs.get(i + 1) == null
                        || ((XYPair) xyPairs.get(i + 1)).getYAsDouble() != ChartConstants.VALUE_NOT_DEFINED) {
                    // draw a line from the previous point down to the bottom of
                    // the chart area
                    areaPolygon
                            .addPoint(
                                    seriesXValue,
                                    series.getUseLeftYAxis() ? (int) graphArea
                                            .getLeftYAxisPositionForValue(new Double(
                                                    0))
                                            : (int) graphArea
                                            .getRightYAxisPositionForValue(new Double(
                                                    0)));
                } else {
                    // The value sits between two undefined neighbours and becomes a block. With
                    // the previous x at 100, this x at 120 and the next at 140, the vertices are
                    // (110, zero), (110, y), (122, y) and (130, y). The lookahead below then adds
                    // (130, zero).
                    int lastSeriesXValue = (int) graphArea
                            .getXAxisPositionForValue(((XYPair) xyPairs
                                    .get(i - 1)).getX());
                    int nextSeriesXValue = (int) graphArea
                            .getXAxisPositionForValue(((XYPair) xyPairs
                                    .get(i + 1)).getX());
                    areaPolygon
                            .addPoint(
                                    (seriesXValue + lastSeriesXValue) / 2,
                                    series.getUseLeftYAxis() ? (int) graphArea
                                            .getLeftYAxisPositionForValue(new Double(
                                                    0))
                                            : (int) graphArea
                                            .getRightYAxisPositionForValue(new Double(
                                                    0)));
                    areaPolygon.addPoint(
                            (seriesXValue + lastSeriesXValue) / 2,
                            seriesYValue);
                    areaPolygon.addPoint(seriesXValue + 2, seriesYValue);
                    areaPolygon.addPoint(
                            (seriesXValue + nextSeriesXValue) / 2,
                            seriesYValue);

                    // a single defined value between undefined ones: draw it
                    // as a small block reaching halfway to its neighbours
                    missingDataArea = true;
                }
            }

            // A lone point gives no width, so a vertex at its height on the right edge turns it
            // into a horizontal band.
            if (xyPairs.size() == 1) {
                areaPolygon.addPoint(
                        (int) graphArea.getAdjustedGraphXEnd(),
                        seriesYValue);// extend the line to the right edge
            }

            if (y != ChartConstants.VALUE_NOT_DEFINED) {
                // Skipped for an isolated block, whose vertices were already added above and which
                // is kept out of valuePoints.
                if (!missingDataArea) {
                    areaPolygon.addPoint(seriesXValue, seriesYValue);
                    valuePoints.add(new Point(seriesXValue, seriesYValue));
                }
            }

            // Looks ahead one pair. If the next value is undefined, the outline drops to the zero
            // line, either at this x or, after a block, halfway to the next point. In every branch
            // nextYValue ends as this pair's y.
            if (i + 1 < xyPairs.size()) {
                nextPair = (XYPair) xyPairs.get(i + 1);
                if (nextPair != null) {
                    Number nextPairYValue = null;
                    if (nextPair.isYLong()) {
                        nextPairYValue = new Long(nextPair.getYAsLong());
                    } else if (nextPair.isYDouble()) {
                        nextPairYValue = new Double(nextPair.getYAsDouble());
                    }
                    if (nextPairYValue.doubleValue() == ChartConstants.VALUE_NOT_DEFINED) {
                        // draw a line from the previous point down to the
                        // bottom of the chart area
                        if (!missingDataArea)
                            areaPolygon
                                    .addPoint(
                                            seriesXValue,
                                            series
                                                    .getUseLeftYAxis() ? (int) graphArea
                                                    .getLeftYAxisPositionForValue(new Double(
                                                            0))
                                                    : (int) graphArea
                                                    .getRightYAxisPositionForValue(new Double(
                                                            0)));
                        else {
                            int nextSeriesXValue = (int) graphArea
                                    .getXAxisPositionForValue(nextPair.getX());
                            areaPolygon
                                    .addPoint(
                                            (seriesXValue + nextSeriesXValue) / 2,
                                            series
                                                    .getUseLeftYAxis() ? (int) graphArea
                                                    .getLeftYAxisPositionForValue(new Double(
                                                            0))
                                                    : (int) graphArea
                                                    .getRightYAxisPositionForValue(new Double(
                                                            0)));
                        }

                        nextYValue = y;
                    } else {
                        nextYValue = y;
                    }
                } else {
                    nextYValue = y;
                }
            } else {
                nextYValue = y;
            }

            // Cleared per pair so the block flag never carries over to the next point.
            missingDataArea = false;
        }
        // Record the drawn value points for the series.
        myXYSeriesToValuePoints.put(series, valuePoints);

        // close the polygon along the zero line
        int zeroYValue = (int) (series.getUseLeftYAxis() ? graphArea
                .getLeftYAxisPositionForValue(new Double(0))
                : graphArea
                .getRightYAxisPositionForValue(new Double(0)));

        // The two corners of the zero line are added nearer edge first. With the start at 50, the
        // end at 450 and the last x at 400, the end is added first and then the start, so the
        // outline runs back along the baseline before the polygon closes to its first vertex.
        if ((seriesXValue - graphArea.getAdjustedGraphXStart()) < (graphArea
                .getAdjustedGraphXEnd() - seriesXValue)) {
            areaPolygon.addPoint(
                    (int) graphArea.getAdjustedGraphXStart() + 1,
                    zeroYValue);
            areaPolygon.addPoint((int) graphArea.getAdjustedGraphXEnd(),
                    zeroYValue);
        } else {
            areaPolygon.addPoint((int) graphArea.getAdjustedGraphXEnd(),
                    zeroYValue);
            areaPolygon.addPoint(
                    (int) graphArea.getAdjustedGraphXStart() + 1,
                    zeroYValue);
        }
    }

    /**
     * For each series, builds the polygon and optionally strokes it in the outline colour. It then
     * fills the polygon over that stroke and restores the paint it had before the fill, and draws
     * the value labels at the end.
     */
    public void paintGraphs(List seriesList, Graphics2D g2, GraphArea graphArea) {
        // Read once for all series; when it is null, no outline is drawn.
        Color drawColor = (Color)myChart.getProperty(propertyKeys[0]);
    	
    	for (int i = 0; i < seriesList.size(); i++) {

            buildSeriesPolygon((XYSeries) seriesList.get(i), graphArea);

            Paint storedDrawPaint = null;
            
            if (drawColor != null) {
            	
            	g2.setColor(drawColor);

            	// draw the outline of the shape
                g2.draw(areaPolygon);
            }

            // Saved after the outline colour is set, so the fill's colour or gradient does not
            // carry into the next series.
            storedDrawPaint = g2.getPaint();

            Color newColor = ((XYSeries) seriesList.get(i)).getColor();
            // A gradient is used only when the property is the Boolean.TRUE instance; any other
            // value gives a flat fill in the series colour.
            if (myChart.getProperty(propertyKeys[1]) != Boolean.TRUE) {
                g2.setColor(newColor);
            } else {
                Rectangle shapeBounds = areaPolygon.getBounds();
            	
            	// A vertical gradient over the polygon's bounds, running from the series colour at
            	// the top to a colour brightened twice at the bottom. The x coordinates are both
            	// zero, so it varies only with y.
            	GradientPaint gradientPaint = new GradientPaint(
                		(float) 0, (float) shapeBounds.y,
                        newColor,
                        (float) 0,
                        (float) (shapeBounds.y + shapeBounds.height),
                        newColor.brighter().brighter());

                g2.setPaint(gradientPaint);
            }

            // fill the shape with color
            g2.fill(areaPolygon);

            g2.setPaint(storedDrawPaint);
        }

        paintStaticValuePointLabel(seriesList, g2);
    }

    /**
     * Draws a five-vertex hill in the series colour on a transparent ARGB image. For a 20 by 16
     * size, the vertices are (0,12), (0,8), (10,4), (20,8) and (20,12). The graphics context is
     * disposed before the image is returned.
     */
    public Image getLegendBoxImage(XYSeries series, Dimension size) {
        Image image = new BufferedImage(size.width, size.height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        g.setColor(series.getColor());
        Polygon polygon = new Polygon();
        polygon.addPoint(0, (int) (size.height * 0.75));
        polygon.addPoint(0, (int) (size.height * 0.5));
        polygon.addPoint(size.width / 2, (int) (size.height * 0.25));
        polygon.addPoint(size.width, (int) (size.height * 0.5));
        polygon.addPoint(size.width, (int) (size.height * 0.75));

        g.drawPolygon(polygon);
        g.fillPolygon(polygon);
        g.dispose();
        return image;
    }

    // property keys are stored XOR-encoded with a repeating five-value key
    private static String decodeKey(String encoded) {
    	// Works on a copy of the characters, XORing each one with a key chosen by its index modulo
    	// 5, and returns the interned result.
    	char[] chars = encoded.toCharArray();
    	for (int i = 0; i < chars.length; i++) {
    		int key;
    		switch (i % 5) {
    			case 0:
    				key = 29;
    				break;
    			case 1:
    				key = 1;
    				break;
    			case 2:
    				key = 123;
    				break;
    			case 3:
    				key = 101;
    				break;
    			default:
    				key = 77;
    				break;
    		}
    		chars[i] = (char) (chars[i] ^ key);
    	}
    	return new String(chars).intern();
    }

    /**
     * Fills propertyKeys once, when the class loads, so the keys exist before any instance paints.
     */
    static
    {
    	String[] s = new String[2];
    	s[0] = decodeKey("");

    	s[1] = decodeKey("");

    	propertyKeys = s;
    }

}
