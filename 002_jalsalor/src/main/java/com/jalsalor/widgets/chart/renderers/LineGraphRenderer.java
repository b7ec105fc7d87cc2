package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * LineGraphRenderer is graph renderer for line type of graphs. This line graph is drawn to
 * GraphArea as series of XYSeries objects.
 */
public class LineGraphRenderer extends AbstractBaseGraphRenderer {

    private Line2D.Double line = new Line2D.Double();

    private Ellipse2D.Double ellipse = new Ellipse2D.Double();

    private static final String[] STRINGS;

    static {
        String[] decoded = new String[3];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        STRINGS = decoded;
    }

    /**
     *  Reverses the XOR encoding of a string constant.
     *  @param encoded encoded string
     *  @return decoded, interned string
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     *  Draws xy-series graph to GraphArea.
     *  @param g Graphics2D to draw to
     *  @param series XYSeries to draw
     *  @param graphArea GraphArea to get coordinates
     *  @param valueMarkerSize value marker size in Double
     */
    private void drawSeries(Graphics2D g, XYSeries series, GraphArea graphArea, Double valueMarkerSize) {
        double xPositionStart = -1;
        double yPositionStart = -1;
        boolean useLeftVertical = series.getUseLeftYAxis();

        int valueMarkerType = series.getValueMarkerType();

        // get the x-y pairs
        List xySeriesList = series.getXYPairs();
        Object threshold = series.getThresholdValue();
        List points = new ArrayList();
        // draw lines and marker points
        for (int i = 0; i < xySeriesList.size(); i++) {
            if (xySeriesList.get(i) != null) {
                XYPair xyPair = (XYPair) xySeriesList.get(i);
                Number yAsNumber = null;
                if (xyPair.isYLong()) {
                    yAsNumber = new Long(xyPair.getYAsLong());
                } else if (xyPair.isYDouble()) {
                    yAsNumber = new Double(xyPair.getYAsDouble());
                }

                double xPosition = graphArea.getXAxisPositionForValue(xyPair.getX());
                double yPosition;
                if (useLeftVertical) {
                    yPosition = graphArea.getLeftYAxisPositionForValue(xyPair.getY());
                } else {
                    yPosition = graphArea.getRightYAxisPositionForValue(xyPair.getY());
                }

                // add tooltip
                if (hasTooltips()) {
                    addValueTooltip(xPosition, yPosition, xyPair.getY(), valueMarkerSize, graphArea);
                }
                // draw marker
                if (yAsNumber.doubleValue() != ChartConstants.VALUE_NOT_DEFINED) {
                    drawValueMarker(g, xPosition, yPosition, valueMarkerSize,
                        valueMarkerType);
                }

                // add x,y to list
                points.add(new Point((int) xPosition, (int) yPosition));

                // check if there's threshold value
                if (threshold != null) {
                    // if value undefined, do not draw threshold ring
                    if (yAsNumber.doubleValue() != ChartConstants.VALUE_NOT_DEFINED) {
                        Object thresholdValue = threshold;
                        // if threshold is array, get it from the array with same index
                        if (threshold instanceof Object[]) {
                            thresholdValue = ((Object[]) threshold)[i];
                        }

                        double thresholdYPosition;
                        if (useLeftVertical) {
                            thresholdYPosition = graphArea
                                .getLeftYAxisPositionForValue(thresholdValue);
                        } else {
                            thresholdYPosition = graphArea
                                .getRightYAxisPositionForValue(thresholdValue);
                        }

                        if (thresholdYPosition > yPosition) {
                            // threshold level > value: indicate it
                            Color thresholdColor;
                            if (series.getThresholdColor() != null) {
                                thresholdColor = series.getThresholdColor();
                            } else {
                                thresholdColor = series.getColor();
                            }
                            drawThresholdRing(g, thresholdColor, xPosition, yPosition);
                        }
                    }
                }

                if (xPositionStart != -1) {
                    // draw line
                    if (yPositionStart != -1) {
                        if (yAsNumber.doubleValue() != ChartConstants.VALUE_NOT_DEFINED) {
                            if (yPositionStart != ChartConstants.VALUE_NOT_DEFINED) {
                                Stroke origStroke = g.getStroke();
                                Float lineWidth = (Float) myChart
                                    .getProperty(STRINGS[2]);
                                if (lineWidth != null) {
                                    g.setStroke(new BasicStroke(lineWidth.floatValue()));
                                }
                                line.setLine(xPositionStart, yPositionStart,
                                    xPosition, yPosition);
                                g.draw(line);
                                g.setStroke(origStroke);
                            }
                        }
                    }
                }
                xPositionStart = xPosition;
                if (yAsNumber.doubleValue() != ChartConstants.VALUE_NOT_DEFINED) {
                    yPositionStart = yPosition;
                } else {
                    yPositionStart = ChartConstants.VALUE_NOT_DEFINED;
                }
            }
        }
        // store the points of the series
        myXYSeriesToValuePoints.put(series, points);
    }

