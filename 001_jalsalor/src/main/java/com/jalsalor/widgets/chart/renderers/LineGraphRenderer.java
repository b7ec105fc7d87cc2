/*
 * Draws each XY series as a connected line graph onto a Graphics2D, with optional value markers,
 * threshold markers, tooltip hover areas and a highlight on the point nearest the mouse, and
 * builds the small legend image for a series. paintGraphs sets the stroke and hands each non-empty
 * series to paintGraphLines, which maps pairs to pixel positions, draws segments and markers, and
 * collects one RollOverEffect per in-range point into myValueMarkers. mouseMoved only updates each
 * stored effect's distance to the pointer; the highlight is drawn by the next paintGraphs call
 * from those recorded distances. myValueMarkers, myGraphArea and the inherited
 * myXYSeriesToValuePoints persist between paints and tie these steps together.
 */
package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class LineGraphRenderer extends AbstractBaseGraphRenderer implements MouseMotionListener, MouseListener {
    /**
     * Tolerance used when comparing y values and positions against the VALUE_NOT_DEFINED and
     * VALUE_NOT_SHOWN sentinels.
     */
    private static final double DELTA = 1e-5d;
    /**
     * Starting value for the previous x and y positions, meaning no earlier point of the series
     * has been recorded yet.
     */
    private static final double POSITION_NOT_DEFINED = -1;
    /**
     * Pixel diameter of the mouse reaction area around a point when the "valuemarker" property is
     * not set.
     */
    private static final double TOOLTIP_AREA_DIAMETER = 6;
    /**
     * Points up to this many pixels outside the adjusted x range are still handled so segments
     * reach the plot edge; for example with an adjusted start of 50, a point at x 42 is kept and
     * one at x 39 is skipped.
     */
    private static final int BORDER_HORIZONTAL_INSETS= 10;
    /**
     * Reused for every segment instead of allocating a new line each time.
     */
    private Line2D.Double myValueLine = new Line2D.Double();
    /**
     * Reused frame for every threshold marker outline.
     */
    private Ellipse2D.Double myValueOverThresholdMarker = new Ellipse2D.Double();
    /**
     * Copy of the graph area bounds from the last paintGraphLines call; a change in height clears
     * the cached point lists.
     */
    private Rectangle myGraphArea;
    /**
     * Hover effects per series, filled in paintGraphLines, updated by mouseMoved and scanned by
     * paintGraphs to find the highlight.
     */
    private Map<XYSeries, List<RollOverEffect>> myValueMarkers;
    /**
     * Built from the "linewidth" property on each paintGraphs call; null leaves the graphics'
     * current stroke in use for segments.
     */
    private Stroke myStroke;

    public LineGraphRenderer() {
        myDrawPriority = 0;
        myValueMarkers = new HashMap<>();
    }

    /**
     * Walks the pairs in list order, keeping the last recorded position so consecutive points are
     * joined. A pair whose y is VALUE_NOT_SHOWN leaves the previous position untouched, so the
     * line bridges from the last shown point to the next one; a VALUE_NOT_DEFINED y stores that
     * sentinel as the previous y, so no segment leads out of it and the line has a gap.
     */
    private void paintGraphLines(Graphics2D graphics, XYSeries xySeries, GraphArea graphArea, Double valueMarkerSize) {
        // Dynamic variables
        double xPosPrevious = POSITION_NOT_DEFINED;
        double yPosPrevious = POSITION_NOT_DEFINED;

        // Static variables for this data series
        boolean useLeftYAxis =  xySeries.getUseLeftYAxis();
        int markerType = xySeries.getValueMarkerType();
        Color color = xySeries.getColor();
        // The "sparkline", "showValueMarkers" and "graphtooltip" properties are unboxed directly,
        // so each must be set on the chart; a null would fail at the cast.
        if ((boolean)myChart.getProperty("sparkline")) {
        	// Sparkline graphs use a darker line color
        	color = color.darker();
        }
        // Collected for every in-range point, but only stored in myValueMarkers when the condition
        // below the loop holds.
        List<RollOverEffect> tempRollOverEffects = new ArrayList<>();
        List<XYPair> xyPairs = xySeries.getXYPairs();

        // Paint value markers and lines
        Object thresholdValue = xySeries.getThresholdValue();
        List<Point> dataPoints = new ArrayList<>();
        boolean areValueMarkersPainted = (boolean)myChart.getProperty("showValueMarkers");
        boolean areTooltipsShown = (boolean)myChart.getProperty("graphtooltip");
        Icon icon = null;
        Icon iconPrevious = null;
        Map<Object, Icon> iconMap = xySeries.getCustomValueMarkerForSpecValue();
        Rectangle graphAreaBounds = graphArea.getBounds();
        // Runs before any segment of this series is drawn, so whatever it paints lies beneath the
        // lines.
        paintHighLightData(graphArea);
        for (int i = 0; i < xyPairs.size(); i++) {
            // Null pairs change no state, so the segment is drawn straight from the point before
            // them to the point after.
            if (xyPairs.get(i) != null) {
                XYPair xyPair = xyPairs.get(i);
                icon = getValueMarkerIcon(iconMap, xyPair, xySeries);
                Number yValue = getYValueAsNumber(xyPair);
                double xPos = graphArea.getXAxisPositionForValue(xyPair.getX());
                
                if (xPos < graphArea.getAdjustedGraphXStart() - BORDER_HORIZONTAL_INSETS || xPos > graphArea.getAdjustedGraphXEnd() + BORDER_HORIZONTAL_INSETS) {
                	continue;
				} else {
					double yPos = useLeftYAxis ? graphArea.getLeftYAxisPositionForValue(xyPair.getY()) : graphArea.getRightYAxisPositionForValue(xyPair.getY());

					// Always add mouse reaction position if tooltip is enabled
					if (areTooltipsShown) {
						// Registered for every in-range point, including undefined or hidden
						// values, because this happens before those checks.
						Ellipse2D.Double markerArea = createTooltipArea(xPos, yPos, xyPair,
								xySeries.getUseLeftYAxis(), valueMarkerSize, graphArea);
						tempRollOverEffects
								.add(new RollOverEffect(xPos, yPos, markerArea, color, markerType,
										valueMarkerSize != null ? valueMarkerSize : 0.0, icon));
					}

					// Paint lines
					boolean isYValueDefined = !SystemUtils.isEqual(yValue.doubleValue(),
							ChartConstants.VALUE_NOT_DEFINED.doubleValue(), DELTA);
					boolean isYValueShown = !SystemUtils.isEqual(yValue.doubleValue(),
							ChartConstants.VALUE_NOT_SHOWN.doubleValue(), DELTA);
					boolean isPreviousPositionDefined = !SystemUtils.isEqual(xPosPrevious, POSITION_NOT_DEFINED)
							&& !SystemUtils.isEqual(yPosPrevious, POSITION_NOT_DEFINED);

					// Skip painting the connection line if previous position is not defined, or the previous value
					// is not defined, or the current value is not shown
					if (isPreviousPositionDefined && isYValueDefined && !SystemUtils
							.isEqual(yPosPrevious, ChartConstants.VALUE_NOT_DEFINED.doubleValue(), DELTA) && isYValueShown && !SystemUtils
							.isEqual(yPosPrevious, ChartConstants.VALUE_NOT_SHOWN.doubleValue(), DELTA)) {
						// Draw a line segment connecting previous data point location with new data point location
						drawLineSegment(graphics, xPosPrevious, yPosPrevious, xPos, yPos);
					}

					// The previous point's marker is painted again after the new segment so the
					// segment does not cover it; the current marker then covers the segment's
					// other end.
					if (areValueMarkersPainted) {
						if (isYValueDefined && isYValueShown) {
							if (isPreviousPositionDefined) {
								// Paint marker on the previous position
								paintValueMarker(graphics, xPosPrevious, yPosPrevious, valueMarkerSize, markerType, iconPrevious);
							}

							// Paint marker on the current position
							paintValueMarker(graphics, xPos, yPos, valueMarkerSize, markerType, icon);
						}
					}
					// Remember the painted point positions of this series
					dataPoints.add(new Point((int) xPos, (int) yPos));

					// Threshold marker
					if (thresholdValue != null && isYValueDefined && isYValueShown) {
						// An array threshold is indexed by the pair's position in the list, so it
						// must have at least as many entries as there are pairs.
						Object thresval = (thresholdValue instanceof Object[]) ?
								((Object[]) thresholdValue)[i] :
								thresholdValue;
						double thresholdPos =
								useLeftYAxis ? graphArea.getLeftYAxisPositionForValue(thresval) :
										graphArea.getRightYAxisPositionForValue(thresval);

						// Screen y grows downward, so a threshold position below the point's
						// position means the point is drawn higher than the threshold; for example
						// a threshold at pixel 120 and a point at pixel 80 gets a marker.
						if (thresholdPos > yPos) {
							paintValueOverThreshold(graphics,
									xySeries.getThresholdColor() != null ? xySeries.getThresholdColor() : color, xPos,
									yPos);
						}
					}

					// A hidden value keeps the previous x, and together with the unchanged
					// previous y lets the next shown point connect back past it.
					if (isYValueShown) {
						xPosPrevious = xPos;
					}
					if (isYValueDefined) {
						if (isYValueShown) {
							yPosPrevious = yPos;
						}
					} else {
						// Storing the sentinel makes the next iteration's check fail, so no
						// segment starts from an undefined value.
						yPosPrevious = ChartConstants.VALUE_NOT_DEFINED;
					}
					iconPrevious = icon;
				}
            }
        }

        // myGraphArea is null on the first paint, so nothing is cleared then.
        if (myGraphArea != null && myGraphArea.getHeight() != graphAreaBounds.getHeight()) {
            myXYSeriesToValuePoints.clear();
        }
        // Rollover markers are stored the first time a series is painted after the cache was
        // cleared, or when its point positions changed; other paints keep the earlier list.
        if (areTooltipsShown && (!myXYSeriesToValuePoints.keySet().contains(xySeries)
                || !dataPoints.equals(myXYSeriesToValuePoints.get(xySeries)))) {
            // Unlike the other flags, "AllowZoom" may be absent and then counts as false.
            boolean chartAllowsZoom = (myChart.getProperty("AllowZoom") != null && (boolean) myChart.getProperty("AllowZoom"));
            // ZoomedSeries needs to be saved, since XYSeries changes if XYPair is updated -> Not removed but replaced in hashmap.
            // This would make the zoom disappear when updating a zoomed series
            if (chartAllowsZoom) {
                // Looks for an earlier key with the same series name so that a replacement
                // XYSeries object does not leave a stale second entry beside the new one.
                XYSeries zoomedSeriesCopy = null;
                for (XYSeries valueMarkerSeries : myValueMarkers.keySet()) {
                    if (valueMarkerSeries.getName().equals(xySeries.getName())) {
                        zoomedSeriesCopy = valueMarkerSeries;
                        break;
                    }
                }
                if (zoomedSeriesCopy != null) {
                    myValueMarkers.remove(zoomedSeriesCopy);
                }
                myValueMarkers.put(xySeries, tempRollOverEffects);
            } else {
                myValueMarkers.put(xySeries, tempRollOverEffects);
            }
        }
        // Updated on every paint, whether or not tooltips are enabled, so the next paint can
        // compare positions.
        myXYSeriesToValuePoints.put(xySeries,dataPoints);
        // A copy, so later changes to the bounds object do not affect the height comparison.
        myGraphArea = new Rectangle(graphAreaBounds);
    }

    /**
     * Integer y values come back as Long and others as Double; callers compare them through
     * doubleValue either way.
     */
    protected Number getYValueAsNumber(XYPair xyPair) {
        if (xyPair.isYIntegerNumber()) {
            return xyPair.getYAsLong();
        } else {
            return xyPair.getYAsDouble();
        }
    }

    /**
     * Restores the caller's stroke after drawing so markers and other painting keep the original
     * stroke; protected so a subclass can change how segments are drawn.
     */
    protected void drawLineSegment(Graphics2D graphics, double xPosPrevious, double yPosPrevious,
            double xPos, double yPos) {
        Stroke oldStroke = graphics.getStroke();
        if (myStroke != null)  {
            graphics.setStroke(myStroke);
        }
        myValueLine.setLine(xPosPrevious, yPosPrevious, xPos, yPos);
        graphics.draw(myValueLine);
        graphics.setStroke(oldStroke);
    }

    /**
     * Draws a marker centred on (x, y) over a background-coloured halo so it stands apart from the
     * lines crossing it; a null or non-positive size draws nothing. For size 6 at (100, 50) the
     * square is framed at (97, 47, 6, 6) and its halo at (96, 46, 8, 8). A marker type matching
     * none of the four branches draws nothing.
     */
    private void paintValueMarker(Graphics2D g, double x, double y, Double valueMarkerSize, int markerType,
            Icon icon) {
        if (valueMarkerSize != null) {
            // x, y is the center of the marker.
            double markerSize = valueMarkerSize;
            if (markerSize <= 0.0) {
                return;
            }
            double xPos = x - markerSize / 2;
            double yPos = y - markerSize / 2;
            Color tempColor = g.getColor();
            Color graphBackgroundColor =
                    (Color) myChart.getProperty("graphbackgroundcolor") != null ? (Color) myChart
                            .getProperty("graphbackgroundcolor") : ChartConstants.GRAPH_BACKGROUND_WHITE;
            if (markerType == ChartConstants.VALUE_MARKER_TYPE_SQUARE) {
                // Square
                g.setColor(graphBackgroundColor);
                Rectangle2D valueMarkerEmptySpace = new Rectangle2D.Double();
                valueMarkerEmptySpace.setFrame(xPos - 1, yPos - 1, markerSize + 2, markerSize + 2);
                g.fill(valueMarkerEmptySpace);

                g.setColor(tempColor);
                Rectangle2D valueMarker = new Rectangle2D.Double();
                valueMarker.setFrame(xPos, yPos, markerSize, markerSize);
                g.fill(valueMarker);
            } else if (markerType == ChartConstants.VALUE_MARKER_TYPE_CIRCLE) {
                // Circle
                g.setColor(graphBackgroundColor);
                // Casting to int truncates, so fractional centres shift the oval by up to a pixel.
                g.fillOval((int) xPos - 1, (int) yPos - 1, (int) markerSize + 2, (int) markerSize + 2);

                g.setColor(tempColor);
                g.fillOval((int) xPos, (int) yPos, (int) markerSize, (int) markerSize);
            } else if (markerType == ChartConstants.VALUE_MARKER_TYPE_TRIANGLE) {
                // Triangle
                g.setColor(graphBackgroundColor);
                Polygon emptySpace = new Polygon();
                // The halo triangle extends two pixels left, right and above the apex and one
                // pixel below the base.
                emptySpace.addPoint((int) xPos - 2, (int) (yPos + markerSize + 1));
                emptySpace.addPoint((int) x, (int) yPos - 2);
                emptySpace.addPoint((int) (xPos + markerSize + 2), (int) (yPos + markerSize + 1));
                g.fillPolygon(emptySpace);

                g.setColor(tempColor);
                Polygon p = new Polygon();
                p.addPoint((int) xPos, (int) (yPos + markerSize));
                p.addPoint((int) x, (int) yPos);
                p.addPoint((int) (xPos + markerSize), (int) (yPos + markerSize));
                g.fillPolygon(p);
            } else if (markerType == ChartConstants.VALUE_MARKER_TYPE_CUSTOM_ICON) {
                // Icon
                if (icon != null) {
                    if (icon instanceof ImageIcon) {
                        // An image icon is always drawn 8 by 8 pixels from the marker box's
                        // top-left corner, whatever the marker size.
                        g.drawImage(((ImageIcon) icon).getImage(), (int) xPos, (int) yPos, 8, 8, null);
                    } else {
                        g.setColor(graphBackgroundColor);
                        g.fillOval((int) xPos - 1, (int) yPos - 1, (int) markerSize + 2, (int) markerSize + 2);

                        g.setColor(tempColor);
                        g.fillOval((int) xPos, (int) yPos, (int) markerSize, (int) markerSize);
                    }
                }
                // Default in case icon is not set
                else {
                    g.setColor(graphBackgroundColor);
                    g.fillOval((int) xPos - 1, (int) yPos - 1, (int) markerSize + 2, (int) markerSize + 2);

                    g.setColor(tempColor);
                    g.fillOval((int) xPos, (int) yPos, (int) markerSize, (int) markerSize);
                }
            }
        }
    }

    /**
     * Centres an ellipse on the point, sized by the "valuemarker" property or
     * TOOLTIP_AREA_DIAMETER, and registers it with the graph area together with the formatted
     * tooltip text for the pair.
     */
    private Ellipse2D.Double createTooltipArea(double xPos, double yPos, XYPair xyPair,
            boolean useLeftYAxis, Double valueMarkerSize, GraphArea graphArea) {
        // add reaction area around position, for easier mouse over events
        Ellipse2D.Double tooltipArea;
        if (valueMarkerSize != null) {
            tooltipArea = new Ellipse2D.Double(xPos - valueMarkerSize / 2, yPos
                    - valueMarkerSize / 2, valueMarkerSize, valueMarkerSize);
        } else {
            tooltipArea =
                    new Ellipse2D.Double(xPos - TOOLTIP_AREA_DIAMETER / 2,
                            yPos - TOOLTIP_AREA_DIAMETER / 2, TOOLTIP_AREA_DIAMETER,
                            TOOLTIP_AREA_DIAMETER);
        }
        if (xyPair == null) {
            // keep the mouse reaction area without a tooltip
            return tooltipArea;
        }
        graphArea.addToolTip(tooltipArea, myTooltipFormatter.createTooltipText(xyPair, useLeftYAxis));
        return tooltipArea;
    }

    /**
     * Outlines a circle in the threshold colour around a point whose value is above its threshold,
     * sized by the "thresholdmarker" property; null or non-positive size draws nothing, and the
     * graphics colour is restored afterwards.
     */
    private void paintValueOverThreshold(Graphics2D graphics, Color thresholdColor, double x, double y) {
        Double thresholdMarkerSize = (Double) myChart.getProperty("thresholdmarker");
        if (thresholdMarkerSize != null) {
            // marker is round (x, y is the center of the marker).
            double markerSize = thresholdMarkerSize;
            if (markerSize <= 0.0) {
                return;
            }
            Color oldColor = graphics.getColor();
            graphics.setColor(thresholdColor);

            double xPos = x - markerSize / 2;
            double yPos = y - markerSize / 2;

            myValueOverThresholdMarker.setFrame(xPos, yPos, markerSize, markerSize);
            graphics.draw(myValueOverThresholdMarker);
            graphics.setColor(oldColor);
        }
    }

    /**
     * Builds a fixed 13-pixel circle around the point, shifted half a pixel up and left; for x 100
     * the frame starts at 100 - 6.5 - 0.5 = 93.
     */
    private Ellipse2D.Double createRollOverEfect(double x, double y) {
        Ellipse2D.Double rollOverEfect = new Ellipse2D.Double();
        Double thresholdMarkerSize = 13.0;
        double markerSize = thresholdMarkerSize;

        double xPos = x - markerSize / 2 - 0.5;
        double yPos = y - markerSize / 2 - 0.5;

        rollOverEfect.setFrame(xPos, yPos, markerSize, markerSize);
        return rollOverEfect;

    }

    /**
     * Reads the line width, paints the series from last to first, adds the static labels, then
     * highlights the single rollover effect closest to the mouse as recorded by the last
     * mouseMoved.
     */
    @Override
    public void paintGraphs(List<XYSeries> xySeries, Graphics2D graphics,
            GraphArea graphArea) {
        Float width = (Float) myChart.getProperty("linewidth");
        if (width != null) {
            myStroke = new BasicStroke(width);
        } else {
            myStroke = null;
        }
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        // paint the series the other way round, so that the series with the highest index in the list will be on top of
        // every series with a lower index
        for (int i = xySeries.size() - 1; i >= 0; i--) {
            XYSeries series = xySeries.get(i);
            Double valueMarkerSize = (Double) myChart.getProperty("valuemarker");
            graphics.setColor(series.getColor());

            // Empty series are neither painted nor re-cached, so any rollover list stored for them
            // earlier stays in myValueMarkers.
            if (series.getXYPairsCount() > 0) {
                paintGraphLines(graphics, series, graphArea, valueMarkerSize);
            }
        }
        // Paint static label information
        paintStaticValuePointLabel(xySeries, graphics);

        // Loop through saved rollOver efects and pick the efect closest to mouse pointer
        int closestMarker = Integer.MAX_VALUE;
        RollOverEffect closestRollOver = null;
        for (XYSeries visibleSeries : myValueMarkers.keySet()) {
            // myValueMarkers can still hold series that are no longer passed in, so only those in
            // the current list are considered.
            if (xySeries.contains(visibleSeries)) {
                for (RollOverEffect efect:myValueMarkers.get(visibleSeries)) {
                    if (efect.getDistanceToMousePointer() > -1 &&
                        efect.getDistanceToMousePointer() < closestMarker) {
                        closestRollOver = efect;
                        closestMarker = efect.getDistanceToMousePointer();
                    }
                }
            }
        }
        // Only paint rollover for the marker closest to the mouse pointer
        if (closestRollOver != null) {
            paintRollover(graphics, closestRollOver);
        }
    }

    /**
     * Draws a horizontal line in the series colour across the middle of the image and, when
     * "valuemarker" is positive, a marker filling 48% of the size in the centre. For 20 by 10 the
     * marker is 9 by 4 at (6, 3). Custom icon markers get only the line.
     */
    @Override
    public Image getLegendBoxImage(XYSeries xySeries, Dimension size) {
        Image img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics graphics = img.getGraphics();
        Object oldAa = NetUtils.antiAliasingOn(graphics);
        graphics.setColor(xySeries.getColor());

        int y = size.height / 2;
        graphics.drawLine(0, y, 0 + size.width, y);

        // painting of value marker
        int rectWidth = (int) (size.width * 0.48);
        int rectHeight = (int) (size.height * 0.48);
        // Read as Number here, while paintGraphs reads the same property as Double.
        Number valueMarker = (Number) myChart.getProperty("valuemarker");
        int markerType = xySeries.getValueMarkerType();

        if (valueMarker != null && valueMarker.doubleValue() > 0.0) {
            // Place the value marker at whole-pixel positions in the center.
            int posX = size.width / 2 - rectWidth / 2;
            int posY = size.height / 2 - rectHeight / 2;

            if (markerType == ChartConstants.VALUE_MARKER_TYPE_SQUARE) {
                // square
                graphics.fillRect(posX, posY, rectWidth, rectHeight);
            } else if (markerType == ChartConstants.VALUE_MARKER_TYPE_CIRCLE) {
                // circle
                graphics.fillOval(posX, posY, rectWidth, rectHeight);
            } else if (markerType == ChartConstants.VALUE_MARKER_TYPE_TRIANGLE) {
                // Triangle
                posY--; // Move the triangle upwards.
                Polygon p = new Polygon();
                p.addPoint(posX, posY + rectHeight);
                p.addPoint(posX + rectWidth / 2, posY);
                p.addPoint(posX + rectWidth, posY + rectHeight);
                graphics.fillPolygon(p);
            }
        }

        // Restores the previous antialiasing setting before the graphics object is disposed.
        NetUtils.setAntialiasing(graphics, oldAa);
        graphics.dispose();

        return img;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    /**
     * Only records distances; the highlight changes when paintGraphs next runs.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        // Loop through all stored series, and check if point is inside marker
        for (XYSeries series : myValueMarkers.keySet()) {
            for (RollOverEffect marker:myValueMarkers.get(series)) {
                marker.calculateDistanceToMouse(e.getPoint());
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Recomputes distances with the exit position, so effects whose area does not contain that
     * point drop back to -1.
     */
    @Override
    public void mouseExited(MouseEvent e) {
        mouseMoved(e);
    }

    /**
     * Fills a 13-pixel disc with the background colour, redraws the point's marker in the series
     * colour over it, then outlines the disc with a 2-pixel stroke. When the "valuemarker"
     * property was unset the stored size is 0.0, so only the disc and ring appear.
     */
    private void paintRollover(Graphics2D g, RollOverEffect marker) {
        Color graphBackgroundColor =
                (Color) myChart.getProperty("graphbackgroundcolor") != null ? (Color) myChart
                        .getProperty("graphbackgroundcolor") : ChartConstants.GRAPH_BACKGROUND_WHITE;
        Color tempColor = g.getColor();

        g.setColor(graphBackgroundColor);
        g.setStroke(new BasicStroke(2));
        g.fill(createRollOverEfect(marker.getX(), marker.getY()));

        g.setColor(marker.getColor());
        paintValueMarker(g, marker.getX(), marker.getY(), marker.getMarkerSize(),
                marker.getMarkerType(), marker.getCustomValueMarker());
        g.draw(createRollOverEfect(marker.getX(), marker.getY()));
        g.setColor(tempColor);
    }

    /**
     * Looks up a per-point icon using the pair itself as key and falls back to the series-level
     * icon, which may be null.
     */
    private Icon getValueMarkerIcon(Map<Object, Icon> iconMap, XYPair xyPair, XYSeries xySeries) {
        if (iconMap != null) {
            Icon tempIcon = iconMap.get(xyPair);
            if (tempIcon != null) {
                return tempIcon;
            }
        }
        return xySeries.getCustomValueMarker();
    }

    /**
     * Records one painted point's pixel position, hover area, colour and marker settings so the
     * point can be redrawn as a highlight without walking the series again.
     */
    private class RollOverEffect {
        private Shape myValueMarker;
        private Color myColor;
        /**
         * Stays -1 until calculateDistanceToMouse finds the pointer inside the hover area.
         */
        private int myDistanceToMousePointer = -1;
        private double myX;
        private double myY;
        protected int myValueMarkerType;
        protected Icon myCustomValueMarker;
        protected double myValueMarkerSize;

        public RollOverEffect(double x, double y, Shape valueMarker, Color color, int markerType,
                double markerSize, Icon customValueMarkerIcon) {
            this.myX = x;
            this.myY = y;
            this.myValueMarker = valueMarker;
            this.myColor = color;
            this.myValueMarkerType = markerType;
            this.myValueMarkerSize = markerSize;
            this.myCustomValueMarker = customValueMarkerIcon;
        }

        /**
         * Uses the Manhattan distance from the centre of the area's integer bounds; for bounds
         * (97, 47, 6, 6) and pointer (101, 49) the centre is (100, 50) and the distance is 1 + 1 =
         * 2.
         */
        public int calculateDistanceToMouse(Point point) {
            Rectangle markerBounds = myValueMarker.getBounds();
            if (myValueMarker.contains(point)) {
                int centerX = markerBounds.x + (markerBounds.width / 2);
                int centerY = markerBounds.y + (markerBounds.height / 2);
                this.myDistanceToMousePointer = Math.abs(centerX - point.x) + Math.abs(centerY - point.y);
            } else {
                this.myDistanceToMousePointer = -1;
            }
            return myDistanceToMousePointer;
        }

        public Color getColor() {
            return myColor;
        }

        public int getDistanceToMousePointer() {
            return myDistanceToMousePointer;
        }

        public double getX() {
            return myX;
        }

        public double getY() {
            return myY;
        }

        public int getMarkerType() {
            return myValueMarkerType;
        }

        public Icon getCustomValueMarker() {
            return myCustomValueMarker;
        }

        public double getMarkerSize() {
            return myValueMarkerSize;
        }
    }
}