    /**
     *  Draws value marker
     *
     *  @param g Graphics2D
     *  @param x double
     *  @param y double
     *  @param valueMarkerSize Double
     *  @param valueMarkerType int
     */
    private void drawValueMarker(Graphics2D g, double x, double y, Double valueMarkerSize,
        int valueMarkerType) {
        if (valueMarkerSize == null) {
            return;
        }
        double size = valueMarkerSize;
        if (size > 0) {
            double drawX = x - size / 2;
            double drawY = y - size / 2;
            if (valueMarkerType == 1) {
                Rectangle2D rect = new Rectangle2D.Double();

                rect.setFrame(drawX, drawY, size, size);

                g.fill(rect);
            } else if (valueMarkerType == 0) {
                g.fillOval((int) drawX, (int) drawY, (int) size, (int) size);
            } else if (valueMarkerType == 2) {
                Polygon poly = new Polygon();
                poly.addPoint((int) drawX,
                    (int) (drawY + size));
                poly.addPoint((int) x, (int) drawY);
                poly.addPoint((int) (drawX + size),
                    (int) (drawY + size));
                g.fillPolygon(poly);
            }
        }
    }

    /**
     * Adds a tooltip at the position of the value
     *
     * @param xPosition double
     * @param yPosition double
     * @param yValue The value as given by the user
     * @param valueMarkerSize Double (can be null - tooltip will be added to a fixed size rectangle around the point)
     * @param graphArea GraphArea where to add tooltip
     */
    private void addValueTooltip(double xPosition, double yPosition, Object yValue,
        Double valueMarkerSize, GraphArea graphArea) {
        Rectangle2D.Double valueRect;
        if (valueMarkerSize != null) {
            valueRect = new Rectangle2D.Double(
                xPosition - valueMarkerSize.doubleValue() / 2,
                yPosition - valueMarkerSize.doubleValue() / 2, valueMarkerSize
                    .doubleValue(), valueMarkerSize.doubleValue());
        } else {
            valueRect = new Rectangle2D.Double(xPosition - 3, yPosition - 3, 6, 6);
        }
        graphArea.addToolTip(valueRect, yValue.toString());
    }

    /**
     *  Draws a ring to mark the threshold value
     *  @param g Graphics2D
     *  @param ringColor Color
     *  @param x xPosition
     *  @param y yPosition
     */
    private void drawThresholdRing(Graphics2D g, Color ringColor, double x, double y) {
        Double ringWidth = (Double) myChart
            .getProperty(STRINGS[1]);
        if (ringWidth == null) {
            return;
        }
        double diameter = ringWidth.doubleValue();
        if (diameter > 0) {
            Color oldColor = g.getColor();
            g.setColor(ringColor);
            ellipse.setFrame(x - diameter / 2, y - diameter / 2, diameter, diameter);
            g.draw(ellipse);
            g.setColor(oldColor);
        }
    }

    /**
     *  Paints line graphs to GraphArea using Graphics2D passed.
     *  GraphArea is secondary information source, because the XYSeries
     *  objects contain all information needed for graph drawing.
     *
     *  @param series List to get XYSeries objects
     *  @param g Graphics2D to draw to
     *  @param graphArea GraphArea to get size information
     */
    public void paintGraphs(List series, Graphics2D g, GraphArea graphArea) {
        // draw series
        for (int i = 0; i < series.size(); i++) {
            XYSeries xySeries = (XYSeries) series.get(i);
            Double valueMarkerSize = (Double) myChart
                .getProperty(STRINGS[0]);
            g.setColor(xySeries.getColor());

            if (xySeries.getXYPairsCount() > 0) {
                drawSeries(g, xySeries, graphArea, valueMarkerSize);
            }
        }

        // check if value point label should be shown, paint it if necessary
        paintStaticValuePointLabel(series, g);
    }

    /**
     *  Return image to present line graph.
     *
     *  @param series XYSeries for color information
     *  @param size Size for image
     *  @return Image to use on legend
     */
    public Image getLegendBoxImage(XYSeries series, Dimension size) {
        // create image to draw to
        Image img = new BufferedImage(size.width, size.height,
            BufferedImage.TYPE_INT_ARGB);
        Graphics g = img.getGraphics();

        // antialiasing
        Graphics2D g2D = (Graphics2D) g;
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);

        // set color
        g.setColor(series.getColor());

        // draw line first
        int startX = 0;
        int y = size.height / 2;
        int endX = startX + size.width;
        g.drawLine(startX, y, endX, y);

        // marker size 45% of the legend image
        int markerWidth = (int) (size.width * 0.45);
        int markerHeight = (int) (size.height * 0.45);

        Number valuePointMarkerSize = (Number) myChart
            .getProperty(STRINGS[0]);
        int markerType = series.getValueMarkerType();

        if (valuePointMarkerSize != null) {
            if (valuePointMarkerSize.doubleValue() > 0) {
                int markerX = size.width / 2 - markerWidth / 2;
                int markerY = size.height / 2 - markerHeight / 2;
                if (markerType == 1) {
                    g.fillRect(markerX, markerY, markerWidth, markerHeight);
                } else if (markerType == 0) {
                    g.fillOval(markerX, markerY, markerWidth, markerHeight);
                } else if (markerType == 2) {
                    // triangle
                    markerY -= 1;

                    Polygon poly = new Polygon();
                    poly.addPoint(markerX, markerY + markerHeight);
                    poly.addPoint(markerX + markerWidth / 2, markerY);
                    poly.addPoint(markerX + markerWidth, markerY + markerHeight);
                    g.fillPolygon(poly);
                }
            }
        }
        g.dispose();

        return img;
    }
}
